/*
 * Mutable holder for a dialog outcome code; the no-argument constructor leaves iResult at 0, which
 * equals DialogEvent.YES.
 */
package dialogs;

public class DialogResultData {

	public DialogResultData() {
		
	}

	public DialogResultData(int iResult) {
		this.iResult = iResult;
	}

	public int iResult;
}
