/*
 * Runs HttpClient against a local JDK HttpServer whose /echo handler answers with the request
 * method, query string and body joined by spaces, so each assertion shows exactly what the client
 * sent. A new server on a free port is started before each test and stopped after it.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the bound address once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // echoes the method, the query and the request body
        server.createContext("/echo", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[256];
                // The loop ends when read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            // With no query, getQuery gives null, which concatenation prints as "null"; an empty
            // body leaves a trailing space, as in "GET order=42 ".
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // The length is taken from the UTF-8 bytes, not the string, so the declared length
            // matches what is written.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void getAndPostFillTheResponse() {
        HttpResponse get = new HttpClient().getWithParams(base, Collections.singletonMap("order", "42"));
        assertEquals("GET order=42 ", get.execute());
        assertTrue(get.getContentType().startsWith("text/plain"));
        assertTrue(get.getUrl().endsWith("/echo?order=42"));

        // post sends its string as the body and adds no query, hence the "null" in the middle.
        assertEquals("POST null {\"a\":1}", new HttpClient().post(base, "{\"a\":1}").execute());
    }

    @Test
    public void unreachableUrlGivesAnEmptyResponse() {
        // A string that is not a URL is expected to give an empty body rather than an exception.
        HttpResponse response = new HttpClient().get("not a url");
        assertEquals("", response.execute());
    }
}
