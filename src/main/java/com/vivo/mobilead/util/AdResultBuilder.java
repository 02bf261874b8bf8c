/*
 * Holds one load outcome, filled by chained setters and read back by the getters.
 */
package com.vivo.mobilead.util;

/** The outcome of one ad load: its source, success, and the error code and message. */
public class AdResultBuilder {
    private int source;
    private boolean success;
    private int code;
    private String message;

    /**
     * Each setter returns this, so a result can be written as new
     * AdResultBuilder().setSource(s).setSuccess(false).setCode(c).setMessage(m). Fields never set
     * stay 0, false or null.
     */
    public AdResultBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public AdResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public AdResultBuilder setCode(int code) {
        this.code = code;
        return this;
    }

    public AdResultBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getSource() {
        return source;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
