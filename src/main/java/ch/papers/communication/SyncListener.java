/*
 * Callback for a sync signal; SyncServer also implements it to broadcast one.
 */
package ch.papers.communication;

public interface SyncListener {

	void onSync();
}
