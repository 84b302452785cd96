/*
 * Lists the shopping lists held in ApplDatas.daInfoDatas, filtered by the search field and sorted
 * by name, and lets the user open, add, rename or delete one. A tap loads the list's XML file into
 * ApplDatas.docAct and opens the stores screen on its root element. A long tap opens a separate
 * copy of the file in an edit dialog. Saving or a confirmed delete writes to the file, rescans the
 * data files and recreates the screen through init(). The help button shows a popup just below the
 * custom action bar.
 */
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import data.ApplDatas;
import data.MainListData;
import data.Permission;
import data.XMLData;

import dialogs.DialogEditShoppingProject;
import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;
import dialogs.Information;
import dialogs.SensibleDatasEvent;

import file.FileRoutines;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;

@SuppressLint("DefaultLocale")
public class ShoppingListsActivity extends Activity {

	/**
	 * Set by the shopping screens when the open list changed; the stores and products screens
	 * save the list on Back when it is set.
	 */
	public static boolean bChanged = false;

	/**
	 * Static, so init() recreates the most recently created list screen.
	 */
	private static Activity actContext;
	/**
	 * Static and replaced on every onCreate; the item listeners and setListAdapter all read the
	 * list view through this field.
	 */
	private static ListView liView;
	
	/**
	 * The custom action bar view holding the search field and the help and add buttons;
	 * setPopUpHelp uses its screen position to place the popup.
	 */
	private View mActionView;
	private EditText txtSearch;


	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_lists);
		
		actContext = this;
		// Inflated with no parent, which is why InflateParams is suppressed on this method.
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_help, null);
		
		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
		
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopUpHelp(v);
			}
		});
		txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);
		
		ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
		cmdEditPopUp.setImageResource(R.drawable.menu_add_shoppinglist);
		cmdEditPopUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ApplDatas.bHomeDemo){
                    // In demo mode, adding a list is refused once more than two shopping data
                    // files exist.
                    if (FileRoutines.checkHomeAmountOfShoppingDataFiles()>2){
                        Information.showInformation(ShoppingListsActivity.this,getResources().getString(R.string.strMsgTitleInformation),
                                                    getResources().getString(R.string.strMsgDemoMaxEntrys));
                    }else{
                        Intent in = new Intent(ShoppingListsActivity.this, ShoppingAddListActivity.class);
                        startActivity(in);
                    }
				}else{
                    Intent in = new Intent(ShoppingListsActivity.this, ShoppingAddListActivity.class);
                    startActivity(in);
				}
			}
		});
		
		liView = (ListView) findViewById(R.id.listShoppingProject);
		liView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int iPos, long lID){
				MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
				// The list file is named after the item's main ID; main ID 7 gives
				// FileRoutines.fPath + "/shopping/data/7.xml".
				File  fAct = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data" + "/" + String.valueOf(mData.getMainID()) + ".xml");
				ApplDatas.docAct =FileRoutines.openDocumentW3C(fAct);
				
				// The stores screen reads the list from this static field.
				ShoppingStoresActivity.elParent = ApplDatas.docAct.getDocumentElement();
				Intent in = new Intent(ShoppingListsActivity.this, ShoppingStoresActivity.class);
				startActivity(in);
			}});

		liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int iPos, long lID){
				MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
				final File fAct = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data" + "/" + String.valueOf(mData.getMainID()) + ".xml");
				// This is a second, separate Document, not ApplDatas.docAct, so edits made here
				// reach the screen only through the file that is saved.
				final Document docAct = FileRoutines.openDocumentW3C(fAct);
				DialogEditShoppingProject mDialog = new DialogEditShoppingProject();
				mDialog.showDialog(ShoppingListsActivity.this, XMLData.getName(docAct.getDocumentElement()),
						XMLData.getDescription(docAct.getDocumentElement()), true);
				mDialog.addFileEvent(new SensibleDatasEvent() {
					@Override
					public void onGetResult(String strName, String strDescription, int iResult) {
						// Only YES writes the new name and description. The rescan and init()
						// follow the save so the list is rebuilt from the changed file.
						if (iResult == SensibleDatasEvent.YES){
							XMLData.setName(docAct.getDocumentElement(), strName);
							XMLData.setDescription(docAct.getDocumentElement(), strDescription);
							FileRoutines.saveDocumentW3C(docAct, fAct.getPath());
							FileRoutines.checkHomeShoppingDataFiles();
							init();
						}else if (iResult == SensibleDatasEvent.DELETE){
							// DELETE does not remove anything yet; the file is deleted only if the
							// user also confirms with YES in this second dialog.
							DialogYesNo mDialogYesNo = new DialogYesNo();
							mDialogYesNo.showYesNoDialog(ShoppingListsActivity.this,
									getResources().getString(R.string.strMsgTitleInformation),
									getResources().getString(R.string.strDeleteShopping));
							mDialogYesNo.addFileEvent(new DialogEvent() {
								@Override
								public void onGetResult(DialogResultData daResult) {
									if (daResult.iResult == DialogEvent.YES){
										FileRoutines.deleteProject(fAct.getPath());
										FileRoutines.checkHomeShoppingDataFiles();
										init();
									}
								}
							});
						}
					}
				});
				// Returning true consumes the long press, so the plain item click does not also
				// open the list.
				return true;
			}});

		// Cleared before the listener is attached, so this does not trigger a filter run.
		txtSearch.setText("");
		txtSearch.clearFocus();
		txtSearch.addTextChangedListener(new TextWatcher(){
		public void onTextChanged(CharSequence s, int start, int before, int count){
			// Every keystroke rebuilds the whole adapter from the full text of the field.
			setListAdapter(txtSearch.getText().toString());
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable s) {}
		});	
		
		// The data files are rescanned before the first fill, the same order the save and delete
		// paths use before init().
		FileRoutines.checkHomeShoppingDataFiles();
		setListAdapter("");
		// Keeps the keyboard hidden when the screen opens, although the search field is present.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Recreates the most recently created list screen, which is not necessarily this instance.
	 */
	public void init(){
	  actContext.recreate();
	}
	
	private void setListAdapter(String strFilter){
		
	  // With no list data at all, an empty adapter is set so that stale rows are cleared.
	  if (ApplDatas.daInfoDatas == null){
		  ArrayList<MainListData> daList = new ArrayList<MainListData>();
		  liView.setAdapter(new MainListAdapter(this, daList));
	  }else{
			ArrayList<MainListData> daList = new ArrayList<MainListData>();
			if (liView != null) {
	
				  String[] strSort = {};
					 
				  int i; 
				  for (i=0;i<ApplDatas.daInfoDatas.length;i++){
					  boolean bAdd = false;
					  String strName = ApplDatas.daInfoDatas[i].getName();
					  // An empty filter shows every list; otherwise a case-insensitive match on
					  // the name or the description.
					  if (strFilter.equals("")){
 						  bAdd = true;
					  }else{
						 if (strName.toLowerCase().indexOf(strFilter.toLowerCase())>-1 || 
							(ApplDatas.daInfoDatas[i].getDescription().toLowerCase().indexOf(strFilter.toLowerCase())>-1)){ 
					   bAdd = true;
						 }
					  }
					  if (bAdd){
						// The sort key is the name with any ';' changed to "__", then ';' and the
						// array index, e.g. "Milk;0". The replacement makes sure the split below
						// yields exactly two parts.
						String strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(i);
						strSort = SCArray.addString(strSort,strAdd);
					  }						  
				   }
				
				   // The keys pass through SCString.strChangeUmlauteToXE and are lower-cased, so
				   // the sort ignores case: "milk;0" and "bread;1" sort to "bread;1", "milk;0",
				   // which shows Bread first.
				   strSort = SCString.strChangeUmlauteToXE(strSort);
				   for(i=0;i<strSort.length;i++){
					   strSort[i] = strSort[i].toLowerCase();
				   }	
				   // Plain string order, so for equal names the index breaks the tie textually:
				   // "tea;10" sorts before "tea;2".
				   Arrays.sort(strSort);
				
				   for(i=0;i<strSort.length;i++){
					   String[] strSplitt = strSort[i].split(";");
					   // Only keys that split into two parts and whose index part
					   // SCInt.checkIntValues turns into a value above -1 produce a row.
					   if (strSplitt != null && strSplitt.length == 2){
						  int iAct = SCInt.checkIntValues(strSplitt[1]);
						  if (iAct > -1){
							  // The row shows the name and description from daInfoDatas, not the
							  // lower-cased sort key.
							  daList.add(new MainListData(ApplDatas.daInfoDatas[iAct].getName(), ApplDatas.daInfoDatas[iAct].getDescription(), 
							     					  ApplDatas.daInfoDatas[iAct].getIDItem() , ApplDatas.daInfoDatas[iAct].getIDMain() ,R.drawable.shopping));
						  }
					   }					   
				   }
			     liView.setAdapter(new MainListAdapter(this, daList));
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton){
	  final LayoutInflater inflater = LayoutInflater.from(this);
	  final View convertView = inflater.inflate(R.layout.help_shopping_list, null);
	  
	  ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
	  final PopupWindow mPopup = new PopupWindow(this);
	  mPopup.setContentView(convertView);
	  mPopup.setHeight(LayoutParams.WRAP_CONTENT);
      mPopup.setWidth(LayoutParams.WRAP_CONTENT);
      mPopup.setOutsideTouchable(true);
      mPopup.setFocusable(true);
      mPopup.setBackgroundDrawable(new ColorDrawable(0));    // necessary for popup to dismiss    
      
		   int iLocActionView[] = new int[2];
		   mActionView.getLocationOnScreen(iLocActionView);
		   if(iLocActionView != null){
			 mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		     // The y offset is the action view's screen top plus its height, so the popup sits
		     // just below the bar: top 24 and height 56 give y = 80.
		     mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, (iLocActionView[1] + mActionView.getHeight())); // 0 --> X-Offset
		   }
	  	
	  // The close button dismisses the popup; a touch outside also closes it, because outside
	  // touch is enabled and a background is set.
	  cmdClose.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          mPopup.dismiss();
        }
      });
	}
	
}
