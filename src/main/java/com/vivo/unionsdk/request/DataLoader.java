/*
 * Static entry points that wrap a request in a DataLoadTask and queue it with
 * ThreadUtils.runOnWorkerThread, so each returns before the request runs. load and loadData differ
 * only in the type code, 1 versus 0. request is an alias of loadData. loadStream lets the caller
 * choose the type and pass a stream callback.
 */
package com.vivo.unionsdk.request;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

/** Runs a {@link DataLoadTask} on the worker thread. */
public class DataLoader {
    public static void load(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, 1, url, callback, parser));
    }

    public static void loadData(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, 0, url, callback, parser));
    }

    public static void request(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        loadData(url, params, callback, parser);
    }

    public static void loadStream(String url, int type, HashMap<String, String> params, StreamLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataLoadTask(params, type, url, callback, parser));
    }
}
