/*
 * Asks a yes/no question with a title and message and reports the answer as a DialogResultData
 * carrying YES or NO to the one registered DialogEvent listener. If no listener is set, the answer
 * is dropped. The listener is called before the dialog is asked to close.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import veldetra.manageHomeFree.R;

	public class DialogYesNo implements DialogEvent {

		/**
		 * Single listener; each addFileEvent call replaces the previous one.
		 */
		public DialogEvent mDialogEvent;

		public void addFileEvent(DialogEvent event) {
			mDialogEvent = event;
		}

		public void showYesNoDialog(Activity mActivity, String strTitle, String strMessage) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		 	alertDialogBuilder.setTitle(strTitle);
	 		// The later setCancelable(true) on the same builder takes effect, so the back key can
	 		// close the dialog without any callback.
	 		alertDialogBuilder.setMessage(strMessage).setCancelable(false)
	 		.setPositiveButton(mActivity.getString(R.string.strDlgYes), new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog, int id) {
	 				// A new result object is created for each click, so listeners may keep it.
	 				dialogFinish( new DialogResultData(YES));
	 				dialog.cancel();
	 			}
	 		})
	 		.setCancelable(true)
	 		.setNegativeButton(mActivity.getString(R.string.strDlgNo), new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog, int id) {
	 				dialogFinish( new DialogResultData(NO));
	 				dialog.cancel();
	 			}
	 		});

	 		AlertDialog alertDialog = alertDialogBuilder.create();
	 		alertDialog.show();
	 	}

		/**
		 * Delivers the result only when a listener is registered.
		 */
		public void dialogFinish(DialogResultData daResult) {
			if (mDialogEvent != null) {
				mDialogEvent.onGetResult(daResult);
			}
		}

		@Override
		public void onGetResult(DialogResultData daResult) {
			
		}
	}
