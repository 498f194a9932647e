/*
 * Callback told of each new client, as text describing its socket or address.
 */
package ch.papers.communication;

public interface ConnectListener {
	void onConnect(String client);

}
