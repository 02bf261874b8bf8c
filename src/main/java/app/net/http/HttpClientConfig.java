package app.net.http;

/**
 * Timeouts of the shared HTTP client (seconds).
 */
public class HttpClientConfig {
    public int connectTimeout = 10;
    public int readTimeout = 15;

    public HttpClientConfig() {
    }
}
