/*
 * The command keyed "cancelVibrate", sent with no params.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {
    public CancelVibrateCommand() {
        super("cancelVibrate");
    }
}
