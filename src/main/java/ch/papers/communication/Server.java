/*
 * Base for servers whose loop runs on a worker thread: start makes a new thread when the old one
 * has already run, sets isRunning and runs the subclass's startServer. stop clears the flag and
 * calls stopServer on the caller's thread without waiting for the worker, and restart chains stop
 * and start.
 */
package ch.papers.communication;

public abstract class Server {

	protected volatile boolean isRunning;
	protected ConnectListener connectListener;
	private Runnable serverRunnable = new Runnable() {

		public void run() {
			startServer();
		}
	};
	protected int port;

	private Thread workerThread;

	public boolean isRunning() {
		return isRunning;
	}

	public Server(int port) {

		this.port = port;

		workerThread = new Thread(serverRunnable);

	}

	public void start() {
		if (workerThread.getState() != Thread.State.NEW) {
			workerThread = new Thread(serverRunnable);

		}
		isRunning = true;
		workerThread.start();

	}

	public void stop() {
		isRunning = false;
		stopServer();
	}

	public void restart() {
		if (isRunning) {
			stop();
		}

		if (!isRunning) {
			start();
		}
	}

	public void setConnectListener(ConnectListener listener) {
		this.connectListener = listener;
	}

	protected abstract void startServer();

	protected abstract void stopServer();

}
