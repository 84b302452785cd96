package file;

import android.os.Environment;

import data.ApplDatas;
import data.InfoDatas;
import data.ItemDatas;
import data.LoginDatas;
import data.Options;
import data.XMLData;

import db.DBConst;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import veldetra.common.SCCalendar;
import veldetra.common.SCInt;
import veldetra.string.sf.GetSec;

/**
 * Verschiedene Routinen um mit Files und dem Filesystem umzugehen
 */
public class FileRoutines {

  /** Path for Home-directory
   *
   */
  public static File fPath = Environment.getExternalStorageDirectory();

  /** Projekt löschen
   *
   * @param strFile Pfad der Datei, die gelöscht werden soll
   */
  public static boolean deleteProject(String strFile)  {
    // Only a regular file is deleted; a null path, a missing path or a directory all give false
    // without touching the disk.
    boolean bResult = false;
    if(strFile != null) {
      File fTemp = new File(strFile);
      if(fTemp.isFile()) {
        bResult = fTemp.delete();
      }
    }
    return bResult;
  }

  public static void checkHomeToDoDirExists() {
    File fHomeToDo = new File(fPath.getPath() + "/" + "todo");
    if(!fHomeToDo.exists()) {
      fHomeToDo.mkdir();
    }
    File fHomeToDoData = new File(fPath.getPath() + "/" + "todo/data");
    if(!fHomeToDoData.exists()) {
      fHomeToDoData.mkdir();
    }
  }

  public static boolean loadInitToDo()  {
    boolean bResult = false;
    // Concatenating the File uses its toString, which is its path, so this names the same place as
    // fPath.getPath() would.
    File fInit = new File(fPath + "/todo/init.xml");
    // On first run a fresh document with a root "node" whose main ID is set to 0 is written, then
    // reread below, so the in-memory document always comes from disk.
    if(!fInit.isFile()) {
      try {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document docNew = docBuilder.newDocument();

        // root Element
        Element elRoot = docNew.createElement("node");
        docNew.appendChild(elRoot);
        XMLData.setIDMain(elRoot, 0);
        saveDocumentW3C(docNew, fInit.getPath());
      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
        return bResult;
      }
    }
    // The parsed init document is kept globally in ApplDatas.docToDoInit; the return value only
    // says whether parsing produced a document.
    ApplDatas.docToDoInit = FileRoutines.openDocumentW3C(fInit);
    return ApplDatas.docToDoInit != null;
  }

  public static boolean checkHomeToDoDataFiles()  {
    boolean bResult = false;
    if(FileRoutines.fPath != null) {
      File fToDoData = new File(FileRoutines.fPath.getPath() + "/" + "todo/data");
      // listFiles gives null when the folder is missing, is not a directory or cannot be read;
      // that case clears the shared array and falls through to false.
      File[] fFiles = fToDoData.listFiles();
      if(fFiles != null) {
        ApplDatas.daInfoDatas = new InfoDatas[0];
        for(int i=0;i<fFiles.length;i++) {
          InfoDatas mToDo = new InfoDatas();
          Document docTemp = FileRoutines.openDocumentW3C(fFiles[i]);
          if(docTemp != null) {
            Element elRoot = docTemp.getDocumentElement();
            mToDo.setName(XMLData.getName(elRoot));
            mToDo.setDescription(XMLData.getDescription(elRoot));
            mToDo.setIDMain(XMLData.getIDMain(elRoot));
            mToDo.setIDItem(XMLData.getIDItem(elRoot));
            mToDo.setKind(XMLData.getKind(elRoot));
            // The return value of addInfoDatas replaces the shared array, so each append builds on
            // the previous result.
            ApplDatas.daInfoDatas = InfoDatas.addInfoDatas(ApplDatas.daInfoDatas, mToDo);
          }
        }
        return true;
      } else {
        ApplDatas.daInfoDatas = null;
      }
    }
    return bResult;
  }
  public static int checkHomeAmountOfToDoDataFiles()  {
    int i = 0;
    if(FileRoutines.fPath != null) {
      File fToDoData = new File(FileRoutines.fPath.getPath() + "/" + "todo/data");
      File[] fFiles = fToDoData.listFiles();
      if(fFiles == null) {
        ApplDatas.daInfoDatas = null;
      } else {
        i= fFiles.length;
      }
    }
    return i;
  }

