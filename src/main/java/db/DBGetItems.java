/*
 * Background task that fetches the item list for the current main entry and customer, and stores
 * it in ApplDatas.daItems. It posts the four login fields, each passed through GetSec.getSECBack
 * with DBConst.strKey, together with the main and customer ids and an optional KommNr id. The JSON
 * reply is read into a result code in daResult, which onPostExecute hands to the listener on the
 * UI thread. Call setEventDb before execute, or the result is not delivered.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;
import data.ItemDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBGetItems extends AsyncTask<String, String, String> implements DBEventGet {
	
	JSONObject json;
	/**
	 * Single result holder shared by doInBackground and onPostExecute. iResult keeps its default
	 * of 0 until one of the branches sets it.
	 */
	DBResultData daResult = new DBResultData();
	/**
	 * When this is null, onPostExecute drops the result.
	 */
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
        
        params.add(new BasicNameValuePair("IT", String.valueOf(ApplDatas.iActMainID)));
        params.add(new BasicNameValuePair("CU", String.valueOf(ApplDatas.iActCustomerID)));
        // KN is sent only when a KommNr is selected. For example, iActKommNrID = -1 sends only IT
        // and CU, and 5 adds KN=5.
        if (ApplDatas.iActKommNrID > -1)
        	params.add(new BasicNameValuePair("KN", String.valueOf(ApplDatas.iActKommNrID)));
 
        JSONParser jsParser = new JSONParser();
        // A null reply means no JSON could be read, and it is reported as NOCONNECTION below.
        json = jsParser.makeHttpRequest("http://"+DBConst.strHost+DBConst.GET_ITEMS, "POST",	params, null);
        
        try {
        	
           if( json == null ) {
        	   
        	   daResult.iResult = DBConst.NOCONNECTION;
        	   
           } else {

            // Checking for SUCCESS TAG
			int success = json.getInt("success");
			
			// Code 2 is stored without reading the items. Zero or negative codes are stored
			// unchanged in the else branch.
			if( success > 0 ) {
				
				if( success == 2) {
					daResult.iResult = success;
					
				} else {
				
					JSONArray jaItems = json.getJSONArray("items");
					
					if( jaItems == null ) {
						daResult.iResult = success;
						
					} else {
				
						// The old array is replaced before filling, so an empty reply leaves a
						// zero-length array rather than the earlier items.
						ApplDatas.daItems = new ItemDatas[jaItems.length()];
						
						if( jaItems.length() > 0 ) {
							
							for (int i = 0; i < jaItems.length(); i++) {
								JSONObject joTemp = jaItems.getJSONObject(i);
								ApplDatas.daItems[i] = new ItemDatas(); 
											
								ApplDatas.daItems[i].setIDMain(joTemp.getInt("IDMain"));
								ApplDatas.daItems[i].setIDItem(joTemp.getInt("IDItem"));
								// Only Value goes through getSECBack. The other string fields are
								// stored as received.
								ApplDatas.daItems[i].setValue(GetSec.getSECBack(joTemp.getString("Value"), DBConst.strKey));
								// Selected is true only for 1; any other number gives false.
								if( joTemp.getInt("Selected") == 1 )
									ApplDatas.daItems[i].setSelected(true);
								else
									ApplDatas.daItems[i].setSelected(false);	
								ApplDatas.daItems[i].setFTPPath(joTemp.getString("FTPPath"));
								ApplDatas.daItems[i].setKommNr(joTemp.getString("KommNr"));
								ApplDatas.daItems[i].setChangedDate(joTemp.getString("ChangedDate"));
								
							}
							
						} else {
							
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
			// A missing key or a wrong type is reported as NOCONNECTION. Entries after the failing
			// index in daItems stay null.
			e.printStackTrace();
			daResult.iResult = DBConst.NOCONNECTION;
		}  
		
		
		return null;
	}
	 
	/**
	 * The argument is always null because doInBackground returns null. Only daResult carries the
	 * outcome.
	 */
	@Override
	protected void onPostExecute( String file_url ) {
		// set Result to DB Event after Get
		if( mDBEvent != null )
			mDBEvent.onGetResult(daResult);
	}
	
	/**
	 * Left empty: the task only passes results on through mDBEvent.
	 */
	@Override
	public void onGetResult( DBResultData daResult ) {
		
	}

}
