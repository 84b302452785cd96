/*
 * Describes one main item: an id, a name, a description, an XML file name, an image resource and
 * two flags. addMainItemDatas builds arrays of these items by returning a copy one element longer
 * for each added item.
 */
package data;

public class MainItemDatas {

    /**
     * The field initializers make these strings empty, but the setters accept null, so the getters
     * below check for it.
     */
    private String strMainItem = "", strMainItemDescr = "", strXMLFile = "";
    private int iMainID;
    private int iImageResource;
    private boolean bIsChanged, bIsSensible;

    public int getMainID() { return iMainID; }
    public boolean getIsChanged() { return bIsChanged; }
    public boolean getIsSensible() { return bIsSensible; }
    /**
     * Returns the empty string if setMainItem was given null, so callers never receive null here.
     */
    public String getMainItem() { return strMainItem == null ? "" : strMainItem; }
    public String getMainItemDescr() { return strMainItemDescr == null ? "" : strMainItemDescr; }
    public String getXMLFile() { return strXMLFile == null ? "" : strXMLFile; }
    public int getImageResource() { return iImageResource; }

    public void setMainID(int iID) { this.iMainID = iID; }
    public void setIsChanged(boolean bValue) { this.bIsChanged = bValue; }
    public void setIsSensible(boolean bValue) { this.bIsSensible = bValue; }
    public void setMainItem(String strValue) { this.strMainItem = strValue; }
    public void setMainItemDescr(String strValue) { this.strMainItemDescr = strValue; }
    public void setXMLFile(String strValue) { this.strXMLFile = strValue; }
    public void setImageResource(int iValue) { this.iImageResource = iValue; }

    /**
     * Appends like the other add helpers: every reference is copied, the new item goes last, and a
     * null input gives a single-element array.
     */
    public static MainItemDatas[] addMainItemDatas(MainItemDatas[] daMainItemDatas, MainItemDatas daNewMainItemDatas) {

        MainItemDatas[] daTempMainItemDatas;

        if (daMainItemDatas != null) {
            daTempMainItemDatas = new MainItemDatas[daMainItemDatas.length + 1];
            for (int i = 0; i < daMainItemDatas.length; i++) {
                daTempMainItemDatas[i] = daMainItemDatas[i];
            }
            daTempMainItemDatas[daMainItemDatas.length] = daNewMainItemDatas;
            return daTempMainItemDatas;
        }
        else {
            daTempMainItemDatas = new MainItemDatas[]{daNewMainItemDatas};
            return daTempMainItemDatas;
        }
    }

    /**
     * create blank MainItemDatas
     */
    public MainItemDatas() { this.iImageResource = -1; }
    /**
     * The no-argument constructor uses -1 as the image resource; this one takes the caller's value
     * instead.
     */
    public MainItemDatas(int iImageResource) { this.iImageResource = iImageResource; }

}
