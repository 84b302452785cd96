/*
 * Checks XMLData after Screens.main() in three ways. fillXMLWithData must copy an ItemDatas into
 * the node with the same item ID in the current document. createSaveDocument must write
 * ApplDatas.strSave as a header line plus one "&%&" line per changed node. The UserData copy
 * constructor must keep the right bits.
 */
package data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import db.DBConst;
import file.FileRoutines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import veldetra.manageHomeFree.Screens;
import veldetra.string.sf.GetSec;

/**
 * Business saves: the document of a main item is filled with the server's items, and the
 * changed items become the "&%&" lines that DBSendItems sends.
 */
@RunWith(RobolectricTestRunner.class)
public class BizXMLDataTest {

	@Test
	public void fillXMLWithDataSetsTheItemsIntoTheDocumentOfTheMainItem() {
		Screens.main();
		// the XML documents of two main items, as DBGetXMLItems reads them
		ApplDatas.docItems = new Document[] {FileRoutines.openDocumentW3CFromString("<root><node/></root>"), FileRoutines.openDocumentW3CFromString("<root><node/><node/></root>")};
		// The roots are tagged with main IDs 4 and 5, and getActDocument is later asked for main
		// 5, which is the document at index 1.
		XMLData.setMainItem(4, ApplDatas.docItems[0].getDocumentElement());
		XMLData.setMainItem(5, ApplDatas.docItems[1].getDocumentElement());
		Element elFirst = (Element) ApplDatas.docItems[1].getElementsByTagName("node").item(0);
		Element elItem = (Element) ApplDatas.docItems[1].getElementsByTagName("node").item(1);
		XMLData.setIDItem(elFirst, 1);
		XMLData.setIDItem(elItem, 2);

		// the items as DBGetItems reads them
		ItemDatas daItem = new ItemDatas();
		daItem.setIDItem(2);
		daItem.setValue("Blue tank");
		daItem.setSelected(true);
		daItem.setFTPPath("/pics/2.jpg");
		daItem.setKommNr("K-100");
		ApplDatas.daItems = new ItemDatas[] {daItem};

		// getActDocument returns index 1 here, so docAct is the two-node document that holds item
		// IDs 1 and 2.
		ApplDatas.docAct = ApplDatas.docItems[XMLData.getActDocument(ApplDatas.docItems, 5)];
		assertTrue(XMLData.fillXMLWithData());

		// The filled node also receives the document's main ID, 5, along with the item's value,
		// selection, FTP path and KommNr.
		assertEquals(5, XMLData.getIDMain(elItem));
		assertEquals("Blue tank", XMLData.getValue(elItem));
		assertTrue(XMLData.getSelected(elItem));
		assertEquals("/pics/2.jpg", XMLData.getFTPPath(elItem));
		assertEquals("K-100", XMLData.getKommNr(elItem));
		// Item 1 has no ItemDatas, so its node keeps an empty value and stays unselected.
		assertEquals("", XMLData.getValue(elFirst));
		assertFalse(XMLData.getSelected(elFirst));
	}

