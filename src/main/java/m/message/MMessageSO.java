/*
 * Sends every message given to the MMessage show hook straight to standard output.
 */
package m.message;

public class MMessageSO extends MMessage {
	
	public MMessageSO() {
		super();
	}
	
	@Override
	protected void show(String message) {
		System.out.println(message);
	}
	
}
