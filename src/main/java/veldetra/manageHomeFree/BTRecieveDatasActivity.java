/*
 * Waits for another device to connect over Bluetooth and shows what it sends. onCreate builds a
 * custom action bar with a help button and a button that asks the system to make this device
 * discoverable. It then either closes the screen, asks the user to turn Bluetooth on, or starts a
 * BTWaitConnection thread that reports back through mHandler. mHandler updates a state label and
 * appends received items to an output label. When a finish message arrives, an information dialog
 * is shown, and its callback stops the thread and closes the screen.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bt.BTWaitConnection;

import data.Permission;

import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.InformationCallBack;

public class BTRecieveDatasActivity extends Activity {

	/**
	 * Stays null until a MESSAGE_DEVICE_NAME message stores the remote name; the STATE_CONNECTED
	 * case appends whatever is here at that moment.
	 */
	private String mConnectedDeviceName = null;
	private View mActionView;
	/**
	 * Null means no listening thread exists; onResume starts one only in that case, and every
	 * teardown path sets it back to null.
	 */
	private BTWaitConnection mBTWaitConnection = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	TextView txtState;
	TextView txtOutput;
	/**
	 * Static so the handler and the dialog callback can reach the current screen as a Context;
	 * each onCreate overwrites it with the newest instance.
	 */
	public static Activity actContext;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_recieve_datas);
		
		//für den Dialog
		actContext=this;
		// onResume runs right after onCreate, so if the thread was already started below, onResume
		// sees a non-null value and does not start a second one.
		mBTWaitConnection = null;
		
		//Actionbar zusammenbauen
		mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);

		ActionBar actBar = getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);		

		//Menu und Button-Event Menu_OK-help.xml herstellen
		TextView lblTitle=(TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strBTRecieveDatas));
		
	    ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
	    cmdHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPopUpHelp(v);
			}
		});
	    
	    // The layout's OK button is reused as the "make visible" button; the intent asks for 300
	    // seconds of discoverability.
	    ImageButton cmdSetVisible = (ImageButton) mActionView.findViewById(R.id.cmdOK);
	    cmdSetVisible.setImageResource(R.drawable.menu_bt_visible);
	    cmdSetVisible.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
				discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
				startActivity(discoverableIntent);
			}
		});
	    
		
		txtState = (TextView) findViewById(R.id.lblConnectedTo);
		txtOutput = (TextView) findViewById(R.id.lblBTOutput);
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
			// Finishing inside onCreate goes straight to onDestroy without reaching onResume, so
			// onResume never sees a null adapter.
			finish();

		} else {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// No result handler exists for this request; instead, onResume runs again when the
				// user returns from the system prompt, and it starts the thread if Bluetooth is
				// now on.
				startActivityForResult(enableIntent, 2);
			} else {
				//Auf Verbindung warten
				mBTWaitConnection = new BTWaitConnection(mBluetoothAdapter, mHandler);
				mBTWaitConnection.start();
			}
		} 

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("Resume");
		
		// If the user declined to turn Bluetooth on, nothing is started and the screen stays idle;
		// the null check keeps one thread at most.
		if (mBluetoothAdapter.isEnabled() &&
				mBTWaitConnection == null) {
			//Auf Verbindung warten
			mBTWaitConnection = new BTWaitConnection(mBluetoothAdapter, mHandler);
			mBTWaitConnection.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mBTWaitConnection!=null) {
			// Cancel first so the worker can close its Bluetooth resources, then interrupt to wake
			// the thread if it is blocked or waiting.
			mBTWaitConnection.cancel();
			mBTWaitConnection.interrupt();
			mBTWaitConnection = null;
		}
		mBTWaitConnection = null;
		mBluetoothAdapter = null;		
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the screen; the thread is stopped here already, so
		// the later onDestroy finds null and skips its teardown.
		super.onBackPressed();
		if(mBTWaitConnection!=null) {
			mBTWaitConnection.cancel();
			mBTWaitConnection.interrupt();
			mBTWaitConnection = null;
		}
		mBTWaitConnection = null;
		mBluetoothAdapter = null;		
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it; this field is
	 * built on the main thread, so handleMessage can touch views even though BTWaitConnection
	 * posts from its own thread.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			System.out.println(msg.what);
			System.out.println(msg.arg1);
			System.out.println("");
			
			switch (msg.what) {
			case BTWaitConnection.MESSAGE_STATE_CHANGE: //Statusänderung
				// arg1 carries the new state; NONE, LISTEN and ERROR all show the same "not
				// connected" text.
				switch (msg.arg1) {
				case BTWaitConnection.STATE_NONE:
					txtState.setText(R.string.strBTNotConnected);
					break;
				case BTWaitConnection.STATE_LISTEN:
					txtState.setText(R.string.strBTNotConnected);
					break;
				case BTWaitConnection.STATE_CONNECTING:
					txtState.setText(R.string.strBTConecting);
					break;
				case BTWaitConnection.STATE_CONNECTED:
					// The device name follows the label with no space, unlike the
					// MESSAGE_DEVICE_NAME case below, which inserts one.
					txtState.setText(R.string.strBTConnectedTo);
					txtState.append(mConnectedDeviceName);
					break;
				case BTWaitConnection.STATE_ERROR:
					txtState.setText(R.string.strBTNotConnected);
					break;				
				case BTWaitConnection.STATE_FINISH:
					txtState.setText(R.string.strBTAllDatasSended);
					break;				
				}
				break;
			case BTWaitConnection.MESSAGE_READ:
				String strTmpNoData = new String( (byte[]) msg.obj, 0, msg.arg1);
				break;
			case BTWaitConnection.MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString("device_name");
				txtState.setText(getResources().getString(R.string.strBTConnectedTo) + " " + mConnectedDeviceName);
				break;
			case BTWaitConnection.MESSAGE_TOAST:
				Toast.makeText(actContext, msg.getData().getString("toast"), Toast.LENGTH_SHORT)
				.show();
				break;
			case BTWaitConnection.MESSAGE_READ_TODO:
				// For every MESSAGE_READ_* case, obj is a byte buffer and arg1 is the count of
				// valid bytes, so only that prefix is decoded with the default charset. The text
				// is appended as a new line of label plus payload. For example, with current text
				// "A", label "To-do: " and payload "Milk", the result is "A\nTo-do: Milk".
				String strTmpToDo = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpToDo!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveToDo) + 
						strTmpToDo);
				break;
			case BTWaitConnection.MESSAGE_READ_TODO_TEMPLATE:
				String strTmpToDoT = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpToDoT!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveToDoTemplate) + 
							strTmpToDoT);
				break;				
			case BTWaitConnection.MESSAGE_READ_TODO_ERR:
				String strTmpToDoErr = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpToDoErr!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveToDoErr) + 
							strTmpToDoErr);
				break;				
			case BTWaitConnection.MESSAGE_READ_TODO_TEMPLATE_ERR:
				String strTmpToDoTErr = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpToDoTErr!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveToDoTemplateErr) + 
							strTmpToDoTErr);
				break;				
			case BTWaitConnection.MESSAGE_READ_SHOPPING:
				String strTmpShopping = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpShopping!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveShopping) + 
							strTmpShopping);
				break;				
			case BTWaitConnection.MESSAGE_READ_SHOPPING_SHOP:
				String strTmpShoppingShop = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpShoppingShop!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveShoppingShop) + 
							strTmpShoppingShop);
				break;				
			case BTWaitConnection.MESSAGE_READ_SHOPPING_ERR:
				String strTmpShoppingErr = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpShoppingErr!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveShoppingErr) + 
							strTmpShoppingErr);
				break;				
			case BTWaitConnection.MESSAGE_READ_SHOPPING_SHOP_ERR:
				String strTmpShoppingShopErr = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpShoppingShopErr!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveShoppingShopErr) + 
							strTmpShoppingShopErr);
				break;				
			case BTWaitConnection.MESSAGE_READ_DATACOLLECTION:
				String strTmpCollection = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpCollection!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveDataCollection) + 
							strTmpCollection);
				break;				
			case BTWaitConnection.MESSAGE_READ_DATACOLLECTION_TEMPLATE:
				String strTmpCollectionT = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpCollectionT!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveDataCollectioTemplate) + 
							strTmpCollectionT);
				break;				
			case BTWaitConnection.MESSAGE_READ_DATACOLLECTION_ERR:
				String strTmpCollectionErr = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpCollectionErr!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveDataCollectionErr) + 
							strTmpCollectionErr);
				break;				
			case BTWaitConnection.MESSAGE_READ_DATACOLLECTION_TEMPLATE_ERR:
				String strTmpCollectionTErr = new String( (byte[]) msg.obj, 0, msg.arg1);
				if(strTmpCollectionTErr!=null)
					txtOutput.setText(txtOutput.getText().toString() + "\n" +
							getResources().getString(R.string.strBTRecieveDataCollectioTemplateErr) + 
							strTmpCollectionTErr);
				break;				
			case BTWaitConnection.MESSAGE_FINISH:
				//Alle Daten empfangen: Hinweis zeigen, dann Aktivitat beenden
				InformationCallBack mInfo = new InformationCallBack();
				mInfo.addDialogEvent(new DialogEvent() {
					
					@Override
					public void onGetResult(DialogResultData daResult) {
						if(mBTWaitConnection!=null) {
							mBTWaitConnection.cancel();
							mBTWaitConnection.interrupt();
							mBTWaitConnection = null;
						}
						mBTWaitConnection = null;
						mBluetoothAdapter = null;		
						// Closing is delayed until the dialog returns, so the user sees the "all
						// data received" note before the screen goes away.
						finish();
					}
				});
				mInfo.showInformation(actContext, 
						getResources().getString(R.string.strBTRecieveDatas), 
						getResources().getString(R.string.strBTRecieveAllDatas));
				
				break;
			}
				
		}
	};	
	
	@SuppressLint("InflateParams")
	private void setPopUpHelp (View vMenuButton) {
		
		//Erzeuge das Layout
		View convertView = LayoutInflater.from(this).inflate(R.layout.help_bt_recieve, null);
		ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
		
		//Erzeuge Popup mit gewissen Eigenschaften
		final PopupWindow mPopup = new PopupWindow(this);
		
		//Layout hinzufügen
		mPopup.setContentView(convertView);
		
		//Anpassen der Eigenschaften
		mPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Outside touches and focus let the popup react to taps outside it and to key input while
		// it is open.
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		
		//Transparenter Hintergrund
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		//Popup zeichnen
		int[] iLocActionView = new int[2];
		// The action view's y position on screen plus its height puts the popup's top just below
		// the action bar, aligned to the right edge. For example, y = 50 and height = 96 give an
		// offset of 146.
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView!=null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			mPopup.showAtLocation(vMenuButton, Gravity.TOP|Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}

		// mPopup is final so this listener can capture it and dismiss the same window it belongs
		// to.
		cmdClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopup.dismiss();				
			}
		});
	}
	
	
}
