/*
 * Holds an oaid and a vaid exactly as given, and only the vaid is part of IdInfo.
 */
package com.vivo.unionsdk.l;

import com.vivo.unionsdk.open.IdInfo;

public class VaidIdInfo implements IdInfo {
    private final String oaid;
    private final String vaid;

    public VaidIdInfo(String oaid, String vaid) {
        this.oaid = oaid;
        this.vaid = vaid;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String getVaid() {
        return vaid;
    }

    /**
     * Returns the vaid, or "" when it is null.
     */
    public String getVaidValue() {
        return vaid == null ? "" : vaid;
    }
}