  /**
   * Same scan as checkHomeToDoDataFiles, but the entries go into a local array returned to the
   * caller and ApplDatas.daInfoDatas is not touched. A null result means the folder could not be
   * listed. fPath must be non-null here, since it is dereferenced directly.
   */
  public static InfoDatas[] getHomeToDoDataFiles() {
    File fToDoData = new File(FileRoutines.fPath.getPath() + "/" + "todo/data");
    File[] fFiles = fToDoData.listFiles();
    InfoDatas[] daInfoDatas;
    if(fFiles == null) {
      daInfoDatas = null;
    } else {
      daInfoDatas = new InfoDatas[0];
      for(int i=0;i<fFiles.length;i++) {
        InfoDatas mToDo = new InfoDatas();
        Document docTemp = FileRoutines.openDocumentW3C(fFiles[i]);
        if(docTemp != null) {
          Element elRoot = docTemp.getDocumentElement();
          mToDo.setName(XMLData.getName(elRoot));
          mToDo.setDescription(XMLData.getDescription(elRoot));
          mToDo.setIDMain(XMLData.getIDMain(elRoot));
          mToDo.setIDItem(XMLData.getIDItem(elRoot));
          mToDo.setKind(XMLData.getKind(elRoot));
          daInfoDatas = InfoDatas.addInfoDatas(daInfoDatas, mToDo);
        }
      }
    }
    return daInfoDatas;
  }

  public static void checkHomeDataCollectionDirExists() {
    File fHomeDataCollection = new File(FileRoutines.fPath.getPath() + "/" + "datacollection");
    if(!fHomeDataCollection.exists()) {
      fHomeDataCollection.mkdir();
    }
    File fHomeDataCollectionData = new File(FileRoutines.fPath.getPath() + "/" + "datacollection/data");
    if(!fHomeDataCollectionData.exists()) {
      fHomeDataCollectionData.mkdir();
    }
  }

  /**
   * Works like loadInitToDo for the datacollection area, but returns true once the creation step
   * passes, so a null ApplDatas.docDataCollectionInit is how a failed read shows.
   */
  public static boolean loadInitDataCollection()  {
    boolean bResult = false;
    File fInit = new File(fPath + "/datacollection/init.xml");
    if(!fInit.isFile()) {
      try {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document docNew = docBuilder.newDocument();

        // root Element
        Element elRoot = docNew.createElement("node");
        docNew.appendChild(elRoot);
        XMLData.setIDMain(elRoot, 0);
        saveDocumentW3C(docNew, fInit.getPath());
      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
        return bResult;
      }
    }
    ApplDatas.docDataCollectionInit = FileRoutines.openDocumentW3C(fInit);
    return true;
  }

  public static boolean checkHomeDataCollectionDataFiles()  {
    boolean bResult = false;
    if(FileRoutines.fPath != null) {
      File fDataCollectionData = new File(FileRoutines.fPath.getPath() + "/" + "datacollection/data");
      File[] fFiles = fDataCollectionData.listFiles();
      if(fFiles != null) {
        ApplDatas.daInfoDatas = new InfoDatas[0];
        for(int i=0;i<fFiles.length;i++) {
          InfoDatas mDataCollection = new InfoDatas();
          Document docTemp = FileRoutines.openDocumentW3C(fFiles[i]);
          if(docTemp != null) {
            Element elRoot = docTemp.getDocumentElement();
            mDataCollection.setName(XMLData.getName(elRoot));
            mDataCollection.setDescription(XMLData.getDescription(elRoot));
            mDataCollection.setIDMain(XMLData.getIDMain(elRoot));
            mDataCollection.setIDItem(XMLData.getIDItem(elRoot));
            mDataCollection.setSensibleDatas(XMLData.getIsSensible(elRoot));
            ApplDatas.daInfoDatas = InfoDatas.addInfoDatas(ApplDatas.daInfoDatas, mDataCollection);
          }
        }
        return true;
      } else {
        ApplDatas.daInfoDatas = null;
      }
    }
    return bResult;
  }

  /**
   * Counts all entries in datacollection/data; a failed listing sets ApplDatas.daInfoDatas to null
   * and returns 0.
   */
  public static int checkHomeAmountOfDataCollectionDataFiles()  {
    int i = 0;
    if(FileRoutines.fPath != null) {
      File fDataCollectionData = new File(FileRoutines.fPath.getPath() + "/" + "datacollection/data");
      File[] fFiles = fDataCollectionData.listFiles();
      if(fFiles == null) {
        ApplDatas.daInfoDatas = null;
      } else {
        i= fFiles.length;
      }
    }
    return i;
  }

