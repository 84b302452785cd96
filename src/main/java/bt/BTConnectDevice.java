package bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Opens an RFCOMM connection to strAdress off the UI thread and hands the outcome to mBTEvent. On
 * success the socket is not closed here; whoever receives it owns it.
 */
public class BTConnectDevice extends AsyncTask<String, String, String>implements BTEventSendData {

	private BluetoothAdapter mBtAdapter;
	private BluetoothSocket mSocket;
	private String strAdress;
	BTResultData daResult = new BTResultData();
	BTEventSendData mBTEvent;

	public BTConnectDevice() {

	}

	/**
	 * Must be called before execute(); the adapter passed here is replaced by the default adapter
	 * in doInBackground.
	 */
	public void setEventBT(BTEventSendData btEvent, BluetoothAdapter ad,
			BluetoothSocket so, String strAd) {
		mBTEvent = btEvent;
		mBtAdapter = ad;
		mSocket = so;
		strAdress = strAd;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Connects to the device with the given address in a background thread
	 * */
	@Override
	protected String doInBackground(String... arg0) {
		// Get a BluetoothAdapter for the local device
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBtAdapter == null) {
			daResult.iResult = BTResultData.CONNECTIONFAILED;
			return null;
		}
		else { 
				// Checked before getRemoteDevice, which throws on a malformed address.
				if (strAdress.equals("")) {
					daResult.iResult = BTResultData.CONNECTIONFAILED;
					return null;
				}
			if (!(mBtAdapter.isEnabled())) {
				daResult.iResult = BTResultData.CONNECTIONFAILED;
				return null;
			} 
			
			else {
				// Get a BluetoothDevice 
				BluetoothDevice device = mBtAdapter.getRemoteDevice(strAdress);
				// Discovery slows down an RFCOMM connect, so it is stopped first.
				mBtAdapter.cancelDiscovery();

				// Get a BluetoothSocket to connect with the given BluetoothDevice
				try {
					mSocket = device.createRfcommSocketToServiceRecord(BTResultData.MY_UUID);
				} catch (IOException e) {
					daResult.iResult = BTResultData.CONNECTIONFAILED;
					return null;
				}

				try {
					// Connect the device through the socket. This will block until it
					// succeeds or throws an exception
					mSocket.connect();
				} catch (IOException connectException) {
					// Unable to connect; close the socket and get out
					daResult.iResult = BTResultData.CONNECTIONFAILED;
					try {
						mSocket.close();
						return null;
					} catch (IOException closeException) {
						daResult.iResult = BTResultData.CONNECTIONFAILED;
						return null;
					}
				}
				// Socket and name are filled in only on success.
				daResult.iResult = BTResultData.CONNECTED;
				daResult.mSocket = mSocket;
				daResult.strName = device.getName();

			}
		}
		return null;
	}

	/**
	 * Passes the result to the registered event handler
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (mBTEvent != null) mBTEvent.onResult(daResult);
	}

	@Override
	public void onResult(BTResultData d) {

	}

}
