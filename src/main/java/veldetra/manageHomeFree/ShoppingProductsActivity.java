/*
 * Shows the entries stored as child elements of the static elParent as a product list, where each
 * entry's name is looked up by item id in ApplDatas.docShops. setListAdapter rebuilds daList and
 * the adapter from the XML, which happens on start and on every change of the search text. Tapping
 * an entry flips its bought flag in the XML. Long pressing marks one entry, which the up and down
 * buttons then move both in elParent's child order and in daList. Every change sets the shared
 * ShoppingListsActivity.bChanged flag, and Back writes ApplDatas.docAct to disk while that flag is
 * set. Callers must assign elParent (and elParentShop if needed) before starting the screen,
 * because onCreate and all handlers read it.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;
import data.InfoDatas;
import data.MainListData;
import data.Options;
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
 * Shows the products of a shopping list and lets them be marked as bought.
 */

@SuppressLint("DefaultLocale") 
public class ShoppingProductsActivity extends Activity {
	/**
	 * Rows are indexed as [message][ApplDatas.iLanguage], and each row has two columns, so
	 * iLanguage must be 0 or 1; row 1 is the error title used in onBackPressed.
	 */
	private static final String [][] strTitle = {{"Information","Information"},
		{"Error", "Fehler"}, {"Products", "Produkte"}};
	/**
	 * Indexed the same way as strTitle, with ApplDatas.iLanguage choosing the column.
	 */
	private static final String [][] strError = {{"Error during saving document", "Fehler beim Schreiben der Datei"}};

	/**
	 * Holds the most recently created instance; init recreates it, and onDestroy clears it only
	 * while it still points at the screen being destroyed.
	 */
	private static Activity actContext;
	/**
	 * The element whose children are the entries shown; every handler reads it, and it is also
	 * handed on to ShoppingSelectProductsActivity.
	 */
	public static Element elParent;
	/**
	 * Not read here except to be handed on to ShoppingSelectProductsActivity.
	 */
	public static Element elParentShop;
	/**
	 * Static and cleared in onDestroy; setListAdapter returns before setting an adapter when it is
	 * null.
	 */
	private static ListView liView;
	/**
	 * Backing list of the adapter: replaced by each setListAdapter call, edited in place by the
	 * move buttons and by the slide-out.
	 */
	private ArrayList<MainListData> daList;
	/**
	 * Visible only while an entry is marked; when hidden its width is set to 0 so it takes no room
	 * in the row.
	 */
	private ImageButton cmdItemUp;
	private ImageButton cmdItemDown;
	/**
	 * Custom action bar view; setPopUpHelp also uses its screen position and height to place the
	 * help popup.
	 */
	private View mActionView;
	private EditText txtSearch;
	private MainListAdapter mListAdapter;
	
