package com.vivo.secboxsdk;

/** A query that can't be decoded, with the code of the failure. */
public class SecBoxCipherException extends RuntimeException {

    public SecBoxCipherException(String message, int code) {
        super(message);
    }

}
