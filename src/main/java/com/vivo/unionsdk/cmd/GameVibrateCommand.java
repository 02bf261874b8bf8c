/*
 * The command keyed "gameVibrate"; the effect id is sent as a decimal string.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public GameVibrateCommand() {
        super("gameVibrate");
    }

    public void setEffectID(int effectId) {
        params.put("effectId", String.valueOf(effectId));
    }
}
