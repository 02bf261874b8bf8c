// Stand-in for the attribution SDK's listener (com.reyun.tracking.utils.IAttributionQueryListener).
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
    void onComplete(int code, String result);
}
