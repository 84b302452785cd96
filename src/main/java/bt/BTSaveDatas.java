/*
 * Takes one XML document received as text and stores it on a worker thread under the app's storage
 * folder, then reports the outcome to the given Handler. The kind chosen at construction picks the
 * target. Data collection, to-do and shopping lists each go to their own data folder as <ID>.xml,
 * while template and store documents replace a single fixed file. A list document overwrites a
 * local file whose root name equals the received one and keeps that file's ID; otherwise it gets a
 * new ID from the matching init document, which is advanced and saved first. Each handled kind
 * ends by sending one message, either its success code or its matching error code.
 */
package bt;

import android.os.Handler;

import data.ApplDatas;
import data.InfoDatas;
import data.XMLData;

import file.FileRoutines;

import java.io.File;

import org.w3c.dom.Document;

public class BTSaveDatas extends Thread{
	
	/**
	 * Target of the single result message each save sends; the message is handled on the Handler's
	 * own thread, not on this worker thread.
	 */
	private Handler mHandler;
	/**
	 * Selects the save routine in run() by comparison with BTWaitConnection's message codes.
	 */
	private int iKind;
	/**
	 * The received document as XML text; each save routine parses it afresh.
	 */
	private String strData;

	/**
	 * Only stores its arguments; nothing is parsed or written until the thread is started and
	 * run() executes.
	 */
	public BTSaveDatas(Handler handler, int kind, String str) {
		mHandler = handler;
		iKind = kind;
		strData = str;
	}

	@Override
	public void run() {
		// Only kinds 20 to 24 and 32 are handled; any other kind writes nothing and sends no
		// message. The saves share the init documents, so they run one after another.
		synchronized (BTSaveDatas.class) {
			if (iKind == BTWaitConnection.MESSAGE_READ_DATACOLLECTION) saveDataCollectionList();
			else if (iKind == BTWaitConnection.MESSAGE_READ_DATACOLLECTION_TEMPLATE) saveDataCollectionTemplate();
			else if (iKind == BTWaitConnection.MESSAGE_READ_TODO) saveToDoList();
			else if (iKind == BTWaitConnection.MESSAGE_READ_TODO_TEMPLATE) saveToDoTemplate();
			else if (iKind == BTWaitConnection.MESSAGE_READ_SHOPPING) saveShoppingList();
			else if (iKind == BTWaitConnection.MESSAGE_READ_SHOPPING_SHOP) saveShoppingShops();
		}
	}
	
