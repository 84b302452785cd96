/*
 * Holds the data for one entry of a main list: header, message, two ids, image and background
 * resources, and selection, mark and submenu flags. All fields are public and also have getters
 * and setters. The constructor overloads fill the given fields and put fixed defaults in the rest.
 * addMainListData builds arrays of entries one element at a time.
 */
package data;

public class MainListData {

    /**
     * The no-argument constructor leaves both strings null.
     */
    public String strHeader, strMessage;
    public int iID, iMainID;
    /**
     * The argument constructors use -1 when no resource is given. The blank constructor leaves
     * both at 0, so the two kinds of entry differ in these fields.
     */
    public int iImageResource, iBackgroundResource;
    /**
     * bIsSensible has no getter or setter and is reached only as a public field.
     */
    public boolean bIsSelected, bIsMarked, bHasSubMenu, bIsSubMenu, bIsSensible;

    public String getHeader() { return strHeader; }
    public String getMessage() { return strMessage; }
    public int getID() { return iID; }
    public int getMainID() { return iMainID; }
    public int getImageResource() { return iImageResource; }
    public int getBackgroundResource() { return iBackgroundResource; }
    public boolean getIsSelected() { return bIsSelected; }
    public boolean getIsMarked() { return bIsMarked; }
    public boolean getHasSubMenu() { return bHasSubMenu; }
    public boolean getIsSubMenu() { return bIsSubMenu; }

    public void setHeader(String strValue) { this.strHeader = strValue; }
    public void setMessage(String strValue) { this.strMessage = strValue; }
    public void setID(int iValue) { this.iID = iValue; }
    public void setMainID(int iValue) { this.iMainID = iValue; }
    public void setImageResource(int iValue) { this.iImageResource = iValue; }
    public void setBackgroundResource(int iValue) {
        this.iBackgroundResource = iValue; }
    public void setIsSelected(boolean bValue) { this.bIsSelected = bValue; }
    public void setIsMarked(boolean bValue) { this.bIsMarked = bValue; }
    public void setHasSubMenu(boolean bValue) { this.bHasSubMenu = bValue; }
    public void setIsSubMenu(boolean bValue) { this.bIsSubMenu = bValue; }

    /**
     * Returns a new array one slot longer with the new entry last. A null array gives a
     * single-element array, and the array passed in is left unchanged.
     */
    public static MainListData[] addMainListData(MainListData[] daMainListData, MainListData daNewMainListData) {

        MainListData[] daTempMainListData;

        if (daMainListData != null) {
            daTempMainListData = new MainListData[daMainListData.length + 1];
            for (int i = 0; i < daMainListData.length; i++) {
                daTempMainListData[i] = daMainListData[i];
            }
            daTempMainListData[daMainListData.length] = daNewMainListData;
            return daTempMainListData;
        }
        else {
            daTempMainListData = new MainListData[]{daNewMainListData};
            return daTempMainListData;
        }
    }

    /**
     * create blank MainListData
     */
    public MainListData() { }

    /**
     * iMainID is not set in this overload and stays 0. Both resources become -1 and every flag
     * starts false.
     */
    public MainListData(String strHeader, String strMessage, int iID) {
        this.strHeader = strHeader;
        this.strMessage = strMessage;
        this.iID = iID;
        this.iImageResource = -1;
        this.iBackgroundResource = -1;
        this.bIsSelected = false;
        this.bIsMarked = false;
        this.bHasSubMenu = false;
        this.bIsSubMenu = false;
    }

    /**
     * Same defaults as the three-argument constructor, with iMainID taken from the caller.
     */
    public MainListData(String strHeader, String strMessage, int iID, int iMainID) {
        this.strHeader = strHeader;
        this.strMessage = strMessage;
        this.iID = iID;
        this.iMainID = iMainID;
        this.iImageResource = -1;
        this.iBackgroundResource = -1;
        this.bIsSelected = false;
        this.bIsMarked = false;
        this.bHasSubMenu = false;
        this.bIsSubMenu = false;
    }

    /**
     * Uses the caller's image resource; the background resource stays -1.
     */
    public MainListData(String strHeader, String strMessage, int iID, int iMainID, int iImgageResource) {
        this.strHeader = strHeader;
        this.strMessage = strMessage;
        this.iID = iID;
        this.iMainID = iMainID;
        this.iImageResource = iImgageResource;
        this.iBackgroundResource = -1;
        this.bIsSelected = false;
        this.bIsMarked = false;
        this.bHasSubMenu = false;
        this.bIsSubMenu = false;
    }

    /**
     * The only overload that takes the selected state from the caller; the other flags start
     * false.
     */
    public MainListData(String strHeader, String strMessage, int iID, int iMainID, boolean bIsSelected, int iImgageResource) {
        this.strHeader = strHeader;
        this.strMessage = strMessage;
        this.iID = iID;
        this.iMainID = iMainID;
        this.iImageResource = iImgageResource;
        this.iBackgroundResource = -1;
        this.bIsSelected = bIsSelected;
        this.bIsMarked = false;
        this.bHasSubMenu = false;
        this.bIsSubMenu = false;
    }

    /**
     * The message becomes empty rather than null, and bHasSubMenu comes from the caller.
     */
    public MainListData(String strHeader, int iID, int iMainID, int iImgageResource, boolean bHasSubMenu) {
        this.strHeader = strHeader;
        this.strMessage = "";
        this.iID = iID;
        this.iMainID = iMainID;
        this.iImageResource = iImgageResource;
        this.iBackgroundResource = -1;
        this.bIsSelected = false;
        this.bIsMarked = false;
        this.bHasSubMenu = bHasSubMenu;
        this.bIsSubMenu = false;
    }


}