	@Test
	public void createSaveDocumentWritesTheLinesTheServerReads() {
		Screens.main();
		ApplDatas.bBusiness = true;
		ApplDatas.bHome = false;
		ApplDatas.daLogIn = new LoginDatas();
		// The login is stored encoded, but the header checked below holds the plain texts, so
		// createSaveDocument decodes them before writing.
		ApplDatas.daLogIn.strHost = GetSec.getSEC("srv", DBConst.strKey);
		ApplDatas.daLogIn.strDB = GetSec.getSEC("musculus", DBConst.strKey);
		ApplDatas.daLogIn.strUser = GetSec.getSEC("anna", DBConst.strKey);
		ApplDatas.daLogIn.strPwd = GetSec.getSEC("secret", DBConst.strKey);
		ApplDatas.daLogIn.strActUserFullName = "Anna Berg";
		ApplDatas.iActMainID = 5;
		ApplDatas.iActCustomerID = 7;
		ApplDatas.iActKommNrID = 3;
		Document docAct = FileRoutines.openDocumentW3CFromString("<root><node/><node/></root>");
		XMLData.setMainItem(5, docAct.getDocumentElement());
		Element elItem = (Element) docAct.getElementsByTagName("node").item(1);
		XMLData.setIDItem(elItem, 2);
		XMLData.setValue(elItem, "Blue tank");
		XMLData.setSelected(elItem, true);
		XMLData.setKommNr(elItem, "K-100");
		XMLData.setIsChanged(elItem, true);

		assertTrue(XMLData.createSaveDocument(docAct.getDocumentElement()));

		// the header line and one line for the one changed item
		String[] strLines = ApplDatas.strSave.split("\n");
		assertEquals(2, strLines.length);
		// The header order is host, database, user, password, main ID, customer ID and KommNr ID,
		// joined by "&%&".
		assertArrayEquals(new String[] {"srv", "musculus", "anna", "secret", "5", "7", "3"}, strLines[0].split("&%&"));
		String[] strItem = strLines[1].split("&%&");
		// An item line has 11 fields: item ID, main ID, encoded value, "false", the selected flag,
		// the encoded full name, a time, the encoded creator, the creation time, an empty field
		// and the KommNr.
		assertEquals(11, strItem.length);
		assertEquals("2", strItem[0]);
		assertEquals("5", strItem[1]);
		// the value as DBGetItems reads it back from the server
		assertEquals("Blue tank", GetSec.getSECBack(strItem[2], DBConst.strKey));
		assertEquals("false", strItem[3]);
		assertEquals("true", strItem[4]);
		assertEquals("Anna Berg", GetSec.getSECBack(strItem[5], DBConst.strKey));
		// The time parts have no fixed width, as in "2024-5-6 7:08:09"; a new item's creation time
		// equals this time, as field 8 shows.
		assertTrue(strItem[6].matches("\\d+-\\d+-\\d+ \\d+:\\d+:\\d+"));
		assertEquals("Anna Berg", GetSec.getSECBack(strItem[7], DBConst.strKey));
		assertEquals(strItem[6], strItem[8]);
		assertEquals("", strItem[9]);
		assertEquals("K-100", strItem[10]);
	}

	@Test
	public void createSaveDocumentSendsARecordedCreatorBeforeItsTime() {
		Screens.main();
		ApplDatas.bBusiness = true;
		ApplDatas.bHome = false;
		ApplDatas.daLogIn = new LoginDatas();
		ApplDatas.daLogIn.strActUserFullName = "Anna Berg";
		// This node already records a creator and a creation time, and these go into fields 7 and
		// 8 in place of the acting user and the current time.
		Document docAct = FileRoutines.openDocumentW3CFromString("<root><node Created=\"2024-5-6 7:08:09\" CreatedFrom=\"Ben Roth\"/></root>");
		XMLData.setIsChanged((Element) docAct.getElementsByTagName("node").item(0), true);

		assertTrue(XMLData.createSaveDocument(docAct.getDocumentElement()));
		// the order of a new item's line: creator, then creation time
		String[] strItem = ApplDatas.strSave.split("\n")[1].split("&%&");
		assertEquals("Ben Roth", strItem[7]);
		assertEquals("2024-5-6 7:08:09", strItem[8]);
	}

	@Test
	public void aCopiedUserKeepsTheRights() {
		UserData daUser = new UserData();
		// The rights value is 0x0012, built from two bits; the copy must report ALLOWEDUSER and
		// EDITWORK as set and BLOCKED as unset.
		daUser.setRights(0x0002 | 0x0010);
		UserData daCopy = new UserData(daUser);
		assertTrue(daCopy.getUserRight(daCopy.ALLOWEDUSER));
		assertTrue(daCopy.getUserRight(daCopy.EDITWORK));
		assertFalse(daCopy.getUserRight(daCopy.BLOCKED));
	}
}
