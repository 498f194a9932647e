/*
 * Receives each responding address from a scan, or a single call when none answered.
 */
package ch.papers.communication;

public interface OnScanResultListener{
	void onScanResult(String ip);
	
	void onNoHostFound();
}
