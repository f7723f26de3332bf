/*
 * Callback that receives an ISocketClient and one message's bytes.
 */
package com.pro.core.socket.util;

import com.pro.core.socket.client.ISocketClient;

public interface SocketClientObserver {
    void messageNotify(ISocketClient iSocketClient, byte[] msg);
}
