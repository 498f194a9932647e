/*
 * Runs a subclass's startClient on a worker thread, and the subclass loop reads the isRunning flag
 * to know when to quit. A Java Thread can be started only once, so start builds a fresh thread
 * around the same runnable when the old one has already run. stop clears the flag, interrupts the
 * worker and waits for it to end, and restart chains stop and start.
 */
package ch.papers.communication;

public abstract class Client {

	protected ConnectListener connectListener;
	private Runnable clientRunnable = new Runnable() {
		public void run() {
			startClient();
		}

	};
	protected volatile boolean isRunning;
	protected String host;
	protected int port;

	private Thread workerThread;

	public boolean isRunning() {
		return isRunning;
	}

	public Client(String host, int port) {
		this.host = host;
		this.port = port;
		workerThread = new Thread(clientRunnable);

	}

	public void start() {
		System.out.println(workerThread.getState().toString());

		if (workerThread.getState() != Thread.State.NEW) {
			workerThread = new Thread(clientRunnable);
		}
		isRunning = true;
		workerThread.start();

	}

	public void stop() {
		isRunning = false;
		workerThread.interrupt();
		// wait until the worker thread has terminated, unless the worker itself stops
		while (workerThread.isAlive() && workerThread != Thread.currentThread()) {
		}

	}

	public void restart() {
		if (isRunning) {
			stop();
		}

		if (!isRunning) {
			start();
		}
	}

	// getter

	public String getHost() {
		return host;
	}

	protected abstract void startClient();

}
