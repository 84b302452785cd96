/*
 * Lists the Bluetooth devices bonded to this device, filtered by the search text in a custom
 * action bar and sorted by name. Each filter change or resume rebuilds the list from the adapter's
 * bonded set. Tapping a row saves its address in shared preferences, opens BTSendDatasActivity and
 * closes this screen. The action bar also opens BTSearchListAdapterActivity and a help popup.
 * mBtAdapter, liView, txtSearch and mActionView are all set in onCreate before the list is first
 * built.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ListView;
import android.widget.PopupWindow;

import data.InfoDatas;
import data.MainListData;
import data.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;

public class BTListAdapterActivity extends Activity
{
    private BluetoothAdapter mBtAdapter;
	
	private ListView liView;
	private EditText txtSearch;
    private MainListAdapter mListAdapter;
    
    private View mActionView;

	@SuppressLint("InflateParams")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		Permission.checkPermission(this);
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_select_adapter);

        // The inflated bar view supplies the search field, the help button and the search button;
        // mActionView is kept because the help popup is placed below it.
        mActionView = LayoutInflater.from(BTListAdapterActivity.this).inflate(R.layout.menu_filter_edit_help, null);
        ActionBar actBar =  getActionBar();
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);
        actBar.setCustomView(mActionView);
        actBar.setDisplayShowCustomEnabled(true);
        
        txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);
        
        ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new View.OnClickListener()
		{
            @Override
			public void onClick(View v)
			{
				setPopUpHelp(v);
			}
		});
        
        ImageButton cmdSearch = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
        // The popup-edit button is reused as a Bluetooth search button that opens the device
        // search screen.
        cmdSearch.setImageResource(R.drawable.menu_bt_search);
      	cmdSearch.setOnClickListener(new View.OnClickListener()
		{
            @Override
			public void onClick(View v)
			{
				Intent in = new Intent(BTListAdapterActivity.this, BTSearchListAdapterActivity.class);
				startActivity(in);
			}
		});
      
        liView = (ListView) findViewById(R.id.listBTAdapter);
        liView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
            @Override
			public void onItemClick(AdapterView<?> parent, final View view, int iPos, long lID)
			{
				// The address is committed synchronously before the next activity starts, and
				// finish() removes this list from the back stack. The placeholder row (id -2)
				// holds no address, so tapping it does nothing.
				Object obj = liView.getItemAtPosition(iPos);
				MainListData mData = (MainListData) obj;
				if (mData.getID() == -2) return;
				
				SharedPreferences settings = getSharedPreferences("SCmanageHomeFree", 0);
			    SharedPreferences.Editor editor = settings.edit();
			    
			    // Any reader of the address must use this preference file name and the key
			    // 'Adress' exactly as spelled here.
			    editor.putString("Adress", mData.getMessage());
			    editor.commit();
				 
				Intent in = new Intent(BTListAdapterActivity.this, BTSendDatasActivity.class);
				startActivity(in);
			
				finish();
			}
		});
             
        // The field is cleared before the watcher is attached, so this reset does not trigger a
        // list rebuild.
        txtSearch.setText("");
        txtSearch.clearFocus();
    	txtSearch.addTextChangedListener(new TextWatcher() 
		{
		    @Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
		    {
		    	// Each keystroke rebuilds the whole list from the bonded devices with the new
		    	// filter.
		    	setListAdapter(txtSearch.getText().toString());
		    }

		    @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
		    @Override
			public void afterTextChanged(Editable s) {}
		});
        
        // Bluetooth-Adapter holen und ggf. Aktivierung anfordern
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null)
        {
        	if (!mBtAdapter.isEnabled()) 
        	{
        		Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        		startActivityForResult(enableIntent, 2);
        	}

            setListAdapter(txtSearch.getText().toString());
        }
    }
    
	@Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	// Rebuilding on resume refreshes the list after a return from another screen, such as the
    	// search screen, with the filter text still applied.
    	if (mBtAdapter != null)
    	{
    		setListAdapter(txtSearch.getText().toString());
    	}
    }
    
    /**
     * Builds the rows in three steps. It collects the matching bonded devices into daInfo, builds
     * sortable keys that hold each device's index, then sorts the keys and adds rows in key order.
     * The adapter is replaced on each call rather than updated.
     */
    private void setListAdapter(String strFilter)
    { 
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
    	ArrayList<MainListData> daList = new ArrayList<MainListData>();
    	
    	InfoDatas[] daInfo = new InfoDatas[0];
        String strAdd;
        String[] strSort = new String[0];
         
    	int iCount = 0;
    	
    	// If there are paired devices
        if (pairedDevices.size() > 0) 
        {
            for (BluetoothDevice device : pairedDevices) 
            {
            	// A device whose name is not known (null) is listed by its address
            	String strName = device.getName() != null ? device.getName() : device.getAddress();
            	boolean bAdd = false;
            	if (strFilter.equals(""))
            	{
            		bAdd = true;
            	}
            	else
            	{
                	// Matching is a case-insensitive substring test, so the filter 'ph' keeps a
                	// device named 'Phone'.
                	if (strName.toLowerCase().indexOf(strFilter.toLowerCase()) > -1)
                	{
                		bAdd = true;
                	}
            	}
            	
            	if (bAdd)
            	{
            		// Semicolons in the name become '__' so the key splits into exactly two parts.
            		// For a device 'Beta' added third, the key is 'Beta;2', and 2 is its index in
            		// daInfo.
            		strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(iCount);
            		strSort = SCArray.addString(strSort, strAdd);
                
            		InfoDatas daInfoTemp = new InfoDatas();
            		daInfoTemp.setName(strName);
            		daInfoTemp.setDescription(device.getAddress());
            		daInfo = InfoDatas.addInfoDatas(daInfo, daInfoTemp);
                
        	        iCount ++;
            	}
            }
        }
        
        String[] strSplitt;
        if (strSort.length >= 1)
        {
        	// Keys are normalised and lower-cased only for sorting; the displayed names come from
        	// daInfo, so they keep their original case.
        	strSort = SCString.strChangeUmlauteToXE(strSort);
        	
        	for (int ii = 0; ii < strSort.length; ii++)
        	{
        		strSort[ii] = strSort[ii].toLowerCase();
        	}
        	
        	// Sorting orders the keys by name. For example, 'beta;0' and 'alpha;1' become
        	// 'alpha;1', 'beta;0', so daInfo[1] is shown first. Equal names fall back to comparing
        	// the index as text, where '10' sorts before '2'.
        	Arrays.sort(strSort);
        	
        	int iAct;
        	for (int iii = 0; iii < strSort.length; iii ++)
        	{
        		strSplitt = strSort[iii].split(";");
        		if (strSplitt != null && strSplitt.length == 2)
        		{
        			iAct = SCInt.checkIntValues(strSplitt[1]);
        			// A row is added only when the parsed index is non-negative.
        			if (iAct > -1)
        			{
        		        daList.add(new MainListData(daInfo[iAct].getName(), daInfo[iAct].getDescription(), iAct, 0
        					, true, R.drawable.bt_recieve));
        			}
        		}
        	}
        }
        else
        {
	        // When no bonded device exists or none matches the filter, one placeholder row with ID
	        // -2 is shown, and the click handler ignores it.
	        daList.add(new MainListData(getResources().getString(R.string.strBTNoAdapter), "", -2, -2, true
					, R.drawable.bt_recieve));
        }
        
        mListAdapter = new MainListAdapter(BTListAdapterActivity.this, daList);
        liView.setAdapter(mListAdapter);
    }
    
    @SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void setPopUpHelp(final View vMenuButton)
    {
    	View convertView = LayoutInflater.from(BTListAdapterActivity.this).inflate(R.layout.help_bt_list_adapter, null);
    	
        ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
        
		final PopupWindow mPopup = new PopupWindow(BTListAdapterActivity.this);
		
		mPopup.setContentView(convertView);
		mPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// Together with focus and a background drawable, this lets a touch outside the window
		// dismiss the popup. The transparent background leaves the help layout's own look visible.
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		int iLocActionView[] = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null)
		{
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The popup is anchored at the top end of the screen. Its y offset is the action
            // view's screen top plus its height, so the popup opens just below the bar.
            mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}
		
        cmdClose.setOnClickListener(new View.OnClickListener()
		{
            @Override
			public void onClick(View v)
			{
				mPopup.dismiss();
			}
		});
    }
}
