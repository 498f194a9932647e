/*
 * ShareClient calls this only with payloads whose digest matched.
 */
package ch.papers.communication;

public interface ShareListener {
	void onShare(String payload);
}
