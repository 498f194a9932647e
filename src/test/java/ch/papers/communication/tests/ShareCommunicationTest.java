/*
 * Drives a ShareServer and a ShareClient over localhost, with received payloads read back through
 * DummySharer.getPayload. setUp starts both with one-second pauses, and each check after an
 * asynchronous step sleeps first. The tests cover a share round trip through stop, start and
 * restart, stopping a connected client within a time limit, a second server on a busy port without
 * uncaught exceptions, and a client reconnecting after a bad checksum from a plain ServerSocket.
 */
package ch.papers.communication.tests;

import ch.papers.communication.DummySharer;
import ch.papers.communication.NetUtils;
import ch.papers.communication.ShareClient;
import ch.papers.communication.ShareServer;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ShareCommunicationTest {

    ShareClient client;
    ShareServer server;
    /**
     * One DummySharer is handed to every client in a test, so getPayload shows what the last
     * receiving client got.
     */
    DummySharer dummy = new DummySharer();

    @Before
    public void setUp() throws Exception {
        server = new ShareServer();
        server.start();
        // Gives the server's thread time to start listening before the client connects.
        Thread.sleep(1000);
        client = new ShareClient("127.0.0.1", dummy);
        client.start();
        // The client needs time to connect before the first share.
        Thread.sleep(1000);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including those that already stopped the server or client.
        server.stop();
        client.stop();
    }

    @Test
    public void test() throws Exception {

        Assert.assertEquals(true, client.isRunning());
        Assert.assertEquals(true, server.isRunning());
        
        // share payload
        server.share("{'status':123}");
        
        // give the client time to receive the data
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        Assert.assertEquals("{'status':123}", dummy.getPayload());

        // stop the server
        server.stop();

        Assert.assertEquals(false, server.isRunning());

        // start the server again
        server.start();

        // isRunning reports true as soon as start returns, before any sleep.
        Assert.assertEquals(true, server.isRunning());

        // restart the server
        server.restart();
        // as after the first start, the server needs time to listen again
        Thread.sleep(1000);

        // start the client again
        client.start();
        Thread.sleep(1000);

        // The new client.start call has connected to the restarted server.
        Assert.assertEquals(true, client.isRunning());

        // share payload
        server.share("{'status':123}");
        
        // give the client time to receive the data
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        Assert.assertEquals("{'status':123}", dummy.getPayload());

        Assert.assertEquals(true, server.isRunning());

        // stop the server
        server.stop();

        Assert.assertEquals(false, server.isRunning());
        // the client's thread ends on the closed connection
        Thread.sleep(1000);
        Assert.assertEquals(false, client.isRunning());

    }

    /**
     * The 5-second timeout fails the test if stop blocks while the connection is open, and the
     * flag must be false as soon as stop returns.
     */
    @Test(timeout = 5000)
    public void stopReturnsWhileConnected() {
        Assert.assertEquals(true, client.isRunning());
        client.stop();
        Assert.assertEquals(false, client.isRunning());
    }

    @Test
    public void serverOnABusyPortStartsAndStopsWithoutACrash() throws Exception {
        final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
        // Any exception escaping a thread without its own handler is collected here, so a crash in
        // the second server's thread shows in the final count.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The server from setUp still holds the port, so this one starts on a port that is
            // taken.
            ShareServer second = new ShareServer();
            second.start();
            Thread.sleep(500);
            second.stop();
        } finally {
            // Restores the default handler even if start, sleep or stop throws.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        Assert.assertEquals(0, crashes.size());
    }

    @Test(timeout = 10000)
    public void clientReconnectsAfterABadChecksum() throws Exception {
        // Frees port 1337 so a plain ServerSocket can stand in for the server.
        server.stop();
        client.stop();
        // the port is free once the server's thread has left its accept
        Thread.sleep(500);
        try (ServerSocket fake = new ServerSocket(1337)) {
            ShareClient reconnecting = new ShareClient("127.0.0.1", dummy);
            reconnecting.start();
            try (Socket first = fake.accept()) {
                DataOutputStream out = new DataOutputStream(first.getOutputStream());
                // Each frame is two writeUTF strings, checksum then payload; this checksum does
                // not match, and the nested accept waits for the client to connect again.
                out.writeUTF("bad checksum");
                out.writeUTF("{'status':1}");
                try (Socket second = fake.accept()) {
                    out = new DataOutputStream(second.getOutputStream());
                    // A valid frame carries the MD5 from NetUtils of the exact payload string.
                    out.writeUTF(NetUtils.calcMD5("{'status':2}"));
                    out.writeUTF("{'status':2}");
                    Thread.sleep(1000);
                }
            }
            reconnecting.stop();
        }
        // Only the payload whose checksum matched is expected to reach dummy.
        Assert.assertEquals("{'status':2}", dummy.getPayload());
    }

}
