/*
 * Builds a new product entry from the template element elTemplate and appends it below elAct; both
 * statics must be set before the screen starts. setMainItem adds one editable row for the template
 * itself to linMainItem, and setSubItem adds one row for each element child of the template to
 * linSubItem. Each row's content description stores the ID of the template item it came from. On
 * OK the main row becomes a product node, and each sub row is matched back to its template child
 * by that ID and becomes a child node of the same kind. New IDs are taken one after another from
 * the document root's counter, which is written back once. While template names and values are
 * read, DBConst.strKey is temporarily switched to DBConst.strKeyRoot.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;
import data.ItemDatas;
import data.Permission;
import data.XMLData;

import db.DBConst;

import dialogs.CalendarDialog;
import dialogs.CalendarEvent;

import org.w3c.dom.Element;

import veldetra.common.SCCalendar;
import veldetra.common.SCInt;

@SuppressLint("DefaultLocale")
public class DataCollectionNewProductActivity extends Activity {
	
	/**
	 * Shared inflater for the rows built by setMainItem and setSubItem.
	 */
	private LayoutInflater layoutInflater;
	private View mActionView;
	
	/**
	 * Holds the single row added by setMainItem when elTemplate is set.
	 */
	private LinearLayout linMainItem;
	/**
	 * One row per element child of the template; the OK handler walks these rows in order.
	 */
	private LinearLayout linSubItem;
	/**
	 * Heading above the sub rows; setSubItem hides it when the template has no element children.
	 */
	private TextView lblSubItem;
	public static Element elAct;
	public static Element elTemplate;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		lblTitle.setText(getResources().getString(R.string.strTitleNewDataCollectionProduct));
		//Implementierung eines Image-Buttons zum Anzeigen eines Hilf-Textes
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setPopUpHelp(v, DataCollectionNewProductActivity.this.getResources().getString(R.string.strHelpDataCollectionNewProductTitle));
			}
		});
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		cmdOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Child 0 is the row setMainItem adds; it is only present when elTemplate was
				// non-null during onCreate.
				View vMainItem = linMainItem.getChildAt(0);
				EditText txtName = (EditText) vMainItem.findViewById(R.id.txtName);
				// The value is read from the field that setMainItem shows for the template's kind.
				TextView txtValue = (TextView) vMainItem.findViewById(XMLData.getKind(elTemplate) == ItemDatas.I_DATE ? R.id.lblDate
						: XMLData.getKind(elTemplate) == ItemDatas.I_NUMBER ? R.id.txtCount : R.id.txtValue);
				// The counter is read once and raised locally for the product and each matched sub
				// row, e.g. last 10 gives the product 11 and two sub items 12 and 13, and 13 is
				// stored at the end.
				int iIDItem = XMLData.getItemIDLast(ApplDatas.docAct.getDocumentElement());
				iIDItem++;
				Element elNew = ApplDatas.docAct.createElement("node");
				// The product's main ID is taken from elAct.
				XMLData.setKind(elNew, ItemDatas.I_PROCUCT);
				XMLData.setIDMain(elNew, XMLData.getIDMain(elAct));
				XMLData.setIDItem(elNew, iIDItem);
				XMLData.setNameSF(elNew, txtName.getText().toString());
				XMLData.setValueSF(elNew, txtValue.getText().toString());
				//durchsuchen der Nebeneinträge mit den Datenelementen für das Produkt
				for (int i=0;i<linSubItem.getChildCount();i++) {
					View vSubItem = linSubItem.getChildAt(i);
					// The content description was set by setSubItem to the template child's ID; a
					// row whose text does not give a value above -1 is skipped.
					int iAct = SCInt.checkIntValues((String) vSubItem.getContentDescription());
					if (iAct > -1) {
						//suchen des Templates nach der ID und dem ParentNode
						Element elTemp = XMLData.getItemAct(elTemplate, XMLData.getIDMain(elTemplate), iAct);
						// A row whose ID matches no template element adds nothing and does not
						// advance the ID counter.
						if (elTemp != null) {
							EditText txtSubName = (EditText) vSubItem.findViewById(R.id.txtName);
							EditText txtSubValue = (EditText) vSubItem.findViewById(R.id.txtValue);
							EditText txtNumber = (EditText) vSubItem.findViewById(R.id.txtCount);
							TextView lblDate = (TextView) vSubItem.findViewById(R.id.lblDate);
							iIDItem++;
							Element elNewItem = ApplDatas.docAct.createElement("node");
							// The kind is copied from the template child, and the value is read
							// from the input that setSubItem made visible for that kind; any other
							// kind is stored as I_VALUE from txtValue.
							if (XMLData.getKind(elTemp) == ItemDatas.I_DATE) {
								XMLData.setKind(elNewItem, ItemDatas.I_DATE);
								XMLData.setValueSF(elNewItem, lblDate.getText().toString());
							}
							else if (XMLData.getKind(elTemp) == ItemDatas.I_NUMBER) {
								XMLData.setKind(elNewItem, ItemDatas.I_NUMBER);
								XMLData.setValueSF(elNewItem, txtNumber.getText().toString());
							}
							else {
								XMLData.setKind(elNewItem, ItemDatas.I_VALUE);
								XMLData.setValueSF(elNewItem, txtSubValue.getText().toString());
							}
							XMLData.setIDMain(elNewItem, XMLData.getIDMain(elAct));
							XMLData.setIDItem(elNewItem, iIDItem);
							XMLData.setNameSF(elNewItem, txtSubName.getText().toString());
							elNew.appendChild(elNewItem);
						}
					}
				}
				// Written after the loop so the root holds the highest ID used; with no matched
				// sub rows it equals the product's ID.
				XMLData.setItemIDLast(ApplDatas.docAct.getDocumentElement(), iIDItem);
				DataCollectionViewActivity.bChanged = true;
				// Appended to elAct only after all child nodes are attached to it.
				elAct.appendChild(elNew);
				DataCollectionViewActivity mData = new DataCollectionViewActivity();
				mData.init();
				DataCollectionNewProductActivity.this.finish();
			}
		});
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		// The rows are built once here and are only read when OK is pressed.
		setMainItem();
		setSubItem();
		// Keeps the keyboard hidden at start even though setMainItem requests focus on the name
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Funktion "setMainItem": Anzeige des Hauptelements für die Neuerstellung eines Items
	 */
	@SuppressLint("InflateParams")
	private void setMainItem() {
		// With no template, no row is added to linMainItem and no sub rows are built.
		if (elTemplate != null) {
			View convertView = layoutInflater.inflate(R.layout.datacollection_edit_row_item, null);
			// The main row's description is stored but not read by the OK handler, which uses
			// child 0 directly.
			convertView.setContentDescription(String.valueOf(XMLData.getIDItem(elTemplate)));
			final EditText txtName = (EditText) convertView.findViewById(R.id.txtName);
			txtName.requestFocus();
			final EditText txtValue = (EditText) convertView.findViewById(R.id.txtValue);
			final EditText txtNumber = (EditText) convertView.findViewById(R.id.txtCount);
			final TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
			// Name and value are read with DBConst.strKey set to DBConst.strKeyRoot, and the
			// previous key is restored right after, so later reads use it again.
			String strKey = DBConst.strKey;
			DBConst.strKey = DBConst.strKeyRoot;
			txtName.setText(XMLData.getName(elTemplate));
			// Only txtValue is prefilled from the template; the number field and date label keep
			// whatever the layout gives them.
			txtValue.setText(XMLData.getValue(elTemplate));
			DBConst.strKey = strKey;
			ImageButton cmdCalendar = (ImageButton) convertView.findViewById(R.id.cmdCalendar);
			cmdCalendar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CalendarDialog mCalendarDialog = new CalendarDialog();
					mCalendarDialog.addSetDateEvent(new CalendarEvent() {
						
						@Override
						public void onGetResult(String strYear, String strMonth,
								String strDayOfMonth) {
							lblDate.setText(SCCalendar.getDateFilledWithZero(strDayOfMonth, strMonth, strYear, "."));
							
						}
					});
					// A preset date is only tried for date templates, and only when the label
					// splits into exactly three non-negative parts (day, month, year); otherwise
					// the dialog opens without one.
					if (XMLData.getKind(elTemplate) == ItemDatas.I_DATE) {
						String[] strSplitt = lblDate.getText().toString().replace(".", "-").split("-");
						//wenn das Datum gueltig ist, wird es in den Kalender uebernommen, ansonsten unveraendert
						if (strSplitt!= null && strSplitt.length == 3){
							int iYear = SCInt.checkIntValues(strSplitt[2]);
							int iMonth = SCInt.checkIntValues(strSplitt[1]);
							int iDay = SCInt.checkIntValues(strSplitt[0]);
							if (iYear >= 0 && iMonth >= 0 && iDay >= 0) {
								mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this, iYear, iMonth, iDay);
							}
							else {
								mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this);
							}
						}
						else {
							mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this);
						}
					}
					else {
						mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this);
					}
				}
			});
			// Only the input made visible here is the one the OK handler reads for this kind.
			if (XMLData.getKind(elTemplate) == ItemDatas.I_DATE) {
				cmdCalendar.setVisibility(View.VISIBLE);
				txtValue.setVisibility(View.INVISIBLE);
				txtNumber.setVisibility(View.INVISIBLE);
				lblDate.setVisibility(View.VISIBLE);
			}
			else if (XMLData.getKind(elTemplate) == ItemDatas.I_NUMBER) {
				cmdCalendar.setVisibility(View.INVISIBLE);
				txtValue.setVisibility(View.INVISIBLE);
				txtNumber.setVisibility(View.VISIBLE);
				lblDate.setVisibility(View.INVISIBLE);
			}
			else {
				cmdCalendar.setVisibility(View.INVISIBLE);
				txtValue.setVisibility(View.VISIBLE);
				txtNumber.setVisibility(View.INVISIBLE);
				lblDate.setVisibility(View.INVISIBLE);
			}
			linMainItem.addView(convertView);
		}
	}
	
	/**
	 * Funktion "setSubItem": Anzeige der Nebenelemente des Templates für die Neuerstellung eines Items
	 */
	@SuppressLint("InflateParams")
	private void setSubItem() {
		if (elTemplate != null) {
			if (XMLData.hasElementChild(elTemplate)) {
				// The loop runs over all child nodes, text nodes included, so i is a NodeList
				// index and not a row number; only element nodes produce rows.
				for (int i=0;i<elTemplate.getChildNodes().getLength();i++) {
					if (elTemplate.getChildNodes().item(i).getNodeType() == Element.ELEMENT_NODE) {
						View convertView = layoutInflater.inflate(R.layout.datacollection_edit_row_item, null);
						convertView.setContentDescription(String.valueOf(XMLData.getIDItem((Element) elTemplate.getChildNodes().item(i))));
						final EditText txtName = (EditText) convertView.findViewById(R.id.txtName);
						final EditText txtValue = (EditText) convertView.findViewById(R.id.txtValue);
						final EditText txtNumber = (EditText) convertView.findViewById(R.id.txtCount);
						final TextView lblDate = (TextView) convertView.findViewById(R.id.lblDate);
						String strKey = DBConst.strKey;
						DBConst.strKey = DBConst.strKeyRoot;
						txtName.setText(XMLData.getName((Element) elTemplate.getChildNodes().item(i)));
						txtValue.setText(XMLData.getValue((Element) elTemplate.getChildNodes().item(i)));
						DBConst.strKey = strKey;
						ImageButton cmdCalendar = (ImageButton) convertView.findViewById(R.id.cmdCalendar);
						// Final copy of i for the listener, which looks the template child up
						// again when the calendar button is clicked.
						final int iActNode = i;
						cmdCalendar.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								CalendarDialog mCalendarDialog = new CalendarDialog();
								mCalendarDialog.addSetDateEvent(new CalendarEvent() {
									
									@Override
									public void onGetResult(String strYear, String strMonth,
											String strDayOfMonth) {
										lblDate.setText(SCCalendar.getDateFilledWithZero(strDayOfMonth, strMonth, strYear, "."));
										
									}
								});
								// Same preset rule as the main row: three parsed parts, none
								// negative, or the dialog opens without a preset.
								if (XMLData.getKind((Element) elTemplate.getChildNodes().item(iActNode)) == ItemDatas.I_DATE) {
									String[] strSplitt = lblDate.getText().toString().replace(".", "-").split("-");
									//wenn das Datum gueltig ist, wird es in den Kalender uebernommen, ansonsten unveraendert
									if (strSplitt!= null && strSplitt.length == 3){
										int iYear = SCInt.checkIntValues(strSplitt[2]);
										int iMonth = SCInt.checkIntValues(strSplitt[1]);
										int iDay = SCInt.checkIntValues(strSplitt[0]);
										if (iYear >= 0 && iMonth >= 0 && iDay >= 0) {
											mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this, iYear, iMonth, iDay);
										}
										else {
											mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this);
										}
									}
									else {
										mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this);
									}
								}
								else {
									mCalendarDialog.showCalendar(DataCollectionNewProductActivity.this);
								}
							}
						});
						if (XMLData.getKind((Element) elTemplate.getChildNodes().item(i)) == ItemDatas.I_DATE) {
							cmdCalendar.setVisibility(View.VISIBLE);
							txtValue.setVisibility(View.INVISIBLE);
							txtNumber.setVisibility(View.INVISIBLE);
							lblDate.setVisibility(View.VISIBLE);
						}
						else if (XMLData.getKind((Element) elTemplate.getChildNodes().item(i)) == ItemDatas.I_NUMBER) {
							cmdCalendar.setVisibility(View.INVISIBLE);
							txtValue.setVisibility(View.INVISIBLE);
							txtNumber.setVisibility(View.VISIBLE);
							lblDate.setVisibility(View.INVISIBLE);
						}
						else {
							cmdCalendar.setVisibility(View.INVISIBLE);
							txtValue.setVisibility(View.VISIBLE);
							txtNumber.setVisibility(View.INVISIBLE);
							lblDate.setVisibility(View.INVISIBLE);
						}
						linSubItem.addView(convertView);
					}
				}
			}
			else {
				lblSubItem.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Funktion "setPopUpHelp": Anzeige des PopUp-Fensters zum Hilfe-Text 
	 * 
	 * @param vMenuButton - Angeklickter MenuButton
	 * @param strTitle - Titel für den Hilfe-Text
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton, String strTitle) {
		// Same popup as in the field screen, with a caller-supplied title; it is shown top-right
		// just below the action bar and closed by cmdClose or a tap outside.
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_edit_item, null);
		TextView lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
		lblTitle.setText(strTitle);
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
