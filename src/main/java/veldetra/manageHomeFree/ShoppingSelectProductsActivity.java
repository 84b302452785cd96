/*
 * Lets the user choose which products of a store belong to a shopping list, where the store is
 * elParentShop, an element of ApplDatas.docShops, and the list is elParent, whose entries are
 * "products" elements created by ApplDatas.docAct. The store's products appear as a searchable
 * list sorted by name, each with a selection icon. In onCreate each product is marked selected
 * when the list already has an entry with the same item ID. A tap adds or removes that entry; a
 * long press edits or deletes the product in both trees; the popup menu adds a product or empties
 * the list. Renames, additions and deletions set bChanged, and OK or Back then write docShops to
 * stores.xml before finishing.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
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

import dialogs.DialogEditShoppingProduct;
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
 * The lint suppression covers the toLowerCase calls without a locale in setListAdapter.
 */
@SuppressLint("DefaultLocale")
public class ShoppingSelectProductsActivity extends Activity 
{
	/**
	 * The running instance, which init recreates and onDestroy releases.
	 */
	private static Activity actContext;
	/**
	 * The shopping list element whose element children are the list entries; each entry is tied to
	 * a store product by equal item IDs.
	 */
	public static Element elParent;
	/**
	 * The store element whose children of kind I_PROCUCTS are the products shown; it must be set
	 * before onCreate runs.
	 */
	public static Element elParentShop;
	/**
	 * Static flag that docShops has edits not yet written to stores.xml; OK and Back clear it
	 * after saving.
	 */
	public static boolean bChanged = false;
	/**
	 * Static, so scrollToItem, the menu and setListAdapter reach the same list; onDestroy clears
	 * it.
	 */
	private static ListView liView;
	/**
	 * Replaced on every setListAdapter call, so notifyDataSetChanged always goes to the adapter
	 * currently shown.
	 */
	private MainListAdapter mListAdapter;
	private EditText txtSearch;

	/**
	 * Menu entry IDs: they are stored as the ID of each popup MainListData and compared when an
	 * entry is tapped.
	 */
	private final int ADDPRODUCT = 0;
	private final int RESETSELECTION = 1;

	/**
	 * Each row is one text; the second index, ApplDatas.iLanguage, picks English at 0 or German at
	 * 1, so it must be 0 or 1.
	 */
	private static final String[][] strTitle =
		{
			{"Information", "Information"},
			{"Error", "Fehler"},
			{"Select Products", "Auswahl Produkte"}
		};

	private static final String[][] strError =
		{
			{"Error during saving document", "Fehler beim Schreiben der Datei"},
		};

	private static final String[][] strMessages =
		{
			{"Realy delete this entry?", "Eintrag wirklich l\u00f6schen?"},
		};
	private View mActionView;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Permission.checkPermission(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_select_products);
		actContext = this;

