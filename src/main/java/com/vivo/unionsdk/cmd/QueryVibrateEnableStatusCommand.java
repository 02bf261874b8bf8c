/*
 * Declares a command named queryVibrateStatus that sets no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public QueryVibrateEnableStatusCommand() {
        super("queryVibrateStatus");
    }
}
