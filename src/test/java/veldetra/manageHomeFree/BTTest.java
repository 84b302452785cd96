/*
 * Drives the Bluetooth send and receive screens end to end, starting from MainActivity. On the
 * sending side, pairPhone, openSendScreen and send tick rows and catch the bytes the send screen
 * writes into a pipe. recieve then starts a second MainActivity on separate storage, connects a
 * device to BTWaitConnection's static listening socket and feeds those bytes in. Transfers, saves
 * and discovery report back through posted messages, so each check on their outcome goes through
 * waitFor or Screens.idle. A few tests call BTWaitConnection and BTSaveDatas directly to check how
 * the receive thread ends and how received lists take ids.
 */
package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import bt.BTResultData;
import bt.BTSaveDatas;
import bt.BTWaitConnection;

import data.ApplDatas;
import data.MainListData;
import data.XMLData;

import file.FileRoutines;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Bluetooth send and receive. Robolectric's Bluetooth shadows stand in for the radio: the test
 * switches the adapter on, pairs devices, sends the discovery broadcasts and carries the bytes
 * between the sender's socket and the socket the receiver accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class BTTest {

	/**
	 * Address of the paired phone; tapping it in the device list must store exactly this string
	 * under the "Adress" preference.
	 */
	private static final String strAdress = "00:11:22:33:44:55";

	/** The adapter on and one paired device "Phone". */
	private static BluetoothDevice pairPhone() {
		// Enabled so the list screen lists paired devices instead of asking for Bluetooth to be
		// switched on, as refreshFindsDevicesAfterBluetoothIsSwitchedOn shows for the off case.
		ShadowBluetoothAdapter shAdapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
		shAdapter.setEnabled(true);
		BluetoothDevice dev = device("Phone", strAdress);
		// A single bonded device puts "Phone" at row 0, the row openSendScreen taps.
		shAdapter.setBondedDevices(Collections.singleton(dev));
		return dev;
	}

	private static BluetoothDevice device(String strName, String strAd) {
		// getRemoteDevice builds the device from its address alone; the name is set only on the
		// shadow, and a null name gives the nameless case.
		BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(strAd);
		shadowOf(dev).setName(strName);
		return dev;
	}

	/** Background tasks and the receive thread report through the main looper. */
	private static void waitFor(BooleanSupplier bCond) throws InterruptedException {
		// Polls up to 400 times with 25 ms sleeps, about 10 seconds, idling the main looper after
		// each sleep so messages posted from other threads are handled before the condition is
		// checked again.
		for (int i = 0; i < 400 && !bCond.getAsBoolean(); i++) {
			Thread.sleep(25);
			Screens.idle();
		}
		// Checked once more after the loop, so a condition that never held fails here instead of
		// letting the test run on.
		assertTrue(bCond.getAsBoolean());
	}

	private static int row(List<MainListData> daList, String strHeader) {
		// Returns the first row with that header; a missing row fails the test with its name
		// instead of handing -1 to a tap.
		for (int i = 0; i < daList.size(); i++) if (daList.get(i).getHeader().equals(strHeader)) return i;
		throw new AssertionError("no row " + strHeader);
	}

	/** The paired phone chosen in the list of BTListAdapterActivity opens the send screen. */
	private static BTSendDatasActivity openSendScreen(MainActivity act) throws InterruptedException {
		BTListAdapterActivity actList = Screens.next(act, BTListAdapterActivity.class);
		// Row 0 is the paired phone from pairPhone.
		Screens.tap((ListView) actList.findViewById(R.id.listBTAdapter), 0);
		final BTSendDatasActivity actSend = Screens.next(actList, BTSendDatasActivity.class);
		final TextView lblConnectedTo = actSend.findViewById(R.id.lblConnectedTo);
		// The connection is made in the background, so the label is polled until it ends with the
		// device name; the latest toast must then show the same "connected to" text.
		waitFor(() -> lblConnectedTo.getText().toString().endsWith("Phone"));
		assertEquals(actSend.getString(R.string.strBTConnectedTo) + " Phone", ShadowToast.getTextOfLatestToast());
		return actSend;
	}

	/** The screen's help popup opens from the action bar and closes with its own button. */
	private static void help(Activity act) {
		Screens.bar(act, R.id.cmdHelp).performClick();
		PopupWindow mPopup = Screens.popup();
		assertTrue(mPopup.isShowing());
		mPopup.getContentView().findViewById(R.id.cmdClose).performClick();
		assertFalse(mPopup.isShowing());
	}

	private static void list(Document docNew, String strName, String strFolder) {
		XMLData.setName(docNew.getDocumentElement(), strName);
		FileRoutines.saveDocumentW3C(docNew, FileRoutines.fPath.getPath() + "/" + strFolder + "/data/" + XMLData.getIDMain(docNew.getDocumentElement()) + ".xml");
	}

	private static String name(File fXml) {
		return XMLData.getName(FileRoutines.openDocumentW3C(fXml).getDocumentElement());
	}

	/** Ticks the rows on the send screen and sends them: the bytes that the radio carried. */
	private static byte[] send(BTSendDatasActivity actSend, BluetoothDevice dev, String... strRows) throws Exception {
		// Rows are found by header in daList, so the order of strRows does not matter.
		ListView liView = actSend.findViewById(R.id.listBTSendDatas);
		for (String strRow : strRows) {
			Screens.tap(liView, row(actSend.daList, strRow));
		}
		// A socket for the same device and MY_UUID is given its output stream before OK is tapped,
		// so what the send screen writes lands in inAir.
		BluetoothSocket soSend = dev.createRfcommSocketToServiceRecord(BTResultData.MY_UUID);
		// A 64 KiB pipe: nothing reads it until the send has finished, and a PipedOutputStream
		// blocks once the buffer is full, so the whole transfer has to fit.
		PipedInputStream inAir = new PipedInputStream(1 << 16);
		((ShadowBluetoothSocket) Shadow.extract(soSend)).setOutputStream(new PipedOutputStream(inAir));
		Screens.bar(actSend, R.id.cmdOK).performClick();
		// The send runs off the main thread; its result shows as a dialog.
		waitFor(() -> Screens.dialog() != null && Screens.dialog().isShowing());
		assertEquals(actSend.getString(R.string.strBTAllDatasSended), shadowOf(Screens.dialog()).getMessage().toString());
		// Confirming the result dialog is what finishes the send screen.
		Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(actSend.isFinishing());
		// Everything written is already buffered, so available() sizes the array to the whole
		// transfer.
		byte[] bAir = new byte[inAir.available()];
		inAir.read(bAir);
		return bAir;
	}

	/**
	 * A second device, a new run on its own empty storage, receives the bytes on its receive
	 * screen: returned once "all data received" shows and each of the iCount saves is listed.
	 */
	private static BTRecieveDatasActivity recieve(BluetoothDevice dev, byte[] bAir, int iCount) throws Exception {
		// The sender's run left these cached init documents set; they are cleared so the second
		// MainActivity does not start from them.
		ApplDatas.docDataCollectionInit = null;
		ApplDatas.docToDoInit = null;
		ApplDatas.docShoppingInit = null;
		// Storage is reported as mounted so the new run can create its folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity actMain2 = Screens.main();
		assertEquals(0, new File(FileRoutines.fPath, "todo/data").list().length);
		BTRecieveDatasActivity actRec = Screens.open(actMain2, actMain2.findViewById(R.id.cmdStartBTRecieveData), BTRecieveDatasActivity.class);

		// BTWaitConnection keeps its listening socket in a static field; it is read by reflection
		// so a connection can be made on it.
		BluetoothServerSocket soServer = ReflectionHelpers.getStaticField(BTWaitConnection.class, "mmServerSocket");
		// deviceConnected hands the server socket a connection from dev and returns the receiver's
		// end of it.
		BluetoothSocket soRecieve = ((ShadowBluetoothServerSocket) Shadow.extract(soServer)).deviceConnected(dev);
		// Bytes written to the feeder become the input the receive thread reads.
		PipedOutputStream outAir = ((ShadowBluetoothSocket) Shadow.extract(soRecieve)).getInputStreamFeeder();
		outAir.write(bAir);
		outAir.flush();

		final TextView lblBTOutput = actRec.findViewById(R.id.lblBTOutput);
		// Done when the result dialog shows and the label holds one line more than the saves, for
		// example five lines for four lists.
		waitFor(() -> Screens.dialog() != null && Screens.dialog().isShowing() && lblBTOutput.getText().toString().split("\n").length == iCount + 1);
		assertEquals(actRec.getString(R.string.strBTRecieveAllDatas), shadowOf(Screens.dialog()).getMessage().toString());
		// the transfer's connection is closed
		waitFor(() -> !soRecieve.isConnected());
		return actRec;
	}

	@Test
	public void choosePairedDeviceAndDiscoverDevices() throws Exception {
		pairPhone();
		MainActivity act = Screens.main();
		BTListAdapterActivity actList = Screens.open(act, act.findViewById(R.id.cmdStartBTSendData), BTListAdapterActivity.class);

		// help closes its popup again, so the list is tapped with nothing in front of it.
		help(actList);
		ListView liView = actList.findViewById(R.id.listBTAdapter);
		assertEquals("Phone", ((MainListData) liView.getItemAtPosition(0)).getHeader());
		Screens.tap(liView, 0);
		// Tapping a device saves its address in the "SCmanageHomeFree" preferences before the send
		// screen is started.
		assertEquals(strAdress, actList.getSharedPreferences("SCmanageHomeFree", 0).getString("Adress", ""));
		assertEquals(BTSendDatasActivity.class.getName(), shadowOf(actList).getNextStartedActivity().getComponent().getClassName());

		// discovery: the search button starts it, the radio reports one device and the end
		BTSearchListAdapterActivity actSearch = Screens.open(actList, Screens.bar(actList, R.id.cmdEditPopUp), BTSearchListAdapterActivity.class);
		// Opening the search screen starts discovery by itself.
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		help(actSearch);
		// The two broadcasts stand in for the radio: one found device, then the end of discovery.
		actSearch.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("Tablet", "66:77:88:99:AA:BB")));
		actSearch.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// Idled so the receivers run before the list is read.
		Screens.idle();

		liView = actSearch.findViewById(R.id.listBTAdapter);
		// Only the found device is listed; the paired phone from the list screen is not repeated
		// here.
		assertEquals(1, liView.getCount());
		assertEquals("Tablet", ((MainListData) liView.getItemAtPosition(0)).getHeader());
		assertEquals("66:77:88:99:AA:BB", ((MainListData) liView.getItemAtPosition(0)).getMessage());
		// After the finished broadcast no dialog is left showing.
		assertFalse(Screens.dialog().isShowing());
	}

	@Test
	public void namelessDevicesAreListedByAddress() throws Exception {
		ShadowBluetoothAdapter shAdapter = shadowOf(BluetoothAdapter.getDefaultAdapter());
		shAdapter.setEnabled(true);
		// The paired device has an address but no name.
		shAdapter.setBondedDevices(Collections.singleton(device(null, strAdress)));
		MainActivity act = Screens.main();
		BTListAdapterActivity actList = Screens.open(act, act.findViewById(R.id.cmdStartBTSendData), BTListAdapterActivity.class);
		ListView liView = actList.findViewById(R.id.listBTAdapter);
		// Without a name the address stands as the row's header.
		assertEquals(strAdress, ((MainListData) liView.getItemAtPosition(0)).getHeader());
		((EditText) Screens.bar(actList, R.id.txtSearch)).setText("Phone");
		// The filter "Phone" matches nothing, so the list falls back to its single placeholder
		// row.
		assertEquals(actList.getString(R.string.strBTNoAdapter), ((MainListData) liView.getItemAtPosition(0)).getHeader());

		BTSearchListAdapterActivity actSearch = Screens.open(actList, Screens.bar(actList, R.id.cmdEditPopUp), BTSearchListAdapterActivity.class);
		actSearch.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device(null, "66:77:88:99:AA:BB")));
		actSearch.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		Screens.idle();
		// Found devices without a name are listed by address in the same way.
		assertEquals("66:77:88:99:AA:BB", ((MainListData) ((ListView) actSearch.findViewById(R.id.listBTAdapter)).getItemAtPosition(0)).getHeader());
	}

	/** The "no adapter" row, with and without Bluetooth, opens no send screen. */
	@Test
	public void placeholderRowOpensNothing() throws Exception {
		// Robolectric then reports no Bluetooth; this static setting is switched back to true
		// further down.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainActivity act = Screens.main();
		BTListAdapterActivity actList = Screens.open(act, act.findViewById(R.id.cmdStartBTSendData), BTListAdapterActivity.class);
		BTSearchListAdapterActivity actSearch = Screens.open(actList, Screens.bar(actList, R.id.cmdEditPopUp), BTSearchListAdapterActivity.class);
		// Empties the queue of started intents, so the assertNull sees only what the tap starts.
		shadowOf(actSearch).clearNextStartedActivities();
		Screens.tap((ListView) actSearch.findViewById(R.id.listBTAdapter), 0);
		// Without Bluetooth, row 0 is the placeholder, and tapping it starts nothing.
		assertNull(shadowOf(actSearch).getNextStartedActivity());

		// Bluetooth on, nothing paired and nothing found yet
		ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		actList = Screens.open(act, act.findViewById(R.id.cmdStartBTSendData), BTListAdapterActivity.class);
		shadowOf(actList).clearNextStartedActivities();
		Screens.tap((ListView) actList.findViewById(R.id.listBTAdapter), 0);
		// With nothing paired, the list screen's row 0 is the placeholder as well.
		assertNull(shadowOf(actList).getNextStartedActivity());
		actSearch = Screens.open(actList, Screens.bar(actList, R.id.cmdEditPopUp), BTSearchListAdapterActivity.class);
		shadowOf(actSearch).clearNextStartedActivities();
		Screens.tap((ListView) actSearch.findViewById(R.id.listBTAdapter), 0);
		assertNull(shadowOf(actSearch).getNextStartedActivity());
		// Tapping the placeholder also leaves the search screen open.
		assertFalse(actSearch.isFinishing());
	}

	@Test
	public void refreshFindsDevicesAfterBluetoothIsSwitchedOn() throws Exception {
		// Off at start, so opening the list screen first starts the request to switch Bluetooth
		// on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		MainActivity act = Screens.main();
		BTListAdapterActivity actList = Screens.open(act, act.findViewById(R.id.cmdStartBTSendData), BTListAdapterActivity.class);
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(actList).getNextStartedActivity().getAction());
		BTSearchListAdapterActivity actSearch = Screens.open(actList, Screens.bar(actList, R.id.cmdEditPopUp), BTSearchListAdapterActivity.class);

		// Switched on after the screens are open; the search screen's button then starts discovery
		// again, and the broadcasts that follow fill its list.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Screens.bar(actSearch, R.id.cmdEditPopUp).performClick();
		actSearch.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device("Tablet", "66:77:88:99:AA:BB")));
		actSearch.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		Screens.idle();
		assertEquals("Tablet", ((MainListData) ((ListView) actSearch.findViewById(R.id.listBTAdapter)).getItemAtPosition(0)).getHeader());
		assertFalse(Screens.dialog().isShowing());
	}

	/** A send that fails says so; the screen's end closes its connection. */
	@Test
	public void failedSendSaysNotConnectedAndClosesTheSocket() throws Exception {
		BluetoothDevice devPhone = pairPhone();
		MainActivity act = Screens.main();
		act.findViewById(R.id.cmdStartBTSendData).performClick();
		BTSendDatasActivity actSend = openSendScreen(act);
		// Obtained for the same device and MY_UUID as in send, so the send screen writes to this
		// socket.
		BluetoothSocket soSend = devPhone.createRfcommSocketToServiceRecord(BTResultData.MY_UUID);
		// the link is gone: writing fails
		((ShadowBluetoothSocket) Shadow.extract(soSend)).setOutputStream(new PipedOutputStream());
		Screens.bar(actSend, R.id.cmdOK).performClick();
		waitFor(() -> Screens.dialog() != null && Screens.dialog().isShowing());
		// The failed write is reported with the "not connected" text instead of the "all data
		// sent" text.
		assertEquals(actSend.getString(R.string.strBTNotConnected), shadowOf(Screens.dialog()).getMessage().toString());
		Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(actSend.isFinishing());
		// Runs the screen's onDestroy directly; the socket must be closed afterwards.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(actSend);
		assertFalse(soSend.isConnected());
	}

	/** The sender hangs up mid-transfer: the receive thread ends and closes the connection. */
	@Test
	public void receiveEndsWhenTheSenderHangsUp() throws Exception {
		BluetoothDevice devPhone = pairPhone();
		MainActivity act = Screens.main();
		BTRecieveDatasActivity actRec = Screens.open(act, act.findViewById(R.id.cmdStartBTRecieveData), BTRecieveDatasActivity.class);
		// The activity's receive thread, read from its field so it can be joined.
		BTWaitConnection mWait = ReflectionHelpers.getField(actRec, "mBTWaitConnection");
		BluetoothServerSocket soServer = ReflectionHelpers.getStaticField(BTWaitConnection.class, "mmServerSocket");
		BluetoothSocket soRecieve = ((ShadowBluetoothServerSocket) Shadow.extract(soServer)).deviceConnected(devPhone);
		((ShadowBluetoothSocket) Shadow.extract(soRecieve)).getInputStreamFeeder().close();
		// Closing the feeder ends the stream the thread reads; the thread must finish within 5
		// seconds and leave the socket closed.
		mWait.join(5000);
		assertFalse(mWait.isAlive());
		assertFalse(soRecieve.isConnected());
	}

	/** The listening socket could not be opened: the wait ends at once, and cancel() too. */
	@Test
	public void waitWithoutListeningSocketEnds() {
		// Built directly, without a screen, with a handler on the main looper.
		BTWaitConnection mWait = new BTWaitConnection(BluetoothAdapter.getDefaultAdapter(), new Handler(Looper.getMainLooper()));
		// as the constructor leaves it when listenUsingRfcommWithServiceRecord throws
		ReflectionHelpers.setStaticField(BTWaitConnection.class, "mmServerSocket", null);
		// run() is called on the test thread and must return at once when there is no listening
		// socket.
		mWait.run();
		// cancel() with no socket must return as well, and the receiving flag stays false.
		mWait.cancel();
		assertFalse(mWait.bBTRecieving);
	}

	@Test
	public void sendTickedListsAndStoresToAnEmptyDevice() throws Exception {
		BluetoothDevice devPhone = pairPhone();
		MainActivity act = Screens.main();
		// The sender's storage root, kept to compare with the receiver's.
		File fSend = FileRoutines.fPath;
		act.findViewById(R.id.cmdStartBTSendData).performClick();

		// the sender's lists: "Attic" takes ToDo id 1, so "Garden" goes out with id 2
		FileRoutines.loadInitDataCollection();
		FileRoutines.loadInitToDo();
		FileRoutines.loadInitShopping();
		// list() names each new document and saves it under its kind's data folder, using the
		// document's own id as the file name.
		list(XMLData.createNewDataCollectionDocument(), "Cellar", "datacollection");
		list(XMLData.createNewToDoDocument(), "Attic", "todo");
		list(XMLData.createNewToDoDocument(), "Garden", "todo");
		list(XMLData.createNewShoppingDocument(), "Weekend", "shopping");
		Document docShops = XMLData.createNewShoppsDocument();
		// The store is a "value" element with kind 1 and a name, appended to the stores document
		// and saved as shopping/stores.xml.
		Element elStore = docShops.createElement("value");
		XMLData.setKind(elStore, 1);
		XMLData.setName(elStore, "Market");
		docShops.getDocumentElement().appendChild(elStore);
		FileRoutines.saveDocumentW3C(docShops, fSend.getPath() + "/shopping/stores.xml");

		BTSendDatasActivity actSend = openSendScreen(act);
		help(actSend);
		// Attic is left unticked; the stores row is found by its localized title.
		byte[] bAir = send(actSend, devPhone, "Cellar", "Garden", "Weekend", actSend.getString(R.string.strTitleStores));
		// Four saves: three lists and the stores.
		BTRecieveDatasActivity actRec = recieve(devPhone, bAir, 4);
		File fRecieve = FileRoutines.fPath;
		// A different storage root shows the second run acts as a separate device.
		assertNotEquals(fSend, fRecieve);
		help(actRec);
		assertTrue(((TextView) actRec.findViewById(R.id.lblConnectedTo)).getText().toString().endsWith("Phone"));

		assertEquals("Cellar", name(new File(fRecieve, "datacollection/data/1.xml")));
		// Garden arrives as id 1 on the empty receiver, though it had id 2 on the sender.
		assertEquals("Garden", name(new File(fRecieve, "todo/data/1.xml")));
		assertEquals(1, new File(fRecieve, "todo/data").list().length);
		assertEquals("Weekend", name(new File(fRecieve, "shopping/data/1.xml")));
		Element elStores = FileRoutines.openDocumentW3C(new File(fRecieve, "shopping/stores.xml")).getDocumentElement();
		assertEquals("Market", XMLData.getName((Element) elStores.getElementsByTagName("value").item(0)));

		// Confirming the receive dialog finishes the receive screen.
		Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(actRec.isFinishing());
	}

	@Test
	public void receiveKeepsEveryListOfOneTransfer() throws Exception {
		BluetoothDevice devPhone = pairPhone();
		MainActivity act = Screens.main();
		act.findViewById(R.id.cmdStartBTSendData).performClick();
		FileRoutines.loadInitDataCollection();
		// Four data collection lists go out in one transfer.
		String[] strNames = {"Attic", "Cellar", "Garage", "Shed"};
		for (String strName : strNames) list(XMLData.createNewDataCollectionDocument(), strName, "datacollection");

		recieve(devPhone, send(openSendScreen(act), devPhone, strNames), 4);
		File fData = new File(FileRoutines.fPath, "datacollection/data");
		// Files may still be written after the dialog shows, so the count is polled.
		waitFor(() -> fData.list().length == 4);
		List<String> strGot = new ArrayList<>();
		// Ids 1 to 4 are compared as a sorted set of names; which name takes which id is left
		// open.
		for (int i = 1; i <= 4; i++) strGot.add(name(new File(fData, i + ".xml")));
		Collections.sort(strGot);
		assertEquals(List.of(strNames), strGot);
		// The receiver's id counter in init.xml ends at 4, one per received list.
		assertEquals(4, XMLData.getIDMain(FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "datacollection/init.xml")).getDocumentElement()));
	}

	@Test
	public void receivedListOverwritesSameNameElseTakesNextId() throws Exception {
		// No Bluetooth here: BTSaveDatas is run directly on the test thread.
		MainActivity act = Screens.main();
		act.findViewById(R.id.cmdStartBTRecieveData).performClick();
		FileRoutines.loadInitDataCollection();
		// Cellar gets id 1 and Attic id 2.
		list(XMLData.createNewDataCollectionDocument(), "Cellar", "datacollection");
		list(XMLData.createNewDataCollectionDocument(), "Attic", "datacollection");

		final List<String> strMsgs = new ArrayList<>();
		Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Records each posted message as its what code and the first arg1 bytes of its
				// payload read as text.
				strMsgs.add(msg.what + " " + new String((byte[]) msg.obj, 0, msg.arg1));
			}
		};

		// same name, sent from a device where it had id 9: replaces data/1.xml
		File fData = new File(FileRoutines.fPath, "datacollection/data");
		// The saved Cellar list is reused as incoming data.
		Document docIn = FileRoutines.openDocumentW3C(new File(fData, "1.xml"));
		XMLData.setDescription(docIn.getDocumentElement(), "new");
		// The foreign id 9 is not kept: a list whose name is known replaces that file and keeps
		// its local id 1.
		XMLData.setNewIDMain(docIn.getDocumentElement(), 9);
		new BTSaveDatas(mHandler, BTWaitConnection.MESSAGE_READ_DATACOLLECTION, FileRoutines.saveDocumentW3CToString(docIn)).run();
		// a new name: the next id after the counter
		XMLData.setName(docIn.getDocumentElement(), "Shed");
		new BTSaveDatas(mHandler, BTWaitConnection.MESSAGE_READ_DATACOLLECTION, FileRoutines.saveDocumentW3CToString(docIn)).run();
		// Delivers the posted messages to mHandler.
		Screens.idle();

		Element elCellar = FileRoutines.openDocumentW3C(new File(fData, "1.xml")).getDocumentElement();
		assertEquals("Cellar", XMLData.getName(elCellar));
		assertEquals("new", XMLData.getDescription(elCellar));
		assertEquals(1, XMLData.getIDMain(elCellar));
		assertEquals("Attic", name(new File(fData, "2.xml")));
		Element elShed = FileRoutines.openDocumentW3C(new File(fData, "3.xml")).getDocumentElement();
		assertEquals("Shed", XMLData.getName(elShed));
		assertEquals(3, XMLData.getIDMain(elShed));
		assertEquals(3, fData.list().length);
		assertEquals(3, XMLData.getIDMain(FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "datacollection/init.xml")).getDocumentElement()));
		// One message per save, each carrying the list's name.
		assertEquals("[20 Cellar, 20 Shed]", strMsgs.toString());
	}

	@Test
	public void headerRowTicksItsChildren() throws Exception {
		pairPhone();
		MainActivity act = Screens.main();
		act.findViewById(R.id.cmdStartBTSendData).performClick();
		FileRoutines.loadInitToDo();
		list(XMLData.createNewToDoDocument(), "Attic", "todo");
		list(XMLData.createNewToDoDocument(), "Garden", "todo");

		BTSendDatasActivity actSend = openSendScreen(act);
		ListView liView = actSend.findViewById(R.id.listBTSendDatas);
		MainListData daHead = actSend.daList.get(row(actSend.daList, actSend.getString(R.string.strTitleToDoList)));
		MainListData daAttic = actSend.daList.get(row(actSend.daList, "Attic"));
		MainListData daGarden = actSend.daList.get(row(actSend.daList, "Garden"));

		// Tapping a head ticks each of its children.
		Screens.tap(liView, actSend.daList.indexOf(daHead));
		assertTrue(daAttic.getIsSelected() && daGarden.getIsSelected());
		assertEquals(R.drawable.checkbox_select, daGarden.getImageResource());
		// Heads of other kinds stay unticked.
		assertFalse(actSend.daList.get(row(actSend.daList, actSend.getString(R.string.strTitleDataCollection))).getIsSelected());

		// one child cleared: the head is half ticked and still sends the other
		Screens.tap(liView, actSend.daList.indexOf(daAttic));
		assertTrue(daHead.getIsSelected());
		// A half-ticked head still counts as selected and shows the mid image.
		assertEquals(R.drawable.checkbox_mid_select, daHead.getImageResource());

		// Tapping a half-ticked head clears it and every child.
		Screens.tap(liView, actSend.daList.indexOf(daHead));
		assertFalse(daHead.getIsSelected() || daAttic.getIsSelected() || daGarden.getIsSelected());
	}
}
