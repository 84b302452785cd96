/*
 * Drives the shopping feature through Robolectric. Every test starts at MainActivity's shopping
 * button and walks the lists, stores, products, selection and options screens by taps, popup menus
 * and dialogs. Each test then compares the rows shown with the XML under FileRoutines.fPath or
 * with the in-memory ApplDatas.docAct. The fields main and stores carry the launched MainActivity
 * and the open stores screen between helpers, so anything that reads stores needs weekend() or
 * weekendMarket() first. The helpers stack: weekendMarket calls weekend, which calls lists and
 * addList.
 */
package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import data.ApplDatas;
import data.MainListData;
import data.Options;
import data.XMLData;

import file.FileRoutines;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shopping screens, each driven from MainActivity's shopping button.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	/**
	 * lists() builds a MainActivity only while this is null; tests assign a fresh one to force a
	 * relaunch that reads the saved files again.
	 */
	private MainActivity main;
	/**
	 * Set by weekend() and by tests that reopen a list; openStore calls and Back presses on the
	 * stores screen use it.
	 */
	private ActivityController<ShoppingStoresActivity> stores;

	@Before
	public void setUp() {
		// These options are static and one test turns both on, so they are cleared before each
		// test to keep row order and hiding predictable.
		Options.bShoppingSort = false;
		Options.bShoppingHideAfterSelect = false;
	}

	// lists screen
	@Test
	public void listsAreSortedByNameAndFilteredBySearch() {
		ActivityController<ShoppingListsActivity> lists = lists();
		addList(lists.get(), "Weekend", "Saturday");
		addList(lists.get(), "Party", "Friday");
		// Weekend was added first but Party comes first, so the lists screen orders rows by name.
		assertEquals(Arrays.asList("Party|Friday", "Weekend|Saturday"), rows(lists.get()));

		((EditText) Screens.bar(lists.get(), R.id.txtSearch)).setText("satur");
		// "satur" keeps only the row whose description is "Saturday", so the search looks at
		// descriptions and ignores case.
		assertEquals(Arrays.asList("Weekend|Saturday"), rows(lists.get()));
		help(lists.get());
	}

	// a long press edits a list's name and description, or deletes it after a question
	@Test
	public void longPressRenamesOrDeletesAList() {
		ActivityController<ShoppingListsActivity> lists = lists();
		addList(lists.get(), "Weekend", "Saturday");
		addList(lists.get(), "Party", "Friday");
		// After sorting, row 1 is Weekend, so the dialog opens with "Saturday" filled in.
		longTap(lists.get(), 1);
		EditText txtDescription = Screens.dialog().findViewById(R.id.txtDescription);
		assertEquals("Saturday", txtDescription.getText().toString());
		txtDescription.setText("Sunday");
		// edit() fills txtDescription only when an amount is given, so the description was typed
		// directly above.
		edit("Holiday", null, 0);
		// Weekend was the first list created, so its file is 1.xml, and a rename rewrites that
		// file.
		assertEquals("Holiday", XMLData.getName(root("shopping/data/1.xml")));
		assertEquals("Sunday", XMLData.getDescription(root("shopping/data/1.xml")));
		assertEquals(Arrays.asList("Holiday|Sunday", "Party|Friday"), rows(lists.get()));

		// The first pass cancels the delete question and the file must remain; the second confirms
		// it and the file must be gone.
		for (int iButton : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			longTap(lists.get(), 0);
			Screens.dialog().findViewById(R.id.cmdDelete).performClick();
			Screens.idle();
			assertEquals(lists.get().getString(R.string.strDeleteShopping), shadowOf(Screens.dialog()).getMessage().toString());
			Screens.dialog().getButton(iButton).performClick();
			Screens.idle();
			assertEquals(iButton == AlertDialog.BUTTON_NEGATIVE, new File(FileRoutines.fPath, "shopping/data/1.xml").exists());
		}
		assertEquals(Arrays.asList("Party|Friday"), rows(lists.get()));
	}

	// new list
	@Test
	public void newListIsWrittenToItsOwnFile() {
		ActivityController<ShoppingListsActivity> lists = lists();
		addList(lists.get(), "Weekend", "Saturday");

		Element elRoot = root("shopping/data/1.xml");
		assertEquals("Weekend", XMLData.getName(elRoot));
		assertEquals("Saturday", XMLData.getDescription(elRoot));
		// init.xml must hold 1 as the main id after the first list, matching the file name 1.xml.
		assertEquals(1, XMLData.getIDMain(root("shopping/init.xml")));
		assertEquals(Arrays.asList("Weekend|Saturday"), rows(lists.get()));
	}

	// stores of a list
	@Test
	public void savedListShowsItsStoresAndOpensTheirProducts() {
		weekendMarket();
		// A fresh MainActivity and lists screen reopen the saved list from disk rather than
		// reusing the screens weekendMarket left.
		main = Screens.main();
		stores = openList(lists().get(), 0);
		assertEquals("Weekend", ((TextView) stores.get().findViewById(R.id.lblPath)).getText().toString());
		// Market was created before Bakery but comes second, so the stores screen sorts by name
		// and Market is row 1.
		assertEquals(Arrays.asList("Bakery|", "Market|"), rows(stores.get()));
		help(stores.get());

		ActivityController<ShoppingProductsActivity> prod = openStore(stores.get(), 1);
		assertEquals("Weekend->Market", ((TextView) prod.get().findViewById(R.id.lblPath)).getText().toString());
		// With sorting off, products keep the order they were added in. Each message is the amount
		// plus the kind: kind 1 gives "3 kg" and kind 0 gives "2 pcs".
		assertEquals(Arrays.asList("Milk|2 pcs", "Apples|3 kg", "Bread|1 pcs"), rows(prod.get()));
	}

	// choosing stores
	@Test
	public void chosenStoresAreCreatedRenamedDeletedAndPutOnTheList() {
		weekend();
		// On the stores screen this button starts the selection screen; on the selection screen
		// the same id opens the popup that menu() uses.
		ActivityController<ShoppingSelectStoresActivity> sel = start(stores.get(), Screens.bar(stores.get(), R.id.cmdEditPopUp), ShoppingSelectStoresActivity.class);
		help(sel.get());
		// Menu row 0 creates an entry through the edit dialog that edit() fills.
		menu(sel.get(), 0);
		edit("Market", null, 0);
		menu(sel.get(), 0);
		edit("Bakery", null, 0);
		menu(sel.get(), 0);
		edit("Kiosk", null, 0);
		// The selection list is sorted (Bakery, Kiosk, Market), so row 1 is Kiosk and it becomes
		// Deli.
		longTap(sel.get(), 1);
		edit("Deli", null, 0);
		// The rows are now Bakery, Deli, Market, so row 0 deletes Bakery.
		longTap(sel.get(), 0);
		Screens.dialog().findViewById(R.id.cmdDelete).performClick();
		Screens.idle();
		Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Screens.bar(sel.get(), R.id.cmdOK).performClick();
		Screens.idle();

		// stores.xml keeps creation order (Market, then Kiosk renamed to Deli), while the screen
		// sorts.
		assertEquals(Arrays.asList("Market", "Deli"), names(root("shopping/stores.xml")));
		assertEquals(Arrays.asList("Deli|", "Market|"), rows(stores.get()));
		// The list file is written only on Back, so 1.xml is read after it.
		stores.get().onBackPressed();
		assertEquals(Arrays.asList("Market", "Deli"), names(root("shopping/data/1.xml")));
	}

	// products of a store
	@Test
	public void boughtProductsAreSavedOnBack() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		help(prod.get());
		// Apples is tapped once and Milk twice; the second tap undoes the first, leaving Milk with
		// its own deselected icon.
		Screens.tap(list(prod.get()), 1);
		Screens.tap(list(prod.get()), 0);
		Screens.tap(list(prod.get()), 0);
		assertEquals(R.drawable.shopping_buyed, ((MainListData) list(prod.get()).getItemAtPosition(1)).getImageResource());
		assertEquals(R.drawable.shopping_buyed_deselect, ((MainListData) list(prod.get()).getItemAtPosition(0)).getImageResource());
		prod.get().onBackPressed();

		// Stores in the list file follow creation order, so child 0 is Market; within Market,
		// child 0 is Milk and child 1 is Apples.
		Element elMarket = shop(root("shopping/data/1.xml"), 0);
		assertTrue(XMLData.getSelected(shop(elMarket, 1)));
		assertFalse(XMLData.getSelected(shop(elMarket, 0)));
	}

	// choosing products
	@Test
	public void chosenProductsAreCreatedEditedDeletedAndPutOnTheList() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		ActivityController<ShoppingSelectProductsActivity> sel = start(prod.get(), Screens.bar(prod.get(), R.id.cmdEditPopUp), ShoppingSelectProductsActivity.class);
		help(sel.get());
		// Unlike the products screen, the selection screen sorts products by name.
		assertEquals(Arrays.asList("Apples|3 kg", "Bread|1 pcs", "Milk|2 pcs"), rows(sel.get()));
		// Row 1 is Bread, which becomes Rolls with amount 6 and kind 0 (pcs).
		longTap(sel.get(), 1);
		edit("Rolls", "6", 0);
		// The rows are now Apples, Milk, Rolls, so row 1 deletes Milk.
		longTap(sel.get(), 1);
		Screens.dialog().findViewById(R.id.cmdDelete).performClick();
		Screens.idle();
		Screens.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		Screens.bar(sel.get(), R.id.cmdOK).performClick();
		Screens.idle();

		assertEquals(Arrays.asList("Apples|3 kg", "Rolls|6 pcs"), rows(prod.get()));
		// Product definitions sit under their store in stores.xml, and Market is its first child.
		Element elMarket = shop(root("shopping/stores.xml"), 0);
		assertEquals(Arrays.asList("Apples", "Rolls"), names(elMarket));
		// The description stores amount and kind together, here "6 pcs".
		assertEquals("6 pcs", XMLData.getDescription(shop(elMarket, 1)));
	}

	// options screen, and the options read back from init.xml on a restart of MainActivity
	@Test
	public void optionsAreSavedAppliedAndReadBackOnRestart() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		// Milk is bought before the options change, so that hiding has a row to act on.
		Screens.tap(list(prod.get()), 0);
		ActivityController<ShoppingOptionActivity> opt = start(prod.get(), Screens.bar(prod.get(), R.id.cmdOptionsMenu), ShoppingOptionActivity.class);
		help(opt.get());
		((CheckBox) opt.get().findViewById(R.id.chkSort)).setChecked(true);
		((CheckBox) opt.get().findViewById(R.id.chkShoppingHideAfterSelect)).setChecked(true);
		Screens.bar(opt.get(), R.id.cmdOK).performClick();
		Screens.idle();

		assertTrue(opt.get().isFinishing());
		// Sorting and hiding take effect at once: bought Milk disappears and Apples and Bread
		// appear by name.
		assertEquals(Arrays.asList("Apples|3 kg", "Bread|1 pcs"), rows(prod.get()));
		// The options are kept as attributes of the first settings element in the top-level
		// init.xml.
		Element elSettings = (Element) root("init.xml").getElementsByTagName("settings").item(0);
		assertEquals("true", elSettings.getAttribute("ShoppingSort"));
		assertEquals("true", elSettings.getAttribute("ShoppingHideAfterSelect"));

		// The statics are cleared before relaunching, so the true values asserted next can only
		// come from init.xml.
		Options.bShoppingSort = false;
		Options.bShoppingHideAfterSelect = false;
		main = Screens.main();
		assertTrue(Options.bShoppingSort);
		assertTrue(Options.bShoppingHideAfterSelect);
	}

	// a product taken off the list and then edited goes back on it as edited
	@Test
	public void editedProductOffTheListIsPutBackAsEdited() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		ActivityController<ShoppingSelectProductsActivity> sel = start(prod.get(), Screens.bar(prod.get(), R.id.cmdEditPopUp), ShoppingSelectProductsActivity.class);
		// Row 0 of the sorted selection list is Apples; this tap takes it off the list before the
		// edit.
		Screens.tap(list(sel.get()), 0);
		longTap(sel.get(), 0);
		// Apples becomes Pears, 4 kg; the edit puts it back on the list, after Milk and Bread.
		edit("Pears", "4", 1);
		Screens.bar(sel.get(), R.id.cmdOK).performClick();
		Screens.idle();

		assertEquals(Arrays.asList("Milk|2 pcs", "Bread|1 pcs", "Pears|4 kg"), rows(prod.get()));
		// Back has not been pressed, so the in-memory document is checked instead of the file.
		assertEquals(Arrays.asList("Milk", "Bread", "Pears"), names(shop(root(null), 0)));
	}

	// products and stores screens: a failed save on Back shows the error and keeps the screen and its changes
	@Test
	public void failedSaveOnBackShowsTheErrorAndKeepsTheChanges() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		Screens.tap(list(prod.get()), 0);
		File fList = new File(FileRoutines.fPath, "shopping/data/1.xml");
		// Replacing 1.xml with a directory of the same name makes the save fail.
		assertTrue(fList.delete() && fList.mkdir());
		// The products screen and the stores screen behind it both save on Back; each must show
		// the write error and stay open.
		for (Activity act : new Activity[] {prod.get(), stores.get()}) {
			act.onBackPressed();
			Screens.idle();
			assertEquals("Fehler beim Schreiben der Datei", shadowOf(Screens.dialog()).getMessage().toString());
			assertFalse(act.isFinishing());
		}
		// With the directory removed the next save succeeds, and the earlier tap on Milk must
		// reach the file.
		assertTrue(fList.delete());
		prod.get().onBackPressed();
		assertTrue(prod.get().isFinishing());
		assertTrue(XMLData.getSelected(shop(shop(root("shopping/data/1.xml"), 0), 0)));
	}

	// choosing stores on first use: no stores yet
	@Test
	public void deselectAllWithoutStores() {
		weekend();
		ActivityController<ShoppingSelectStoresActivity> sel = start(stores.get(), Screens.bar(stores.get(), R.id.cmdEditPopUp), ShoppingSelectStoresActivity.class);
		// Menu row 1 is deselect-all; with no stores, OK must still close the screen.
		menu(sel.get(), 1);
		Screens.bar(sel.get(), R.id.cmdOK).performClick();
		Screens.idle();
		assertTrue(sel.get().isFinishing());
	}

	@Test
	public void duplicateStoreNameIsRefused() {
		weekend();
		ActivityController<ShoppingSelectStoresActivity> sel = start(stores.get(), Screens.bar(stores.get(), R.id.cmdEditPopUp), ShoppingSelectStoresActivity.class);
		menu(sel.get(), 0);
		edit("Market", null, 0);
		menu(sel.get(), 0);
		// The second Market must be refused with an alert, leaving one row.
		edit("Market", null, 0);

		assertEquals("Gesch\u00e4ft existiert schon!", shadowOf(Screens.dialog()).getMessage().toString());
		assertEquals(Arrays.asList("Market|"), rows(sel.get()));
	}

	@Test
	public void deselectAllTakesProductsAndStoresOffTheList() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		ActivityController<ShoppingSelectProductsActivity> selp = start(prod.get(), Screens.bar(prod.get(), R.id.cmdEditPopUp), ShoppingSelectProductsActivity.class);
		menu(selp.get(), 1);
		// Deselect-all marks the products with the select_deselect icon.
		assertEquals(R.drawable.select_deselect, ((MainListData) list(selp.get()).getItemAtPosition(0)).getImageResource());
		Screens.bar(selp.get(), R.id.cmdOK).performClick();
		Screens.idle();
		assertEquals(new ArrayList<String>(), rows(prod.get()));
		prod.get().onBackPressed();

		// The relaunch reloads the saved list, so the stores screen still shows the chosen stores
		// before they are deselected.
		main = Screens.main();
		stores = openList(lists().get(), 0);
		ActivityController<ShoppingSelectStoresActivity> sel = start(stores.get(), Screens.bar(stores.get(), R.id.cmdEditPopUp), ShoppingSelectStoresActivity.class);
		menu(sel.get(), 1);
		Screens.bar(sel.get(), R.id.cmdOK).performClick();
		Screens.idle();
		assertEquals(new ArrayList<String>(), rows(stores.get()));
		stores.get().onBackPressed();
		// Once both levels are deselected and saved, the list root has no element children.
		assertFalse(XMLData.hasElementChild(root("shopping/data/1.xml")));
	}

	@Test
	public void boughtProductSlidesOutWhenHidingIsOn() {
		Options.bShoppingHideAfterSelect = true;
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		ListView liView = list(prod.get());
		// Clicks the row view the list has laid out, and the looper is then advanced one second,
		// so work the click posts with a delay runs before rows are read.
		liView.performItemClick(liView.getChildAt(0), 0, liView.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// The bought Milk row is gone from the screen but stays in the document, marked selected.
		assertEquals(Arrays.asList("Apples|3 kg", "Bread|1 pcs"), rows(prod.get()));
		assertTrue(XMLData.getSelected(shop(shop(root(null), 0), 0)));
	}

	@Test
	public void productsMoveUpAndDownAndAreSavedUnlessSorted() {
		ActivityController<ShoppingProductsActivity> prod = weekendMarket();
		// Row 2 is Bread; moving it up swaps it with Apples.
		longTap(prod.get(), 2);
		assertEquals(View.VISIBLE, prod.get().findViewById(R.id.cmdItemUp).getVisibility());
		prod.get().findViewById(R.id.cmdItemUp).performClick();
		assertEquals(Arrays.asList("Milk|2 pcs", "Bread|1 pcs", "Apples|3 kg"), rows(prod.get()));
		prod.get().onBackPressed();
		// Back writes the new order to the file.
		assertEquals(Arrays.asList("Milk", "Bread", "Apples"), names(shop(root("shopping/data/1.xml"), 0)));

		prod = openStore(stores.get(), 1);
		// The reopened rows are Milk, Bread, Apples; moving Milk down gives Bread, Milk, Apples.
		longTap(prod.get(), 0);
		prod.get().findViewById(R.id.cmdItemDown).performClick();
		prod.get().onBackPressed();
		assertEquals(Arrays.asList("Bread", "Milk", "Apples"), names(shop(root("shopping/data/1.xml"), 0)));

		// With sorting on, the move buttons are hidden and clicking up leaves the document order
		// unchanged.
		Options.bShoppingSort = true;
		prod = openStore(stores.get(), 1);
		assertEquals(Arrays.asList("Apples|3 kg", "Bread|1 pcs", "Milk|2 pcs"), rows(prod.get()));
		longTap(prod.get(), 2);
		assertEquals(View.INVISIBLE, prod.get().findViewById(R.id.cmdItemUp).getVisibility());
		prod.get().findViewById(R.id.cmdItemUp).performClick();
		assertEquals(Arrays.asList("Bread", "Milk", "Apples"), names(shop(root(null), 0)));
	}

	// Screens and steps

	/** Clicks a view and builds the screen it started; the controller follows recreate(). */
	private <T extends Activity> ActivityController<T> start(Activity from, View v, Class<T> cls) {
		v.performClick();
		Screens.idle();
		return next(from, cls);
	}

	private <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		// The returned intent is removed from the queue, so calling this twice for one click
		// fails.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		// Building the screen from the started intent gives it the same extras the app put on it.
		ActivityController<T> ctl = Robolectric.buildActivity(cls, in).setup();
		Screens.idle();
		return ctl;
	}

	private ActivityController<ShoppingListsActivity> lists() {
		if (main == null) main = Screens.main();
		return start(main, main.findViewById(R.id.cmdStartShopping), ShoppingListsActivity.class);
	}

	private void addList(ShoppingListsActivity act, String strName, String strDescription) {
		// On the lists screen this button starts the add screen directly.
		ShoppingAddListActivity add = Screens.open(act, Screens.bar(act, R.id.cmdEditPopUp), ShoppingAddListActivity.class);
		((EditText) add.findViewById(R.id.txtName)).setText(strName);
		((EditText) add.findViewById(R.id.txtDescription)).setText(strDescription);
		help(add);
		Screens.bar(add, R.id.cmdOK).performClick();
		Screens.idle();
	}

	private ActivityController<ShoppingStoresActivity> openList(ShoppingListsActivity act, int iPos) {
		// The list is sorted, so iPos refers to the sorted rows.
		Screens.tap(list(act), iPos);
		return next(act, ShoppingStoresActivity.class);
	}

	private ActivityController<ShoppingProductsActivity> openStore(ShoppingStoresActivity act, int iPos) {
		Screens.tap(list(act), iPos);
		return next(act, ShoppingProductsActivity.class);
	}

	/** New list "Weekend", open. */
	private ActivityController<ShoppingStoresActivity> weekend() {
		ActivityController<ShoppingListsActivity> lists = lists();
		// The description is left empty; weekend() also sets the stores field used later.
		addList(lists.get(), "Weekend", "");
		stores = openList(lists.get(), 0);
		return stores;
	}

	/** "Weekend" with stores Market and Bakery, Market holding Milk, Apples and Bread; saved, Market open. */
	private ActivityController<ShoppingProductsActivity> weekendMarket() {
		weekend();
		ActivityController<ShoppingSelectStoresActivity> sel = start(stores.get(), Screens.bar(stores.get(), R.id.cmdEditPopUp), ShoppingSelectStoresActivity.class);
		menu(sel.get(), 0);
		edit("Market", null, 0);
		menu(sel.get(), 0);
		edit("Bakery", null, 0);
		Screens.bar(sel.get(), R.id.cmdOK).performClick();
		Screens.idle();

		// The stores are sorted, so Bakery is row 0 and Market is row 1.
		ActivityController<ShoppingProductsActivity> prod = openStore(stores.get(), 1);
		ActivityController<ShoppingSelectProductsActivity> selp = start(prod.get(), Screens.bar(prod.get(), R.id.cmdEditPopUp), ShoppingSelectProductsActivity.class);
		menu(selp.get(), 0);
		edit("Milk", "2", 0);
		menu(selp.get(), 0);
		// Kind index 1 gives "kg" and 0 gives "pcs", as the rows show later.
		edit("Apples", "3", 1);
		menu(selp.get(), 0);
		edit("Bread", "1", 0);
		Screens.bar(selp.get(), R.id.cmdOK).performClick();
		Screens.idle();
		// Back saves the products; reopening the store gives tests a new products screen built
		// after that save.
		prod.get().onBackPressed();
		return openStore(stores.get(), 1);
	}

	/** Picks a row of the action bar's popup menu. */
	private static void menu(Activity act, int iPos) {
		Screens.bar(act, R.id.cmdEditPopUp).performClick();
		Screens.idle();
		// In the popup's list, row 0 creates an entry and row 1 deselects all in these tests.
		Screens.tap((ListView) Screens.popup().getContentView().findViewById(R.id.listMenu), iPos);
	}

	/** Fills the open edit dialog and presses OK; amount and kind only for products. */
	private static void edit(String strName, String strAmount, int iKind) {
		// Uses the latest dialog shown, so the caller must have just opened it.
		AlertDialog dlg = Screens.dialog();
		((EditText) dlg.findViewById(R.id.txtName)).setText(strName);
		// A null amount, as for stores, leaves the description and kind fields untouched.
		if (strAmount != null) {
			((EditText) dlg.findViewById(R.id.txtDescription)).setText(strAmount);
			((Spinner) dlg.findViewById(R.id.coKind)).setSelection(iKind);
		}
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	private static void longTap(Activity act, int iPos) {
		ListView liView = list(act);
		// Calls the long-click listener directly with a freshly built row view, passing iPos as
		// the id too.
		liView.getOnItemLongClickListener().onItemLongClick(liView, liView.getAdapter().getView(iPos, null, liView), iPos, iPos);
		Screens.idle();
	}

	private static void help(Activity act) {
		Screens.bar(act, R.id.cmdHelp).performClick();
		PopupWindow popup = Screens.popup();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.cmdClose).performClick();
		assertFalse(popup.isShowing());
	}

	private static ListView list(Activity act) {
		// Every shopping screen uses the same list id.
		return (ListView) act.findViewById(R.id.listShoppingProject);
	}

	/** Rows shown as "header|message". */
	private static List<String> rows(Activity act) {
		List<String> strRows = new ArrayList<String>();
		for (int i = 0; i < list(act).getCount(); i++) {
			MainListData mData = (MainListData) list(act).getItemAtPosition(i);
			// The header is the name; the message is the description or the amount with its kind.
			strRows.add(mData.getHeader() + "|" + mData.getMessage());
		}
		return strRows;
	}

	/** Root of a file under fPath; null: the open list in memory. */
	private static Element root(String strFile) {
		// A null name reads the open list in memory, including changes that are not yet saved.
		if (strFile == null) return ApplDatas.docAct.getDocumentElement();
		return FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, strFile)).getDocumentElement();
	}

	private static List<Element> children(Element elParent) {
		List<Element> elChilds = new ArrayList<Element>();
		for (int i = 0; i < elParent.getChildNodes().getLength(); i++) {
			// Only element nodes count, so whitespace text between elements does not shift the
			// indexes.
			if (elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) elChilds.add((Element) elParent.getChildNodes().item(i));
		}
		return elChilds;
	}

	private static Element shop(Element elParent, int i) {
		// i counts element children only; an index out of range throws.
		return children(elParent).get(i);
	}

	private static List<String> names(Element elParent) {
		List<String> strNames = new ArrayList<String>();
		for (Element elAct : children(elParent)) strNames.add(XMLData.getName(elAct));
		return strNames;
	}
}
