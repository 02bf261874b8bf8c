/*
 * Reports the outcome of an OAID lookup: the id, or the exception that ended it.
 */
package com.vivo.mobilead.deviceid.listener;

public interface IdentifierCallback {
    void onSuccess(String oaid);

    void onFailure(Exception exception);
}
