/*
 * A callback that receives a request's result as a plain object.
 */
package com.vivo.mobilead.request;

public interface Callback2 {
    void onResult(Object result);
}
