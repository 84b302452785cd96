package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.Permission;
import data.XMLData;

import dialogs.Information;

import file.FileRoutines;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <h1>Activity with edit views for adding a new
 * to do list</h1>
 * <p>
 * This activity shows the edit view for ToDoLists and it writes a new document into
 * the directory for ToDo. The listener for the OK button creates a new empty list, adds 
 * the name and description for this and updates the lists activity.
 * </p>
 */
@SuppressLint("DefaultLocale")
public class ToDoAddListActivity extends Activity {
		
	//============================================================
	// VARIABLES without GUI
	//============================================================
	/***
	 * View for menu
	 */
	private View mActionView;
	
	//============================================================
	// LIFECYCLE
	//============================================================
	/***
	 * Starts all operations if activity is created
	 * 1. checks Permissions
	 * 2. creates activity from xml-layout
	 * 3. set title depending language
	 * 4. init
	 * @return none
	 ***/
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_add_list);
		
		// Setting action view menu
		LayoutInflater minflater = LayoutInflater.from(this);
		mActionView = minflater.inflate(R.layout.menu_ok_help, null);
		final ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		
		final EditText txtName = (EditText) findViewById(R.id.txtName);
		final EditText txtDescription = (EditText) findViewById(R.id.txtDescription);
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		
		// Title
		TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strAddToDoList));
		
		// Help button
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPopUpHelp(v);
				}
			});

		// The name and description are stored exactly as typed, including empty text.
		cmdOK.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Creates new todo list
					Document docNew = XMLData.createNewToDoDocument();
					
					// The name and description are kept on the root element of the new document.
					Element elNew = docNew.getDocumentElement();
					XMLData.setName(elNew, txtName.getText().toString());
					XMLData.setDescription(elNew, txtDescription.getText().toString());
	
					// Save document
	    			if (FileRoutines.saveDocumentW3C(docNew, FileRoutines.fPath.getPath() + "/" + 
	    					"todo/data" + "/" +
	    					String.valueOf(XMLData.getIDMain(docNew.getDocumentElement())) + ".xml") == false) {
	    				// Showing message
	    				Information.showInformation(ToDoAddListActivity.this, 
	    					getResources().getString(R.string.strMsgTitleError), 
	    					getResources().getString(R.string.strMsgSaveError));
	    			}
	    			
	    			FileRoutines.checkHomeToDoDataFiles();
	    			
					ToDoListsActivity mToDoListsActivity = new ToDoListsActivity();
					mToDoListsActivity.init();
					
					// The activity closes even after a failed save. The error message was opened
					// with this activity as its context.
					finish();
				}
			});

	}
	
	//============================================================
	// MENU 
	//============================================================
	/***
	 * Init the popup windows with the help text
	 * @param vMenuButton: View, which button was touched
	 * @return none
	 ***/
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		 // Load help layout
		LayoutInflater minflater = LayoutInflater.from(this);
		View convertView = minflater.inflate(R.layout.help_todo_list_add, null);

		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The help popup is placed just below the action bar view: y = top + height of the
			// view.
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, 
					iLocActionView[1] + mActionView.getHeight());
		}

		cmdClose.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopup.dismiss();
				}
			});
	}

}
