/*
 * Declares a restoreLoginState command that copies an account's map into its params and adds a
 * parent account's entries under keys prefixed with parent_.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.data.PluginParams;

import java.util.Map;

public class RestoreLoginStateCommand extends BaseCommand {
    public RestoreLoginStateCommand() {
        super("restoreLoginState");
    }

    public void setCommandPrams(PluginParams account) {
        params.putAll(account.toMap());
    }

    public void addParentParam(PluginParams parent) {
        for (Map.Entry<String, String> e : parent.toMap().entrySet()) {
            // The prefix keeps the two accounts apart, e.g. a parent's token lands under
            // parent_token beside the account's own token.
            params.put("parent_" + e.getKey(), e.getValue());
        }
    }
}
