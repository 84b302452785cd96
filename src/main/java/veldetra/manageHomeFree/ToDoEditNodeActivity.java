package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import data.ApplDatas;
import data.Permission;
import data.XMLData;

import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;

import org.w3c.dom.Element;

@SuppressLint("DefaultLocale")
public class ToDoEditNodeActivity extends Activity {
	/**
	 * Node to edit, set by the caller before start; the null check below tests ApplDatas.docAct,
	 * not this field.
	 */
	public static Element elAct;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.todo_edit_node);
		
		// finish does not end onCreate, so all setup stays in the else branch.
		if (ApplDatas.docAct == null)
			this.finish();
		else {
			// Held in a local here, since nothing outside onCreate reads it.
			final View mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_delete_help, null);

			final ActionBar actBar = this.getActionBar();
			actBar.setDisplayShowHomeEnabled(false);
			actBar.setDisplayShowTitleEnabled(false);
			actBar.setCustomView(mActionView);
			actBar.setDisplayShowCustomEnabled(true);
			
			final EditText txtName = (EditText) this.findViewById(R.id.txtName);
			final EditText txtDescription = (EditText) this.findViewById(R.id.txtDescription);
			final ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
			final ImageButton cmdDelete = (ImageButton) mActionView.findViewById(R.id.cmdDelete);
			final TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
			lblTitle.setText(this.getResources().getString(R.string.strEditToDoNode));
			
			txtName.setText(XMLData.getName(elAct));
			txtDescription.setText(XMLData.getDescription(elAct));

			///
			/// Click on Save Button
			///
			cmdOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Edits the element in place; no file is written, and the change flag is set
					// before init runs.
					XMLData.setName(elAct, txtName.getText().toString());
					XMLData.setDescription(elAct, txtDescription.getText().toString());
					ToDoViewActivity.bChanged = true;
					final ToDoViewActivity mToDoActivity = new ToDoViewActivity();
					mToDoActivity.init(-1);
					ToDoEditNodeActivity.this.finish();
				}
			});

			///
			/// Click on Delete Button
			///
			cmdDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogYesNo mDialogYesNo = new DialogYesNo();
					mDialogYesNo.showYesNoDialog(ToDoEditNodeActivity.this, 
							ToDoEditNodeActivity.this.getResources().getString(R.string.strMsgTitleInformation), 
							ToDoEditNodeActivity.this.getResources().getString(R.string.strMsgDeleteEntry));
					mDialogYesNo.addFileEvent(new DialogEvent() {
						@Override
						public void onGetResult(DialogResultData daResult) {
							// A NO answer keeps this screen open; only YES removes the node,
							// together with all its children, from its parent.
							if (daResult.iResult == DialogEvent.YES) {
								Element elParent = (Element)elAct.getParentNode();
								elParent.removeChild(elAct);
								ToDoViewActivity.bChanged = true;
								final ToDoViewActivity mToDoActivity = new ToDoViewActivity();
								mToDoActivity.init(-1);
								ToDoEditNodeActivity.this.finish();
							}
						}
					});
				}
			});
		}
	}	
	
}
