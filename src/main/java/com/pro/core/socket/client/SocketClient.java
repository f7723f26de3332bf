/*
 * Keeps one plain TCP client socket to a fixed host and port, wraps outgoing data in a sender
 * header and tail, and takes incoming data either by polling or through a background reader.
 * connect() opens the socket and submits a read loop to the static shared pool, and that loop
 * hands each chunk through publishMessage to the observer. connectOnly() opens it without that
 * loop, so the rec methods can poll. disConnect closes the socket permanently, since client is
 * never recreated.
 */
package com.pro.core.socket.client;

import com.pro.core.socket.util.SocketClientObserver;
import com.pro.core.socket.util.SocketUtil;
import com.pro.core.util.basetype.array.ArrayUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 普通socket连接，可用于与客户server连接
 */
public class SocketClient implements ISocketClient {
    private String ipAddress;
    private int port;
    private SocketClientObserver observer;
    public final static int mCORE_POOL_SIZE = 512;
    public final static int mMAXIMUM_POOL_SIZE = 20480;
    public final static int mKEEP_ALIVE = 3;// 线程存活时间
    public final static int m_workPoolSize = 65535;// 线程队列最多存的线程个数
    public static final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>(m_workPoolSize);
    /**
     * Because core equals maximum at 65535, new threads are started before any task waits in
     * mWorkQueue. Idle threads end after mKEEP_ALIVE seconds. The pool is static and shared by all
     * instances.
     */
    public static final ExecutorService threadPool = new ThreadPoolExecutor(m_workPoolSize, m_workPoolSize, mKEEP_ALIVE,
            TimeUnit.SECONDS, mWorkQueue);

    static {
        ((ThreadPoolExecutor) threadPool).allowCoreThreadTimeOut(true);
    }

    /**
     * The sender markers are kept as text for send(String) and as bytes for send(byte[]); the
     * reader markers are only needed as bytes, for SocketUtil to split incoming data.
     */
    private String socketSenderHeader;
    private String socketSenderTail;
    private byte[] socketSenderHeaderBytes;
    private byte[] socketSenderTailBytes;
    private byte[] socketReaderHeaderBytes;
    private byte[] socketReaderTailBytes;

    /**
     * Created once in the constructor and never replaced, so each instance handles a single
     * connection.
     */
    private Socket client;

    public SocketClient(String ipAddress, int port, SocketClientObserver observer) {
        this(ipAddress, port, observer, SocketUtil.SocketHeader, SocketUtil.SocketTail, SocketUtil.SocketHeader, SocketUtil.SocketTail);
    }

    /**
     * @param socketSenderHeader 发送数据的头部添加
     * @param socketSenderTail   发送数据的尾部添加
     * @param socketReaderHeader 接收数据的头部标志
     * @param socketReaderTail   接收数据的尾部标志
     */
    public SocketClient(String ipAddress, int port, SocketClientObserver observer, String socketSenderHeader, String socketSenderTail, String socketReaderHeader,String socketReaderTail) {
        super();
        this.port = port;
        this.ipAddress = ipAddress;
        this.observer = observer;
        // new Socket() is unconnected; connect or connectOnly later connects it. The getBytes
        // calls below use the platform default charset and throw NullPointerException for a null
        // marker.
        client = new Socket();
        this.socketSenderHeader = socketSenderHeader;
        this.socketSenderTail = socketSenderTail;
        this.socketSenderHeaderBytes = socketSenderHeader.getBytes();
        this.socketSenderTailBytes = socketSenderTail.getBytes();
        this.socketReaderHeaderBytes = socketReaderHeader.getBytes();
        this.socketReaderTailBytes = socketReaderTail.getBytes();

    }

    public boolean isConnected() {
        if (client == null) {
            return false;
        }
        // A closed socket still returns true from isConnected(), so the isClosed check is needed
        // for this to report false after disConnect.
        return client.isConnected() && !client.isClosed();
    }

    /**
     * Connects without the background reader, for callers who poll with rec; a later connect()
     * does nothing because the socket already reports connected.
     */
    public void connectOnly() throws IOException {
        if (!client.isConnected()) {
            SocketAddress address = new InetSocketAddress(this.ipAddress, this.port);
            client.connect(address);
        }

    }

    /**
     * Reading repeats only while a read fills the full 8192-byte buffer and more data has arrived.
     * For example, 8192 bytes followed by 100 bytes take two reads, and the second, shorter read
     * ends the loop.
     */
    public String rec(String charset) throws IOException {
        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
        byte[] buffer = new byte[SocketUtil.BufferSize];//默认读取8k
        StringBuffer sb = new StringBuffer();
        int count = br.read(buffer, 0, buffer.length);
        // Math.max keeps an end-of-stream result of -1 from reaching the String constructor as a
        // negative length.
        sb.append(new String(buffer, 0, Math.max(count, 0), charset));
        /**
         * 当读取到的长度小于8k 时，认为当中数据断层，但其它正常，即数据已经读取完毕
         * */
        while (count == buffer.length && br.available() > 0) {
            count = br.read(buffer, 0, buffer.length);
            sb.append(new String(buffer, 0, Math.max(count, 0), charset));
        }
        return sb.toString();
    }

