/*
 * Connects over TCP to port 1337 on the host and reads pairs of UTF strings, an MD5 hex digest
 * followed by a payload. Each payload whose digest matches is handed to the ShareListener.
 */
package ch.papers.communication;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;

public class ShareClient extends Client {

	private Socket socket;
	private static final int PORT = 1337;
	private static final int SO_TIMEOUT = 1000;
	private ShareListener shareListener;

	public ShareClient(String host, ShareListener shareListener) {
		super(host, PORT);
		this.shareListener = shareListener;
	}

	@Override
	protected void startClient() {
		try {
			socket = new Socket(host, PORT);
			String md5;
			String payload;
			while (isRunning) {
				DataInputStream socketInput = new DataInputStream(
					socket.getInputStream());
				// If the server closes the connection, readUTF throws EOFException, which the
				// IOException handler below treats as the end of this client.
				md5 = socketInput.readUTF();
				payload = socketInput.readUTF();

				System.out.println("MD5: " + md5);
				System.out.println("Payload: " + payload);

				try {
					System.out.println("Calc MD5: " + NetUtils.calcMD5(payload));
					if (md5.equals(NetUtils.calcMD5(payload))) {
						shareListener.onShare(payload);
					} else {
						// A mismatch restarts from the worker thread itself: stop closes the
						// socket without waiting on its own thread, and start launches a new
						// thread that reconnects.
						restart();
						return;
					}
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}

		} catch (UnknownHostException e) {
			isRunning = false;
			System.out.println("Unknown host: " + host);
		} catch (IOException e) {
			isRunning = false;
			System.out.println("No I/O");
			stop();
		}
	}

	@Override
	public void stop() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.stop();
	}

}
