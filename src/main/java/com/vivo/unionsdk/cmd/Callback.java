/*
 * Base for the handlers of one command id from the game-service app. CommandClient fills in the
 * params, then calls doExec on the UI thread.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Handles one command id that the game-service app sends back. */
public abstract class Callback {
    private final int commandId;
    private final Map<String, String> params = new HashMap<>();

    public Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    void setParams(Map<String, String> values) {
        // Cleared first so keys from an earlier command don't carry over; getParam returns null
        // for a missing key.
        params.clear();
        params.putAll(values);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public abstract void doExec(Context context, boolean isLogin);
}
