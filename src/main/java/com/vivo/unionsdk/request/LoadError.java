/*
 * Holds an error code for a failed load. A message is set only for code 0, so other codes return a
 * null message.
 */
package com.vivo.unionsdk.request;

import app.core.text.StringDecoder2;

public class LoadError {

    private int errorCode = -1;
    private String errorMessage = null;

    public LoadError(int code) {
        this.errorCode = code;
        if (code == 0) {
            this.errorMessage = StringDecoder2.decode(new byte[]{}, 208);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
