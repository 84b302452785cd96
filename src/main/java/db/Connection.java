/*
 * Checks in the background whether the device has an active network, and then whether the
 * configured host answers one ping, storing CONNECTED, NOCONNECTION or HOSTNOTREACHABLE in a
 * ConResultData. When the task finishes, the result goes to the listener set by addEventDb, which
 * can hand it to checkConnection to set ApplDatas.bOnline and show a toast. mContext must be set
 * before execute, since both the network check and the toasts use it.
 */
package db;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import data.ApplDatas;

import java.io.IOException;

import veldetra.manageHomeFree.MainActivity;

public class Connection extends AsyncTask<String, String, String> implements EventConnection {
	// Var
	private ConResultData daResult;
	public EventConnection mConEvent;
	public Context mContext = null;
	
	// Construct
	public Connection() {
		daResult = new ConResultData();
	}
	
	// Event 
	public boolean checkConnection(ConResultData daResult, boolean bShowConnected) {
		if ( ApplDatas.bBusiness  || ApplDatas.bHomeDB || ApplDatas.bBusinessDemo ) {
			if (daResult.iResult == CONNECTED) {
				ApplDatas.bOnline = true;
				if (bShowConnected) {
					Toast.makeText(mContext, MainActivity.strError[3][ApplDatas.iLanguage], Toast.LENGTH_LONG).show();
				}
			} else if (daResult.iResult == NOCONNECTION) {		// No connection active
				ApplDatas.bOnline = false;
				Toast.makeText(mContext, MainActivity.strError[0][ApplDatas.iLanguage], Toast.LENGTH_LONG).show();
				return false;
			} else if (daResult.iResult == HOSTNOTREACHABLE) {		// Server not reachable
				ApplDatas.bOnline = false;
				Toast.makeText(mContext, MainActivity.strError[1][ApplDatas.iLanguage], Toast.LENGTH_LONG).show();
				if (DBConst.bTest == false) {
					return false;
				} else {
					ApplDatas.bOnline = true;
				}
			}
			return true;
		}
		return false;
	}
	
	private static boolean checkConnected(Context context) {
	    final ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    final NetworkInfo netInfo = cManager.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	
	// Pings the server once
	private static boolean checkAvailable() {
		Runtime runtime = Runtime.getRuntime();
		Process ipProcess = null;
		try {
		// Only the part before the first colon is pinged, so a host such as name:8080 becomes
		// name. Exit code 0 means a reply came back, while an I/O error or an interruption counts
		// as unreachable.
		ipProcess = runtime.exec("/system/bin/ping -c 1 " + DBConst.strHost.split(":")[0]);
		int     exitValue = ipProcess.waitFor();
		if (exitValue == 0)    
			return true;
		else
			return false;
		} catch (IOException e)         
		{ e.printStackTrace(); } 
		catch (InterruptedException e) 
		{ e.printStackTrace(); } 
		finally
		{ if (ipProcess != null) ipProcess.destroy(); }	// ends it and closes its streams
		return false;
	}
	
	public void addEventDb(EventConnection ConEvent) {
		mConEvent = ConEvent;
	}
	
	// Task
	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}
	 
	/**
	 * Checking the network and the server
	 * */
	protected String doInBackground(String... args) {
	 	// The ping runs only when a network is active, so an unreachable host is reported only
	 	// when a network exists.
	 	if (!checkConnected(mContext)) {
			daResult.iResult = NOCONNECTION;
	    } else if (!checkAvailable()) {
	    	daResult.iResult = HOSTNOTREACHABLE;
		} else {
			daResult.iResult = CONNECTED;
		}
		return null;
	}
	 
	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (mConEvent != null) {
			mConEvent.onCheckConnection(daResult);
		}
	}

	@Override
	public void onCheckConnection(ConResultData daResult) {}
}
