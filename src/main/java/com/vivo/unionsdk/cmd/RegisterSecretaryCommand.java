/*
 * Declares a command named registerSecretary that sets no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class RegisterSecretaryCommand extends BaseCommand {
    public RegisterSecretaryCommand() {
        super("registerSecretary");
    }
}