	/**
	 * Stores a received data collection list, reusing the ID of a local list with the same root
	 * name or else assigning the next ID from the init document.
	 */
	public void saveDataCollectionList(){
		Document docAct = null, docTemp = null;
		File fXmlFile;
		InfoDatas[] daInfo;

		docAct = FileRoutines.openDocumentW3CFromString(strData);
		if (docAct != null){
			// läuft über alle Schritte
			daInfo = FileRoutines.getHomeDataCollectionDataFiles(); 
			// A null file list skips the search and goes straight to assigning a new ID.
			if (daInfo != null) { 
				// prüfen ob schon eine Datei vorhanden
				for (int i=0; i<daInfo.length; i++){
					// Each listed entry is looked up as data/<IDMain>.xml; entries without such a
					// file, or whose file does not parse, are skipped.
					fXmlFile = new File(FileRoutines.fPath.getPath() + "/" + "datacollection/data" + "/" + String.valueOf(daInfo[i].getIDMain()) + ".xml");
					if ((fXmlFile != null) && (fXmlFile.isFile())){
						docTemp = FileRoutines.openDocumentW3C(fXmlFile);
						if (docTemp != null){
							// The match is by root name only, so an incoming list with the same
							// name as a local one replaces it; the first match in list order wins.
							if (XMLData.getName(docTemp.getDocumentElement()).equals(XMLData.getName(docAct.getDocumentElement()))){
								// Datei gefunden, daher diese überschreiben und Schleife verlassen
								XMLData.setNewIDMain(docAct.getDocumentElement(), XMLData.getIDMain(docTemp.getDocumentElement()));
								// The incoming document has taken over the local file's ID, so the
								// saved file keeps the same number and file name.
								FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "datacollection/data" + "/" + String.valueOf(XMLData.getIDMain(docTemp.getDocumentElement())) + ".xml");										
								// The message carries the list name: arg1 is its byte count, arg2
								// is -1 and obj holds the bytes. For example, the name "Garden"
								// gives arg1 6 and six bytes.
								mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_DATACOLLECTION, XMLData.getName(docAct.getDocumentElement()).getBytes().length, -1, XMLData.getName(docAct.getDocumentElement()).getBytes()).sendToTarget();
								return;
							}
						}
					}
				}
			}
			// The load is skipped when the init document is already in memory. An error is sent
			// only when it is missing and loadInitDataCollection() reports failure, so the else
			// branch relies on the init document being available.
			if ((ApplDatas.docDataCollectionInit == null) && (!FileRoutines.loadInitDataCollection())){
				mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_DATACOLLECTION_ERR, 0, -1, "".getBytes()).sendToTarget();
				return;
			}
			else {
				// höchste Nummer auslesen
				int iIDMain = XMLData.getIDMain(ApplDatas.docDataCollectionInit.getDocumentElement());
				// um Eins erhöhen
				iIDMain ++;
				// und erneut speichern
				XMLData.setIDMain(ApplDatas.docDataCollectionInit.getDocumentElement(), iIDMain);
				// The counter is written to init.xml before the data file, so the next received
				// list gets a higher number. For example, a stored value of 7 becomes 8, init.xml
				// is saved with 8 and the list goes to data/8.xml.
				File fInit = new File(FileRoutines.fPath + "/" + "datacollection/init.xml");
				FileRoutines.saveDocumentW3C(ApplDatas.docDataCollectionInit, fInit.getPath() );
				// Nummer setzen
				XMLData.setNewIDMain(docAct.getDocumentElement(), iIDMain);
				FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "datacollection/data" + "/" + String.valueOf(iIDMain) + ".xml");										
				mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_DATACOLLECTION, XMLData.getName(docAct.getDocumentElement()).getBytes().length, -1, XMLData.getName(docAct.getDocumentElement()).getBytes()).sendToTarget();
				return;
			}
	    } else {
			// Text that does not parse as XML ends here with the error code, and nothing is
			// written.
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_DATACOLLECTION_ERR, 0, -1, "".getBytes()).sendToTarget();
			return;
		}
	}
	
	/**
	 * Replaces templates.xml as a whole with the received document, with no merge and no ID
	 * handling. The success message carries no name, only arg1 0 and an empty byte array.
	 */
	public void saveDataCollectionTemplate(){
		Document docAct = null;

		docAct = FileRoutines.openDocumentW3CFromString(strData);
		if (docAct != null){
			FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "datacollection" + "/" + "templates.xml");										
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_DATACOLLECTION_TEMPLATE, 0, -1, "".getBytes()).sendToTarget();
		} else {
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_DATACOLLECTION_TEMPLATE_ERR, 0, -1, "".getBytes()).sendToTarget();
		}
	}

	public void saveToDoTemplate(){
		Document docAct = null;

		docAct = FileRoutines.openDocumentW3CFromString(strData);
		if (docAct != null){
			FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "todo" + "/" + "templates.xml");										
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_TODO_TEMPLATE, 0, -1, "".getBytes()).sendToTarget();
		} else {
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_TODO_TEMPLATE_ERR, 0, -1, "".getBytes()).sendToTarget();
		}
	}
	
	public void saveToDoList(){
		Document docAct = null, docTemp = null;
		File fXmlFile;
		InfoDatas[] daInfo;

		docAct = FileRoutines.openDocumentW3CFromString(strData);
		if (docAct != null){
			// läuft über alle Schritte
			daInfo = FileRoutines.getHomeToDoDataFiles(); 
			if (daInfo != null) { 
				// prüfen ob schon eine Datei vorhanden
				for (int i=0; i<daInfo.length; i++){
					fXmlFile = new File(FileRoutines.fPath.getPath() + "/" + "todo/data" + "/" + String.valueOf(daInfo[i].getIDMain()) + ".xml");
					if ((fXmlFile != null) && (fXmlFile.isFile())){
						docTemp = FileRoutines.openDocumentW3C(fXmlFile);
						if (docTemp != null){
							// Here too a name match decides the overwrite; the first listed to-do
							// file with an equal root name is replaced under its own ID.
							if (XMLData.getName(docTemp.getDocumentElement()).equals(XMLData.getName(docAct.getDocumentElement()))){
								// Datei gefunden, daher diese überschreiben und Schleife verlassen
								XMLData.setNewIDMain(docAct.getDocumentElement(), XMLData.getIDMain(docTemp.getDocumentElement()));
								FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "todo/data" + "/" + String.valueOf(XMLData.getIDMain(docTemp.getDocumentElement())) + ".xml");										
								mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_TODO, XMLData.getName(docAct.getDocumentElement()).getBytes().length, -1, XMLData.getName(docAct.getDocumentElement()).getBytes()).sendToTarget();
								return;
							}
						}
					}
				}
			}
			// If the to-do init document is neither in memory nor loadable, the list is not stored
			// and only the error code is sent.
			if ((ApplDatas.docToDoInit == null) && (!FileRoutines.loadInitToDo())){
				mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_TODO_ERR, 0, -1, "".getBytes()).sendToTarget();
				return;
			}
			else {
				// höchste Nummer auslesen
				int iIDMain = XMLData.getIDMain(ApplDatas.docToDoInit.getDocumentElement());
				// um Eins erhöhen
				iIDMain ++;
				// und erneut speichern
				XMLData.setIDMain(ApplDatas.docToDoInit.getDocumentElement(), iIDMain);
				File fInit = new File(FileRoutines.fPath + "/" + "todo/init.xml");
				FileRoutines.saveDocumentW3C(ApplDatas.docToDoInit, fInit.getPath() );
				// Nummer setzen
				XMLData.setNewIDMain(docAct.getDocumentElement(), iIDMain);
				FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "todo/data" + "/" + String.valueOf(iIDMain) + ".xml");										
				mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_TODO, XMLData.getName(docAct.getDocumentElement()).getBytes().length, -1, XMLData.getName(docAct.getDocumentElement()).getBytes()).sendToTarget();
				return;
			}
	    } else {
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_TODO_ERR, 0, -1, "".getBytes()).sendToTarget();
			return;
		}
	}
	
	/**
	 * Shopping variant of the same flow, using shopping/data, ApplDatas.docShoppingInit and the
	 * shopping message codes.
	 */
	public void saveShoppingList(){
		Document docAct = null, docTemp = null;
		File fXmlFile;
		InfoDatas[] daInfo;

		docAct = FileRoutines.openDocumentW3CFromString(strData);
		if (docAct != null){
			// läuft über alle Schritte
			daInfo = FileRoutines.getHomeShoppingDataFiles(); 
			if (daInfo != null) { 
				// prüfen ob schon eine Datei vorhanden
				for (int i=0; i<daInfo.length; i++){
					fXmlFile = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data" + "/" + String.valueOf(daInfo[i].getIDMain()) + ".xml");
					if ((fXmlFile != null) && (fXmlFile.isFile())){
						docTemp = FileRoutines.openDocumentW3C(fXmlFile);
						if (docTemp != null){
							if (XMLData.getName(docTemp.getDocumentElement()).equals(XMLData.getName(docAct.getDocumentElement()))){
								// Datei gefunden, daher diese überschreiben und Schleife verlassen
								XMLData.setNewIDMain(docAct.getDocumentElement(), XMLData.getIDMain(docTemp.getDocumentElement()));
								FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "shopping/data" + "/" + String.valueOf(XMLData.getIDMain(docTemp.getDocumentElement())) + ".xml");										
								mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_SHOPPING, XMLData.getName(docAct.getDocumentElement()).getBytes().length, -1, XMLData.getName(docAct.getDocumentElement()).getBytes()).sendToTarget();
								return;
							}
						}
					}
				}
			}
			// If the shopping init document is neither in memory nor loadable, the list is not
			// stored and the shopping error code is sent.
			if ((ApplDatas.docShoppingInit == null) && (!FileRoutines.loadInitShopping())){
				mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_SHOPPING_ERR, 0, -1, "".getBytes()).sendToTarget();
				return;
			}
			else {
				// höchste Nummer auslesen
				int iIDMain = XMLData.getIDMain(ApplDatas.docShoppingInit.getDocumentElement());
				// um Eins erhöhen
				iIDMain ++;
				// und erneut speichern
				XMLData.setIDMain(ApplDatas.docShoppingInit.getDocumentElement(), iIDMain);
				// The advanced counter goes to shopping/init.xml first; the list file then takes
				// that same number as its name.
				File fInit = new File(FileRoutines.fPath + "/" + "shopping/init.xml");
				FileRoutines.saveDocumentW3C(ApplDatas.docShoppingInit, fInit.getPath() );
				// Nummer setzen
				XMLData.setNewIDMain(docAct.getDocumentElement(), iIDMain);
				FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "shopping/data" + "/" + String.valueOf(iIDMain) + ".xml");										
				mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_SHOPPING, XMLData.getName(docAct.getDocumentElement()).getBytes().length, -1, XMLData.getName(docAct.getDocumentElement()).getBytes()).sendToTarget();
				return;
			}
	    } else {
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_SHOPPING_ERR, 0, -1, "".getBytes()).sendToTarget();
			return;
		}
	}

	/**
	 * Overwrites shopping/stores.xml with the received document and reports with the shop codes;
	 * like the template saves, it sends no name.
	 */
	public void saveShoppingShops(){
		Document docAct = null;

		docAct = FileRoutines.openDocumentW3CFromString(strData);
		if (docAct != null){
			FileRoutines.saveDocumentW3C(docAct,FileRoutines.fPath.getPath() + "/" + "shopping" + "/" + "stores.xml");										
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_SHOPPING_SHOP, 0, -1, "".getBytes()).sendToTarget();
		} else {
			mHandler.obtainMessage(BTWaitConnection.MESSAGE_READ_SHOPPING_SHOP_ERR, 0, -1, "".getBytes()).sendToTarget();
		}
	}

}
