/*
 * Holds login and current-user fields as public members; the constructor makes every string empty
 * and leaves iID and iRights at 0.
 */
package data;

public class LoginDatas {

    public String strKey, strUser, strPwd, strDB, strHost, strActUser, strActUserFullName, strActPWD, strActEmplNo;
    public int iID, iRights;

    /**
     * create blank LoginDatas
     */
    public LoginDatas() {
        strKey= "";
        strUser = "";
        strPwd = "";
        strDB = "";
        strHost = "";
        strActUser = "";
        strActUserFullName = "";
        strActPWD = "";
        strActEmplNo = "";
    }

}
