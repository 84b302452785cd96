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

import dialogs.CalendarDialog;
import dialogs.CalendarEvent;

import org.w3c.dom.Element;

import veldetra.common.SCCalendar;

/**
 * <h1>Activity with view for adding an element
 * with kind ToDo.</h1>
 * <p>
 * This activity shows the edit views to write the description of the to do item,
 * to set the end date with a calendar for getting a comfortable date. 
 * The flag changed will be set to true.
 * </p>
 */
@SuppressLint("DefaultLocale")
public class ToDoAddItemActivity extends Activity {
		
	//============================================================
	// VARIABLES dynamic
	//============================================================
	/***
	 * Element to save to do node in XML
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
		setContentView(R.layout.todo_add_item);
		
		// Setting action view menu
		LayoutInflater minflater = LayoutInflater.from(this);
		mActionView = minflater.inflate(R.layout.menu_ok_help, null);
		final ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		
		final EditText txtDescription = (EditText) findViewById(R.id.txtDescription);
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		final TextView txtDate = (TextView) findViewById(R.id.txtDate);
		ImageButton cmdOpenCalendar = (ImageButton) findViewById(R.id.cmdOpenCalendar);
		
		// Title
		TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strAddItemToDo));
		
		// Help button
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPopUpHelp(v);
				}
			});
		
		// Set values
		txtDate.setText(SCCalendar.getDateTodayLong());
		
		// Add
		cmdOK.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing is added unless a document is loaded and a target element set.
					if ((ApplDatas.docAct != null) && (elAct != null)) {
						// Get last ToDo ID
						int iLastItemID = XMLData.getItemIDLast(ApplDatas.docAct.getDocumentElement());
						
						// Increase idLastItem and set idLast
						iLastItemID++;
						// The stored last ID is raised and written back before the node is built,
						// so the next add gets a higher ID. Example: last ID 12 gives this node ID
						// 12 + 1 = 13, and 13 is stored as the last ID.
						XMLData.setItemIDLast(ApplDatas.docAct.getDocumentElement(), iLastItemID);
						
						// Creating node
		  				Element elNew = ApplDatas.docAct.createElement("node");
		  	  			
						XMLData.setDescription(elNew, txtDescription.getText().toString());
		  	  			XMLData.setChanged(elNew, SCCalendar.getDayTimeToString());
						// Kind 1 is used for to-do items here, while projects use kind 0.
						XMLData.setKind(elNew, ToDoDatas.I_ITEM);
		  	  			XMLData.setIDItem(elNew, iLastItemID);
						// The main ID is copied from the document root, so the node belongs to the
						// open list.
						XMLData.setIDMain(elNew, XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()));
						// A new item starts at 0 percent.
						XMLData.setPercent(elNew, 0);
						// The end date is read from the label, which starts as today's long date
						// and is replaced by the calendar choice.
						XMLData.setEndDate(elNew, txtDate.getText().toString());

						// Add element to document
						elAct.appendChild(elNew);

						// elAct must be set by the caller before OK is pressed, because the new
						// node is appended to it as its last child.
						ToDoViewActivity.bChanged = true;
						
						ToDoViewActivity mToDoActivity = new ToDoViewActivity();
						ToDoViewActivity.bChanged = true;
						mToDoActivity.init(iLastItemID);
						
						// Quit activity
						finish();
					}
				}
			});
		
		cmdOpenCalendar.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				        final CalendarDialog mCalendarDialog = new CalendarDialog();
				        mCalendarDialog.addSetDateEvent(
				                new CalendarEvent() {
									@Override
									public void onGetResult(String strYear, String strMonth, String strDayOfMonth) {
										// The calendar parts are passed as day, month, year and
										// joined with ".".
										txtDate.setText(
												SCCalendar.getDateFilledWithZero(
														strDayOfMonth, strMonth, strYear, "."));
									}
				                  });
				        mCalendarDialog.showCalendar(ToDoAddItemActivity.this);
					}
				});
		// The path is shown for the element the item will go into.
		setLblPath();
        
	}

	/***
	 * Shows the path of the element to add the item into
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
		View convertView = minflater.inflate(R.layout.help_todo_item_add, null);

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
			// The popup is placed just below the action bar view, at its top plus its height.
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