  /**
   * Returns a fresh array for datacollection/data without touching ApplDatas.daInfoDatas; null
   * means the folder could not be listed.
   */
  public static InfoDatas[] getHomeDataCollectionDataFiles() {
    File fDataCollectionData = new File(FileRoutines.fPath.getPath() + "/" + "datacollection/data");
    File[] fFiles = fDataCollectionData.listFiles();
    InfoDatas[] daInfoDatas;
    if(fFiles == null) {
      daInfoDatas = null;
    } else {
      daInfoDatas = new InfoDatas[0];
      for(int i=0;i<fFiles.length;i++) {
        InfoDatas mDataCollection = new InfoDatas();
        Document docTemp = FileRoutines.openDocumentW3C(fFiles[i]);
        if(docTemp != null) {
          Element elRoot = docTemp.getDocumentElement();
          mDataCollection.setName(XMLData.getName(elRoot));
          mDataCollection.setDescription(XMLData.getDescription(elRoot));
          mDataCollection.setIDMain(XMLData.getIDMain(elRoot));
          mDataCollection.setIDItem(XMLData.getIDItem(elRoot));
          mDataCollection.setSensibleDatas(XMLData.getIsSensible(elRoot));
          daInfoDatas = InfoDatas.addInfoDatas(daInfoDatas, mDataCollection);
        }
      }
    }
    return daInfoDatas;
  }

  /**
   * Returns true only when datacollection/templates.xml is a regular file. It is also true when
   * that file fails to parse, in which case ApplDatas.docDataCollectionTemplate is null.
   */
  public static boolean checkHomeDataCollectionTemplate() {
    boolean bResult = false;
    File fTemplateData = new File(FileRoutines.fPath.getPath() + "/" + "datacollection" + "/" + "templates.xml");
    if(fTemplateData != null && fTemplateData.isFile()) {
      ApplDatas.docDataCollectionTemplate = FileRoutines.openDocumentW3C(fTemplateData);
      bResult = true;
    } else {
      ApplDatas.docDataCollectionTemplate = null;
    }
    return bResult;
  }

  public static boolean checkHomeToDoTemplate() {
    boolean bResult = false;
    File fTemplateData = new File(FileRoutines.fPath.getPath() + "/" + "todo" + "/" + "templates.xml");
    if(fTemplateData != null && fTemplateData.isFile()) {
      ApplDatas.docToDoTemplate = FileRoutines.openDocumentW3C(fTemplateData);
      bResult = true;
    } else {
      ApplDatas.docToDoTemplate = null;
    }
    return bResult;
  }

  public static boolean checkHomeToDoFileExists() {
    boolean bResult = false;
    File fHomeToDo = new File(FileRoutines.fPath.getPath() + "/" + "todo");
    if(!fHomeToDo.exists()) {
      fHomeToDo.mkdir();
    } else {
      File fHomeToDoFile = new File(FileRoutines.fPath.getPath() + "/" + "todo" + "/" + "todo.xml");
      if(fHomeToDoFile.isFile()) {
        bResult = true;
      }
    }
    return bResult;
  }

  public static void checkHomeShoppingDirExists() {
    File fHomeShopping = new File(FileRoutines.fPath.getPath() + "/" + "shopping");
    if(!fHomeShopping.exists()) {
      fHomeShopping.mkdir();
    }
    File fHomeShoppingData = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data");
    if(!fHomeShoppingData.exists()) {
      fHomeShoppingData.mkdir();
    }
  }

  /**
   * Creates the shopping folder when missing and returns false; otherwise it parses stores.xml
   * into ApplDatas.docShops and returns true whenever the file exists, even if parsing left
   * docShops null.
   */
  public static boolean checkHomeShoppingStoresFileExists() {
    boolean bResult = false;
    File fHomeShopping = new File(FileRoutines.fPath.getPath() + "/" + "shopping");
    if(!fHomeShopping.exists()) {
      fHomeShopping.mkdir();
    } else {
      File fHomeShoppingStores = new File(FileRoutines.fPath.getPath() + "/" + "shopping" + "/" + "stores.xml");
      if(fHomeShoppingStores.isFile()) {
        // This path names the same stores.xml as the one checked just above.
        ApplDatas.docShops = openDocumentW3C(new File(FileRoutines.fPath + "/shopping/stores.xml"));
        bResult = true;
      }
    }
    return bResult;
  }

  /**
   * Same seeding as loadInitToDo for the shopping area; the result is true after creation, and
   * ApplDatas.docShoppingInit is null when the reread fails.
   */
  public static boolean loadInitShopping()  {
    boolean bResult = false;
    File fInit = new File(fPath + "/shopping/init.xml");
    if(!fInit.isFile()) {
      try {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        Document docNew = docBuilder.newDocument();

        // root Element
        Element elRoot = docNew.createElement("node");
        docNew.appendChild(elRoot);
        XMLData.setIDMain(elRoot, 0);
        saveDocumentW3C(docNew, fInit.getPath());
      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
        return bResult;
      }
    }
    ApplDatas.docShoppingInit = FileRoutines.openDocumentW3C(fInit);
    return true;
  }

