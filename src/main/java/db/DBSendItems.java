/*
 * Background task that posts ApplDatas.strSave to SEND_ITEMS and reports the server's success code
 * to the listener. Unlike the other requests, it sends no login parameters.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;

import org.json.JSONException;
import org.json.JSONObject;

public class DBSendItems extends AsyncTask<String, String, String> implements DBEventGet {
	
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
		
		// With nothing to save, no request is made and XMLERROR is reported.
		if (ApplDatas.strSave == null) {
			
			daResult.iResult = DBConst.XMLERROR;			 
			
		} else {
	
	        JSONParser jsParser = new JSONParser();
	        // The "POST_XML" mode passes strSave in place of a parameter list.
	        json = jsParser.makeHttpRequest("http://"+DBConst.strHost+DBConst.SEND_ITEMS, "POST_XML", null, ApplDatas.strSave);
	        
	        try {
	        	
	           if( json == null ) {
	        	   
	        	   daResult.iResult = DBConst.NOCONNECTION;
	        	   
	           } else {
		        	   
		            // Checking for SUCCESS TAG
					int success = json.getInt("success");
					
					daResult.iResult = success;
	           }
				
	           
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing or invalid success field is reported as NOCONNECTION.
				daResult.iResult = DBConst.NOCONNECTION;
			}  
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
