/*
 * Receives a VivoPayInfo through onPluginPay.
 */
package com.vivo.sdkplugin.callbacks;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PluginListener {
    void onPluginPay(VivoPayInfo payInfo);
}
