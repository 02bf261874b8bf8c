/*
 * Declares a vivoUnion command that carries a cmd name and its data string.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public VivoUnionCommand() {
        super("vivoUnion");
    }

    public void setCommandParams(String cmd, String data) {
        params.put("cmd", cmd);
        params.put("data", data);
    }
}