    public byte[] rec() throws IOException {
        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
        // available() counts bytes already received, so this returns at once with an empty array
        // when nothing has arrived.
        byte[] buffer = new byte[br.available()];
        br.read(buffer, 0, buffer.length);
        return buffer;
    }

    /**
     * Makes up to time passes one second apart, appending whatever has arrived on each. It breaks
     * only when one pass alone reads length bytes or more. With length 10 and time 2, passes of 6
     * and 6 bytes return 12 bytes after two sleeps.
     */
    public byte[] rec(int length, int time) throws IOException, InterruptedException {
        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
        byte[] resultBytes = new byte[0];
        while (time > 0) {
            byte[] buffer = new byte[br.available()];
            int count = br.read(buffer, 0, buffer.length);
            resultBytes = ArrayUtil.append(resultBytes, buffer);
            if (count >= length) {
                break;
            }
            time--;
            Thread.sleep(1 * 1000);
        }
        return resultBytes;
    }

    public void connect() throws IOException {
        if (!client.isConnected()) {
            SocketAddress address = new InetSocketAddress(this.ipAddress, this.port);
            // Once connected, a read loop is queued on the shared pool. It returns when the peer
            // closes, and it prints and ends on any exception, including the one raised when
            // disConnect closes the socket.
            client.connect(address);
            Runnable runner = new Runnable() {
                public void run() {
                    try {
                        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
                        byte[] buffer = new byte[SocketUtil.BufferSize];//默认读取8k
                        // A single stream serves the whole connection and goes with every chunk to
                        // SocketUtil.getAcceptedMessageBytes.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        while (true) {
                            int count = br.read(buffer, 0, buffer.length);
                            // 连接已被对端关闭
                            if (count < 0) {
                                return;
                            }
                            publishMessage(count, stream, buffer);
                            /**
                             * 当读取到的长度小于8k 时，认为当中数据断层，但其它正常，即数据已经读取完毕
                             * */
                            while (count == buffer.length) {
                                // A follow-up read that returns -1 is ignored by publishMessage
                                // and stops this loop; the outer read then returns -1 and the task
                                // ends.
                                count = br.read(buffer, 0, buffer.length);
                                publishMessage(count, stream, buffer);
                            }
                            SocketUtil.clearBuffer(buffer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            threadPool.execute(runner);
        }
    }

    /**
     * client is never recreated, so connect() after this finds the socket still connected and does
     * not reconnect.
     */
    public void disConnect() throws IOException {
        if (client.isConnected()) {
            client.close();
        }

    }

    /**
     * The PrintWriter encodes with the platform default charset. After disConnect isConnected() is
     * still true, so getOutputStream throws IOException instead of false being returned.
     */
    public boolean send(String msg) throws IOException {
        if (client.isConnected()) {
            PrintWriter pWriter = new PrintWriter(client.getOutputStream(), true);
            StringBuilder mBuilder = new StringBuilder();
            mBuilder.append(socketSenderHeader);
            mBuilder.append(msg);
            mBuilder.append(socketSenderTail);
            pWriter.write(mBuilder.toString());
            pWriter.flush();
            return true;
        }
        return false;
    }

    /**
     * Header, payload and tail are joined into one array so a single write sends the whole frame.
     */
    public boolean send(byte[] msg) throws IOException {
        if (client.isConnected()) {
            OutputStream pWriter = client.getOutputStream();
            byte[] mData = new byte[0];
            mData = ArrayUtil.append(mData, socketSenderHeaderBytes);
            mData = ArrayUtil.append(mData, msg);
            mData = ArrayUtil.append(mData, socketSenderTailBytes);
            pWriter.write(mData);
            pWriter.flush();
            return true;
        }
        return false;
    }

    /**
     * Called on the reader thread, so a slow observer delays the next read. Lengths of zero or
     * less are skipped, and an exception is printed and drops the chunk's remaining messages.
     */
    private void publishMessage(int length, ByteArrayOutputStream stream, byte[] buffer) {
        if (length > 0) {
            try {
                ArrayList<byte[]> msgs = SocketUtil.getAcceptedMessageBytes(stream, length, buffer, socketReaderHeaderBytes,socketReaderTailBytes);

                if (msgs == null || msgs.size() == 0) {
                    return;
                }
                for (byte[] ms : msgs) {
                    if (observer != null) {
                        observer.messageNotify(this, ms);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
