/*
 * The command keyed "jumpIndirect"; the jump type is sent as the enum constant's name, not its
 * ordinal.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

public class JumpIndirectCommand extends BaseCommand {
    public JumpIndirectCommand() {
        super("jumpIndirect");
    }

    public void setParams(VivoConstants.JumpType type) {
        params.put("jumpType", type.name());
    }
}
