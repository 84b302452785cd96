/*
 * Background task that downloads an XML document for the current main id and parses it into
 * ApplDatas.docAct. It posts the login fields and IT to GET_XMLITEMS and joins the "XML" strings
 * of all elements in "xmlFile". FileRoutines.openDocumentW3CFromString then builds the document
 * from the joined text. The result code, with XMLERROR for a document that could not be built,
 * goes to the listener through onPostExecute.
 */
package db;

import android.os.AsyncTask;

import data.ApplDatas;

import file.FileRoutines;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import veldetra.string.sf.GetSec;

public class DBGetXMLItems extends AsyncTask<String, String, String> implements DBEventGet {
	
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
		
		// docAct is cleared first, so any failure or empty reply leaves it null rather than
		// holding the previous document.
		ApplDatas.docAct = null;
		
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        params.add(new BasicNameValuePair("HO", GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey)));
        params.add(new BasicNameValuePair("DB", GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey)));
        params.add(new BasicNameValuePair("US", GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey)));
        params.add(new BasicNameValuePair("PW", GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey)));
        
        params.add(new BasicNameValuePair("IT", String.valueOf(ApplDatas.iActMainID)));
        
        JSONParser jsParser = new JSONParser();
        json = jsParser.makeHttpRequest("http://"+DBConst.strHost+DBConst.GET_XMLITEMS, "POST",	params, null);
        
        try {
        	
           if( json == null ) {
        	   
        	   daResult.iResult = DBConst.NOCONNECTION;
        	   
           } else {

            // Checking for SUCCESS TAG
			int success = json.getInt("success");
			
			if( success > 0 ) {
				
				JSONArray jaXML = json.getJSONArray("xmlFile");
					
				if( jaXML == null ) {
						
					daResult.iResult = success;
						
				} else {
				
					if( jaXML.length() > 0 ) {
							
						String strXML = "";
							
						// The parts are joined in array order. For example, the parts "<a>" and
						// "</a>" give "<a></a>".
						for (int i = 0; i < jaXML.length(); i++) {
							JSONObject joTemp = jaXML.getJSONObject(i);
							strXML = strXML + joTemp.getString("XML");
						}
					
						ApplDatas.docAct = FileRoutines.openDocumentW3CFromString(strXML);
					
						// A null document means the joined text could not be parsed, so XMLERROR
						// replaces the server's success code.
						if( ApplDatas.docAct == null ) {
							
							daResult.iResult = DBConst.XMLERROR;
							
						} else {
							
							daResult.iResult = success;
						}
							
					} else {
						
						// An empty array counts as success, but docAct stays null.
						daResult.iResult = success;						
					}
				}				
			} else {
				daResult.iResult = success;
			}
           }
		} catch (JSONException e) {
			// JSON errors, including a missing xmlFile key, are reported as NOCONNECTION.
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
