/*
 * Uses real sockets on the loopback address, with sleeps in place of handshakes. The first test
 * stops a registered client, registers a new one, and expects one server sync to reach the
 * listener exactly once. The second test acts as a silent time server and expects TimeSyncClient
 * to send its request twice.
 */
package ch.papers.communication.tests;

import ch.papers.communication.SyncClient;
import ch.papers.communication.SyncListener;
import ch.papers.communication.SyncServer;
import ch.papers.communication.TimeSyncClient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assert;
import org.junit.Test;

public class SyncCommunicationTest {

    @Test
    public void syncReachesAClientThatRegisteredAgain() throws Exception {
        SyncServer server = new SyncServer();
        server.start();
        // Gives the server's thread time to open its socket before any client registers.
        Thread.sleep(500);
        final AtomicInteger syncs = new AtomicInteger();
        SyncListener listener = new SyncListener() {
            public void onSync() {
                syncs.incrementAndGet();
            }
        };
        // the first client goes away; the restarted one registers from a new port
        SyncClient first = new SyncClient("127.0.0.1", listener);
        first.start();
        Thread.sleep(500);
        first.stop();
        SyncClient second = new SyncClient("127.0.0.1", listener);
        second.start();
        Thread.sleep(500);

        server.onSync();
        Thread.sleep(500);
        second.stop();
        server.stop();
        // the port is free once the server's thread has left its receive
        Thread.sleep(500);
        // A count of one shows the sync reached the second client, and neither went twice nor went
        // to the stopped first client.
        Assert.assertEquals(1, syncs.get());
    }

    @Test
    public void timeSyncClientSendsAgainWhenAReplyIsLost() throws Exception {
        try (DatagramSocket timeServer = new DatagramSocket(1337)) {
            // Each receive waits at most five seconds, so a client that never resends fails the
            // test with a timeout instead of hanging it.
            timeServer.setSoTimeout(5000);
            TimeSyncClient client = new TimeSyncClient("127.0.0.1");
            client.start();
            DatagramPacket request = new DatagramPacket(new byte[16], 16);
            // no reply to the first request: the client asks again
            timeServer.receive(request);
            timeServer.receive(request);
            client.stop();
            Assert.assertEquals(false, client.isRunning());
        }
    }
}
