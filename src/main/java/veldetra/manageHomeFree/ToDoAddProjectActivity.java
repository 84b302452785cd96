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

import data.ApplDatas;
import data.Permission;
import data.ToDoDatas;
import data.XMLData;

import org.w3c.dom.Element;

import veldetra.common.SCCalendar;

/**
 * <h1>Activity for adding a new element 
 * in the kind ToDo with project.</h1>
 * <p>
 * This activity shows the edit views to write the details of a new element in
 * a ToDo list. Kind of item in this case is project. So the user can write the name
 * and the description of the project and save it.
 * </p>
 */
@SuppressLint("DefaultLocale")
public class ToDoAddProjectActivity extends Activity {
		
	//============================================================
	// VARIABLES dynamic
	//============================================================
	/***
	 * Element to add folder into
	 */
	public static Element elAct;
	
	//============================================================
	// VARIABLES without GUI
	//============================================================
	/***
	 * View to show menu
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
		setContentView(R.layout.todo_add_project);
		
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
		lblTitle.setText(getResources().getString(R.string.strAddProject));
		
		// Help button
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPopUpHelp(v);
				}
			});
		
		cmdOK.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is added unless a document is loaded and a target element set.
					if ((ApplDatas.docAct != null) && (elAct != null)) {
						// Get last item ID
						int iLastItemID = XMLData.getItemIDLast(ApplDatas.docAct.getDocumentElement());
						// increase idLast and set idLast
						iLastItemID++;
						// The last ID is raised and written back before the node is built.
						// Example: last ID 4 gives this project ID 5, and 5 is stored as the last
						// ID.
						XMLData.setItemIDLast(ApplDatas.docAct.getDocumentElement(), iLastItemID);
						
						// Creating node
		  				Element elNew = ApplDatas.docAct.createElement("node");
		  	  			
						XMLData.setName(elNew, txtName.getText().toString());
						XMLData.setDescription(elNew, txtDescription.getText().toString());
		  	  			XMLData.setChanged(elNew, SCCalendar.getDayTimeToString());
						// Kind 0 is used for projects, while to-do items use kind 1.
						XMLData.setKind(elNew, ToDoDatas.I_PROJECT);
		  	  			XMLData.setIDItem(elNew, iLastItemID);
						// The main ID is copied from the document root, so the project belongs to
						// the open list.
						XMLData.setIDMain(elNew, XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()));

						// Add element to document
						elAct.appendChild(elNew);

						// elAct must be set by the caller, because the project is appended to it
						// as its last child.
						ToDoViewActivity mToDoActivity = new ToDoViewActivity();
						ToDoViewActivity.bChanged = true;
						// Unlike adding an item, the view is refreshed with -1 instead of the new
						// node's ID.
						mToDoActivity.init(-1);
						// Quit activity
						finish();
					}
				}
			});

		setLblPath();
	
	}

	/***
	 * Shows the path of the element to add the project into
	 * @return none
	 ***/
	private void setLblPath() {
		TextView lblPath = (TextView) findViewById(R.id.lblPath);
		// "NO" is shown when no target element was set.
		if (elAct == null) lblPath.setText("NO");
		else lblPath.setText(XMLData.getParentPath(elAct));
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
		View convertView = minflater.inflate(R.layout.help_todo_folder_add, null);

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
