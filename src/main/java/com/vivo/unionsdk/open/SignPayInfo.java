/*
 * Holds a sign-pay agreement number and a uid. check passes only when the agreement number is
 * neither null nor empty, and toMapParams puts both values under their own names.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** A sign-and-pay agreement request. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    public boolean check() {
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        // HashMap allows null values, so unset fields still appear as keys mapped to null.
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }
}