	@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate, so the check runs before the layout is set.
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_products);
		actContext = this;

		// Inflated without a parent because it is attached as the action bar's custom view below.
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_options_help, null); 
		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		// Home icon and title are turned off so the custom view fills the bar.
		actBar.setDisplayShowCustomEnabled(true); 
		// Get references to the UI views defined in the layout XML
		txtSearch = (EditText)mActionView.findViewById(R.id.txtSearch);

		TextView lblPath = (TextView)findViewById(R.id.lblPath);
		lblPath.setText(XMLData.getParentPath(elParent));
		
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the help popup just below the action bar.
				setPopUpHelp(v);
			}
		});

		ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
		cmdEditPopUp.setImageResource(R.drawable.menu_select_shopping_product);
		cmdEditPopUp.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				/** starts ShoppingSelectProductsActivity */
				Intent in = new Intent (ShoppingProductsActivity.this, ShoppingSelectProductsActivity.class);
				// The statics are copied before startActivity so the started screen finds them set
				// in its onCreate.
				ShoppingSelectProductsActivity.elParent = ShoppingProductsActivity.elParent;
				ShoppingSelectProductsActivity.elParentShop = ShoppingProductsActivity.elParentShop; 
				startActivity(in);
			}
		});

		ImageButton cmdOptionsMenu = (ImageButton) mActionView.findViewById(R.id.cmdOptionsMenu);
		cmdOptionsMenu.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				/** starts ShoppingOptionActivity */
				Intent in = new Intent (ShoppingProductsActivity.this, ShoppingOptionActivity.class);
				startActivity(in);
			}
		});
		
		/** Find the ListView resource. */
		liView= (ListView) findViewById(R.id.listShoppingProject);
        // A tap first clears any mark and hides the move buttons, then toggles the bought flag of
        // the tapped entry.
        liView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int iPos, long lID) {
                MainListData mDataTemp;
                for (int i=0; i<liView.getCount(); i++){
                	mDataTemp = (MainListData) liView.getItemAtPosition(i);
            		mDataTemp.setBackgroundResource(R.drawable.list_background);
            		mDataTemp.setIsMarked(false);
                }
				cmdItemUp.setVisibility(View.INVISIBLE);
				cmdItemDown.setVisibility(View.INVISIBLE);
				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
				layCmdUp.width = 0;
				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
				layCmdDown.width = 0;
				cmdItemUp.setLayoutParams(layCmdUp);
				cmdItemDown.setLayoutParams(layCmdDown);
				mListAdapter.notifyDataSetChanged();

                MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
            	// The entry's id is used to find its XML element; when none is found nothing is
            	// toggled, but the slide-out below still runs.
            	Element elAct = InfoDatas.getShopElement (elParent, mData.getID());
            	// Both the visible row (holder) and the data object get the new image, so the row
            	// changes at once and keeps the image when it is redrawn.
            	MainListAdapter.ViewHolder holder = (MainListAdapter.ViewHolder) view.getTag();
            	if (elAct != null) {
            		// Flips the stored flag; for example false becomes true and the row shows
            		// shopping_buyed, while true becomes false and shows shopping_buyed_deselect.
            		XMLData.setSelected(elAct, ! XMLData.getSelected(elAct));
            		// Makes onBackPressed save the document.
            		ShoppingListsActivity.bChanged = true;
            		mData.setIsSelected(XMLData.getSelected(elAct));
            		if (XMLData.getSelected(elAct)){
				   		holder.imgView.setImageResource(R.drawable.shopping_buyed);
				   		mData.setImageResource(R.drawable.shopping_buyed);
            		}else{
				   		holder.imgView.setImageResource(R.drawable.shopping_buyed_deselect);
				   		mData.setImageResource(R.drawable.shopping_buyed_deselect);
            		}
            	}
            	// With the hide option on, a tapped row is animated out and removed from daList;
            	// onAnimationEnd then sets the flag to bought whatever the toggle gave.
            	if (Options.bShoppingHideAfterSelect){
    				/** Slide out products in the shopping list */
    		        slideOutView (view);
            	}
             }
        });
        
        /** Marks or unmarks the component in the ListView so it can be moved. */
        liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Returning true consumes the long press, so the item click listener does not also run
            // for it.
            public boolean onItemLongClick(AdapterView<?> parent, View view, int iPos, long id) {
                MainListData mDataTemp;
                // With name sorting on, no entry can be marked: any mark is cleared and the move
                // buttons stay hidden.
                if (Options.bShoppingSort) {
                    for (int i=0; i<liView.getCount(); i++){
                    	mDataTemp = (MainListData) liView.getItemAtPosition(i);
                		mDataTemp.setBackgroundResource(R.drawable.list_background);
                		mDataTemp.setIsMarked(false);
                    }
    				cmdItemUp.setVisibility(View.INVISIBLE);
    				cmdItemDown.setVisibility(View.INVISIBLE);
    				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
    				layCmdUp.width = 0;
    				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
    				layCmdDown.width = 0;
    				cmdItemUp.setLayoutParams(layCmdUp);
    				cmdItemDown.setLayoutParams(layCmdDown);
                    mListAdapter.notifyDataSetChanged();
                    return true;
                }
                MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
                // An unmarked entry becomes the only marked one, since all others are cleared
                // first, and the move buttons are shown at their natural width.
                if (! mData.getIsMarked()){
                    for (int i=0; i<liView.getCount(); i++){
                    	mDataTemp = (MainListData) liView.getItemAtPosition(i);
                		mDataTemp.setBackgroundResource(R.drawable.list_background);
                		mDataTemp.setIsMarked(false);
                    }
                    mData.setIsMarked(true);
                    mData.setBackgroundResource(R.drawable.list_background_select);
    				cmdItemUp.setVisibility(View.VISIBLE);
    				cmdItemDown.setVisibility(View.VISIBLE);
    				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
    				layCmdUp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
    				layCmdDown.width = LinearLayout.LayoutParams.WRAP_CONTENT;
    				cmdItemUp.setLayoutParams(layCmdUp);
    				cmdItemDown.setLayoutParams(layCmdDown);
                    mListAdapter.notifyDataSetChanged();
                    return true;
                }else{
                   // A long press on the marked entry unmarks it and hides the move buttons again.
                   mData.setBackgroundResource(R.drawable.list_background);
                   mData.setIsMarked(false);
                   mListAdapter.notifyDataSetChanged();

       				cmdItemUp.setVisibility(View.INVISIBLE);
    				cmdItemDown.setVisibility(View.INVISIBLE);
    				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
    				layCmdUp.width = 0;
    				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
    				layCmdDown.width = 0;
    				cmdItemUp.setLayoutParams(layCmdUp);
    				cmdItemDown.setLayoutParams(layCmdDown);
                   return true;
                }
               }
        });
        
		/** Move component a position up in the XML document and in the ListView. */
		cmdItemUp = (ImageButton) findViewById (R.id.cmdItemUp);
		// Starts hidden; the long press handler shows it once an entry is marked.
		cmdItemUp.setVisibility(View.INVISIBLE);
		cmdItemUp.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Same guard as the long press: with sorting on, pressing only clears marks.
                if (Options.bShoppingSort) {
                    for (int i=0; i<daList.size(); i++){
                       MainListData mDataTemp = daList.get(i);
                       mDataTemp.setBackgroundResource(R.drawable.list_background);
                       mDataTemp.setIsMarked(false);
                    }
    				cmdItemUp.setVisibility(View.INVISIBLE);
    				cmdItemDown.setVisibility(View.INVISIBLE);
    				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
    				layCmdUp.width = 0;
    				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
    				layCmdDown.width = 0;
    				cmdItemUp.setLayoutParams(layCmdUp);
    				cmdItemDown.setLayoutParams(layCmdDown);
                    mListAdapter.notifyDataSetChanged();
    				return;
                }
				// Acts on the first marked entry only; the long press handler keeps at most one
				// marked.
				for (int i=0; i<daList.size(); i++){
					MainListData mData = daList.get(i);
					if (mData.getIsMarked()){
						// The top entry cannot move further up.
						if (i ==0) break;
						int iIDItem = mData.getID();
						// Looks up the XML nodes of the marked entry and of the entry shown just
						// above it, both by their item ids.
						Node ndMove = XMLData.getItemAct (elParent, XMLData.getIDMain(elParent), (daList.get(i)).iID);
						Node ndRef =  XMLData.getItemAct (elParent, XMLData.getIDMain(elParent), (daList.get(i-1)).iID);
						if ((ndMove==null) || (ndRef== null)) break; // id not found
						// insertBefore moves a node that is already a child, so no copy is made;
						// for example, with A, B, C and B marked, B's node goes before A's, giving
						// B, A, C.
						elParent.insertBefore(ndMove, ndRef);
						ShoppingListsActivity.bChanged = true;
						// daList gets the same swap so the list order matches the XML.
						MainListData mTemp = daList.remove(i);
						daList.add(i-1, mTemp);
		    			mListAdapter.notifyDataSetChanged();
		    			/** Search for the new position in the ListView and set it to the scroll. */
		    			for (int n=0; n<liView.getCount(); n++){
		    				MainListData mDataList = (MainListData) liView.getItemAtPosition(n);
		    				if (mDataList.getID() == iIDItem){
		    					liView.smoothScrollToPosition(n);
		    					break;
		    				}
		    			}
						break; // only the marked item
					}
				}
			}
		});

        /** Moves the component a position down in the XML document and in the ListView. */
		cmdItemDown = (ImageButton) findViewById (R.id.cmdItemDown);
		// Starts hidden; the long press handler shows it once an entry is marked.
		cmdItemDown.setVisibility(View.INVISIBLE);
		cmdItemDown.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (Options.bShoppingSort) {
                    for (int i=0; i<daList.size(); i++){
                       MainListData mDataTemp = daList.get(i);
                       mDataTemp.setBackgroundResource(R.drawable.list_background);
                       mDataTemp.setIsMarked(false);
                     }
    				cmdItemUp.setVisibility(View.INVISIBLE);
    				cmdItemDown.setVisibility(View.INVISIBLE);
    				LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
    				layCmdUp.width = 0;
    				LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
    				layCmdDown.width = 0;
    				cmdItemUp.setLayoutParams(layCmdUp);
    				cmdItemDown.setLayoutParams(layCmdDown);
                    mListAdapter.notifyDataSetChanged();
    				return;
                }
                int iIDItem;
				for (int i=0; i < daList.size(); i++){
					MainListData mData = daList.get(i);
					if (mData.getIsMarked()==true){
						// The last entry cannot move further down.
						if (i >= (liView.getCount()-1)) break;
						iIDItem = mData.getID();
						// Here daList is swapped first, so get(i) is now the former next entry and
						// get(i+1) is the marked one; the former next entry's node is inserted
						// before the marked node. For example, A, B, C with B marked becomes A, C,
						// B in both places.
						MainListData mTemp = daList.remove(i);
						daList.add(i+1, mTemp);
						Node ndMove = XMLData.getItemAct (elParent, XMLData.getIDMain(elParent), (daList.get(i)).iID);
						Node ndRef =  XMLData.getItemAct (elParent, XMLData.getIDMain(elParent), (daList.get(i+1)).iID);
						if ((ndMove==null) || (ndRef== null)) break; // id not found
						elParent.insertBefore(ndMove, ndRef);
						ShoppingListsActivity.bChanged = true;
		    			mListAdapter.notifyDataSetChanged();
		    			/** Search for the new position in the ListView and set it to the scroll. */
						for (int n=0; n<liView.getCount(); n++){
							MainListData mDataList = (MainListData) liView.getItemAtPosition(n);
							if (mDataList.getID() == iIDItem){
								liView.smoothScrollToPosition(n);
								break;
							}
						}
						break;
					}
				}
			}
		});

		// Both move buttons start collapsed to width 0.
		LinearLayout.LayoutParams layCmdUp = (LinearLayout.LayoutParams)cmdItemUp.getLayoutParams();
		layCmdUp.width = 0;
		LinearLayout.LayoutParams layCmdDown = (LinearLayout.LayoutParams)cmdItemDown.getLayoutParams();
		layCmdDown.width = 0;
		cmdItemUp.setLayoutParams(layCmdUp);
		cmdItemDown.setLayoutParams(layCmdDown);

		// The text is cleared before the watcher is attached, so this reset does not rebuild the
		// list.
		txtSearch.setText("");
		txtSearch.clearFocus();
		txtSearch.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change rebuilds the list from the XML with the whole current text as
				// the filter; this also drops any mark, because daList is recreated.
				setListAdapter (elParent, txtSearch.getText().toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		} );

		/** The data are loaded and the list is prepared. */
		if (ApplDatas.docAct != null){
			// The list is filled only when a document is loaded and elParent has an element child;
			// otherwise no adapter is set here.
			if (XMLData.hasElementChild(elParent)){
				String strFilter = "";
				setListAdapter(elParent, strFilter);
			}
		}
		// Keeps the soft keyboard hidden when the screen opens, even though the search field
		// exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/** 
	 * Slides the view out to the right and then removes its entry from the list.
	 * Used when bought items are to be hidden.
	 * @param view = View, Which sets itself out of the list
	 */
	private void slideOutView(View view){
		@SuppressWarnings("deprecation")
		Animation slideOut = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_to_right);
		// Without an animation the row is neither marked as bought nor removed.
		if (slideOut == null) return;
		slideOut.setAnimationListener(new ViewAnimationListener(view) {
            @Override
            protected void onAnimationStart(View view, Animation animation) {
            }
            @Override
            protected void onAnimationEnd(View view, Animation animation) {
            	MainListAdapter.ViewHolder holder = (MainListAdapter.ViewHolder) view.getTag();
                // holder.iID is used as the position in the list view and as the index removed
                // from daList.
                MainListData mData = (MainListData) liView.getItemAtPosition(holder.iID);
                // The entry is set to bought whatever the preceding tap toggle produced.
                mData.setIsSelected(true);

                Element elAct = InfoDatas.getShopElement (elParent, mData.getID());
            	if (elAct != null) {
            		XMLData.setSelected(elAct, true);
			   		holder.imgView.setImageResource(R.drawable.shopping_buyed);
            	}
            	// remove(int) removes by index, so holder.iID must match the entry's position in
            	// daList.
            	daList.remove(holder.iID);
            	mListAdapter.notifyDataSetChanged();
            }
        });
        view.startAnimation(slideOut);    
	}

	public void init (){
		// Rebuilds the most recent live instance; when there is none, nothing happens.
		if (actContext != null) actContext.recreate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The statics let go of this screen, unless a newer one holds them already.
		if (actContext == this) {
			actContext = null;
			liView = null;
		}
	}
	
	/**
	 * sets the ListAdapter. If the parent element has no child nodes, an empty list is shown.
	 * @param elParent = Element of the father of the displayed entries
	 * @param strFilter = Filter for the name of the products  
 	 */
    private void setListAdapter(Element elParent, String strFilter){
    	// A null parent leaves daList and the adapter as they were.
    	if (elParent == null) return;
    	daList = new ArrayList<MainListData>();
   		if (liView==null) return;

   		// A parent without children gets an adapter over the empty daList.
   		if (elParent.hasChildNodes()){
    		NodeList liNodes = elParent.getChildNodes();// get all nodes
    		// daShopping and strSort grow in step: each strSort entry is "name;index", where index
    		// points into daShopping.
    		InfoDatas[] daShopping = new InfoDatas[0];
    		String[] strSort = new String[0];
    		boolean bAdd;
    		Element elNode, elProduct;
    		String strName;
    		int iCount = 0, iIDProduct;
    		for (int i = 0; i < liNodes.getLength(); i++) {
    			bAdd = false;
    			if(liNodes.item(i).getNodeType() != Node.ELEMENT_NODE) continue;   // not an element
    			elNode = (Element) liNodes.item(i);
    			// Only child elements of the product kind are listed.
    			if (XMLData.getKind(elNode) != InfoDatas.I_PROCUCTS) continue;  // not a product
    			iIDProduct = XMLData.getIDItem(elNode);
				// The shown name comes from the product in docShops, found by item id; the shop
				// entry itself supplies the id, description and bought flag.
				elProduct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(),0,iIDProduct); 
				if (elProduct == null) continue;  // Could not find the product in the shopping list - seem to be deleted 
				strName = XMLData.getName(elProduct);
				// An empty filter admits every entry; otherwise the text must be a
				// case-insensitive substring of the product name or the entry description, so
				// "mil" matches "Milk".
				if (strFilter.equals("")) bAdd = true;
				else if ((strName.toLowerCase().indexOf(strFilter.toLowerCase())>-1)||
						(XMLData.getDescription(elNode).toLowerCase().indexOf(strFilter.toLowerCase())>-1))
				{
					bAdd = true;
				}
				if (bAdd){
					daShopping = InfoDatas.addInfoDatas(daShopping, new InfoDatas(elNode));
					// Semicolons in the name become "__" so the later split yields exactly two
					// parts; for example, "Tea;green" at count 3 becomes "Tea__green;3".
					String strAdd = strName.replaceAll(";", "__")+";"+String.valueOf(iCount);
					strSort = SCArray.addString(strSort, strAdd);
					iCount++;
				}
    		}
    		// For sorting, umlauts are converted and the text is lowercased so the order ignores
    		// case; the index suffix is digits and is unaffected, and the shown name is re-read
    		// from the product later.
    		if (Options.bShoppingSort) {
    			strSort = SCString.strChangeUmlauteToXE(strSort);
    			for (int i=0; i<strSort.length; i++){
    				strSort[i] = strSort[i].toLowerCase();
    			}
    			Arrays.sort(strSort);
    		}
    		int i, iAct;
    		// Without sorting, strSort keeps the XML child order.
    		for (i=0; i<strSort.length; i++){
    				String [] strSplitt = strSort[i].split(";");
    				if ((strSplitt!=null)&&(strSplitt.length==2)){
    					// Negative results are skipped, so such an entry is dropped from the list.
    					iAct = SCInt.checkIntValues(strSplitt[1]);
    					if (iAct > -1){	
        					elProduct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(),0, daShopping[iAct].getIDItem()); 
        					if (elProduct == null) continue;
							// Bought entries are listed only while the hide option is off; entries
							// not bought are always listed.
							if (daShopping[iAct].getIsSelected()){
								if (! Options.bShoppingHideAfterSelect){
									daList.add(new MainListData (XMLData.getName(elProduct), 
											daShopping[iAct].getDescription(), 
											daShopping[iAct].getIDItem(), 0, 
											R.drawable.shopping_buyed));
								}
							}else{
								daList.add(new MainListData (XMLData.getName(elProduct), 
										daShopping[iAct].getDescription(), 
										daShopping[iAct].getIDItem(), 0, 
										R.drawable.shopping_buyed_deselect));
							}
    					}
    				}
    		}
    	}
    	/** Sets the list adapter. */
    	mListAdapter = new MainListAdapter(this, daList);
    	// A new adapter is set on each call, so the old one no longer reflects changes to daList.
    	liView.setAdapter(mListAdapter);
    }

	@Override
	public void onBackPressed() {
		// Saves only when something changed; the file is shopping/data/<main id>.xml under
		// FileRoutines.fPath, where the id is read from the document's root element.
		if (ShoppingListsActivity.bChanged){
			if (! FileRoutines.saveDocumentW3C (ApplDatas.docAct, FileRoutines.fPath.getPath()+"/"+"shopping/data"+
					"/"+String.valueOf(XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()))+".xml")){
				// The screen stays with the flag set, so the error is seen and Back tries again.
				Information.showInformation(this, strTitle[1][ApplDatas.iLanguage], strError[0][ApplDatas.iLanguage]);
				return;
			}
			// The flag is reset only after a successful save.
			ShoppingListsActivity.bChanged = false;
			finish();
		}else{
			finish();
		}
	}

	/**
	 * Keeps the animated view so subclasses get it in their callbacks; repeat events are ignored.
	 */
	private abstract class ViewAnimationListener implements AnimationListener {
        private final View view;
        protected ViewAnimationListener(View view) {
            this.view = view;
        }
        @Override
        public void onAnimationStart(Animation animation) {
            onAnimationStart(view, animation);
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            onAnimationEnd(view, animation);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
        protected abstract void onAnimationStart(View view, Animation animation);
        protected abstract void onAnimationEnd(View view, Animation animation);
    }

	/**
	 * Builds and shows the help popup, anchored just below the custom action bar.
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp (View vMenuButton){
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_shopping_products, null); 
		ImageButton cmdClose = (ImageButton)convertView.findViewById(R.id.cmdClose);

		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Outside touches and focus let the popup close when the user taps elsewhere; a background
		// drawable is set together with these.
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// getLocationOnScreen fills x into index 0 and y into index 1.
		int [] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if(iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Placed at the top end, offset down by the action bar's bottom edge; for example, a
			// bar at y 75 with height 56 puts the popup at y 131.
			mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1]+mActionView.getHeight());
		}
		cmdClose.setOnClickListener (new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close button inside the popup dismisses it.
				mPopup.dismiss();
			}
		});
	}
}
