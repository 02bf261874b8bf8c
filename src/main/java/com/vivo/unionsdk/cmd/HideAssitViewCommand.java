/*
 * The command keyed "hideAssitView", carrying the delay in milliseconds as a string and the from
 * tag.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public HideAssitViewCommand() {
        super("hideAssitView");
    }

    public void setCommandParams(long delayMs, String from) {
        params.put("delay", String.valueOf(delayMs));
        params.put("from", from);
    }
}