		// The action bar shows only this custom view, which holds the search field and the help,
		// menu and OK buttons; it is inflated without a parent, hence the InflateParams
		// suppression.
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_ok_help, null);
		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);

		txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);
		TextView lblPath = (TextView) findViewById(R.id.lblPath);
		// elParentShop is used here without a null check, although the list is only filled further
		// down when it is non-null.
		lblPath.setText(XMLData.getParentPath(elParentShop));

		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v1) 
            {
            	setPopUpHelp(v1);
            }
        });

		ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
        cmdEditPopUp.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v1) 
            {
            	setPopUpMenuMain(v1);
            }
        });

		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
        cmdOK.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v1) 
            {
            	// The shopping lists screen is flagged on every OK, even when nothing on this
            	// screen changed.
            	ShoppingListsActivity.bChanged = true;

            	if (bChanged)
            	{
            		// Saving only happens after a rename, addition or deletion. If the write
            		// fails, the error is shown but the screen still finishes.
            		if (!FileRoutines.saveDocumentW3C(ApplDatas.docShops, FileRoutines.fPath.getPath() + "/" + "shopping" + "/" + "stores.xml"))
            		{
            			Information.showInformation(
            					ShoppingSelectProductsActivity.this, 
            					strTitle[1][ApplDatas.iLanguage], 
            					strError[0][ApplDatas.iLanguage]);	
            		};

            		ShoppingProductsActivity mShoppingProductsActivity = new ShoppingProductsActivity();
            		mShoppingProductsActivity.init();
            		finish();

            		// The flag is static and finish() does not end this method, so it is reset
            		// here; otherwise the next instance would save again even without edits.
            		bChanged = false;
            	}
            	else
            	{
            		ShoppingProductsActivity mShoppingProductsActivity = new ShoppingProductsActivity();
            		mShoppingProductsActivity.init();
            		finish();
            	}
            }
        });

		liView =(ListView) findViewById(R.id.listShoppingProject);
		liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
	    	@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int iPos, long lID)
			{			
				// Rows hold MainListData built by setListAdapter, whose ID is the product's item
				// ID.
				MainListData mData = (MainListData) liView.getItemAtPosition(iPos);

				if (mData.getID() >= 0)
				{
					// Looked up from the docShops root with main ID 0 and kept final so both
					// dialog callbacks can compare against its item ID.
					final Element elAct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(), 0, mData.getID());
					if (elAct !=null)
					{
						DialogEditShoppingProduct mDialogEditShoppingProduct = new DialogEditShoppingProduct();
						mDialogEditShoppingProduct.showDialog(
			    				ShoppingSelectProductsActivity.this
			    				,XMLData.getName(elAct)
			    				,XMLData.getDescription(elAct)
			    				,true
	    				);

						mDialogEditShoppingProduct.addFileEvent(new SensibleDatasEvent()
				    	{
							@Override
				            public void onGetResult(String strFirst, String strSecond, int iResult)  
				            {
								if (iResult == SensibleDatasEvent.YES)
								{
									//Work the element in the tree
									boolean bFound = false;
									// Every list entry with the product's item ID gets the new
									// name and description, not only the first match.
									for (int n = 0; n < elParent.getChildNodes().getLength(); n++)
									{
										if (elParent.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE)
										{
											if (XMLData.getIDItem(elAct) == XMLData.getIDItem((Element) elParent.getChildNodes().item(n)))
											{
												XMLData.setName((Element) elParent.getChildNodes().item(n), strFirst);
												XMLData.setDescription((Element) elParent.getChildNodes().item(n), strSecond);
												bFound = true;
											}
										}
									}

									// An edited product not yet on the list is added to it with
									// the edited name and description.
									if (!bFound)
									{
										Element elNew = ApplDatas.docAct.createElement("products");
										XMLData.setName(elNew, strFirst);
										XMLData.setDescription(elNew, strSecond);
										// The entry takes the list's main ID, and the product's
										// item ID links it to the product.
										XMLData.setIDMain(elNew, XMLData.getIDMain(elParent));
										XMLData.setIDItem(elNew, XMLData.getIDItem(elAct));
										XMLData.setKind(elNew, InfoDatas.I_PROCUCTS);
										elParent.appendChild(elNew);

										ShoppingListsActivity.bChanged = true;
									}

									// The product itself in docShops gets the same texts and is
									// marked selected, because an edited product is now always on
									// the list.
									Element elAct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(), 0, mData.getID());
									XMLData.setName(elAct, strFirst);
									XMLData.setDescription(elAct, strSecond);
									XMLData.setSelected(elAct, true);

									//every time a change is done to inform the Files
									bChanged = true;

									// The rebuild keeps the current filter. The scroll follows it
									// because a new name can move the item to another place in the
									// sorted order.
									setListAdapter(elParentShop, txtSearch.getText().toString());
									scrollToItem(mData.getID());

				            	}
								else if (iResult == SensibleDatasEvent.DELETE) //Delete products
								{
									// Deleting needs a second yes; a no leaves both trees
									// unchanged.
									DialogYesNo mDialogYesNo = new DialogYesNo();
									mDialogYesNo.showYesNoDialog(
											ShoppingSelectProductsActivity.this, 
											strTitle[0][ApplDatas.iLanguage],
											strMessages[0][ApplDatas.iLanguage]);

									mDialogYesNo.addFileEvent(new DialogEvent()
							    	{
										@Override
							            public void onGetResult(DialogResultData daResult)  
							            {
											if (daResult.iResult == DialogEvent.YES)
											{
												for (int n = 0; n < elParent.getChildNodes().getLength(); n++)
												{
													if (elParent.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE)
													{
														if (XMLData.getIDItem(elAct) == XMLData.getIDItem((Element) elParent.getChildNodes().item(n)))
														{
															// This parent is elParent itself, so the matching
															// list entry is removed.
															Element elParent_ = (Element) elParent.getChildNodes().item(n).getParentNode();
															elParent_.removeChild(elParent.getChildNodes().item(n));
														}
													}
												}

												// Removes the product from docShops through its own
												// parent. The local elAct and elParent hide the
												// outer ones here.
												Element elAct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(), 0, mData.getID());
												Element elParent = (Element) elAct.getParentNode();
												elParent.removeChild(elAct);

												bChanged = true;

												setListAdapter(elParentShop, txtSearch.getText().toString());
			            	          			//Reset all other shopping list views			            	          			
			            	          			ShoppingListsActivity.bChanged = true;
											}
										}
									});
								}
							}   				
						});	
					}
				}

				// Returning true consumes the long press, so no tap toggle follows it.
				return true;
			}
		});

		liView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int iPos, long lID)
			{			
				MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
				// Unlike the long press, the product is looked up under elParentShop with both
				// main and item ID.
				Element elAct = XMLData.getItemAct(elParentShop, mData.getMainID(), mData.getID());

				// The icon is set on the visible row and on the row data, so a recycled row shows
				// the same state.
				MainListAdapter.ViewHolder holder = (MainListAdapter.ViewHolder) view.getTag();
				mData.setIsSelected(!mData.getIsSelected());

        		if (elAct != null)
        		{
    				XMLData.setSelected(elAct, mData.getIsSelected());
        		}

        		if (mData.getIsSelected())
        		{
        			holder.imgView.setImageResource(R.drawable.select);
        			mData.setImageResource(R.drawable.select);
        		}
        		else
        		{
        			holder.imgView.setImageResource(R.drawable.select_deselect);
        			mData.setImageResource(R.drawable.select_deselect);
        		}

        		// The candidate list entry is built from the product before the list is searched;
        		// it is only appended in the last case below.
        		if (ApplDatas.docShops != null)
        		{
    				Element elNew = ApplDatas.docAct.createElement("products");
    				XMLData.setName(elNew, XMLData.getName(elAct));
    				XMLData.setDescription(elNew, XMLData.getDescription(elAct));
    				XMLData.setIDMain(elNew, XMLData.getIDMain(elParent));
    				XMLData.setIDItem(elNew, XMLData.getIDItem(elAct));
    				XMLData.setKind(elNew, InfoDatas.I_PROCUCTS);

    				boolean bNew = true;
    				boolean bFound = false;

    				// Worked cases for product 7: deselected with an entry 7 present, the entry is
    				// removed; selected with an entry present, its texts are refreshed; selected
    				// with no entry, the new element is appended below.
    				for (int n = 0; n < elParent.getChildNodes().getLength(); n++)
    				{
    					if (elParent.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE)
    					{
    						if (XMLData.getIDItem(elAct) == XMLData.getIDItem((Element) elParent.getChildNodes().item(n)))
    						{
    							bFound = true;

    							// Delete element in the tree
    							if (!XMLData.getSelected(elAct))
    							{
    								elParent.removeChild(elParent.getChildNodes().item(n));
    								//Reset all other shopping list views
    								ShoppingListsActivity.bChanged = true;
    							}
    							else
    							{
    								XMLData.setName((Element) elParent.getChildNodes().item(n), XMLData.getName(elAct));
    								XMLData.setDescription((Element) elParent.getChildNodes().item(n), XMLData.getDescription(elAct));

    								bNew = false;
    							}
    						}
    					}
    				};

    				// bNew only becomes false when an entry was found, so this test amounts to "no
    				// entry found".
    				if (bNew && !bFound)
    				{
    					if (XMLData.getSelected(elAct))
    					{
    						elParent.appendChild(elNew);
    						//Reset all other shopping list views
    						ShoppingListsActivity.bChanged = true;
    					}
    				}
        		}
			}
		});
		//Set initial search field
		txtSearch.setText("");
		txtSearch.clearFocus();

		// Added after the field is cleared, so clearing does not trigger a rebuild. After that,
		// each text change rebuilds the list from elParentShop using the full search text.
		txtSearch.addTextChangedListener(new TextWatcher()
	    {
			@Override
			public void afterTextChanged(Editable arg0) {}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				setListAdapter(elParentShop, txtSearch.getText().toString());
			}
		});

	    // Selection flags are set before the first fill so the icons match the list's entries.
	    // Without a store element the list stays empty.
	    if (elParentShop != null)
	    {
		    //Set the selection
		    setIsSetted(elParentShop);

	    	setListAdapter(elParentShop, "");
	    }

	    // Keeps the keyboard hidden when the screen opens, even though the search field is in the
	    // action bar.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void init()
	{
		// Works on any instance because it recreates the static actContext; if no instance is
		// alive it does nothing.
		if (actContext != null) actContext.recreate();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The statics let go of this screen, unless a newer one holds them already.
		if (actContext == this)
		{
			actContext = null;
			liView = null;
		}
	}

	/**
	 * Finds the row by a linear scan for the item ID and scrolls it to 50 pixels below the top
	 * over 700 ms. If the product is filtered out, no scroll happens.
	 */
	private void scrollToItem(int iID) 
	{
       mListAdapter.notifyDataSetChanged();
       for (int i = 0; i < liView.getCount(); i++) 
       {
           MainListData mData = (MainListData) liView.getItemAtPosition(i);

           if (mData.getID() == iID) 
           {
	        	 liView.smoothScrollToPositionFromTop(i,50,700);

	             break;
           }
       }
	}

	/**
	 * Two passes: every store child is first deselected, then each child whose item ID appears
	 * among elParent's entries is selected. elParent must be non-null whenever docShops is.
	 */
	private void setIsSetted(Element elParentShops)
	{
		if (elParentShops != null)
		{
			//Reset the selection of all entries
			for (int n = 0; n < elParentShops.getChildNodes().getLength(); n++)
			{
				if (elParentShops.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE)
				{
					Element elAct = (Element) elParentShops.getChildNodes().item(n);
					XMLData.setSelected(elAct, false);
				}
			}

			if (ApplDatas.docShops != null)
			{
				int i,n;
				// Grows by one for each list entry through SCArray.addInt; repeated IDs only
				// select the same product again.
				int[] iUsedShops = new int[0];
				
				if (elParent.hasChildNodes())
				{
					for (i = 0; i < elParent.getChildNodes().getLength(); i++)
					{
						if (elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE)
						{
							iUsedShops = SCArray.addInt(iUsedShops, XMLData.getIDItem((Element) elParent.getChildNodes().item(i)));
						}
					}
					// Each list ID is compared with every store child, so the cost grows with the
					// product of both counts.
					for (i = 0; i < iUsedShops.length; i++)
					{
						for (n = 0; n < elParentShops.getChildNodes().getLength(); n++)
						{
							if (elParentShops.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE)
							{
								if (iUsedShops[i] == XMLData.getIDItem((Element) elParentShops.getChildNodes().item(n)))
								{
									Element elAct = (Element) elParentShops.getChildNodes().item(n);
									XMLData.setSelected(elAct, true);
								}
							}
						}
					}
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	private void setPopUpMenuMain(View vMenuButton)
	{
    	View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
    	ListView listMenu =(ListView) convertView.findViewById(R.id.listMenu);	

		ArrayList<MainListData> daListMenu = new ArrayList<MainListData>();		
		// Arguments are text, menu ID, 0, icon and false; the tap handler branches on the menu ID.
		daListMenu.add(new MainListData(getResources().getString(R.string.strNewProduct), ADDPRODUCT, 0, R.drawable.shopping_new, false));	
		daListMenu.add(new MainListData(getResources().getString(R.string.strDeselectAll), RESETSELECTION, 0, R.drawable.ok_deselect, false));	
		MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
		listMenu.setAdapter(mListAdapterMenu);

    	final PopupWindow mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        // The transparent background goes with the outside-touchable and focusable settings so
        // that a touch outside the popup closes it.
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] iLocActionView = new int[2];
        mActionView.getLocationOnScreen(iLocActionView);

        if (iLocActionView != null)
        {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // y is the action view's top plus its height, so the popup opens just under the bar at
            // the end edge. Example: top 24 and height 56 give y = 80.
            mPopup.showAtLocation(
            		vMenuButton
            		,Gravity.END | Gravity.TOP
            		,0
            		,iLocActionView[1] + mActionView.getHeight()
            	);
        }

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0,View arg1, int iPos, long lID)
			{			
				MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
				// The popup closes before the chosen action runs.
				mPopup.dismiss();

				if (mData.getID() == ADDPRODUCT)
				{
			    	DialogEditShoppingProduct mDialogEditShoppingProduct = new DialogEditShoppingProduct();
			    	mDialogEditShoppingProduct.showDialog(
							ShoppingSelectProductsActivity.this
							,""
							,""
							,false);

					mDialogEditShoppingProduct.addFileEvent(new SensibleDatasEvent()
			    	{
			           @Override
			           public void onGetResult(String strFirst, String strSecond, int iResult) 
			           {
			            	if (iResult == SensibleDatasEvent.YES)
			            	{
								// The new item ID is the stored last ID plus one and is written
								// back at once. Example: last 41 gives 42, and the next product
								// gets 43.
								int iIDLast = XMLData.getItemIDLast(ApplDatas.docShops.getDocumentElement());
								iIDLast++;

								XMLData.setItemIDLast(ApplDatas.docShops.getDocumentElement(), iIDLast);
				            	// The store-side product, with main ID 0 and already selected,
				            	// goes under elParentShop. The matching list entry follows, so the
				            	// new product is on the list at once.
				            	Element elNew = ApplDatas.docShops.createElement("value");
				            	XMLData.setIDItem(elNew, iIDLast);
				            	XMLData.setKind(elNew, InfoDatas.I_PROCUCTS);
				            	XMLData.setIDMain(elNew, 0);
				            	XMLData.setName(elNew, strFirst);
				            	XMLData.setDescription(elNew, strSecond);
				            	XMLData.setSelected(elNew, true);
				            	elParentShop.appendChild(elNew);

								Element elNewList = ApplDatas.docAct.createElement("products");
								XMLData.setName(elNewList, XMLData.getName(elNew));
								XMLData.setDescription(elNewList, XMLData.getDescription(elNew));
								XMLData.setIDMain(elNewList, XMLData.getIDMain(elParent));
								XMLData.setIDItem(elNewList, XMLData.getIDItem(elNew));
								XMLData.setKind(elNewList, InfoDatas.I_PROCUCTS);
								elParent.appendChild(elNewList);

			            		// Only docShops needs saving here, hence the flag; the list entry
			            		// is covered by the ShoppingListsActivity flag set elsewhere.
			            		bChanged = true;

								setListAdapter(elParentShop, txtSearch.getText().toString());

								// The new product lands at its sorted place, so the list scrolls
								// to it by its new ID.
								scrollToItem(iIDLast);
			            	}
			            }
					});
				}
				else if (mData.getID() == RESETSELECTION)
				{
    				// Removing a child inside the forward loop shifts the next one into the
    				// current index, where it is skipped. The outer loop repeats until elParent
    				// has no element child left.
    				while (XMLData.hasElementChild(elParent))
        			{
        				for (int i = 0; i < elParent.getChildNodes().getLength(); i++)
        				{
        					if (elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE)
    						{                					
        						elParent.removeChild(elParent.getChildNodes().item(i));
        	    				//Reset all other shopping list views
        	    				ShoppingListsActivity.bChanged = true;
    						}
        				}
        			}
        			// Only product-kind children of the store are deselected; other kinds keep
        			// their flag.
        			if (XMLData.hasElementChild(elParentShop))
        			{
        				for (int i = 0; i < elParentShop.getChildNodes().getLength(); i++)
        				{
        					if (elParentShop.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE)
    						{                					
        						if (XMLData.getKind((Element) elParentShop.getChildNodes().item(i)) == InfoDatas.I_PROCUCTS)
        						{
        							XMLData.setSelected((Element) elParentShop.getChildNodes().item(i), false);
        						}
    						}
        				}
        			}
        			// The row data are reset in place instead of rebuilt, so the current filter
        			// and scroll position stay.
        			for (int i = 0; i < liView.getCount(); i++)
        			{
        		        MainListData mDataTemp = (MainListData) liView.getItemAtPosition(i);
        		        mDataTemp.setImageResource(R.drawable.select_deselect);
        		        mDataTemp.setIsSelected(false);
        			}

        			mListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Rebuilds the list from the store's products: with an empty filter all are taken, otherwise
	 * those whose name or description contains the filter, ignoring case. Sort keys "name;index"
	 * put them in name order. Example: "Milk" and "apple" give "milk;0" and "apple;1", which sort
	 * to apple, then milk.
	 */
	private void setListAdapter(Element elParentShops, String strFilter)
	{
		if (elParentShops != null)
		{
	        ArrayList<MainListData> daList = new ArrayList<MainListData>();			        
			if (liView != null)
			{
				if (elParentShops.hasChildNodes())
				{
		        	NodeList liNodes = elParentShops.getChildNodes();

		        	InfoDatas[] daShopping = new InfoDatas[0];
		        	String[] strSort = new String[0];
		        	String strAdd;

		        	int iCount = 0;
		        	for (int i = 0; i < liNodes.getLength(); i++)
		        	{
		        		boolean bAdd = false;
		        		if (liNodes.item(i).getNodeType() == Node.ELEMENT_NODE)
		        		{
		        			Element elNode = (Element) liNodes.item(i);
		        			// Only children of kind I_PROCUCTS become rows.
		        			if (XMLData.getKind(elNode) == InfoDatas.I_PROCUCTS)
		        			{
		        				String strName = XMLData.getName(elNode);
		        				//No filter --> Add 
	        					if (strFilter.equals(""))
	        					{
	        						bAdd = true;
	        					}
		        				//Search string --> Look if contains
	        					else if (strName.toLowerCase().indexOf(strFilter.toLowerCase()) > -1 ||
	        							XMLData.getDescription(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1)
	        					{
	        						bAdd = true;
	        					}

		        				if (bAdd)
		        				{
		        					daShopping = InfoDatas.addInfoDatas(daShopping, new InfoDatas(elNode));
			            			// Semicolons in the name become "__" so the key splits into
			            			// exactly name and index. The index points into daShopping,
			            			// which is filled in the same order.
			            			strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(iCount);
				        			strSort = SCArray.addString(strSort, strAdd);
				        			iCount++;
		        				}
		        			}
		        		}
		        	}

		        	// Only the keys are converted and lowercased, so the rows still show the
		        	// original names. Equal names sort by index text, for example "x;10" before
		        	// "x;2".
		        	strSort = SCString.strChangeUmlauteToXE(strSort);

		        	for (int i = 0; i < strSort.length; i++)
		        		strSort[i]= strSort[i].toLowerCase();
		        	//Sort ascending
		        	Arrays.sort(strSort);

		        	String[] strSplitt;
		        	int iAct;

		        	for (int i = 0; i < strSort.length; i++)
		        	{
		        		// An empty name still gives two parts: ";0" splits into "" and "0".
		        		strSplitt = strSort[i].split(";");
		        		if (strSplitt != null)
		        		{
		        			if (strSplitt.length == 2)
		        			{
		        				// Only non-negative results from SCInt.checkIntValues are used as
		        				// an index.
		        				iAct = SCInt.checkIntValues(strSplitt[1]);
		        				if (iAct > -1)
		        				{
		        					// The product's selected attribute chooses both the selected
		        					// constructor and the icon.
		        					if (daShopping[iAct].getIsSelected())
		        					{
			        					daList.add(new MainListData(
				        						daShopping[iAct].getName(),
				        						daShopping[iAct].getDescription(),
				        						daShopping[iAct].getIDItem(),
				        						0,
				        						true,
				        						R.drawable.select));
		        					}
		        					else
		        					{
			        					daList.add(new MainListData(
				        						daShopping[iAct].getName(),
				        						daShopping[iAct].getDescription(),
				        						daShopping[iAct].getIDItem(),
				        						0,
				        						R.drawable.select_deselect)); 		 
		        					}
		        					
		        				}
		        			}
		        		}
		        	}
				}
				// Take the data in the adapter for the new view
		    	mListAdapter = new MainListAdapter(this, daList);
				// A new adapter is set on every call; other code reaches it through mListAdapter.
				liView.setAdapter(mListAdapter);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
    	// Unlike OK, Back calls init on the other screen before saving rather than after.
    	ShoppingProductsActivity mShoppingProductsActivity = new ShoppingProductsActivity();
		mShoppingProductsActivity.init();

		if (bChanged)
		{
    		if (!FileRoutines.saveDocumentW3C(ApplDatas.docShops, FileRoutines.fPath.getPath() + "/" + "shopping" + "/" + "stores.xml"))
    		{
    			Information.showInformation(
    					ShoppingSelectProductsActivity.this, 
    					strTitle[1][ApplDatas.iLanguage], 
    					strError[0][ApplDatas.iLanguage]);	
    		};

    		// Reset before finishing for the same reason as on OK: the flag is static and outlives
    		// this screen.
    		bChanged = false;

    		finish();
		}
		else
		{
			finish();
		}
	}

	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton)
	{
    	// Opens the help popup with the same placement and dismiss rules as the menu popup; its
    	// close button or a touch outside closes it.
    	View convertView = LayoutInflater.from(this).inflate(R.layout.help_shopping_product_select, null);
		ImageButton cmdClose =(ImageButton) convertView.findViewById(R.id.cmdClose);	

    	final PopupWindow mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] iLocActionView = new int[2];
        mActionView.getLocationOnScreen(iLocActionView);

        if (iLocActionView != null)
        {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            mPopup.showAtLocation(
            		vMenuButton
            		,Gravity.END | Gravity.TOP
            		,0
            		,iLocActionView[1] + mActionView.getHeight()
            	);
        }

        cmdClose.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v1) 
            {
            	mPopup.dismiss();
            }
        });
	}	
}
