/*
 * Static network helpers: an MD5 hex digest that the share classes use to check payloads, a single
 * TCP connect probe, and subnet scans built on that probe. Every scan keeps the first three octets
 * of the given IPv4 address and varies only the last. scanSubnetForHost and ScanRunnable begin
 * beside the given address and move outward, alternating between the address below and the one
 * above.
 */
package ch.papers.communication;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class NetUtils {

	/**
	 * Connect timeout per probe, in milliseconds, so a scan in which every probe times out takes
	 * about 254 seconds.
	 */
	private final static int DEFAULT_TIMEOUT = 1000;

	public static String calcMD5(String payload) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.reset();
		messageDigest.update(payload.getBytes());

                byte[] digest = messageDigest.digest();
                // Signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
                // starting with 0x0a yields 31 digits and the loop below adds one.
                BigInteger bigInt = new BigInteger(1,digest);
                String hashtext = bigInt.toString(16);

                // zero pad to the full 32 chars
                while(hashtext.length() < 32 ){
                    hashtext = "0"+hashtext;
                }

		return hashtext;
	}

	/**
	 * Returns true only when the connect succeeds within the timeout; unknown hosts, refusals,
	 * timeouts and a failed close all give false.
	 */
	public static boolean scan(String host, int port) {

		boolean result = false;
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), DEFAULT_TIMEOUT);
			result = socket.isConnected();
		} catch (UnknownHostException e) {
		} catch (IOException e1) {
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					return false;
				}
			}
		}
		return result;
	}

	public static List<String> scanSubnetForHosts(String ip, int port) {
		List<String> openHosts = new ArrayList<String>();
		String subIp = "";
		String ipNumbers[] = ip.split("\\.");
		// Probes .1 through .254 in order, including the given address itself.
		for (int i = 1; i < 255; i++) {
			subIp = ipNumbers[0] + "." + ipNumbers[1] + "." + ipNumbers[2]
					+ "." + i;
			if (scan(subIp, port)) {
				openHosts.add(subIp);
			}
		}

		return openHosts;
	}

	public static String scanSubnetForHost(String ip, int port)
			throws NoHostFoundException {
		String subIp = "";
		String ipNumbers[] = ip.split("\\.");
		int pivot = Integer.parseInt(ipNumbers[3]);
		int difference = 1;

		// Example: pivot 250 probes 249, 251, 248, 252, 247, 253, 246 and 254, then only downward
		// to 1. The guards skip whichever side falls outside 1..254, and the pivot itself is never
		// probed.
		while ((pivot - difference > 0) || (pivot + difference < 255)) {
			subIp = ipNumbers[0] + "." + ipNumbers[1] + "." + ipNumbers[2]
					+ "." + (pivot - difference);
			System.out.println("About to scan " + subIp);
			if (pivot - difference > 0 && scan(subIp, port)) {
				return subIp;
			}

			subIp = ipNumbers[0] + "." + ipNumbers[1] + "." + ipNumbers[2]
					+ "." + (pivot + difference);
			System.out.println("About to scan " + subIp);
			if (pivot + difference < 255 && scan(subIp, port)) {
				return subIp;
			}
			difference++;
		}

		throw new NoHostFoundException();
	}

	/**
	 * Runs the same outward scan on its own thread but reports every responding host, and stop
	 * ends it after the current pair of probes. onNoHostFound fires only when nothing answered,
	 * even if the scan was stopped early.
	 */
	public static class ScanRunnable implements Runnable {

		OnScanResultListener scanResultListener;
		private volatile boolean isRunning = true;
		private boolean hasFoundHost = false;
		private String ip = "";
		private int port = 0;

		public ScanRunnable(String ip, int port, OnScanResultListener listener) {
			this.ip = ip;
			this.scanResultListener = listener;
			this.port = port;
		}
		
		public void stop(){
			isRunning = false;
		}

		public void run() {
			String subIp = "";
			String ipNumbers[] = ip.split("\\.");
			int pivot = Integer.parseInt(ipNumbers[3]);
			int difference = 1;

			while (((pivot - difference > 0) || (pivot + difference < 255))
					&& isRunning) {
				subIp = ipNumbers[0] + "." + ipNumbers[1] + "." + ipNumbers[2]
						+ "." + (pivot - difference);
				System.out.println("About to scan " + subIp);
				if (pivot - difference > 0 && scan(subIp, port)) {
					hasFoundHost = true;
					scanResultListener.onScanResult(subIp);
				}

				subIp = ipNumbers[0] + "." + ipNumbers[1] + "." + ipNumbers[2]
						+ "." + (pivot + difference);
				System.out.println("About to scan " + subIp);
				if (pivot + difference < 255 && scan(subIp, port)) {
					hasFoundHost = true;
					scanResultListener.onScanResult(subIp);
				}
				difference++;
			}

			if (!hasFoundHost) {
				scanResultListener.onNoHostFound();
			}

		}
	}

}
