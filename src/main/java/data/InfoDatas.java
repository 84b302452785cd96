/*
 * Holds one entry of a list with text fields, two IDs, a kind code and two flags. It can start
 * empty, be copied field by field from another entry, or be read from an XML element through
 * XMLData helpers. Two static helpers scan an element's direct children, by name for an item ID or
 * by item ID for the element. addInfoDatas grows an array by one per call, always as a new array.
 */
package data;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class InfoDatas
{
	private String strName;
	private String strDescription;
	private String strAmmount;
	private String strParentPath;
	private String strChangedDate;
	private String strEndDate;
	private String strResponsible;
	private boolean bSelect;
	private int iIDMain;
	private int iIDItem;
	private int iKind;
	private boolean bSensibleDatas;
	
	/**
	 * Values for iKind; I_ROOT is -1, apart from the non-negative kinds.
	 */
	public static final int I_PROJECT = 0;
	public static final int I_SHOP = 1;
	public static final int I_PROCUCTS = 2;
	public static final int I_ROOT = -1;
	
	/**
	 * All strings start empty and both flags false; the IDs and the kind stay 0, which equals
	 * I_PROJECT.
	 */
	public InfoDatas()
	{
		strName = "";
		strDescription = "";
		strAmmount = "";
		strParentPath = "";
		strChangedDate = "";
		strEndDate = "";
		strResponsible = "";
		bSelect = false;
		bSensibleDatas = false;
	}

	/**
	 * Copies every field of daItem, strChangedDate included; the strings are shared, not
	 * duplicated.
	 */
	public InfoDatas(InfoDatas daItem)
	{
		strName = daItem.strName;
		strDescription = daItem.strDescription;
		strAmmount = daItem.strAmmount;
		strParentPath = daItem.strParentPath;
		strChangedDate = daItem.strChangedDate;
		strEndDate = daItem.strEndDate;
		strResponsible = daItem.strResponsible;
		iIDMain = daItem.iIDMain;
		iIDItem = daItem.iIDItem;
		iKind = daItem.iKind;
		bSelect = daItem.bSelect;
		bSensibleDatas = daItem.bSensibleDatas;
	}
	
	/**
	 * Reads every field except strChangedDate, which stays null; getChangedDate then returns an
	 * empty string.
	 */
	public InfoDatas(Element elAct)
	{
		strName = XMLData.getName(elAct);
		strDescription = XMLData.getDescription(elAct);
		strAmmount = XMLData.getAmmount(elAct);
		strParentPath = XMLData.getParentPath(elAct);
		strEndDate = XMLData.getEndDate(elAct);
		strResponsible = XMLData.getResponsible(elAct);
		iIDMain = XMLData.getIDMain(elAct);
		iIDItem = XMLData.getIDItem(elAct);
		iKind = XMLData.getKind(elAct);
		bSelect = XMLData.getSelected(elAct); 
		bSensibleDatas = XMLData.getIsSensible(elAct);
	}
	
	/**
	 * Returns the item ID of the first child element whose name equals strName exactly, case
	 * included; with duplicate names the earliest wins, and -1 means no child matched or there are
	 * no children.
	 */
	public static int getShopID(Element elParent, String strName)
	{
		if(elParent.hasChildNodes())
		{
			for(int i = 0; i < elParent.getChildNodes().getLength(); i++)
			{
				// Skips text and other non-element nodes, such as whitespace between tags.
				if(elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					if(XMLData.getName((Element) elParent.getChildNodes().item(i)).equals(strName))
					{
						return XMLData.getIDItem((Element) elParent.getChildNodes().item(i));
					}
				}
			}
			return -1;
		}
		else
		{
			return -1;
		}
	}
	
	/**
	 * Same scan as getShopID but matched on item ID; returns the first matching child element, or
	 * null when none matches.
	 */
	public static Element getShopElement(Element elParent, int iID)
	{
		if(elParent.hasChildNodes())
		{
			for(int i = 0; i < elParent.getChildNodes().getLength(); i++)
			{
				if(elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE)
				{
					if(XMLData.getIDItem((Element) elParent.getChildNodes().item(i)) == iID)
					{
						return (Element) elParent.getChildNodes().item(i);
					}
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Text getters return an empty string for a null field, as after the Element constructor or a
	 * setter given null.
	 */
	public String getName()
	{
		return ((strName == null) ? "" : strName);
	}

	public String getDescription()
	{
		return ((strDescription == null) ? "" : strDescription);
	}

	public String getAmmount()
	{
		return ((strAmmount == null) ? "" : strAmmount);
	}
	
	public String getResponsible()
	{
		return ((strResponsible == null) ? "" : strResponsible);
	}
	
	public String getParentPath()
	{
		return ((strParentPath == null) ? "" : strParentPath);
	}

	public String getChangedDate()
	{
		return ((strChangedDate == null) ? "" : strChangedDate);
	}

	public String getEndDate()
	{
		return ((strEndDate == null) ? "" : strEndDate);
	}

	public boolean getIsSelected()
	{
		return bSelect;
	}
	
	public boolean getSensibleDatas()
	{
		return bSensibleDatas;
	}
	
	public int getIDMain()
	{
		return iIDMain;
	}

	public int getIDItem()
	{
		return iIDItem;
	}

	public int getKind()
	{
		return iKind;
	}

	public void setName(String strName)
	{
		this.strName = strName;
	}

	public void setDescription(String strValue)
	{
		strDescription = strValue;
	}

	public void setAmmount(String strValue)
	{
		strAmmount = strValue;
	}

	public void setResponsible(String strValue)
	{
		strResponsible = strValue;
	}

	public void setParentPath(String strParentPath)
	{
		this.strParentPath = strParentPath;
	}

	public void setChangedDate(String strChangedDate)
	{
		this.strChangedDate = strChangedDate;
	}

	public void setEndDate(String strEndDate)
	{
		this.strEndDate = strEndDate;
	}

	public void setIsSelected(boolean bValue)
	{
		bSelect = bValue;
	}

	public void setSensibleDatas(boolean bValue)
	{
		bSensibleDatas = bValue;
	}
	
	public void setIDMain(int iIDMain)
	{
		this.iIDMain = iIDMain;
	}
	
	public void setIDItem(int iIDItem)
	{
		this.iIDItem = iIDItem;
	}
	
	public void setKind(int iKind)
	{
		this.iKind = iKind;
	}
	
	/**
	 * Same growth rule as addCustomerDatas: an array of 3 becomes 4 with the new entry at index 3,
	 * and null gives a one-element array.
	 */
	public static InfoDatas[] addInfoDatas(InfoDatas[] daDatas, InfoDatas daNewDatas)
	{
		if(daDatas != null)
		{
			InfoDatas[] daTempDatas = new InfoDatas[daDatas.length + 1];
			for(int i = 0; i < daDatas.length; i++)
			{
				daTempDatas[i] = daDatas[i];
			}
			daTempDatas[daDatas.length] = daNewDatas;
			return daTempDatas;
		}
		else
		{
			InfoDatas[] daTempDatas = new InfoDatas[1];
			daTempDatas[0] = daNewDatas;
			
			return daTempDatas;
		}
	}
}
