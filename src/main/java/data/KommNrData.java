/*
 * Holds one KommNr record with a description, an items string, a responsible person and an id. It
 * also provides static helpers that return new arrays with one record removed or one record
 * appended, and never change the array passed in.
 */
package data;

public class KommNrData {

    private String strKommNr, strDescription, strItems, strResponsible;
    private int iID;

    /**
     * Returns a copy without the entry at iIndex and shifts later entries down. Example: with
     * length 4 and index 1, old entries 0, 2 and 3 become new 0, 1 and 2.
     */
    public static KommNrData[] deleteKommNrData(KommNrData[] daKommNrData, int iIndex) {
        KommNrData[] daTempKommNrData;
        int iCount;

        // An index at or past the end returns null instead of an unchanged copy, so callers must
        // check for null.
        if (iIndex >= daKommNrData.length)
            daTempKommNrData = null;
        else if (daKommNrData.length == 1)
            daTempKommNrData = new KommNrData[0];
        else {
            daTempKommNrData = new KommNrData[daKommNrData.length -1];

            // iCount is the next free slot in the shorter array and moves only when an entry is
            // kept.
            iCount = 0;
                for (int i = 0; i < daKommNrData.length; i++) {
                    if (i != iIndex) {
                        daTempKommNrData[iCount] = daKommNrData[i];
                        iCount++;
                    }
                }
        }

        return daTempKommNrData;
    }

    /**
     * Appends in the same way as addItemDatas: the new array is one slot longer, and a null input
     * gives a single-element array.
     */
    public static KommNrData[] addKommNrData(KommNrData[] daKommNrData, KommNrData daNewKommNrData) {

        KommNrData[] daTempKommNrData;

        if (daKommNrData != null) {
            daTempKommNrData = new KommNrData[daKommNrData.length + 1];
            for (int i = 0; i < daKommNrData.length; i++) {
                daTempKommNrData[i] = daKommNrData[i];
            }
            daTempKommNrData[daKommNrData.length] = daNewKommNrData;
            return daTempKommNrData;
        }
        else {
            daTempKommNrData = new KommNrData[]{daNewKommNrData};
            return daTempKommNrData;
        }
    }

    /**
     * create blank KommNrData
     */
    public KommNrData() {
        // iID is not set and keeps its default 0.
        strDescription = "";
        strItems = "";
        strKommNr = "";
        strResponsible = "";
    }

    /**
     * copy constructor
     */
    public KommNrData(KommNrData daKommNr) {
        strKommNr = daKommNr.strKommNr;
        strDescription = daKommNr.strDescription;
        strItems = daKommNr.strItems;
        strResponsible = daKommNr.strResponsible;
        iID = daKommNr.iID;
    }

    /**
     * The strings are stored as given, so null arguments stay null. iID stays 0 until setID is
     * called.
     */
    public KommNrData(String strKommNr, String strDescription, String strItems, String strResponsible) {
        this.strKommNr = strKommNr;
        this.strDescription = strDescription;
        this.strItems = strItems;
        this.strResponsible = strResponsible;
    }

    public void setID(int iValue) {this.iID = iValue;}
    public void setKommNr(String strValue) {this.strKommNr = strValue;}
    public void setDescription(String strValue) {this.strDescription = strValue;}

    public void setItems(String strValue) {this.strItems = strValue;}
    public void setResponsible(String strValue) { this.strResponsible = strValue; }

    public int getID() { return iID; }
    public String getKommNr() {return strKommNr;}
    public String getDescription() {return strDescription;}
    public String getItems() {return strItems;}
    public String getResponsible() {return strResponsible;}
}
