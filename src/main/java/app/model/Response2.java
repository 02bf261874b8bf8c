package app.model;

/** A server's answer about an order: HTTP-style code and message, body, success flag and the URL asked. */
public class Response2 {
    private final int code;
    private final String message;
    private final String body;
    private final boolean success;
    private final String url;

    public Response2(int code, String message, String body, boolean success, String url) {
        this.code = code;
        this.message = message;
        this.body = body;
        this.success = success;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
