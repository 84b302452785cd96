/*
 * Exercises the data collection screens through taps on real views, starting each path from
 * MainActivity's button, then checks both what the screens show and what was written under
 * FileRoutines.fPath. Each list is saved as datacollection/data/<id>.xml, with names and values
 * read back through GetSec.getSECBack under either DBConst.strKeyRoot or a key made by GetSF.getSF
 * from the typed key. Screens replace themselves after most actions, so helpers fetch the resumed
 * instance again with current(). Menus and dialogs are driven by row position, so the numbers
 * passed to menu() are tied to the order of the menus' rows.
 */
package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import data.ApplDatas;
import data.ItemDatas;
import data.MainListData;
import data.Options;
import data.XMLData;

import dialogs.DialogSensibleDatas;

import file.FileRoutines;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import db.DBConst;
import veldetra.string.sf.GetSF;
import veldetra.string.sf.GetSec;

/**
 * Data collection, driven from MainActivity's button through the real screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionTest {

	@Before
	public void setUp() {
		// statics outlive a test: start each one from the app's defaults
		Options.bDataCollectionSort = false;
		Options.bDataCollectionListVisible = true;
		Options.bDataCollectionListVisibleOnStart = true;
		Options.bDataCollectionShowSubDatas = true;
		DataCollectionViewActivity.bChanged = false;
	}

	@Test
	public void listsSearchAndOpen() {
		// House is added before Car, yet the rows come out in alphabetical order.
		DataCollectionSelectListActivity sel = addList(addList(lists(), "House", false), "Car", false);
		help(sel);
		assertEquals("Car;House;", rows(sel.findViewById(R.id.listMainItems)));

		((EditText) Screens.bar(sel, R.id.txtSearch)).setText("hou");
		// The search ignores case: "hou" keeps House.
		assertEquals("House;", rows(sel.findViewById(R.id.listMainItems)));

		DataCollectionViewActivity view = open(sel, "House");
		// The path label starts with the list's name.
		assertEquals("House", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
	}

	@Test
	public void newListAndSensibleList() {
		DataCollectionSelectListActivity sel = addList(lists(), "Car", false);
		// Opens the new-list screen only to check its help popup.
		help(Screens.open(sel, Screens.bar(sel, R.id.cmdEditPopUp), DataCollectionNewActivity.class));
		// A sensible list needs one extra confirmation, which addList gives with yes().
		sel = addList(sel, "Bank", true);
		assertEquals("Bank;Car;", rows(sel.findViewById(R.id.listMainItems)));
		// Ids follow the order of creation, Car 1 and Bank 2; a plain list's name reads back with
		// the app's own key.
		assertEquals("Car", name(file(1), DBConst.strKeyRoot));
		assertEquals("false", file(1).getAttribute("IsSensible"));
		assertEquals("true", file(2).getAttribute("IsSensible"));

		// a sensible list without entries asks its key twice
		tapRow(sel, "Bank");
		// Both entries must match for the key to be taken.
		key("k1", "k1");
		DataCollectionViewActivity view = Screens.next(sel, DataCollectionViewActivity.class);
		save(addField(view, 0, "PIN", "1234"));
		// The field reads back only with the key derived from k1.
		assertEquals("PIN=1234;", fields(file(2), GetSF.getSF("k1")));
	}

	@Test
	public void editEncryptAndDeleteList() {
		DataCollectionSelectListActivity sel = addList(lists(), "Car", false);
		save(addField(open(sel, "Car"), 0, "Color", "red"));

		// A long tap opens the list's edit screen.
		DataCollectionEditListActivity edit = edit(sel, "Car");
		help(edit);
		((EditText) edit.findViewById(R.id.txtName)).setText("Auto");
		// OK replaces the select screen, so it is fetched again with current().
		Screens.bar(edit, R.id.cmdOK).performClick();
		Screens.idle();
		sel = current(DataCollectionSelectListActivity.class);
		assertEquals("Auto;", rows(sel.findViewById(R.id.listMainItems)));

		// Encrypting asks for confirmation, then for a new key twice.
		edit(sel, "Auto").findViewById(R.id.cmdEncryptDatas).performClick();
		yes();
		key("k", "k");
		assertEquals("true", file(1).getAttribute("IsSensible"));
		assertEquals("Color=red;", fields(file(1), GetSF.getSF("k")));

		// Changing the key asks for the old key once, then the new one twice.
		edit(current(DataCollectionSelectListActivity.class), "Auto").findViewById(R.id.cmdChangeEncrypt).performClick();
		yes();
		key("k");
		key("n", "n");
		assertEquals("Color=red;", fields(file(1), GetSF.getSF("n")));

		// Unencrypting needs the current key once; afterwards names and values read back with the
		// app's key.
		edit(current(DataCollectionSelectListActivity.class), "Auto").findViewById(R.id.cmdUnencryptDatas).performClick();
		yes();
		key("n");
		assertEquals("false", file(1).getAttribute("IsSensible"));
		assertEquals("Color=red;", fields(file(1), DBConst.strKeyRoot));

		// Delete on the edit screen's bar, once confirmed, removes the file and the row.
		Screens.bar(edit(current(DataCollectionSelectListActivity.class), "Auto"), R.id.cmdDelete).performClick();
		yes();
		assertFalse(new File(FileRoutines.fPath, "datacollection/data/1.xml").exists());
		assertEquals("", rows(current(DataCollectionSelectListActivity.class).findViewById(R.id.listMainItems)));
	}

	@Test
	public void viewNavigateSearchCopyPasteDeleteSave() {
		DataCollectionViewActivity view = open(addList(lists(), "Car", false), "Car");
		view = addField(addField(view, 0, "Color", "red"), 1, "Seats", "5");
		help(view);
		ListView list = view.findViewById(R.id.ListItems);
		assertEquals("Color;Seats;", rows(list));
		// One card: the list's path, then each field as name=value.
		assertEquals("Car:Color=red;Seats=5;", cards(view));

		// search filters the value cards
		EditText txtSearch = (EditText) Screens.bar(view, R.id.txtSearch);
		// A term that matches no value leaves no card.
		txtSearch.setText("blue");
		assertEquals("", cards(view));
		// Cleared so the later rows are unfiltered.
		txtSearch.setText("");

		// navigator hide and show
		view.findViewById(R.id.cmdNavigatorHide).performClick();
		// The navigator list is hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, list.getVisibility());
		view.findViewById(R.id.cmdNavigatorHide).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());

		// into a node and back, copy it there, paste it at the root with and without its value
		Screens.tap(list, 0);
		assertEquals("Car->Color", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
		// Inside a node the only row is "..", back to its parent.
		assertEquals("..;", rows(list));
		menu(view, 4);
		Screens.tap(list, 0);
		assertEquals("Car", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
		// Entry 5 pastes the copy; its rows 0 and 1 paste it in two ways, and the saved fields
		// show one copy keeping red and one with an empty value.
		menu(view, 5);
		menu(0);
		menu(view, 5);
		menu(1);
		// Both pasted copies go after the existing rows.
		assertEquals("Color;Seats;Color;Color;", rows(list));

		// delete a node
		Screens.tap(list, 1);
		// Row 1, Seats, is selected; entry 3 deletes it once confirmed.
		menu(view, 3);
		yes();
		assertEquals("Color;Color;Color;", rows(list));

		save(view);
		assertEquals("Color=red;Color=;Color=red;", fields(file(1), DBConst.strKeyRoot));
	}

	@Test
	public void addTextNumberAndDateField() {
		DataCollectionViewActivity view = open(addList(lists(), "Car", false), "Car");
		view = addField(addField(view, 0, "Color", "red"), 1, "Seats", "5");

		Screens.bar(view, R.id.cmdEditPopUp).performClick();
		menu(0);
		// Row 0 of the add menu, then row 2, adds a date field, the one kind addField does not
		// handle.
		menu(2);
		DataCollectionNewFieldActivity field = Screens.next(view, DataCollectionNewFieldActivity.class);
		help(field);
		((EditText) field.findViewById(R.id.txtName)).setText("Bought");
		field.findViewById(R.id.cmdOpenCalendar).performClick();
		DatePickerDialog dlgDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 4 is May and the field is saved as 07.05.2024.
		dlgDate.updateDate(2024, 4, 7);
		dlgDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Screens.bar(field, R.id.cmdOK).performClick();
		Screens.idle();

		save(current(DataCollectionViewActivity.class));
		assertEquals("Color=red;Seats=5;Bought=07.05.2024;", fields(file(1), DBConst.strKeyRoot));
		// One kind code per field, in field order.
		assertEquals("4;9;7;", kinds(file(1)));
	}

	@Test
	public void templatesSaveAddRenameDelete() {
		DataCollectionViewActivity view = open(addList(lists(), "Car", false), "Car");
		view = addField(addField(view, 0, "Color", "red"), 1, "Seats", "5");

		// save as template, a second time under the same name is refused
		for (int i = 0; i < 2; i++) {
			// Entry 1 opens the template menu; its row 1 saves the list's fields as a template
			// named in a dialog.
			menu(view, 1);
			menu(1);
			name("Vehicle");
		}
		// The second save with the same name shows this message instead of adding a copy.
		assertEquals(view.getString(R.string.strMsgDataCollectionTemplateAlreadyExists), message());
		Element elTemplates = templates();
		assertEquals(1, elements(elTemplates));
		assertEquals("Vehicle", name((Element) first(elTemplates), DBConst.strKeyRoot));
		// The template holds the list's two fields.
		assertEquals(2, elements(first(elTemplates)));

		// add from template
		menu(view, 1);
		// Template menu row 0, then the first template.
		menu(0);
		menu(0);
		DataCollectionNewProductActivity product = Screens.next(view, DataCollectionNewProductActivity.class);
		help(product);
		LinearLayout linSubItem = product.findViewById(R.id.linSubItem);
		// One row per template field; the first gets a text value, the second a count.
		assertEquals(2, linSubItem.getChildCount());
		((EditText) linSubItem.getChildAt(0).findViewById(R.id.txtValue)).setText("blue");
		((EditText) linSubItem.getChildAt(1).findViewById(R.id.txtCount)).setText("2");
		Screens.bar(product, R.id.cmdOK).performClick();
		Screens.idle();
		view = current(DataCollectionViewActivity.class);
		assertEquals("Color;Seats;Vehicle;", rows(view.findViewById(R.id.ListItems)));
		save(view);
		// getElementsByTagName counts node elements in document order, so index 2 is the one added
		// from the template, after Color and Seats.
		assertEquals("Color=blue;Seats=2;", fields((Element) file(1).getElementsByTagName("node").item(2), DBConst.strKeyRoot));

		// rename, then delete the template
		view = open(current(DataCollectionSelectListActivity.class), "Car");
		// Template menu row 2 lists the templates; the first opens a name dialog that renames it.
		menu(view, 1);
		menu(2);
		menu(0);
		name("Truck");
		assertEquals("Truck", name((Element) first(templates()), DBConst.strKeyRoot));
		menu(view, 1);
		menu(2);
		menu(0);
		// The same dialog holds a delete button, which asks for confirmation.
		Screens.dialog().findViewById(R.id.cmdDelete).performClick();
		yes();
		assertEquals(0, elements(templates()));
	}

	@Test
	public void editItem() {
		DataCollectionViewActivity view = open(addList(lists(), "Car", false), "Car");
		view = addField(view, 0, "Color", "red");
		Screens.tap(view.findViewById(R.id.ListItems), 0);
		// The field's row is selected before menu entry 2 opens its edit screen.
		menu(view, 2);
		DataCollectionEditItemActivity edit = Screens.next(view, DataCollectionEditItemActivity.class);
		help(edit);
		// The first child of linMainItem edits the field's own name and value.
		View vMain = ((LinearLayout) edit.findViewById(R.id.linMainItem)).getChildAt(0);
		assertEquals("red", ((EditText) vMain.findViewById(R.id.txtValue)).getText().toString());
		((EditText) vMain.findViewById(R.id.txtName)).setText("Colour");
		((EditText) vMain.findViewById(R.id.txtValue)).setText("blue");
		Screens.bar(edit, R.id.cmdOK).performClick();
		Screens.idle();

		save(current(DataCollectionViewActivity.class));
		assertEquals("Colour=blue;", fields(file(1), DBConst.strKeyRoot));
	}

	@Test
	public void options() {
		DataCollectionViewActivity view = open(addList(lists(), "Car", false), "Car");
		// b is added first and a second, so without sorting the rows would read b;a;.
		view = addField(addField(view, 0, "b", "2"), 0, "a", "1");
		DataCollectionOptionActivity opt = Screens.open(view, Screens.bar(view, R.id.cmdOptionsMenu), DataCollectionOptionActivity.class);
		help(opt);
		((CheckBox) opt.findViewById(R.id.chkSortABC)).setChecked(true);
		((CheckBox) opt.findViewById(R.id.chkViewSubFolders)).setChecked(false);
		// OK stores both options in the static Options fields and in the settings element of
		// init.xml.
		Screens.bar(opt, R.id.cmdOK).performClick();
		Screens.idle();

		assertTrue(Options.bDataCollectionSort);
		assertFalse(Options.bDataCollectionShowSubDatas);
		Element elInit = FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "init.xml")).getDocumentElement();
		assertEquals("true", ((Element) elInit.getElementsByTagName("settings").item(0)).getAttribute("DataCollectionSort"));
		// Sorted rows put a before b.
		assertEquals("a;b;", rows(current(DataCollectionViewActivity.class).findViewById(R.id.ListItems)));
	}

	@Test
	public void sensibleKeyEnteredTwiceUnequalOrWrongIsRefused() {
		DataCollectionSelectListActivity sel = addList(lists(), "Bank", true);
		tapRow(sel, "Bank");
		// Unequal entries are refused with a message, and no view screen opens.
		key("a", "b");
		assertEquals(sel.getString(R.string.strMsgEncryptEnterKeyNotEqual), message());
		assertNull(started(sel));

		tapRow(sel, "Bank");
		key("k", "k");
		save(addField(Screens.next(sel, DataCollectionViewActivity.class), 0, "PIN", "1234"));

		// with entries the key is asked once and checked
		tapRow(sel, "Bank");
		// With entries saved, a wrong key shows a message and opens nothing.
		key("x");
		assertEquals(sel.getString(R.string.strMsgEncryptEnterKeyNotOK), message());
		assertNull(started(sel));
	}

	@Test
	public void wrongKeyOnUnencryptKeepsNamesUnderTheAppsKey() {
		DataCollectionSelectListActivity sel = addList(addList(lists(), "Car", false), "House", false);
		edit(sel, "Car").findViewById(R.id.cmdEncryptDatas).performClick();
		yes();
		key("k", "k");
		DataCollectionEditListActivity edit = edit(current(DataCollectionSelectListActivity.class), "Car");
		edit.findViewById(R.id.cmdUnencryptDatas).performClick();
		yes();
		// A wrong key stops the unencrypt.
		key("x");
		assertEquals(edit.getString(R.string.strMsgEncryptEnterKeyNotOK), message());
		Screens.bar(edit, R.id.cmdOK).performClick();
		Screens.idle();
		// The name still reads back with the app's key, and both lists stay listed.
		assertEquals("Car", name(file(1), DBConst.strKeyRoot));
		assertEquals("Car;House;", rows(current(DataCollectionSelectListActivity.class).findViewById(R.id.listMainItems)));
	}

	@Test
	public void oldKeyPromptMasksBothFields() {
		new DialogSensibleDatas().showInputSensibleDatasOld(lists(), "Key", "", true);
		Screens.idle();
		// The dialog's inputs carry ids 0 and 2; both must mask what is typed.
		for (int id : new int[] {0, 2})
			assertTrue(((EditText) Screens.dialog().findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void productFromANumberOrDateTemplateTakesWhatIsEntered() {
		DataCollectionViewActivity view = addField(open(addList(lists(), "Car", false), "Car"), 0, "Color", "red");
		menu(view, 1);
		menu(1);
		name("Vehicle");
		// The template just saved; its kind is changed in memory before each product is added.
		Element elTemplate = (Element) first(ApplDatas.docDataCollectionTemplate.getDocumentElement());

		// As a number, the product's main row takes a count.
		XMLData.setKind(elTemplate, ItemDatas.I_NUMBER);
		View vMain = product(view);
		((EditText) vMain.findViewById(R.id.txtCount)).setText("12");
		Screens.bar(current(DataCollectionNewProductActivity.class), R.id.cmdOK).performClick();
		Screens.idle();

		// As a date, the main row's calendar button fills lblDate.
		XMLData.setKind(elTemplate, ItemDatas.I_DATE);
		view = current(DataCollectionViewActivity.class);
		vMain = product(view);
		vMain.findViewById(R.id.cmdCalendar).performClick();
		DatePickerDialog dlgDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dlgDate.updateDate(2024, 4, 7);
		dlgDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals("07.05.2024", ((TextView) vMain.findViewById(R.id.lblDate)).getText().toString());
		Screens.bar(current(DataCollectionNewProductActivity.class), R.id.cmdOK).performClick();
		Screens.idle();

		save(current(DataCollectionViewActivity.class));
		// Both products keep the template's name, with the count and the date as values.
		assertEquals("Color=red;Vehicle=12;Vehicle=07.05.2024;", fields(file(1), DBConst.strKeyRoot));
	}

	@Test
	public void emptyNameIsRefused() {
		DataCollectionSelectListActivity sel = lists();
		DataCollectionNewActivity act = Screens.open(sel, Screens.bar(sel, R.id.cmdEditPopUp), DataCollectionNewActivity.class);
		// OK with no name typed.
		Screens.bar(act, R.id.cmdOK).performClick();
		// The message comes from DataCollectionNewActivity's table for the current language; the
		// screen stays open and no file is written.
		assertEquals(DataCollectionNewActivity.strMessages[0][ApplDatas.iLanguage], message());
		assertFalse(act.isFinishing());
		assertEquals(0, new File(FileRoutines.fPath, "datacollection/data").list().length);
	}

	@Test
	public void moveUpAndDownPersistAfterSave() {
		DataCollectionSelectListActivity sel = addList(lists(), "Car", false);
		DataCollectionViewActivity view = addField(addField(addField(open(sel, "Car"), 0, "A", "1"), 0, "B", "2"), 0, "C", "3");
		ListView list = view.findViewById(R.id.ListItems);
		// The long tap selects row 2 for moving; up swaps it with the row above.
		longTap(list, 2);
		view.findViewById(R.id.cmdItemUp).performClick();
		assertEquals("A;C;B;", rows(list));
		// The new order is what gets saved.
		save(view);
		assertEquals("A=1;C=3;B=2;", fields(file(1), DBConst.strKeyRoot));

		view = open(sel, "Car");
		list = view.findViewById(R.id.ListItems);
		// Reopened from the file, the order holds.
		assertEquals("A;C;B;", rows(list));
		longTap(list, 0);
		// Row 0 moved down swaps places with the row below.
		view.findViewById(R.id.cmdItemDown).performClick();
		save(view);
		assertEquals("C=3;A=1;B=2;", fields(file(1), DBConst.strKeyRoot));
	}

	@Test
	public void searchAfterDeleteShowsTheCurrentNode() {
		DataCollectionViewActivity view = open(addList(lists(), "Car", false), "Car");
		view = addField(addField(view, 0, "Color", "red"), 0, "Size", "big");
		// Row 1 is selected and deleted once confirmed.
		Screens.tap(view.findViewById(R.id.ListItems), 1);
		menu(view, 3);
		yes();
		((EditText) Screens.bar(view, R.id.txtSearch)).setText("re");
		// The search then shows the current node's card, Car, with only the remaining field.
		assertEquals("Car:Color=red;", cards(view));
	}

	@Test
	public void namesStayReadableAfterOpeningASensibleList() {
		DataCollectionSelectListActivity sel = addList(addList(lists(), "Car", false), "Bank", true);
		tapRow(sel, "Bank");
		key("k", "k");
		// Leaves the sensible list by back before another list is added.
		Screens.next(sel, DataCollectionViewActivity.class).onBackPressed();

		sel = addList(sel, "House", false);
		assertEquals("Bank;Car;House;", rows(sel.findViewById(R.id.listMainItems)));
		// The third list's name is stored under the app's key, not the key typed for Bank.
		assertEquals("House", name(file(3), DBConst.strKeyRoot));
	}

	/** The screen now shown: the screens replace themselves through recreate(). */
	private static <T extends Activity> T current(Class<T> cls) {
		T act = null;
		// Walks every resumed activity and keeps the last match that is not finishing; null when
		// there is none.
		for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED))
			if (cls.isInstance(a) && !a.isFinishing())
				act = cls.cast(a);
		return act;
	}

	/** The screen an activity started last (a permission request has none). */
	private static String started(Activity act) {
		// Peeking leaves the intent queued; an intent without a component counts as none.
		Intent in = shadowOf(act).peekNextStartedActivity();
		return in == null || in.getComponent() == null ? null : in.getComponent().getClassName();
	}

	private static DataCollectionSelectListActivity lists() {
		MainActivity act = Screens.main();
		return Screens.open(act, act.findViewById(R.id.cmdStartDataCollection), DataCollectionSelectListActivity.class);
	}

	private static DataCollectionSelectListActivity addList(DataCollectionSelectListActivity sel, String strName, boolean bSensible) {
		// The bar button opens the new-list screen.
		DataCollectionNewActivity act = Screens.open(sel, Screens.bar(sel, R.id.cmdEditPopUp), DataCollectionNewActivity.class);
		((EditText) act.findViewById(R.id.txtName)).setText(strName);
		((CheckBox) act.findViewById(R.id.chkSensible)).setChecked(bSensible);
		Screens.bar(act, R.id.cmdOK).performClick();
		// A sensible list shows a confirming dialog before it is saved.
		if (bSensible)
			yes();
		Screens.idle();
		// The select screen is recreated after adding, so the resumed one is returned.
		return current(DataCollectionSelectListActivity.class);
	}

	private static void tapRow(DataCollectionSelectListActivity sel, String strName) {
		ListView list = sel.findViewById(R.id.listMainItems);
		Screens.tap(list, row(list, strName));
	}

	private static DataCollectionViewActivity open(DataCollectionSelectListActivity sel, String strName) {
		tapRow(sel, strName);
		return Screens.next(sel, DataCollectionViewActivity.class);
	}

	private static DataCollectionEditListActivity edit(DataCollectionSelectListActivity sel, String strName) {
		ListView list = sel.findViewById(R.id.listMainItems);
		// A long tap on the row opens the edit screen.
		longTap(list, row(list, strName));
		return Screens.next(sel, DataCollectionEditListActivity.class);
	}

	/** Adds a field from the view's menu: 0 text, 1 number (2 is the date field). */
	private static DataCollectionViewActivity addField(DataCollectionViewActivity view, int iKind, String strName, String strValue) {
		// Add menu row 0, then the row for the kind.
		Screens.bar(view, R.id.cmdEditPopUp).performClick();
		menu(0);
		menu(iKind);
		// The value goes into txtValue for a text field and txtCount for a number.
		DataCollectionNewFieldActivity act = Screens.next(view, DataCollectionNewFieldActivity.class);
		((EditText) act.findViewById(R.id.txtName)).setText(strName);
		((EditText) act.findViewById(iKind == 0 ? R.id.txtValue : R.id.txtCount)).setText(strValue);
		Screens.bar(act, R.id.cmdOK).performClick();
		Screens.idle();
		// The view screen is recreated, so the resumed one is returned.
		return current(DataCollectionViewActivity.class);
	}

	/** Adds from the first template; gives the product's main row. */
	private static View product(DataCollectionViewActivity view) {
		menu(view, 1);
		menu(0);
		menu(0);
		// The product's main row is the first child of linMainItem.
		return ((LinearLayout) Screens.next(view, DataCollectionNewProductActivity.class).findViewById(R.id.linMainItem)).getChildAt(0);
	}

	/** Back on the view, saving the list. */
	private static void save(DataCollectionViewActivity view) {
		view.onBackPressed();
		// Back asks whether to save; yes confirms.
		yes();
	}

	/** Opens the view's main menu and taps one of its rows. */
	private static void menu(DataCollectionViewActivity view, int iPos) {
		Screens.bar(view, R.id.cmdEditPopUp).performClick();
		menu(iPos);
	}

	private static void menu(int iPos) {
		// Menu rows are picked by position in the popup's listMenu.
		Screens.tap((ListView) Screens.popup().getContentView().findViewById(R.id.listMenu), iPos);
	}

	private static void help(Activity act) {
		Screens.bar(act, R.id.cmdHelp).performClick();
		PopupWindow popup = Screens.popup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.cmdClose).performClick();
		assertFalse(popup.isShowing());
	}

	private static void yes() {
		// Idles after the click so the dialog's result and any started screen are handled.
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	/** Enters a key into the key dialog (once, or twice for a new key) and confirms it. */
	private static void key(String... strKeys) {
		((EditText) Screens.dialog().findViewById(R.id.txtFirstInputKey)).setText(strKeys[0]);
		// A second entry is typed only when one is given.
		if (strKeys.length > 1)
			((EditText) Screens.dialog().findViewById(R.id.txtSecondInputKey)).setText(strKeys[1]);
		yes();
	}

	/** Enters a name into the name dialog and confirms it. */
	private static void name(String strName) {
		((EditText) Screens.dialog().findViewById(R.id.txtName)).setText(strName);
		yes();
	}

	private static String message() {
		return shadowOf(Screens.dialog()).getMessage().toString();
	}

	private static void longTap(ListView list, int iPos) {
		// Calls the long-click listener directly with a row view the adapter builds, then idles so
		// any started screen or posted work runs.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(iPos, null, list), iPos, list.getAdapter().getItemId(iPos));
		Screens.idle();
	}

	private static int row(ListView list, String strHeader) {
		// Walks the adapter's items, so only rows left by a search filter count.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MainListData) list.getAdapter().getItem(i)).getHeader().equals(strHeader))
				return i;
		throw new AssertionError("no row " + strHeader);
	}

	private static String rows(ListView list) {
		// Each header is followed by ';'; no rows give an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			sb.append(((MainListData) list.getAdapter().getItem(i)).getHeader()).append(';');
		return sb.toString();
	}

	/** The value cards: path, then name=value of each row. */
	private static String cards(DataCollectionViewActivity view) {
		LinearLayout linItems = view.findViewById(R.id.linItems);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < linItems.getChildCount(); i++) {
			View vCard = linItems.getChildAt(i);
			// Each card starts with its path and a colon.
			sb.append(((TextView) vCard.findViewById(R.id.lblPath)).getText()).append(':');
			TableLayout tbl = vCard.findViewById(R.id.listDataCollectionViewItem);
			for (int n = 0; n < tbl.getChildCount(); n++) {
				TableRow rowItem = (TableRow) tbl.getChildAt(n);
				// Column 0 holds the name and column 2 the value.
				sb.append(((TextView) rowItem.getChildAt(0)).getText()).append('=').append(((TextView) rowItem.getChildAt(2)).getText()).append(';');
			}
		}
		return sb.toString();
	}

	private static Element file(int iID) {
		// Each list lives in datacollection/data/<id>.xml under the current storage root.
		return FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "datacollection/data/" + iID + ".xml")).getDocumentElement();
	}

	private static Element templates() {
		return FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "datacollection/templates.xml")).getDocumentElement();
	}

	private static String name(Element el, String strKey) {
		// The name attribute decoded with the given key.
		return GetSec.getSECBack(el.getAttribute("name"), strKey);
	}

	/** name=value of each child element, decoded with the key. */
	private static String fields(Element el, String strKey) {
		StringBuilder sb = new StringBuilder();
		// Only element children count; whitespace text nodes are skipped.
		for (Node nd = el.getFirstChild(); nd != null; nd = nd.getNextSibling())
			if (nd instanceof Element) {
				String strValue = ((Element) nd).getAttribute("valuesf");
				// An empty valuesf stays empty instead of being decoded.
				sb.append(GetSec.getSECBack(((Element) nd).getAttribute("namesf"), strKey)).append('=')
						.append(strValue.equals("") ? "" : GetSec.getSECBack(strValue, strKey)).append(';');
			}
		return sb.toString();
	}

	private static String kinds(Element el) {
		StringBuilder sb = new StringBuilder();
		for (Node nd = el.getFirstChild(); nd != null; nd = nd.getNextSibling())
			if (nd instanceof Element)
				sb.append(((Element) nd).getAttribute("kind")).append(';');
		return sb.toString();
	}

	private static int elements(Node nd) {
		int iCount = 0;
		// Counts element children only, skipping text nodes.
		for (Node ndChild = nd.getFirstChild(); ndChild != null; ndChild = ndChild.getNextSibling())
			if (ndChild instanceof Element)
				iCount++;
		return iCount;
	}

	private static Node first(Node nd) {
		Node ndChild = nd.getFirstChild();
		// The node must have an element child; text nodes before it are skipped.
		while (!(ndChild instanceof Element))
			ndChild = ndChild.getNextSibling();
		return ndChild;
	}
}
