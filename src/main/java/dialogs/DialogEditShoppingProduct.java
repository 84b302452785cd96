/*
 * Edits a shopping product whose description is stored as an amount and a kind name from
 * R.array.strProductsKind, joined by one space. showDialog splits that description into an amount
 * field and a kind spinner. OK, Cancel and the optional delete button each join them back the same
 * way and pass the result, the name and a SensibleDatasEvent code to the registered listener. The
 * dialog is not cancelable, so one of these three buttons must close it.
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
import android.widget.Spinner;

import veldetra.common.SCInt;
import veldetra.manageHomeFree.R;

public class DialogEditShoppingProduct implements SensibleDatasEvent {

	/**
	 * Single listener; a later addFileEvent replaces it, and while it is null, results are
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
		View vProduct = layIn.inflate(R.layout.dialog_shopping_edit_product, null);
		final EditText txtName = vProduct.findViewById(R.id.txtName);
		final EditText txtDescription = vProduct.findViewById(R.id.txtDescription);
		final Spinner coKind = vProduct.findViewById(R.id.coKind);
		txtName.setText(strName);

		// The spinner position indexes this array both when preselecting a kind and when
		// rebuilding the description.
		final String[] strKind = vProduct.getResources().getStringArray(R.array.strProductsKind);

		// Only the first two space-separated tokens are read: "3 X" gives amount 3 and kind X. A
		// description with a single token, including the empty string, goes to the else branch,
		// which clears the amount and selects the first kind.
		String[] strSplitt = strDescription.split(" ");
		if (strSplitt.length>1) {
			// A negative result from SCInt.checkIntValues is shown as 1, and any other result is
			// shown unchanged.
			int iAmount = SCInt.checkIntValues(strSplitt[0]);
			if (iAmount < 0) {
				txtDescription.setText("1");
			} else {
				txtDescription.setText(String.valueOf(iAmount));
			}
			// Exact string comparison; if no kind matches, the spinner keeps its default
			// selection.
			for (int i = 0; i < strKind.length; i++) {
				if (strKind[i].equals(strSplitt[1])) {
					coKind.setSelection(i);
				}
			}
		} else {
			txtDescription.setText("");
			coKind.setSelection(0);
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(R.string.strToDoEditProject);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Rebuilds the description as amount, one space and the selected kind
						// name, so a later showDialog can split it again; an empty amount field
						// gives a string that starts with a space.
						String strDescription = txtDescription.getText().toString()+" "+strKind[coKind.getSelectedItemPosition()];
						dialog.cancel();
						dialogFinish(txtName.getText().toString(), strDescription, SensibleDatasEvent.YES);
					}
				})
				.setNegativeButton(mActivity.getString(R.string.strDlgCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel still reports the edited values; listeners distinguish the cases
						// only by iResult.
						String strDescription = txtDescription.getText().toString()+" "+strKind[coKind.getSelectedItemPosition()];
						dialog.cancel();
						dialogFinish(txtName.getText().toString(), strDescription, SensibleDatasEvent.CANCEL);
					}
				});
		alertDialogBuilder.setView(vProduct);

		// The dialog is created before the delete button is wired because the delete handler needs
		// this reference to close it.
		final AlertDialog alertDialog = alertDialogBuilder.create();

		final ImageButton cmdDelete = vProduct.findViewById(R.id.cmdDelete);
		// INVISIBLE hides the button but keeps its space in the layout.
		if (!bDeleteEnable) {
			cmdDelete.setVisibility(View.INVISIBLE);
		} else {
			cmdDelete.setVisibility(View.VISIBLE);
		}
		// Delete is a view inside the layout, not a dialog button, so it closes the dialog itself
		// before reporting DELETE.
		cmdDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strDescription = txtDescription.getText().toString()+" "+strKind[coKind.getSelectedItemPosition()];
				alertDialog.cancel();
				dialogFinish(txtName.getText().toString(), strDescription, SensibleDatasEvent.DELETE);
			}
		});

		alertDialog.show();
	}

	/**
	 * Forwards to the listener only when one is registered.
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
