/*
 * Thrown by scanSubnetForHost when no address in the subnet answered.
 */
package ch.papers.communication;

public class NoHostFoundException extends Exception {

	public NoHostFoundException() {
		super("No host found");
	}
}
