/*
 * Declares a command named queryOrder that sets no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {
    public QueryOrderCommand() {
        super("queryOrder");
    }
}
