/*
 * Sync listener that only prints the current time on each sync.
 */
package ch.papers.communication;

public class DummySyncer implements SyncListener {
	
	@Override
	public void onSync() {
		System.out.println("timestamp: " + System.currentTimeMillis());
	}
}
