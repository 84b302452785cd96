/*
 * Sends the stored connection data and the active user's name and password to the server's login
 * check. It then copies the returned user's ID, rights, full name and employee number into
 * ApplDatas.daLogIn. The outcome code lands in daResult and reaches the listener's onCheckLogin on
 * completion. ApplDatas.daLogIn must be non-null, with host, database, user and password filled,
 * before execute.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBCheckLogin extends AsyncTask<String, String, String> implements DBEventLogIn {
	// Var
	DBResultData daResult;
	DBEventLogIn mDBEvent;
	
	// Construct
	public DBCheckLogin() {
		daResult = new DBResultData();
	}
	
	// Event 
	public void setEventDb(DBEventLogIn dbEvent) {
		mDBEvent = dbEvent;
	}
	
	// Task
	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}
	
	/**
	 * Checking the login data of the active user
	 * */
	protected String doInBackground(String... args) {
	    // Building Parameters
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    // Host, database, user and password pass through GetSec.getSECBack with DBConst.strKey,
	    // while the active user name and password are sent as stored.
	    params.add(new BasicNameValuePair("HO", GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey)));
	    params.add(new BasicNameValuePair("DB", GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey)));
	    params.add(new BasicNameValuePair("US", GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey)));
	    params.add(new BasicNameValuePair("PW", GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey)));
	    params.add(new BasicNameValuePair("USA", ApplDatas.daLogIn.strActUser));
	    params.add(new BasicNameValuePair("PWA", ApplDatas.daLogIn.strActPWD));
	   
	    // Getting JSON from URL
	    JSONParser jsonParser = new JSONParser();
	    JSONObject json = jsonParser.makeHttpRequest("http://"+DBConst.strHost+"/musculus/checkLogin.php", "POST", params, null);

	    // Prüfen ob Datensätze Vorhanden sind
	    try {
	        if (json == null) {
	    		daResult.iResult = DBConst.NOCONNECTION;
	        } else {
	        	// Only a positive success code leads to reading user data; zero or negative codes
	        	// are passed on unchanged as the result.
	        	int iSuccess = json.getInt("success");
	        	if (iSuccess > 0) {
	        		JSONArray jaUser = json.getJSONArray("user");
	        		if (jaUser == null) {
	        			daResult.iResult = iSuccess;
	        		} else {
	        			if (jaUser.length() > 0) {
	        				
	        				JSONObject joTemp;
	        				// Only the first user object is read. An empty array is reported as
	        				// NOCONNECTION, as are missing fields, which throw JSONException.
	        				joTemp = jaUser.getJSONObject(0);
	        				ApplDatas.daLogIn.iID = joTemp.getInt("ID");
	        				ApplDatas.daLogIn.iRights = joTemp.getInt("Rights");
	        				ApplDatas.daLogIn.strActUserFullName = GetSec.getSECBack(joTemp.getString("FullName"), DBConst.strKey);
	        				ApplDatas.daLogIn.strActEmplNo = joTemp.getString("EmplNo");
	        				
	        				daResult.iResult = iSuccess;
	        			} else {
	        				daResult.iResult = DBConst.NOCONNECTION;
	        			}
	        		}
	        	} else {
	        		daResult.iResult = iSuccess;
	        	}
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
            daResult.iResult = DBConst.NOCONNECTION;
	    }
	    return null;
	}
	 
	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (mDBEvent != null) {
			mDBEvent.onCheckLogin(daResult);
		}
	}

	/**
	 * Empty because this task reports only through mDBEvent, never through its own callbacks.
	 */
	@Override
	public void onCheckNewUser(DBResultData daResult) {}

	@Override
	public void onCheckLogin(DBResultData daResult) {}
}
