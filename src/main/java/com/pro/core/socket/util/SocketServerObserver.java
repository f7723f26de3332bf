/*
 * Callback that SocketService invokes once per complete frame, with the connection key and
 * payload.
 */
package com.pro.core.socket.util;

import com.pro.core.socket.server.SocketService;

public interface SocketServerObserver {
    void messageNotify(String key, SocketService socketService, byte[] msg);
}
