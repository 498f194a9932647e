/*
 * Accepts TCP clients on port 1337 and keeps their sockets until share sends each of them one
 * message. A message is the MD5 hex digest of the payload followed by the payload, both written
 * with writeUTF. The socket is then closed, so each accepted connection receives at most one
 * share. The accept loop polls with a short timeout so that a cleared isRunning flag is noticed.
 */
package ch.papers.communication;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareServer extends Server {

	public static final int PORT = 1337;
	private static final int SO_TIMEOUT = 100;
	private ServerSocket server;
	/**
	 * Copy-on-write, so share and stopServer can iterate over the sockets while the accept thread
	 * adds new ones.
	 */
	private List<Socket> clientSockets = new CopyOnWriteArrayList<Socket>();

	public ShareServer() {
		super(PORT);
	}

	public void share(String JSONpayload) {
		List<Socket> removalClientSockets = new ArrayList<Socket>();

		String md5 = "";
		
		try {
			md5 = NetUtils.calcMD5(JSONpayload);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		for (Socket client : clientSockets) {
			try {
				System.out.println("Sending share to"
						+ client.getInetAddress().getHostAddress());
				DataOutputStream socketOutput = new DataOutputStream(
					client.getOutputStream());
				socketOutput.writeUTF(md5);
				socketOutput.writeUTF(JSONpayload);
				socketOutput.close();
				client.close();
				removalClientSockets.add(client);
			} catch (IOException e) {
				removalClientSockets.add(client);
			} finally {
				removalClientSockets.add(client);
			}
		}

		// Every socket that was tried is dropped afterwards, whether sending succeeded or failed.
		for (Socket client : removalClientSockets) {
			clientSockets.remove(client);
		}

	}

	@Override
	protected void startServer() {
		try {
			server = new ServerSocket(PORT);
			// Accept gives up every 100 ms so the loop rechecks isRunning; the
			// SocketTimeoutException this raises lands in the empty catch below.
			server.setSoTimeout(SO_TIMEOUT);
			System.out.println("listening on " + PORT);
		} catch (IOException e) {
			System.out.println("Could not listen on port " + PORT);
			return;
		}

		while (isRunning) {
			Socket clientSocket;

			try {
				clientSocket = server.accept();
				clientSockets.add(clientSocket);
				if (connectListener != null) {
					connectListener.onConnect(clientSocket.toString());
				}

			} catch (IOException e) {

			}
		}

		try {
			server.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void stopServer() {
		for (Socket client : clientSockets) {
			try {
				client.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		clientSockets.clear();
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
