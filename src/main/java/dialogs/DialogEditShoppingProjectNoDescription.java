/*
 * Edits only a project's name, with the same OK, Cancel and optional delete flow as the two-field
 * project dialog. The second result string is always empty, so a listener written for the
 * two-field dialogs can receive these results unchanged. Results reach the single registered
 * SensibleDatasEvent listener after the dialog is asked to close.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import veldetra.manageHomeFree.R;

public class DialogEditShoppingProjectNoDescription implements SensibleDatasEvent {

	/**
	 * Single listener; replaced by each addFileEvent call, and results are dropped while it is
	 * null.
	 */
	public SensibleDatasEvent mDialogEvent;

	public void addFileEvent(SensibleDatasEvent event) {
		mDialogEvent = event;
	}

	@SuppressLint("InflateParams")
	public void showDialog(Activity mActivity, String strName, final boolean bDeleteEnable) {

		LinearLayout linLay = new LinearLayout(mActivity);
		linLay.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layIn = LayoutInflater.from(mActivity);
		View vProject = layIn.inflate(R.layout.dialog_shopping_edit_project_no_description, null);
		final EditText txtName = vProject.findViewById(R.id.txtName);
		txtName.setText(strName);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.strToDoEditProject);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The second argument is always the empty string; only the name and the
						// code carry information.
						dialogFinish(txtName.getText().toString(), "", SensibleDatasEvent.YES);
					}
				})
				.setNegativeButton(mActivity.getString(R.string.strDlgCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						dialogFinish(txtName.getText().toString(), "", SensibleDatasEvent.CANCEL);
					}
				});
		alertDialogBuilder.setView(vProject);

		// The reference is kept so the delete button's handler, which is not a dialog button, can
		// close the dialog.
		final AlertDialog alertDialog = alertDialogBuilder.create();
		final ImageButton cmdDelete = vProject.findViewById(R.id.cmdDelete);
		// With bDeleteEnable false, the button becomes INVISIBLE and keeps its space in the
		// layout.
		if (!bDeleteEnable) {
			cmdDelete.setVisibility(View.INVISIBLE);
		} else {
			cmdDelete.setVisibility(View.VISIBLE);
		}
		cmdDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
				dialogFinish(txtName.getText().toString(), "", SensibleDatasEvent.DELETE);
			}
		});

		alertDialog.show();
	}

	/**
	 * Forwards only when a listener has been registered.
	 */
	public void dialogFinish(String strFirst, String strSecond, int iResult) {
		if (mDialogEvent != null) {
			mDialogEvent.onGetResult(strFirst, strSecond, iResult);
		}
	}

	@Override
	public void onGetResult(String strFirst, String strSecond, int iResult) {
		
	}
}
