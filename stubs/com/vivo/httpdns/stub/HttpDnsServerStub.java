package com.vivo.httpdns.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the HTTP DNS service (not rebuilt): a loopback HTTP server that answers lookups
 * in the resolver's own protocol (provider 0): GET /?host=name gives
 * {"host": name, "ttl": seconds, "ips": [addresses]} from its zone, with no IPs for a name it
 * does not hold. The config's server list points at {@link #address()}.
 */
public class HttpDnsServerStub {
    private final Map<String, String[]> zone = new ConcurrentHashMap<>();
    private final int ttl;
    private final AtomicInteger lookups = new AtomicInteger();
    private final HttpServer server;

    public HttpDnsServerStub(int ttl) throws IOException {
        this.ttl = ttl;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public HttpDnsServerStub addRecord(String host, String... ips) {
        zone.put(host, ips);
        return this;
    }

    /** host:port of the server, as a server list entry. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public int lookups() {
        return lookups.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String host = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "host".equals(pair.substring(0, eq))) {
                    host = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        int status = 400;
        String body = "";
        if (host != null) {
            lookups.incrementAndGet();
            JSONArray ips = new JSONArray();
            String[] known = zone.get(host);
            if (known != null) {
                for (String ip : known) {
                    ips.put(ip);
                }
            }
            try {
                body = new JSONObject().put("host", host).put("ttl", ttl).put("ips", ips).toString();
                status = 200;
            } catch (Exception e) {
                status = 500;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
