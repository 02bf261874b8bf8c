/*
 * Declares a showCoolLight command whose setLevel stores the int level as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public ShowCoolLightCommand() {
        super("showCoolLight");
    }

    public void setLevel(int level) {
        params.put("level", String.valueOf(level));
    }
}