  /**
   * Shopping version of the data-folder scan; it copies only name, description, main ID and item
   * ID, with no kind or sensible flag.
   */
  public static boolean checkHomeShoppingDataFiles()  {
    boolean bResult = false;
    if(FileRoutines.fPath != null) {
      File fShoppingData = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data");
      File[] fFiles = fShoppingData.listFiles();
      if(fFiles != null) {
        ApplDatas.daInfoDatas = new InfoDatas[0];
        for(int i=0;i<fFiles.length;i++) {
          InfoDatas mShopping = new InfoDatas();
          Document docTemp = FileRoutines.openDocumentW3C(fFiles[i]);
          if(docTemp != null) {
            Element elRoot = docTemp.getDocumentElement();
            mShopping.setName(XMLData.getName(elRoot));
            mShopping.setDescription(XMLData.getDescription(elRoot));
            mShopping.setIDMain(XMLData.getIDMain(elRoot));
            mShopping.setIDItem(XMLData.getIDItem(elRoot));
            ApplDatas.daInfoDatas = InfoDatas.addInfoDatas(ApplDatas.daInfoDatas, mShopping);
          }
        }
        return true;
      } else {
        ApplDatas.daInfoDatas = null;
      }
    }
    return bResult;
  }
  /**
   * Counts all entries in shopping/data; a failed listing sets ApplDatas.daInfoDatas to null and
   * returns 0.
   */
  public static int checkHomeAmountOfShoppingDataFiles()  {
    int i = 0;
    if(FileRoutines.fPath != null) {
      File fShoppingData = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data");
      File[] fFiles = fShoppingData.listFiles();
      if(fFiles == null) {
        ApplDatas.daInfoDatas = null;
      } else {
        i= fFiles.length;
      }
    }
    return i;
  }

  /**
   * Returns a fresh array for shopping/data, leaving ApplDatas.daInfoDatas alone; null means the
   * listing failed.
   */
  public static InfoDatas[] getHomeShoppingDataFiles() {
    File fShoppingData = new File(FileRoutines.fPath.getPath() + "/" + "shopping/data");
    File[] fFiles = fShoppingData.listFiles();
    InfoDatas[] daInfoDatas;
    if(fFiles == null) {
      daInfoDatas = null;
    } else {
      daInfoDatas = new InfoDatas[0];
      for(int i=0;i<fFiles.length;i++) {
        InfoDatas mShopping = new InfoDatas();
        Document docTemp = FileRoutines.openDocumentW3C(fFiles[i]);
        if(docTemp != null) {
          Element elRoot = docTemp.getDocumentElement();
          mShopping.setName(XMLData.getName(elRoot));
          mShopping.setDescription(XMLData.getDescription(elRoot));
          mShopping.setIDMain(XMLData.getIDMain(elRoot));
          mShopping.setIDItem(XMLData.getIDItem(elRoot));
          daInfoDatas = InfoDatas.addInfoDatas(daInfoDatas, mShopping);
        }
      }
    }
    return daInfoDatas;
  }

  /** XML Datei lesen
   *
   * @param strFile File, das geladen werden soll
   */
  public static boolean loadSavedHomeFile(String strFile) {
    // strFile is taken relative to fPath.
    boolean bResult = false;
    // The item array is emptied before any check, so every failure path leaves it empty rather
    // than holding items from an earlier file.
    ApplDatas.daItems = new ItemDatas[0];

    if(strFile != null) {
      File fHome = new File(fPath.getPath() + "/" + strFile);

      if(fHome.isFile()) {
        Document docHome = openDocumentW3C(fHome);
        if (docHome != null)  {
          // getElementsByTagName searches all descendants in document order, so nested "node"
          // elements are flattened into one list.
          NodeList liNode = docHome.getDocumentElement().getElementsByTagName("node");
          if(liNode != null) {
            for (int i = 0; i < liNode.getLength(); i++) {
              if(liNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Element elNode = (Element) liNode.item(i);
                ItemDatas itemDatas = new ItemDatas();
                itemDatas.setIDMain(XMLData.getIDMain(elNode));
                itemDatas.setIDItem(XMLData.getIDItem(elNode));
                // The stored value passes through GetSec.getSECBack with DBConst.strKey, which
                // loadInit assigns from init.xml, so the key has to be loaded before this runs.
                itemDatas.setValue(GetSec.getSECBack(XMLData.getValue(elNode), DBConst.strKey));
                itemDatas.setSelected(XMLData.getSelected(elNode));
                itemDatas.setFTPPath(XMLData.getFTPPath(elNode));
                itemDatas.setKommNr(XMLData.getKommNr(elNode));
                itemDatas.setChangedDate(XMLData.getChanged(elNode));
                ApplDatas.daItems = ItemDatas.addItemDatas(ApplDatas.daItems, itemDatas);
              }
            }
            System.out.println(ApplDatas.daItems.length);
            // True is returned as soon as the document has a root, even when it holds no "node"
            // elements and daItems stays empty.
            return true;
          }
        }
      }
    }
    return bResult;
  }

