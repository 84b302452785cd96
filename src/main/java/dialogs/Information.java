/*
 * Builds an AlertDialog on the given activity with the caller's title and message and one button
 * labelled from the cmdOK string resource. Because it is not cancelable, Back and taps outside
 * leave it open, and only the button closes it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import veldetra.manageHomeFree.R;

/**
 * Shows a message with one OK button that closes it.
 */
public class Information {

	public static void showInformation(Activity mActivity, String strTitle, String strMessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(strTitle);
		alertDialogBuilder.setMessage(strMessage).setCancelable(false)
		.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
