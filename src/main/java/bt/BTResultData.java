package bt;

import android.bluetooth.BluetoothSocket;

import java.util.UUID;

/**
 * iResult holds one of the constants below; mSocket and strName are set only by BTConnectDevice on
 * CONNECTED.
 */
public class BTResultData {
	/**
	 * Both devices must use this UUID for the RFCOMM service.
	 */
	public static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	//All data sent
	public static final int OK = 0;
	//Device connection established
	public static final int CONNECTED = 1;
	//Device connection failed
	public static final int CONNECTIONFAILED = 2;
	//Device connection lost
	public static final int NOTCONNECTED = 3;
	//Channel error
	public static final int NOOUTPUTSTREAM = 4;
	//error write data
	public static final int ERRORWRITE = 5;
	//Connection finished
	public static final int CONNECTIONFINISHED = 6;
	// Data written
	public static final int SENDOK = 10;
	// No data written
	public static final int SENDERROR = 11;
	
	public int iResult;
	public BluetoothSocket mSocket;
	public String strName;
}
