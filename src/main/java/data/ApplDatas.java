/*
 * Keeps application-wide state in public static fields: action codes, a preferences name, relative
 * folder paths, record arrays, the IDs of the current selection, mode flags and parsed XML
 * documents. Only the constants are final, so any class can read or replace the rest, and nothing
 * here guards access from several threads.
 */
package data;

import org.w3c.dom.Document;

public class ApplDatas
{
	public static final int EDIT_ACTION = 0;
	public static final int LOAD_ACTION = 1;
	public static final int VIEW_ACTION = 2;
	public static final int TODO_ADD_PROJECT_ACTION = 3;
	public static final int TODO_ADD_ITEM_ACTION = 4;
	/**
	 * Lies outside the 0 to 4 range of the action codes above, so it can't be mistaken for one of
	 * them.
	 */
	public static final int NO_ACTION = -1;

	public static final String PREF_NAME = "SCmanageHomeFree";
	
	public static final String strHomeDataCollection = "datacollection";
	/**
	 * Built from the home folder name, this is "datacollection/data"; the other two data paths
	 * follow the same pattern.
	 */
	public static final String strHomeDataCollectionData = strHomeDataCollection + "/data";
	public static final String strHomeShopping = "shopping";
	public static final String strHomeShoppingData = strHomeShopping + "/data";
	public static final String strHomeToDo = "todo";
	public static final String strHomeToDoData = strHomeToDo + "/data";
	/**
	 * These arrays and documents start as null until something assigns them, so readers must check
	 * before use.
	 */
	public static CustomerDatas[] daCust = null;
	public static UserData[] daUser;
	public static KommNrData[] daKommNr = null;
	public static ItemDatas[] daItems = null;
	public static InfoDatas[] daInfoDatas = null;
	public static String strCustAddInfo = "";
	public static boolean bChanged = false;
	public static int iActUserID = 0;
	public static int iActCustomerID = 0;
	public static int iActKommNrID = 0;
	public static int iActItemID = 0;
	public static int iActMainID = 0;
	public static int iLanguage = 1;
	
	public static boolean bOnline = false; 

	public static LoginDatas daLogIn;
	
	public static Document docAct;
	public static Document docDataCollectionInit;
	public static Document docDataCollectionTemplate;
	public static Document[] docItems;

	public static Document docToDoInit;
	public static Document docToDoTemplate;
	
	public static Document docShoppingInit;
	public static Document docShops;
	
	public static MainListData[] daMainItems;
	public static Document docSave;
	public static String strSave;
	public static SavedProjectDatas[] savedProjects;
	public static MainItemDatas[] savedMainItemHome;
	
	public static String strApplPath;
	
	public static HomeAppDatas daHomeApp = new HomeAppDatas();
	public static boolean bBusiness = false;
	public static boolean bBusinessDemo = false;
	public static boolean bHomeDB = false;
	public static boolean bHome = false;
	public static boolean bHomeDemo = false;
}
