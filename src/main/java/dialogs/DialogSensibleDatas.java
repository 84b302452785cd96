/*
 * Collects one or two text inputs through modal dialogs and passes them, with YES or CANCEL, to
 * the registered SensibleDatasEvent listener. showInputSensibleDatasFirst uses a two-field layout.
 * showInputSensibleDatas uses a one-field layout whose label is strMessage and whose second value
 * is always empty. showInputSensibleDatasOld builds its fields in code and shows the second field
 * only when bFirst is true. In each handler, dialogFinish runs before the dialog is asked to
 * close, so the listener is called while the dialog is still showing.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import veldetra.manageHomeFree.R;

public class DialogSensibleDatas implements SensibleDatasEvent {

	/**
	 * Single listener, replaced by each addFileEvent call; results are dropped while it is null.
	 */
	public SensibleDatasEvent mDialogEvent;

	public void addFileEvent(SensibleDatasEvent event) {
		mDialogEvent = event;
	}

	@SuppressLint("InflateParams")
	public void showInputSensibleDatasFirst(Activity mActivity, String strTitle, String strMessage) {

		LinearLayout linLay = new LinearLayout(mActivity);
		linLay.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layIn = LayoutInflater.from(mActivity);
		View vSensible = layIn.inflate(R.layout.dialog_sensible_datas_first, null);
		final EditText txtFirst = vSensible.findViewById(R.id.txtFirstInputKey);
		final EditText txtSecond = vSensible.findViewById(R.id.txtSecondInputKey);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(strTitle);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The listener is notified before cancel() is called, unlike the edit
						// dialogs, which close first.
						dialogFinish( txtFirst.getText().toString(), txtSecond.getText().toString(), SensibleDatasEvent.YES);
						dialog.cancel();
					}
				})
				.setNegativeButton(mActivity.getString(R.string.strDlgCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel still passes both texts as typed; only iResult marks them as
						// unconfirmed.
						dialogFinish( txtFirst.getText().toString(), txtSecond.getText().toString(), SensibleDatasEvent.CANCEL);
						dialog.cancel();
					}
				});
		alertDialogBuilder.setView(vSensible);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@SuppressLint("InflateParams")
	public void showInputSensibleDatas(Activity mActivity, String strTitle, String strMessage) {

		LinearLayout linLay = new LinearLayout(mActivity);
		linLay.setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layIn = LayoutInflater.from(mActivity);
		View vSensible = layIn.inflate(R.layout.dialog_sensible_datas, null);
		final EditText txtFirst = vSensible.findViewById(R.id.txtFirstInputKey);
		TextView lblFirstInputKey = vSensible.findViewById(R.id.lblFirstInputKey);
		lblFirstInputKey.setText(strMessage);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(strTitle);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Passing "" keeps the same three-argument shape as the two-field dialog,
						// so a listener can be shared.
						dialogFinish( txtFirst.getText().toString(), "", SensibleDatasEvent.YES);
						dialog.cancel();
					}
				})
				.setNegativeButton(mActivity.getString(R.string.strDlgCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialogFinish( txtFirst.getText().toString(), "", SensibleDatasEvent.CANCEL);
						dialog.cancel();
					}
				});
		alertDialogBuilder.setView(vSensible);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	
	/**
	 * Builds the same form in code instead of from a layout. When bFirst is false, txtSecond is
	 * created but never added, and the handlers still report its text, which is the empty text of
	 * a new EditText.
	 */
	public void showInputSensibleDatasOld(Activity mActivity, String strTitle, String strMessage, boolean bFirst) {

		LinearLayout linLay = new LinearLayout(mActivity);
		linLay.setOrientation(LinearLayout.VERTICAL);

		TextView lblFirst = new TextView(mActivity);
		lblFirst.setText(R.string.strFirstInputSensibleDatas);

		final EditText txtFirst = new EditText(mActivity);
		txtFirst.setId(0);
		txtFirst.setInputType(InputType.TYPE_CLASS_TEXT);
		// The password variation masks typed characters in this field.
		txtFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// setWidth takes pixels, so the field width does not scale with screen density.
		txtFirst.setWidth(300);
		// The first field gets input focus when the dialog opens.
		txtFirst.requestFocus();

		TextView lblSecond = new TextView(mActivity);
		lblSecond.setText(R.string.strSecondInputSensibleDatas);

		final EditText txtSecond = new EditText(mActivity);
		txtSecond.setId(2);
		txtSecond.setWidth(300);
		txtSecond.setInputType(InputType.TYPE_CLASS_TEXT);
		txtSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		linLay.addView(lblFirst);
		linLay.addView(txtFirst);

		// bFirst selects the two-field form; otherwise only the first label and field are shown.
		if (bFirst) {
			linLay.addView(lblSecond);
			linLay.addView(txtSecond);
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setTitle(strTitle);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(mActivity.getString(R.string.cmdOK), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialogFinish( txtFirst.getText().toString(), txtSecond.getText().toString(), SensibleDatasEvent.YES);
						dialog.cancel();
					}
				})
				.setNegativeButton(mActivity.getString(R.string.strDlgCancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialogFinish( txtFirst.getText().toString(), txtSecond.getText().toString(), SensibleDatasEvent.CANCEL);
						dialog.cancel();
					}
				});
		// The dialog content is the code-built linLay, not an inflated layout.
		alertDialogBuilder.setView(linLay);

		AlertDialog alertDialog = alertDialogBuilder.create();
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
