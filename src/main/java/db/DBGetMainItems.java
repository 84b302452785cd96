/*
 * Background task that fetches main list entries for the ids in strItems and stores them in
 * ApplDatas.daMainItems. It posts the login fields, passed through GetSec.getSECBack, plus
 * strItems under ITEMS to GET_MAINITEM. It then reads the "items" array into MainListData objects.
 * The result code goes to daResult and reaches the listener through onPostExecute.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;
import data.MainListData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBGetMainItems extends AsyncTask<String, String, String> implements DBEventGet {
	
	JSONObject json;
	DBResultData daResult = new DBResultData();
	DBEventGet mDBEvent;
	/**
	 * Set this before execute. It is sent unchanged as the ITEMS parameter.
	 */
	public String strItems;
	
	public void setEventDb( DBEventGet dbEvent ) {
		mDBEvent = dbEvent;
	}

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
    }
        
	@Override
	protected String doInBackground( String... urls ) {
		
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        params.add(new BasicNameValuePair("HO", GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey)));
        params.add(new BasicNameValuePair("DB", GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey)));
        params.add(new BasicNameValuePair("US", GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey)));
        params.add(new BasicNameValuePair("PW", GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey)));
        
        
        // strItems is read on the background thread, so it should not change once the task has
        // started.
        params.add(new BasicNameValuePair("ITEMS", strItems));
 
        JSONParser jsParser = new JSONParser();
        json = jsParser.makeHttpRequest("http://"+DBConst.strHost+DBConst.GET_MAINITEM, "POST",	params, null);
        
        try {
        	
           if( json == null ) {
        	   
        	   daResult.iResult = DBConst.NOCONNECTION;
        	   
           } else {

            // Checking for SUCCESS TAG
			int success = json.getInt("success");
			
			// There is no special case for code 2 here; any positive code leads to reading the
			// items array.
			if( success > 0 ) {
				
					JSONArray jaItems = json.getJSONArray("items");
					
					if( jaItems == null ) {
						daResult.iResult = success;
						
					} else {
				
						if( jaItems.length() > 0 ) {
							
							ApplDatas.daMainItems = new MainListData[jaItems.length()];
							
							for (int i = 0; i < jaItems.length(); i++) {
								JSONObject joTemp = jaItems.getJSONObject(i);
								ApplDatas.daMainItems[i] = new MainListData(); 
											
								// MainID becomes the entry id. Name and Description, both passed
								// through getSECBack, become header and message.
								ApplDatas.daMainItems[i].setID(joTemp.getInt("MainID"));
								ApplDatas.daMainItems[i].setHeader(GetSec.getSECBack(joTemp.getString("Name"), DBConst.strKey));
								ApplDatas.daMainItems[i].setMessage(GetSec.getSECBack(joTemp.getString("Description"), DBConst.strKey));	
								
							}
							
						} else {
							
							// An empty reply clears the list to zero length instead of keeping the
							// previous entries.
							ApplDatas.daMainItems = new MainListData[0];
							daResult.iResult  = success;
							return null;							
						}
						
						daResult.iResult = success;
						return null;
						
					}
				
							
			} else {
				daResult.iResult = success;
			}
           }
		} catch (JSONException e) {
			// A JSON error is reported as NOCONNECTION. Entries already built before the error
			// stay in daMainItems.
			e.printStackTrace();
			daResult.iResult = DBConst.NOCONNECTION;
		}  
		
		
		return null;
	}
	 
	/**
	 * Delivers daResult on the UI thread when a listener is set.
	 */
	@Override
	protected void onPostExecute( String file_url ) {
		// set Result to DB Event after Get
		if( mDBEvent != null )
			mDBEvent.onGetResult(daResult);
	}
	
	@Override
	public void onGetResult( DBResultData daResult ) {
		
	}

}
