/*
 * The command keyed "getRealNameInfo", sent with no params.
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {
    public GetRealNameInfoCommand() {
        super("getRealNameInfo");
    }
}