  /** Aktuelles Dokument speichern
   *
   * @param bIsChanged True, falls es sich um ein geändertes File handelt.
   * @return              True, bei Erfolg
   */
  public static boolean saveActDocument(boolean bIsChanged, String strFile) {
    // Needs ApplDatas.docAct to be non-null and both the main and customer IDs to be zero or more;
    // otherwise nothing is written and false is returned.
    boolean bResult = false;
    if(ApplDatas.docAct != null && ApplDatas.iActMainID >=0 && ApplDatas.iActCustomerID >= 0) {
      Element elRoot = ApplDatas.docAct.getDocumentElement();

      // Info anfügen
      NodeList liInfos = elRoot.getElementsByTagName("Info");
      Element elInfo;
      boolean bInfoExists = false;
      if(liInfos != null && liInfos.getLength()>0) {
        elInfo = (Element) liInfos.item(0);
        bInfoExists = true;
      } else {
        elInfo = ApplDatas.docAct.createElement("Info");
      }
      elInfo.setAttribute("strSaveDate", SCCalendar.getDayTimeToString());
      elInfo.setAttribute("bIsChanged", String.valueOf(bIsChanged));
      elInfo.setAttribute("iCustomerID", String.valueOf(ApplDatas.iActCustomerID));
      elInfo.setAttribute("iMainID", String.valueOf(ApplDatas.iActMainID));
      elInfo.setAttribute("strCustomerAddInfo", ApplDatas.strCustAddInfo);
      elInfo.setAttribute("strUserFullName", ApplDatas.daLogIn.strActUserFullName);
      elInfo.setAttribute("iUserID", String.valueOf(ApplDatas.daLogIn.iID));
      // Every matching customer overwrites strCustomer, so the last match wins; with no match the
      // attribute keeps whatever an earlier save left in a reused Info element.
      for(int i=0; i<ApplDatas.daCust.length; i++) {
        if(ApplDatas.daCust[i].getID() == ApplDatas.iActCustomerID) {
          elInfo.setAttribute("strCustomer", ApplDatas.daCust[i].getName());
        }
      }
      // A commission is recorded only when its ID is zero or more and the list is loaded;
      // otherwise "-1" is stored as the ID and the commission name attributes are not set.
      if(ApplDatas.iActKommNrID>-1 && ApplDatas.daKommNr != null) {
        elInfo.setAttribute("iKommNrID", String.valueOf(ApplDatas.iActKommNrID));
        for(int i=0; i<ApplDatas.daKommNr.length; i++) {
          if(ApplDatas.daKommNr[i].getID() == ApplDatas.iActKommNrID) {
            elInfo.setAttribute("strKommNr", ApplDatas.daKommNr[i].getKommNr());
            elInfo.setAttribute("strKommNrDescr", ApplDatas.daKommNr[i].getDescription());
          }
        }
      } else {
        elInfo.setAttribute("iKommNrID", "-1");
      }
      for(int i=0; i<ApplDatas.daMainItems.length; i++) {
        if(ApplDatas.daMainItems[i].getID() == ApplDatas.iActMainID) {
          elInfo.setAttribute("strMainItem", ApplDatas.daMainItems[i].getHeader());
          elInfo.setAttribute("strMainItemDescr", ApplDatas.daMainItems[i].getMessage());
        }
      }
      // A freshly created Info element is attached only here, after all attributes are set; a
      // reused one is already in the tree.
      if(!bInfoExists) {
        elRoot.appendChild(elInfo);
      }

      // The file name joins the save timestamp with the customer, main and commission IDs, so
      // customer 12, main 3 and no commission give "<timestamp>_12_3_-1.xml" directly in fPath.
      // The Info element stays in docAct after saving.
      return FileRoutines.saveDocumentW3C(ApplDatas.docAct, fPath.getPath() + "/" + SCCalendar.getDayTimeToString() + "_" +String.valueOf(ApplDatas.iActCustomerID) + "_" + String.valueOf(ApplDatas.iActMainID) + "_" + String.valueOf(ApplDatas.iActKommNrID) + ".xml");
    }
    return bResult;
  }

