/*
 * Keeps one TLS client socket to a fixed host and port, wraps outgoing data in a sender header and
 * tail, and takes incoming data either by polling or through a background reader. The constructor
 * builds an unconnected SSL socket. connect() opens it and submits a read loop to the static
 * shared pool, which passes each chunk through publishMessage to the observer. connectOnly() opens
 * it without that loop, so the rec methods can poll the input instead. disConnect closes the
 * socket for good, because client is never recreated.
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
import java.net.SocketTimeoutException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class SSLSocketClient implements ISocketClient {
    private String ipAddress;
    private int port;
    private SocketClientObserver observer;
    public final static int mCORE_POOL_SIZE = 512;
    public final static int mMAXIMUM_POOL_SIZE = 20480;
    public final static int mKEEP_ALIVE = 3;// 线程存活时间
    public final static int m_workPoolSize = 65535;// 线程队列最多存的线程个数
    public static final BlockingQueue<Runnable> mWorkQueue = new LinkedBlockingQueue<Runnable>(m_workPoolSize);
    /**
     * Core and maximum sizes are both m_workPoolSize, so each execute starts a new thread until
     * 65535 exist, and only then are tasks queued. Idle threads end after mKEEP_ALIVE seconds. The
     * pool is static and shared by every instance.
     */
    public static final ExecutorService threadPool = new ThreadPoolExecutor(m_workPoolSize, m_workPoolSize, mKEEP_ALIVE,
            TimeUnit.SECONDS, mWorkQueue);

    static {
        ((ThreadPoolExecutor) threadPool).allowCoreThreadTimeOut(true);
    }

    /**
     * The sender header and tail are kept as text for send(String) and as bytes for send(byte[]);
     * the reader markers exist only as bytes, passed to SocketUtil when incoming data is split.
     */
    private String socketSenderHeader;
    private String socketSenderTail;
    private byte[] socketSenderHeaderBytes;
    private byte[] socketSenderTailBytes;
    private byte[] socketReaderHeaderBytes;
    private byte[] socketReaderTailBytes;

    /**
     * Created once in the constructor and never replaced, so each instance serves exactly one
     * connection.
     */
    private Socket client;

    /**
     * Uses SocketUtil's default header and tail both to frame sent data and to recognise received
     * messages.
     */
    public SSLSocketClient(String ipAddress, int port, SocketClientObserver observer) throws Exception {
        this(ipAddress, port, observer, SocketUtil.SocketHeader, SocketUtil.SocketTail, SocketUtil.SocketHeader, SocketUtil.SocketTail);
    }

    public SSLSocketClient(String ipAddress, int port, SocketClientObserver observer, String socketSenderHeader, String socketSenderTail, String socketReaderHeader,
                           String socketReaderTail) throws Exception {
        super();
        this.port = port;
        this.ipAddress = ipAddress;
        this.observer = observer;
        SSLContext sslcontext = createSimSSLContext(null, null);
        // createSocket() with no arguments gives an unconnected socket; connect or connectOnly
        // connects it later.
        client = sslcontext.getSocketFactory().createSocket();
        this.socketSenderHeader = socketSenderHeader;
        this.socketSenderTail = socketSenderTail;
        // getBytes() encodes with the platform default charset, and a null marker string throws
        // NullPointerException here, before the object exists.
        this.socketSenderHeaderBytes = socketSenderHeader.getBytes();
        this.socketSenderTailBytes = socketSenderTail.getBytes();
        this.socketReaderHeaderBytes = socketReaderHeader.getBytes();
        this.socketReaderTailBytes = socketReaderTail.getBytes();

    }

    /**
     * Passing null key and trust managers makes init fall back to the platform default managers,
     * and a null SecureRandom to the default source.
     */
    public static SSLContext createSimSSLContext(KeyStore ksm, SecureRandom sran) throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, sran);
        return context;
    }

    public boolean isConnected() {
        if (client == null) {
            return false;
        }
        // Socket.isConnected() stays true after close, so the isClosed check is what turns this
        // false after disConnect.
        return client.isConnected() && !client.isClosed();
    }

    /**
     * Connects without starting the background reader, for callers who read with rec; a later
     * connect() starts no reader either, because the socket already reports connected.
     */
    public void connectOnly() throws IOException {
        if (!client.isConnected()) {
            SocketAddress address = new InetSocketAddress(this.ipAddress, this.port);
            client.connect(address);
        }

    }

    /**
     * Blocks until some data arrives, then keeps reading while each read fills all 8192 bytes and
     * more data has arrived. For example, 20000 bytes arriving together are read as 8192, 8192 and
     * 3616, and the short read ends the loop; exactly 8192 bytes end it with nothing more to read.
     */
    public String rec(String charset) throws IOException {
        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
        byte[] buffer = new byte[SocketUtil.BufferSize];//默认读取8k
        StringBuffer sb = new StringBuffer();
        int count = br.read(buffer, 0, buffer.length);
        // Math.max turns the end-of-stream result -1 into 0, which would otherwise make the String
        // constructor throw.
        sb.append(new String(buffer, 0, Math.max(count, 0), charset));
        /**
         * 当读取到的长度小于8k 时，认为当中数据断层，但其它正常，即数据已经读取完毕
         * */
        while (count == buffer.length && available(br) > 0) {
            count = br.read(buffer, 0, buffer.length);
            sb.append(new String(buffer, 0, Math.max(count, 0), charset));
        }
        return sb.toString();
    }

    /**
     * Returns only what has already arrived, waiting 1 millisecond at most, so it returns an empty
     * array when nothing has arrived yet.
     */
    public byte[] rec() throws IOException {
        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
        // Sized to what available reports, so with nothing received the array is empty and read
        // copies nothing.
        byte[] buffer = new byte[available(br)];
        br.read(buffer, 0, buffer.length);
        return buffer;
    }

    /**
     * TLS data is decrypted only when read, so available() stays 0 until then. When nothing is
     * buffered, this completes the handshake and reads ahead once, waiting 1 millisecond at most,
     * so data that has already arrived is counted.
     */
    private int available(BufferedInputStream br) throws IOException {
        if (br.available() == 0) {
            ((SSLSocket) client).getSession();
            br.mark(1);
            client.setSoTimeout(1);
            try {
                if (br.read() >= 0) {
                    br.reset();
                }
            } catch (SocketTimeoutException e) {
                // 暂无数据
            } finally {
                client.setSoTimeout(0);
            }
        }
        return br.available();
    }

    /**
     * Polls up to time passes, taking whatever has arrived on each pass and sleeping one second
     * after each pass that does not break. The break tests only the current pass's count, not the
     * running total. With length 10 and time 3, passes of 4, 4 and 4 bytes return all 12 bytes
     * after three sleeps. A time of zero or less returns an empty array without reading.
     */
    public byte[] rec(int length, int time) throws IOException, InterruptedException {
        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
        byte[] resultBytes = new byte[0];
        while (time > 0) {
            byte[] buffer = new byte[available(br)];
            int count = br.read(buffer, 0, buffer.length);
            resultBytes = ArrayUtil.append(resultBytes, buffer);
            if (count >= length) {
                break;
            }
            time--;
            Thread.sleep(1*1000);
        }
        return resultBytes;
    }

    /**
     * Connects, then hands a read loop to the shared pool. The loop blocks on read and returns
     * quietly when the peer closes. Any exception ends it with a printed stack trace, including
     * the one thrown when disConnect closes the socket under it.
     */
    public void connect() throws IOException {
        if (!client.isConnected()) {
            SocketAddress address = new InetSocketAddress(this.ipAddress, this.port);
            client.connect(address);
            Runnable runner = new Runnable() {
                public void run() {
                    try {
                        BufferedInputStream br = new BufferedInputStream(client.getInputStream());
                        byte[] buffer = new byte[SocketUtil.BufferSize];//默认读取8k
                        // One stream lives for the whole connection and goes with every chunk to
                        // SocketUtil.getAcceptedMessageBytes, rather than being made anew for each
                        // read.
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
                                // If a follow-up read here returns -1, publishMessage ignores it
                                // and this loop stops; the next outer read then returns -1 and
                                // ends the task.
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
     * Because client is never replaced, a later connect() finds it still connected and neither
     * reconnects nor starts a reader.
     */
    public void disConnect() throws IOException {
        if (client.isConnected()) {
            client.close();
        }

    }

    /**
     * The PrintWriter encodes with the platform default charset. After disConnect the socket still
     * reports connected, so getOutputStream throws IOException here rather than false being
     * returned.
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

    public boolean send(byte[] msg) throws IOException {
        if (client.isConnected()) {
            OutputStream pWriter = client.getOutputStream();
            byte[] mData = new byte[0];
            // Header, payload and tail are joined into one array so that they leave in a single
            // write.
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
     * Runs on the reader thread, so each observer callback blocks further reads until it returns.
     * Lengths of zero or less are ignored. An exception from SocketUtil or the observer is printed
     * and skips the chunk's remaining messages.
     */
    private void publishMessage(int length, ByteArrayOutputStream stream, byte[] buffer) {
        if (length > 0) {
            try {
                ArrayList<byte[]> msgs = SocketUtil.getAcceptedMessageBytes(stream, length, buffer, socketReaderHeaderBytes, socketReaderTailBytes);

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
