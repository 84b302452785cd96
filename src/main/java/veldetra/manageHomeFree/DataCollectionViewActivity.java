/*
 * Shows the current node of the open data collection XML document, ApplDatas.docAct, as a
 * navigable list of its child nodes beside a panel of name/value cards, and lets the user add,
 * edit, delete, copy, paste and reorder nodes and manage node templates. The current node lives in
 * the static elAct, which other activities can set before this screen starts and which the editor
 * and creator activities receive the same way before they are started. Every change to the tree
 * sets the static bChanged flag, and leaving the screen then asks whether to write the document to
 * disk. Two views are rebuilt after each change: setListAdapter for the node list and setItemsList
 * for the value panel. Templates are read from and saved to ApplDatas.docDataCollectionTemplate;
 * while template names are read or written, DBConst.strKey is switched to DBConst.strKeyRoot and
 * then restored.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import data.ApplDatas;
import data.ItemDatas;
import data.MainListData;
import data.Options;
import data.Permission;
import data.XMLData;

import db.DBConst;

import dialogs.DialogEditShoppingProjectNoDescription;
import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;
import dialogs.Information;
import dialogs.SensibleDatasEvent;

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
import veldetra.listviews.MenuListAdapter;

/**
 * visualize data collection tree <br>

 * see {@link veldetra.manageHomeFree.DataCollectionEditItemActivity} for edit
 * !!!<br>
 * see {@link veldetra.manageHomeFree.DataCollectionNewProductActivity} for add product !!!<br>
 * see {@link veldetra.manageHomeFree.DataCollectionNewFieldActivity} for add field !!!
 * 
 *
 */
@SuppressLint("DefaultLocale")
public class DataCollectionViewActivity extends Activity {

	// for LayoutInflater
	private static Activity actContext;
	/**
	 * Created in onCreate and reused by setItemsList and setItemsListNext to inflate each value
	 * card; the popup builders create their own inflaters instead.
	 */
	private LayoutInflater layoutInflater;
	// items in view, layout items with title and value
	private LinearLayout linItems;
	// text box for search
	private EditText txtSearch;

	// label for path
	private TextView lblPath;
	// main list
	private static ListView liView;
	// first button for swap up/down
	private ImageButton cmdItemUp;
	// last button for swap up/down
	private ImageButton cmdItemDown;
	
	// adapter for list
	private MainListAdapter mListAdapter;
	// data for list
	public static ArrayList<MainListData> daList;
	// top view for title and help, options
	private View mActionView;

	/**
	 * add a field
	 */
	private final int ADDTEXTFIELD = 0;
	/**
	* add a field with date
	*/
	private final int ADDDATEFIELD = 1;
	/**
	* add a field with numbers
	*/
	private final int ADDNUMBERFIELD = 13;
	/** 
	* add (a product, a field, ...)
	* */
	private final int ADD = 14;
	/**
	 * submenu for add node
	 */
	private final int TEMPLATESUB = 3;
	/**
	 * save node as template
	 */
	private final int TEMPLATESAVE = 5;
	/**
	 * edit template
	 */
	private final int TEMPLATEEDIT = 6;
	/**
	 * add node from template
	 */
	private final int TEMPLATEADD = 4;
	/**
	* edit a field or an act node
	*/
	private final int EDIT = 7;
	/**
	* delete node
	*/
	private final int DELETE = 8;
	/**
	* copy node
	*/
	private final int COPY = 9;
	/**
	* paste node
	*/
	private final int PASTESUB = 10;
	/**
	* paste node without content
	*/
	private final int PASTENOTEXT = 11;
	/**
	* paste node with content
	*/
	private final int PASTETEXT = 12;
	
	/**
	* action string
	*/
	String strAction = "";
	/**
	 * copied element
	 */
	public static Element elCopy;
	/**
	 * actual element
	 */
	public static Element elAct;
	/**
	 * if true document is changed
	 */
	public static boolean bChanged = false;

	/**
	 * texts and titles
	 */
	private static String strTitle[][] = {
	    {"Information", "Information"}, 
	    {"Error", "Fehler"},
		{"View data collection", "Ansicht Daten Sammlung"},
	};
	/**
	 * error messages
	 */
	private static final String strError[][] = new String[][] {
		    {"Error during saving document", "Fehler beim Schreiben der Datei" }
		};
	/**
	 * messages
	 */
	private static String strMessages[][] = new String[][] {
		    {"Override existing document?", "Vorhandenes Dokument \u00fcberschreiben?" },
		    {"Realy delete this node and his childs?", "Diesen Knoten und alle Unterknoten l\u00f6schen?" },
		    {"Root item can not deleted, select a node!", "Hauptknoten kann nicht gel\u00f6scht werden, bitte Unterknoten anw\u00e4hlen!" },
		    {"Root item can not edited, select a node!", "Hauptknoten kann nicht editiert werden, bitte Unterknoten anw\u00e4hlen!" }, 
		};
		
