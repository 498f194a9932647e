/*
 * UDP server on port 1337 that records every client sending the registration byte 0, keyed by
 * address together with its latest source port. Whenever onSync is called, it broadcasts the
 * one-byte sync signal 1 to all of them. The receive loop runs on the worker thread while onSync
 * runs on the caller's thread, which is why the client map is concurrent.
 */
package ch.papers.communication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncServer extends Server implements SyncListener {

	private DatagramSocket serverSocket;
	private Map<InetAddress, Integer> clients = new ConcurrentHashMap<InetAddress, Integer>();
	private static final int PORT = 1337;
	private long roundTripTime = 0;

	public SyncServer() {
		super(PORT);
	}

	public void onSync() {
		if (isRunning) {
			// 1: sync signal
			byte[] sendData = { 1 };

			Iterator<Map.Entry<InetAddress, Integer>> clientIterator = clients.entrySet().iterator();
			while (clientIterator.hasNext()) {
				Map.Entry<InetAddress, Integer> clientEntry = clientIterator.next();
				DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, clientEntry.getKey(), clientEntry.getValue());
				try {
					serverSocket.send(sendPacket);
				} catch (IOException e) {
					// A client whose send fails is dropped; the ConcurrentHashMap iterator allows
					// removal while iterating.
					clientIterator.remove();
				}

			}
		}
	}

	@Override
	protected void startServer() {
	isRunning = true;
		try {
			serverSocket = new DatagramSocket(PORT);

			byte[] receiveData = new byte[1];
			while (isRunning) {
				DatagramPacket receivePacket = new DatagramPacket(receiveData,
						receiveData.length);
				serverSocket.receive(receivePacket);
				// Bytes other than 0 are ignored, including the ping echoes that SyncClient sends
				// back.
				byte type = receivePacket.getData()[0];
				// 0: a client registers
				if (type == 0) {
					InetAddress ipAddress = receivePacket.getAddress();
					int port = receivePacket.getPort();
					// a client that registers again keeps its newest port
					if (clients.put(ipAddress, port) == null) {
						System.out.println("new client added" + ipAddress);
						if(connectListener != null){
							connectListener.onConnect(ipAddress.toString());
						}
					}
				}

			}
		} catch (SocketException e) {
			isRunning = false;
			e.printStackTrace();
		} catch (IOException e) {
			isRunning = false;
			e.printStackTrace();
		}

	}

	@Override
	protected void stopServer() {
		clients.clear();
		// Closing the socket makes the blocked receive throw, which ends startServer through the
		// SocketException handler.
		serverSocket.close();
	}

	// Getter

	public long getRoundTripTime() {
		return roundTripTime;
	}

	// Setter 

	public void setRoundTripTime(long roundTripTime) {
		this.roundTripTime = roundTripTime;
	}

}