  /** Gespeichertes Dokument speichern
   *
   * @param strFile Pfad des File, relativ zum Home-Verzeichnis.
   * @return      True, bei Erfolg
   */
  public static boolean saveSavedDocument(String strFile) {
    // Writes ApplDatas.docSave to fPath plus strFile; it needs a non-null docSave and a main ID of
    // zero or more, and otherwise returns false.
    System.out.println(ApplDatas.iActMainID);
    if(ApplDatas.docSave != null && ApplDatas.iActMainID >=0) {
      return FileRoutines.saveDocumentW3C(ApplDatas.docSave, fPath.getPath() + "/" + strFile);
    } else {
      return false;
    }
  }

  /** Initial-File für Homedir sichern mit Werten aus den Options
   *
   */
  public static boolean initHomeSave() {
    // Builds a "root" element with one "settings" child whose attributes hold each option as text,
    // for example true becomes "true" and a sort kind of 2 becomes "2". initHomeLoad reads the
    // same attribute names back.
    boolean bResult=false;
    try {
      DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder docBuilder;

      docBuilder = docFactory.newDocumentBuilder();
      Document docInit = docBuilder.newDocument();

      // root Element
      Element elRoot = docInit.createElement("root");
      Element elSettings = docInit.createElement("settings");
      elSettings.setAttribute("DataCollectionListVisibleOnStart", String.valueOf(Options.bDataCollectionListVisibleOnStart));
      elSettings.setAttribute("DataCollectionListVisible", String.valueOf(Options.bDataCollectionListVisible));
      elSettings.setAttribute("DataCollectionShowSubDatas", String.valueOf(Options.bDataCollectionShowSubDatas));
      elSettings.setAttribute("DataCollectionSort", String.valueOf(Options.bDataCollectionSort));
      elSettings.setAttribute("ShoppingHideAfterSelect", String.valueOf(Options.bShoppingHideAfterSelect));
      elSettings.setAttribute("ShoppingSort", String.valueOf(Options.bShoppingSort));
      elSettings.setAttribute("ToDoShowComment", String.valueOf(Options.bToDoShowComment));
      elSettings.setAttribute("ToDoSortSubFolders", String.valueOf(Options.bToDoSortSubFolders));
      elSettings.setAttribute("ToDoViewAll", String.valueOf(Options.bToDoViewAll));
      elSettings.setAttribute("ToDoSort", String.valueOf(Options.bToDoSort));
      elSettings.setAttribute("ToDoListVisible", String.valueOf(Options.bToDoListVisible));
      elSettings.setAttribute("ToDoListVisibleOnStart", String.valueOf(Options.bToDoListVisibleOnStart));
      elSettings.setAttribute("ToDoKindOfSort", String.valueOf(Options.iToDoKindOfSort));
      elRoot.appendChild(elSettings);
      docInit.appendChild(elRoot);

      // This writes fPath/init.xml, which is a different file from the strApplPath/init.xml used
      // by createInit unless the two paths coincide.
      saveDocumentW3C(docInit, fPath + "/init.xml");
      // bResult reflects only building the document; a failed write in saveDocumentW3C still
      // leaves it true.
      bResult=true;
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
      bResult=false;
    }
    return bResult;
  }

  /** Initialisierungsdatei für Homedir laden und GLobalen Datas zuweisen.
   *
   * @return True, bei Erfolg
   */
  public static boolean initHomeLoad() {
    // Reads the first "settings" element written by initHomeSave; without the file or that
    // element, Options is left untouched and false is returned.
    boolean bResult=false;

    Document docInit = openDocumentW3C(new File(fPath + "/init.xml"));
    if(docInit != null) {
      NodeList liSettings = docInit.getDocumentElement().getElementsByTagName("settings");
      if(liSettings != null) {
        if(liSettings.getLength()>=1) {
          Element elSettings = (Element) liSettings.item(0);
          if(elSettings != null) {
            // Boolean.valueOf gives true only for "true" in any letter case, so a missing
            // attribute, read as an empty string, turns the option off.
            Options.bDataCollectionListVisibleOnStart = Boolean.valueOf(elSettings.getAttribute("DataCollectionListVisibleOnStart"));
            Options.bDataCollectionListVisible = Boolean.valueOf(elSettings.getAttribute("DataCollectionListVisible"));
            Options.bDataCollectionShowSubDatas = Boolean.valueOf(elSettings.getAttribute("DataCollectionShowSubDatas"));
            Options.bDataCollectionSort = Boolean.valueOf(elSettings.getAttribute("DataCollectionSort"));
            Options.bShoppingHideAfterSelect = Boolean.valueOf(elSettings.getAttribute("ShoppingHideAfterSelect"));
            Options.bShoppingSort = Boolean.valueOf(elSettings.getAttribute("ShoppingSort"));
            Options.bToDoShowComment = Boolean.valueOf(elSettings.getAttribute("ToDoShowComment"));
            Options.bToDoSortSubFolders = Boolean.valueOf(elSettings.getAttribute("ToDoSortSubFolders"));
            Options.bToDoViewAll = Boolean.valueOf(elSettings.getAttribute("ToDoViewAll"));
            Options.bToDoSort = Boolean.valueOf(elSettings.getAttribute("ToDoSort"));
            Options.bToDoListVisible = Boolean.valueOf(elSettings.getAttribute("ToDoListVisible"));
            Options.bToDoListVisibleOnStart = Boolean.valueOf(elSettings.getAttribute("ToDoListVisibleOnStart"));
            Options.iToDoKindOfSort = SCInt.checkIntValues(elSettings.getAttribute("ToDoKindOfSort"));
            // Negative results are clamped to 0, so a stored "-3" ends up as sort kind 0.
            if(Options.iToDoKindOfSort< 0)  Options.iToDoKindOfSort = 0;
            bResult=true;
          }
        }
      }
    }
    return bResult;
  }

