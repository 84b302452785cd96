/*
 * Main menu screen. onCreate checks permissions and builds a custom action bar with a help popup.
 * It then sets the storage root for FileRoutines and compares the activity's label with five
 * string resources; a match sets one ApplDatas variant flag and clears the others. Each menu
 * button clears the shared selection state in ApplDatas, sets DBConst.strKey, loads the init data
 * for its area through FileRoutines and starts the matching activity. For the Business,
 * BusinessDemo and HomeDB variants, onCreate runs a Connection whose callback checks the
 * connection and then calls init.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import data.ApplDatas;
import data.ItemDatas;
import data.Permission;
import data.XMLData;

import db.ConResultData;
import db.Connection;
import db.DBConst;
import db.EventConnection;

import dialogs.Information;

import file.FileRoutines;

import java.io.File;

import org.w3c.dom.Element;

import veldetra.string.sf.GetSF;

public class MainActivity extends Activity {
    /**
     * Static and set to this activity in onCreate, so code reading it before the first onCreate
     * gets null.
     */
    public static Context mContext;

	/**
	 * Set from R.string.app_nameHome in onCreate and used as the input to GetSF.getSF whenever a
	 * DBConst key is set here.
	 */
	public static String strAndroidLabel = null;
	/**
	 * Label taken from this activity's manifest entry. It picks the variant below and is shown as
	 * the action-bar title.
	 */
	public static String strAndroidLabelAPP = null;
	
	/**
	 * Rows are messages and columns are languages, indexed by ApplDatas.iLanguage: column 0 is
	 * English and column 1 is German. For example, strError[2][0] is the offline text shown by the
	 * data-collection button.
	 */
	public static final String strError[][] = {{"No connection, please turn on your internet","Keine Verbindung, bitte Internet einschalten"},
		{"No connection to database","Keine Verbindung zur Datenbank"},
		{"You are offline","Sie sind offline"},
		{"Connected to database","Verbunden mit Datenbank"}};	
	/**
	 * Same [row][language] layout as strError. onCreate uses row 0 as a dialog title and row 20
	 * for the toast after the home init load.
	 */
	public static final String strLables[][] = {{"Connection","Verbindung"},
		{"Loged in as","Angemeldet als"},
		{"Crating new work items","Neue Arbeits Aufnahme"},
		{"View work items","Ansicht Arbeits Aufnahme"},
		{"Messages","Mitteilungen"},
		{"Saved work items","Gespeichert Arbeits Aufnahmen"},
		{"Close","Beenden"},
		{"Close and Log out","Beenden und Abmelden"},
		{"File loaded","Datei geladen"},
		{"Main files loaded","Haupt Einträge geladen"},
		{"Craete edit main items","Haupteinträge bearbeiten"},
		{"Craete or edit main items","Haupteinträge Erstellen oder Editieren"},
		{"ToDo List","ToDo Liste"},
		{"View and edit ToDo list","Ansicht und bearbeiten der ToDo Liste"},
		{"View shopping list","Einkaufszettel anzeigen"},
		{"View and process shopping list","Einkaufszettel anzeigen und abarbeiten"},
		{"Edit shopping list","Einkaufszettel bearbeiten"},
		{"Create and edit shopping list","Einkaufszettel erstellen und bearbeiten"},
		{"Data collection","Daten Sammlung"},
		{"View and edit data collection","Ansicht und Bearbeitung der Daten Sammlung"},
		{"Init loaded","Init geladen"},
		{"Bluetooth send datas","Daten über Bluetooth senden"},
		{"Sends datas to another device","Sendet Daten zu einem anderen Teilnehmer"},
		{"Bluetooth recieve datas","Daten über Bluetooth empfangen"},
		{"Recieve datas from another device","Empfängt Daten von einem anderen Teilnehmer"}
	};	
	/**
	 * Same [row][language] layout as the other two tables.
	 */
	public static final String strMessages[][] = {{"Not loged in","Nicht angemeldet"},
		{"Actual 0/0","Atuell: 0/0"},{"Actual: ","Aktuell: "}};
	
	/**
	 * Custom action-bar view inflated in onCreate. setPopUpHelp reads its screen position and
	 * height to place the help popup just below the bar.
	 */
	private View mActionView;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The permission check runs before super.onCreate and before any storage path is set up.
		Permission.checkPermission(this);
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		// Inflated without a parent, hence the InflateParams suppression, because the action bar
		// takes it as its custom view.
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_help, null);
        
        ActionBar actBar = getActionBar();
        // The home icon and default title are hidden so only the inflated view shows; its lblTitle
        // later gets the activity label.
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);
        actBar.setCustomView(mActionView);
        actBar.setDisplayShowCustomEnabled(true);
        
        TextView lblTitle = (TextView)mActionView.findViewById(R.id.lblTitle);

        ImageButton cmdHelp = (ImageButton)mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
            	setPopUpHelp(v);
            }
        });

		// The storage root must be set before initHomeLoad, initDir and any button handler touch
		// files through FileRoutines.
		FileRoutines.fPath = getStoragePath();
        
        mContext = this;
        
		// Both static labels are reset on each onCreate, so a failed label lookup below leaves
		// null rather than a value from an earlier instance.
		strAndroidLabel = null;
		strAndroidLabelAPP = null;

        try {
			// Resolves the labelRes of this activity's manifest entry. On either caught exception
			// the label stays null.
			strAndroidLabelAPP = this.getResources().getString(getPackageManager().getActivityInfo(getComponentName(), 0 ).labelRes);
    	} catch (Resources.NotFoundException e) {
    		e.printStackTrace();
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
        
        strAndroidLabel = this.getResources().getString(R.string.app_nameHome);
        
        // The first branch whose string resource equals the activity label wins and clears the
        // other four flags. If none matches, the flags keep their previous values. Only the Home
        // and HomeDemo branches set DBConst keys here.
        if (this.strAndroidLabelAPP.equals(this.getResources().getString(R.string.app_nameBusiness))){
	        ApplDatas.bBusiness = true;
	        ApplDatas.bBusinessDemo = false;
	        ApplDatas.bHomeDB = false;
	        ApplDatas.bHome = false;
	        ApplDatas.bHomeDemo = false;
        }else if (this.strAndroidLabelAPP.equals(this.getResources().getString(R.string.app_nameBusinessDemo))){
        	ApplDatas.bBusiness = false;
			ApplDatas.bBusinessDemo = true;
	        ApplDatas.bHomeDB = false;
	        ApplDatas.bHome = false;
	        ApplDatas.bHomeDemo = false;
	    }else if (this.strAndroidLabelAPP.equals(this.getResources().getString(R.string.app_nameHomeDB))){
        	ApplDatas.bBusiness = false;
			ApplDatas.bBusinessDemo = false;
	        ApplDatas.bHomeDB = true;
	        ApplDatas.bHome = false;
	        ApplDatas.bHomeDemo = false;
	    }else if (this.strAndroidLabelAPP.equals(this.getResources().getString(R.string.app_nameHome))){
        	ApplDatas.bBusiness = false;
			ApplDatas.bBusinessDemo = false;
	        ApplDatas.bHomeDB = false;
	        ApplDatas.bHome = true;
	        ApplDatas.bHomeDemo = false;
	        
	        // strKey and strKeyRoot both get the same value, derived from the home label.
	        DBConst.strKey = GetSF.getSF(strAndroidLabel);
	        DBConst.strKeyRoot = GetSF.getSF(strAndroidLabel);
	        
	    }else if (this.strAndroidLabelAPP.equals(this.getResources().getString(R.string.app_nameHomeDemo))){
        	ApplDatas.bBusiness = false;
			ApplDatas.bBusinessDemo = false;
	        ApplDatas.bHomeDB = false;
	        ApplDatas.bHome = false;
	        ApplDatas.bHomeDemo = true;
	        
	        DBConst.strKey = GetSF.getSF(strAndroidLabel);
	        DBConst.strKeyRoot = GetSF.getSF(strAndroidLabel);
        	
	        // Demo data comes from the raw resource demo_home, not from storage. The button
	        // handlers keep docAct for HomeDemo by skipping its reset.
	        ApplDatas.docAct = FileRoutines.openDocumentW3CFromInputStream(getResources().openRawResource(R.raw.demo_home));
	    }
        
        lblTitle.setText(strAndroidLabelAPP);
        
        ImageButton cmdDataCollection = (ImageButton)findViewById(R.id.cmdStartDataCollection);
        cmdDataCollection.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
	    		// The DB-backed variants (Business, HomeDB, BusinessDemo) need ApplDatas.bOnline.
	    		// When offline, a dialog titled "Connection" says "You are offline" in the current
	    		// language, and nothing else happens.
	    		if ((ApplDatas.bBusiness||ApplDatas.bHomeDB||ApplDatas.bBusinessDemo)&&!ApplDatas.bOnline){
	    			Information.showInformation(MainActivity.this, strLables[0][ApplDatas.iLanguage], strError[2][ApplDatas.iLanguage]);
	    		}else{
		            DBConst.strKey = GetSF.getSF(strAndroidLabel);
		            
		    		// Clears selection state left by earlier screens; -1 marks no current
		    		// customer, main item or KommNr.
		    		ApplDatas.iActCustomerID = -1;
		    		if (!ApplDatas.bHomeDemo) ApplDatas.docAct = null;
		    		ApplDatas.daCust = null;
		    		ApplDatas.daKommNr = null;
		    		ApplDatas.iActMainID = -1;
		    		ApplDatas.iActKommNrID = -1;
		    		ApplDatas.strSave = null;
		    		ApplDatas.strCustAddInfo = "";
		    		
		    		// Writes Action = 2 into the private preferences file "SCmanageHomeFree".
		    		// commit writes synchronously, before the next activity is started.
		    		SharedPreferences settings = getSharedPreferences("SCmanageHomeFree", Context.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = settings.edit();
		    		editor.putInt("Action", 2);
		    		editor.commit();
		
		            // Only the home variants load the init data and open the list; Business
		            // variants pass the online check but start nothing here.
		            if (ApplDatas.bHomeDemo||ApplDatas.bHome||ApplDatas.bHomeDB){
		            	FileRoutines.loadInitDataCollection();
		            	
			    		Intent in = new Intent(MainActivity.this, DataCollectionSelectListActivity.class);
			    		startActivity(in);
		            }
	    		}
          }
        });
        
        ImageButton cmdToDo = (ImageButton)findViewById(R.id.cmdStartToDo);
        cmdToDo.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
	            DBConst.strKey = GetSF.getSF(strAndroidLabel);
	            
	    		ApplDatas.iActCustomerID = -1;
	    		if (!ApplDatas.bHomeDemo) ApplDatas.docAct = null;
	    		ApplDatas.daCust = null;
	    		ApplDatas.daKommNr = null;
	    		ApplDatas.savedMainItemHome = null;
	    		// Unlike the data-collection button, the main and item ids are set to 0 here, not
	    		// -1.
	    		ApplDatas.iActMainID = 0;
	    		ApplDatas.iActItemID = 0;
	    		ApplDatas.iActKommNrID = -1;
	    		ApplDatas.strSave = null;
	    		ApplDatas.strCustAddInfo = "";
	    		
	    		ToDoViewActivity.bChanged = false;
	    		
		        if (ApplDatas.bHomeDemo||ApplDatas.bHome||ApplDatas.bHomeDB){
		        	FileRoutines.loadInitToDo();
		        	
		    		Intent in = new Intent(MainActivity.this, ToDoListsActivity.class);
		    		startActivity(in);
		        }
          }
        });
        
        ImageButton cmdShopping = (ImageButton)findViewById(R.id.cmdStartShopping);
        cmdShopping.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
	            DBConst.strKey = GetSF.getSF(strAndroidLabel);
	            
	    		ApplDatas.iActCustomerID = -1;
	    		if (!ApplDatas.bHomeDemo) ApplDatas.docAct = null;
	    		ApplDatas.daCust = null;
	    		ApplDatas.daKommNr = null;
	    		ApplDatas.savedMainItemHome = null;
	    		ApplDatas.iActMainID = -1;
	    		ApplDatas.iActKommNrID = -1;
	    		ApplDatas.strSave = null;
	    		ApplDatas.strCustAddInfo = "";
	    		
	    		// Resets the static change flag of the shopping list screen before it opens.
	    		ShoppingListsActivity.bChanged = false;
	    		
		        // The init data and the store file are loaded only for Home and HomeDemo; HomeDB
		        // keeps whatever docShops held before. The shopping list screen starts for every
		        // variant, unlike the other buttons.
		        if (ApplDatas.bHome || ApplDatas.bHomeDemo){
		        	
		        	FileRoutines.loadInitShopping();
		        	
		        	// docShops is null when shopping/stores.xml is absent under the storage root.
		        	if (FileRoutines.checkHomeShoppingStoresFileExists()) ApplDatas.docShops = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/shopping/stores.xml"));
		        	else ApplDatas.docShops = null;
		        }
		        
	    		Intent in = new Intent(MainActivity.this, ShoppingListsActivity.class);
	    		startActivity(in);
		        
          }
        });
        
        ImageButton cmdExit = (ImageButton)findViewById(R.id.cmdStartExit);
        cmdExit.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
	    		doExit();
          }
        });
		
		ImageButton cmdBTSendData = (ImageButton)findViewById(R.id.cmdStartBTSendData);
        cmdBTSendData.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
            	// Bluetooth sending is blocked in HomeDemo and shows a not-included information
            	// dialog instead.
            	if (!ApplDatas.bHomeDemo){
                	DBConst.strKey = GetSF.getSF(strAndroidLabel);
 
    				Intent in = new Intent(MainActivity.this, BTListAdapterActivity.class);
    				startActivity(in);
        		}else{
					Information.showInformation(MainActivity.this, getResources().getString(R.string.strMsgTitleInformation),getResources().getString(R.string.strMsgNotInDemoIncluded));
        		}
            }
        });


		ImageButton cmdBTRecieveData = (ImageButton)findViewById(R.id.cmdStartBTRecieveData);
		cmdBTRecieveData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Bluetooth receiving follows the same HomeDemo rule as sending.
				if (!ApplDatas.bHomeDemo) {
					DBConst.strKey = GetSF.getSF(strAndroidLabel);

					Intent in = new Intent(MainActivity.this, BTRecieveDatasActivity.class);
					startActivity(in);
				} else {
					Information.showInformation(MainActivity.this, getResources().getString(R.string.strMsgTitleInformation), getResources().getString(R.string.strMsgNotInDemoIncluded));
				}
			}
		});
		
		// The toast (row 20, "Init loaded") shows only when initHomeLoad returns true.
		if (FileRoutines.initHomeLoad()){
			Toast.makeText(this, strLables[20][ApplDatas.iLanguage], Toast.LENGTH_LONG).show();
		}

		initDir();

        // The connection check runs only for the DB-backed variants. In the callback,
        // checkConnection gets the result with true as its second argument before init is called.
        if (ApplDatas.bBusiness||ApplDatas.bHomeDB||ApplDatas.bBusinessDemo){
			// Declared final so the anonymous callback can call back into the same instance.
			final Connection mConnection = new Connection();
			mConnection.mContext = this;
			mConnection.addEventDb(new EventConnection() {
				@Override
				public void onCheckConnection(ConResultData daResult) {
					mConnection.checkConnection(daResult, true);
					init();
				}
			});

			mConnection.execute();
        }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	public void doExit(){
		finish();
	}
	
	/**
	 * Empty hook, called from the connection callback.
	 */
	public void init(){
	}
	
	public void initDir(){
		FileRoutines.checkHomeDataCollectionDirExists();
		FileRoutines.checkHomeShoppingDirExists();
		FileRoutines.checkHomeToDoDirExists();
	}
	
	/**
	 * With mounted external storage the result is <external root>/SCManage, created when missing.
	 * Read-only or unavailable media both fall back to the app-private files directory.
	 */
	public File getStoragePath() {
		File fPath;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			fPath = Environment.getExternalStorageDirectory();
			fPath = new File(fPath + "/SCManage/");
			if (!fPath.exists()) { // create dir when not exists
				fPath.mkdirs();
			}
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			fPath = getFilesDir();
		} else {
			// We can neither read nor write the media
			fPath = getFilesDir();
		}
		return fPath;
	}
	
	/**
	 * Maps an item type code to a drawable, starting from node_select. I_COMBO and I_PROCUCT keep
	 * that default, while any type not listed returns -1, so a caller must check before using the
	 * result as a resource id. For example, I_COUNT gives node_count and I_NUMBER gives -1.
	 */
	public static int getImageByType(int iType){
		int result = R.drawable.node_select;
		
    	if (iType==ItemDatas.I_NODE){
    		result = R.drawable.node_node;
    	}else if (iType==ItemDatas.I_VALUE){
    		result = R.drawable.node_value;
    	}else if (iType==ItemDatas.I_VALUEAREA){
    		result = R.drawable.node_valuearea;
    	}else if (iType==ItemDatas.I_COMBO){
    		// keeps the default select icon
    	}else if (iType==ItemDatas.I_COUNT){
    		result = R.drawable.node_count;
    	}else if (iType==ItemDatas.I_MULTISELECT){
    		result = R.drawable.node_multiselect;
    	}else if (iType==ItemDatas.I_DATE){
    		result = R.drawable.open_calendar;
    	}else if (iType==ItemDatas.I_PROCUCT){
    		// keeps the default select icon
    	}else{
    		result = -1;
    	}
    	
    	return result;		
	}
	
	/**
	 * Picks the icon for a concrete element, starting from node_node, so nodes and unlisted kinds
	 * show the node icon. A value element gets node_value only when its stored value is non-null
	 * and non-empty; otherwise it stays node_node. Unlike the int overload, I_NUMBER maps to
	 * node_count and nothing returns -1.
	 */
	public static int getImageByType(Element elAct, boolean bSensibleDatas){
		int result = R.drawable.node_node;
		
    	if (XMLData.getKind(elAct)!=ItemDatas.I_NODE){
    		if (XMLData.getKind(elAct)==ItemDatas.I_VALUE){
    			if ((XMLData.getValueSF(elAct)!=null)&&(!XMLData.getValueSF(elAct).equals(""))){
    				result = R.drawable.node_value;
    			}
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_VALUEAREA){
    			result = R.drawable.node_valuearea;
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_COMBO){
    			result = R.drawable.node_select;
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_COUNT){
    			result = R.drawable.node_count;
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_MULTISELECT){
    			result = R.drawable.node_multiselect;
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_DATE){
    			result = R.drawable.open_calendar;
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_PROCUCT){
    			result = R.drawable.node_select;
    		}else if (XMLData.getKind(elAct)==ItemDatas.I_NUMBER){
    			result = R.drawable.node_count;
    		}
    	}
    	
    	return result;		
	}
    
    @SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton){
		LayoutInflater mInflater = LayoutInflater.from(this);
		final View convertView = mInflater.inflate(R.layout.help_main, null);
        
    	ImageButton cmdClose = (ImageButton)convertView.findViewById(R.id.cmdClose);
        
		final PopupWindow mPopup =  new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(LayoutParams.WRAP_CONTENT);
        
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		
		if (iLocActionView!=null){
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}
		
		cmdClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	mPopup.dismiss();
            }
        });
	}
}
