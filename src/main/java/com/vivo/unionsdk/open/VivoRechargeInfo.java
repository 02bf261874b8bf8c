/*
 * Holds a recharge transaction number and turns it into a one-entry parameter map for the request.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A recharge request: only its transaction number travels. */
public class VivoRechargeInfo {
    private String transNo;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    /**
     * Builds a fresh map on each call, keyed transNo; a null number is still put, since HashMap
     * accepts null values.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("transNo", transNo);
        return map;
    }
}
