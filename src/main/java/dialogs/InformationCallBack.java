/*
 * Shows a message with one OK button and, when OK is pressed, reports a DialogResultData with YES
 * to the registered DialogEvent listener, so callers can continue after the user acknowledges it.
 * The dialog is not cancelable, so OK is the only way to close it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import veldetra.manageHomeFree.R;

public class InformationCallBack implements DialogEvent {

	/**
	 * Single listener; addDialogEvent replaces it, and while it is null, the acknowledgement is
	 * not reported.
	 */
	public DialogEvent mDialogEvent;

	public void addDialogEvent(DialogEvent event) {
		mDialogEvent = event;
	}

	public void showInformation(Activity mActivity, String strTitle, String strMessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(strTitle);
		alertDialogBuilder.setMessage(strMessage).setCancelable(false)
		.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The listener is notified before the dialog is asked to close.
				dialogFinish( new DialogResultData(YES));
				dialog.cancel();
			}
		});
	 		
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	 }

		public void dialogFinish(DialogResultData daResult) {
			if (mDialogEvent != null) {
				mDialogEvent.onGetResult(daResult);
			}
		}

	@Override
	public void onGetResult(DialogResultData daResult) {
		
	}
}
