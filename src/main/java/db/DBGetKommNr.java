/*
 * Background task that loads the KommNr list into ApplDatas.daKommNr. It sends only the four login
 * fields to GET_KOMMNR and reads the "kommnr" array of the JSON reply. The result code ends up in
 * daResult, and onPostExecute passes it to the listener set with setEventDb. Reply code 2, a reply
 * code of zero or below, and a failed request all leave daKommNr as it was.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;
import data.KommNrData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBGetKommNr extends AsyncTask<String, String, String> implements DBEventGet {
	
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
		
        // Login fields only; this request carries no selection ids.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        params.add(new BasicNameValuePair("HO", GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey)));
        params.add(new BasicNameValuePair("DB", GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey)));
        params.add(new BasicNameValuePair("US", GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey)));
        params.add(new BasicNameValuePair("PW", GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey)));
 
        JSONParser jsParser = new JSONParser();
        json = jsParser.makeHttpRequest("http://"+DBConst.strHost+DBConst.GET_KOMMNR, "POST",	params, null);
        
        try {
        	
           if( json == null ) {
        	   
        	   daResult.iResult = DBConst.NOCONNECTION;
        	   
           } else {

            // Checking for SUCCESS TAG
			int success = json.getInt("success");
			
			if( success > 0 ) {
				
				if( success == 2) {
					daResult.iResult = success;
					
				} else {
				
					JSONArray jaKommNr = json.getJSONArray("kommnr");
					
					if( jaKommNr == null ) {
						daResult.iResult = success;
						
					} else {
				
						// The array is reallocated only here for a non-empty reply. An empty one
						// sets a zero-length array in the else branch.
						if( jaKommNr.length() > 0 ) {
							
							ApplDatas.daKommNr = new KommNrData[jaKommNr.length()];
							
							for (int i = 0; i < jaKommNr.length(); i++) {
								JSONObject joTemp = jaKommNr.getJSONObject(i);
								ApplDatas.daKommNr[i] = new KommNrData(); 
											
								ApplDatas.daKommNr[i].setID(joTemp.getInt("ID"));
								// KommNr and Description go through getSECBack. Items and
								// Responsible are kept as raw strings.
								ApplDatas.daKommNr[i].setKommNr(GetSec.getSECBack(joTemp.getString("KommNr"), DBConst.strKey));
								ApplDatas.daKommNr[i].setDescription(GetSec.getSECBack(joTemp.getString("Description"), DBConst.strKey));	
								ApplDatas.daKommNr[i].setItems(joTemp.getString("Items"));
								ApplDatas.daKommNr[i].setResponsible(joTemp.getString("Responsible"));
								
							}
							
						} else {
							
							ApplDatas.daKommNr = new KommNrData[0];
							daResult.iResult  = success;
							return null;							
						}
						
						daResult.iResult = success;
						return null;
						
					}
				
				}				
			} else {
				daResult.iResult = success;
			}
           }
		} catch (JSONException e) {
			// If parsing fails partway, daKommNr already has the new length, and entries from the
			// failing index on stay null.
			e.printStackTrace();
			daResult.iResult = DBConst.NOCONNECTION;
		}  
		
		
		return null;
	}
	 
	/**
	 * Runs on the UI thread after doInBackground and ignores its null argument.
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
