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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.InfoDatas;
import data.Permission;
import data.XMLData;

import dialogs.Information;

import file.FileRoutines;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@SuppressLint("DefaultLocale")
public class ShoppingAddListActivity extends Activity {
	
	/**
	 * Action-bar view whose screen position and height place the help popup.
	 */
	private View mActionView;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_add_list);
		
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);
        
        ActionBar actBar = getActionBar();
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);
        actBar.setCustomView(mActionView);
        actBar.setDisplayShowCustomEnabled(true);
		
        final EditText txtName = (EditText)findViewById(R.id.txtName);
        final EditText txtDescription = (EditText)findViewById(R.id.txtDescription);

        ImageButton cmdOK = (ImageButton)mActionView.findViewById(R.id.cmdOK);
        TextView lblTitle = (TextView)mActionView.findViewById(R.id.lblTitle);
        lblTitle.setText(getResources().getString(R.string.strAddShoppingList));
        
        ImageButton cmdHelp = (ImageButton)mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new View.OnClickListener() {
	    	@Override
            public void onClick(View v) {
            	setPopUpHelp(v);
            }
        });
        
        cmdOK.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
                //Save datas
        		Document docNew = XMLData.createNewShoppingDocument();
        		// The root element carries the list's attributes. Item id 0 and last item id 0
        		// start an empty list, and its kind is I_PROJECT.
        		Element elNew = docNew.getDocumentElement();
        		XMLData.setIDItem(elNew, 0);
        		XMLData.setItemIDLast(elNew, 0);
        		XMLData.setKind(elNew, InfoDatas.I_PROJECT);
        		// The main id already on the new root is read back and written to the same
        		// element. It also names the file: main id 7 is saved as
        		// <fPath>/shopping/data/7.xml.
        		XMLData.setIDMain(elNew, XMLData.getIDMain(docNew.getDocumentElement()));
        		XMLData.setName(elNew, txtName.getText().toString());
        		XMLData.setDescription(elNew, txtDescription.getText().toString());
        		
        		// The path is built from FileRoutines.fPath, which MainActivity sets in its
        		// onCreate.
        		if (!FileRoutines.saveDocumentW3C(docNew, FileRoutines.fPath.getPath() + "/" + "shopping/data" + "/" + String.valueOf(XMLData.getIDMain(docNew.getDocumentElement())) + ".xml")){
        			// A failed save shows an error dialog and the screen stays with its input.
        			Information.showInformation(ShoppingAddListActivity.this, getResources().getString(R.string.strMsgTitleError), getResources().getString(R.string.strMsgSaveError));        					
        			return;
        		}
        		
        		// Runs only after the new file was written, so the shopping data check sees it.
        		FileRoutines.checkHomeShoppingDataFiles();
        		
                ShoppingListsActivity mShoppingListsActivity = new ShoppingListsActivity();
        		mShoppingListsActivity.init();
        		finish();
        	}
        });
	}
	
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton){
		LayoutInflater mInflater = LayoutInflater.from(this);
		final View convertView = mInflater.inflate(R.layout.help_shopping_list_add, null);
        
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
