/*
 * The command keyed "clientLaunch", carrying the channel and version as string params.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public ClientLaunchCommand() {
        super("clientLaunch");
    }

    public void setParams(String channel, String version) {
        params.put("channel", channel);
        params.put("version", version);
    }
}
