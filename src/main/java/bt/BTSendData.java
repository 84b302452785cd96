/*
 * Sends the selected local XML documents to a connected Bluetooth peer on a background thread and
 * reports one result code to a registered listener. setEventBT must supply the listener, the item
 * list and the socket before the task is executed. For each selected item, the item ID picks the
 * file: list items are read from their folder's data/<MainID>.xml, while template and store items
 * come from a fixed file. Each document has its parent path values removed and is written as XML
 * text, followed by its kind's end marker and a block of spaces. END_SENDING closes the transfer
 * after the loop.
 */
package bt;

import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import data.ItemDatas;
import data.MainListData;
import data.XMLData;

import file.FileRoutines;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;

public class BTSendData extends AsyncTask<String, String, String>implements BTEventSendData {

	private ArrayList<MainListData> daList;
	private BluetoothSocket mSocket;
	/**
	 * Each marker is appended directly after a document of its kind, with no separator;
	 * END_SENDING follows the last document.
	 */
	public static final String strEndDataCollectionList = "END_DATACOLLECTIONLIST";
	public static final String strEndDataCollectionTemplate = "END_DATACOLLECTIONTEMPLATES";
	public static final String strEndToDoList = "END_TODOLIST";
	public static final String strEndToDoTemplate = "END_TODOTEMPLATES";
	public static final String strEndShoppingList = "END_SHOPPINGLIST";
	public static final String strEndShoppingShop = "END_SHOPPINGSHOP";
	public static final String strEndSending = "END_SENDING";
	/**
	 * Holds the outcome set in doInBackground and handed over in onPostExecute; this task sets
	 * only iResult.
	 */
	BTResultData daResult = new BTResultData();
	BTEventSendData mBTEvent;

	public BTSendData() {

	}

