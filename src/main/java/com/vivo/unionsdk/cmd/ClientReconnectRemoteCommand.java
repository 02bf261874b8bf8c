/*
 * The command keyed "clientReconnect", sent with no params.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
    public ClientReconnectRemoteCommand() {
        super("clientReconnect");
    }
}
