package com.vivo.ic.dm.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the outside connectivity-check page that the portal detector probes: a loopback
 * HTTP server that answers every request with 204 No Content, as the page does on an open
 * network. It reads the request line and skips the header lines, whatever their names.
 */
public class ConnectivityCheckPageStub {
    private final AtomicInteger hits = new AtomicInteger();
    private final ServerSocket server;

    public ConnectivityCheckPageStub() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "connectivity-check-page");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String requestLine = in.readLine();
                String line;
                do {
                    line = in.readLine();
                } while (line != null && !line.isEmpty());
                if (requestLine != null) {
                    hits.incrementAndGet();
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
            } catch (IOException e) {
                // closed by stop(), or a broken client: next connection
            }
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/generate_204";
    }

    public int hits() {
        return hits.get();
    }

    public void stop() throws IOException {
        server.close();
    }
}
