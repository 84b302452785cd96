/*
 * Holds one saved project: customer, user, KommNr and main-item ids, the matching texts, an XML
 * file name, a saved date and a changed flag. addSavedProjectDatas builds arrays of these records
 * by returning a copy one element longer for each added record.
 */
package data;

public class SavedProjectDatas {

    /**
     * The blank constructor sets no values, so all four ids start at 0.
     */
    private int iCustomerID, iUserID, iKommNrID, iMainID;
    private String strCustomerAddInfo = "", strUserFullName = "", strCustomer = "";
    /**
     * These start empty through the field initializers. The setters accept null, which the getters
     * below turn back into the empty string.
     */
    private String strKommNr = "", strKommNrDescr = "", strMainItem = "", strMainItemDescr = "", strXMLFile = "", strSavedDate = "";
    private boolean bIsChanged;

    public int getCustomerID() { return iCustomerID; }
    public int getUserID() { return iUserID; }
    public int getKommNrID() { return iKommNrID; }
    public int getMainID() { return iMainID; }
    public boolean getIsChanged() { return bIsChanged; }
    /**
     * Each string getter returns the empty string for a null field, so callers can use the result
     * without checking for null.
     */
    public String getCustomerAddInfo() { return strCustomerAddInfo == null ? "" : strCustomerAddInfo; }
    public String getUserFullName() { return strUserFullName == null ? "" : strUserFullName; }
    public String getCustomer() { return strCustomer == null ? "" : strCustomer; }
    public String getKommNr() { return strKommNr == null ? "" : strKommNr; }
    public String getKommNrDescr() { return strKommNrDescr == null ? "" : strKommNrDescr; }
    public String getMainItem() { return strMainItem == null ? "" : strMainItem; }
    public String getMainItemDescr() { return strMainItemDescr == null ? "" : strMainItemDescr; }
    public String getXMLFile() { return strXMLFile == null ? "" : strXMLFile; }
    public String getSavedDate() { return strSavedDate == null ? "" : strSavedDate; }

    public void setCustomerID(int iID) { this.iCustomerID = iID; }
    public void setUserID(int iID) { this.iUserID = iID; }
    public void setKommNrID(int iID) { this.iKommNrID = iID; }
    public void setMainID(int iID) { this.iMainID = iID; }
    public void setIsChanged(boolean bValue) { this.bIsChanged = bValue; }
    public void setCustomerAddInfo(String strValue) { this.strCustomerAddInfo = strValue; }
    public void setUserFullName(String strValue) { this.strUserFullName = strValue; }
    public void setCustomer(String strValue) { this.strCustomer = strValue; }
    public void setKommNr(String strValue) { this.strKommNr = strValue; }
    public void setKommNrDescr(String strValue) { this.strKommNrDescr = strValue; }
    public void setMainItem(String strValue) { this.strMainItem = strValue; }
    public void setMainItemDescr(String strValue) { this.strMainItemDescr = strValue; }
    public void setXMLFile(String strValue) { this.strXMLFile = strValue; }
    public void setSavedDate(String strValue) { this.strSavedDate = strValue; }

    /**
     * Appends the new record to a copy of the array and leaves the original untouched. Callers
     * must keep the returned reference.
     */
    public static SavedProjectDatas[] addSavedProjectDatas(SavedProjectDatas[] daSavedProjectDatas, SavedProjectDatas daNewSavedProjectDatas) {

        SavedProjectDatas[] daTempSavedProjectDatas;

        if (daSavedProjectDatas != null) {
            daTempSavedProjectDatas = new SavedProjectDatas[daSavedProjectDatas.length + 1];
            for (int i = 0; i < daSavedProjectDatas.length; i++) {
                daTempSavedProjectDatas[i] = daSavedProjectDatas[i];
            }
            // The new record takes the last index. Example: an input of length 2 gives a result of
            // length 3 with the new record at index 2.
            daTempSavedProjectDatas[daSavedProjectDatas.length] = daNewSavedProjectDatas;
            return daTempSavedProjectDatas;
        }
        else {
            // A null array is treated as empty and gives a one-element array.
            daTempSavedProjectDatas = new SavedProjectDatas[]{daNewSavedProjectDatas};
            return daTempSavedProjectDatas;
        }
    }

    /**
     * create blank SavedProjectDatas
     */
    public SavedProjectDatas() { }

}
