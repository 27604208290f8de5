/*
 * Routes requests whose path ends with a given name to a loopback socket that never accepts. The
 * connection waits, with no answer, for as long as the object is open. The constructor installs
 * itself as the JVM's default ProxySelector and captures the previous one. close() puts the
 * previous selector back and closes the socket, resetting the waiting connections. It must be
 * closed, as the tests do with try-with-resources, or every later test keeps the stall.
 */
package cn.brirovo.download.service;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * A slow network for the tests: requests for files whose path ends with the given name go to a
 * socket that never answers, so a download waits there; close() resets them and lets the file
 * through again. Other requests reach the server stand-in as before.
 */
public class StalledFile extends ProxySelector implements Closeable {

    /**
     * Captured before setDefault(this), so it is the selector that close() restores and that
     * unmatched requests fall through to.
     */
    private final ProxySelector normal = ProxySelector.getDefault();
    /**
     * Port 0 takes any free port, and the socket is never accept()ed, so connections sit in its
     * backlog of 50 unanswered.
     */
    private final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final String name;

    public StalledFile(String name) throws IOException {
        this.name = name;
        ProxySelector.setDefault(this);
    }

    @Override
    public List<Proxy> select(URI uri) {
        // This is a suffix match: ".apk" stalls every APK, while "a2.ts" stalls only that segment.
        if (uri.getPath() != null && uri.getPath().endsWith(name)) {
            return Collections.singletonList(new Proxy(Proxy.Type.HTTP, socket.getLocalSocketAddress()));
        }
        return normal.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
    }

    @Override
    public void close() throws IOException {
        // The old selector is restored before the socket closes, so a retry after the reset goes
        // to the normal route.
        ProxySelector.setDefault(normal);
        socket.close();
    }
}
