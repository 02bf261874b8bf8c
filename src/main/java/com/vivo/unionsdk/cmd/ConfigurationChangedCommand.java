/*
 * The command keyed "configurationChanged", sent with no params.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends BaseCommand {
    public ConfigurationChangedCommand() {
        super("configurationChanged");
    }
}
