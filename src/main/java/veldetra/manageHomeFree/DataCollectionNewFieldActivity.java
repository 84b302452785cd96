/*
 * Lets the user add one text, date or number field below the element held in the static elAct.
 * Callers set elAct and iKind before starting the screen. iKind decides in onCreate which input is
 * visible and decides in the OK handler which kind and which input's text are written. On OK a new
 * node gets the next item ID from the document root's counter, is appended to elAct, and the
 * screen closes after flagging DataCollectionViewActivity.bChanged. A help button opens a popup
 * placed just below the custom action bar.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;
import data.ItemDatas;
import data.Permission;
import data.XMLData;

import dialogs.CalendarDialog;
import dialogs.CalendarEvent;

import org.w3c.dom.Element;

import veldetra.common.SCCalendar;
import veldetra.common.SCInt;

@SuppressLint("DefaultLocale")
public class DataCollectionNewFieldActivity extends Activity {

	/**
	 * Constant: iKind TEXT
	 */
	public static final int TEXT = 0;
	/**
	 * Constant: iKind DATE
	 */
	public static final int DATE = 1;
	/**
	 * Constant: iKind NUMBER
	 */
	public static final int NUMBER = 3;
	
	/**
	 * Parent of the new field; read in onCreate for the path label and in the OK handler for
	 * appendChild, so it must be set before the activity starts.
	 */
	public static Element elAct;
	/**
	 * Read in onCreate and again on OK; a value other than TEXT, DATE or NUMBER changes no input's
	 * visibility and writes neither kind nor value, only ID, main ID and name.
	 */
	public static int iKind = TEXT;
	private View mActionView;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacollection_new_field);
		// Kept in a field because setPopUpHelp uses its screen position and height to place the
		// help popup.
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);
		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		
		final EditText txtName = (EditText) findViewById(R.id.txtName);
		final EditText txtValue = (EditText) findViewById(R.id.txtValue);
		final EditText txtNumber = (EditText) findViewById(R.id.txtCount);
		final TextView lblDate = (TextView) findViewById(R.id.lblDate);
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		ImageButton cmdOpenCalendar = (ImageButton) findViewById(R.id.cmdOpenCalendar);
		TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		//Implementierung eines Image-Buttons zum Anzeigen eines Hilf-Textes
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPopUpHelp(v);
			}
		});
		
		//Wenn das Datum angehaengt werden kann, wird der ImageButton zum Oeffnen des Kalenders angezeigt
		if (iKind == DATE) {
			cmdOpenCalendar.setVisibility(View.VISIBLE);
			txtValue.setVisibility(View.INVISIBLE);
			txtNumber.setVisibility(View.INVISIBLE);
			lblDate.setVisibility(View.VISIBLE);
			lblTitle.setText(getResources().getString(R.string.strTitleNewDataCollectionFieldDate));
			// The date mode starts with today's date, so OK stores a date even when the calendar
			// is never opened.
			lblDate.setText(SCCalendar.getDateTodayLong());
		}
		else if (iKind == TEXT) {
			cmdOpenCalendar.setVisibility(View.INVISIBLE);
			txtValue.setVisibility(View.VISIBLE);
			txtNumber.setVisibility(View.INVISIBLE);
			lblDate.setVisibility(View.INVISIBLE);
			lblTitle.setText(getResources().getString(R.string.strTitleNewDataCollectionField));
		}
		else if (iKind == NUMBER) {
			cmdOpenCalendar.setVisibility(View.INVISIBLE);
			txtValue.setVisibility(View.INVISIBLE);
			txtNumber.setVisibility(View.VISIBLE);
			lblDate.setVisibility(View.INVISIBLE);
			lblTitle.setText(getResources().getString(R.string.strTitleNewDataCollectionField));
		}
		
		TextView lblPath = (TextView) findViewById(R.id.lblPath);
		lblPath.setText(XMLData.getParentPath(elAct));
		
		cmdOpenCalendar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Anzeige des Datums im Format dd.MM.yyyy -> wird aufgeteilt fuer den Kalender und erneut zusammengesetzt
				String[] strSplitt = lblDate.getText().toString().replace(".", "-").split("-");
				CalendarDialog mCalendarDialog = new CalendarDialog();
				//wenn das Datum gueltig ist, wird es in den Kalender uebernommen, ansonsten unveraendert
				if (strSplitt!= null && strSplitt.length == 3){
					int iYear = SCInt.checkIntValues(strSplitt[2]);
					int iMonth = SCInt.checkIntValues(strSplitt[1]);
					int iDay = SCInt.checkIntValues(strSplitt[0]);
					// If any part gives a negative result from SCInt.checkIntValues, the dialog
					// opens without a preset date.
					if (iYear >= 0 && iMonth >= 0 && iDay >= 0) {
						mCalendarDialog.showCalendar(DataCollectionNewFieldActivity.this, iYear, iMonth, iDay);
					}
					else {
						mCalendarDialog.showCalendar(DataCollectionNewFieldActivity.this);
					}
				}
				else {
					mCalendarDialog.showCalendar(DataCollectionNewFieldActivity.this);
				}
				mCalendarDialog.addSetDateEvent(new CalendarEvent() {
					
					@Override
					public void onGetResult(String strYear, String strMonth,
											String strDayOfMonth) {
						// The result is written back zero-padded with "." separators, the same
						// form the split above expects on the next opening.
						lblDate.setText(SCCalendar.getDateFilledWithZero(strDayOfMonth, strMonth, strYear, "."));
					}
				});
				}
		});
		cmdOK.setOnClickListener(new View.OnClickListener() {
			//Beim Betaetigen der Eingabenbestaetigung wird ein neues XMLData-Element ohne Zuordnung
			//des Products mit Namen, Wert und ID zum aktuellen Datensatz hinzugefuegt
			@Override
			public void onClick(View v) {
				// The node is created by ApplDatas.docAct because DOM appendChild accepts only
				// nodes owned by the same document as elAct.
				Element elNew = ApplDatas.docAct.createElement("node");
				//aktualisieren der ID
				int iIdItemLast = XMLData.getItemIDLast(ApplDatas.docAct.getDocumentElement());
				iIdItemLast++;
				XMLData.setItemIDLast(ApplDatas.docAct.getDocumentElement(), iIdItemLast);
				XMLData.setIDItem(elNew, iIdItemLast);
				//Einstellen des Kind anhand von iKind
				if (iKind == TEXT) {
					XMLData.setKind(elNew, ItemDatas.I_VALUE);
					XMLData.setValueSF(elNew, txtValue.getText().toString());
				}
				else if (iKind == DATE) {
					XMLData.setKind(elNew, ItemDatas.I_DATE);
					XMLData.setValueSF(elNew, lblDate.getText().toString());
				}
				else if (iKind == NUMBER) {
					XMLData.setKind(elNew, ItemDatas.I_NUMBER);
					XMLData.setValueSF(elNew, txtNumber.getText().toString());
				}
				// The main ID is copied from the document root element, not from elAct.
				XMLData.setIDMain(elNew, XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()));
				XMLData.setNameSF(elNew, txtName.getText().toString());
				//Hinzufuegen des neuen Elements zum geoeffneten Produkt
				elAct.appendChild(elNew);
				DataCollectionViewActivity.bChanged = true;
				DataCollectionViewActivity mData = new DataCollectionViewActivity();
				mData.init();
				DataCollectionNewFieldActivity.this.finish();
			}
		});
	}

	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		// Help popup: focusable and outside-touchable with a transparent background, so a tap
		// outside closes it as well as the close button.
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_new_field, null);
		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Anchored top-right with y = action bar's top on screen plus its height, e.g. top 48
			// and height 56 give y 104, directly under the bar.
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, (iLocActionView[1]+mActionView.getHeight()));
		}
		cmdClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopup.dismiss();	
			}
		});
	}
}
