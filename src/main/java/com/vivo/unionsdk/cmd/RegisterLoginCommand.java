/*
 * Declares a registerLogin command whose setCommandParams puts the four account strings into the
 * inherited params map, each under its own key, so a second call overwrites all four.
 */
package com.vivo.unionsdk.cmd;

public class RegisterLoginCommand extends BaseCommand {
    public RegisterLoginCommand() {
        super("registerLogin");
    }

    public void setCommandParams(String ssoId, String nick, String openId, String token) {
        params.put("ssoId", ssoId);
        params.put("nick", nick);
        params.put("openId", openId);
        params.put("token", token);
    }
}
