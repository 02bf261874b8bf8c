/*
 * Declares a command named requestCommunity that sets no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {
    public RequestCommunityCommand() {
        super("requestCommunity");
    }
}
