/*
 * Carries one payment request as strings, two flags and a map of extra parameters. The game fills
 * it through Builder, and the setters for uid, token, extUid and the flags cover fields the
 * builder leaves unset. toMapParams flattens everything into a new HashMap, and unitConvert
 * rewrites the amount in place, so calling it twice divides by 10000.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** One payment request, built by the game with {@link Builder}. Amounts are in fen. */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String cpAgreementNo;
    private String transNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String accessOpenid;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    private final Map<String, String> extraMap = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    /** The key a pending callback waits under: the vivo order number, else the game's own. */
    public String getCallbackKey() {
        // An empty transNo counts as absent just like null, e.g. an empty transNo with cpOrderNo
        // "A1" gives "A1".
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /**
     * Returns the live map, so entries added through it reach toMapParams.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    /**
     * True exactly when getCallbackKey would pick transNo.
     */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(transNo);
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Old service versions take the amount in yuan. */
    public void unitConvert() {
        // A null amount throws NullPointerException and a non-numeric one throws
        // NumberFormatException, and both are caught below, leaving orderAmount unchanged.
        try {
            // movePointLeft(2) divides by 100 without rounding, e.g. "1000" becomes "10.00" and
            // "5" becomes "0.05". toPlainString keeps exponent notation out of the result.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (RuntimeException e) {
            // leaves an amount that is no number as it is
        }
    }

    public Map<String, String> toMapParams() {
        // Starts from a copy of the extras, so each named field put below replaces an extra with
        // the same key, e.g. an extra named uid loses to the uid field.
        Map<String, String> map = new HashMap<>(extraMap);
        map.put("appId", appId);
        // The game's order number is sent under the key cpOrderNumber, not under the field's name.
        map.put("cpOrderNumber", cpOrderNo);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("transNo", transNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        map.put("vivoSignature", vivoSignature);
        map.put("extUid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        map.put("uid", uid);
        map.put("token", token);
        // The flag goes as "true" or "false", while withHoldPay and accessOpenid are not put in
        // the map.
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    @Override
    public String toString() {
        // Prints the map form, so unset fields show as null.
        return toMapParams().toString();
    }

    /**
     * Fills a single instance in place, and build returns that instance, not a copy.
     */
    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        /**
         * The amount stays a string here, and unitConvert later needs it to parse as a decimal
         * number.
         */
        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        /**
         * A repeated key keeps its last value, and a key that matches a named field is overwritten
         * in toMapParams.
         */
        public Builder appendExtParams(String key, String value) {
            info.extraMap.put(key, value);
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
