/*
 * The command keyed "clientLogin", carrying the account info and the restored flag as "true" or
 * "false".
 */
package com.vivo.unionsdk.cmd;

public class ClientLoginCommand extends BaseCommand {
    public ClientLoginCommand() {
        super("clientLogin");
    }

    public void setCommandParams(String accountInfo, boolean restored) {
        params.put("accountInfo", accountInfo);
        params.put("restored", String.valueOf(restored));
    }
}
