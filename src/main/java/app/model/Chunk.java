package app.model;

/** One login/pay status result of a channel: what it is about and its status code. */
public class Chunk {
    private final String param;
    private final int statusCode;

    public Chunk(String param, int statusCode) {
        this.param = param;
        this.statusCode = statusCode;
    }

    public String getParam() {
        return param;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