	/**
	 * Builds the screen in a fixed order: the action bar view, its buttons, the hidden swap
	 * buttons, the search box and the list listeners. Only after all of that, and only when elAct
	 * was set beforehand, does it fill the path label, the list and the value panel. If elAct is
	 * null, the list and the panel stay empty.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The permission check runs before super.onCreate, so it happens before any layout is
		// inflated.
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacollection_view);

		// Every text table holds one row per message with one column per language;
		// ApplDatas.iLanguage picks the column, so it must be 0 or 1.
		this.setTitle(strTitle[2][ApplDatas.iLanguage]);
		this.layoutInflater = LayoutInflater.from(this);
		// Kept static so that the TextViews built in the item panels and the init method can reach
		// this activity without holding a separate reference.
		actContext = this;

		liView = (ListView) findViewById(R.id.ListItems);
		linItems = (LinearLayout) findViewById(R.id.linItems);

		// The action bar shows only this custom view, which holds the help, main menu and options
		// buttons and the search box; the popups later use its screen position to place
		// themselves.
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_options_help, null);
	    ActionBar actBar = getActionBar();
	    actBar.setDisplayShowHomeEnabled(false);
	    actBar.setDisplayShowTitleEnabled(false);
	    actBar.setCustomView(mActionView);
	    actBar.setDisplayShowCustomEnabled(true);

		// init help-button and its event
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		// Opens the help popup anchored to the pressed button.
		cmdHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPopUpHelp(v);
			}
		});
		// init main pop up menu-button and its event
		ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
		// Opens the main menu popup; all further menus (add, template, paste) are opened from
		// there with the same anchor view.
		cmdEditPopUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPopUpMenuMain(v);
			}
		});
		
		// init options-button and its event
		ImageButton cmdOptions = (ImageButton) mActionView.findViewById(R.id.cmdOptionsMenu);
		// Opens the options screen for the data collection without passing any node.
		cmdOptions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(DataCollectionViewActivity.this, DataCollectionOptionActivity.class);
				startActivity(in);
			}
		});
		// init swap-up-button and its event
		cmdItemUp = (ImageButton) findViewById(R.id.cmdItemUp);
		// The swap buttons stay invisible and zero-wide until a long click selects a list entry.
		cmdItemUp.setVisibility(View.INVISIBLE);
		cmdItemUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When sorting is enabled, the list order comes from sorting by name and not from
				// document order, so a swap would not be visible. In that case the button only
				// clears every selection and hides both swap buttons.
				if(Options.bDataCollectionSort){
			    	// deselect
			    	for(int i = 0; i < daList.size(); i++){
			    		MainListData mDataTemp = daList.get(i);
			    		mDataTemp.setBackgroundResource(R.drawable.list_background);
			    		mDataTemp.setIsSelected(false);
			    	}
			    	cmdItemUp.setVisibility(View.INVISIBLE);
					cmdItemDown.setVisibility(View.INVISIBLE);
					// Setting the width to 0 as well as making the buttons invisible keeps them
					// from taking space in the surrounding LinearLayout; INVISIBLE alone would
					// keep their space.
					LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
					layCmdUp.width = 0;
					LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
					layCmdDown.width = 0;
					cmdItemUp.setLayoutParams(layCmdUp);
					cmdItemDown.setLayoutParams(layCmdDown);
					mListAdapter.notifyDataSetChanged();
					return;
				}
			    // get selected
				int iIDItem = -1;
			    // Finds the one selected entry. The long click handler keeps at most one entry
			    // selected, so the loop acts on the first selected entry found and then stops.
			    for(int i = 0; i < daList.size(); i++){
			    	MainListData mData = daList.get(i);
			    	if(mData.getIsSelected()){
			    		// An entry cannot move above the top of its list. At the root level there
			    		// is no ".." entry, so index 0 is the limit; below the root, index 0 is
			    		// the ".." back entry, so index 1 is the limit and the selected entry may
			    		// not pass it.
			    		if(XMLData.getKind(elAct) == ItemDatas.I_ROOT){
				     		 if(i == 0)
				     			break;  
				    	}else{
				    		if(i < 2)
				    			break;
				    	}
			    		// swap
			    		Node ndMove = XMLData.getItemAct(elAct, XMLData.getIDMain(elAct), daList.get(i).iID);
			    		// Both nodes are looked up by item ID under elAct using the main ID of
			    		// elAct. If either lookup fails, nothing is moved in the document or in
			    		// the list.
			    		Node ndRef = XMLData.getItemAct(elAct, XMLData.getIDMain(elAct), daList.get(i-1).iID);
			    		if(ndMove == null || ndRef == null)
			    			break;
			    		// insertBefore moves the existing node rather than copying it, so the
			    		// selected node now sits directly before its former predecessor. Example:
			    		// children A, B, C with B selected become B, A, C.
			    		elAct.insertBefore(ndMove, ndRef);
			 			// The ID is stored before the list entry is moved so that the scroll loop
			 			// below can find the entry at its new position.
			 			iIDItem = mData.getID();
			    		// Removing the entry and inserting it one slot earlier keeps daList in the
			    		// same order as the document children.
			    		MainListData mTemp = daList.remove(i);
			    		daList.add(i-1,mTemp);
			    		mListAdapter.notifyDataSetChanged();
			    		// Ends the outer loop; the break below would also end it.
			    		i = daList.size();
			    		
			    		// scroll
			    		bChanged = true;
			    		// Scrolls the list so that the moved entry, found again by its ID, stays
			    		// in view.
			    		for(int n = 0; n < liView.getCount(); n++){
			    			MainListData mDataList = (MainListData) liView.getItemAtPosition(n);
			    			if(mDataList.getID() == iIDItem){
			    				liView.smoothScrollToPosition(n);
			    				break;
			    			}
			    		}
			    		break;
			    	}
			    }
			}
		});
		
		// init swap-down-button and its event
		cmdItemDown = (ImageButton) findViewById(R.id.cmdItemDown);
		cmdItemDown.setVisibility(View.INVISIBLE);
		cmdItemDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The same rule as for the up button: when sorting is enabled, the button only
				// clears every selection and hides both swap buttons.
				if(Options.bDataCollectionSort){
			    	// deselect
			    	for(int i = 0; i < daList.size(); i++){
			    		MainListData mDataTemp = daList.get(i);
			    		mDataTemp.setBackgroundResource(R.drawable.list_background);
			    		mDataTemp.setIsSelected(false);
			    	}
			    	cmdItemUp.setVisibility(View.INVISIBLE);
					cmdItemDown.setVisibility(View.INVISIBLE);
					LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
					layCmdUp.width = 0;
					LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
					layCmdDown.width = 0;
					cmdItemUp.setLayoutParams(layCmdUp);
					cmdItemDown.setLayoutParams(layCmdDown);
					mListAdapter.notifyDataSetChanged();
					return;
				}
			    // Finds the selected entry; moving down is only done when it is not already the
			    // last row of the list.
			    for(int i = 0; i < daList.size(); i++){
			    	MainListData mData = daList.get(i);
			    	if(mData.getIsSelected()){
			    		// swap
			    		if(i < liView.getCount()-1){
			    			// The ID of the selected entry is kept for scrolling after the move.
			    			int iIDItem = mData.getID();
				    		// The list is swapped before the document lookups below. After the
				    		// swap, daList.get(i) is the former next entry and daList.get(i+1) is
				    		// the selected one.
				    		MainListData mTemp = daList.remove(i);
				    		daList.add(i+1, mTemp);
				    		// Because the list is already swapped, this inserts the former next
				    		// node before the selected node, which has the same effect as moving
				    		// the selected node one step down. Example: A, B, C with B selected
				    		// become A, C, B.
				    		Node ndMove = XMLData.getItemAct(elAct, XMLData.getIDMain(elAct), daList.get(i).iID);
				    		Node ndRef = XMLData.getItemAct(elAct, XMLData.getIDMain(elAct), daList.get(i+1).iID);
				    		if(ndMove == null || ndRef == null)
				    			break;
				    		// insertBefore moves the node within elAct; it does not create a copy.
				    		elAct.insertBefore(ndMove, ndRef);
				    		mListAdapter.notifyDataSetChanged();
				    		i = daList.size();
				    		
				    		// scroll
				    		bChanged = true;
				    		// Keeps the moved entry visible by scrolling to the row whose ID
				    		// matches.
				    		for(int n = 0; n < liView.getCount(); n++){
				    			MainListData mDataList = (MainListData) liView.getItemAtPosition(n);
				    			if(mDataList.getID() == iIDItem){
				    				liView.smoothScrollToPosition(n);
				    				break;
				    			}
				    		}
			    		}
			    		break;
			    	}
			    }
			}
		});
		// Collapses both swap buttons to zero width at start, so the layout begins without their
		// space.
		LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
		layCmdUp.width = 0;
		LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
		layCmdDown.width = 0;
		cmdItemUp.setLayoutParams(layCmdUp);
		cmdItemDown.setLayoutParams(layCmdDown);

		// init show/hide tree-button and its event
		ImageButton cmdNavigatorHide = (ImageButton) findViewById(R.id.cmdNavigatorHide);
		// Flips the stored option and reapplies the layout weights. Because the value is kept in
		// Options, the choice also applies the next time this screen is created.
		cmdNavigatorHide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Options.bDataCollectionListVisible = !Options.bDataCollectionListVisible; 
				showNavigator();
			}
		});

		lblPath = (TextView) findViewById(R.id.lblPath);

		// The search box sits in the custom action bar view and starts empty, so the first panel
		// build is unfiltered.
		txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);
		txtSearch.setText("");
		txtSearch.clearFocus();

		// Only onTextChanged does any work; every keystroke rebuilds the value panel with the new
		// filter.
		txtSearch.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The element is looked up from the document root by ApplDatas.iActMainID and
				// ApplDatas.iActItemID rather than taken from elAct, so both IDs must be kept in
				// step with the current node. The navigation and delete code updates iActItemID
				// for this reason.
				setItemsList(XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(), ApplDatas.iActMainID,
						ApplDatas.iActItemID), txtSearch.getText().toString());
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});
		// click event of list
		liView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A short click navigates. Any selection made for swapping is cleared, and the swap
			// buttons are hidden first.
			public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, long lID) {
				MainListData mData;
				
				// Clears the selection flag and highlight on every entry, so no entry stays
				// selected after navigation.
				for(int i = 0; i < daList.size(); i++){
					mData = daList.get(i);
					mData.setIsSelected(false);
					mData.setBackgroundResource(R.drawable.list_background);
				}

				cmdItemUp.setVisibility(View.INVISIBLE);
				cmdItemDown.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
				layCmdUp.width = 0;
				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
				layCmdDown.width = 0;
				cmdItemUp.setLayoutParams(layCmdUp);
				cmdItemDown.setLayoutParams(layCmdDown);

				// The clicked entry is read from the list view, which is backed by daList.
				mData = (MainListData) liView.getItemAtPosition(iPos);
				// go to parent
				if (mData.getID() == -2) {
					// ID -2 marks the ".." entry added by setListAdapter. Going up makes the
					// parent element the current node and records its item ID for the search
					// watcher.
					elAct = (Element) elAct.getParentNode();
					ApplDatas.iActItemID = XMLData.getIDItem(elAct);
					setListAdapter(elAct);
					setItemsList(elAct, txtSearch.getText().toString());
					// go to child
				} else {
					// For any other entry, the child is looked up from the document root by its
					// main ID and item ID, and becomes the current node.
					ApplDatas.iActItemID = mData.getID();
					elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(), mData.getMainID(), mData.getID());
					setListAdapter(elAct);
					setItemsList(elAct, txtSearch.getText().toString());
				}
				// setListAdapter has already set a new adapter; this call refreshes the adapter
				// that is now stored in mListAdapter.
				mListAdapter.notifyDataSetChanged();
			}
		});
	
		// A long click selects an entry for the swap buttons, or deselects it if it is already
		// selected. At most one entry is ever selected, and the handler always consumes the event.
		liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		    @Override
		    public boolean onItemLongClick(AdapterView<?> parent, View view, int iPos, long id) {

		        // While sorting is enabled, the order cannot be changed by hand, so a long click
		        // only clears any selection.
		        if (Options.bDataCollectionSort) {
		            // deselect
		            for (int i = 0; i < daList.size(); i++) {
		                MainListData mDataTemp = daList.get(i);
		                mDataTemp.setBackgroundResource(R.drawable.list_background);
		                mDataTemp.setIsSelected(false);
		            }

		            cmdItemUp.setVisibility(View.INVISIBLE);
		            cmdItemDown.setVisibility(View.INVISIBLE);
		            LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
		            layCmdUp.width = 0;
		            LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
		            layCmdDown.width = 0;
		            cmdItemUp.setLayoutParams(layCmdUp);
		            cmdItemDown.setLayoutParams(layCmdDown);
		            mListAdapter.notifyDataSetChanged();
		            return true;
		        }

		        // The entry under the long click is read here before the selection is toggled.
		        MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
		        // on first level there is no back item, every entry can be selected
		        if (XMLData.getKind(elAct) == ItemDatas.I_ROOT) {
		            // Selecting a new entry first clears all other highlights, then marks this
		            // entry and expands the swap buttons to their wrapped width.
		            if (!mData.getIsSelected()) {
		                // deselect all
		                for (int i = 0; i < daList.size(); i++) {
		                    MainListData mDataTemp = daList.get(i);
		                    mDataTemp.setBackgroundResource(R.drawable.list_background);
		                    mDataTemp.setIsSelected(false);
		                }
		                mData.setIsSelected(true);
		                mData.setBackgroundResource(R.drawable.list_background_select);
		                cmdItemUp.setVisibility(View.VISIBLE);
		                cmdItemDown.setVisibility(View.VISIBLE);
		                LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
		                layCmdUp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		                LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
		                layCmdDown.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		                cmdItemUp.setLayoutParams(layCmdUp);
		                cmdItemDown.setLayoutParams(layCmdDown);
		                mListAdapter.notifyDataSetChanged();
		                return true;
		            } else {
		                // A second long click on the selected entry deselects it and collapses the
		                // swap buttons again.
		                mData.setBackgroundResource(R.drawable.list_background);
		                mData.setIsSelected(false);
		                mListAdapter.notifyDataSetChanged();
		                cmdItemUp.setVisibility(View.INVISIBLE);
		                cmdItemDown.setVisibility(View.INVISIBLE);
		                LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
		                layCmdUp.width = 0;
		                LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
		                layCmdDown.width = 0;
		                cmdItemUp.setLayoutParams(layCmdUp);
		                cmdItemDown.setLayoutParams(layCmdDown);
		            }
		        } else {
		            // first entry is the back item
		            if (iPos != 0) {
		                // Position 0 below the root is the ".." entry, which the outer check
		                // excludes, so it can never be selected or moved.
		                if (!mData.getIsSelected()) {
		                    for (int i = 0; i < daList.size(); i++) {
		                        MainListData mDataTemp = daList.get(i);
		                        mDataTemp.setBackgroundResource(R.drawable.list_background);
		                        mDataTemp.setIsSelected(false);
		                    }
		                    mData.setIsSelected(true);
		                    mData.setBackgroundResource(R.drawable.list_background_select);
		                    cmdItemUp.setVisibility(View.VISIBLE);
		                    cmdItemDown.setVisibility(View.VISIBLE);
		                    LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
		                    layCmdUp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		                    LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
		                    layCmdDown.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		                    cmdItemUp.setLayoutParams(layCmdUp);
		                    cmdItemDown.setLayoutParams(layCmdDown);
		                    mListAdapter.notifyDataSetChanged();
		                    return true;
		                } else {
		                    mData.setBackgroundResource(R.drawable.list_background);
		                    mData.setIsSelected(false);
		                    mListAdapter.notifyDataSetChanged();
		                    cmdItemUp.setVisibility(View.INVISIBLE);
		                    cmdItemDown.setVisibility(View.INVISIBLE);
		                    LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams) cmdItemUp.getLayoutParams();
		                    layCmdUp.width = 0;
		                    LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams) cmdItemDown.getLayoutParams();
		                    layCmdDown.width = 0;
		                    cmdItemUp.setLayoutParams(layCmdUp);
		                    cmdItemDown.setLayoutParams(layCmdDown);
		                }
		            }
		        }

		        // Reached after a deselection, or when the long click hit the ".." entry; the
		        // event is still consumed.
		        return true;
		    }
		});
		// Keeps the soft keyboard hidden when the screen opens, even though the search box is
		// present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The current node must be provided before this activity starts; the path, list, panel and
		// IDs are set up from it.
		if (elAct != null) {
			setLblPath(elAct);
			setListAdapter(elAct);
			setItemsList(elAct, txtSearch.getText().toString());
			ApplDatas.iActItemID = XMLData.getIDItem(elAct);
			// The main ID is taken from the document root, not from elAct.
			ApplDatas.iActMainID = XMLData.getIDMain(ApplDatas.docAct.getDocumentElement());
			showNavigator();
		}
	}

	// show/hide folders
	private void showNavigator() {
		// Splits the screen between the node list and the value panel. When the list is hidden,
		// the list area weight is 1.8 and the scroll panel weight is 0.2, and the list view is
		// made invisible. When it is shown, both weights are 1. The button image changes to match.
		ImageButton cmdNavigatorHide = (ImageButton) findViewById(R.id.cmdNavigatorHide);
		RelativeLayout relItems = (RelativeLayout) findViewById(R.id.relItems);
		ScrollView scrItems = (ScrollView) findViewById(R.id.horizontalView);
		ListView ListItems = (ListView) findViewById(R.id.ListItems);
		LinearLayout.LayoutParams layList = (LinearLayout.LayoutParams) relItems.getLayoutParams();
		LinearLayout.LayoutParams layScroll = (LinearLayout.LayoutParams) scrItems.getLayoutParams();

		// Reads the flag that the hide button toggles in onCreate.
		if (!Options.bDataCollectionListVisible) {
			layList.weight = 1.8f;
			layScroll.weight = 0.2f;
			relItems.setLayoutParams(layList);
			scrItems.setLayoutParams(layScroll);
			cmdNavigatorHide.setImageResource(R.drawable.navigator_show);
			ListItems.setVisibility(View.INVISIBLE);
		} else {
			layList.weight = 1f;
			layScroll.weight = 1f;
			relItems.setLayoutParams(layList);
			scrItems.setLayoutParams(layScroll);
			cmdNavigatorHide.setImageResource(R.drawable.navigator_hide);
			ListItems.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set path of document
	 */
	public void setLblPath(Element elAct) {
		// A null element shows the literal text "NO" instead of a path.
		if (elAct == null){
			lblPath.setText("NO"); 
		}else{
			lblPath.setText(XMLData.getParentPath(elAct));
		}
	}

