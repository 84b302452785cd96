package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;
import data.InfoDatas;
import data.MainListData;
import data.Permission;
import data.XMLData;

import dialogs.Information;

import file.FileRoutines;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;

/**
 * <h1>Activity with or for the stores list.</h1>
 * <p>
 * This activity shows the stores from a shopping list
 * in an array list in the known kind and the possibility to filter. Each click on one
 * store calls the activity to show the corresponding products. A store could be 
 * selected, it calls the activity for selecting shops.
 * The activity don't change the data, so it don't set the flag to changed. 
 * </p>
 */
@SuppressLint("DefaultLocale")
public class ShoppingStoresActivity extends Activity {
		
	//============================================================
	// CONSTANTS
	//============================================================
	//               0: en / 1: ge
	private static final String[][] strTitle =
			{
				{"Information","Information"},
				{"Error","Fehler"},
				{"Stores","Geschäfte"}
			};
	private static final String[][] strError =
	{
		{"Error during saving document","Fehler beim Schreiben der Datei"}
	};

	//============================================================
	// VARIABLES dynamic
	//============================================================
	/***
	 * Element to filter elements or items, which should be shown
	 */
	public static Element elParent;
	
	//============================================================
	// GUI elements
	//============================================================
	/***
	 * EditText for search filter
	 */
	private EditText txtSearch;
	/***
	 * List view for all the items
	 */
	private static ListView liView;
	
	//============================================================
	// VARIABLES without GUI
	//============================================================
	/***
	 * Activity to take context of Activity for recreating it
	 */
	private static Activity actContext;
	/***
	 * View to show the popup menu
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
		// The permission check runs before the activity is set up, so it happens on every start of
		// this screen.
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_stores);
		// The title row is picked by ApplDatas.iLanguage: column 0 is English, column 1 is German.
		setTitle(strTitle[2][ApplDatas.iLanguage]);
		
        // This is kept in a static field so that init() can recreate the most recently created
        // instance, even when init() is called on another object.
        actContext = this;
        
		// Setting action view menu
		LayoutInflater minflater = LayoutInflater.from(this);
		mActionView = minflater.inflate(R.layout.menu_filter_edit_help, null);
		final ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		
		// Menu elements
		txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);
		TextView lblPath = (TextView) findViewById(R.id.lblPath);
		// The path label is taken from elParent, so the caller must set elParent before starting
		// this activity.
		lblPath.setText(XMLData.getParentPath(elParent));
		
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPopUpHelp(v);
				}
			});
		ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
		cmdEditPopUp.setImageResource(R.drawable.menu_select_shopping_shop);
		cmdEditPopUp.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Call activity and pass element to filter shown elements
					Intent in = new Intent(ShoppingStoresActivity.this, ShoppingSelectStoresActivity.class);
					// The element is handed over through a static field, not the intent, so it
					// must be set before startActivity.
					ShoppingSelectStoresActivity.elParent = elParent;
	            	ShoppingStoresActivity.this.startActivity(in);
				}
			});
		
		// Setting ListView
		liView = (ListView) findViewById(R.id.listShoppingProject);
		liView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, int iPos, long lID) {
						MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
						
						// The current main ID is reset to 0 before the products screen opens.
						ApplDatas.iActMainID = 0;
						// The shop is looked up by the row's header, which is the shop name. If no
						// shop has that name, the result is -1 and nothing opens.
						int iIDShop = InfoDatas.getShopID(ApplDatas.docShops.getDocumentElement(), mData.getHeader());
						if (iIDShop > -1) {
							Intent in = new Intent(ShoppingStoresActivity.this,
									ShoppingProductsActivity.class);
							// The products screen gets two elements with the same ID: the entry
							// from this list, and the matching shop from the shops document.
							ShoppingProductsActivity.elParent = InfoDatas.getShopElement(ShoppingStoresActivity.elParent, mData.getID());
							ShoppingProductsActivity.elParentShop = InfoDatas.getShopElement
									(ApplDatas.docShops.getDocumentElement(), mData.getID());
			            	ShoppingStoresActivity.this.startActivity(in);
						}
					}
		 });

        // The text is cleared before the watcher is added, so this call does not trigger a rebuild
        // of the list.
        txtSearch.setText("");
        txtSearch.clearFocus();
        txtSearch.addTextChangedListener(
        	new TextWatcher() {
        	    // after every change of the text
        		@Override
        	    public void onTextChanged(CharSequence s, int start, int before, int count) {
        			// Every keystroke rebuilds the whole list from elParent with the current
        			// filter.
        			setListAdapter(elParent, txtSearch.getText().toString());
            	}
        	    @Override
        	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	    }
        	    @Override
        	    public void afterTextChanged(Editable s) {
        	    }
        	}); 
        
        // Set list adapter
        if ((ApplDatas.docAct != null) && (XMLData.hasElementChild(elParent))) setListAdapter(elParent, "");
        
        // The soft keyboard is kept hidden when the screen opens, even though the search field is
        // in the action bar.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	//============================================================
	// INITIALIZING
	//============================================================
	/***
	 * Recreates the activity to update the store list
	 * @return none
	 ***/
	public void init() {
		// This recreates the last instance stored in actContext, not necessarily the object init()
		// was called on; none once that screen is destroyed.
		if (actContext != null) actContext.recreate();
	}

