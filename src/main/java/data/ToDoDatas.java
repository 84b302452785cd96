/*
 * Holds one to-do entry: text fields, parent path, dates, IDs, kind and percent, plus height and
 * X/Y values that only the setters fill. Entries are built empty, copied from another entry, or
 * read from an XML element through XMLData's static getters. Lists of them are kept as plain
 * arrays that addToDoDatas grows one element at a time.
 */
package data;

import org.w3c.dom.Element;

public class ToDoDatas {
	// Var
	public static final int I_MAIN = -1;
	public static final int I_PROJECT = 0;
	public static final int I_ITEM = 1;
	
	private String strName;
	private String strDescription;
	private String strComment;
	private String strParentPath;
	private String strChangedDate;
	private String strEndDate;
	
	private int iIDMain;
	private int iIDItem;
	private int iKind;
	private int iPercent;
	private int iHeight;
	private int iX;
	private int iY;
	
	// Construct
	public ToDoDatas() {
		strName = "";
		strDescription = "";
		strComment = "";
		strParentPath = "";
		strChangedDate = "";
		strEndDate = "";
	}
	
	/**
	 * Copies text, IDs, kind and percent from daItem; height, X and Y are not copied and stay 0.
	 * String references are shared, and since Strings are immutable, later setters on either entry
	 * do not affect the other.
	 */
	public ToDoDatas(ToDoDatas daItem) {
		this.strName = daItem.strName;
		this.strDescription = daItem.strDescription;
		this.strComment = daItem.strComment;
		this.strParentPath = daItem.strParentPath;
		this.strChangedDate = daItem.strChangedDate;
		this.strEndDate = daItem.strEndDate;
		this.iIDMain = daItem.iIDMain;
		this.iIDItem = daItem.iIDItem;
		this.iKind = daItem.iKind;
		this.iPercent = daItem.iPercent;
	}
	
	/**
	 * Fills each field from the element through XMLData. The changed date is not read here and
	 * stays null, unlike the empty string the no-argument constructor gives.
	 */
	public ToDoDatas(Element elAct) {
		strName = XMLData.getName(elAct);
		strDescription = XMLData.getDescription(elAct);
		strComment = XMLData.getComment(elAct);
		strParentPath = XMLData.getParentPath(elAct);
		strEndDate = XMLData.getEndDate(elAct);
		iIDMain = XMLData.getIDMain(elAct);
		iIDItem = XMLData.getIDItem(elAct);
		iKind = XMLData.getKind(elAct);
		iPercent = XMLData.getPercent(elAct);
	}
		
	// Get f
	public String getName() {
		return strName;
	}
	public String getDescription() {
		return strDescription;
	}
	public String getComment() {
		return strComment;
	}
	public String getParentPath() {
		return strParentPath;
	}
	public String getChangedDate() {
		return strChangedDate;
	}
	public String getEndDate() {
		return strEndDate;
	}
	public int getIDMain() {
		return iIDMain;
	}
	public int getIDItem() {
		return iIDItem;
	}
	public int getKind() {
		return iKind;
	}
	public int getPercent() {
		return iPercent;
	}
	public int getHeight() {
		return iHeight;
	}
	public int getX() {
		return iX;
	}
	public int getY() {
		return iY;
	}
	
	// Set f
	public void setName(String strName) {
		this.strName = strName;
	}
	public void setDescription(String strValue) {
		this.strDescription = strValue;
	}
	public void setComment(String strValue) {
		this.strComment = strValue;
	}
	public void setParentPath(String strParentPath) {
		this.strParentPath = strParentPath;
	}
	public void setChangedDate(String strChangedDate) {
		this.strChangedDate = strChangedDate;
	}
	public void setEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}
	public void setIDMain(int iIDMain) {
		this.iIDMain = iIDMain;
	}
	public void setIDItem(int iIDItem) {
		this.iIDItem = iIDItem;
	}
	public void setKind(int iKind) {
		this.iKind = iKind;
	}
	public void setPercent(int iPercent) {
		this.iPercent = iPercent;
	}
	public void setHeight(int iValue) {
		this.iHeight = iValue;
	}
	public void setX(int iValue) {
		this.iX = iValue;
	}
	public void setY(int iValue) {
		this.iY = iValue;
	}
	
	// Others
	public static ToDoDatas[] addToDoDatas(ToDoDatas[] daToDoDatas, ToDoDatas daNewToDoDatas) {
		ToDoDatas[] daTempToDoDatas;
		if (daToDoDatas != null) {
			daTempToDoDatas = new ToDoDatas[daToDoDatas.length+1];
			for (int i=0; i < daToDoDatas.length; i++) {
				daTempToDoDatas[i] = daToDoDatas[i];
			}
			daTempToDoDatas[daToDoDatas.length] = daNewToDoDatas; 
			return daTempToDoDatas;
		} else {
			daTempToDoDatas = new ToDoDatas[1];
			daTempToDoDatas[0] = daNewToDoDatas;
			return daTempToDoDatas;
		}
	}
	
}
