/*
 * Checks that HttpRequest.doRequest hands the caller a RequestException raised in the request's
 * parseResponse, with its code unchanged. A loopback HttpServer answers 200 with a two-byte body,
 * and an anonymous AbstractRequest refuses every response with code 40218.
 */
package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /** An answer that the request's parser refuses reaches the caller with the parser's code. */
    @Test
    public void parserErrorReachesTheCallerWithItsCode() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ads", exchange -> {
            // The length of 2 matches the two bytes of "{}" written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        try {
            AbstractRequest<Object> request = new AbstractRequest<Object>(0, "http://127.0.0.1:" + server.getAddress().getPort() + "/ads", null) {
                @Override
                public Object parseResponse(NetResponse response) throws RequestException {
                    throw new RequestException(40218, "no ad");
                }

                @Override
                public Map<String, String> getHeaders() {
                    return null;
                }
            };
            try {
                new HttpRequest(request).doRequest();
                // This line is reached only if doRequest returns normally.
                fail("the request did not fail");
            } catch (RequestException e) {
                assertEquals(40218, e.getCode());
            }
        } finally {
            // Stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