	/***
	 * Lets the statics go of this screen, unless a newer one holds them already
	 * @return none
	 ***/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (actContext == this) {
			actContext = null;
			liView = null;
		}
	}

	//============================================================
	// LIST ADAPTER
	//============================================================
	/***
	 * Sets list adapter with shopping stores
	 * @param elParent: element with the shopping nodes
	 * @param strFilter: filter for name or description, empty for all
	 * @return none
	 ***/
	private void setListAdapter(Element elParent, String strFilter) {
		// A null parent leaves the list as it is. A parent without children gets an empty adapter.
		if (elParent != null) {
			ArrayList<MainListData> daList = new ArrayList<MainListData>();
			String strName = "";
			int iCount = 0;
			if (liView != null) {
				if (elParent.hasChildNodes()) {
					NodeList liNodes = elParent.getChildNodes();

					// Creating data base for shops to show
					InfoDatas[] daShopping = new InfoDatas[0];
					
					// Creating string array for sorting after intermediate step with shop names
					String[] strSort = new String[0];
					
					// Checking nodes
					for (int i = 0; i < liNodes.getLength(); i ++) {
						boolean bAdd = false;
						
						// Checking for element node
						if (liNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
							Element elNode = (Element) liNodes.item(i);
		
							// Checking only shopping nodes
							if (XMLData.getKind(elNode) == InfoDatas.I_SHOP) {
								
								// Getting ID and shop node
								int iIDShop = XMLData.getIDItem(elNode);
								// Entries whose shop ID has no element in the shops document are
								// skipped, whatever the filter is.
								Element elShop = XMLData.getItemAct
										(ApplDatas.docShops.getDocumentElement(), 0, iIDShop);
								
								if (elShop != null) {
									// Looking for filter
									strName = XMLData.getName(elShop);
									// An empty filter shows every entry. Otherwise the match
									// ignores case and checks the shop name or the entry's own
									// description.
									if (strFilter.equals("")) bAdd = true;
									else {
										if ((strName.toLowerCase().indexOf(strFilter.toLowerCase()) > -1) ||
												(XMLData.getDescription(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1)) 
												bAdd = true;
									}
									
									if (bAdd == true) {
										// Add shopping item to display after sorting
										daShopping = InfoDatas.addInfoDatas(daShopping, new InfoDatas(elNode));
										
										// Add shop entry to strSort
										String strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(iCount);
										strSort = SCArray.addString(strSort, strAdd);
										iCount ++;
									}
								}
							} // end if shopping node
						}
					} 
					
					// Changing umlaut from strSort
					strSort = SCString.strChangeUmlauteToXE(strSort);
					
					// Set to lower case for sorting list
					for (int i = 0; i < strSort.length; i++) strSort[i] = strSort[i].toLowerCase();
					// Sort string array
					Arrays.sort(strSort);
					// Create data base sorted
					for (int i = 0; i < strSort.length; i++) {
						// Keys that do not split into exactly name and index are dropped.
						String[] strSplitt = strSort[i].split(";");
						if ((strSplitt != null) && (strSplitt.length == 2)) {
							// Only a non-negative parsed index is used to pick the entry from
							// daShopping.
							int iAct = SCInt.checkIntValues(strSplitt[1]);
							if (iAct > -1) {
								// The shop is looked up again, so each row shows the shop's own
								// name and description, not the list entry's.
								Element elShop = XMLData.getItemAct
										(ApplDatas.docShops.getDocumentElement(), 0, daShopping[iAct].getIDItem());
								if (elShop != null) {
									daList.add(new MainListData(XMLData.getName(elShop), 
											XMLData.getDescription(elShop), 
											daShopping[iAct].getIDItem(), 
											0, 
											R.drawable.shopping));
								}
							}
						}
					}
				} // end if (elParent.hasChildNodes())
				
				// Setting ListView
				liView.setAdapter(new MainListAdapter(this, daList));
			}
		} // end if (elParent != null)
	} // End setListAdapter()
		
	//============================================================
	// ON BACK PRESSED
	//============================================================
	/***
	 * Override on back pressed to save changes and finish the activity
	 * @param none
	 * @return none
	 ***/
	@Override
	public void onBackPressed() {
	      // The changed flag belongs to ShoppingListsActivity. When it is set, the current
	      // document is written to shopping/data/<main ID>.xml under FileRoutines.fPath, for
	      // example ID 7 gives shopping/data/7.xml.
	      if (ShoppingListsActivity.bChanged == true) {
	    	// Writing document
	    	if (FileRoutines.saveDocumentW3C(ApplDatas.docAct, FileRoutines.fPath.getPath() + "/" + 
					"shopping/data" + "/" +
					String.valueOf(XMLData.getIDMain(ApplDatas.docAct.getDocumentElement())) + ".xml") == false) {
				// Showing message; the screen stays with the flag set, so Back tries again
	    		Information.showInformation(this, strTitle[1][ApplDatas.iLanguage], 
	    				strError[0][ApplDatas.iLanguage]);
	    		return;
			}
	    	// The flag is cleared once the save succeeded.
	    	ShoppingListsActivity.bChanged = false;
	        // Go back calling activity with changes
			finish();
	      }
	      else {
	          finish();
	      }
	    
	}
	
	//============================================================
	// MENU and BUTTONS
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
		View convertView = minflater.inflate(R.layout.help_shopping_shop, null);

		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		// The transparent background gives the popup a drawable, which outside touches rely on to
		// dismiss it.
		mPopup.setBackgroundDrawable(new ColorDrawable(0));
		
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// The popup is anchored just below the action view: y = top of the action view + its
			// height. Example: top 48 and height 56 give y 104.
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