  /**
   * Needs ApplDatas.daLogIn; without it nothing is written and false is returned.
   */
  public static boolean createInit() {
    boolean bResult =false;
    if(ApplDatas.daLogIn != null) {
      try {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;

        docBuilder = docFactory.newDocumentBuilder();

        // root elements
        Document docInit = docBuilder.newDocument();
        Element elRoot = docInit.createElement("root");
        Element elLogin = docInit.createElement("first");
        // The key is stored in the same "first" element so that loadInit can read it back before
        // it passes US and PW through GetSec.getSECBack.
        elLogin.setAttribute("Key", DBConst.strKey);
        elLogin.setAttribute("US", GetSec.getSEC(ApplDatas.daLogIn.strUser, DBConst.strKey));
        elLogin.setAttribute("PW", GetSec.getSEC(ApplDatas.daLogIn.strPwd, DBConst.strKey));
        // The active user, password and full name go in as they are, which loadInitUser copies
        // back unchanged.
        elLogin.setAttribute("USA", ApplDatas.daLogIn.strActUser);
        elLogin.setAttribute("USP", ApplDatas.daLogIn.strActPWD);
        elLogin.setAttribute("USF", ApplDatas.daLogIn.strActUserFullName);

        // An empty "view" element is placed before "first"; the loaders find "first" by tag name,
        // so this order does not affect them.
        Element elView = docInit.createElement("view");
        elRoot.appendChild(elView);

        elRoot.appendChild(elLogin);
        docInit.appendChild(elRoot);

        // The write result is ignored, so true means the document was built, not that init.xml was
        // saved.
        saveDocumentW3C(docInit, ApplDatas.strApplPath + "/init.xml");
        bResult = true;
      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
      }
    }
    return bResult;
  }

  /**
   * Creates a LoginDatas when none exists, so ApplDatas.daLogIn is non-null after this call even
   * when it returns false.
   */
  public static boolean loadInitUser() {
    boolean bResult =false;
    if(ApplDatas.daLogIn == null) {
      ApplDatas.daLogIn = new LoginDatas();
    }
    Document docInit = FileRoutines.openDocumentW3C(new File(ApplDatas.strApplPath + "/init.xml"));
    if(docInit != null) {
      // Only the first "first" element is read; any further ones are ignored.
      NodeList liLogin = docInit.getDocumentElement().getElementsByTagName("first");
      if(liLogin != null) {
        if(liLogin.getLength()>=1) {
          Element elLogin = (Element) liLogin.item(0);
          if(elLogin != null) {
            ApplDatas.daLogIn.strActUser = elLogin.getAttribute("USA");
            ApplDatas.daLogIn.strActPWD = elLogin.getAttribute("USP");
            ApplDatas.daLogIn.strActUserFullName = elLogin.getAttribute("USF");
            bResult = true;
          }
        }
      }
    }
    return bResult;
  }

