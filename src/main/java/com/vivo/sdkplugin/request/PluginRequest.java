package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/** The genuine-copy check request to the service app. */
public class PluginRequest extends BaseCommand {
    public PluginRequest() {
        super("pluginVerify");
    }

    public void setParams(HashMap<String, String> values) {
        params.putAll(values);
    }
}
