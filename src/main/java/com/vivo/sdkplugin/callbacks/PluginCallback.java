/*
 * Reports a plugin status to its receiver as an int code.
 */
package com.vivo.sdkplugin.callbacks;

public interface PluginCallback {
    void onPluginStatus(int status);
}
