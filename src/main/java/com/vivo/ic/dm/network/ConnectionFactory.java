package com.vivo.ic.dm.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/** Opens the connections of the download parts, through a proxy when one is given. */
public final class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    private ConnectionFactory() {
    }

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @param mode 1 for the first portal detector, 2 for the second; both go out on the process's
     *             default network
     */
    public URLConnection openConnection(URL url, Proxy proxy, int mode) throws IOException {
        return proxy != null ? url.openConnection(proxy) : url.openConnection();
    }
}
