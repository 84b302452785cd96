/*
 * Lets the user set three data collection list options (show sub data, sort by name, list visible
 * on start) through checkboxes seeded from static `Options` flags. A custom action bar carries an
 * OK button and a help button. Tapping OK writes the checkbox states back into `Options`, calls
 * `init` on a newly created `DataCollectionViewActivity`, finishes the screen and then calls
 * `FileRoutines.initHomeSave`. The help button opens a popup placed just below the action bar. The
 * permission check runs before `super.onCreate`.
 */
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

@SuppressLint("DefaultLocale") public class DataCollectionOptionActivity extends Activity {
	/**
	 * Kept as a field so `setPopUpHelp` can read the action bar's screen position and height when
	 * it places the popup.
	 */
	View mActionView;
	
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);//check Permissions

		super.onCreate(savedInstanceState);
		/** set Layout */
		setContentView(R.layout.datacollection_options);


		/** init ActionBar */
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);
		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		
		TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(this.getResources().getString(R.string.strTitleDataCollectionOptions));

		ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		

		final CheckBox chkViewSubFolders = (CheckBox) findViewById(R.id.chkViewSubFolders);
		final CheckBox chkSortABC = (CheckBox) findViewById(R.id.chkSortABC);
		final CheckBox chkViewListOnStart = (CheckBox) findViewById(R.id.chkViewListOnStart);
		
		// The checkboxes only mirror the current flags, and `Options` is untouched until OK is
		// tapped, so leaving the screen any other way keeps the old values.
		chkViewSubFolders.setChecked(Options.bDataCollectionShowSubDatas);
		chkSortABC.setChecked(Options.bDataCollectionSort);
		chkViewListOnStart.setChecked(Options.bDataCollectionListVisibleOnStart);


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
				// All three flags are copied before `init` and `initHomeSave` run, so both calls
				// happen with the new values already in `Options`.
				Options.bDataCollectionShowSubDatas = chkViewSubFolders.isChecked();
				Options.bDataCollectionSort = chkSortABC.isChecked();
				Options.bDataCollectionListVisibleOnStart = chkViewListOnStart.isChecked();
				DataCollectionViewActivity mData = new DataCollectionViewActivity();
				mData.init();
				finish();

				FileRoutines.initHomeSave();
			}
		});

		// The custom view is installed only after its buttons have listeners, so the action bar
		// never shows buttons that do nothing.
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);


	}

	/**
	 * set Help PopUp
	 */
	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_options,null);

		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);


		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The popup's y offset is the action bar's top plus its height, so the popup starts at the
		// bar's lower edge and is right aligned by `Gravity.END`; for example, a bar at y 50 with
		// height 112 gives y 162.
		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if(iLocActionView != null) {
			mPopup.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.END|Gravity.TOP, 0, iLocActionView[1]+mActionView.getHeight());
		}
		
		// Besides this close button, the popup also closes on a touch outside it, because it is
		// outside-touchable, focusable and has a background drawable.
		cmdClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}});



	}
}