	/**
	 * build list for all items from first element<br>
	 * @param elAct actual element
	 * @param strFilter filter
	 */
	@SuppressLint("InflateParams")
	private void setItemsList(Element elAct, String strFilter) {
		// The panel is always cleared first, so a null element leaves it empty. An element without
		// element children shows at most one card for itself; an element with children is handed
		// to setItemsListNext.
		linItems.removeAllViews();
		if (elAct == null)
			return;
		// no childs
		if (!XMLData.hasElementChild(elAct)) {
			// A leaf gets a card only if it has a non-empty value and is not the root.
			if (XMLData.getValueSF(elAct) != null && !XMLData.getValueSF(elAct).equals("") && XMLData.getKind(elAct) != ItemDatas.I_ROOT) {
				boolean bOK = false;
				// filter
				if (strFilter == null || strFilter.equals("")) {
					bOK = true;
				}
				// The filter matches when it occurs, ignoring case, in the name, the value or the
				// parent path. Example: filter "ILK" matches the name "Milk".
				if (XMLData.getNameSF(elAct).toLowerCase().indexOf(strFilter.toLowerCase()) > -1) {
					bOK = true;
				} else if (XMLData.getValueSF(elAct).toLowerCase().indexOf(strFilter.toLowerCase()) > -1) {
					bOK = true;
				} else if (XMLData.getParentPath(elAct).toLowerCase().indexOf(strFilter.toLowerCase()) > -1) {
					bOK = true;
				}
				if (bOK) {
					// Each card is a row layout holding the path label and a table; a leaf card
					// gets exactly one name/value row.
					View convertView = layoutInflater.inflate(R.layout.datacollection_view_items_row, null);
					final int iActItem = XMLData.getIDItem(elAct);
					// A long press on the card opens the editor for this node.
					convertView.setOnLongClickListener(new View.OnLongClickListener() {
					    @Override
					    public boolean onLongClick(View v) {
							// The node is looked up again from the document root by its stored
							// item ID when pressed, so the editor receives the element that is in
							// the document at that moment, or nothing if it is gone.
							DataCollectionEditItemActivity.elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(), XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()), iActItem);
							if (DataCollectionEditItemActivity.elAct != null) {
								Intent in = new Intent(DataCollectionViewActivity.this, DataCollectionEditItemActivity.class);
								startActivity(in);
							}
					        return true;
					    }
					});
					// for title and value
					TableLayout tblHori = (TableLayout) convertView.findViewById(R.id.listDataCollectionViewItem);
					// for path
					TextView lblPath = (TextView) convertView.findViewById(R.id.lblPath);
					// This lblPath is the card's own label and hides the activity field of the
					// same name inside this block.
					lblPath.setText(XMLData.getParentPath(elAct));
					TextView lblName = new TextView(actContext);
					TextView lblValue = new TextView(actContext);
					TextView lblSpacer = new TextView(actContext);
					lblSpacer.setText(": ");

					lblName.setText(XMLData.getNameSF(elAct));
					lblValue.setText(XMLData.getValueSF(elAct));

					// A row holds three cells in fixed order: name at 0, ": " at 1, value at 2.
					TableRow rowItem = new TableRow(actContext);
					rowItem.addView(lblName, 0);
					rowItem.addView(lblSpacer, 1);
					rowItem.addView(lblValue, 2);
					tblHori.addView(rowItem);
					linItems.addView(convertView);
				}
			}
			// read childs
		} else {
			// Recursion starts at the current node itself, so its own direct fields form the first
			// card.
			setItemsListNext(linItems, elAct, strFilter);
		}
	}

	/**
	 * build list for all items<br>
	 * call recursive
	 * @param linItems liner layout 
	 * @param elAct actual element
	 * @param strFilter filter
	 */
	@SuppressLint("InflateParams")
	private void setItemsListNext(LinearLayout linItems, Element elAct, String strFilter) {
		// Adds one card for elAct listing its direct child elements that have values, then, if
		// enabled, recurses into every child element. Elements without element children return at
		// once, so leaves appear only as rows in their parent's card.
		if (elAct == null || !elAct.hasChildNodes())
			return;
		// Checking for element children separately excludes nodes whose children are only text.
		if (!XMLData.hasElementChild(elAct))
			return;

		// The card is created and given its long press handler before the filter is known; it is
		// added to the panel only if it ends up with at least one row.
		View convertView = layoutInflater.inflate(R.layout.datacollection_view_items_row, null);
		final int iActItem = XMLData.getIDItem(elAct);
		// A long press opens the editor for the element this card belongs to, looked up again from
		// the document root by item ID.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
		    @Override
		    public boolean onLongClick(View v) {
				DataCollectionEditItemActivity.elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(), XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()), iActItem);
				if (DataCollectionEditItemActivity.elAct != null) {
					Intent in = new Intent(DataCollectionViewActivity.this, DataCollectionEditItemActivity.class);
					startActivity(in);
				}
		        return true;
		    }
		});
		
		NodeList liNode = elAct.getChildNodes();
		boolean bOK = false;
		// With an empty filter, every card is shown; otherwise the card is shown only if at least
		// one direct child element matches.
		if (strFilter == null || strFilter.equals("")) {
			bOK = true;
		}

		if (!bOK) {
			// A child matches when the filter occurs, ignoring case, in its name, its value or its
			// parent path. A match in any one child shows the whole card, including non-matching
			// children.
			for (int i = 0; i < liNode.getLength(); i++) {
				if (liNode.item(i).getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element elNode = (Element) liNode.item(i);

				if (XMLData.getNameSF(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1) {
					bOK = true;
				} else if (XMLData.getValueSF(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1) {
					bOK = true;
				} else if (XMLData.getParentPath(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1) {
					bOK = true;
				}
			}
		}
		// Each accepted child element becomes one name/value row in this card's table.
		if (bOK) {
			TableLayout tblHori = (TableLayout) convertView.findViewById(R.id.listDataCollectionViewItem);
			boolean bInserted = false;
			for (int i = 0; i < liNode.getLength(); i++) {
				if (liNode.item(i).getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element elNode = (Element) liNode.item(i);

				// Children with null or empty values are not listed; if none are left, the card is
				// dropped.
				if (XMLData.getValueSF(elNode) == null || XMLData.getValueSF(elNode).equals(""))
					continue;

				// The card path is the parent path of elAct and is the same for every row, so
				// setting it on each pass does no harm.
				TextView lblPath = (TextView) convertView.findViewById(R.id.lblPath);
				lblPath.setText(XMLData.getParentPath(elAct));
				TextView lblName = new TextView(actContext);
				TextView lblValue = new TextView(actContext);
				TextView lblSpacer = new TextView(actContext);
				lblSpacer.setText(": ");

				lblName.setText(XMLData.getNameSF(elNode));
				lblValue.setText(XMLData.getValueSF(elNode));

				TableRow rowItem = new TableRow(actContext);
				rowItem.addView(lblName, 0);
				rowItem.addView(lblSpacer, 1);
				rowItem.addView(lblValue, 2);
				tblHori.addView(rowItem);
				bInserted = true;
			}
			// Prevents empty cards for nodes whose children all lack values.
			if (bInserted)
				linItems.addView(convertView);
		}
		// With the sub-data option on, each child element is visited in document order and builds
		// its own card, so the panel lists the whole subtree depth first. The same filter applies
		// at every level.
		if (Options.bDataCollectionShowSubDatas) {
			for (int i = 0; i < elAct.getChildNodes().getLength(); i++) {
				if (elAct.getChildNodes().item(i).getNodeType() != Node.ELEMENT_NODE)
					continue;
				setItemsListNext(linItems, (Element) elAct.getChildNodes().item(i), strFilter);
			}
		}

	}

	/**
	 * 
	 * @param vMenuButton view for menu
	 * @param bAdd if true, add else edit
	 */
	@SuppressLint("InflateParams")
	private void setPopUpTemplateItem(View vMenuButton, final boolean bAdd) {
		// check data
		if (ApplDatas.docDataCollectionTemplate == null)
			return;
		// build templates
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// Shows the names of all top-level template nodes as a popup, sorted by name. Picking one
		// either starts adding a node from that template (bAdd true) or opens the rename/delete
		// dialog for it (bAdd false). Nothing is shown when there is no template document or it
		// has no root element.
		View convertView = layoutInflater.inflate(R.layout.popup_menu, null);
		final ListView listMenu = (ListView) convertView.findViewById(R.id.listMenu);
		ArrayList<MainListData> daListMenu = new ArrayList<MainListData>();
		Element elRoot = ApplDatas.docDataCollectionTemplate.getDocumentElement();
		if(elRoot != null){
			// Template names are read with DBConst.strKeyRoot as the active key. The previous key
			// is saved here and restored once every name has been read.
			String strKey = DBConst.strKey;
			DBConst.strKey = DBConst.strKeyRoot;
			ItemDatas[] daItem = {};
			String[] strSort = {};
			int iCount = 0;
			for (int i = 0; i < elRoot.getChildNodes().getLength(); i++) {
				if (elRoot.getChildNodes().item(i).getNodeType() != Node.ELEMENT_NODE)
					continue;
				String strName = XMLData.getName((Element) elRoot.getChildNodes().item(i));
				// daItem keeps the template entries in document order, so the index appended to
				// each sort key points back into this array.
				daItem = ItemDatas.addItemDatas(daItem, new ItemDatas((Element) elRoot.getChildNodes().item(i)));
				// first sort data
				strName = strName.replaceAll(";", "__");
				strName = strName + ";" + String.valueOf(iCount);
				strSort = SCArray.addString(strSort, strName);
				iCount++;
			}
			// The key is restored before sorting, because no further names are read.
			DBConst.strKey = strKey;
			// Umlauts are replaced and keys lowercased so that sorting ignores case. Example:
			// "Milk;0" and "apple;1" sort to "apple;1", "milk;0", so the menu shows daItem[1] then
			// daItem[0].
			strSort = SCString.strChangeUmlauteToXE(strSort);
			for(int i = 0; i < strSort.length; i++){
				strSort[i] = strSort[i].toLowerCase();
			}
			// Sorting the combined strings orders by name first; the appended index only decides
			// ties.
			Arrays.sort(strSort);
			for(int i = 0; i < strSort.length; i++){
				// Any key that does not split into exactly two parts is skipped.
				String[] strSplitt = strSort[i].split(";");
				if(strSplitt == null || strSplitt.length != 2)
					continue;
				// The index after ";" selects the matching entry in daItem; a negative result from
				// checkIntValues is skipped.
				int iAct = SCInt.checkIntValues(strSplitt[1]);
				if(iAct > -1)
					daListMenu.add(new MainListData(daItem[iAct].getName(), daItem[iAct].getIDItem(), 0, R.drawable.node_select, false));
			}
			
			// Menu rows carry the template item ID, which the click handler passes on.
			MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
			listMenu.setAdapter(mListAdapterMenu);
			// build pop up
			final PopupWindow mPopup = new PopupWindow(this);
			mPopup.setContentView(convertView);
			mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			mPopup.setOutsideTouchable(true);
			mPopup.setFocusable(true);
			mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			int[] iLocActionView = new int[2];
			mActionView.getLocationOnScreen(iLocActionView);
			if (iLocActionView != null) {
				mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				// The popup is placed at the top end of the screen, just below the action bar
				// view. Example: an action view at screen y 24 with height 56 places the popup at
				// y 80.
				mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
			}

			listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, long lID) {
					// The popup is closed before the chosen action starts.
					MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
					mPopup.dismiss();
					// add from template
					if (bAdd) {
						// Adds a node from the chosen template under the current node.
						cmdAddProduct(mData.getID());
						// edit template item
					} else {
						cmdEditProduct(mData.getID());
					}
				}
			});
		}
	}

	/**
	 * pop up for paste node
	 * @param vMenuButton view for menu
	 */
	@SuppressLint("InflateParams")
	private void setPopUpPaste(View vMenuButton) {
		// Offers two ways of pasting the copied node: without its text (PASTENOTEXT) or with it
		// (PASTETEXT). The chosen menu ID decides the flag passed to XMLData.setNodeBeforePaste.
		View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		final ListView listMenu = (ListView) convertView.findViewById(R.id.listMenu);
		ArrayList<MainListData> daListMenu = new ArrayList<MainListData>();
		// The menu constants act as row IDs; they are distinct across all popups, so the click
		// handlers can tell the rows apart.
		daListMenu.add(new MainListData(getResources().getString(R.string.strPasteNoText), PASTENOTEXT, 0, R.drawable.paste, false));
		daListMenu.add(new MainListData(getResources().getString(R.string.strPasteWithText), PASTETEXT, 0, R.drawable.paste_with_text, false));
		MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
		listMenu.setAdapter(mListAdapterMenu);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}

		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, long lID) {
				MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
				mPopup.dismiss();
				// Nothing happens if the clipboard was cleared while this popup was open.
				if (elCopy != null) {
					// Each paste uses a fresh deep copy, so the same copied node can be pasted any
					// number of times and elCopy itself never enters the document.
					Element elPaste = (Element) elCopy.cloneNode(true);
					if (elPaste != null) {
						// The node is prepared against the current document before it is appended
						// as the last child of elAct. The third argument is true for the paste
						// without text and false for the paste with text.
						if (mData.getID() == PASTENOTEXT) {
							XMLData.setNodeBeforePaste(ApplDatas.docAct.getDocumentElement(), elPaste, true);
							elAct.appendChild(elPaste);
						} else if (mData.getID() == PASTETEXT) {
							XMLData.setNodeBeforePaste(ApplDatas.docAct.getDocumentElement(), elPaste, false);
							elAct.appendChild(elPaste);
						}
						// After a paste, the document counts as changed and both views are rebuilt
						// under the same current node.
						bChanged = true;
						setItemsList(elAct, txtSearch.getText().toString());
						setListAdapter(elAct);
					}
				}
			}
		});
	}

	/**
	 * pop up for add node from template
	 * @param vMenuButton view for menu
	 */
	@SuppressLint("InflateParams")
	private void setPopUpTemplate(final View vMenuButton) {
		// Template submenu: add a node from a template, save the current node as a template, or
		// edit a template. Adding and editing both open the template list popup with the same
		// anchor.
		View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		final ListView listMenu = (ListView) convertView.findViewById(R.id.listMenu);
		ArrayList<MainListData> daListMenu = new ArrayList<MainListData>();
		// The last constructor argument differs between rows; MenuListAdapter uses it in rendering
		// and it does not affect the click handling here.
		daListMenu.add(new MainListData(getResources().getString(R.string.strAddTemplateSubmenu), TEMPLATEADD, 0, R.drawable.node_select, true));
		daListMenu.add(new MainListData(getResources().getString(R.string.strTemplateSave), TEMPLATESAVE, 0, R.drawable.save, false));
		daListMenu.add(new MainListData(getResources().getString(R.string.strTemplateEdit), TEMPLATEEDIT, 0, R.drawable.edit, true));
		MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
		listMenu.setAdapter(mListAdapterMenu);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}

		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, long lID) {
				MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
				mPopup.dismiss();
				// add from template
				if (mData.getID() == TEMPLATEADD) {
					// The template list is opened in add mode; TEMPLATEEDIT below opens it in edit
					// mode.
					setPopUpTemplateItem(vMenuButton, true);
				// save in template
				} else if (mData.getID() == TEMPLATESAVE) {
					cmdSaveTemplate();
					// edit template item
				} else if (mData.getID() == TEMPLATEEDIT) {
					setPopUpTemplateItem(vMenuButton, false);
				}
			}
		});
	}

	/**
	 * pop up for add node
	 * @param vMenuButton view for menu
	 */
	@SuppressLint("InflateParams")
	private void setPopUpMenuAdd(View vMenuButton) {
		// Add submenu with three field kinds: text, number and date. Each choice sets the kind in
		// DataCollectionNewFieldActivity and then opens it for the current node.
		View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		final ListView listMenu = (ListView) convertView.findViewById(R.id.listMenu);
		ArrayList<MainListData> daListMenu = new ArrayList<MainListData>();
		daListMenu.add(new MainListData(getResources().getString(R.string.strAddField), ADDTEXTFIELD, 0, R.drawable.node_value, false));
		daListMenu.add(new MainListData(getResources().getString(R.string.strAddFieldNumber), ADDNUMBERFIELD, 0, R.drawable.node_count, false));
		daListMenu.add(new MainListData(getResources().getString(R.string.strAddFieldDate), ADDDATEFIELD, 0, R.drawable.open_calendar, false));
		MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
		listMenu.setAdapter(mListAdapterMenu);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}

		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, long lID) {
				MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
				// add field
				if (mData.getID() == ADDTEXTFIELD) {
					// Each branch closes the popup itself; a click on a row with any other ID
					// would leave the popup open.
					mPopup.dismiss();
					// The kind is stored in a static field of the field creator before it starts,
					// so it must be set before cmdAddFieldNode.
					DataCollectionNewFieldActivity.iKind = DataCollectionNewFieldActivity.TEXT;
					cmdAddFieldNode();
					// add date field
				} else if (mData.getID() == ADDDATEFIELD) {
					mPopup.dismiss();
					DataCollectionNewFieldActivity.iKind = DataCollectionNewFieldActivity.DATE;
					cmdAddFieldNode();
					// add number field
				} else if (mData.getID() == ADDNUMBERFIELD) {
					mPopup.dismiss();
					DataCollectionNewFieldActivity.iKind = DataCollectionNewFieldActivity.NUMBER;
					cmdAddFieldNode();
				}				
			}
		});
	}

	
	/**
	 * pop up for main menu
	 * @param vMenuButton
	 */
	@SuppressLint("InflateParams")
	private void setPopUpMenuMain(final View vMenuButton) {
		// Main menu for the current node: add, templates, edit, delete, copy and paste. The copy
		// and paste icons are shown greyed out when the action is not possible, but the rows are
		// always present.
		View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
		final ListView listMenu = (ListView) convertView.findViewById(R.id.listMenu);
		ArrayList<MainListData> daListMenu = new ArrayList<MainListData>();
		daListMenu.add(new MainListData(getResources().getString(R.string.strAdd), ADD, 0, R.drawable.add, true));
		daListMenu.add(new MainListData(getResources().getString(R.string.strTemplateSubMenu), TEMPLATESUB, 0, R.drawable.node_select, true));
		daListMenu.add(new MainListData(getResources().getString(R.string.strEdit), EDIT, 0, R.drawable.edit, false));
		daListMenu.add(new MainListData(getResources().getString(R.string.strDelete), DELETE, 0, R.drawable.delete, false));
		// The root node cannot be copied, so the copy row gets the greyed icon at the root.
		if (XMLData.getKind(elAct) == ItemDatas.I_ROOT) {
			daListMenu.add(new MainListData(getResources().getString(R.string.strCopy), COPY, 0, R.drawable.copy_deselect, false));
		} else {
			daListMenu.add(new MainListData(getResources().getString(R.string.strCopy), COPY, 0, R.drawable.copy, false));
		}
		// The paste row is greyed while nothing has been copied.
		if (elCopy != null) {
			daListMenu.add(new MainListData(getResources().getString(R.string.strPaste), PASTESUB, 0, R.drawable.paste, true));
		} else {
			daListMenu.add(new MainListData(getResources().getString(R.string.strPaste), PASTESUB, 0, R.drawable.paste_deselect, true));
		}

		MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
		listMenu.setAdapter(mListAdapterMenu);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}
		listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, long lID) {
				MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
				// add item
				if (mData.getID() == ADD) {
					// The add and template rows open further popups anchored to the same menu
					// button.
					mPopup.dismiss();
					setPopUpMenuAdd(vMenuButton);
					// add template
				} else if (mData.getID() == TEMPLATESUB) {
					mPopup.dismiss();
					setPopUpTemplate(vMenuButton);
					// edit item
				} else if (mData.getID() == EDIT) {
					mPopup.dismiss();
					cmdEditActNode();
					// delete item
				} else if (mData.getID() == DELETE) {
					mPopup.dismiss();
					cmdDelete();
					// copy item
				} else if (mData.getID() == COPY) {
					// Copying at the root clears the clipboard instead of copying. Elsewhere a
					// deep clone of elAct is stored, so later edits of elAct do not change the
					// copy.
					if (XMLData.getKind(elAct) == ItemDatas.I_ROOT) {
						elCopy = null;
					} else {
						mPopup.dismiss();
						elCopy = (Element) elAct.cloneNode(true);
					}
					// paste item
				} else if (mData.getID() == PASTESUB) {
					// Without a copied node, the paste row does nothing and the menu stays open.
					if (elCopy == null)
						return;
					mPopup.dismiss();
					setPopUpPaste(vMenuButton);
				}
			}
		});
	}

	/**
	 * set list adapter
	 * @param elParent parent element
	 */
	private void setListAdapter(Element elParent) {
		// Rebuilds daList and the adapter for the children of elParent and updates the path label.
		// A null element leaves everything unchanged. The list order is document order, or
		// alphabetical when sorting is enabled.
		if (elParent == null)
			return;
		// set path of document
		setLblPath(elParent);
		// A new list is assigned before the list view check, so daList is replaced even when no
		// list view exists.
		daList = new ArrayList<MainListData>();
		if (liView == null)
			return;
		// add back item
		if (XMLData.getKind(elParent) != ItemDatas.I_ROOT && elParent.getParentNode() != null) {
			// Below the root, the first entry is the ".." back entry with ID -2. The click handler
			// relies on this ID, and the long click and swap code rely on it being at index 0.
			daList.add(new MainListData("..", XMLData.getParentPath(elParent), -2, XMLData.getIDMain(elParent),  R.drawable.node_back));
		}

		// An element without child nodes yields a list holding at most the back entry.
		if (elParent.hasChildNodes()) {
			NodeList liNodes = elParent.getChildNodes();
			ItemDatas[] daItem = {};
			String[] strSort = {};
			int iCount = 0;
			// read items
			for (int i = 0; i < liNodes.getLength(); i++) {
				// check type
				if (liNodes.item(i).getNodeType() != Node.ELEMENT_NODE)
					continue;
				Element elNode = (Element) liNodes.item(i);

				String strName = XMLData.getNameSF(elNode);
				// first sort data
				daItem = ItemDatas.addItemDatas(daItem, new ItemDatas(elNode, true));
				// The same key scheme as the template list: ";" inside names becomes "__", then
				// ";" and the document index are appended. Example: "Tea" at index 2 becomes
				// "tea;2".
				strName = strName.replaceAll(";", "__");
				strName = strName + ";" + String.valueOf(iCount);
				strSort = SCArray.addString(strSort, strName);
				iCount++;
			}
			// Umlaut replacement and lowercasing run even when sorting is off; they only affect
			// the sort keys, because the displayed names come from daItem.
			strSort = SCString.strChangeUmlauteToXE(strSort);
			for(int i = 0; i < strSort.length; i++){
				strSort[i] = strSort[i].toLowerCase();
			}
			// Without sorting, the keys stay in document order, which keeps daList aligned with
			// the order of the document children that the swap buttons rely on.
			if(Options.bDataCollectionSort)
				Arrays.sort(strSort);
			for(int i = 0; i < strSort.length; i++){
				// read items
				String[] strSplitt = strSort[i].split(";");
				// Keys that do not split into exactly two parts are skipped, as are negative
				// indexes below.
				if(strSplitt == null || strSplitt.length != 2)
					continue;
				// The icon for each entry is chosen from its element, looked up under elParent,
				// together with the sensible flag that XMLData reports for elAct.
				int iAct = SCInt.checkIntValues(strSplitt[1]);
				if(iAct > -1)
					daList.add(new MainListData(daItem[iAct].getName(), daItem[iAct].getValue(), daItem[iAct].getIDItem(), daItem[iAct].getIDMain(), MainActivity.getImageByType(XMLData.getItemAct(elParent, XMLData.getIDMain(elParent), daItem[iAct].getIDItem()), XMLData.getIsSensible(elAct))));
			}
		}
		// A new adapter is created for each rebuild, so mListAdapter always refers to the current
		// daList.
		mListAdapter = new MainListAdapter(this, daList);
		liView.setAdapter(mListAdapter);
	}

	/**
	 * recreate activity
	 */
	public void init(){
		// Recreates the activity through the static reference. onCreate then rebuilds everything
		// from the static elAct.
		actContext.recreate();
	}
	
	/**
	 * edit act node
	 */
	public void cmdEditActNode() {
		// The root cannot be edited, so an information message is shown instead. Any other node is
		// handed to the editor through its static elAct before the editor starts.
		if (XMLData.getKind(elAct) == ItemDatas.I_ROOT) {
			Information.showInformation(DataCollectionViewActivity.this, strTitle[0][ApplDatas.iLanguage], strMessages[3][ApplDatas.iLanguage]);
		} else {
			DataCollectionEditItemActivity.elAct = elAct;
			Intent in = new Intent(this, DataCollectionEditItemActivity.class);
			startActivity(in);
		}
	}

	/**
	 * add node
	 */
	public void cmdAddFieldNode() {
		// The new field is created under the current node; DataCollectionNewFieldActivity.iKind
		// must already be set by the add popup.
		DataCollectionNewFieldActivity.elAct = elAct;
		Intent in = new Intent(this, DataCollectionNewFieldActivity.class);
		startActivity(in);
	}

	/**
	 * add form template
	 * @param iItem int
	 */
	public void cmdAddProduct(int iItem) {
		// Template nodes are looked up with main ID 0, which is the main ID that cmdSaveTemplate
		// gives them. Both the target parent and the template are passed through static fields
		// before the creator starts.
		Element elTemplate = XMLData.getItemAct(ApplDatas.docDataCollectionTemplate.getDocumentElement(), 0, iItem);
		DataCollectionNewProductActivity.elAct = elAct;
		DataCollectionNewProductActivity.elTemplate = elTemplate;
		Intent in = new Intent(this, DataCollectionNewProductActivity.class);
		startActivity(in);
	}

	/**
	 * delete every node beneath elAct
	 */
	public void cmdDelete() {
		// The root cannot be deleted. For any other node, a yes/no dialog named after the node
		// decides, and only a YES removes it.
		if (XMLData.getKind(elAct) == ItemDatas.I_ROOT) {
			Information.showInformation(this, strTitle[0][ApplDatas.iLanguage],  strMessages[2][ApplDatas.iLanguage]);
		} else {
			DialogYesNo mDialogYesNo = new DialogYesNo();
			mDialogYesNo.showYesNoDialog(this, XMLData.getNameSF(elAct), strMessages[1][ApplDatas.iLanguage]);
			mDialogYesNo.addFileEvent(new DialogEvent() {
				public void onGetResult(DialogResultData daResult) {
					if (daResult.iResult == DialogEvent.YES) {
						// The node and its whole subtree are removed from its parent, and the
						// parent becomes the current node.
						Node elParent = elAct.getParentNode();
						elParent.removeChild(elAct);
						// The item ID is updated as well, so the search watcher rebuilds the panel
						// for the parent and not for the deleted node.
						elAct = (Element) elParent;
						ApplDatas.iActItemID = XMLData.getIDItem(elAct);
						setLblPath(elAct);
						setListAdapter(elAct);
						setItemsList(elAct, txtSearch.getText().toString());
						bChanged = true;
					}
				}
			});
		}
	}

	/**
	 * save as template
	 */
	private void cmdSaveTemplate() {
		// Asks for a template name and stores the current node's structure as a new template. The
		// new template holds only the names and kinds of the direct value, number and date
		// children, not their values. It is rejected if the name already exists or the current
		// node has no element children. The template file is written after each successful save.
		DialogEditShoppingProjectNoDescription mDialogEditShoppingProject = new DialogEditShoppingProjectNoDescription();
		mDialogEditShoppingProject.showDialog(this, "", false);
		mDialogEditShoppingProject.addFileEvent(new SensibleDatasEvent() {
			public void onGetResult(String strFirst, String strSecond, int iResult) {
				if (iResult == SensibleDatasEvent.YES) {
					// The template document is created on the first save if none exists yet.
					if (ApplDatas.docDataCollectionTemplate == null) {
						ApplDatas.docDataCollectionTemplate = XMLData.createNewDataCollectionTemplateDocument();
					}	
					// Existing names are compared under DBConst.strKeyRoot. Each exit path below
					// restores the previous key, including the early return on a duplicate.
					String strKey = DBConst.strKey;
					DBConst.strKey = DBConst.strKeyRoot;
					if (XMLData.hasElementChild(ApplDatas.docDataCollectionTemplate.getDocumentElement())) {
						NodeList liData = ApplDatas.docDataCollectionTemplate.getDocumentElement().getChildNodes();
						for (int i = 0; i < liData.getLength(); i++) {
							if (liData.item(i).getNodeType() != Node.ELEMENT_NODE)
								continue;
							// Comparison is exact and case-sensitive against the entered name; a
							// duplicate shows a message and adds nothing.
							if (strFirst.equals(XMLData.getName((Element) liData.item(i)))) {
								Information.showInformation(DataCollectionViewActivity.this, getResources().getString(R.string.strMsgTitleInformation),
										getResources().getString(R.string.strMsgDataCollectionTemplateAlreadyExists));
								DBConst.strKey = strKey;
								return;
							}
						}
					}	
					DBConst.strKey = strKey;
					// save
					if (XMLData.hasElementChild(elAct)) {
						// IDs come from the last-ID counter on the template root. Example: with
						// last ID 7, the template gets 8, its two fields get 9 and 10, and 10 is
						// stored as the new last ID.
						Element elRoot = ApplDatas.docDataCollectionTemplate.getDocumentElement();
						// The counter is written back before each new element is created, so it
						// stays at the highest ID handed out.
						int iLastID = XMLData.getItemIDLast(elRoot);
						iLastID++;
						XMLData.setItemIDLast(elRoot, iLastID);
						// The template node gets main ID 0 and the product kind; cmdAddProduct and
						// setPopUpTemplateItem look templates up with main ID 0.
						Element elNew = ApplDatas.docDataCollectionTemplate.createElement("node");
						XMLData.setIDMain(elNew, 0);
						XMLData.setIDItem(elNew, iLastID);
						DBConst.strKey = DBConst.strKeyRoot;
						XMLData.setName(elNew, strFirst);
						DBConst.strKey = strKey;
						XMLData.setKind(elNew, ItemDatas.I_PROCUCT);
						elRoot.appendChild(elNew);
						// Only direct children are scanned; nested nodes and children of other
						// kinds are not carried into the template.
						for (int i = 0; i < elAct.getChildNodes().getLength(); i++) {
							if (elAct.getChildNodes().item(i).getNodeType() != Node.ELEMENT_NODE)
								continue;
							// Only value, number and date fields become template fields.
							if (XMLData.getKind((Element) elAct.getChildNodes().item(i)) == ItemDatas.I_VALUE
									|| XMLData.getKind((Element) elAct.getChildNodes().item(i)) == ItemDatas.I_NUMBER
									|| XMLData.getKind((Element) elAct.getChildNodes().item(i)) == ItemDatas.I_DATE) {
								// Each field copy gets the next ID and main ID 0, keeps the source
								// kind, and has its name written under the root key.
								Element elNewItem = ApplDatas.docDataCollectionTemplate.createElement("node");
								iLastID++;
								XMLData.setItemIDLast(ApplDatas.docDataCollectionTemplate.getDocumentElement(), iLastID);
								XMLData.setIDMain(elNewItem, 0);
								XMLData.setIDItem(elNewItem, iLastID);
								String strName = XMLData.getNameSF((Element) elAct.getChildNodes().item(i));
								DBConst.strKey = DBConst.strKeyRoot;
								XMLData.setName(elNewItem, strName);
								DBConst.strKey = strKey;
								// The kind is copied so that the template reproduces text, number
								// and date fields.
								XMLData.setKind(elNewItem, XMLData.getKind((Element) elAct.getChildNodes().item(i)));
								elNew.appendChild(elNewItem);
							}
						}
						// The template document is written to templates.xml in the datacollection
						// folder under FileRoutines.fPath; a failed write only shows an error
						// message.
						if (!FileRoutines.saveDocumentW3C(ApplDatas.docDataCollectionTemplate, FileRoutines.fPath.getPath() + "/" + "datacollection" + "/" + "templates.xml")) {
							Information.showInformation(DataCollectionViewActivity.this, getResources().getString(R.string.strMsgTitleError), getResources().getString(R.string.strMsgSaveError));
						}
					} else {
						// A node without element children cannot become a template; only a message
						// is shown.
						Information.showInformation(DataCollectionViewActivity.this, getResources().getString(R.string.strMsgTitleInformation),
								getResources().getString(R.string.strMsgDataCollectionTemplateNoChilds));
					}
				}
			}
		});
	}

	/**
	 * edit single template item
	 * @param iID int
	 */
	private void cmdEditProduct(int iID) {
		// Opens a dialog for one template. YES renames it, and DELETE asks for confirmation before
		// removing it. Each change is written to templates.xml at once.
		String strKey = DBConst.strKey;
		DBConst.strKey = DBConst.strKeyRoot;
		// The template is found by its item ID with main ID 0, and its name is read under
		// DBConst.strKeyRoot.
		final Element elTemplate = XMLData.getItemAct(ApplDatas.docDataCollectionTemplate.getDocumentElement(), 0, iID);
		DialogEditShoppingProjectNoDescription mDialogEditShoppingProject = new DialogEditShoppingProjectNoDescription();
		mDialogEditShoppingProject.showDialog(this, XMLData.getName(elTemplate), true);
		// The key is restored right after the dialog is shown; the callbacks below switch it again
		// when they read or write names.
		DBConst.strKey = strKey;
		mDialogEditShoppingProject.addFileEvent(new SensibleDatasEvent() {
			public void onGetResult(String strFirst, String strSecond, int iResult) {
				if (iResult == SensibleDatasEvent.YES) {
					String strKey = DBConst.strKey;
					DBConst.strKey = DBConst.strKeyRoot;
					// Only the name of the template node changes; its fields stay as they are.
					XMLData.setName(elTemplate, strFirst);
					DBConst.strKey = strKey;
					if (!FileRoutines.saveDocumentW3C(ApplDatas.docDataCollectionTemplate, FileRoutines.fPath.getPath() + "/" + "datacollection" + "/" + "templates.xml")) {
						Information.showInformation(DataCollectionViewActivity.this, getResources().getString(R.string.strMsgTitleError), getResources().getString(R.string.strMsgSaveError));
					}
					// delete
				} else if (iResult == SensibleDatasEvent.DELETE) {
					// The confirmation dialog shows the template name, read under the root key.
					DialogYesNo mDialogYesNo = new DialogYesNo();
					String strKey = DBConst.strKey;
					DBConst.strKey = DBConst.strKeyRoot;
					mDialogYesNo.showYesNoDialog(DataCollectionViewActivity.this, XMLData.getName(elTemplate), getResources().getString(R.string.strMsgDeleteEntry));
					DBConst.strKey = strKey;
					mDialogYesNo.addFileEvent(new DialogEvent() {
						public void onGetResult(DialogResultData daResult) {
							if (daResult.iResult == DialogEvent.YES) {
								// Removing the template node from its parent also removes its
								// field nodes, because they are its children.
								Element elParent = (Element) elTemplate.getParentNode();
								elParent.removeChild(elTemplate);
								if (!FileRoutines.saveDocumentW3C(ApplDatas.docDataCollectionTemplate, FileRoutines.fPath.getPath() + "/" + "datacollection" + "/" + "templates.xml")) {
									Information.showInformation(DataCollectionViewActivity.this, getResources().getString(R.string.strMsgTitleError),
											getResources().getString(R.string.strMsgSaveError));
								}
							}
						}
					});
				}
			}
		});
	}

	/**
	 * check if changed
	 */
	@Override
	public void onBackPressed() {
		// When the document has changed, a dialog decides: YES saves and closes, NO discards the
		// flag and closes, and any other result keeps the screen open. Without changes, the screen
		// closes at once.
		if (bChanged) {
			DialogYesNo mDialogYesNo = new DialogYesNo();
			mDialogYesNo.showYesNoDialog(this, strTitle[0][ApplDatas.iLanguage], strMessages[0][ApplDatas.iLanguage]);
			mDialogYesNo.addFileEvent(new DialogEvent() {
				public void onGetResult(DialogResultData daResult) {
					if (daResult.iResult == DialogEvent.YES) {
						// The data document is written to datacollection/data/<main ID>.xml under
						// FileRoutines.fPath. Example: main ID 3 gives datacollection/data/3.xml.
						if (!FileRoutines.saveDocumentW3C(ApplDatas.docAct, FileRoutines.fPath.getPath() + "/" + "datacollection/data" + "/" 
							+ String.valueOf(XMLData.getIDMain(ApplDatas.docAct.getDocumentElement())) + ".xml")) {
							Information.showInformation(DataCollectionViewActivity.this, strTitle[1][ApplDatas.iLanguage], strError[0][ApplDatas.iLanguage]);
						}
						// The flag is reset and the screen closes even when saving failed; only
						// the error message is shown.
						bChanged = false;
						finish();
					} else if (daResult.iResult == DialogEvent.NO) {
						// Choosing NO drops the flag so that the next screen does not see the
						// unsaved state as changed.
						bChanged = false;
						finish();
					}
				}
			});
		} else {
			finish();
		}
		// This call runs right after the branch above, in both cases.
		FileRoutines.initHomeSave();
	}

	/**
	 * show hints
	 * @param vMenuButton view for menu
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		// Shows the help layout in a popup below the action bar; its close button dismisses it, as
		// does a touch outside.
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_view, null);
		// action button for close
		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Placed at the top end of the screen at the bottom edge of the action view, like the
			// menu popups.
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}
		// close
		cmdClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dismissing the popup is all the close button does.
				mPopup.dismiss();
			}
		});
	}
}
