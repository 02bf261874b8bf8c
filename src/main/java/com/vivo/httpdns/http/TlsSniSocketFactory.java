/*
 * Wraps the default SSL socket factory and changes only the layered createSocket. It takes the
 * host from the bound connection's Host request header, or the host passed in when that header is
 * missing or empty, and uses it both as the peer host and as the only SNI server name. Every other
 * method passes straight to the default factory, so sockets made without layering get no such
 * name. An instance belongs to the one connection whose header it reads.
 */
package com.vivo.httpdns.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS for a connection made to an IP address: the handshake names (SNI) the host of the
 * connection's "Host" header, so the server picks that host's certificate.
 */
public class TlsSniSocketFactory extends SSLSocketFactory {
    private final HttpsURLConnection connection;
    private final SSLSocketFactory delegate = HttpsURLConnection.getDefaultSSLSocketFactory();

    public TlsSniSocketFactory(HttpsURLConnection connection) {
        this.connection = connection;
    }

    @Override
    public Socket createSocket(Socket plain, String host, int port, boolean autoClose) throws IOException {
        // The header is read when the socket is made, so it must be set on the connection before
        // the TLS handshake starts.
        String peerHost = connection.getRequestProperty("Host");
        if (peerHost == null || peerHost.isEmpty()) {
            peerHost = host;
        }
        // Passing peerHost rather than host makes the delegate treat the header's host as the peer
        // of this socket.
        SSLSocket socket = (SSLSocket) delegate.createSocket(plain, peerHost, port, autoClose);
        SSLParameters parameters = socket.getSSLParameters();
        // Replaces whatever server names the delegate put there with exactly one.
        parameters.setServerNames(Collections.singletonList(new SNIHostName(peerHost)));
        socket.setSSLParameters(parameters);
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
