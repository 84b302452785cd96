package data;

import db.DBConst;

import file.FileRoutines;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import veldetra.common.SCCalendar;
import veldetra.common.SCInt;
import veldetra.string.sf.GetSec;

/**
 * Static helpers that read and write item attributes on DOM elements. Several attributes are
 * stored through GetSec with the global DBConst.strKey, so a value reads back correctly only under
 * the key that was active when it was written.
 */
public class XMLData
{
	
	/**
	 * generate and set new Item-IDs for all child-nodes 
	 * @param elRoot
	 * @param elPaste
	 * @param bDeleteValue - delete the values too
	 */
	public static void setNodeBeforePaste(Element elRoot, Element elPaste, boolean bDeleteValue)
	{
		int	iLastID=0;
		
		// Each recursive call reads itemlast from the root, increments it and writes it back, so
		// every element of the pasted subtree gets its own ID in pre-order. With itemlast 7 and a
		// pasted node with two element children, the IDs are 8, 9 and 10, and itemlast ends at 10.
		iLastID=XMLData.getItemIDLast(elRoot);
		iLastID++;
		
		XMLData.setItemIDLast(elRoot, iLastID);
		XMLData.setIDItem(elPaste, iLastID);
		
		//delete value too, because not secure data
		if(bDeleteValue==true)
		{
			// value is cleared as plain text, and an empty valuesf skips encryption in setValueSF.
			XMLData.setValue(elPaste, "");
			XMLData.setValueSF(elPaste, "");
		}
		
		//if is not end it
		if(XMLData.hasElementChild(elPaste)==true)
		{
			for(int i=0; i<elPaste.getChildNodes().getLength(); i++)
			{
				// getChildNodes also returns text nodes, so only elements are recursed into and
				// cast.
				if(elPaste.getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE)
					XMLData.setNodeBeforePaste(elRoot, (Element) elPaste.getChildNodes().item(i), bDeleteValue);
			}
		}
	}
	
	
	public static void changeEncrypt(Element elRoot, String strOldEncrypt, String strNewEncrypt)
	{
		String	strName=null;
		String	strValue=null;
		
    //change name
    if(XMLData.getNameSF(elRoot).equals("")==false)
    {
    	// The getter decrypts with whatever DBConst.strKey holds, and the setter encrypts with it.
    	// The key must therefore be the old one while reading and the new one while writing;
    	// swapping these steps would write the name back under the old key. After the method
    	// returns, DBConst.strKey holds the new key.
    	DBConst.strKey=strOldEncrypt;
    	strName=XMLData.getNameSF(elRoot);
    	DBConst.strKey=strNewEncrypt;
    	XMLData.setNameSF(elRoot, strName);
    }
    
    //if has an value
    if(XMLData.getValueSF(elRoot).equals("")==false)
    {
    	// Same key swap as for namesf. Only namesf and valuesf are re-encrypted here; name, descr,
    	// comment, responsible and ammount keep what was written under the old key.
    	DBConst.strKey=strOldEncrypt;
    	strValue=XMLData.getValueSF(elRoot);
    	DBConst.strKey=strNewEncrypt;
    	XMLData.setValueSF(elRoot, strValue);
    }
    
		//check child-nodes
		if(XMLData.hasElementChild(elRoot)==true)
		{
			for(int i=0; i<elRoot.getChildNodes().getLength(); i++)
			{
				if(elRoot.getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE)
					XMLData.changeEncrypt((Element) elRoot.getChildNodes().item(i), strOldEncrypt, strNewEncrypt);
			}
		}
	}
	
	
	/**
	 * Remove attribute ParentPath in all child-nodes
	 * @param elRoot
	 */
	public static void removeParentPathValue(Element elRoot)
	{
		//remove att
		elRoot.removeAttribute("ParentPath");
		
		//check child-nodes
		if(XMLData.hasElementChild(elRoot)==true)
		{
			for(int i=0; i<elRoot.getChildNodes().getLength(); i++)
			{
				if(elRoot.getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE)
					XMLData.removeParentPathValue((Element) elRoot.getChildNodes().item(i));
			}
		}
	}
	
	/**
	 * if paste from a node in onother xml-file to this file, the idmain have to get a new number.
	 * @param elRoot
	 * @param iIDMain
	 */
	public static void setNewIDMain(Element elRoot, int iIDMain)
	{
		//set new idmain
		XMLData.setIDMain(elRoot, iIDMain);
		
		//check child-nodes
		if(XMLData.hasElementChild(elRoot)==true)
		{
			for(int i=0; i<elRoot.getChildNodes().getLength(); i++)
			{
				if(elRoot.getChildNodes().item(i).getNodeType()==Node.ELEMENT_NODE)
					XMLData.setNewIDMain((Element) elRoot.getChildNodes().item(i), iIDMain);
			}
		}
	}
	
	
	/**
	 * Compare the ecrypt key with the node-value, if ok return true
	 * @param elRoot
	 * @param strValue
	 * @return
	 */
	public static boolean checkEncryptOK(Element elRoot, String strValue)
	{
		// A null or empty strValue returns false even when the stored valuesf is also empty.
		boolean	bOK=false;
		
		//if key and value not null
		if(elRoot!=null && strValue!=null && strValue.equals("")==false)
		{
			//if value enquale the settings-key
			if(strValue.equals(XMLData.getValueSF(elRoot))==true)
				bOK=true;			
		}
		
		return bOK;
	}
	
	
	/**
	 * create new Data-Collection-document
	 * if something went wrong, return null
	 * @return
	 */
	public static Document createNewDataCollectionDocument()
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder docBuilder=null;
		Document docNew=null;
		Element elRoot=null;
		
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			
	  	// define Root-element
			docNew=docBuilder.newDocument();
			elRoot=docNew.createElement("root");
			docNew.appendChild(elRoot);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		
		
