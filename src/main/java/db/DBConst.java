package db;

public class DBConst {
	// Var
	// Server
    public static String strHost = System.getProperty("musculus.host", "192.168.178.22");	// host[:port]
    public static final String strDB = "veldetra_musculus";
    
    // Procedures PHP
    public static final String GET_MAINITEM = "/musculus/getMainItem.php";
    public static final String GET_KOMMNR = "/musculus/getKommNrAll.php";
    public static final String SEND_CUSTADDINFO = "/musculus/sendCustAddInfo.php";
    public static final String GET_ITEMS = "/musculus/getItems.php";
    public static final String SEND_ITEMS = "/musculus/sendItems.php";
    public static final String GET_XMLITEMS = "/musculus/getXMLItem.php";
    
    //Result: constant "iGetResult" and "iSendResult"
    // 			1 = All records
    //			1 = Record inserted
    //		    1 = Record updated
	public static final int DATAREC = 1;
	
    //Result: constant "iGetResult" and "iSendResult"
    //			-1 = No Connection active
    //			-2 = Send/Get data not ok
    //			-3 = User or PWD not correct 
    //			-4 = Key doesnt exists
    //			-5 = User doesnt exists
	//			-6 = Record doesnt exists
	//			-7 = No Main Items found
	// 			-8 = No xml Items found
	//			-9 = XML code with error(s) recieved
	//			-10 = Kommissionsnummer nicht gefunden
	public static final int NOCONNECTION = -1;
	public static final int NOPOSTDATA = -2;
	public static final int NOLOGIN = -3;
	public static final int NOKEY = -4;
	public static final int NOUSER = -5;
	public static final int NOCUSTOMER = -6;
	public static final int NOMAINITEMS = -7;
	public static final int NOMAINXML= -8;
	public static final int XMLERROR= -9;
	public static final int KOMMNRNOTFOUND= -10;
	
    //Result: constant "iSendResult"
	//			-11 = Insert not ok
	//			-12 = Update not ok
	public static final int INSERTNOK = -11;
	public static final int UPDATENOK = -12;
	
    //Result: constant "iSendResult"
	//			-13 = Record with data not exists
	public static final int DATANOK = -13;
	
	// Login Data
	public static String strUser = "";
	public static String strPwd = "";
	
	// Test
	public static boolean bTest = true;
	
	// Key
	public static String strKey = "";
	
	// Key Root
	public static String strKeyRoot = "";
	
	// Text
	public static final String[][] strErrorDB = {
		{"No exists", "Nicht vorhanden"},
		{"No connection", "Keine Verbindung"},
		{"Send data nok", "Daten senden nicht in Ordnung"},
		{"Login not correct", "Einwahl Daten nicht in Ordnung"},
		{"Key doesnt exists", "Schlüssel nicht vorhanden"},
		{"User doesnt exists", "User nicht vorhanden"},
		{"No Customer exists", "Kein Kunde vorhanden"},
	};
	
	public static final String[][] strStateDB = {
		{"Connected with data base", "Verbunden mit Datenbank"},
		{"Not Connected with data base", "Nicht Verbunden mit Datenbank"},
		{"No user", "Kein Benutzer"}
	};
	
}
