package com.vivo.unionsdk.account;

import java.util.UUID;

/** The session of the SDK's launch reports: a new one when launch reporting is off. */
public class VVMGlobal {
    private static final VVMGlobal INSTANCE = new VVMGlobal();
    private String sessionId = UUID.randomUUID().toString();

    public static VVMGlobal getInstance() {
        return INSTANCE;
    }

    public void refreshSession() {
        sessionId = UUID.randomUUID().toString();
    }

}
