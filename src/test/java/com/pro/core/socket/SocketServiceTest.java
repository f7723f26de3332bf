/*
 * Runs one SocketService on a free port for the whole class. Its handler stores each message text
 * with its connection key, queues the text and sends echo: plus the text back through sendMsg. The
 * first test checks the round trip and what happens on the server after the client disconnects.
 * The second checks that a frame written in two pieces is delivered once, whole.
 */
package com.pro.core.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pro.core.socket.client.SocketClient;
import com.pro.core.socket.server.SocketCache;
import com.pro.core.socket.server.SocketService;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class SocketServiceTest {

    private static final BlockingQueue<String> serverReceived = new LinkedBlockingQueue<>();
    private static final Map<String, String> keys = new ConcurrentHashMap<>();
    private static SocketService service;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        // Binding to port 0 and closing at once yields a free port number for the service.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        service = new SocketService(port, (key, socketService, msgs) -> {
            String text = new String(msgs, StandardCharsets.UTF_8);
            keys.put(text, key);
            serverReceived.add(text);
            try {
                socketService.sendMsg(key, "echo:" + text);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        service.startSocketListner();
    }

    @Test(timeout = 30000)
    public void clientAndServerExchangeFramedMessages() throws Exception {
        BlockingQueue<String> clientReceived = new LinkedBlockingQueue<>();
        SocketClient client = new SocketClient("127.0.0.1", port,
                (socketClient, msgs) -> clientReceived.add(new String(msgs, StandardCharsets.UTF_8)));
        client.connect();
        assertTrue(client.send("hello"));
        assertEquals("echo:hello", clientReceived.poll(5, TimeUnit.SECONDS));
        assertTrue(client.send("bytes".getBytes(StandardCharsets.UTF_8)));
        assertEquals("echo:bytes", clientReceived.poll(5, TimeUnit.SECONDS));
        assertEquals("hello", serverReceived.poll(5, TimeUnit.SECONDS));
        assertEquals("bytes", serverReceived.poll(5, TimeUnit.SECONDS));

        // the server's reader for this client ends once the client leaves
        ThreadPoolExecutor pool = (ThreadPoolExecutor) SocketService.threadPool;
        // Counts the busy threads in the server's shared pool before disconnecting, so a drop
        // below this count shows the reader for this client has returned.
        int active = pool.getActiveCount();
        client.disConnect();
        long deadline = System.currentTimeMillis() + 5000;
        while (pool.getActiveCount() >= active && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(pool.getActiveCount() < active);

        // the server closes its side, sends nothing more to it, and drops it when the next client comes
        Socket serverSide = SocketCache.get(keys.get("hello"));
        deadline = System.currentTimeMillis() + 5000;
        while (!serverSide.isClosed() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(serverSide.isClosed());
        // sendMsg returns false once the cached socket for that key is closed.
        assertFalse(service.sendMsg(keys.get("hello"), "late"));
        // The check on the old key below runs only after this connection's frame has been
        // received, as the queue poll confirms.
        try (Socket raw = new Socket("127.0.0.1", port)) {
            raw.getOutputStream().write("@@again$~".getBytes(StandardCharsets.UTF_8));
            assertEquals("again", serverReceived.poll(5, TimeUnit.SECONDS));
        }
        assertSame(SocketCache.defaultSocket, SocketCache.get(keys.get("hello")));
    }

    @Test(timeout = 30000)
    public void frameSplitAcrossTwoWritesArrivesWhole() throws Exception {
        try (Socket raw = new Socket("127.0.0.1", port)) {
            OutputStream out = raw.getOutputStream();
            out.write("@@split-mes".getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The pause makes the halves arrive as separate reads, so the server must hold
            // @@split-mes until sage$~ completes the frame.
            Thread.sleep(300);
            out.write("sage$~".getBytes(StandardCharsets.UTF_8));
            out.flush();
            assertEquals("split-message", serverReceived.poll(5, TimeUnit.SECONDS));
        }
    }
}
