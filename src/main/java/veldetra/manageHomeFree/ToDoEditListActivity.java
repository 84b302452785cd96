/*
 * Edits the name and description of one to-do list stored as its own XML file, chosen by the
 * static iIDMain. onCreate loads that file into a DOM document and closes at once if loading
 * fails; otherwise it fills two fields from the root element. Save writes the fields back into the
 * root, saves the document to the same file, refreshes the home data files and the lists screen,
 * and closes. Delete removes the whole file after a yes/no confirmation.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.Permission;
import data.XMLData;

import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;

import file.FileRoutines;

import java.io.File;

import org.w3c.dom.Document;

@SuppressLint("DefaultLocale")
public class ToDoEditListActivity extends Activity {
	public static int iIDMain;
	/**
	 * Set only when the document loads, so the help popup that reads it can only be reached then.
	 */
	private View mActionView;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.todo_add_list);
		
		final File fAct = new File(FileRoutines.fPath.getPath() + "/" + "todo/data" + "/" + String.valueOf(iIDMain) + ".xml");
		final Document docAct = FileRoutines.openDocumentW3C(fAct);
		// A missing or unreadable file ends the activity; finish does not stop onCreate, which is
		// why all setup sits in the else branch.
		if (docAct == null)
			this.finish();
		else {
			this.mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_delete_help, null);

			final ActionBar actBar = this.getActionBar();
			actBar.setDisplayShowHomeEnabled(false);
			actBar.setDisplayShowTitleEnabled(false);
			actBar.setCustomView(this.mActionView);
			actBar.setDisplayShowCustomEnabled(true);
			
			final EditText txtName = (EditText) this.findViewById(R.id.txtName);
			final EditText txtDescription = (EditText) this.findViewById(R.id.txtDescription);
			final ImageButton cmdOK = (ImageButton) this.mActionView.findViewById(R.id.cmdOK);
			final ImageButton cmdDelete = (ImageButton) this.mActionView.findViewById(R.id.cmdDelete);
			final TextView lblTitle = (TextView) this.mActionView.findViewById(R.id.lblTitle);
			lblTitle.setText(this.getResources().getString(R.string.strEditToDoList));
			
			txtName.setText(XMLData.getName(docAct.getDocumentElement()));
			txtDescription.setText(XMLData.getDescription(docAct.getDocumentElement()));
			
			final ImageButton cmdHelp = (ImageButton) this.mActionView.findViewById(R.id.cmdHelp);
			cmdHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ToDoEditListActivity.this.setPopUpHelp(v);
				}
			});

			///
			/// Click on Save Button
			///
			cmdOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					XMLData.setName(docAct.getDocumentElement(), txtName.getText().toString());
					XMLData.setDescription(docAct.getDocumentElement(), txtDescription.getText().toString());
					ToDoListsActivity.bChanged = true;
					FileRoutines.saveDocumentW3C(docAct, fAct.getPath());
					FileRoutines.checkHomeToDoDataFiles();
					ToDoListsActivity mToDoListsActivity = new ToDoListsActivity();
					mToDoListsActivity.init();
					ToDoEditListActivity.this.finish();
				}
			});

			///
			/// Click on Delete Button
			///
			cmdDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogYesNo mDialogYesNo = new DialogYesNo();
					mDialogYesNo.showYesNoDialog(ToDoEditListActivity.this, 
							ToDoEditListActivity.this.getResources().getString(R.string.strMsgTitleInformation), 
							ToDoEditListActivity.this.getResources().getString(R.string.strMsgDeleteProject));
					mDialogYesNo.addFileEvent(new DialogEvent() {
						@Override
						public void onGetResult(DialogResultData daResult) {
							// Only YES deletes and closes; NO leaves the editor open with the
							// fields as they were.
							if (daResult.iResult == DialogEvent.YES) {
								// Removes the entire list file, not an entry inside it, then
								// refreshes the data files and the lists screen the same way save
								// does.
								fAct.delete();
								FileRoutines.checkHomeToDoDataFiles();
								ToDoListsActivity mToDoListsActivity = new ToDoListsActivity();
								mToDoListsActivity.init();
								ToDoEditListActivity.this.finish();
							}
						}
					});
				}
			});
		}
	}	
	
	
	
	/**
	 * Same popup as the item editor but with the list help layout: placed at the top end, pushed
	 * down by the action view's screen top plus its height, and closed by its close button or a
	 * touch outside.
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		final View convertView = LayoutInflater.from(this).inflate(R.layout.help_todo_list_edit, null);
		final ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		
		final int[] iLocActionView = new int[2];
		this.mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.END | Gravity.TOP, 0, (iLocActionView[1] + this.mActionView.getHeight()));
		}
		cmdClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
	}

}
