/*
 * Share listener that prints each payload with a timestamp and keeps the latest one for
 * getPayload.
 */
package ch.papers.communication;

public class DummySharer implements ShareListener{
	
	String payload;
	
	@Override
	public void onShare(String payload) {
		System.out.println("timestamp: " + System.currentTimeMillis());
		System.out.println("payload: " + payload);
		
		this.payload = payload;
	}
	
	public String getPayload(){
		return payload;
	}
}
