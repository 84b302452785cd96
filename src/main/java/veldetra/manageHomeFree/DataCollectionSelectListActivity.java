/*
 * Shows the data collections from `ApplDatas.daInfoDatas` in a list that is filtered by the search
 * field and sorted by name, and lets the user open, edit or add a collection. A tap loads that
 * collection's XML file into `ApplDatas.docAct` and the static elements of
 * `DataCollectionViewActivity`. It then either asks for a key, when the root is marked sensible,
 * or derives the key from `MainActivity.strAndroidLabel`, before starting the view activity. A
 * long tap hands the main ID to the edit activity through a static field. The add button starts
 * the new-collection activity, except in demo mode once more than two files exist. The static
 * `actContext` and `liView` let `init()` recreate the screen from code that holds no reference to
 * it.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import data.ApplDatas;
import data.MainListData;
import data.Options;
import data.Permission;
import data.XMLData;

import db.DBConst;

import dialogs.DialogSensibleDatas;
import dialogs.Information;
import dialogs.SensibleDatasEvent;

import file.FileRoutines;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;
import veldetra.string.sf.GetSF;

@SuppressLint("DefaultLocale") public class DataCollectionSelectListActivity extends Activity {
	private View mActionView;
	private EditText txtSearch;
	/**
	 * Set in `onCreate` to the most recently created instance; `init()` relies on it, so `init()`
	 * only works after at least one `onCreate`.
	 */
	private static Activity actContext;
	private static ListView liView;
	public static boolean bChanged = false;

	/**
	 * Each row holds one text in two language variants.
	 */
	public static final String[][] strInfo = {
		{"File loaded","Datei geladen"},
		};

	public static final String[][] strTitle = {
		{"Information","Information"},
		{"Error","Fehler"},
		{"Data collection","Daten Sammlung"},
		};

	
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);//check permissions
		
		super.onCreate(savedInstanceState);
		/** set Layout */
		setContentView(R.layout.datacollection_select_list);
		
		
		/** init ActionBar */
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_help, null);
		// Must be assigned before the listeners below and before the first `setListAdapter` call,
		// which both use the static field.
		liView = (ListView)findViewById(R.id.listMainItems);
		ActionBar actBar = getActionBar();
		
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		/** build user menu */
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);		

		/** Help button */
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				setPopUpHelp(v);				
			}});

		
		/** add data collection */
		ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
		cmdEditPopUp.setImageResource(R.drawable.menu_add_datacollection);
		cmdEditPopUp.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The demo limit counts existing data files: a count of 3 shows the demo message,
				// while a count of 2 still allows `cmdAdd`.
				if(ApplDatas.bHomeDemo && FileRoutines.checkHomeAmountOfDataCollectionDataFiles() > 2)
					Information.showInformation(DataCollectionSelectListActivity.this, DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgTitleInformation), DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgDemoMaxEntrys));
				else
					cmdAdd();

			}});




		/** long click on a data list row opens it for editing */
		actContext = this;

		liView.setOnItemLongClickListener(new OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> parent, View view, int iPos, long id) {
				// Rows are `MainListData` objects built by `setListAdapter`, which is what makes
				// this cast hold.
				Object obj = liView.getItemAtPosition(iPos);
				MainListData mData = (MainListData)obj;

				//call edit view with main data to edit
				DataCollectionEditListActivity.iIDMain = mData.getMainID();
				Intent in = new Intent(DataCollectionSelectListActivity.this, DataCollectionEditListActivity.class);
				startActivity(in);
				return true;
			}});

		/** set int ID from data list row to show data */
		liView.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int iPos, long lID) {
				Object obj = liView.getItemAtPosition(iPos);
				MainListData mData = (MainListData)obj;
				
				//Read selected datas file
				ApplDatas.docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath+"/datacollection/data/"+String.valueOf(mData.iMainID)+".xml"));
				// `docAct` was just read from `fPath/datacollection/data/<iMainID>.xml` (ID 7
				// gives `.../7.xml`). Its root becomes the current element, and `elCopy` is reset
				// to null.
				DataCollectionViewActivity.elAct = ApplDatas.docAct.getDocumentElement();	
				DataCollectionViewActivity.elCopy = null;

				// The flag is only forced to true here; when the on-start option is off, the
				// previous visibility is kept.
				if(Options.bDataCollectionListVisibleOnStart) Options.bDataCollectionListVisible = true;
				
				if(XMLData.getIsSensible(ApplDatas.docAct.getDocumentElement()))
				{
					DialogSensibleDatas mDialogSensibleDatas = new DialogSensibleDatas();
						
					boolean bFirstCheck = false;
					
					// A root with element children gets a single key prompt. An empty root gets
					// the first-time dialog, which returns two entries to compare; `bFirstCheck`
					// records which dialog was shown.
					if(XMLData.hasElementChild(ApplDatas.docAct.getDocumentElement()))
						mDialogSensibleDatas.showInputSensibleDatas(DataCollectionSelectListActivity.this, DataCollectionSelectListActivity.this.getResources().getString(R.string.strSensible), DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgEncryptEnterKey) + " " + mData.getHeader());
					else
					{
						mDialogSensibleDatas.showInputSensibleDatasFirst(DataCollectionSelectListActivity.this, DataCollectionSelectListActivity.this.getResources().getString(R.string.strSensible), DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgEncryptEnterKey) + " " + mData.getHeader());					
						bFirstCheck = true;
					}
						
				// Copied into a final local so the anonymous listener below can read it.
				final boolean bFirst = bFirstCheck; 	
					
			  mDialogSensibleDatas.addFileEvent(new SensibleDatasEvent(){

						@Override
						public void onGetResult(String strFirst, String strSecond,
								int iResult) {
							// Only a YES result acts; any other result leaves the user on the list
							// with nothing opened.
							if(iResult == SensibleDatasEvent.YES)
							{
								boolean bKeyOK = true;
								if(bFirst)
								{
									// On first use the two entries must match; on a mismatch a
									// message is shown and nothing opens. On a match the derived
									// key is stored in `DBConst.strKey` and written into the root.
									if(!strFirst.equals(strSecond))
									{
										bKeyOK = false;
										Information.showInformation(DataCollectionSelectListActivity.this, DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgTitleInformation), DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgEncryptEnterKeyNotEqual));
									}
									else
									{
										DBConst.strKey = GetSF.getSF(strFirst);
										XMLData.setValueSF(ApplDatas.docAct.getDocumentElement(), GetSF.getSF(strFirst));
									}
								}

								if(bKeyOK)
								{
									DBConst.strKey = GetSF.getSF(strFirst);
									//Check the encryption
								  if(!XMLData.checkEncryptOK(ApplDatas.docAct.getDocumentElement(), GetSF.getSF(strFirst)))
									Information.showInformation(DataCollectionSelectListActivity.this, DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgTitleError), DataCollectionSelectListActivity.this.getResources().getString(R.string.strMsgEncryptEnterKeyNotOK));
								  else
								  {
									//Switch to DataCollectionViewActivity 
									Intent in = new Intent(DataCollectionSelectListActivity.this, DataCollectionViewActivity.class);
									startActivity(in);
								  }
								}
							}
					  	
						}});
				}
				else
				{
					// Collections not marked sensible use a key derived from the app label, so no
					// prompt is needed.
					DBConst.strKey = GetSF.getSF(MainActivity.strAndroidLabel);
					//Switch to DataCollectionViewActivity 
					Intent in = new Intent(DataCollectionSelectListActivity.this, DataCollectionViewActivity.class);
					startActivity(in);
				}
			}});

		txtSearch = (EditText)mActionView.findViewById(R.id.txtSearch);
		// Each change rebuilds the whole adapter from the full text now in the field.
		txtSearch.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				/** set ListAdapter */
				setListAdapter(txtSearch.getText().toString());
			}}

				);


		// Both file checks run before the first `setListAdapter` call, which fills the list with
		// no filter.
		FileRoutines.checkHomeDataCollectionDataFiles();
		FileRoutines.checkHomeDataCollectionTemplate();

		setListAdapter("");

		
		//keep the soft keyboard hidden on start
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	
	
	/**
	 * add items
	 */
	private void cmdAdd(){
		// the list names are kept under the root key, also after a key protected list was open
		DBConst.strKey = DBConst.strKeyRoot;
		// `DBConst.strKey` is set to the root key just above, before the new-collection activity
		// starts.
		Intent in = new Intent(this, DataCollectionNewActivity.class);
		startActivity(in);
	}	

	/**
	 * Recreates the instance stored in `actContext`, not the receiver, so it also works when
	 * called on an instance made with `new`.
	 */
	public void init(){

		actContext.recreate();
	}

	/**
	 * Set ListAdapter
	 * fill listView liView with necessary values
	 */
	private void setListAdapter(String strFilter){

		// With no info data the list is given an empty adapter, clearing any earlier rows.
		if(ApplDatas.daInfoDatas == null)
		{
			ArrayList<MainListData> daList = new ArrayList<MainListData>(); 
			liView.setAdapter(new MainListAdapter(this, daList));
		}
		else
		{
			ArrayList<MainListData> daList = new ArrayList<MainListData>();


			// When `liView` is null no adapter is set and the list is left unchanged.
			if (liView != null) {

				String strName = "";
				boolean bAdd = false;
				String strSort[] = {};
				String strSplitt[];

				for (int i=0;i<ApplDatas.daInfoDatas.length;i++)
				{
					// An empty filter admits every entry; otherwise an entry is admitted when its
					// name or description contains the filter, ignoring case.
					bAdd = false;
					strName = ApplDatas.daInfoDatas[i].getName();

					/** without any filter - add all values */
					if(strFilter.equals(""))	bAdd = true;
					else if(strName.toLowerCase().indexOf(strFilter.toLowerCase()) > -1 || ApplDatas.daInfoDatas[i].getDescription().toLowerCase().indexOf(strFilter.toLowerCase()) > -1)	bAdd = true;

					if(bAdd)
					{
						/** add to string array to sort names, with the index of the entry */
						strName = strName.replaceAll(";", "__");
						// The sort key is the name with `;` replaced by `__`, then `;` and the
						// array index. For example, `Tools;x` at index 4 becomes `Tools__x;4`, so
						// splitting it later yields exactly two parts.
						strName += ";" + String.valueOf(i); 
						strSort = SCArray.addString(strSort, strName);
					}
				}

				/**  change Umlaute for sorting */
				strSort = SCString.strChangeUmlauteToXE(strSort);

				// Lower-casing after the umlaut change makes the order ignore case. The keys only
				// decide the order; the displayed texts are read again from `daInfoDatas` by
				// index.
				for(int i=0;i<strSort.length;i++)
					strSort[i] = strSort[i].toLowerCase();

				Arrays.sort(strSort);								
				for(int i=0;i<strSort.length;i++)
				{
					strSplitt = strSort[i].split(";");

					// Keys that do not split into exactly two parts are skipped.
					if(strSplitt != null && strSplitt.length == 2)
					{
						int iAct = SCInt.checkIntValues(strSplitt[1]);

						// An index below 0 from `checkIntValues` skips the key.
						if(iAct > -1)
						{
							// Collections marked as sensible get their own icon; the other fields
							// are the same in both branches.
							if (ApplDatas.daInfoDatas[iAct].getSensibleDatas()) {
								daList.add(new MainListData(
										ApplDatas.daInfoDatas[iAct].getName(),
										ApplDatas.daInfoDatas[iAct].getDescription(),
										ApplDatas.daInfoDatas[iAct].getIDItem(),
										ApplDatas.daInfoDatas[iAct].getIDMain(),
										R.drawable.main_items_sensible));
							} 
							else {
								daList.add(new MainListData(
										ApplDatas.daInfoDatas[iAct].getName(),
										ApplDatas.daInfoDatas[iAct].getDescription(),
										ApplDatas.daInfoDatas[iAct].getIDItem(),
										ApplDatas.daInfoDatas[iAct].getIDMain(),
										R.drawable.main_items));
							}
						}							
					}
				}


				// A new adapter replaces the old one on every call, so filtering never builds on
				// earlier results.
				liView.setAdapter(new MainListAdapter(this, daList));
			}
		}
	}	
	
	/**
	 * set Help PopUp
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		// The popup is placed and closed the same way as in the options screen: right aligned just
		// below the action bar, and closed by its close button or a touch outside it.
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_list,null);

		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);


		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if(iLocActionView != null) {
			mPopup.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.END|Gravity.TOP, 0, iLocActionView[1]+mActionView.getHeight());
		}
		
		cmdClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}});


	}
}