		//init-document must have and IDMain-item
		if(ApplDatas.docDataCollectionInit==null)
		{
			//set no document back
			docNew=null;
		}
		else
		{
			//get and change IDMain-item
			int	iMain=XMLData.getIDMain(ApplDatas.docDataCollectionInit.getDocumentElement());
			// The counter in the init document is raised and saved to disk before the new document
			// is returned, so every call consumes one IDMain even if the new document is never
			// saved. An init idmain of 4 gives the new root 5, and init.xml stores 5; a missing
			// idmain reads as -1 and yields 0.
			iMain++;
			XMLData.setIDMain(ApplDatas.docDataCollectionInit.getDocumentElement(), iMain);

			//save new IDMain to datacollection/init.xml
			File	fInit=new File(FileRoutines.fPath+"/datacollection/init.xml");
			FileRoutines.saveDocumentW3C(ApplDatas.docDataCollectionInit, fInit.getPath());
			
			//set ID-values on the new document
			XMLData.setKind(elRoot, ItemDatas.I_ROOT);
			// itemlast starts at 0, so the first pasted item gets ID 1. The kind of -1 set just
			// above marks this element as the root where getParentPathNext stops climbing.
			XMLData.setItemIDLast(elRoot, 0);
			XMLData.setIDItem(elRoot, 0);
			XMLData.setIDMain(elRoot, iMain);
		}
		