  /** Laden der verschlüsselten User-Daten aus der init.xml
   *
   * @return True, bei Erfolg
   */
  public static boolean loadInit() {
    boolean bResult =false;
    Document docInit = FileRoutines.openDocumentW3C(new File(ApplDatas.strApplPath + "/init.xml"));
    if(docInit != null) {
      NodeList liLogin = docInit.getDocumentElement().getElementsByTagName("first");
      if(liLogin != null) {
        if(liLogin.getLength()>=1) {
          Element elLogin = (Element) liLogin.item(0);
          if(elLogin != null) {
            // The key has to be set before the next two lines, since both hand DBConst.strKey to
            // GetSec.getSECBack.
            DBConst.strKey = elLogin.getAttribute("Key");
            DBConst.strUser = GetSec.getSECBack(elLogin.getAttribute("US"), DBConst.strKey);
            DBConst.strPwd = GetSec.getSECBack(elLogin.getAttribute("PW"), DBConst.strKey);
            // loadInitUser opens and parses init.xml a second time to fill the active user fields;
            // its result does not change the value returned here.
            loadInitUser();
            bResult = true;
          }
        }
      }
    }
    return bResult;
  }

  /** Dokument als File speichern (mit W3C-Methoden)
   *
   * @param docXML  XML-Document das gespeichert werden soll
   * @param strXMLFile  Speicherziel
   * @return      True, bei gelungenem Speichern
   */
  public static boolean saveDocumentW3C(Document docXML, String strXMLFile) {
    // Serializes the DOM unchanged through an identity Transformer, creating or overwriting the
    // target file and asking for indented output with two spaces. Configuration or transform
    // errors are printed and give false; the caller must make sure the parent folder exists.
    boolean bResult = false;
    try{
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer;
      transformer = transformerFactory.newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      DOMSource source = new DOMSource(docXML);
      StreamResult result = new StreamResult(new File(strXMLFile));
      transformer.transform(source, result);
      bResult = true;
    }catch(TransformerConfigurationException tce){
      System.out.println(tce.getMessage());
      tce.printStackTrace();
    }catch(TransformerException te){
      System.out.println(te.getMessage());
      te.printStackTrace();
    }
    return bResult;
  }

  /**
   * No output properties are set, so the text comes out without the indentation that
   * saveDocumentW3C asks for; null is returned on any transform error.
   */
  public static String saveDocumentW3CToString(Document docXML) {
    String strResult = null;
    try {
      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer;

      transformer = transformerFactory.newTransformer();

      StringWriter writer = new StringWriter();
      transformer.transform(new DOMSource(docXML), new StreamResult(writer));
      strResult = writer.getBuffer().toString();
    } catch (TransformerConfigurationException e) {
      e.printStackTrace();
    } catch (TransformerException e) {
      e.printStackTrace();
    }
    return strResult;

  }

  /** W3C-XML-Document öffnen
   *
   * @param fXmlFile  Datei
   * @return          XML-Document, bei gelungenem Laden
   */
  public static Document openDocumentW3C(File fXmlFile) {

    // A null file gives null at once. A missing file, a read error or malformed XML is caught and
    // also gives null, so callers only need a null check.
    Document document;
    if(fXmlFile == null) {
      document = null;
    } else {
      try {
        // A new default factory is made per call, which is not namespace-aware, so elements are
        // matched by their plain tag names.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder;

        dBuilder = dbFactory.newDocumentBuilder();
        document = dBuilder.parse(fXmlFile);

      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
        document = null;
      } catch(SAXException se) {
        se.printStackTrace();
        document = null;
      } catch(IOException ioe) {
        ioe.printStackTrace();
        document = null;
      }
    }
    return document;
  }

  /** W3C-XML-Document aus String öffnen
   *
   * @param strXML  XML-String
   * @return        Document (null, bei Fehler)
   */
  public static Document openDocumentW3CFromString(String strXML) {

    Document document;
    if(strXML == null) {
      document = null;
    } else {
      try {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        // The string is turned into UTF-8 bytes, which the parser reads as UTF-8 unless the XML
        // declaration names another encoding.
        InputStream inStream = new ByteArrayInputStream( strXML.getBytes( "UTF-8" ));
        document = dBuilder.parse(inStream);

      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
        document = null;
      } catch(SAXException se) {
        se.printStackTrace();
        document = null;
      } catch(IOException ioe) {
        ioe.printStackTrace();
        document = null;
      }
    }
    return document;
  }

  /** W3C-XML-Document aus InputStream öffnen
   *
   * @param inStream  XML-InputStream
   * @return        Document (null, bei Fehler)
   */
  public static Document openDocumentW3CFromInputStream(InputStream inStream) {

    // The stream is read but not closed here, so the caller keeps ownership and must close it; a
    // null stream or any parse error gives null.
    Document document;
    if(inStream == null) {
      document = null;
    } else {
      try {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

        document = dBuilder.parse(inStream);

      } catch (ParserConfigurationException pce) {
        pce.printStackTrace();
        document = null;
      } catch(SAXException se) {
        se.printStackTrace();
        document = null;
      } catch(IOException ioe) {
        ioe.printStackTrace();
        document = null;
      }
    }
    return document;
  }

}
