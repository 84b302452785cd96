/*
 * Lets the user edit the name and value of the XML element held in elAct and of each of its
 * element children, then writes the edits back into those elements. onCreate builds a custom
 * action bar, then setMainItem and setSubItem inflate one edit row per element into linMainItem
 * and linSubItem, storing each element's item id in the row's content description. Each row shows
 * a text field, a number field or a date label with a calendar button, chosen by the element's
 * kind. The OK button reads the rows back, uses the stored ids to find the child elements again,
 * marks DataCollectionViewActivity as changed and finishes, so elAct must be set before the
 * activity starts.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ItemDatas;
import data.Permission;
import data.XMLData;

import dialogs.CalendarDialog;
import dialogs.CalendarEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import veldetra.common.SCCalendar;
import veldetra.common.SCInt;

@SuppressLint("DefaultLocale")
public class DataCollectionEditItemActivity extends Activity {
	/**
	 * Custom action bar view with the title, help and OK buttons; its screen position also places
	 * the help popup.
	 */
	private View mActionView;

	private LayoutInflater layoutInflater;
	
	private TextView lblSubItem;
	private LinearLayout linMainItem;
	private LinearLayout linSubItem;
	
	/**
	 * Element being edited, set statically by whoever starts this activity; every read and every
	 * write in this class goes through it and its child nodes.
	 */
	public static Element elAct;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Permission.checkPermission(this);
	     super.onCreate(savedInstanceState);
		 setContentView(R.layout.datacollection_edit_item);
			
		layoutInflater = LayoutInflater.from(this);
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);
		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
    	actBar.setDisplayShowTitleEnabled(false);

    	TextView lblPath = (TextView) findViewById(R.id.lblPath);
    	lblPath.setText(XMLData.getParentPath(elAct));
       	
        lblSubItem = (TextView) findViewById(R.id.lblSubItem);
        
        linMainItem = (LinearLayout) findViewById(R.id.linMainItem);
        linSubItem = (LinearLayout) findViewById(R.id.linSubItem);
		
		TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strEdit));

		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				setPopUpHelp(v, getResources().getString(R.string.strHelpDataCollectionEditItemTitle));
			}
		});
		
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		cmdOK.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// setMainItem adds exactly one row to linMainItem, so index 0 is the row of elAct
				// itself.
				View vMainItem = linMainItem.getChildAt(0);
				final EditText txtName = (EditText) vMainItem.findViewById(R.id.txtName);
				final EditText txtValue = (EditText) vMainItem.findViewById(R.id.txtValue);
				final EditText txtCount = (EditText) vMainItem.findViewById(R.id.txtCount);
				final TextView lblDate = (TextView) vMainItem.findViewById(R.id.lblDate);
				
				XMLData.setNameSF(elAct, txtName.getText().toString());
				// Only the field that matches the element's kind is saved, because the other
				// fields are hidden and hold no loaded value; for any other kind only the name is
				// written.
				if(XMLData.getKind(elAct) == ItemDatas.I_VALUE)
					XMLData.setValueSF(elAct, txtValue.getText().toString());
				
				else if(XMLData.getKind(elAct) == ItemDatas.I_NUMBER)
					XMLData.setValueSF(elAct, txtCount.getText().toString());
				
				else if(XMLData.getKind(elAct) == ItemDatas.I_DATE)
					XMLData.setValueSF(elAct, lblDate.getText().toString());
				
				// Visits every sub row, in the child order in which setSubItem added them.
				for(int i = 0; i < linSubItem.getChildCount(); i++){
					View vSubItem = linSubItem.getChildAt(i);
					// The content description holds the item id set in setSubItem; a negative
					// parse result skips the row.
					final int iAct = SCInt.checkIntValues((String) vSubItem.getContentDescription());
					
					if(iAct > -1){
						// The child is found again by main id and item id rather than by row
						// position, because setSubItem skips non-element nodes and positions
						// therefore differ.
						final Element elTemp = XMLData.getItemAct(elAct, XMLData.getIDMain(elAct), iAct);
						// A row whose element cannot be found is left unsaved and does not stop
						// the loop.
						if(elTemp != null){
							final EditText txtSubName = (EditText) vSubItem.findViewById(R.id.txtName);
							final EditText txtSubValue = (EditText) vSubItem.findViewById(R.id.txtValue);
							final EditText txtSubNumber = (EditText) vSubItem.findViewById(R.id.txtCount);
							final TextView lblSubDate = (TextView) vSubItem.findViewById(R.id.lblDate);
							
							XMLData.setNameSF(elTemp, txtSubName.getText().toString());
							if(XMLData.getKind(elTemp) == ItemDatas.I_VALUE)
								XMLData.setValueSF(elTemp, txtSubValue.getText().toString());
							
							else if(XMLData.getKind(elTemp) == ItemDatas.I_NUMBER)
								XMLData.setValueSF(elTemp, txtSubNumber.getText().toString());
							
							else if(XMLData.getKind(elTemp) == ItemDatas.I_DATE)
								XMLData.setValueSF(elTemp, lblSubDate.getText().toString());
						}
					}
				}
				
				// Marks the view screen's data as changed; init is then called on a new instance,
				// not on a running screen, before this activity closes.
				DataCollectionViewActivity.bChanged = true;
				DataCollectionViewActivity mData = new DataCollectionViewActivity();
				mData.init();
				finish();
			}
		});
		actBar.setCustomView(mActionView);
    	actBar.setDisplayShowCustomEnabled(true);
		
		// The main row is built before the sub rows, and both read elAct.
		setMainItem();
		setSubItem();
		
		// Keeps the keyboard hidden on entry even though setMainItem requests focus on the name
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Builds the single edit row for elAct. When elAct is null it adds nothing, so linMainItem
	 * stays empty.
	 */
	@SuppressLint("InflateParams")
	private void setMainItem(){
		final TextView lblDate;
		final EditText txtName;
		final EditText txtValue;
		final EditText txtNumber;
		
		if(elAct != null){
			View convertView = layoutInflater.inflate(R.layout.datacollection_edit_row_item, null);	
			// The item id is stored as text to identify the row; for the main row the OK handler
			// uses index 0 instead and never reads it.
			convertView.setContentDescription(String.valueOf(XMLData.getIDItem(elAct)));
			txtName = (EditText) convertView.findViewById(R.id.txtName);
			txtName.requestFocus();
			txtValue = (EditText) convertView.findViewById(R.id.txtValue);
			txtNumber = (EditText) convertView.findViewById(R.id.txtCount);
			
			lblDate = (TextView) convertView.findViewById(R.id.lblDate);

			txtName.setText(XMLData.getNameSF(elAct));
			
			ImageButton cmdCalendar = (ImageButton) convertView.findViewById(R.id.cmdCalendar);
			cmdCalendar.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					CalendarDialog mCalendarDialog = new CalendarDialog();
					mCalendarDialog.addSetDateEvent(new CalendarEvent(){
						@Override
						public void onGetResult(String strYear, String strMonth, String strDayOfMonth) {
							// Writes the picked date as day, month, year joined by ".", which is
							// the form the parsing below reads back.
							lblDate.setText(SCCalendar.getDateFilledWithZero(strDayOfMonth, strMonth, strYear, "."));
						}});

					// Reopens the calendar on the date already shown. Dots become dashes and the
					// text is split, so a label with two separators gives three parts, read in the
					// order day, month, year. An empty label splits into one part and opens the
					// calendar at its default.
					if(XMLData.getKind(elAct) == ItemDatas.I_DATE){
						String strSplitt[] = lblDate.getText().toString().replace(".", "-").split("-");

						if(strSplitt != null && strSplitt.length == 3){
							int iYear = SCInt.checkIntValues(strSplitt[2]);
							int iMonth = SCInt.checkIntValues(strSplitt[1]);
							int iDay = SCInt.checkIntValues(strSplitt[0]);

							// If any part fails to parse to a non-negative number, the dialog
							// opens at its default date.
							if(iYear >= 0 && iMonth >= 0 && iDay >= 0)
								mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this, iYear, iMonth, iDay);

							else
								mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this);							
						}else
							mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this);		
					}else
						mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this);		
				}
			});

			// INVISIBLE rather than GONE keeps each hidden widget's space, so rows of different
			// kinds keep the same layout.
			if(XMLData.getKind(elAct) == ItemDatas.I_DATE){
				cmdCalendar.setVisibility(ImageButton.VISIBLE);
				txtValue.setVisibility(EditText.INVISIBLE);
				txtNumber.setVisibility(EditText.INVISIBLE);
				
				lblDate.setVisibility(TextView.VISIBLE);
				lblDate.setText(XMLData.getValueSF(elAct));
			
			}else if(XMLData.getKind(elAct) == ItemDatas.I_NUMBER){
				cmdCalendar.setVisibility(ImageButton.INVISIBLE);
				txtValue.setVisibility(EditText.INVISIBLE);
				txtNumber.setVisibility(EditText.VISIBLE);
				
				lblDate.setVisibility(TextView.INVISIBLE);
				txtNumber.setText(XMLData.getValueSF(elAct));
					
			}else{
				cmdCalendar.setVisibility(ImageButton.INVISIBLE);
				txtValue.setVisibility(EditText.VISIBLE);
				txtNumber.setVisibility(EditText.INVISIBLE);
				
				lblDate.setVisibility(TextView.INVISIBLE);
				txtValue.setText(XMLData.getValueSF(elAct));
			}

			linMainItem.addView(convertView);
		}
	}
	
	/**
	 * Adds one row per element child of elAct, using the same layout and kind rules as
	 * setMainItem. When there are no element children it hides the sub item caption.
	 */
	@SuppressLint("InflateParams")
	private void setSubItem(){
		if(elAct != null){
			if(XMLData.hasElementChild(elAct)){
				// Walks the full child node list and skips non-element nodes such as text, so i is
				// a node index, not a row index.
				for(int i = 0; i < elAct.getChildNodes().getLength(); i++){	
					if(elAct.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE){
						View convertView = layoutInflater.inflate(R.layout.datacollection_edit_row_item, null);	
						// Each row's content description is the child's item id; the OK handler
						// looks the child up by this id.
						convertView.setContentDescription(String.valueOf(XMLData.getIDItem((Element) elAct.getChildNodes().item(i))));
						final EditText txtName = (EditText) convertView.findViewById(R.id.txtName);
						final EditText txtValue = (EditText) convertView.findViewById(R.id.txtValue);
						final EditText txtNumber = (EditText) convertView.findViewById(R.id.txtCount);
						final TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
						
						txtName.setText(XMLData.getNameSF((Element) elAct.getChildNodes().item(i)));
						
						// Keeps the node index so that the click handler reads the child's current
						// kind at the time of the click.
						final int iActNode = i;
						ImageButton cmdCalendar = (ImageButton) convertView.findViewById(R.id.cmdCalendar);
						cmdCalendar.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								CalendarDialog mCalendarDialog = new CalendarDialog();
								mCalendarDialog.addSetDateEvent(new CalendarEvent(){
									@Override
									public void onGetResult(String strYear, String strMonth, String strDayOfMonth) {
										lblDate.setText(SCCalendar.getDateFilledWithZero(strDayOfMonth, strMonth, strYear, "."));
									}});

								// Uses the same day, month, year parsing as the main row, applied
								// to this child's date label.
								if(XMLData.getKind((Element) elAct.getChildNodes().item(iActNode)) == ItemDatas.I_DATE){
									String strSplitt[] = lblDate.getText().toString().replace(".", "-").split("-");

									if(strSplitt != null && strSplitt.length == 3){
										int iYear = SCInt.checkIntValues(strSplitt[2]);
										int iMonth = SCInt.checkIntValues(strSplitt[1]);
										int iDay = SCInt.checkIntValues(strSplitt[0]);

										if(iYear >= 0 && iMonth >= 0 && iDay >= 0)
											mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this, iYear, iMonth, iDay);

										else
											mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this);							
									}else
										mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this);		
								}else
									mCalendarDialog.showCalendar(DataCollectionEditItemActivity.this);		
							}
						});

						if(XMLData.getKind((Element) elAct.getChildNodes().item(i)) == ItemDatas.I_DATE){
							cmdCalendar.setVisibility(ImageButton.VISIBLE);
							txtValue.setVisibility(EditText.INVISIBLE);
							txtNumber.setVisibility(EditText.INVISIBLE);
							
							lblDate.setVisibility(TextView.VISIBLE);
							lblDate.setText(XMLData.getValueSF((Element) elAct.getChildNodes().item(i)));
						
						}else if(XMLData.getKind((Element) elAct.getChildNodes().item(i)) == ItemDatas.I_NUMBER){
							cmdCalendar.setVisibility(ImageButton.INVISIBLE);
							txtValue.setVisibility(EditText.INVISIBLE);
							txtNumber.setVisibility(EditText.VISIBLE);
							
							lblDate.setVisibility(TextView.INVISIBLE);
							txtNumber.setText(XMLData.getValueSF((Element) elAct.getChildNodes().item(i)));
								
						}else{
							cmdCalendar.setVisibility(ImageButton.INVISIBLE);
							txtValue.setVisibility(EditText.VISIBLE);
							txtNumber.setVisibility(EditText.INVISIBLE);
							
							lblDate.setVisibility(TextView.INVISIBLE);
							txtValue.setText(XMLData.getValueSF((Element) elAct.getChildNodes().item(i)));
						}

						linSubItem.addView(convertView);
					}
				}				
			}else
				lblSubItem.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shows the help layout in a popup at the top end of the window, just under the action bar,
	 * with a close button that dismisses it.
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton, String strTitle){
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_edit_item, null);
		TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
		lblTitle.setText(strTitle);
		
		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
		
		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// Outside touch and focus let a tap outside the popup close it. The transparent background
		// leaves only the layout's own look visible.
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if(iLocActionView != null){
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The y offset is the action view's screen top plus its height. For example, a top of
			// 50 px and a height of 100 px place the popup at 150 px.
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, (iLocActionView[1] + mActionView.getHeight()));	
		}

		
		cmdClose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
		
	}
}
