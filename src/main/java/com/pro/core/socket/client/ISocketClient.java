package com.pro.core.socket.client;

/**
 * socket连接接口
 */
public interface ISocketClient {
}