	public void setEventBT(BTEventSendData btEvent, ArrayList<MainListData> daList, BluetoothSocket so) {
		mBTEvent = btEvent;
		this.daList = daList;
		mSocket = so;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Sends the selected documents over the socket in a background thread
	 * */
	@Override
	protected String doInBackground(String... arg0) {
		int i;
		OutputStream outStream = null;
		Document docAct = null;
		// 1026 space bytes are written after every document, between one document's marker and the
		// next document's text.
		byte[] bNextLine = new byte[1026];
		for(i=0;i<bNextLine.length;i++) bNextLine[i]= (byte) ' ';

		// A missing or unconnected socket fails at once with NOTCONNECTED, and nothing is written.
		if (mSocket != null && mSocket.isConnected())
		{
			try {
				outStream = mSocket.getOutputStream();
				if (outStream != null)	{
					i = 0;
				}
				else  {
					daResult.iResult = BTResultData.NOOUTPUTSTREAM;
					return null;
				}

			} catch (IOException e) {
				daResult.iResult = BTResultData.NOOUTPUTSTREAM;
				return null;
			}
			// Unselected items are skipped; selected items are sent in list order.
			for (i=0; i<daList.size(); i++){
				if ((daList.get(i).getIsSelected() == true)){
					// The connection is checked again before every selected item, so a dropped
					// link stops the transfer with NOTCONNECTED, while documents written earlier
					// stay sent.
					if (mSocket == null || !mSocket.isConnected()) {
						daResult.iResult = BTResultData.NOTCONNECTED;
						return null;
					}
					if (outStream == null)	{
						daResult.iResult = BTResultData.NOOUTPUTSTREAM;
						return null;
					}
					// The item ID picks the kind; an ID matching none of the six branches is
					// passed over without error.
					if (daList.get(i).getID() == ItemDatas.I_DATACOLLECTIONLIST){
						// A file that does not open or parse is skipped without changing the
						// result, so the transfer can end OK with fewer documents than were
						// selected.
						docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/datacollection/data/" + String.valueOf(daList.get(i).getMainID()) + ".xml"));
						if (docAct != null){
							// löscht alle Verweise (ParentPath)
							XMLData.removeParentPathValue(docAct.getDocumentElement());
							// Any write failure aborts the whole transfer with ERRORWRITE, so
							// END_SENDING is then never written.
							try {
								outStream.write((FileRoutines.saveDocumentW3CToString(docAct) + BTSendData.strEndDataCollectionList).getBytes());
								outStream.write(bNextLine);
							} catch (IOException e) {
								daResult.iResult = BTResultData.ERRORWRITE;
								return null;
							}
						}
					} else if (daList.get(i).getID() == ItemDatas.I_DATACOLLECTIONTEMPLATE){
						// Template and store items ignore MainID and always send their single
						// fixed file.
						docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/datacollection/templates.xml"));
						if (docAct != null){
							XMLData.removeParentPathValue(docAct.getDocumentElement());
							try {
								outStream.write((FileRoutines.saveDocumentW3CToString(docAct) + BTSendData.strEndDataCollectionTemplate).getBytes());
								outStream.write(bNextLine);
							} catch (IOException e) {
								daResult.iResult = BTResultData.ERRORWRITE;
								return null;
							}
						}
					} else if (daList.get(i).getID() == ItemDatas.I_TODOLIST){
						docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/todo/data/" + String.valueOf(daList.get(i).getMainID()) + ".xml"));
						if (docAct != null){
							XMLData.removeParentPathValue(docAct.getDocumentElement());
							try {
								outStream.write((FileRoutines.saveDocumentW3CToString(docAct) + BTSendData.strEndToDoList).getBytes());
								outStream.write(bNextLine);
							} catch (IOException e) {
								daResult.iResult = BTResultData.ERRORWRITE;
								return null;
							}
						}
					} else if (daList.get(i).getID() == ItemDatas.I_TODOTEMPLATE){
						docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/todo/templates.xml"));
						if (docAct != null){
							XMLData.removeParentPathValue(docAct.getDocumentElement());
							try {
								outStream.write((FileRoutines.saveDocumentW3CToString(docAct) + BTSendData.strEndToDoTemplate).getBytes());
								outStream.write(bNextLine);
							} catch (IOException e) {
								daResult.iResult = BTResultData.ERRORWRITE;
								return null;
							}
						}
					} else if (daList.get(i).getID() == ItemDatas.I_SHOPPINGLIST){
						docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/shopping/data/" + String.valueOf(daList.get(i).getMainID()) + ".xml"));
						if (docAct != null){
							XMLData.removeParentPathValue(docAct.getDocumentElement());
							try {
								outStream.write((FileRoutines.saveDocumentW3CToString(docAct) + BTSendData.strEndShoppingList).getBytes());
								outStream.write(bNextLine);
							} catch (IOException e) {
								daResult.iResult = BTResultData.ERRORWRITE;
								return null;
							}
						}
					} else if (daList.get(i).getID() == ItemDatas.I_SHOPPINGSHOPS){
						docAct = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath + "/shopping/stores.xml"));
						if (docAct != null){
							XMLData.removeParentPathValue(docAct.getDocumentElement());
							try {
								outStream.write((FileRoutines.saveDocumentW3CToString(docAct) + BTSendData.strEndShoppingShop).getBytes());
								outStream.write(bNextLine);
							} catch (IOException e) {
								daResult.iResult = BTResultData.ERRORWRITE;
								return null;
							}
						}
					}
				}

			}
			// END_SENDING is written without the space block; OK is set only after this write
			// succeeds.
			try {
				outStream.write(BTSendData.strEndSending.getBytes());
			} catch (IOException e) {
				daResult.iResult = BTResultData.ERRORWRITE;
				return null;
			}
			daResult.iResult = BTResultData.OK;
			return null;
		} else {
			daResult.iResult = BTResultData.NOTCONNECTED;
			return null;
		}
	}

	/**
	 * Passes the result to the registered event handler
	 * **/
	@Override
	protected void onPostExecute(String file_url) {
		// Runs on the UI thread after doInBackground returns; if no listener is set, the result is
		// dropped.
		if (mBTEvent != null) mBTEvent.onResult(daResult);
	}

	/**
	 * The task's own handler is empty; results reach only mBTEvent.
	 */
	@Override
	public void onResult(BTResultData d) {

	}

}
