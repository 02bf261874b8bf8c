package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

/** Asks the service app for the pay info of the genuine-copy purchase. */
public class ParamsCommand extends BaseCommand {
    public ParamsCommand() {
        super("pluginParams");
    }

    public void setParams(String json) {
        params.put("params", json);
    }
}
