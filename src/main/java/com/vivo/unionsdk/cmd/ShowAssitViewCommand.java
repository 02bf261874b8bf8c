/*
 * Declares a showAssitView command. setCommandParams stores width, height and fullScreen as
 * strings, e.g. 1080 becomes "1080" and true becomes "true", and stores from as given.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public ShowAssitViewCommand() {
        super("showAssitView");
    }

    public void setCommandParams(int width, int height, boolean fullScreen, String from) {
        params.put("width", String.valueOf(width));
        params.put("height", String.valueOf(height));
        params.put("fullScreen", String.valueOf(fullScreen));
        params.put("from", from);
    }
}
