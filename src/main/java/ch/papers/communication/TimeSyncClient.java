/*
 * Estimates, once a second, the offset between the local clock and a UDP peer at the host's port
 * 1337. Each request carries the corrected local time and the current offset as two longs. The
 * first long of the reply is subtracted from the local clock to give the new timeDifference, which
 * getSyncedTime then applies. A lost reply is handled by sending again after the one-second
 * receive timeout.
 */
package ch.papers.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class TimeSyncClient extends Client {

	private DatagramSocket clientSocket = null;
	/**
	 * Local clock minus the first long of the last reply, in milliseconds; 0 until a reply
	 * arrives.
	 */
	private long timeDifference = 0;
	private long tripTime = 0;

	private static final int PORT = 1337;
	private static final int SO_TIMEOUT = 1000;

	public TimeSyncClient(String host) {
		super(host, PORT);
	}

	@Override
	protected void startClient() {

		try {
			clientSocket = new DatagramSocket();
			clientSocket.setSoTimeout(SO_TIMEOUT);
			InetAddress IPAddress = InetAddress.getByName(host);
			// Sixteen bytes, enough for the two longs of a reply.
			byte[] receiveData = new byte[16];
			isRunning = true;

			while (isRunning) {

				// write time difference to outgoing data stream
				ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
				DataOutputStream outputStream = new DataOutputStream(
					byteOutputStream);
				outputStream.writeLong(
					System.currentTimeMillis() - timeDifference);
				outputStream.writeLong(timeDifference);

				// encapsulate data stream into Datagram and send to Server
				DatagramPacket sendPacket = new DatagramPacket(
					byteOutputStream.toByteArray(),
					byteOutputStream.toByteArray().length, IPAddress, PORT);
				byteOutputStream.flush();
				byteOutputStream.close();

				clientSocket.send(sendPacket);

				// Wait for Datagram from Server
				DatagramPacket receivePacket = new DatagramPacket(receiveData,
						receiveData.length);
				try {
					clientSocket.receive(receivePacket);
				} catch (SocketTimeoutException e) {
					// the reply was lost: send the time again
					continue;
				}

				// Calculate and Save timeDifference in MS
				ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
					receivePacket.getData());
				DataInputStream dataInputStream = new DataInputStream(
					byteInputStream);
				// Example: a local clock of 10,000 and a reply of 9,400 give timeDifference 600,
				// so getSyncedTime then returns local time minus 600.
				timeDifference = System.currentTimeMillis()
						- dataInputStream.readLong();
				// Stored and printed only; nothing else in this class reads it.
				tripTime = dataInputStream.readLong();

				System.out.println(timeDifference);
				System.out.println("The other timedifference" + tripTime);

				// Wait before next try
				try {
					// An interrupt from stop ends this sleep early, and the loop then exits
					// because stop has already cleared isRunning.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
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

	public long getSyncedTime() {
		return System.currentTimeMillis() - timeDifference;
	}

}
