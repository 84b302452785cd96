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
import android.widget.Spinner;
import android.widget.TextView;

import data.Options;
import data.Permission;

import file.FileRoutines;

@SuppressLint("DefaultLocale")
public class ToDoOptionActivity extends Activity {

	private View mActionView;


	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todo_options);

	    mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);
		    
        ActionBar actBar = getActionBar();
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);

        TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strTitleToDoOptions));
		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		
		final CheckBox chkViewSubFolders = (CheckBox) findViewById(R.id.chkViewSubFolders);
		final CheckBox chkShowComment = (CheckBox) findViewById(R.id.chkShowComment);
		final CheckBox chkSortSubFolders = (CheckBox) findViewById(R.id.chkSortSubFolders);
		final CheckBox chkSortABC = (CheckBox) findViewById(R.id.chkSortABC);
		final CheckBox chkViewListOnStart = (CheckBox) findViewById(R.id.chkViewListOnStart);
		final Spinner coSort = (Spinner) findViewById(R.id.coSort);
		
		chkViewSubFolders.setChecked(Options.bToDoViewAll);
		chkShowComment.setChecked(Options.bToDoShowComment);
		chkSortSubFolders.setChecked(Options.bToDoSortSubFolders);
		chkSortABC.setChecked(Options.bToDoSort);
		chkViewListOnStart.setChecked(Options.bToDoListVisibleOnStart);
		// Options.iToDoKindOfSort is used directly as a spinner position, so it must be within the
		// range of the spinner's entries.
		coSort.setSelection(Options.iToDoKindOfSort);
		
		// Set once here and again on each click of chkViewSubFolders, so the enabled state always
		// follows the box even before the user touches it.
		chkSortSubFolders.setEnabled(chkViewSubFolders.isChecked());
		
		chkViewSubFolders.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				chkSortSubFolders.setEnabled(chkViewSubFolders.isChecked());
			}
	    });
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
				// A disabled subfolder-sort box still has its checked state saved, so a value set
				// earlier survives turning subfolders off.
				Options.bToDoViewAll = chkViewSubFolders.isChecked();
				Options.bToDoShowComment = chkShowComment.isChecked();
				Options.bToDoSortSubFolders = chkSortSubFolders.isChecked();
				Options.bToDoSort = chkSortABC.isChecked();
				Options.bToDoListVisibleOnStart = chkViewListOnStart.isChecked();
				Options.iToDoKindOfSort = coSort.getSelectedItemPosition();
				// The save happens after all six Options fields are written, so the stored options
				// contain this screen's values.
				FileRoutines.initHomeSave();
				new ToDoViewActivity().init(-1);
				finish();
			}
	    });		
		 
		// The custom view is attached only after its buttons are wired, so it never appears
		// without its listeners.
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);
	}
	

	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton){
	  // inflate the custom popup layout
	  final LayoutInflater inflater = LayoutInflater.from(this);
	  final View convertView = inflater.inflate(R.layout.help_todo_options, null);
	  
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
		     // Its top edge is the action bar's screen y plus its height; for example, 0 + 96
		     // places it at 96, right below the bar.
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
