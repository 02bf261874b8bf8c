/*
 * Declares a command named missOrderHandler that sets no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {
    public MissOrderHandlerCommand() {
        super("missOrderHandler");
    }
}
