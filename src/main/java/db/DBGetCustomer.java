/*
 * Fetches the full customer list from the server using the stored connection data, and replaces
 * ApplDatas.daCust with one CustomerDatas per returned entry. The outcome code is kept in daResult
 * and handed to the listener's onGetResult once the task finishes, while the raw reply stays in
 * the json field. ApplDatas.daLogIn must be filled before execute, since its fields are read to
 * build the request.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;
import data.CustomerDatas;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBGetCustomer extends AsyncTask<String, String, String> implements DBEventGet {
	// Var
	JSONObject json;
	DBResultData daResult;
	DBEventGet mDBEvent;
	
	// Construct
	public DBGetCustomer() {
		daResult = new DBResultData();
	}
	
	// Event 
	public void setEventDb(DBEventGet dbEvent) {
		mDBEvent = dbEvent;
	}
	
	// Task
	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	}
	
	/**
	 * Getting all customers from url
	 * */
	protected String doInBackground(String... args) {
	    // Building Parameters
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    params.add(new BasicNameValuePair("HO", GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey))); 
	    params.add(new BasicNameValuePair("DB", GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey)));
	    params.add(new BasicNameValuePair("US", GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey)));
	    params.add(new BasicNameValuePair("PW", GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey)));
	   
	    // Getting JSON from URL
	    JSONParser jsonParser = new JSONParser();
	    json = jsonParser.makeHttpRequest("http://"+DBConst.strHost+"/musculus/getCustomerAll.php", "POST", params, null);

	    // Prüfen ob Datensätze Vorhanden sind
	    try {
	        if (json == null) {
	    		daResult.iResult = DBConst.NOCONNECTION;
	        } else {
	        	int iSuccess = json.getInt("success");
	        	// Only a positive success code replaces the customer array. Otherwise the code is
	        	// passed on, and ApplDatas.daCust keeps its old contents.
	        	if (iSuccess > 0) {
	        		JSONArray jaCust = json.getJSONArray("cust");
	        		if (jaCust == null) {
	        			daResult.iResult = iSuccess;
	        		} else {
	        			if (jaCust.length() > 0) {
	        				// The new array, sized to the reply, replaces the old one before it is
	        				// filled, so a missing field partway through leaves a partly filled
	        				// slot, later slots null and the result NOCONNECTION. Example: with 3
	        				// entries and no Name in the second, index 0 is full, index 1 holds
	        				// only its ID and index 2 is null.
	        				ApplDatas.daCust = new CustomerDatas[jaCust.length()];
	        				for(int i=0; i<jaCust.length(); i++){ 
	        			        JSONObject joTemp = jaCust.getJSONObject(i);
	        			        ApplDatas.daCust[i] = new CustomerDatas();
	        			        ApplDatas.daCust[i].setID(joTemp.getInt("ID"));
	        			        // Name, customer number, street, ZIP, country and extra info pass
	        			        // through GetSec.getSECBack with DBConst.strKey, while items,
	        			        // responsible and UseKommNr are stored as received.
	        			        ApplDatas.daCust[i].setName(GetSec.getSECBack(joTemp.getString("Name"), DBConst.strKey));
	        			        ApplDatas.daCust[i].setCustNo(GetSec.getSECBack(joTemp.getString("CustomerID"), DBConst.strKey));
	        			        ApplDatas.daCust[i].setStreet(GetSec.getSECBack(joTemp.getString("Street"), DBConst.strKey));
	        			        ApplDatas.daCust[i].setZIP(GetSec.getSECBack(joTemp.getString("ZIP"), DBConst.strKey));
	        			        ApplDatas.daCust[i].setCountry(GetSec.getSECBack(joTemp.getString("Country"), DBConst.strKey));
	        			        ApplDatas.daCust[i].setAddInfo(GetSec.getSECBack(joTemp.getString("AddInfo"), DBConst.strKey));
	        			        ApplDatas.daCust[i].setItems(joTemp.getString("Items"));
	        			        ApplDatas.daCust[i].setResponsible(joTemp.getString("Responsible"));
	        			        ApplDatas.daCust[i].setKommNr(joTemp.getString("UseKommNr"));
	        			    }
	        				daResult.iResult = iSuccess;
	        			} else {
	        				// An empty list still counts as success and leaves a zero-length
	        				// array, unlike the login tasks, which report an empty reply as
	        				// NOCONNECTION.
	        				ApplDatas.daCust = new CustomerDatas[0];
	        				daResult.iResult = iSuccess;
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
			mDBEvent.onGetResult(daResult);
		}
	}

	@Override
	public void onGetResult(DBResultData daResult) {}
}
