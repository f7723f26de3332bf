/*
 * Keeps a static registry of accepted sockets keyed by string. Insert prunes dead sockets and caps
 * the count, and get falls back to a placeholder socket that was never connected.
 */
package com.pro.core.socket.server;

import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SocketCache {
    /**
     * Returned for unknown keys. It is never connected, so sendMsg rejects it and returns false.
     */
    public static final Socket defaultSocket = new Socket();
    private static Map<String, Socket> clients = Collections.synchronizedMap(new HashMap<>());
    private static int socketClientLimit = 65535;

    public static void insert(String socketKey, Socket client) throws Exception {
        synchronized (clients) {
            // Pruning before the size check frees the slots held by closed or unconnected sockets.
            clients.values().removeIf(socket -> !socket.isConnected() || socket.isClosed());
            if (clients.size() >= socketClientLimit)
                throw new Exception("socket client connected limit");
            clients.put(socketKey, client);
        }
    }

    public static Socket get(String socketKey) {
        if (clients.containsKey(socketKey))
            return clients.get(socketKey);
        return defaultSocket;
    }

}
