/*
 * Shows two check boxes under a custom action bar with OK and help buttons, each box filled from
 * its static field in Options. OK copies both boxes back, saves through FileRoutines.initHomeSave,
 * calls init() on a new ShoppingProductsActivity and closes the screen. Help opens a popup placed
 * just below the action bar view.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.Options;
import data.Permission;

import file.FileRoutines;

/**
 * Edits the shopping options; the fields in Options change only when OK is pressed, and leaving
 * any other way discards the edits.
 */
@SuppressLint("DefaultLocale")
public class ShoppingOptionActivity extends Activity {

	private View mActionView;


	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_options);

	    // Inflated without a parent view, hence the InflateParams suppression.
	    mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);
		    
        ActionBar actBar = getActionBar();
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);

        TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strTitleShoppingOptions));
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		
		final CheckBox chkSort = (CheckBox) findViewById(R.id.chkSort);
		final CheckBox chkShoppingHideAfterSelect = (CheckBox) findViewById(R.id.chkShoppingHideAfterSelect);
		
		// The boxes are filled from Options on every creation, so values that were never confirmed
		// with OK are not shown again.
		chkSort.setChecked(Options.bShoppingSort);
		chkShoppingHideAfterSelect.setChecked(Options.bShoppingHideAfterSelect);
		
		ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopUpHelp(v);
			}
		});
		
		cmdOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are set before initHomeSave, so the save includes the two new values
				// together.
				Options.bShoppingSort = chkSort.isChecked();
				Options.bShoppingHideAfterSelect = chkShoppingHideAfterSelect.isChecked();
				FileRoutines.initHomeSave();
				// Runs after Options are updated, so the products screen shows the new values.
				new ShoppingProductsActivity().init();
				// Only the OK path writes to Options; any other way of leaving this screen writes
				// nothing there.
				finish();
			}
	    });		
		 
		// The custom view is attached after its OK and help buttons are wired.
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
	}
	

	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton){
	  final LayoutInflater inflater = LayoutInflater.from(this);
	  final View convertView = inflater.inflate(R.layout.help_shopping_options, null);
	  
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
		     // The popup opens at the top end of the screen; its y offset is the action view's top
		     // plus its height, which is the bar's lower edge.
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
