/*
 * Edits a project's name and free-text description, both prefilled. Reports the edited texts to
 * the one registered SensibleDatasEvent listener with YES for OK, CANCEL for Cancel or DELETE for
 * the optional delete button. Each handler asks the dialog to close before calling dialogFinish.
 * Because the dialog is not cancelable, the back key never ends it without a result.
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

public class DialogEditShoppingProject implements SensibleDatasEvent {

	/**
	 * Single listener; later addFileEvent calls replace it, and while it is null, results are
	 * discarded.
	 */
	public SensibleDatasEvent mDialogEvent;

	public void addFileEvent(SensibleDatasEvent event) {
		mDialogEvent = event;
	}

	@SuppressLint("InflateParams")
	public void showDialog(Activity mActivity, String strName, String strDescription, final boolean bDeleteEnable) {

		LinearLayout linLay = new LinearLayout(mActivity);
		linLay.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layIn = LayoutInflater.from(mActivity);
		View vProject = layIn.inflate(R.layout.dialog_shopping_edit_project, null);
		final EditText txtName = vProject.findViewById(R.id.txtName);
		final EditText txtDescription = vProject.findViewById(R.id.txtDescription);
		txtName.setText(strName);
		// The description is shown unchanged, unlike the product dialog, which splits it into
		// amount and kind.
		txtDescription.setText(strDescription);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.strToDoEditProject);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						dialogFinish(txtName.getText().toString(), txtDescription.getText().toString(), SensibleDatasEvent.YES);
					}
				})
				.setNegativeButton(mActivity.getString(R.string.strDlgCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// Cancel also reports the current field texts, not the original arguments.
						dialogFinish(txtName.getText().toString(), txtDescription.getText().toString(), SensibleDatasEvent.CANCEL);
					}
				});
		alertDialogBuilder.setView(vProject);

		// Created before the delete button is wired so that its click handler can close the
		// dialog.
		final AlertDialog alertDialog = alertDialogBuilder.create();

		final ImageButton cmdDelete = vProject.findViewById(R.id.cmdDelete);
		// When deletion is disabled, the button stays in the layout but is not shown.
		if (!bDeleteEnable) {
			cmdDelete.setVisibility(View.INVISIBLE);
		} else {
			cmdDelete.setVisibility(View.VISIBLE);
		}
		cmdDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
				dialogFinish(txtName.getText().toString(), txtDescription.getText().toString(), SensibleDatasEvent.DELETE);
			}
		});

		alertDialog.show();
	}

	/**
	 * The result is delivered only if a listener has been registered.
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
