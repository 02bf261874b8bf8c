package app.service;

import java.util.HashMap;

/**
 * The answer of a social plug-in: a code (0 for success), a message and the plug-in's values
 * (user id, token, nickname...).
 */
public class ResponseData {
    public final int code;
    public final String message;
    public final HashMap<String, String> values = new HashMap<>();

    public ResponseData(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Puts the code, the message and the values into params. */
    public void fillParams(HashMap<String, String> params) {
        params.put("code", String.valueOf(code));
        params.put("message", message);
        params.putAll(values);
    }
}
