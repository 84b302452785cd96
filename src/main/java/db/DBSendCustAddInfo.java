/*
 * Background task that sends an additional info text for the current customer to SEND_CUSTADDINFO.
 * Besides the login fields it posts CU and INFO, and stores only the server's success code in
 * daResult. onPostExecute hands that code to the listener set with setEventDb.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBSendCustAddInfo extends AsyncTask<String, String, String> implements DBEventGet {
	
	JSONObject json;
	DBResultData daResult = new DBResultData();
	DBEventGet mDBEvent;
	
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
        
        params.add(new BasicNameValuePair("CU", String.valueOf(ApplDatas.iActCustomerID)));
        // Unlike the login fields, which use getSECBack, the info text is passed through
        // GetSec.getSEC before sending.
        params.add(new BasicNameValuePair("INFO", GetSec.getSEC(ApplDatas.strCustAddInfo, DBConst.strKey)));
        
        JSONParser jsParser = new JSONParser();
        json = jsParser.makeHttpRequest("http://"+DBConst.strHost+DBConst.SEND_CUSTADDINFO, "POST", params, null);
        
        try {
        	
           if( json == null ) {
        	   
        	   daResult.iResult = DBConst.NOCONNECTION;
        	   
           } else {
	        	   
	            // Checking for SUCCESS TAG
				int success = json.getInt("success");
				
				// Any code the server returns is passed on unchanged. No reply data is stored.
				daResult.iResult = success;
           }
			
           
		} catch (JSONException e) {
			// A reply without a readable success field is treated like a lost connection.
			e.printStackTrace();
			daResult.iResult = DBConst.NOCONNECTION;
		}  
						
		return null;
	}
	 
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
