/*
 * Runs a TCP server whose accept loop and per-connection readers all execute on one shared static
 * thread pool. Each accepted socket gets a random UUID key, is registered in SocketCache, and is
 * read in blocks. SocketUtil.getAcceptedMessageBytes cuts that byte stream into frames between the
 * reader header and tail, carrying partial frames over in a per-connection buffer, and each frame
 * goes to the observer. Replies go out through sendMsg, which looks the key up in SocketCache and
 * wraps the text in the sender header and tail. No connection is accepted until startSocketListner
 * is called.
 */
package com.pro.core.socket.server;

import com.pro.core.socket.util.SocketServerObserver;
import com.pro.core.socket.util.SocketUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SocketService {
    public final static int mCORE_POOL_SIZE = 50000;//线程池维护线程的最少数量
    public final static int mMAXIMUM_POOL_SIZE = 65535; //,线程池维护线程的最大数量
    public final static int mKEEP_ALIVE = 3; //,线程池维护线程所允许的空闲时间
    public final static int m_workPoolSize = 65535;
    public final static BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>(m_workPoolSize);

    private ServerSocket socket;
    private SocketServerObserver observer;
    /**
     * Core and maximum size are both 65535 with a queue bounded at 65535, and the static block
     * below lets even core threads exit after 3 idle seconds.
     */
    public final static ExecutorService threadPool = new ThreadPoolExecutor(m_workPoolSize, m_workPoolSize, mKEEP_ALIVE, TimeUnit.SECONDS,
            mWorkQueue);

    static {
        ((ThreadPoolExecutor) threadPool).allowCoreThreadTimeOut(true);
    }

    public static ByteArrayOutputStream mOutStream = new ByteArrayOutputStream();


    private String socketSenderHeader;//socket 发送的消息的头

    private String socketSenderTail;//socket 发送的消息的尾部

    private byte[] socketReaderHeaderBytes;//socket 读取的消息的头

    private byte[] socketReaderTailBytes;//socket 读取的消息的尾部

    public SocketService(int port, SocketServerObserver observer) throws IOException {
        this(port, observer, SocketUtil.SocketHeader, SocketUtil.SocketTail, SocketUtil.SocketHeader, SocketUtil.SocketTail);
    }

    public SocketService(int port, SocketServerObserver observer, String socketSenderHeader, String socketSenderTail, String socketReaderHeader, String socketReaderTail) throws IOException {
        this.observer = observer;
        // The backlog of connections waiting to be accepted is also 65535.
        this.socket = new ServerSocket(port, m_workPoolSize);
        this.socketSenderHeader = socketSenderHeader;
        this.socketSenderTail = socketSenderTail;
        // The reader delimiters are compared as bytes encoded with the platform default charset.
        this.socketReaderHeaderBytes = socketReaderHeader.getBytes();
        this.socketReaderTailBytes = socketReaderTail.getBytes();
    }

    public void startSocketListner() throws Exception {

        // The accept loop itself holds one pool thread for the life of the server, and an
        // IOException from accept ends it.
        Runnable startRunner = new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket mSocket = socket.accept();

                        Runnable runner = new Runnable() {
                            public void run() {

                                try {
                                    // The key ties the cache entry to the observer callbacks, so
                                    // replies can be routed through sendMsg(String, String).
                                    String key = UUID.randomUUID().toString();
                                    SocketCache.insert(key, mSocket);
                                    BufferedInputStream reader = new BufferedInputStream(mSocket.getInputStream());
                                    byte[] buffer = new byte[SocketUtil.BufferSize];
                                    // Holds the bytes of an unfinished frame between reads on this
                                    // connection.
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    int count;
                                    do {
                                        // A read that fills the whole buffer means more bytes may
                                        // be waiting, so the inner loop keeps reading. The outer
                                        // loop ends when read returns -1 at end of stream.
                                        count = reader.read(buffer, 0, SocketUtil.BufferSize);
                                        publishMessage(count, stream, key, buffer);
                                        while (count == SocketUtil.BufferSize) {
                                            count = reader.read(buffer, 0, SocketUtil.BufferSize);
                                            publishMessage(count, stream, key, buffer);
                                        }
                                        SocketUtil.clearBuffer(buffer);
                                    } while (count >= 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        // The closed socket stays in SocketCache until a later
                                        // insert prunes it.
                                        mSocket.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        threadPool.execute(runner);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        threadPool.execute(startRunner);
    }


    /**
     * 发送消息
     *
     * @param clientKey
     * @param msg
     * @return
     * @throws Exception
     */
    public boolean sendMsg(String clientKey, String msg) throws Exception {
        // An unknown key yields SocketCache.defaultSocket, which makes the overload below return
        // false.
        Socket client = SocketCache.get(clientKey);
        return sendMsg(client, msg);
    }

    /**
     * 发送消息
     *
     * @param msg
     * @return
     * @throws Exception
     */
    public boolean sendMsg(Socket client, String msg) throws Exception {
        // Null, unconnected or closed sockets return false without anything being written.
        if (client != null && client.isConnected() && !client.isClosed()) {
            // PrintWriter auto-flush applies only to println, printf and format, so the write
            // below needs the explicit flush.
            PrintWriter pWriter = new PrintWriter(client.getOutputStream(), true);
            pWriter.write(socketSenderHeader + msg + socketSenderTail);
            pWriter.flush();
            return true;
        }
        return false;
    }

    private void publishMessage(int count, ByteArrayOutputStream stream, String key, byte[] buffer) {
        // A count of 0 or -1 publishes nothing and leaves any buffered partial frame untouched.
        if (count > 0) {
            try {
                // Parsing errors are printed and swallowed, so the connection keeps reading.
                ArrayList<byte[]> msgs = SocketUtil.getAcceptedMessageBytes(stream, count, buffer, socketReaderHeaderBytes, socketReaderTailBytes);
                if (msgs != null && msgs.size() != 0) {
                    for (byte[] ms : msgs
                    ) {
                        if (observer != null) {
                            // Passing this service lets the observer reply on the same server.
                            observer.messageNotify(key, this, ms);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
