/*
 * Declares a roleInfoReport command that carries the role info as one string under roleInfo.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

public class RoleInfoReportCommand extends BaseCommand {
    public RoleInfoReportCommand() {
        super("roleInfoReport");
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // String.valueOf turns a null roleInfo into the text "null".
        params.put("roleInfo", String.valueOf(roleInfo));
    }
}
