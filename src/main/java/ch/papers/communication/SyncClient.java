/*
 * Registers with a UDP sync server on port 1337, then waits for one-byte messages. A sync signal
 * calls the SyncListener, and a ping is echoed back to the server. receive blocks with no timeout,
 * so stop ends the loop by closing the socket, which makes receive throw.
 */
package ch.papers.communication;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SyncClient extends Client {

	private DatagramSocket clientSocket = null;
	private static final int PORT = 1337;
	private SyncListener syncListener;

	public SyncClient(String host, SyncListener syncListener) {
		super(host, PORT);
		this.syncListener = syncListener;
	}

	@Override
	protected void startClient() {

		try {
			clientSocket = new DatagramSocket();

			InetAddress IPAddress = InetAddress.getByName(host);

			byte[] sendData = new byte[1];
			byte[] receiveData = new byte[1];
			// 0 registers this client at the server
			sendData[0] = 0;
			isRunning = true;
			DatagramPacket sendPacket = new DatagramPacket(sendData,
					sendData.length, IPAddress, PORT);

			clientSocket.send(sendPacket);

			while (isRunning) {
				// Only the first byte is kept, because the receive buffer holds one byte and
				// longer datagrams are truncated.
				DatagramPacket receivePacket = new DatagramPacket(receiveData,
						receiveData.length);
				clientSocket.receive(receivePacket);
				System.out.println("Data received");
				// 1: sync signal
				if (receivePacket.getData()[0] == 1) {
					syncListener.onSync();
				}
				// 2: ping
				if (receivePacket.getData()[0] == 2) {
					// send it back 
					DatagramPacket sendPacket2 = new DatagramPacket(
							receivePacket.getData(),
							receivePacket.getData().length, IPAddress, PORT);
					// The echo goes to port 1337 on the server, not to the port the ping came
					// from.
					clientSocket.send(sendPacket2);
				}
			}
		} catch (SocketException e) {
			isRunning = false;
			e.printStackTrace();
		} catch (UnknownHostException e) {
			isRunning = false;
			e.printStackTrace();
		} catch (IOException e) {
			isRunning = false;
			e.printStackTrace();
		} finally {
			// However the loop ends, the flag is cleared and the socket closed; a later close from
			// stop has no further effect on a closed DatagramSocket.
			isRunning = false;
			if (clientSocket != null) {
				clientSocket.close();
			}
		}

	}

	@Override
	public void stop() {
		if (clientSocket != null) {
			clientSocket.close();
		}
		super.stop();
	}

}
