/*
 * Holds one item read from an XML element: name, value, paths, a KommNr, a changed date, two ids,
 * an integer kind and three flags. An item is built blank, copied from another item, or filled
 * from an org.w3c.dom.Element through XMLData accessors. addItemDatas collects items into arrays
 * by returning a new array one element longer. The I_ constants name integer kind codes.
 */
package data;

import org.w3c.dom.Element;

public class ItemDatas {

    /**
     * The blank constructor sets these strings to empty; the element constructors take them from
     * XMLData.
     */
    private String strName, strValue, strFTPPath, strParentPath, strKommNr, strChangedDate;
    private int iIDMain, iIDItem;
    /**
     * Holds one of the I_ codes below; a blank item keeps the Java default 0, which equals I_NODE.
     */
    private int iKind;
    private boolean bSelected, bIsSetted, bIsRequiered;

    /**
     * I_ROOT and I_MAIN share the value -1, so a kind of -1 cannot tell the two apart.
     */
    public static final int I_ROOT = -1;
    public static final int I_MAIN = -1;
    public static final int I_NODE = 0;
    public static final int I_COUNT = 1;
    public static final int I_COMBO = 2;
    public static final int I_MULTISELECT= 3;
    public static final int I_VALUE = 4;
    public static final int I_VALUEAREA = 5;
    public static final int I_PROCUCT = 6;
    public static final int I_DATE = 7;
    public static final int I_NUMBER = 9;
    public static final int I_DATACOLLECTION = 20;
    public static final int I_DATACOLLECTIONLIST = 21;
    public static final int I_DATACOLLECTIONTEMPLATE = 22;
    public static final int I_TODO = 23;
    public static final int I_TODOLIST = 24;
    public static final int I_SHOPPING = 25;
    public static final int I_SHOPPINGLIST = 26;
    public static final int I_SHOPPINGSHOPS = 27;
    public static final int I_TODOTEMPLATE = 28;

    public String getName() { return strName; }
    public String getValue() { return strValue; }
    public String getFTPPath() { return strFTPPath; }
    public String getParentPath() { return strParentPath; }
    public String getKommNr() { return strKommNr; }
    public String getChangedDate() { return strChangedDate; }
    public int getIDMain() { return iIDMain; }
    public int getIDItem() { return iIDItem; }
    public int getKind() { return iKind; }
    public boolean getIsSetted() { return bIsSetted; }
    public boolean getSelected() { return bSelected; }
    public boolean getIsRequiered() { return bIsRequiered; }

    public void setName(String strName) { this.strName = strName; }
    public void setValue(String strValue) { this.strValue = strValue; }
    public void setFTPPath(String strFTPPath) { this.strFTPPath = strFTPPath; }
    public void setKommNr(String strKommNr) { this.strKommNr = strKommNr; }
    public void setParentPath(String strParentPath) { this.strParentPath = strParentPath; }
    public void setChangedDate ( String strChangedDate) { this.strChangedDate = strChangedDate;}
    public void setIDMain(int iIDMain) { this.iIDMain = iIDMain; }
    public void setIDItem(int iIDItem) { this.iIDItem = iIDItem; }
    public void setKind(int iKind) { this.iKind = iKind; }
    public void setIsSetted(boolean bIsSetted) { this.bIsSetted = bIsSetted; }
    public void setSelected(boolean bSelected) { this.bSelected = bSelected; }
    public void setIsRequiered(boolean bIsRequiered) { this.bIsRequiered = bIsRequiered; }

    /**
     * Builds a new array one slot longer and puts the new item last, so callers must keep the
     * returned reference. Example: an array of length 3 gives a length-4 result with the new item
     * at index 3. Every call copies all existing references, so adding n items one at a time makes
     * on the order of n² copies.
     */
    public static ItemDatas[] addItemDatas(ItemDatas[] daItemDatas, ItemDatas daNewItemDatas) {

        ItemDatas[] daTempItemDatas;

        if (daItemDatas != null) {
            daTempItemDatas = new ItemDatas[daItemDatas.length + 1];
            for (int i = 0; i < daItemDatas.length; i++) {
                daTempItemDatas[i] = daItemDatas[i];
            }
            daTempItemDatas[daItemDatas.length] = daNewItemDatas;
            return daTempItemDatas;
        }
        else {
            // A null array counts as empty, so the result holds only the new item.
            daTempItemDatas = new ItemDatas[]{daNewItemDatas};
            return daTempItemDatas;
        }
    }

    /**
     * create blank ItemDatas
     */
    public ItemDatas() {
        // Every string starts empty rather than null, while ids and kind stay 0 and the flags
        // false.
        strName = "";
        strValue = "";
        strFTPPath = "";
        strParentPath = "";
        strKommNr = "";
        strChangedDate = "";
    }

    /**
     * copy constructor
     */
    public ItemDatas (ItemDatas daItem) {
        // Every field is copied, including iKind and the three flags. The String references are
        // shared, which is harmless because Strings are immutable. A null argument throws
        // NullPointerException.
        strName = daItem.strName;
        strValue = daItem.strValue;
        strFTPPath = daItem.strFTPPath;
        strParentPath = daItem.strParentPath;
        strKommNr = daItem.strKommNr;
        strChangedDate = daItem.strChangedDate;
        iIDMain = daItem.iIDMain;
        iIDItem = daItem.iIDItem;
        iKind = daItem.iKind;
        bSelected = daItem.bSelected;
        bIsSetted = daItem.bIsSetted;
        bIsRequiered = daItem.bIsRequiered;
    }

    /**
     * Each field comes from its own XMLData accessor on the same element. strChangedDate is not
     * read here, so it keeps the Java default null instead of the empty string the blank
     * constructor sets.
     */
    public ItemDatas(Element elAct) {
        strName = XMLData.getName(elAct);
        strValue = XMLData.getValue(elAct);
        strFTPPath = XMLData.getFTPPath(elAct);
        strParentPath = XMLData.getParentPath(elAct);
        strKommNr = XMLData.getKommNr(elAct);
        iIDMain = XMLData.getIDMain(elAct);
        iIDItem = XMLData.getIDItem(elAct);
        iKind = XMLData.getKind(elAct);
        bIsSetted = XMLData.getIsSetted(elAct);
        bSelected = XMLData.getSelected(elAct);
        bIsRequiered = XMLData.getIsRequiered(elAct);
    }

    /**
     * Matches the element constructor, except that name and value come from XMLData's SF
     * accessors. bSF is never read, so only the choice of this overload matters.
     */
    public ItemDatas(Element elAct, boolean bSF) {
        strName = XMLData.getNameSF(elAct);
        strValue = XMLData.getValueSF(elAct);
        strFTPPath = XMLData.getFTPPath(elAct);
        strParentPath = XMLData.getParentPath(elAct);
        strKommNr = XMLData.getKommNr(elAct);
        iIDMain = XMLData.getIDMain(elAct);
        iIDItem = XMLData.getIDItem(elAct);
        iKind = XMLData.getKind(elAct);
        bIsSetted = XMLData.getIsSetted(elAct);
        bSelected = XMLData.getSelected(elAct);
        bIsRequiered = XMLData.getIsRequiered(elAct);
    }

}
