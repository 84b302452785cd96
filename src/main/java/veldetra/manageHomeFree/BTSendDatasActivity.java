/*
 * Lets the user tick which home data groups to send, then pushes them over a Bluetooth socket to a
 * device whose address is kept in shared preferences. On creation the screen builds a checkbox
 * list with a parent row for each group (data collection, to-do, shopping) followed by its child
 * rows. It then starts a connection attempt whose result fills mSocket and the status label. Row
 * clicks keep parent and child selection states in step. The OK button hands daList and the socket
 * to BTSendData, connecting first when no live socket exists, and a result dialog closes the
 * screen when dismissed; onDestroy closes the socket.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bt.BTConnectDevice;
import bt.BTEventSendData;
import bt.BTResultData;
import bt.BTSendData;

import data.ApplDatas;
import data.ItemDatas;
import data.MainListData;
import data.Permission;
import data.XMLData;

import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.InformationCallBack;

import file.FileRoutines;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import veldetra.listviews.MainListAdapter;

public class BTSendDatasActivity extends Activity {
	public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Set to the current instance in onCreate and used as the Context for toasts and dialogs
	 * raised from the Bluetooth callbacks; being static it refers to the last created instance.
	 */
	public static Activity actContext = null;
	/**
	 * Device address read from the SharedPreferences file at each onCreate under the key Adress;
	 * static, so it is shared by all instances and passed to every BTConnectDevice.
	 */
	private static String strAdress = "";
	
	private BluetoothAdapter mBtAdapter = null;
	/**
	 * Null until a BTConnectDevice callback stores its socket; the OK handler reuses it only while
	 * isConnected() holds, and onDestroy closes it.
	 */
	private BluetoothSocket mSocket = null;

	/**
	 * Rows shown by the list and handed whole to BTSendData; each row's isSelected flag is what
	 * the click handler maintains.
	 */
	public ArrayList<MainListData> daList = null;

	private MainListAdapter mListAdapter;
	private TextView lblConnectedTo = null;
	
	private ListView liView = null;
	/**
	 * Kept as a field because setPopUpHelp reads its screen position and height to place the help
	 * popup.
	 */
	private View mActionView;

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the permission check comes ahead of any layout or
		// Bluetooth work below.
		Permission.checkPermission(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_send_datas);
		
		// Must be set before any connect or send callback fires, since those callbacks use
		// actContext for toasts and dialogs.
		BTSendDatasActivity.actContext = this;

        LayoutInflater mInflater = LayoutInflater.from(this);
        mActionView = mInflater.inflate(R.layout.menu_ok_help, null);

		ActionBar actBar = this.getActionBar();
		actBar.setDisplayShowHomeEnabled(false);
		actBar.setDisplayShowTitleEnabled(false);
		actBar.setCustomView(mActionView);
		actBar.setDisplayShowCustomEnabled(true);

		final TextView lblTitle = (TextView) mActionView.findViewById(R.id.lblTitle);
		lblTitle.setText(getResources().getString(R.string.strBTSendDatas));

		final ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
		cmdHelp.setOnClickListener(new View.OnClickListener() {
			// Wenn der Hilfe Button geklickt wurde
			@Override
			public void onClick(View v) {
				setPopUpHelp(v);
			}
		});
		
		final ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
		cmdOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Two paths: a socket from the earlier connection that still reports connected is
				// reused directly; otherwise (null or dropped) a fresh connection is made and the
				// send runs inside its CONNECTED callback.
				if (mSocket != null && mSocket.isConnected()) {
					BTSendData mBTSendData = new BTSendData();
					mBTSendData.setEventBT(new BTEventSendData() {
						@Override
						public void onResult(BTResultData daResult) {
							final InformationCallBack mInfo = new InformationCallBack();
							// Dismissing the result dialog ends the screen whatever the outcome,
							// which leads to the socket being closed in onDestroy.
							mInfo.addDialogEvent(new DialogEvent() {
								@Override
								public void onGetResult(DialogResultData daResult) {
									finish();								
								}
							});

							// Only OK is all sent; every other result lost the connection
							mInfo.showInformation(BTSendDatasActivity.actContext, getResources().getString(R.string.strMsgTitleInformation), getResources().getString(daResult.iResult == BTResultData.OK ? R.string.strBTAllDatasSended : R.string.strBTNotConnected));
						}
					}, daList, mSocket);
					mBTSendData.execute();
				}
				else {
					// Reconnects with the stored address; mSocket is passed as it stands here,
					// which is null or a socket that reports not connected.
					BTConnectDevice mBTConnectDevice = new BTConnectDevice();
					mBTConnectDevice.setEventBT(new BTEventSendData() {
						@Override
						public void onResult(BTResultData daResult) {
							if (daResult.iResult == BTResultData.CONNECTED) {
								Toast.makeText(BTSendDatasActivity.actContext, getResources().getString(R.string.strBTConnectedTo) + " " + daResult.strName, Toast.LENGTH_SHORT).show();
								// Stored before sending so onDestroy can close the new socket and
								// a later OK press can take the direct path.
								mSocket = daResult.mSocket;
								BTSendData mBTSendData = new BTSendData();
								mBTSendData.setEventBT(new BTEventSendData() {
									@Override
									public void onResult(BTResultData daResult) {
										final InformationCallBack mInfo = new InformationCallBack();
										mInfo.addDialogEvent(new DialogEvent() {
											@Override
											public void onGetResult(DialogResultData daResult) {
												finish();								
											}
										});
										mInfo.showInformation(BTSendDatasActivity.actContext, getResources().getString(R.string.strMsgTitleInformation), getResources().getString(daResult.iResult == BTResultData.OK ? R.string.strBTAllDatasSended : R.string.strBTNotConnected));
									}
								}, daList, mSocket);
								mBTSendData.execute();
							}
							else if (daResult.iResult == BTResultData.CONNECTIONFAILED) {
								// A failed reconnect ends the screen without sending; any other
								// result code is ignored here, leaving the screen open.
								Toast.makeText(BTSendDatasActivity.actContext, getResources().getString(R.string.strBTNotConnected), Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}, mBtAdapter, mSocket, strAdress);
					mBTConnectDevice.execute();
				}
			}
		});
		
		lblConnectedTo = (TextView) findViewById(R.id.lblConnectedTo);
		liView = (ListView) findViewById(R.id.listBTSendDatas);
		liView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID) {
				// The clicked row is toggled first, then the blocks below sync its group: a parent
				// click copies its new state to its children, and a child click recomputes the
				// parent from all children.
				Object obj = liView.getItemAtPosition(iPos);
				MainListData mData = (MainListData) obj;
				if (mData.getIsSelected()) {
					mData.setImageResource(R.drawable.checkbox_deselect);
					mData.setIsSelected(false);
				}
				else {
					mData.setIsSelected(true);
					mData.setImageResource(R.drawable.checkbox_select);
				}
				
				int i = 0;

				// Parent row: every data collection list and template row takes the parent's new
				// state, so a parent shown half-ticked (isSelected true) is cleared along with its
				// children on the next click.
				if (mData.getID() == ItemDatas.I_DATACOLLECTION) {
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_DATACOLLECTIONLIST || daList.get(i).getID() == ItemDatas.I_DATACOLLECTIONTEMPLATE) {
							if (mData.getIsSelected()) { 
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_select);
							}
							else { 
								daList.get(i).setImageResource(R.drawable.checkbox_deselect);
								daList.get(i).setIsSelected(false);
							}
						}
					}
				}
				
				// Child row: bAllSelected starts true and bSelected false; any unticked child
				// clears the first and any ticked one sets the second. Example with three children
				// of which two are ticked: bSelected true, bAllSelected false, so the parent gets
				// isSelected true and the mid image.
				if (mData.getID() == ItemDatas.I_DATACOLLECTIONLIST || mData.getID() == ItemDatas.I_DATACOLLECTIONTEMPLATE) {
					boolean bSelected = false;
					boolean bAllSelected = true;
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_DATACOLLECTIONLIST || daList.get(i).getID() == ItemDatas.I_DATACOLLECTIONTEMPLATE) {
							if (daList.get(i).getIsSelected()) {
								bSelected = true;
							}
							else {
								bAllSelected = false;
							}
						}
					}
					
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_DATACOLLECTION) {
							if (bAllSelected) { 
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_select);
							}
							else if (bSelected) {
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_mid_select);								
							}
							else { 
								// Reached only when no child is ticked; the clicked child itself
								// is always counted, so the loop never sees an empty group.
								daList.get(i).setIsSelected(false);
								daList.get(i).setImageResource(R.drawable.checkbox_deselect);								
							}
						}
					}
				}

				// Same parent-to-children rule for the to-do group and its list and template rows.
				if (mData.getID() == ItemDatas.I_TODO) {
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_TODOLIST || daList.get(i).getID() == ItemDatas.I_TODOTEMPLATE) {
							if (mData.getIsSelected()) { 
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_select);
							}
							else { 
								daList.get(i).setImageResource(R.drawable.checkbox_deselect);
								daList.get(i).setIsSelected(false);
							}
						}
					}
				}

				// Same child-to-parent rule as the data collection block, over to-do list and
				// template rows.
				if (mData.getID() == ItemDatas.I_TODOLIST || mData.getID() == ItemDatas.I_TODOTEMPLATE) {
					boolean bSelected = false;
					boolean bAllSelected = true;
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_TODOLIST || daList.get(i).getID() == ItemDatas.I_TODOTEMPLATE) {
							if (daList.get(i).getIsSelected()) {
								bSelected = true;
							}
							else {
								bAllSelected = false;
							}
						}
					}
					
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_TODO) {
							if (bAllSelected) { 
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_select);
							}
							else if (bSelected) {
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_mid_select);								
							}
							else { 
								daList.get(i).setIsSelected(false);
								daList.get(i).setImageResource(R.drawable.checkbox_deselect);								
							}
						}
					}
				}
				
				// The shopping parent drives its list rows and the stores row.
				if (mData.getID() == ItemDatas.I_SHOPPING) {
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_SHOPPINGLIST || daList.get(i).getID() == ItemDatas.I_SHOPPINGSHOPS) {
							if (mData.getIsSelected()) { 
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_select);
							}
							else { 
								daList.get(i).setImageResource(R.drawable.checkbox_deselect);
								daList.get(i).setIsSelected(false);
							}
						}
					}
				}
				
				// Child-to-parent rule for shopping, counting list rows and the stores row
				// together.
				if (mData.getID() == ItemDatas.I_SHOPPINGLIST || mData.getID() == ItemDatas.I_SHOPPINGSHOPS) {
					boolean bSelected = false;
					boolean bAllSelected = true;
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_SHOPPINGLIST || daList.get(i).getID() == ItemDatas.I_SHOPPINGSHOPS) {
							if (daList.get(i).getIsSelected()) {
								bSelected = true;
							}
							else {
								bAllSelected = false;
							}
						}
					}
					
					for (i = 0; i < daList.size(); i++) {
						if (daList.get(i).getID() == ItemDatas.I_SHOPPING) {
							if (bAllSelected) { 
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_select);
							}
							else if (bSelected) {
								daList.get(i).setIsSelected(true);
								daList.get(i).setImageResource(R.drawable.checkbox_mid_select);								
							}
							else { 
								daList.get(i).setIsSelected(false);
								daList.get(i).setImageResource(R.drawable.checkbox_deselect);								
							}
						}
					}
				}
				
				// The rows are changed in place, so the adapter must be told to redraw the
				// checkbox images.
				mListAdapter.notifyDataSetChanged();
			}
		});

		// This needs liView assigned above, because the adapter is attached through that field.
		setListAdapter();
		
		SharedPreferences pref = getSharedPreferences("SCmanageHomeFree", Activity.MODE_PRIVATE);
		// Read before the connection below starts, because strAdress is passed to it at that call.
		strAdress = pref.getString("Adress", ""); 

		// Stays on the not-connected text until the CONNECTED callback replaces it.
		lblConnectedTo.setText(getResources().getString(R.string.strBTNotConnected));
		// No callback has run yet, so mSocket is still null when handed to this first connection
		// attempt.
		BTConnectDevice mBTConnectDevice = new BTConnectDevice();
		mBTConnectDevice.setEventBT(new BTEventSendData() {
			@Override
			public void onResult(BTResultData daResult) {
				if (daResult.iResult == BTResultData.CONNECTED) {
					Toast.makeText(BTSendDatasActivity.actContext, getResources().getString(R.string.strBTConnectedTo) + " " + daResult.strName, Toast.LENGTH_SHORT).show();
					lblConnectedTo.setText(getResources().getString(R.string.strBTConnectedTo) + " " + daResult.strName);
				}
				else if (daResult.iResult == BTResultData.CONNECTIONFAILED) {
					Toast.makeText(BTSendDatasActivity.actContext, getResources().getString(R.string.strBTNotConnected), Toast.LENGTH_SHORT).show();
					finish();
				}
				// Stored for every result code, including failure; the OK handler's isConnected()
				// check decides whether it is reused.
				mSocket = daResult.mSocket;
			}
			}, mBtAdapter, mSocket, strAdress);
		mBTConnectDevice.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The connection lives as long as this screen; onCreate connects anew
		if (mSocket != null) {
			// A failed close throws IOException, which is logged and swallowed so destruction
			// continues.
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * erstellt die mListAdapter mit Werten 
	 */
	private void setListAdapter() {
		// Rows are added group by group: parent row, one row per daInfoDatas entry, then an
		// optional extra row; the click handler finds group members by ID, not by position.
		daList = new ArrayList<MainListData>();
		
		// Each FileRoutines check runs before the matching ApplDatas field is read below.
		FileRoutines.checkHomeDataCollectionDataFiles();

		MainListData mData = new MainListData(getResources().getString(R.string.strTitleDataCollection), "", ItemDatas.I_DATACOLLECTION, -1, R.drawable.checkbox_deselect);
		mData.setBackgroundResource(-2);
		daList.add(mData);

		// The same daInfoDatas array feeds all three groups, each entry becoming a child row with
		// that group's ID and the entry's getIDMain value; with a null or empty array the group
		// has only its parent and optional extra row.
		if (ApplDatas.daInfoDatas != null && ApplDatas.daInfoDatas.length > 0) {
			for (int i = 0; i < ApplDatas.daInfoDatas.length; i++) {
				 mData = new MainListData(ApplDatas.daInfoDatas[i].getName(), ApplDatas.daInfoDatas[i].getDescription(), ItemDatas.I_DATACOLLECTIONLIST, ApplDatas.daInfoDatas[i].getIDMain(), R.drawable.checkbox_deselect);
				mData.setIsSubMenu(true);
				mData.setBackgroundResource(-2);
				daList.add(mData);
			}
		}
		
		FileRoutines.checkHomeDataCollectionTemplate();
		// Added only when the document exists and its root has an element child, so a template
		// document without child elements adds no row.
		if (ApplDatas.docDataCollectionTemplate != null && XMLData.hasElementChild(ApplDatas.docDataCollectionTemplate.getDocumentElement())) {
			mData = new MainListData(getResources().getString(R.string.strTemplateSubMenu), "", ItemDatas.I_DATACOLLECTIONTEMPLATE, -1, R.drawable.checkbox_deselect);
			mData.setIsSubMenu(true);
			mData.setBackgroundResource(-2);
			daList.add(mData);
		}
		
		FileRoutines.checkHomeToDoDataFiles();
		 mData = new MainListData(getResources().getString(R.string.strTitleToDoList), "", ItemDatas.I_TODO, -1, R.drawable.checkbox_deselect);
		mData.setBackgroundResource(-2);
		daList.add(mData);

		if (ApplDatas.daInfoDatas != null && ApplDatas.daInfoDatas.length > 0) {
			for (int i = 0; i < ApplDatas.daInfoDatas.length; i++) {
				 mData = new MainListData(ApplDatas.daInfoDatas[i].getName(), ApplDatas.daInfoDatas[i].getDescription(), ItemDatas.I_TODOLIST, ApplDatas.daInfoDatas[i].getIDMain(), R.drawable.checkbox_deselect);
				mData.setIsSubMenu(true);
				mData.setBackgroundResource(-2);
				daList.add(mData);
			}
		}

		FileRoutines.checkHomeToDoTemplate();
		if (ApplDatas.docToDoTemplate != null && XMLData.hasElementChild(ApplDatas.docToDoTemplate.getDocumentElement())) {
			mData = new MainListData(getResources().getString(R.string.strTemplateSubMenu), "", ItemDatas.I_TODOTEMPLATE, -1, R.drawable.checkbox_deselect);
			mData.setIsSubMenu(true);
			mData.setBackgroundResource(-2);
			daList.add(mData);
		}
		
		FileRoutines.checkHomeShoppingDataFiles();
		 mData = new MainListData(getResources().getString(R.string.strTitleShoppingList), "", ItemDatas.I_SHOPPING, -1, R.drawable.checkbox_deselect);
		mData.setBackgroundResource(-2);
		daList.add(mData);

		if (ApplDatas.daInfoDatas != null && ApplDatas.daInfoDatas.length > 0) {
			for (int i = 0; i < ApplDatas.daInfoDatas.length; i++) {
				 mData = new MainListData(ApplDatas.daInfoDatas[i].getName(), ApplDatas.daInfoDatas[i].getDescription(), ItemDatas.I_SHOPPINGLIST, ApplDatas.daInfoDatas[i].getIDMain(), R.drawable.checkbox_deselect);
				mData.setIsSubMenu(true);
				mData.setBackgroundResource(-2);
				daList.add(mData);
			}
		}

		FileRoutines.checkHomeShoppingStoresFileExists();
		// The stores row follows the same rule, using the shops document.
		if (ApplDatas.docShops != null && XMLData.hasElementChild(ApplDatas.docShops.getDocumentElement())) {
			mData = new MainListData(getResources().getString(R.string.strTitleStores), "", ItemDatas.I_SHOPPINGSHOPS, -1, R.drawable.checkbox_deselect);
			mData.setIsSubMenu(true);
			mData.setBackgroundResource(-2);
			daList.add(mData);
		}

		// Needs liView already found in onCreate; the adapter is given daList itself, so later
		// in-place changes appear after notifyDataSetChanged.
		mListAdapter = new MainListAdapter(this, daList);
		liView.setAdapter(mListAdapter);
		
	}

	@SuppressLint("InflateParams")
	private void setPopUpHelp(View vMenuButton) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		View convertView = mInflater.inflate(R.layout.help_bt_send, null);

		final ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);

		// Focusable and outside-touchable with a transparent background, so the popup takes
		// touches and can be closed by tapping outside as well as by cmdClose.
		final PopupWindow mPopup = new PopupWindow(this);
		mPopup.setContentView(convertView);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		int[] iLocActionView = new int[2];
		mActionView.getLocationOnScreen(iLocActionView);
		if (iLocActionView != null) {
			mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// Placed at the top-end corner just under the action bar: with the action view at
			// screen y 50 and 56 high, the popup's y offset is 106.
			mPopup.showAtLocation(vMenuButton, Gravity.TOP|Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
		}
		
		cmdClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
		
	}	
}
