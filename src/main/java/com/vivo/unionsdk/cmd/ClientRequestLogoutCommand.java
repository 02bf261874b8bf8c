/*
 * The command keyed "clientRequestLogout"; the int reason is sent as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ClientRequestLogoutCommand extends BaseCommand {
    public ClientRequestLogoutCommand() {
        super("clientRequestLogout");
    }

    public void setCommandParams(int reason) {
        params.put("reason", String.valueOf(reason));
    }
}
