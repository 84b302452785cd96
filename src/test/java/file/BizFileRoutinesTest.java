/*
 * Round-trips the business edition's login file and saved project files through FileRoutines, with
 * Robolectric supplying the Android context. The first test writes init.xml from a LoginDatas
 * whose user and password are encoded with GetSec under DBConst.strKey, clears the static login
 * state, and checks that loadInit restores the key, the encoded credentials and the active-user
 * fields. The second builds a state of one customer, one KommNr and one main item in ApplDatas,
 * marks the second node of a small document as a changed item, saves the document, finds the file
 * by its name suffix and loads it back. It then builds a save document from that root, saves it
 * and loads it again. Both tests pass data through static fields of ApplDatas and DBConst, so each
 * field must be set before the FileRoutines call that reads it.
 */
package file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import data.ApplDatas;
import data.CustomerDatas;
import data.ItemDatas;
import data.KommNrData;
import data.LoginDatas;
import data.MainListData;
import data.XMLData;

import db.DBConst;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import veldetra.manageHomeFree.MainActivity;
import veldetra.manageHomeFree.Screens;
import veldetra.string.sf.GetSec;

/**
 * Business login file and business saves and loads.
 */
@RunWith(RobolectricTestRunner.class)
public class BizFileRoutinesTest {

	@Test
	public void createInitThenLoadInitGivesTheLoginBack() {
		// The activity provides the private "business" directory that becomes the application path
		// for createInit and loadInit.
		MainActivity act = Screens.main();
		// The key is kept here because it is blanked below, and the asserts then compare what
		// loadInit restores against it.
		String strKey = DBConst.strKey;
		ApplDatas.strApplPath = act.getDir("business", Context.MODE_PRIVATE).getPath();
		ApplDatas.daLogIn = new LoginDatas();
		// User and password go into the file encoded with the key; the asserts decode the restored
		// DBConst values with getSECBack and the same key to get "anna" and "secret" back.
		ApplDatas.daLogIn.strUser = GetSec.getSEC("anna", strKey);
		ApplDatas.daLogIn.strPwd = GetSec.getSEC("secret", strKey);
		ApplDatas.daLogIn.strActUser = "aberg";
		ApplDatas.daLogIn.strActPWD = "pw1";
		ApplDatas.daLogIn.strActUserFullName = "Anna Berg";
		assertTrue(FileRoutines.createInit());
		assertTrue(new File(ApplDatas.strApplPath, "init.xml").isFile());

		// a new start knows nothing but the path
		ApplDatas.daLogIn = null;
		// Blanking these fields means the later asserts can only pass if loadInit set them from
		// the file, not from values left over from the save.
		DBConst.strKey = "";
		DBConst.strUser = "";
		DBConst.strPwd = "";
		assertTrue(FileRoutines.loadInit());

		assertEquals(strKey, DBConst.strKey);
		assertEquals("anna", GetSec.getSECBack(DBConst.strUser, strKey));
		assertEquals("secret", GetSec.getSECBack(DBConst.strPwd, strKey));
		// The active-user fields were set unencoded, so they are compared as plain text.
		assertEquals("aberg", ApplDatas.daLogIn.strActUser);
		assertEquals("pw1", ApplDatas.daLogIn.strActPWD);
		assertEquals("Anna Berg", ApplDatas.daLogIn.strActUserFullName);
	}

	@Test
	public void savedDocumentsLoadBackThroughLoadSavedHomeFile() {
		Screens.main();
		ApplDatas.bBusiness = true;
		ApplDatas.bHome = false;
		ApplDatas.daLogIn = new LoginDatas();
		ApplDatas.daLogIn.strActUserFullName = "Anna Berg";
		// Customer ID 7, main item ID 5 and KommNr ID 3 match the act IDs set below, and they form
		// the "_7_5_3.xml" ending of the saved file name.
		ApplDatas.daCust = new CustomerDatas[] {new CustomerDatas(7, "Muster GmbH", "", "", "", "", "", "", "")};
		KommNrData daKommNr = new KommNrData("K-100", "Hall", "", "");
		daKommNr.setID(3);
		ApplDatas.daKommNr = new KommNrData[] {daKommNr};
		ApplDatas.daMainItems = new MainListData[] {new MainListData("Heating", "Boiler check", 5)};
		ApplDatas.iActCustomerID = 7;
		ApplDatas.iActMainID = 5;
		ApplDatas.iActKommNrID = 3;
		// The document has two node elements; the second one, at index 1, becomes item 2 below.
		ApplDatas.docAct = FileRoutines.openDocumentW3CFromString("<root><node/><node/></root>");
		// Main item 5 is set on the root, so each item loaded from this document reports IDMain 5.
		XMLData.setMainItem(5, ApplDatas.docAct.getDocumentElement());
		Element elItem = (Element) ApplDatas.docAct.getElementsByTagName("node").item(1);
		XMLData.setIDItem(elItem, 2);
		XMLData.setValue(elItem, "Blue tank");
		XMLData.setSelected(elItem, true);
		XMLData.setKommNr(elItem, "K-100");
		// The changed flag is what decides whether createSaveDocument takes this node.
		XMLData.setIsChanged(elItem, true);

		// the whole document with its Info, named by date, customer, main item and KommNr
		assertTrue(FileRoutines.saveActDocument(false, null));
		// The start of the file name is not fixed, so the file is found by its ID suffix; if
		// nothing matches, strFile stays null and assertNotNull fails.
		String strFile = null;
		for (File fSaved : FileRoutines.fPath.listFiles()) {
			if (fSaved.getName().endsWith("_7_5_3.xml")) strFile = fSaved.getName();
		}
		assertNotNull(strFile);
		Element elInfo = (Element) FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, strFile)).getElementsByTagName("Info").item(0);
		// The Info element holds names looked up from the IDs: customer 7 gives its name, KommNr 3
		// gives "K-100" and main item 5 gives "Heating".
		assertEquals("Muster GmbH", elInfo.getAttribute("strCustomer"));
		assertEquals("K-100", elInfo.getAttribute("strKommNr"));
		assertEquals("Heating", elInfo.getAttribute("strMainItem"));
		assertTrue(FileRoutines.loadSavedHomeFile(strFile));
		// Both nodes load back as items, so the marked node is the second entry, at index 1.
		assertEquals(2, ApplDatas.daItems.length);
		ItemDatas daItem = ApplDatas.daItems[1];
		assertEquals(5, daItem.getIDMain());
		assertEquals(2, daItem.getIDItem());
		assertTrue(daItem.getSelected());
		assertEquals("K-100", daItem.getKommNr());

		// the save document holds the changed item with its value encoded
		assertTrue(XMLData.createSaveDocument(ApplDatas.docAct.getDocumentElement()));
		assertTrue(FileRoutines.saveSavedDocument("saved.xml"));
		assertTrue(FileRoutines.loadSavedHomeFile("saved.xml"));
		assertEquals(1, ApplDatas.daItems.length);
		assertEquals(2, ApplDatas.daItems[0].getIDItem());
		// The value was encoded in the save document, and it comes back as "Blue tank", so
		// loadSavedHomeFile decodes it.
		assertEquals("Blue tank", ApplDatas.daItems[0].getValue());
	}
}
