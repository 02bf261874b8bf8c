/*
 * Mutable holder that a DataParser fills: untyped data, a message and a status code, which are
 * null, null and 0 until set.
 */
package com.vivo.unionsdk.request;

/** What a parser made of a server answer. */
public class DataResult {
    private Object data;
    private String message;
    private int statusCode;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
