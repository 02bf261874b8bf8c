/*
 * Holds an ad load failure as four values fixed at construction: code, message, request id and ad
 * id. Only code and message have getters; toString joins all four and prints null for any that is
 * null.
 */
package com.vivo.ad.model;

/** Why an ad could not be had. */
public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId;
    private final String adId;

    public AdError(int errorCode, String errorMsg, String requestId, String adId) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.adId = adId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + errorCode + ", msg=" + errorMsg + ", requestId=" + requestId + ", adId=" + adId + "}";
    }
}
