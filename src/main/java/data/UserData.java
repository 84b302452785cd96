/*
 * Holds one user's ID, names, password, employee number and a rights bit mask, and answers
 * single-right queries on that mask through getUserRight. addUserData grows user arrays by one
 * element per call.
 */
package data;

public class UserData {
	// Var
	public final int BLOCKED = 0;
	public final int ALLOWEDUSER = 1;
	public final int ALLOWEDWORKITEMS = 2;
	public final int ALLOWEDCUSTOMER = 3;
	public final int EDITWORK = 4;
	
	private int iID;
	private int iRights;
	private String strFullName;
	private String strUser;
	private String strPWD;
	private String strEmplNo;
	
	// Construct
	public UserData() {
		strFullName = "";
		strUser = "";
		strPWD = "";
		strEmplNo = "";
	}
	
	public UserData(UserData daUser) {
		this.iID = daUser.iID;
		this.iRights = daUser.iRights;
		this.strFullName = daUser.strFullName;
		this.strUser = daUser.strUser;
		this.strPWD = daUser.strPWD;
		this.strEmplNo = daUser.strEmplNo;
	}

	/**
	 * Maps each right constant to one bit of iRights: BLOCKED to 0x01, ALLOWEDUSER to 0x02,
	 * ALLOWEDWORKITEMS to 0x04, ALLOWEDCUSTOMER to 0x08 and EDITWORK to 0x10. Example: iRights
	 * 0x06 gives true for ALLOWEDUSER and ALLOWEDWORKITEMS and false for the rest, and any other
	 * iRight value gives false.
	 */
	public boolean getUserRight(int iRight) {
		if ( iRight==BLOCKED && (iRights & 0x0001)==0x0001 ||
			 iRight==ALLOWEDUSER && (iRights & 0x0002)==0x0002 ||
			 iRight==ALLOWEDWORKITEMS && (iRights & 0x0004)==0x0004 ||
			 iRight==ALLOWEDCUSTOMER && (iRights & 0x0008)==0x0008 ||
			 iRight==EDITWORK && (iRights & 0x0010)==0x0010 ) {
			return true;
		} else {
			return false;
		}
	}
	
	// Get f
	public int getID() {
		return iID;
	}
	public int getRights() {
		return iRights;
	}
	public String getFullName() {
		return strFullName;
	}
	public String getUser() {
		return strUser;
	}
	public String getPWD() {
		return strPWD;
	}
	public String getEmplNo() {
		return strEmplNo;
	}
	
	// Set f
	public void setID(int iValue) {
		iID = iValue;
	}
	public void setRights(int iValue) {
		iRights = iValue;
	}
	public void setFullName(String strValue) {
		strFullName = strValue;
	}
	public void setUser(String strValue) {
		strUser = strValue;
	}
	public void setPWD(String strValue) {
		strPWD = strValue;
	}
	public void setEmplNo(String strValue) {
		strEmplNo = strValue;
	}
	
	// Others
	public static UserData[] addUserData(UserData[] daUserData, UserData daNewUserData) {
		UserData[] daTempUserData;
		if (daUserData != null) {
			daTempUserData = new UserData[daUserData.length+1];
			for (int i=0; i < daUserData.length; i++) {
				daTempUserData[i] = daUserData[i];
			}
			daTempUserData[daUserData.length] = daNewUserData; 
			return daTempUserData;
		} else {
			daTempUserData = new UserData[1];
			daTempUserData[0] = daNewUserData;
			return daTempUserData;
		}
	}
	
}
