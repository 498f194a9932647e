package ch.papers.communication.tests;

import ch.papers.communication.DummySharer;
import ch.papers.communication.NetUtils;
import ch.papers.communication.OnScanResultListener;
import ch.papers.communication.ShareServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class NetUtilsTest {

    ShareServer server;
    DummySharer dummy = new DummySharer();

    @Before
    public void setUp() throws Exception {
        server = new ShareServer();
        server.start();
        // Waits a second so the server is listening before the scan.
        Thread.sleep(1000);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void test() {

        Assert.assertEquals(true, server.isRunning());

        Assert.assertEquals(true, NetUtils.scan("127.0.0.1", 1337));
        
        // The first address the subnet scan reports must be the loopback address itself.
        Assert.assertEquals("127.0.0.1", NetUtils.scanSubnetForHosts("127.0.0.1", 1337).get(0));

    }

    @Test
    public void scanFromPivotReachesHostsPastTheSubnetEdge() throws Exception {
        final List<String> found = new ArrayList<String>();
        try (ServerSocket host = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.7"))) {
            Assert.assertEquals("127.0.0.7", NetUtils.scanSubnetForHost("127.0.0.3", host.getLocalPort()));
            // run() is called directly on this thread, so the listener has filled the list before
            // the assertion. The single expected entry means onNoHostFound was never called and
            // the host was reported once.
            new NetUtils.ScanRunnable("127.0.0.3", host.getLocalPort(), new OnScanResultListener() {
                public void onScanResult(String ip) {
                    found.add(ip);
                }

                public void onNoHostFound() {
                    found.add("none");
                }
            }).run();
        }
        Assert.assertEquals(Arrays.asList("127.0.0.7"), found);
    }

}
