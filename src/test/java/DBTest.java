/*
 * Runs each server-backed AsyncTask against a local Musculus stub and checks what the task writes
 * into ApplDatas. setUp starts the stub on a free port, points DBConst.strHost at it, derives
 * DBConst.strKey from the app name with GetSF, and stores a login whose host, database, user and
 * password are encoded with GetSec. Each test executes its task through run(), which idles
 * Robolectric's main looper until the shared Listener receives a result. Send tests then run a get
 * task to read the stored data back from the stub. tearDown stops the server after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import db.*;

import data.ApplDatas;
import data.LoginDatas;
import data.MainListData;
import data.XMLData;

import file.FileRoutines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import veldetra.manageHomeFree.R;
import veldetra.string.sf.GetSF;
import veldetra.string.sf.GetSec;

/**
 * The server-backed calls, run as their callers run them, against stubs/Musculus (default
 * package, as this test) on a free loopback port with the data of stubs/musculus.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class DBTest {
	/**
	 * A new stub server is started for each test in setUp and stopped in tearDown.
	 */
	HttpServer srvMusculus;

	/** The caller's listener: keeps what the task handed over. */
	static class Listener implements DBEventGet, DBEventLogIn, EventConnection {
		/**
		 * Both fields stay null until a callback fires; run() treats the first non-null field as
		 * done, so each run needs a fresh Listener.
		 */
		DBResultData daResult;
		ConResultData daCon;
		public void onGetResult(DBResultData daResult) { this.daResult = daResult; }
		public void onCheckLogin(DBResultData daResult) { this.daResult = daResult; }
		public void onCheckNewUser(DBResultData daResult) { this.daResult = daResult; }
		public void onCheckConnection(ConResultData daResult) { daCon = daResult; }
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which the next line reads back for the host
		// string.
		srvMusculus = new Musculus("stubs/musculus.txt").start(0);
		DBConst.strHost = "127.0.0.1:" + srvMusculus.getAddress().getPort();
		// The key must be set before the login fields below, because GetSec encodes them with it.
		DBConst.strKey = GetSF.getSF(RuntimeEnvironment.getApplication().getString(R.string.app_nameHome));
		ApplDatas.bHome = false;
		ApplDatas.bHomeDB = true;

		// behind the licence activation: the tenant's login as a finished activation stores it
		ApplDatas.daLogIn = new LoginDatas();
		ApplDatas.daLogIn.strHost = GetSec.getSEC("localhost", DBConst.strKey);
		ApplDatas.daLogIn.strDB = GetSec.getSEC("musculus_demo", DBConst.strKey);
		ApplDatas.daLogIn.strUser = GetSec.getSEC("demo", DBConst.strKey);
		ApplDatas.daLogIn.strPwd = GetSec.getSEC("demo-pw", DBConst.strKey);
		// The acting user and password are stored plain; checkLogin expects this pair to match the
		// stub, and errorPaths changes the password to get NOLOGIN.
		ApplDatas.daLogIn.strActUser = "anna";
		ApplDatas.daLogIn.strActPWD = "anna-pw";
	}

	@After
	public void tearDown() {
		srvMusculus.stop(0);
	}

	/** Executes the task as its callers do, then idles the main looper until its listener was called. */
	static Listener run(AsyncTask<String, String, String> task, Listener lis) throws InterruptedException {
		task.execute();
		// Polls for up to 1000 rounds of 10 ms, about ten seconds. Idling the main looper in each
		// round delivers results that the task posts back to the main thread, and the loop stops
		// as soon as either field is set.
		for (int i = 0; i < 1000 && lis.daResult == null && lis.daCon == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test instead of handing back a listener that holds no result.
		assertTrue("listener not called", lis.daResult != null || lis.daCon != null);
		return lis;
	}

	@Test
	public void connectionIsOfflineWithoutNetworkAndOnlineWithIt() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The device's active network is kept so the second half of the test can restore it.
		NetworkInfo niActive = cm.getActiveNetworkInfo();
		// With no active network, the task reports NOCONNECTION, and checkConnection then returns
		// false and clears ApplDatas.bOnline.
		shadowOf(cm).setActiveNetworkInfo(null);
		Listener lis = new Listener();
		Connection con = new Connection();
		con.mContext = ctx;
		con.addEventDb(lis);
		assertEquals(EventConnection.NOCONNECTION, run(con, lis).daCon.iResult);
		assertFalse(con.checkConnection(lis.daCon, false));
		assertFalse(ApplDatas.bOnline);

		// with a network; the device's ping is not here (-2), which DBConst.bTest lets pass
		shadowOf(cm).setActiveNetworkInfo(niActive);
		lis = new Listener();
		con = new Connection();
		con.mContext = ctx;
		con.addEventDb(lis);
		assertTrue(con.checkConnection(run(con, lis).daCon, false));
		assertTrue(ApplDatas.bOnline);
	}

	@Test
	public void checkNewLoginIsRefusedAndClearsTheLogin() throws Exception {
		Listener lis = new Listener();
		DBCheckNewLogin task = new DBCheckNewLogin();
		task.setEventDb(lis);
		run(task, lis);
		// A refused new-login check sets ApplDatas.daLogIn to null instead of keeping the stored
		// login.
		assertNull(ApplDatas.daLogIn);
	}

	@Test
	public void checkLoginFillsTheUser() throws Exception {
		Listener lis = new Listener();
		DBCheckLogin task = new DBCheckLogin();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		// ID, rights, full name and employee number for user anna come from the stub's data file.
		assertEquals(1, ApplDatas.daLogIn.iID);
		assertEquals(2, ApplDatas.daLogIn.iRights);
		assertEquals("Anna Berg", ApplDatas.daLogIn.strActUserFullName);
		assertEquals("E-001", ApplDatas.daLogIn.strActEmplNo);
	}

	@Test
	public void getCustomerFillsTheCustomers() throws Exception {
		Listener lis = new Listener();
		DBGetCustomer task = new DBGetCustomer();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		assertEquals(2, ApplDatas.daCust.length);
		assertEquals("Müller GmbH", ApplDatas.daCust[0].getName());
		assertEquals("Hafenstraße 4", ApplDatas.daCust[0].getStreet());
		assertEquals("1,2", ApplDatas.daCust[0].getItems());
		assertEquals("K-1002", ApplDatas.daCust[1].getCustNo());
	}

	@Test
	public void getKommNrFillsTheKommNumbers() throws Exception {
		Listener lis = new Listener();
		DBGetKommNr task = new DBGetKommNr();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		assertEquals(2, ApplDatas.daKommNr.length);
		assertEquals("KN-2024-02", ApplDatas.daKommNr[1].getKommNr());
		assertEquals("Bath", ApplDatas.daKommNr[1].getDescription());
	}

	@Test
	public void getMainItemsFillsTheCustomersMainItems() throws Exception {
		Listener lis = new Listener();
		DBGetMainItems task = new DBGetMainItems();
		// The item list "2" requests main item 2, and the stub returns exactly that one.
		task.strItems = "2";
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		assertEquals(1, ApplDatas.daMainItems.length);
		assertEquals(2, ApplDatas.daMainItems[0].getID());
		assertEquals("Checklist", ApplDatas.daMainItems[0].getHeader());
	}

	@Test
	public void getMainItemsWithNoneFoundDropsTheEarlierOnes() throws Exception {
		// The array is filled beforehand, so the assertion shows that a lookup that finds nothing
		// leaves an empty array, not the old entry.
		ApplDatas.daMainItems = new MainListData[] {new MainListData("Checklist", "", 2)};
		Listener lis = new Listener();
		DBGetMainItems task = new DBGetMainItems();
		task.strItems = "99";
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		assertEquals(0, ApplDatas.daMainItems.length);
	}

	@Test
	public void getXMLItemsJoinsTheDocument() throws Exception {
		// Main ID 1 selects the document that the stub joins from its node rows.
		ApplDatas.iActMainID = 1;
		Listener lis = new Listener();
		DBGetXMLItems task = new DBGetXMLItems();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		Element elRoot = ApplDatas.docAct.getDocumentElement();
		assertEquals(1, XMLData.getIDMain(elRoot));
		assertEquals(2, elRoot.getElementsByTagName("node").getLength());
		assertEquals("Width", XMLData.getName((Element) elRoot.getElementsByTagName("node").item(1)));
	}

	@Test
	public void getItemsFillsTheValuesOfTheKommNr() throws Exception {
		ApplDatas.iActMainID = 1;
		ApplDatas.iActCustomerID = 1;
		// The values depend on the main item, the customer and the KommNr together; KommNr 2
		// yields one value, "300", for item 2.
		ApplDatas.iActKommNrID = 2;
		Listener lis = new Listener();
		DBGetItems task = new DBGetItems();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);
		assertEquals(1, ApplDatas.daItems.length);
		assertEquals(2, ApplDatas.daItems[0].getIDItem());
		assertEquals("300", ApplDatas.daItems[0].getValue());
		assertFalse(ApplDatas.daItems[0].getSelected());
	}

	@Test
	public void sendCustAddInfoIsStoredAtTheCustomer() throws Exception {
		ApplDatas.iActCustomerID = 2;
		// The info is sent for customer 2 and read back with DBGetCustomer; customer 2 sits at
		// index 1, and customer 1 keeps an empty info.
		ApplDatas.strCustAddInfo = "Keys handed over";
		Listener lis = new Listener();
		DBSendCustAddInfo task = new DBSendCustAddInfo();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);

		lis = new Listener();
		DBGetCustomer taskGet = new DBGetCustomer();
		taskGet.setEventDb(lis);
		run(taskGet, lis);
		assertEquals("Keys handed over", ApplDatas.daCust[1].getAddInfo());
		assertEquals("", ApplDatas.daCust[0].getAddInfo());
	}

	@Test
	public void sendItemsInsertsAndUpdatesTheValues() throws Exception {
		// item 1 of main 1, customer 1, KommNr 1 is in the data file, item 2 is not
		ApplDatas.iActMainID = 1;
		ApplDatas.iActCustomerID = 1;
		ApplDatas.iActKommNrID = 1;
		// The hand-built document has two nodes marked changed: item 1 already has a value at the
		// stub and item 2 does not, so one send covers both the update and the insert.
		ApplDatas.docAct = FileRoutines.openDocumentW3CFromString("<root kind=\"-1\" idmain=\"1\" iditem=\"0\" itemlast=\"2\">"
				+ "<node kind=\"1\" idmain=\"1\" iditem=\"1\" value=\"\"/><node kind=\"1\" idmain=\"1\" iditem=\"2\" value=\"\"/></root>");
		Element elRoot = ApplDatas.docAct.getDocumentElement();
		Element[] elNodes = {(Element) elRoot.getChildNodes().item(0), (Element) elRoot.getChildNodes().item(1)};
		XMLData.setValue(elNodes[0], "435");
		XMLData.setValue(elNodes[1], "280");
		XMLData.setSelected(elNodes[1], true);
		for (Element elNode : elNodes) XMLData.setIsChanged(elNode, true);
		// createSaveDocument writes ApplDatas.strSave: a header line, then one line per changed
		// node, with the encoded value in field 2.
		assertTrue(XMLData.createSaveDocument(elRoot));
		String[] strLines = ApplDatas.strSave.split("\n");

		Listener lis = new Listener();
		DBSendItems task = new DBSendItems();
		task.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(task, lis).daResult.iResult);

		lis = new Listener();
		DBGetItems taskGet = new DBGetItems();
		taskGet.setEventDb(lis);
		assertEquals(DBConst.DATAREC, run(taskGet, lis).daResult.iResult);
		assertEquals(2, ApplDatas.daItems.length);
		for (int i = 0; i < 2; i++) {
			assertEquals(i + 1, ApplDatas.daItems[i].getIDItem());
			// the value as the client sent it
			assertEquals(GetSec.getSECBack(strLines[i + 1].split("&%&")[2], DBConst.strKey), ApplDatas.daItems[i].getValue());
		}
		assertFalse(ApplDatas.daItems[0].getSelected());
		assertTrue(ApplDatas.daItems[1].getSelected());
	}

	@Test
	public void errorPaths() throws Exception {
		// wrong password of the user
		ApplDatas.daLogIn.strActPWD = "wrong";
		Listener lis = new Listener();
		DBCheckLogin task = new DBCheckLogin();
		task.setEventDb(lis);
		assertEquals(DBConst.NOLOGIN, run(task, lis).daResult.iResult);

		// no server
		srvMusculus.stop(0);
		lis = new Listener();
		DBGetCustomer taskGet = new DBGetCustomer();
		taskGet.setEventDb(lis);
		assertEquals(DBConst.NOCONNECTION, run(taskGet, lis).daResult.iResult);
	}
}
