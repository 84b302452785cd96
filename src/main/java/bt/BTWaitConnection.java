package bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;

/**
 * Listens for one RFCOMM connection at a time, collects incoming text until an end marker arrives,
 * and hands each finished block to a BTSaveDatas thread. All progress and errors go to the
 * handler.
 */
public class BTWaitConnection extends Thread
{
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	
	/**
	 * For the first five block kinds the matching *_ERR code is the read code plus 5, e.g.
	 * MESSAGE_READ_TODO 22 pairs with MESSAGE_READ_TODO_ERR 27.
	 */
	public static final int MESSAGE_READ_DATACOLLECTION = 20;
	public static final int MESSAGE_READ_DATACOLLECTION_TEMPLATE = 21;
	public static final int MESSAGE_READ_TODO = 22;
	public static final int MESSAGE_READ_SHOPPING = 23;
	public static final int MESSAGE_READ_SHOPPING_SHOP = 24;
	
	public static final int MESSAGE_READ_DATACOLLECTION_ERR = 25;
	public static final int MESSAGE_READ_DATACOLLECTION_TEMPLATE_ERR = 26;
	public static final int MESSAGE_READ_TODO_ERR = 27;
	public static final int MESSAGE_READ_SHOPPING_ERR = 28;
	public static final int MESSAGE_READ_SHOPPING_SHOP_ERR = 29;
	
	public static final int MESSAGE_FINISH = 30;
	
	public static final int MESSAGE_READ_TODO_TEMPLATE_ERR = 31;
	public static final int MESSAGE_READ_TODO_TEMPLATE = 32;
	
	// Key names for the Handler message data
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
	// Constants that indicate the current connection state
	public static final int STATE_NONE = 0;       // we're doing nothing
	public static final int STATE_LISTEN = 1;     // now listening for incoming connections
	public static final int STATE_CONNECTING = 2; // now waiting for a connection
	public static final int STATE_CONNECTED = 3;  // now connected to a remote device
	public static final int STATE_ERROR = 4;  // an error occurred
	public static final int STATE_FINISH = 5;  // the server socket was closed

	BTResultData daResult = new BTResultData();
	private final Handler mHandler;
	/**
	 * Static, so building a second instance replaces the socket that run() and cancel() of every
	 * instance use.
	 */
	private static BluetoothServerSocket mmServerSocket;
	
	BTEventSendData mBTEvent;
	
	/**
	 * Keeps both loops in run() going. cancel(), read failures and END_SENDING clear it.
	 */
	public boolean bBTRecieving = false;
	
	public void setEventBT(BTEventSendData btEvent)
	{
		mBTEvent = btEvent;
	}
	
	/**
	 * Opens the listening socket. If that fails, only STATE_ERROR is posted and the socket field
	 * is left null; run() then ends at once.
	 */
	public BTWaitConnection(BluetoothAdapter mBluetoothAdapter, Handler mHandler)
	{
		BluetoothServerSocket tmp = null;
		
		try
		{
			tmp = mBluetoothAdapter.listenUsingRfcommWithServiceRecord("RemoteBluetooth", BTResultData.MY_UUID);
		}
		catch (IOException e)
		{
			// Uses the parameter, because this.mHandler is assigned only after the try.
			mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_ERROR, -1).sendToTarget();
		}
		
