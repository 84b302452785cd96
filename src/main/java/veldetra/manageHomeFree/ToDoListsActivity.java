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
import data.Options;
import data.Permission;

import dialogs.Information;

import file.FileRoutines;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;

@SuppressLint("DefaultLocale")
public class ToDoListsActivity extends Activity {

	public static boolean bChanged = false;

	/**
	 * Static, so each new instance overwrites it; these point to the most recently created list
	 * screen until it is destroyed.
	 */
	private static Activity actContext;
	private static ListView liView;
	
	private View mActionView;
	private EditText txtSearch;


	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_lists);
		
		// Kept so that init() can recreate this screen without holding a reference to it.
		actContext = this;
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
		// The shared action-bar layout's edit button is reused here as the add-list button by
		// swapping its icon.
		cmdEditPopUp.setImageResource(R.drawable.menu_add_todo_list);
		cmdEditPopUp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In demo mode the add screen opens only while the data-file count is 2 or less;
				// at 3 the demo limit message is shown instead.
				if (ApplDatas.bHomeDemo){
                    if (FileRoutines.checkHomeAmountOfToDoDataFiles()>2){
                        Information.showInformation(ToDoListsActivity.this,getResources().getString(R.string.strMsgTitleInformation),
                                                    getResources().getString(R.string.strMsgDemoMaxEntrys));
                    }else{
                        Intent in = new Intent(ToDoListsActivity.this, ToDoAddListActivity.class);
                        startActivity(in);
                    }
				}else{
                    Intent in = new Intent(ToDoListsActivity.this, ToDoAddListActivity.class);
                    startActivity(in);
				}
			}
		});
		

		
		liView = (ListView) findViewById(R.id.listToDoProject);
		
		liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int iPos, long id){
				   // The id goes to the edit screen through its static field, so it must be set
				   // before startActivity.
				   MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
				   ToDoEditListActivity.iIDMain = mData.getMainID();
				   Intent in = new Intent(ToDoListsActivity.this, ToDoEditListActivity.class);
				   startActivity(in);
			return true;
			}});	
		liView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int iPos, long lID){
				MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
				File  fAct = new File(FileRoutines.fPath.getPath() + "/" + "todo/data" + "/" + String.valueOf(mData.getMainID()) + ".xml");
				ApplDatas.docAct =FileRoutines.openDocumentW3C(fAct);
				
				// The list-visible flag is only ever forced on here, never off, so a value set
				// earlier stays when the start option is unchecked.
				if (Options.bToDoListVisibleOnStart){
					Options.bToDoListVisible = true;
				}
					
				  // The view screen gets the root element through its statics, and elCopy is reset
				  // so nothing from an earlier list carries over.
				  ToDoViewActivity.elAct = ApplDatas.docAct.getDocumentElement();
				  ToDoViewActivity.elCopy = null;
				  Intent in = new Intent(ToDoListsActivity.this, ToDoViewActivity.class);
				  startActivity(in);
			}});

		txtSearch.setText("");
		txtSearch.clearFocus();
		// Every keystroke rebuilds the whole adapter from the current search text.
		txtSearch.addTextChangedListener(new TextWatcher(){
		public void onTextChanged(CharSequence s, int start, int before, int count){
			setListAdapter(txtSearch.getText().toString());
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void afterTextChanged(Editable s) {}
		});	
		
		FileRoutines.checkHomeToDoDataFiles();
		FileRoutines.checkHomeToDoTemplate();
		// An empty filter lists every entry, so the screen starts with all lists showing.
		setListAdapter("");
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * Recreates only the most recently created list screen; it does nothing after that screen has
	 * been destroyed.
	 */
	public void init(){
	  if (actContext != null) actContext.recreate();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The statics let go of this screen, unless a newer one holds them already.
		if (actContext == this){
			actContext = null;
			liView = null;
		}
	}
	
	/**
	 * Builds the adapter from ApplDatas.daInfoDatas: it keeps the entries that match strFilter,
	 * sorts them by name, and then shows them; when the data array is null the list is left empty.
	 */
	private void setListAdapter(String strFilter){
		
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
					  // Matching ignores case and looks for strFilter anywhere in the name or the
					  // description; for example, "shop" matches "Weekly Shopping".
					  if (strFilter.equals("")){
 						  bAdd = true;
					  }else{
						 if (strName.toLowerCase().indexOf(strFilter.toLowerCase())>-1 || 
							(ApplDatas.daInfoDatas[i].getDescription().toLowerCase().indexOf(strFilter.toLowerCase())>-1)){ 
					   bAdd = true;
						 }
					  }
					  if (bAdd){
						// Each sort key is the name plus ";" plus the array index, with any ";" in
						// the name turned into "__" so the split below always gives two parts; for
						// example, "A;B" at index 4 becomes "A__B;4".
						String strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(i);
						strSort = SCArray.addString(strSort,strAdd);
					  }						  
				   }
				
				   // The keys are changed and lowercased only for sorting; the text shown is read
				   // back from daInfoDatas through the index.
				   strSort = SCString.strChangeUmlauteToXE(strSort);
				   for(i=0;i<strSort.length;i++){
					   strSort[i] = strSort[i].toLowerCase();
				   }	
				   // Plain String ordering on the prepared keys, so "apple;2" comes before
				   // "bread;0" whatever their order in the array.
				   Arrays.sort(strSort);
				
				   for(i=0;i<strSort.length;i++){
					   String[] strSplitt = strSort[i].split(";");
					   if (strSplitt != null && strSplitt.length == 2){
						  int iAct = SCInt.checkIntValues(strSplitt[1]);
						  // A key whose index part SCInt.checkIntValues returns as negative is
						  // dropped instead of shown.
						  if (iAct > -1){
							  daList.add(new MainListData(ApplDatas.daInfoDatas[iAct].getName(), ApplDatas.daInfoDatas[iAct].getDescription(), 
							     					  ApplDatas.daInfoDatas[iAct].getIDItem() , ApplDatas.daInfoDatas[iAct].getIDMain() ,R.drawable.todo_list));
						  }
					   }					   
				   }
			     liView.setAdapter(new MainListAdapter(this, daList));
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton){
	  // inflate the custom popup layout
	  final LayoutInflater inflater = LayoutInflater.from(this);
	  final View convertView = inflater.inflate(R.layout.help_todo_list, null);
	  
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
		     // The y offset puts the popup's top edge just below the action-bar view; for example,
		     // with a screen top of 50 and a height of 96 it is placed at 146.
		     mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, (iLocActionView[1] + mActionView.getHeight())); // 0 --> X-Offset
		   }
	  	
	  cmdClose.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          mPopup.dismiss();
        }
      });
	}
	
}