		return docNew;
	}
	
	public static Document createNewDataCollectionTemplateDocument()
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder docBuilder=null;
		Document docNew=null;
		Element elRoot=null;
		
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			
	  	// define Root-element
			docNew=docBuilder.newDocument();
			elRoot=docNew.createElement("root");
			docNew.appendChild(elRoot);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		
		
		//init-document must have and IDMain-item
		if(ApplDatas.docDataCollectionInit==null)
		{
			//set no document back
			docNew=null;
		}
		else
		{
			//set ID-values on the new document
			XMLData.setKind(elRoot, ItemDatas.I_ROOT);
			// Templates keep idmain 0 and leave the init counter untouched. The init document only
			// has to be loaded; otherwise null is returned.
			XMLData.setItemIDLast(elRoot, 0);
			XMLData.setIDItem(elRoot, 0);
			XMLData.setIDMain(elRoot, 0);
		}
		
		return docNew;
	}
	
	
	public static Document createNewToDoTemplateDocument()
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder docBuilder=null;
		Document docNew=null;
		Element elRoot=null;
		
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			
	  	// define Root-element
			docNew=docBuilder.newDocument();
			elRoot=docNew.createElement("root");
			docNew.appendChild(elRoot);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		
		
		//init-document must have and IDMain-item
		if(ApplDatas.docToDoInit==null)
		{
			//set no document back
			docNew=null;
		}
		else
		{
			//set ID-values on the new document
			XMLData.setKind(elRoot, ToDoDatas.I_MAIN);
			XMLData.setItemIDLast(elRoot, 0);
			XMLData.setIDItem(elRoot, 0);
			XMLData.setIDMain(elRoot, 0);
		}
		
		return docNew;
	}

	/**
	 * create new ToDo-document
	 * if something went wrong, return null
	 * @return
	 */
	public static Document createNewToDoDocument()
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder docBuilder=null;
		Document docNew=null;
		Element elRoot=null;
		
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			
	  	// define Root-element
			docNew=docBuilder.newDocument();
			elRoot=docNew.createElement("root");
			docNew.appendChild(elRoot);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		
		
		//init-document must have and IDMain-item
		if(ApplDatas.docToDoInit==null)
		{
			//set no document back
			docNew=null;
		}
		else
		{
			//get and change IDMain-item
			int	iMain=XMLData.getIDMain(ApplDatas.docToDoInit.getDocumentElement());
			iMain++;
			XMLData.setIDMain(ApplDatas.docToDoInit.getDocumentElement(), iMain);

			//save new IDMain to todo/init.xml
			File	fInit=new File(FileRoutines.fPath+"/todo/init.xml");
			FileRoutines.saveDocumentW3C(ApplDatas.docToDoInit, fInit.getPath());
			
			//set ID-values on the new document
			XMLData.setKind(elRoot, ToDoDatas.I_MAIN);
			XMLData.setItemIDLast(elRoot, 0);
			XMLData.setIDItem(elRoot, 0);
			XMLData.setIDMain(elRoot, iMain);
		}
		
		return docNew;
	}
	
	
	/**
	 * create new Shopping-document
	 * if something went wrong, return null
	 * @return
	 */
	public static Document createNewShoppingDocument()
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder docBuilder=null;
		Document docNew=null;
		Element elRoot=null;
		
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			
	  	// define Root-element
			docNew=docBuilder.newDocument();
			elRoot=docNew.createElement("root");
			docNew.appendChild(elRoot);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		
		
		//init-document must have and IDMain-item
		if(ApplDatas.docShoppingInit==null)
		{
			//set no document back
			docNew=null;
		}
		else
		{
			//get and change IDMain-item
			int	iMain=XMLData.getIDMain(ApplDatas.docShoppingInit.getDocumentElement());
			// Same counter step, saved to shopping/init.xml.
			iMain++;
			XMLData.setIDMain(ApplDatas.docShoppingInit.getDocumentElement(), iMain);

			//save new IDMain to shopping/init.xml
			File	fInit=new File(FileRoutines.fPath+"/shopping/init.xml");
			FileRoutines.saveDocumentW3C(ApplDatas.docShoppingInit, fInit.getPath());
			
			//set ID-values on the new document
			XMLData.setKind(elRoot, InfoDatas.I_ROOT);
			XMLData.setItemIDLast(elRoot, 0);
			XMLData.setIDItem(elRoot, 0);
			XMLData.setIDMain(elRoot, iMain);
		}
		
		return docNew;
	}
	

	/**
	 * create new Shops-document
	 * if something went wrong, return null
	 * @return
	 */
	public static Document createNewShoppsDocument()
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder docBuilder=null;
		Document docNew=null;
		Element elRoot=null;
		
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			
	  	// define Root-element
			docNew=docBuilder.newDocument();
			elRoot=docNew.createElement("root");
			docNew.appendChild(elRoot);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return null;
		}
		
			
		//set ID-values on the new document
		XMLData.setKind(elRoot, InfoDatas.I_ROOT);
		// Unlike the other factories, this one needs no init document and returns null only when
		// the builder cannot be created.
		XMLData.setItemIDLast(elRoot, 0);
		XMLData.setIDItem(elRoot, 0);
		XMLData.setIDMain(elRoot, 0);
		
		return docNew;
	}
	
	
	/**
	 *  reste alle selected-values
	 */
	public static void resetSelcted(Element elRoot)
	{
		//set non-selected
		XMLData.setSelected(elRoot, false);
		
		//Liste mit den Childs
		if(XMLData.hasElementChild(elRoot)==true)
		{
			// Writes Selected="false" on every element of the subtree, adding the attribute where
			// it was absent.
			NodeList	liNodes=elRoot.getChildNodes();
			
			//go thru all elements
			for(int i=0; i<liNodes.getLength(); i++)
			{
				if(liNodes.item(i).getNodeType()==Node.ELEMENT_NODE)
				{
					Element	elAct=(Element)liNodes.item(i);
					XMLData.resetSelcted(elAct);
				}
			}
		}
	}

   
	
	
	/**
	 * there is a child for element true, otherwise false
	 * @param elAct
	 * @return
	 */
	public static boolean hasElementChild(Element elAct)
	{
		// Only element children count; text and whitespace nodes between tags do not.
		NodeList	liNodes=null;
		boolean		bHasChild=false;
		
		if(elAct.hasChildNodes()==true)
		{
			// get all child-node
			liNodes=elAct.getChildNodes();
			
			//go thru all elements
			for(int i=0; i<liNodes.getLength(); i++)
			{
				if(liNodes.item(i).getNodeType()==Node.ELEMENT_NODE)
				{
					bHasChild=true;
					
					//end 
					break;
				}
			}			
		}		
		
		return bHasChild;
	}
	
	
	/**
	 * get the act element with the actual iIDMain, iIDitem
	 * @param node
	 * @return
	 */
	public static Element getItemAct(Element elAct, int iIDMain, int iIDItem)
	{
		int	i=0;
		Node	node=null;
		
		
		//if iIDMain, iIDItem are not equal
		if(XMLData.getIDMain(elAct)!=iIDMain || XMLData.getIDItem(elAct)!=iIDItem)
		{
			//has childs
			if(elAct.hasChildNodes()==true)
			{
				//get child
				for(i=0; i<elAct.getChildNodes().getLength(); i++)
				{
					//get node
					node=elAct.getChildNodes().item(i);
					
					//if it is a element
					if(node.getNodeType()==Node.ELEMENT_NODE)
					{
						//call this function again
						Element	elTemp=getItemAct((Element)node, iIDMain, iIDItem);
						
						//if we have an found
						if(elTemp!=null)
						{
							//set it in the act-element
							elAct=elTemp;
							return elAct;
						}
					}
				}
			}
			
			//not found in the child-nodes
			elAct=null;
		}
		
		//no error
		return elAct;
	}
	
	
	/**
	 * set recurrent on all node the new iMainID
	 * @param iMainID
	 * @param elAct
	 */
	public static void setMainItem(int iMainID, Element elAct)
	{
		//set IDMain on the document term
		if(elAct!=null)
		{
			// A null element ends the walk without changes.
			XMLData.setIDMain(elAct, iMainID);
			
			//there are child node
			if(XMLData.hasElementChild(elAct)==true)
			{
				//set the iIDMain to alle child-nodes
				for(int h=0; h<elAct.getChildNodes().getLength(); h++)
				{
					if(elAct.getChildNodes().item(h).getNodeType()==Node.ELEMENT_NODE)
						setMainItem(iMainID, (Element)elAct.getChildNodes().item(h));
				}
			}
		}
	}

   
	
	
  /**
   * fill the document with Data (ext-values), because the a XML-File cleared
   * @return 
   */
  public static boolean fillXMLWithData()
  {
  	// Returns false only when no document is loaded. With daItems null, nothing is filled but true
  	// is still returned.
  	boolean	bResult=false;
  	Element	elRoot=null;
  	

  	bResult=true;
  	//no data
  	if(ApplDatas.docAct==null)
  	{
  		bResult=false;
  	}
  	else if(ApplDatas.daItems!=null)
  	{
  		//get rootelement
  		elRoot=ApplDatas.docAct.getDocumentElement();
  		
  		//get all data-routines
  		getNextItem(elRoot);
  	}
  	
  	return bResult;
  }

  
  /**
   * For each element, the first daItems entry with the same iditem supplies value, FTP path,
   * KommNr and selection. Setting i to the array length ends that search, and then the children
   * are walked.
   */
  private static void getNextItem(Element elAct)
  {
  	int	iIDItem=0;
  	int		i=0;
  	
  	//get the iditem
		iIDItem=XMLData.getIDItem(elAct);
		
		//search for item-number in the datas
		for(i=0; i<ApplDatas.daItems.length; i++)
		{
			if(iIDItem==ApplDatas.daItems[i].getIDItem())
			{
				//file all values to the document
				XMLData.setValue(elAct, ApplDatas.daItems[i].getValue());
				XMLData.setFTPPath(elAct, ApplDatas.daItems[i].getFTPPath());
				XMLData.setKommNr(elAct, ApplDatas.daItems[i].getKommNr());
				XMLData.setSelected(elAct, ApplDatas.daItems[i].getSelected());
				XMLData.setValue(elAct, ApplDatas.daItems[i].getValue());
				
				//stopp
				i=ApplDatas.daItems.length;
			}
		}
		
		
		//if it has childs
		if(elAct.hasChildNodes()==true)
    {
			//get child
      for(i=0; i<elAct.getChildNodes().getLength(); i++)
      {
      	//take the node
      	Node	node=elAct.getChildNodes().item(i);
        
      	//if it is a element, take this child and compare
        if(node.getNodeType()==Node.ELEMENT_NODE)
        	getNextItem((Element)node);
      }
    }
  }
  
	//----------------------------- save --------------------------------
  /**
   * create an save-document
   */
	public static boolean createSaveDocument(Element elRoot)
	{
		DocumentBuilderFactory docFactory=null;
		DocumentBuilder 	docBuilder=null;
		Element	elRootTemp=null;
		boolean	bResult=false;
		
		
  	// define Root-element
		try
		{
			docFactory=DocumentBuilderFactory.newInstance();
			docBuilder=docFactory.newDocumentBuilder();
			// A new save document replaces any earlier ApplDatas.docSave on every call.
			ApplDatas.docSave=docBuilder.newDocument();
			elRootTemp=ApplDatas.docSave.createElement("root");
			ApplDatas.docSave.appendChild(elRootTemp);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			return bResult;
		}
		
		
		
		//document initialized
		if(ApplDatas.docSave!=null)
		{
			//only for business, home-db and business-demo
			if(ApplDatas.bBusiness==true || ApplDatas.bHomeDB==true || ApplDatas.bBusinessDemo==true)
			{
				// strSave is reset only in these modes. In other modes it keeps whatever it held,
				// and the per-node step adds nothing to it either.
				ApplDatas.strSave="";
				// The header line holds host, database, user and password, each passed through
				// getSECBack, then the main, customer and KommNr IDs. Every field is followed by
				// "&%&", and the line ends with a newline.
				ApplDatas.strSave=ApplDatas.strSave+GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey)+"&%&";
				ApplDatas.strSave=ApplDatas.strSave+GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey)+"&%&";
				ApplDatas.strSave=ApplDatas.strSave+GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey)+"&%&";
				ApplDatas.strSave=ApplDatas.strSave+GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey)+"&%&";
				ApplDatas.strSave=ApplDatas.strSave+String.valueOf(ApplDatas.iActMainID)+"&%&";
				ApplDatas.strSave=ApplDatas.strSave+String.valueOf(ApplDatas.iActCustomerID)+"&%&";
				ApplDatas.strSave=ApplDatas.strSave+String.valueOf(ApplDatas.iActKommNrID)+"&%&\n";
			}
			
			//run thru all child-nodes
			XMLData.createSaveDocumentNextChild(elRoot, elRootTemp);


			bResult=true;
		}
		
		return bResult;
	}
	
	

	/**
	 * run thru all nodes and write the changed or filled items
	 * into the save-document and the save-string
	 */
	private static void createSaveDocumentNextChild(Element elAct, Element elRoot)
	{
		Element	elNew=null;
    // In home modes a node is written when it has a value or is selected; in the other modes, only
    // when IsChanged is true.
    boolean	bWrite=false;
		
		
		//is a home-version
    if(ApplDatas.bHome==true || ApplDatas.bHomeDemo==true)
    {
    	//no empty value => write
    	if(XMLData.getValue(elAct).equals("")==false)
    		bWrite=true;
    	
      //selected
    	if(XMLData.getSelected(elAct)==true)
      	bWrite=true;
    }
    //Business-Version
    else
    {
      //if has an change
      if(XMLData.getIsChanged(elAct)==true)
        bWrite=true;
    }

   
		//if write is ok
		if(bWrite==true)
    {
      //create a new element to the document
      elNew=ApplDatas.docSave.createElement("node");
      // elRoot here is the save document's root, so every written node lands on one level
      // regardless of its depth in the source.
      elRoot.appendChild(elNew);
      
      //set global values to it
      XMLData.setAttributes(elAct, elNew);

      //set Changed to it
      XMLData.setChanged(elNew, SCCalendar.getDayTimeToString());

      //Business not home. Version
      if(ApplDatas.bHome==false && ApplDatas.bHomeDemo==false)
      	XMLData.setChangedFrom(elNew, ApplDatas.daLogIn.strActUserFullName);
      
      //encrypt the value
      XMLData.setValue(elNew, GetSec.getSEC(XMLData.getValue(elNew), DBConst.strKey));

      //set the IsChanged to false
      XMLData.setIsChanged(elAct, false);
      
      //only for business, home-db and business-demo
      if(ApplDatas.bBusiness==true || ApplDatas.bHomeDB==true || ApplDatas.bBusinessDemo==true)
      {
      	//get values to the save-string
      	ApplDatas.strSave=ApplDatas.strSave+String.valueOf(XMLData.getIDItem(elNew)).replaceAll("&%&","")+"&%&";
        // Each record is one line of eleven fields, each followed by "&%&". replaceAll strips that
        // separator from the field text so a later split stays aligned. The pattern holds no regex
        // metacharacters, so it matches literally.
        ApplDatas.strSave=ApplDatas.strSave+String.valueOf(XMLData.getIDMain(elNew)).replaceAll("&%&","")+"&%&";
        ApplDatas.strSave=ApplDatas.strSave+XMLData.getValue(elNew).replaceAll("&%&","")+"&%&";
        ApplDatas.strSave=ApplDatas.strSave+String.valueOf(XMLData.getDontUse(elNew)).replaceAll("&%&","")+"&%&";
        ApplDatas.strSave=ApplDatas.strSave+String.valueOf(XMLData.getSelected(elNew)).replaceAll("&%&","")+"&%&";
        
        //changed from
        ApplDatas.strSave=ApplDatas.strSave+GetSec.getSEC(ApplDatas.daLogIn.strActUserFullName, DBConst.strKey).replaceAll("&%&","")+"&%&";

        //get changed
        ApplDatas.strSave=ApplDatas.strSave+SCCalendar.getDayTimeToString()+"&%&";
      	
      	// When no creator is recorded, the current user and time stand in for the creation fields.
      	if(XMLData.getCreatedFrom(elNew).equals("")==true)
        {
      		ApplDatas.strSave=ApplDatas.strSave+GetSec.getSEC(ApplDatas.daLogIn.strActUserFullName, DBConst.strKey).replaceAll("&%&","")+"&%&";
      		ApplDatas.strSave=ApplDatas.strSave+SCCalendar.getDayTimeToString()+"&%&";
        }
      	else
        {
      		ApplDatas.strSave=ApplDatas.strSave+XMLData.getCreatedFrom(elNew).replaceAll("&%&","")+"&%&";
      		ApplDatas.strSave=ApplDatas.strSave+XMLData.getCreated(elNew).replaceAll("&%&","")+"&%&";
        }
      	
        //get FTPPath
        ApplDatas.strSave=ApplDatas.strSave+XMLData.getFTPPath(elNew).replaceAll("&%&","")+"&%&";
        ApplDatas.strSave=ApplDatas.strSave+XMLData.getKommNr(elNew).replaceAll("&%&","")+"&%&\n";
      }
    }
		
		
		//if has child nodes
		if(elAct.hasChildNodes()==true)
    {
      // Children are visited even when this node was not written, and their copies go flat under
      // the same save root.
      for(int i=0; i<elAct.getChildNodes().getLength(); i++)
      {
      	//get node
      	Node	node=elAct.getChildNodes().item(i);
      	
      	//if it is ELEMNT_NODE
        if(node.getNodeType()==Node.ELEMENT_NODE)
        {
        	//call this routine again
        	createSaveDocumentNextChild((Element)node, elRoot);
        }
      }
    }
	}
	


	/**
	 * set all attributes from source to the destination
	 * @param elAct
	 * @param elNew
	 * @return
	 */
	private static Element setAttributes(Element elAct, Element elNew )
	{
		// Copies every attribute by name and value; same-named attributes already on elNew are
		// overwritten.
		for (int i=0; i<elAct.getAttributes().getLength(); i++) 
	  {
    	Node attr = elAct.getAttributes().item(i);
    	
    	if(attr.getNodeType()==Node.ATTRIBUTE_NODE)
    	{
    		elNew.setAttribute(attr.getNodeName(), attr.getNodeValue());
    	}
	  }
 
		return elNew;
	}
	
	
	/**
	 * find the document which has the idmain-element
	 * if we have an document, then return the index
	 * otherwise return -1
	 * @param docAll
	 * @param iIDMain
	 * @return
	 */
	public static int getActDocument(Document[] docAll, int iIDMain)
	{
		int	iAct=-1;
		int		n=0;
		int		i=0;
		Node	node=null;
		Element	elCheck=null;
		
		
		//has documents, check all documents and return the index
		if(docAll!=null)
		{
			// Only the element children of each document, that is its document element, are
			// compared. The first document whose root idmain matches wins.
			for(i=0; i<docAll.length; i++)
			{
				//get childs
				if(docAll[i].hasChildNodes()==true)
				{
					//get all nodes to compare
					for(n=0; n<docAll[i].getChildNodes().getLength(); n++)
					{
						//get node
						node=docAll[i].getChildNodes().item(n);
						
						if(node.getNodeType()==Node.ELEMENT_NODE)
						{
							elCheck=(Element)node;
							
							//if iidmain equals iIDMain
							if(XMLData.getIDMain(elCheck)==iIDMain)
							{
								iAct=i;
								return iAct;
							}
						}
					}
				}
			}
		}
		
		return iAct;
	}
	
	
	//*************************** get/set attributes *******************************
	
	/**
	 * get the String-Attribute from the element
	 * if null return null or the string
	 * @param elItem
	 * @param strAttribute
	 * @return
	 */
	public static String getStringFromAttribute(Element elItem, String strAttribute)
	{
		String	strValue=null;
		
		//null => return null
		if(elItem==null)
		{
			strValue=null;
		}
		//attribute doesnt exists, return null value
		else if(elItem.hasAttribute(strAttribute)==false)
		{
			// DOM getAttribute returns an empty string for a missing attribute, so hasAttribute is
			// checked first to tell absent (null) from present but empty ("").
			strValue=null;
		}
		else
		{
			//readattribute
			strValue=elItem.getAttribute(strAttribute);
			
			//if value is null => set null
			if(strValue==null)
				strValue=null;
		}
		
		return strValue;
	}
	
	/**
	 * return an int from specific Attribute
	 * -1 is error, return the number is ok
	 */
	public static int getIntFromAttribute(Element elItem, String strAttribute)
	{
		// -1 is returned for a null element or an absent attribute. A stored "-1", as on root
		// kinds, reads the same value.
		int		iValue=-1;
		String	strValue=null;
		
		
		//element und attributes exists
		if(elItem!=null && elItem.hasAttribute(strAttribute)==true)
		{
			//readattribute
			strValue=elItem.getAttribute(strAttribute);
			
			if(strValue!=null)
				iValue=SCInt.checkIntValues(strValue);
		}
		
		return iValue;
	}
	
	
	/**
	 * return an boolean from specific Attribute
	 * false is error, true, if attribute is true
	 */
	public static boolean getBooleanFromAttribute(Element elItem, String strAttribute)
	{
		boolean		bResult=false;
		String	strValue=null;
		
		
		//element und attributes exists
		if(elItem!=null && elItem.hasAttribute(strAttribute)==true)
		{
			//readattribute
			strValue=elItem.getAttribute(strAttribute);
			
			// Boolean.valueOf yields true only for "true", ignoring case; any other text,
			// including "1" or "yes", gives false.
			if(strValue!=null)
				bResult=Boolean.valueOf(strValue);
		}
		
		return bResult;
	}

	/**
	 * if element exists, then set all the string into the element
	 * if ok return the element, otherwise null
	 * @param elItem
	 * @param strAttribute
	 * @param strValue
	 */
	public static Element setStringAttribute(Element elItem, String strAttribute, String strValue)
	{
		
		// A null element is returned as null and nothing is set.
		if(elItem==null)
		{
			elItem=null;
		}
		else
		{
			elItem.setAttribute(strAttribute, strValue);
		}
		
		return elItem;
	}
	
	/*********************************** set-routines ***************************************/
	/**
	 * for all setXXXXX-Routines:
	 * if ok return the element, otherwise null
	 */
	public static Element setHost(Element elItem)
	{
		// The stored login field is passed through getSECBack before being written, while the
		// name-type setters below use getSEC.
		return setStringAttribute(elItem, "HO", GetSec.getSECBack(ApplDatas.daLogIn.strHost, DBConst.strKey));
	}
	public static Element setDatabase(Element elItem)
	{
		return setStringAttribute(elItem, "DB", GetSec.getSECBack(ApplDatas.daLogIn.strDB, DBConst.strKey));
	}
	public static Element setUser(Element elItem)
	{
		return setStringAttribute(elItem, "US", GetSec.getSECBack(ApplDatas.daLogIn.strUser, DBConst.strKey));
	}
	public static Element setPWD(Element elItem)
	{
		return setStringAttribute(elItem, "PW", GetSec.getSECBack(ApplDatas.daLogIn.strPwd, DBConst.strKey));
	}
	public static Element setCustomer(Element elItem)
	{
		return setStringAttribute(elItem, "CU", String.valueOf(ApplDatas.iActCustomerID));
	}
	public static Element setKommNr(Element elItem)
	{
		return setStringAttribute(elItem, "KN", String.valueOf(ApplDatas.iActKommNrID));
	}
	/**
	 * getSEC uses the current DBConst.strKey, so the matching getter must run under the same key
	 * to read the value back.
	 */
	public static Element setName(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "name", GetSec.getSEC(strValue, DBConst.strKey));
	}
	public static Element setNameSF(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "namesf", GetSec.getSEC(strValue, DBConst.strKey));
	}
	/**
	 * Stored as given, with no encryption; getValue returns it unchanged.
	 */
	public static Element setValue(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "value", strValue);
	}
	/**
	 * Null or empty input is stored as "" without going through getSEC.
	 */
	public static Element setValueSF(Element elItem, String strValue)
	{
		//set crypt value
		if(strValue!=null && strValue.equals("")==false)
			return setStringAttribute(elItem, "valuesf", GetSec.getSEC(strValue, DBConst.strKey));
		else
			return setStringAttribute(elItem, "valuesf", "");
	}
	public static Element setFTPPath(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "FTPPath", strValue);
	}
	public static Element setKommNr(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "KommNr", strValue);
	}
	public static Element setCreated(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "Created", strValue);
	}
	public static Element setChanged(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "Changed", strValue);
	}
	public static Element setCreatedFrom(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "CreatedFrom", strValue);
	}
	public static Element setChangedFrom(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "ChangedFrom", strValue);
	}
	public static Element setEndDate(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "EndDate", strValue);
	}
	public static Element setIDMain(Element elItem, int iValue)
	{
		return setStringAttribute(elItem, "idmain", String.valueOf(iValue));
	}
	public static Element setIDItem(Element elItem, int iValue)
	{
		return setStringAttribute(elItem, "iditem", String.valueOf(iValue));
	}
	public static Element setIDItemShop(Element elItem, int iValue)
	{
		return setStringAttribute(elItem, "iditemShop", String.valueOf(iValue));
	}
	public static Element setKind(Element elItem, int iValue)
	{
		return setStringAttribute(elItem, "kind", String.valueOf(iValue));
	}
	public static Element setPercent(Element elItem, int iValue)
	{
		return setStringAttribute(elItem, "percent", String.valueOf(iValue));
	}
	public static Element setDontUse(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "DontUse", String.valueOf(bValue));
	}
	public static Element setSelected(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "Selected", String.valueOf(bValue));
	}
	public static Element setMarked(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "Marked", String.valueOf(bValue));
	}
	public static Element setIsSetted(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "IsSetted", String.valueOf(bValue));
	}
	public static Element setIsChanged(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "IsChanged", String.valueOf(bValue));
	}
	public static Element setIsRequiered(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "IsRequiered", String.valueOf(bValue));
	}
	public static Element setIsSensible(Element elItem, boolean bValue)
	{
		return setStringAttribute(elItem, "IsSensible", String.valueOf(bValue));
	}
	public static Element setDescription(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "descr", GetSec.getSEC(strValue, DBConst.strKey));
	}
	public static Element setComment(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "comment", GetSec.getSEC(strValue, DBConst.strKey));
	}
	public static Element setResponsible(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "responsible", GetSec.getSEC(strValue, DBConst.strKey));
	}
	public static Element setAmmount(Element elItem, String strValue)
	{
		return setStringAttribute(elItem, "ammount", GetSec.getSEC(strValue, DBConst.strKey));
	}
	/**
	 * set the last ID-Item-Number of document
	 * @param elItem
	 * @param iValue
	 * @return
	 */
	public static Element setItemIDLast(Element elItem, int iValue)
	{
		return setStringAttribute(elItem, "itemlast", String.valueOf(iValue));
	}
	

	/************************************* get-routines **********************************************/
	/**
	 * for all getXXXXX-Routines:
	 * if ok return the value, otherwise an empty string, false, -1 or 0
	 */
	public static String getName(Element elItem)
	{
		// An absent attribute reads as ""; a present one is decrypted with the current
		// DBConst.strKey.
		return getStringFromAttribute(elItem, "name")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "name"), DBConst.strKey);
	}
	public static String getNameSF(Element elItem)
	{
		return getStringFromAttribute(elItem, "namesf")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "namesf"), DBConst.strKey);
	}
	public static String getValue(Element elItem)
	{
		return getStringFromAttribute(elItem, "value")==null?"":getStringFromAttribute(elItem, "value");
	}
	public static String getValueSF(Element elItem)
	{
		return getStringFromAttribute(elItem, "valuesf")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "valuesf"), DBConst.strKey);
	}
	public static String getFTPPath(Element elItem)
	{
		return getStringFromAttribute(elItem, "FTPPath")==null?"":getStringFromAttribute(elItem, "FTPPath");
	}
	public static String getParentPath(Element elItem)
	{
		if(elItem==null)
			return "";
		else
			return getParentPathNext(elItem, "");
	}
	/**
	 * Builds the path from the item upward, prepending each name. An item "C" under "B" under a
	 * root named "A" yields "A->B->C". Climbing stops at an element with kind -1 or when the
	 * parent is not an element. Elements with neither name nor namesf add nothing, but the climb
	 * goes on through them.
	 */
	private static String getParentPathNext(Element elItem, String strPath)
	{
		String	strSeperator="";
		
		//is this an pathtree
		if(strPath.equals("")==false)
			strSeperator="->";
		
		//only for allwoed itemm
		if(elItem==null || XMLData.getKind(elItem)==ItemDatas.I_ROOT)
		{
			//take the act-encrypt key
			String	strOldKey=DBConst.strKey;
			// getName decrypts with DBConst.strKey, so the root's name is read under strKeyRoot by
			// swapping the global key and restoring it right after. Any exit between the swap and
			// the restore would leave the root key active.
			DBConst.strKey=DBConst.strKeyRoot;
			
			//filled the name with the root encryption
			if(XMLData.getName(elItem).equals("")==false)
				strPath=XMLData.getName(elItem)+strSeperator+strPath;
			
			//set the old encryption back
			DBConst.strKey=strOldKey;
		}
		else
		{
			//filled in the path from the branches
			//filled the name
			if(XMLData.getName(elItem).equals("")==false)
			{
				strPath=XMLData.getName(elItem)+strSeperator+strPath;
			}
			//filled the namesf with ptioms-key from the name
			else if(XMLData.getNameSF(elItem).equals("")==false)
			{
				strPath=XMLData.getNameSF(elItem)+strSeperator+strPath;
			}
			
			//go to parent
			if(XMLData.getKind(elItem)!=ItemDatas.I_ROOT && elItem.getParentNode()!=null && elItem.getParentNode().getNodeType()==Node.ELEMENT_NODE)
				strPath=getParentPathNext((Element)elItem.getParentNode(), strPath);
		}
		
		return strPath;
	}
	public static String getKommNr(Element elItem)
	{
		return getStringFromAttribute(elItem, "KommNr")==null?"":getStringFromAttribute(elItem, "KommNr");
	}
	public static String getCreated(Element elItem)
	{
		return getStringFromAttribute(elItem, "Created")==null?"":getStringFromAttribute(elItem, "Created");
	}
	public static String getChanged(Element elItem)
	{
		return getStringFromAttribute(elItem, "Changed")==null?"":getStringFromAttribute(elItem, "Changed");
	}
	public static String getCreatedFrom(Element elItem)
	{
		return getStringFromAttribute(elItem, "CreatedFrom")==null?"":getStringFromAttribute(elItem, "CreatedFrom");
	}
	public static String getChangedFrom(Element elItem)
	{
		return getStringFromAttribute(elItem, "ChangedFrom")==null?"":getStringFromAttribute(elItem, "ChangedFrom");
	}
	public static String getEndDate(Element elItem)
	{
		return getStringFromAttribute(elItem, "EndDate")==null?"":getStringFromAttribute(elItem, "EndDate");
	}
	/**
	 * Dots become dashes and the three parts are reversed, so "dd.mm.yyyy" turns into
	 * "yyyy-mm-dd". Fewer than three parts give "", and extra parts are ignored.
	 */
	public static String getEndDateYearMonthDay(Element elItem)
	{
		String	strEndDate=XMLData.getEndDate(elItem);
		String	strResult="";
		String	strSplitt[]=null;
	
		//has endDate
		if(strEndDate==null || strEndDate.equals("")==true)
			strResult="";
		else
		{
			//change points to -
			if(strEndDate.indexOf(".")>-1)
				strEndDate=strEndDate.replace(".", "-");
			
			//get all values
			strSplitt=strEndDate.split("-");
			if(strSplitt!=null && strSplitt.length>=3)
				strResult=strSplitt[2]+"-"+strSplitt[1]+"-"+strSplitt[0];
		}
		
		return strResult;
	}
	/**
	 * An absent idmain reads as -1, and so does an absent iditem or iditemShop; an absent kind or
	 * percent reads as 0.
	 */
	public static int getIDMain(Element elItem)
	{
		return getStringFromAttribute(elItem, "idmain")==null?-1:getIntFromAttribute(elItem, "idmain");
	}
	public static int getIDItem(Element elItem)
	{
		return getStringFromAttribute(elItem, "iditem")==null?-1:getIntFromAttribute(elItem, "iditem");
	}
	public static int getIDItemShop(Element elItem)
	{
		return getStringFromAttribute(elItem, "iditemShop")==null?-1:getIntFromAttribute(elItem, "iditemShop");
	}
	public static int getKind(Element elItem)
	{
		return getStringFromAttribute(elItem, "kind")==null?0:getIntFromAttribute(elItem, "kind");
	}
	public static int getPercent(Element elItem)
	{
		return getStringFromAttribute(elItem, "percent")==null?0:getIntFromAttribute(elItem, "percent");
	}
	/**
	 * Pads to three characters: "7" becomes "007" and "42" becomes "042". An absent attribute
	 * gives "000", while an empty or longer value is returned unchanged. After the one-digit pad
	 * the length is 3, so the second check does not pad again.
	 */
	public static String getPercentFilledWithZero(Element elItem)
	{
		String	strReturn="000";
		
		//no value
		if(getStringFromAttribute(elItem, "percent")==null)
		{
			strReturn="000";
		}
		else
		{
			strReturn=getStringFromAttribute(elItem, "percent");
			//fill up with 0
			if(strReturn.length()==1)
				strReturn="00"+strReturn;
			if(strReturn.length()==2)
				strReturn="0"+strReturn;
		}
		
		return strReturn;
	}
	public static boolean getDontUse(Element elItem)
	{
		return getStringFromAttribute(elItem, "DontUse")==null?false:getBooleanFromAttribute(elItem, "DontUse");
	}
	public static boolean getSelected(Element elItem)
	{
		return getStringFromAttribute(elItem, "Selected")==null?false:getBooleanFromAttribute(elItem, "Selected");
	}
	public static boolean getMarked(Element elItem)
	{
		return getStringFromAttribute(elItem, "Marked")==null?false:getBooleanFromAttribute(elItem, "Marked");
	}
	public static boolean getIsSetted(Element elItem)
	{
		return getStringFromAttribute(elItem, "IsSetted")==null?false:getBooleanFromAttribute(elItem, "IsSetted");
	}
	public static boolean getIsChanged(Element elItem)
	{
		return getStringFromAttribute(elItem, "IsChanged")==null?false:getBooleanFromAttribute(elItem, "IsChanged");
	}
	public static boolean getIsRequiered(Element elItem)
	{
		return getStringFromAttribute(elItem, "IsRequiered")==null?false:getBooleanFromAttribute(elItem, "IsRequiered");
	}
	public static boolean getIsSensible(Element elItem)
	{
		return getStringFromAttribute(elItem, "IsSensible")==null?false:getBooleanFromAttribute(elItem, "IsSensible");
	}
	public static String getDescription(Element elItem)
	{
		return getStringFromAttribute(elItem, "descr")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "descr"), DBConst.strKey);
	}
	public static String getComment(Element elItem)
	{
		return getStringFromAttribute(elItem, "comment")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "comment"), DBConst.strKey);
	}
	public static String getAmmount(Element elItem)
	{
		return getStringFromAttribute(elItem, "ammount")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "ammount"), DBConst.strKey);
	}
	public static String getResponsible(Element elItem)
	{
		return getStringFromAttribute(elItem, "responsible")==null?"":GetSec.getSECBack(getStringFromAttribute(elItem, "responsible"), DBConst.strKey);
	}
	
	/**
	 * get the last ID-Number
	 * @param elItem
	 * @return
	 */
	public static int getItemIDLast(Element elItem)
	{
		// An absent itemlast counts as 0, so the first pasted item receives 1.
		return getStringFromAttribute(elItem, "itemlast")==null?0:getIntFromAttribute(elItem, "itemlast");
	}
	
}
