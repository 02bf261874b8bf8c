/*
 * Receives a request's parsed DataResult on success or a LoadError on failure.
 */
package com.vivo.unionsdk.request;

public interface DataLoadCallback {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(LoadError error);
}
