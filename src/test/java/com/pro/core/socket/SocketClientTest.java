/*
 * Exercises the plain and TLS socket clients against a peer the test drives by hand on the
 * loopback address. Each send frames its message as @@ text $~, while rec returns bytes exactly as
 * the peer wrote them. A client given a listener instead receives frames with the markers
 * stripped. The TLS test builds a self-signed certificate, makes the JVM trust it through system
 * properties and clears those properties at the end. It also waits for the clients' shared reader
 * pool to shrink to zero.
 */
package com.pro.core.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pro.core.socket.client.SSLSocketClient;
import com.pro.core.socket.client.SocketClient;
import com.pro.core.util.security.rsa.RsaCrypto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;

public class SocketClientTest {

    /**
     * Loops because one read may return fewer bytes than asked, then decodes all length bytes as
     * UTF-8.
     */
    private static String read(InputStream in, int length) throws Exception {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            read += in.read(bytes, read, length - read);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * rec() can return an empty array when nothing has arrived yet, so this retries every 50 ms
     * for up to 5 seconds and returns the last result, which is empty on timeout.
     */
    private static byte[] pollUntilData(Callable<byte[]> rec) throws Exception {
        byte[] available = new byte[0];
        long deadline = System.currentTimeMillis() + 5000;
        while (available.length == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            available = rec.call();
        }
        return available;
    }

    @Test(timeout = 30000)
    public void connectOnlyReceivesByRecAndSendsFrames() throws Exception {
        // Port 0 picks a free port, and backlog 1 lets the client's connection wait in the queue
        // before accept runs.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketClient client = new SocketClient("127.0.0.1", server.getLocalPort(), null);
            // The client has no listener, so received data stays unread until a rec call.
            client.connectOnly();
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                OutputStream out = peer.getOutputStream();
                out.write("plain reply".getBytes(StandardCharsets.UTF_8));
                out.flush();
                // rec with a charset name decodes the waiting bytes, and the unframed reply comes
                // back unchanged.
                assertEquals("plain reply", client.rec("UTF-8"));

                out.write("abc".getBytes(StandardCharsets.UTF_8));
                out.flush();
                assertEquals("abc", new String(pollUntilData(client::rec), StandardCharsets.UTF_8));

                out.write("0123456789".getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The 10 bytes written just before come back in full.
                assertEquals("0123456789", new String(client.rec(10, 5), StandardCharsets.UTF_8));

                byte[] block = new byte[8192];
                Arrays.fill(block, (byte) 'a');
                out.write(block);
                out.flush();
                // All 8192 bytes of one block come back from a single rec call.
                assertEquals(8192, client.rec("UTF-8").length());

                assertTrue(client.send("ping"));
                assertTrue(client.send(new byte[]{'o', 'k'}));
                // Each send wraps its text in @@ and $~: 2 + 4 + 2 bytes for ping plus 2 + 2 + 2
                // for ok makes the 14 read here.
                assertEquals("@@ping$~@@ok$~", read(peer.getInputStream(), 14));
            }
            client.disConnect();
            assertFalse(client.isConnected());
        }
    }

    @Test(timeout = 30000)
    public void tlsClientExchangesFramedMessages() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        KeyPair pair = RsaCrypto.getKeyPair(2048);
        // Certificate for localhost, valid from a minute ago to an hour ahead, so it is already in
        // force when the handshake runs.
        X509Certificate cert = RsaCrypto.generateV1Certificate(pair, new Date(System.currentTimeMillis() - 60000),
                new Date(System.currentTimeMillis() + 3600000), new X500Principal("CN=localhost"));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("server", pair.getPrivate(), password, new Certificate[]{cert});
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("server", cert);
        File trustFile = File.createTempFile("trust", ".p12");
        trustFile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustFile)) {
            trustStore.store(out, password);
        }
        // Points the default trust settings at the PKCS12 file just written, so a client using the
        // JVM defaults accepts this server's certificate; the finally block clears them.
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        // Only the server's key managers are given; null trust managers and random source take the
        // defaults.
        context.init(kmf.getKeyManagers(), null, null);
        try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BlockingQueue<String> received = new LinkedBlockingQueue<>();
            SSLSocketClient client = new SSLSocketClient("127.0.0.1", server.getLocalPort(),
                    (socketClient, msgs) -> received.add(new String(msgs, StandardCharsets.UTF_8)));
            CompletableFuture<String> peerRead = CompletableFuture.supplyAsync(() -> {
                try (Socket peer = server.accept()) {
                    peer.setSoTimeout(5000);
                    // @@hello$~ is 2 + 5 + 2 = 9 bytes, the one frame the client sends.
                    String frame = read(peer.getInputStream(), 9);
                    peer.getOutputStream().write("@@pong$~".getBytes(StandardCharsets.UTF_8));
                    peer.getOutputStream().flush();
                    // The pause keeps the connection open long enough for the client's listener to
                    // read pong before the peer closes.
                    Thread.sleep(500);
                    return frame;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            client.connect();
            assertTrue(client.send("hello"));
            // The listener gets the frame's content without the markers.
            assertEquals("pong", received.poll(5, TimeUnit.SECONDS));
            assertEquals("@@hello$~", peerRead.get(5, TimeUnit.SECONDS));
            client.disConnect();
            assertFalse(client.isConnected());

            byte[] block = new byte[8192];
            Arrays.fill(block, (byte) 'a');
            CompletableFuture<String> pollPeer = CompletableFuture.supplyAsync(() -> {
                try (Socket peer = server.accept()) {
                    // The peer sends raw abc, then waits for the 9-byte ready frame before writing
                    // the block, so the two never land in one rec call; after that it reads the
                    // 8-byte done frame.
                    peer.getOutputStream().write("abc".getBytes(StandardCharsets.UTF_8));
                    peer.getOutputStream().flush();
                    String ready = read(peer.getInputStream(), 9);
                    peer.getOutputStream().write(block);
                    peer.getOutputStream().flush();
                    return ready + read(peer.getInputStream(), 8);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            SSLSocketClient polling = new SSLSocketClient("127.0.0.1", server.getLocalPort(), null);
            polling.connectOnly();
            assertEquals("abc", new String(pollUntilData(polling::rec), StandardCharsets.UTF_8));
            assertTrue(polling.send("ready"));
            assertEquals(8192, polling.rec("UTF-8").length());
            assertTrue(polling.send("done"));
            assertEquals("@@ready$~@@done$~", pollPeer.get(5, TimeUnit.SECONDS));
            polling.disConnect();

            // idle reader threads end
            ThreadPoolExecutor pool = (ThreadPoolExecutor) SSLSocketClient.threadPool;
            // Allows up to 10 seconds for the static pool's threads to end after both clients have
            // disconnected.
            long deadline = System.currentTimeMillis() + 10000;
            while (pool.getPoolSize() > 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(100);
            }
            assertEquals(0, pool.getPoolSize());
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            System.clearProperty("javax.net.ssl.trustStoreType");
        }
    }
}
