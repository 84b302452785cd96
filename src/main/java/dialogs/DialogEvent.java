/*
 * Callback for confirm-style dialogs; YES and NO are the codes stored in iResult.
 */
package dialogs;

public interface DialogEvent {

	int YES = 0;
	int NO = 1;

	abstract void onGetResult(DialogResultData daResult);

}
