/*
 * A singleton that POSTs a byte payload as JSON to whatever server URL ConfigCache gives at the
 * moment of the call, so a changed URL applies from the next post on. Each request carries a
 * channel header and a gzip Content-Encoding header.
 */
package app.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts the analytics batches (gzip JSON) to the report server that ConfigCache names. */
public final class HttpClient {
    public static final String HEADER_CHANNEL = "channel";
    public static final String HEADER_ENCODING = "Content-Encoding";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpClient INSTANCE = new HttpClient();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * The data must already be gzip-compressed, because the header declares it so and the bytes
     * are sent as given. A null channelId becomes an empty header. The call blocks, IO errors are
     * thrown, and the caller must close the returned Response.
     */
    public Response post(String channelId, byte[] data) throws IOException {
        Request request = new Request.Builder()
                .url(ConfigCache.getInstance().getServerUrl())
                .header(HEADER_CHANNEL, channelId == null ? "" : channelId)
                .header(HEADER_ENCODING, "gzip")
                .post(RequestBody.create(JSON, data))
                .build();
        return client.newCall(request).execute();
    }
}