		mmServerSocket = tmp;
		this.mHandler = mHandler;
	}
	
	InputStream inputStream;
	// The accepted connection, a field so that cancel() can close it
	BluetoothSocket socket = null;
	public void run()
	{
		bBTRecieving = mmServerSocket != null;
		
		daResult.iResult = BTResultData.SENDERROR;
		while(bBTRecieving)
		{
			// Posted on every pass, so about once a second while no client connects.
			mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_CONNECTING, -1).sendToTarget();

			try
			{
				// The 1000 ms timeout lets the loop recheck bBTRecieving. A timeout throws
				// IOException, and socket keeps whatever value it had before.
				socket = mmServerSocket.accept(1000);
			}
			catch(IOException e)
			{
				mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_ERROR, -1).sendToTarget();
			}
			
			if(socket != null)
			{
				// The remote device name is posted before any data is read.
				Message readMsg = mHandler.obtainMessage(BTWaitConnection.MESSAGE_DEVICE_NAME);
				Bundle mBundle = new Bundle();
				mBundle.putString(BTWaitConnection.DEVICE_NAME, socket.getRemoteDevice().getName());
				readMsg.setData(mBundle);
				mHandler.sendMessage(readMsg);
				try
				{
					// A failure here ends the whole thread, not just this connection.
					inputStream = socket.getInputStream();
				}
				catch(IOException e)
				{
					e.printStackTrace();
					bBTRecieving = false;
					System.out.println("ERROR1");
					mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_ERROR, -1).sendToTarget();
					close(socket);
					return;
				}
				
				// strAll gathers chunks across reads until one end marker shows up in it.
				String strAll = "";
				String str = "";
				boolean bEnd = false;
				
				while(bBTRecieving)
				{
					// Reads at most 1024 bytes. A count of 0 adds nothing, and the loop reads
					// again; -1, the remote device closed the connection, is a read failure.
					byte[] data = new byte[1024];
					int count;
					try
					{
						count = inputStream.read(data, 0, data.length);
						if(count < 0) throw new IOException("connection closed");
					}
					catch(IOException e)
					{
						e.printStackTrace();
						bBTRecieving = false;
						System.out.println("ERROR2");
						mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_ERROR, -1).sendToTarget();
						break;
					}
					
					if(count > 0)
					{
						// Decoded with the platform default charset.
						String strV = new String(data, 0, count);
						if(strV != null)
						{
							str = strV;
							strAll += str;
							// The sender's last marker ends the transfer after this pass
							if(strAll.indexOf("END_SENDING") > -1) bEnd = true;
							// Each block ends with a marker; the XML before it is saved in the background
							if(strAll.indexOf("END_DATACOLLECTIONLIST") > -1)
							{
								// Markers are tested in this fixed order. If two are buffered,
								// only the first listed is handled in this pass.
								int iEnd = strAll.indexOf("END_DATACOLLECTIONLIST");
								// The block starts at the first "<?xml " before the marker. With
								// no declaration iStart equals iEnd, and the block is empty.
								int iStart = getXmlStart(strAll, iEnd);
								
								strAll = strAll.substring(iStart, iEnd);
								// This string is passed to the save thread, so the strAll reset
								// below does not affect it.
								String strData = new String(strAll);
								BTSaveDatas mBTSaveDatas = new BTSaveDatas(mHandler,
																			BTWaitConnection.MESSAGE_READ_DATACOLLECTION,
																			strData);
								// Saving runs on its own thread so reading can go on. It gets the
								// handler and the what-code for this block kind.
								mBTSaveDatas.start();
								// Clearing also drops any text that followed the marker in the
								// same read.
								strAll = "";
							}
							else if(strAll.indexOf("END_DATACOLLECTIONTEMPLATES") > -1)
							{
								int iEnd = strAll.indexOf("END_DATACOLLECTIONTEMPLATES");
								int iStart = getXmlStart(strAll, iEnd);
								
								strAll = strAll.substring(iStart, iEnd);
								String strData = new String(strAll);
								BTSaveDatas mBTSaveDatas = new BTSaveDatas(mHandler,
																			BTWaitConnection.MESSAGE_READ_DATACOLLECTION_TEMPLATE,
																			strData);
								mBTSaveDatas.start();
								strAll = "";
							}
							else if(strAll.indexOf("END_TODOLIST") > -1)
							{
								int iEnd = strAll.indexOf("END_TODOLIST");
								int iStart = getXmlStart(strAll, iEnd);
								
								strAll = strAll.substring(iStart, iEnd);
								String strData = new String(strAll);
								BTSaveDatas mBTSaveDatas = new BTSaveDatas(mHandler,
																			BTWaitConnection.MESSAGE_READ_TODO,
																			strData);
								mBTSaveDatas.start();
								strAll = "";
							}
							else if(strAll.indexOf("END_TODOTEMPLATES") > -1)
							{
								int iEnd = strAll.indexOf("END_TODOTEMPLATES");
								int iStart = getXmlStart(strAll, iEnd);
								
								strAll = strAll.substring(iStart, iEnd);
								String strData = new String(strAll);
								BTSaveDatas mBTSaveDatas = new BTSaveDatas(mHandler,
																			BTWaitConnection.MESSAGE_READ_TODO_TEMPLATE,
																			strData);
								mBTSaveDatas.start();
								strAll = "";
							}
							else if(strAll.indexOf("END_SHOPPINGLIST") > -1)
							{
								int iEnd = strAll.indexOf("END_SHOPPINGLIST");
								int iStart = getXmlStart(strAll, iEnd);
								
								strAll = strAll.substring(iStart, iEnd);
								String strData = new String(strAll);
								BTSaveDatas mBTSaveDatas = new BTSaveDatas(mHandler,
																			BTWaitConnection.MESSAGE_READ_SHOPPING,
																			strData);
								mBTSaveDatas.start();
								strAll = "";
							}
							else if(strAll.indexOf("END_SHOPPINGSHOP") > -1)
							{
								int iEnd = strAll.indexOf("END_SHOPPINGSHOP");
								int iStart = getXmlStart(strAll, iEnd);
								
								strAll = strAll.substring(iStart, iEnd);
								String strData = new String(strAll);
								BTSaveDatas mBTSaveDatas = new BTSaveDatas(mHandler,
																			BTWaitConnection.MESSAGE_READ_SHOPPING_SHOP,
																			strData);
								mBTSaveDatas.start();
								strAll = "";
							}
						}
					}
					
					if(bEnd)
					{
						bBTRecieving = false;
						daResult.iResult = BTResultData.SENDOK;
						mHandler.obtainMessage(MESSAGE_FINISH, STATE_CONNECTING, -1).sendToTarget();
						break;
					}
				}
				// The transfer is over, or failed: its connection is released
				close(socket);
			}
			else
			{
				// While no client has connected, a timed-out accept leaves socket null.
				// STATE_ERROR is then posted twice per pass.
				System.out.println("ERROR");
				mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_ERROR, -1).sendToTarget();
			}
		}
	}
	
	/**
	 * Returns the index of the first "<?xml ", or iEnd if there is none or it lies past iEnd.
	 * Example: declaration at 2 and marker at 40 gives 2. Declaration at 50 and marker at 40 gives
	 * 40.
	 */
	private static int getXmlStart(String strAll, int iEnd)
	{
		int iStart = strAll.indexOf("<?xml ");
		return (iStart < 0 || iStart > iEnd) ? iEnd : iStart;
	}
	
	/**
	 * run() stops after the current accept times out or the current read returns. Closing the
	 * server socket makes a pending accept throw, closing the accepted socket a pending read.
	 * STATE_FINISH is posted only if close succeeds.
	 */
	public void cancel()
	{
		try
		{
			bBTRecieving = false;
			
			if(mmServerSocket != null) mmServerSocket.close();
			if(socket != null) socket.close();
			mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_FINISH, -1).sendToTarget();
		}
		catch (IOException e)
		{
			mHandler.obtainMessage(MESSAGE_STATE_CHANGE, STATE_ERROR, -1).sendToTarget();
		}
	}
	
	// Closes an accepted connection; a failure to close is only printed
	private static void close(BluetoothSocket socket)
	{
		try
		{
			socket.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
}
