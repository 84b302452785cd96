/*
 * Asks the server, using the application's key and base connection data, for the customer's own
 * database login. It stores the returned server, database, user and password in ApplDatas.daLogIn.
 * On every path except a successful non-empty answer, ApplDatas.daLogIn is set to null, so callers
 * can test it once the listener's onCheckNewUser fires.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;
import data.LoginDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBCheckNewLogin extends AsyncTask<String, String, String> implements DBEventLogIn {
	// Var
	DBResultData daResult;
	DBEventLogIn mDBEvent;
	
	// Construct
	public DBCheckNewLogin() {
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
	 * Getting the login data of the customer data base
	 * */
	protected String doInBackground(String... args) {
	    // Building Parameters
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    // Key, host and database are sent as stored; only user and password pass through
	    // GetSec.getSECBack.
	    params.add(new BasicNameValuePair("key", DBConst.strKey)); 
	    params.add(new BasicNameValuePair("HO", DBConst.strHost));
	    params.add(new BasicNameValuePair("DB", DBConst.strDB));
	    params.add(new BasicNameValuePair("US", GetSec.getSECBack(DBConst.strUser, DBConst.strKey)));
	    params.add(new BasicNameValuePair("PW", GetSec.getSECBack(DBConst.strPwd, DBConst.strKey)));
	   
	    // Getting JSON from URL
	    JSONParser jsonParser = new JSONParser();
	    JSONObject json = jsonParser.makeHttpRequest("http://"+DBConst.strHost+"/musculus/checkNewLogin.php", "POST", params, null);

	    // Prüfen ob Datensätze Vorhanden sind
	    try {
	        if (json == null) {
	    		daResult.iResult = DBConst.NOCONNECTION;
	        	ApplDatas.daLogIn = null;
	        } else {
	        	int iSuccess = json.getInt("success");
	        	if (iSuccess > 0) {
	        		JSONArray jaCust = json.getJSONArray("cust");
	        		if (jaCust == null) {
	        			daResult.iResult = iSuccess;
	    	        	ApplDatas.daLogIn = null;
	        		} else {
	        			if (jaCust.length() > 0) {
	        				
	        				JSONObject joTemp;
	        				joTemp = jaCust.getJSONObject(0);
	        				// Creates the shared login object on first use. An existing object
	        				// keeps its other fields, such as the active user, and only its four
	        				// connection fields are replaced.
	        				if (ApplDatas.daLogIn == null) {
	        					ApplDatas.daLogIn = new LoginDatas();
	        				}
	        				ApplDatas.daLogIn.strHost = joTemp.getString("SERVER");
	        				ApplDatas.daLogIn.strDB = joTemp.getString("DB");
	        				ApplDatas.daLogIn.strUser = joTemp.getString("US");
	        				ApplDatas.daLogIn.strPwd = joTemp.getString("PW");
	        				
	        				daResult.iResult = iSuccess;
	        				// This early return keeps the new login data, since falling through
	        				// would reach the reset to null below.
	        				return null;
	        			} else {
	        				daResult.iResult = DBConst.NOCONNECTION;
	        				ApplDatas.daLogIn = null;
	        			}
	        		}
	        	}
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
            daResult.iResult = DBConst.NOCONNECTION;
	    	ApplDatas.daLogIn = null;
	    }
	    // Reached on every failure, and also when the success code is zero or negative; in that
	    // case daResult.iResult is not assigned here.
	    ApplDatas.daLogIn = null;
	    return null;
	}
	 
	/**
	 * After completing background task
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		if (mDBEvent != null) {
			mDBEvent.onCheckNewUser(daResult);
		}
	}

	@Override
	public void onCheckNewUser(DBResultData daResult) {}

	@Override
	public void onCheckLogin(DBResultData daResult) {}
}
