package veldetra.manageHomeFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import data.ApplDatas;
import data.MainListData;
import data.Options;
import data.XMLData;

import file.FileRoutines;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * ToDo screens, started from MainActivity's button cmdStartToDo, then the branches they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ToDoTest {

	// view menu rows, in the order ToDoViewActivity fills them
	private static final int ADDITEM = 0, ADDPROJECT = 1, DELETEPROJECT = 2, TEMPLATES = 3, COPY = 4, PASTE = 5;

	/**
	 * The options and sixSortModes tests change these fields through the options screen. Without
	 * this reset, a later test would start with sub-folder items shown or with another sort order.
	 * options() relies on these exact starting values, expecting the spinner at position 1 and
	 * chkViewSubFolders unchecked.
	 */
	@Before
	public void setUp() {
		// Options are static and outlive a test; back to their declared values
		Options.bToDoViewAll = false;
		Options.bToDoListVisible = true;
		Options.bToDoListVisibleOnStart = true;
		Options.bToDoSort = false;
		Options.bToDoShowComment = true;
		Options.bToDoSortSubFolders = true;
		// Sort mode 1 is the second row of the sixSortModes table (date, then percent, then
		// description), and every other test's expected item order follows it.
		Options.iToDoKindOfSort = 1;
	}

	//============================================================
	// screens
	//============================================================

	@Test
	public void listsSortedAndSearched() {
		// MainActivity is started first because saveList writes below FileRoutines.fPath.
		MainActivity main = Screens.main();
		// All three lists are on disk before lists(main) opens the screen, so the screen loads
		// them when it starts.
		saveList(newList("Kitchen", "clean garden tools"));
		saveList(newList("Garden", "outside"));
		saveList(newList("attic", "boxes"));
		ToDoListsActivity lists = lists(main);
		help(lists, R.string.strHelpToDoTitle);

		// The sort ignores case: a plain character comparison would put "attic" last, because
		// lowercase letters come after uppercase ones.
		assertEquals(Arrays.asList("attic", "Garden", "Kitchen"), lists(lists));
		((EditText) Screens.bar(lists, R.id.txtSearch)).setText("GARDEN");
		// "GARDEN" keeps "Garden" through its name and "Kitchen" through its description "clean
		// garden tools", so the search checks both fields and ignores case.
		assertEquals(Arrays.asList("Garden", "Kitchen"), lists(lists));
	}

	@Test
	public void addList() {
		ToDoListsActivity lists = lists(Screens.main());
		// The edit pop-up button on the lists screen opens the add-list screen directly, with no
		// menu in between.
		ToDoAddListActivity add = Screens.open(lists, Screens.bar(lists, R.id.cmdEditPopUp), ToDoAddListActivity.class);
		help(add, R.string.strHelpToDoAddProjectTitle);
		((EditText) add.findViewById(R.id.txtName)).setText("House");
		((EditText) add.findViewById(R.id.txtDescription)).setText("Jobs at home");
		Screens.bar(add, R.id.cmdOK).performClick();
		Screens.idle();

		Element elRoot = file(1).getDocumentElement();
		assertEquals("House", XMLData.getName(elRoot));
		assertEquals("Jobs at home", XMLData.getDescription(elRoot));
		// The list root has kind -1, unlike projects (0) and items (1) written by node().
		assertEquals(-1, XMLData.getKind(elRoot));
		assertTrue(add.isFinishing());
		// The add screen finishes, and the refreshed lists screen is a new instance, so it is
		// fetched through current().
		assertEquals(Arrays.asList("House"), lists(current(ToDoListsActivity.class)));
	}

	@Test
	public void editListRenames() {
		MainActivity main = Screens.main();
		saveList(newList("House", "Jobs"));
		ToDoListsActivity lists = lists(main);
		// editList long-clicks row 0, the only list.
		ToDoEditListActivity edit = editList(lists);
		help(edit, R.string.strHelpToDoEditProjectTitle);
		// The edit screen is prefilled from the saved file.
		assertEquals("House", ((EditText) edit.findViewById(R.id.txtName)).getText().toString());
		assertEquals("Jobs", ((EditText) edit.findViewById(R.id.txtDescription)).getText().toString());

		((EditText) edit.findViewById(R.id.txtName)).setText("Home");
		Screens.bar(edit, R.id.cmdOK).performClick();
		Screens.idle();

		// The rename is written back to the same file, 1.xml, at once, without any save prompt.
		assertEquals("Home", XMLData.getName(file(1).getDocumentElement()));
		assertEquals(Arrays.asList("Home"), lists(current(ToDoListsActivity.class)));
	}

	@Test
	public void viewProjectsItemsProgressNavigator() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		Element elRoot = doc.getDocumentElement();
		// node() draws IDs in call order: Garden 1, Mow lawn 2, Cut hedge 3, Call plumber 4.
		Element elGarden = node(doc, elRoot, 0, "Garden", "outside", null, 0);
		node(doc, elGarden, 1, null, "Mow lawn", "01.06.2030", 100);
		node(doc, elGarden, 1, null, "Cut hedge", "01.06.2030", 20);
		node(doc, elRoot, 1, null, "Call plumber", "01.05.2030", 60);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));
		help(view, R.string.strHelpToDoViewProjectTitle);

		assertEquals("House", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
		// At the root the navigator lists only projects, each row as name / description.
		assertEquals(Arrays.asList("Garden / outside"), nav(view));
		// With bToDoViewAll false, the items pane shows only the current project's direct items,
		// so Garden's two items are absent.
		assertEquals(Arrays.asList("Call plumber 60%"), items(view));

		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		// The path label joins the names of the open projects with "->".
		assertEquals("House->Garden", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
		// Inside a project, the navigator's only row is "..", with an empty description, which
		// leads back up.
		assertEquals(Arrays.asList(".. / "), nav(view));
		// Sort mode 1 orders by date, then percent: both dates are equal, so 20% comes before 100%
		// even though Mow lawn was added first.
		assertEquals(Arrays.asList("Cut hedge 20%", "Mow lawn 100%"), items(view));
		LinearLayout linItems = (LinearLayout) view.findViewById(R.id.linItems);
		ProgressBar progLow = (ProgressBar) linItems.getChildAt(0).findViewById(R.id.progressItem);
		ProgressBar progDone = (ProgressBar) linItems.getChildAt(1).findViewById(R.id.progressItem);
		assertEquals(20, progLow.getProgress());
		// Low and full progress give the bar's filled layer different colours, read through
		// colour().
		assertEquals(0xFFC62828, colour(progLow));
		assertEquals(100, progDone.getProgress());
		assertEquals(0xFF2E7D32, colour(progDone));
		// The end date label is the strRequestDate text followed by the stored date string.
		assertEquals(view.getString(R.string.strRequestDate) + "01.06.2030",
				((TextView) linItems.getChildAt(0).findViewById(R.id.lblEndDate)).getText().toString());

		// Row 0 is now "..", so this tap returns to the root.
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		assertEquals(Arrays.asList("Call plumber 60%"), items(view));

		View cmdNavigator = view.findViewById(R.id.cmdNavigatorHide);
		// The hide button toggles the navigator between INVISIBLE and VISIBLE; it does not use
		// GONE.
		cmdNavigator.performClick();
		assertEquals(View.INVISIBLE, view.findViewById(R.id.listTodoProject).getVisibility());
		cmdNavigator.performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.listTodoProject).getVisibility());
	}

	@Test
	public void addProject() {
		MainActivity main = Screens.main();
		saveList(newList("House", ""));
		ToDoViewActivity view = view(lists(main));
		// Rows are picked by the position constants, which must match the order of the view's
		// menu.
		menu(view, ADDPROJECT);
		ToDoAddProjectActivity add = Screens.next(view, ToDoAddProjectActivity.class);
		help(add, R.string.strHelpToDoAddFolderTitle);
		// The add screen's path label shows where the new project will go, here the root.
		assertEquals("House", ((TextView) add.findViewById(R.id.lblPath)).getText().toString());
		((EditText) add.findViewById(R.id.txtName)).setText("Garden");
		((EditText) add.findViewById(R.id.txtDescription)).setText("outside");
		Screens.bar(add, R.id.cmdOK).performClick();
		Screens.idle();

		// OK refreshes the view, so the old reference is stale.
		view = current(ToDoViewActivity.class);
		// the description typed here shows in the left pane
		assertEquals(Arrays.asList("Garden / outside"), nav(view));
		// The new project lives only in memory until back is pressed and the save prompt is
		// confirmed.
		backAndSave(view);
		// The new project is the root's first element child and is stored with kind 0.
		Element elNode = child(file(1).getDocumentElement(), 0);
		assertEquals(0, XMLData.getKind(elNode));
		assertEquals("Garden", XMLData.getName(elNode));
		assertEquals("outside", XMLData.getDescription(elNode));
	}

	@Test
	public void addItemWithDate() {
		MainActivity main = Screens.main();
		saveList(newList("House", ""));
		ToDoViewActivity view = view(lists(main));
		menu(view, ADDITEM);
		ToDoAddItemActivity add = Screens.next(view, ToDoAddItemActivity.class);
		help(add, R.string.strHelpToDoAddItemTitle);
		assertEquals("House", ((TextView) add.findViewById(R.id.lblPath)).getText().toString());
		((EditText) add.findViewById(R.id.txtDescription)).setText("Cut hedge");
		// The calendar button opens a DatePickerDialog, which is taken as the latest dialog.
		add.findViewById(R.id.cmdOpenCalendar).performClick();
		Screens.idle();
		DatePickerDialog dlgDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate counts months from zero, so 5 is June, and the field shows 01.06.2030 in
		// day.month.year form.
		dlgDate.updateDate(2030, 5, 1);
		dlgDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals("01.06.2030", ((TextView) add.findViewById(R.id.txtDate)).getText().toString());
		Screens.bar(add, R.id.cmdOK).performClick();
		Screens.idle();

		view = current(ToDoViewActivity.class);
		// A new item starts at 0%.
		assertEquals(Arrays.asList("Cut hedge 0%"), items(view));
		backAndSave(view);
		Element elNode = child(file(1).getDocumentElement(), 0);
		assertEquals(1, XMLData.getKind(elNode));
		assertEquals("Cut hedge", XMLData.getDescription(elNode));
		assertEquals("01.06.2030", XMLData.getEndDate(elNode));
		assertEquals(0, XMLData.getPercent(elNode));
	}

	@Test
	public void editItemPercentCommentCopyDelete() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		node(doc, doc.getDocumentElement(), 1, null, "Cut hedge", "01.06.2030", 0);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));
		ToDoEditItemActivity edit = editItem(view, 0);
		help(edit, R.string.strHelpToDoEditItemTitle);
		assertEquals("01.06.2030", ((TextView) edit.findViewById(R.id.txtDate)).getText().toString());
		((SeekBar) edit.findViewById(R.id.progressItem)).setProgress(70);
		assertEquals("70%", ((TextView) edit.findViewById(R.id.txtPercent)).getText().toString());
		((EditText) edit.findViewById(R.id.txtComment)).setText("thorny");
		Screens.bar(edit, R.id.cmdOK).performClick();
		Screens.idle();

		view = current(ToDoViewActivity.class);
		// With bToDoShowComment true, the row text is the description, a blank line, the
		// strComment label with a colon, a line break and the comment, and then the percent.
		assertEquals(Arrays.asList("Cut hedge\n\n" + view.getString(R.string.strComment) + ":\nthorny 70%"), items(view));

		// copy, paste it beside, delete the first
		edit = editItem(view, 0);
		// The copy is made from the edit screen. That screen is then finished without OK, and the
		// view's PASTE still finds the copied item.
		Screens.bar(edit, R.id.cmdCopy).performClick();
		edit.finish();
		// Pasting at the root adds the copy beside the original.
		menu(view, PASTE);
		assertEquals(2, items(view).size());
		edit = editItem(view, 0);
		// Delete asks first; the positive button confirms.
		Screens.bar(edit, R.id.cmdDelete).performClick();
		Screens.idle();
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();

		view = current(ToDoViewActivity.class);
		assertEquals(1, items(view).size());
		backAndSave(view);
		Element elRoot = file(1).getDocumentElement();
		// Only one item is left after the delete and save. The copy and the original were equal,
		// so the check holds whichever of them was removed.
		assertEquals(1, count(elRoot));
		assertEquals(70, XMLData.getPercent(child(elRoot, 0)));
		assertEquals("thorny", XMLData.getComment(child(elRoot, 0)));
	}

	@Test
	public void editProject() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		node(doc, doc.getDocumentElement(), 0, "Garden", "outside", null, 0);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));
		ListView listNav = (ListView) view.findViewById(R.id.listTodoProject);
		// The long-click listener is called directly with a null view, on row 0, Garden.
		listNav.getOnItemLongClickListener().onItemLongClick(listNav, null, 0, 0);
		ToDoEditNodeActivity edit = Screens.next(view, ToDoEditNodeActivity.class);
		EditText txtName = (EditText) edit.findViewById(R.id.txtName);
		EditText txtDescription = (EditText) edit.findViewById(R.id.txtDescription);
		// the description Add project wrote shows here
		assertEquals("Garden", txtName.getText().toString());
		assertEquals("outside", txtDescription.getText().toString());
		txtName.setText("Yard");
		txtDescription.setText("behind the house");
		Screens.bar(edit, R.id.cmdOK).performClick();
		Screens.idle();

		view = current(ToDoViewActivity.class);
		// The navigator row shows the new name and description before anything is saved.
		assertEquals(Arrays.asList("Yard / behind the house"), nav(view));
		backAndSave(view);
		Element elNode = child(file(1).getDocumentElement(), 0);
		assertEquals("Yard", XMLData.getName(elNode));
		assertEquals("behind the house", XMLData.getDescription(elNode));
	}

	@Test
	public void options() throws Exception {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		Element elGarden = node(doc, doc.getDocumentElement(), 0, "Garden", "", null, 0);
		node(doc, elGarden, 1, null, "Cut hedge", "01.06.2030", 0);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));
		// The only item is inside Garden, so at the root with bToDoViewAll false the items pane is
		// empty.
		assertEquals(0, items(view).size());

		ToDoOptionActivity opt = Screens.open(view, Screens.bar(view, R.id.cmdOptionsMenu), ToDoOptionActivity.class);
		help(opt, R.string.strHelpToDoOptionsTitle);
		CheckBox chkViewSubFolders = (CheckBox) opt.findViewById(R.id.chkViewSubFolders);
		assertFalse(chkViewSubFolders.isChecked());
		// The sort-sub-folders checkbox stays disabled until view-sub-folders is checked.
		assertFalse(opt.findViewById(R.id.chkSortSubFolders).isEnabled());
		// Position 1 reflects Options.iToDoKindOfSort from setUp.
		assertEquals(1, ((Spinner) opt.findViewById(R.id.coSort)).getSelectedItemPosition());
		chkViewSubFolders.performClick();
		assertTrue(opt.findViewById(R.id.chkSortSubFolders).isEnabled());
		((CheckBox) opt.findViewById(R.id.chkShowComment)).performClick();
		((Spinner) opt.findViewById(R.id.coSort)).setSelection(Options.TODO_SORT_PERCENT_NAME_DATE);
		Screens.bar(opt, R.id.cmdOK).performClick();
		Screens.idle();

		// OK writes the options as attributes into init.xml under fPath, and the test reads the
		// raw text.
		String strInit = new String(Files.readAllBytes(new File(FileRoutines.fPath, "init.xml").toPath()));
		assertTrue(strInit.contains("ToDoViewAll=\"true\""));
		assertTrue(strInit.contains("ToDoShowComment=\"false\""));
		assertTrue(strInit.contains("ToDoKindOfSort=\"5\""));
		// the view shows the sub project's items now
		assertEquals(Arrays.asList("Cut hedge 0%"), items(current(ToDoViewActivity.class)));
	}

	//============================================================
	// branches
	//============================================================

	@Test
	public void sixSortModes() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		Element elRoot = doc.getDocumentElement();
		node(doc, elRoot, 1, null, "Alpha", "01.03.2030", 50);
		node(doc, elRoot, 1, null, "Beta", "01.01.2030", 50);
		node(doc, elRoot, 1, null, "Gamma", "01.01.2030", 10);
		node(doc, elRoot, 1, null, "Alpha", "01.02.2030", 80);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));

		// Rows are indexed by spinner position. For mode 0 (date first): Beta and Gamma share
		// 01.01, so description puts Beta first, then Alpha 01.02 at 80%, then Alpha 01.03 at 50%.
		// For mode 3 (description, then percent), the two Alphas go 50% before 80%, so percent
		// sorts in ascending order.
		String[][] strOrder = {
				{"Beta 50%", "Gamma 10%", "Alpha 80%", "Alpha 50%"},	// date, description, percent
				{"Gamma 10%", "Beta 50%", "Alpha 80%", "Alpha 50%"},	// date, percent, description
				{"Alpha 80%", "Alpha 50%", "Beta 50%", "Gamma 10%"},	// description, date, percent
				{"Alpha 50%", "Alpha 80%", "Beta 50%", "Gamma 10%"},	// description, percent, date
				{"Gamma 10%", "Beta 50%", "Alpha 50%", "Alpha 80%"},	// percent, date, description
				{"Gamma 10%", "Alpha 50%", "Beta 50%", "Alpha 80%"}};	// percent, description, date
		// Each round reopens the options screen, because OK refreshes the view and the old
		// instance goes stale.
		for (int i = 0; i < strOrder.length; i++) {
			ToDoOptionActivity opt = Screens.open(view, Screens.bar(view, R.id.cmdOptionsMenu), ToDoOptionActivity.class);
			((Spinner) opt.findViewById(R.id.coSort)).setSelection(i);
			Screens.bar(opt, R.id.cmdOK).performClick();
			Screens.idle();
			view = current(ToDoViewActivity.class);
			// The "mode i" message names the spinner position that failed.
			assertEquals("mode " + i, Arrays.asList(strOrder[i]), items(view));
		}
	}

	@Test
	public void filterMatchesDescriptionIgnoringCase() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		node(doc, doc.getDocumentElement(), 1, null, "Cut hedge", "01.06.2030", 0);
		node(doc, doc.getDocumentElement(), 1, null, "Mow lawn", "01.06.2030", 0);
		node(doc, doc.getDocumentElement(), 1, null, "Buy HEDGE shears", "01.06.2030", 0);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));
		EditText txtSearch = (EditText) Screens.bar(view, R.id.txtSearch);

		txtSearch.setText("hedge");
		// "hedge" matches "Cut hedge" and "Buy HEDGE shears" regardless of case. The date and
		// percent are equal, so description puts Buy first.
		assertEquals(Arrays.asList("Buy HEDGE shears 0%", "Cut hedge 0%"), items(view));
		txtSearch.setText("");
		// An empty search shows all items again.
		assertEquals(3, items(view).size());
	}

	@Test
	public void pasteRenumbersTheCopyAndRootIsNotCopied() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		Element elGarden = node(doc, doc.getDocumentElement(), 0, "Garden", "outside", null, 0);
		node(doc, elGarden, 1, null, "Cut hedge", "01.06.2030", 40);
		node(doc, elGarden, 1, null, "Mow lawn", "01.06.2030", 0);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));

		// the root is not copied: paste does nothing
		menu(view, COPY);
		// Copying with the root selected leaves nothing to paste, so the navigator is unchanged.
		menu(view, PASTE);
		assertEquals(Arrays.asList("Garden / outside"), nav(view));

		// This opens Garden and copies it. Inside Garden, row 0 is "..", so the next tap goes back
		// to the root, where PASTE inserts the copy.
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		menu(view, COPY);
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		menu(view, PASTE);
		// The pasted project sits beside the original, with the same name and description.
		assertEquals(Arrays.asList("Garden / outside", "Garden / outside"), nav(view));
		backAndSave(view);

		Element elRoot = file(1).getDocumentElement();
		Element elPasted = child(elRoot, 1);
		// The originals hold IDs 1 to 3. The paste gives the copy 4 and its two items 5 and 6, and
		// it raises ItemIDLast to 6.
		assertEquals(6, XMLData.getItemIDLast(elRoot));
		assertEquals(4, XMLData.getIDItem(elPasted));
		assertEquals(5, XMLData.getIDItem(child(elPasted, 0)));
		assertEquals(6, XMLData.getIDItem(child(elPasted, 1)));
		assertEquals("outside", XMLData.getDescription(elPasted));
		// A pasted item keeps its percent, unlike an item taken from a template.
		assertEquals(40, XMLData.getPercent(child(elPasted, 0)));
	}

	@Test
	public void templateSaveOnceAndAddWithFreshIds() throws Exception {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		Element elGarden = node(doc, doc.getDocumentElement(), 0, "Garden", "", null, 0);
		node(doc, elGarden, 1, null, "Cut hedge", "01.06.2030", 40);
		node(doc, elGarden, 1, null, "Mow lawn", "01.06.2030", 0);
		saveList(doc);
		ToDoViewActivity view = view(lists(main));
		// Garden is opened first, so the template is taken from Garden's contents.
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);

		saveTemplate(view, "Hedges");
		Element elTemplates = templates();
		// templates.xml holds one template with Garden's two items, and each item's percent is
		// reset to 0.
		assertEquals(1, count(elTemplates));
		Element elTemplate = child(elTemplates, 0);
		assertEquals("Hedges", XMLData.getName(elTemplate));
		assertEquals(2, count(elTemplate));
		assertEquals("Cut hedge", XMLData.getDescription(child(elTemplate, 0)));
		assertEquals(0, XMLData.getPercent(child(elTemplate, 0)));

		// a second template of the same name is refused
		saveTemplate(view, "Hedges");
		assertEquals(view.getString(R.string.strMsgDataCollectionTemplateAlreadyExists),
				((TextView) Screens.dialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(1, count(templates()));

		// Row 0 inside Garden is "..", so the template is added at the root.
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		menu(view, TEMPLATES);
		// The first tap picks popup row 0 (add), and the second picks the first template in the
		// list that follows.
		Screens.tap(popupList(), 0);
		Screens.tap(popupList(), 0);
		// The template's items land directly at the root, at 0%.
		assertEquals(Arrays.asList("Cut hedge 0%", "Mow lawn 0%"), items(view));
		backAndSave(view);
		Element elRoot = file(1).getDocumentElement();
		// Garden, Cut hedge and Mow lawn took IDs 1 to 3. The two added items get 4 and 5, so the
		// root's third element child has 5, and ItemIDLast is 5.
		assertEquals(5, XMLData.getIDItem(child(elRoot, 2)));
		assertEquals(5, XMLData.getItemIDLast(elRoot));

		// edit: rename, then delete
		view = view(current(ToDoListsActivity.class));
		AlertDialog dlg = editTemplate(view);
		((EditText) dlg.findViewById(R.id.txtName)).setText("Hedge jobs");
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// Renaming a template writes templates.xml at once, with no save on back.
		assertEquals("Hedge jobs", XMLData.getName(child(templates(), 0)));
		// Delete in the template dialog asks first; the positive button removes the template from
		// the file.
		editTemplate(view).findViewById(R.id.cmdDelete).performClick();
		Screens.idle();
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(0, count(templates()));
	}

	@Test
	public void deleteAsksAndNoKeeps() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		node(doc, doc.getDocumentElement(), 0, "Garden", "", null, 0);
		saveList(doc);
		ToDoListsActivity lists = lists(main);
		ToDoViewActivity view = view(lists);

		// project, from the view's menu
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		menu(view, DELETEPROJECT);
		// NO keeps the project, and the path still shows Garden.
		Screens.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertEquals("House->Garden", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
		menu(view, DELETEPROJECT);
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// YES removes Garden and returns to its parent, the root.
		assertEquals("House", ((TextView) view.findViewById(R.id.lblPath)).getText().toString());
		assertEquals(0, nav(view).size());
		backAndSave(view);
		// Only the save on back writes the removal to disk.
		assertEquals(0, count(file(1).getDocumentElement()));

		// list, from its edit screen
		ToDoEditListActivity edit = editList(lists);
		// Deleting a list also asks. NO leaves the edit screen open and the file in place.
		Screens.bar(edit, R.id.cmdDelete).performClick();
		Screens.idle();
		Screens.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertFalse(edit.isFinishing());
		assertTrue(new File(FileRoutines.fPath, "todo/data/1.xml").isFile());
		Screens.bar(edit, R.id.cmdDelete).performClick();
		Screens.idle();
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// YES deletes the list's file, and the refreshed lists screen is empty.
		assertFalse(new File(FileRoutines.fPath, "todo/data/1.xml").exists());
		assertEquals(0, lists(current(ToDoListsActivity.class)).size());
	}

	@Test
	public void backAsksOnlyAfterChangesAndNoDiscards() {
		MainActivity main = Screens.main();
		Document doc = newList("House", "");
		node(doc, doc.getDocumentElement(), 0, "Garden", "", null, 0);
		saveList(doc);
		ToDoListsActivity lists = lists(main);

		ToDoViewActivity view = view(lists);
		// With no changes, back finishes the view at once and shows no dialog.
		view.onBackPressed();
		assertTrue(view.isFinishing());
		assertNull(Screens.dialog());

		// view() re-fetches the resumed lists screen, so passing the old reference is harmless.
		view = view(lists);
		Screens.tap((ListView) view.findViewById(R.id.listTodoProject), 0);
		menu(view, DELETEPROJECT);
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// After the delete, back asks whether to save. NO finishes the view and leaves the file
		// untouched, so Garden is still on disk.
		view.onBackPressed();
		Screens.idle();
		Screens.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertTrue(view.isFinishing());
		assertEquals(1, count(file(1).getDocumentElement()));
	}

	@Test
	public void addWithoutTargetAddsNothing() {
		MainActivity main = Screens.main();
		saveList(newList("House", ""));
		ToDoViewActivity view = view(lists(main));
		// With elAct cleared, both add screens show "NO" as their path, and OK neither adds
		// anything nor finishes.
		ToDoViewActivity.elAct = null;
		// The list is indexed by row constant: ADDITEM 0 maps to the item screen and ADDPROJECT 1
		// to the project screen.
		List<Class<? extends Activity>> liAdd = Arrays.asList(ToDoAddItemActivity.class, ToDoAddProjectActivity.class);
		for (int iRow : new int[] {ADDITEM, ADDPROJECT}) {
			menu(view, iRow);
			Activity add = Screens.next(view, liAdd.get(iRow));
			assertEquals("NO", ((TextView) add.findViewById(R.id.lblPath)).getText().toString());
			Screens.bar(add, R.id.cmdOK).performClick();
			Screens.idle();
			assertFalse(add.isFinishing());
		}
		// ItemIDLast staying 0 shows that no ID was drawn by either OK.
		assertEquals(0, XMLData.getItemIDLast(ApplDatas.docAct.getDocumentElement()));
	}

	//============================================================
	// helpers
	//============================================================

	/** A new list as ToDoAddListActivity makes it; needs fPath from MainActivity. */
	private static Document newList(String strName, String strDescription) {
		FileRoutines.loadInitToDo();
		Document doc = XMLData.createNewToDoDocument();
		XMLData.setName(doc.getDocumentElement(), strName);
		XMLData.setDescription(doc.getDocumentElement(), strDescription);
		return doc;
	}

	/** A project (kind 0) or an item (kind 1), written as the add screens write them. */
	private static Element node(Document doc, Element elParent, int iKind, String strName, String strDescription, String strEndDate, int iPercent) {
		// IDs come from the root's ItemIDLast plus one, written back each time, so nodes are
		// numbered 1, 2, 3 in call order. The paste and template tests count on this.
		Element elRoot = doc.getDocumentElement();
		int iID = XMLData.getItemIDLast(elRoot) + 1;
		XMLData.setItemIDLast(elRoot, iID);
		Element elNew = doc.createElement("node");
		// Items are passed a null name and get no name at all.
		if (strName != null) XMLData.setName(elNew, strName);
		XMLData.setDescription(elNew, strDescription);
		XMLData.setKind(elNew, iKind);
		XMLData.setIDItem(elNew, iID);
		// Each node carries the IDMain of its list's root.
		XMLData.setIDMain(elNew, XMLData.getIDMain(elRoot));
		// Only items get a percent and an end date; projects get neither.
		if (iKind == 1) {
			XMLData.setPercent(elNew, iPercent);
			XMLData.setEndDate(elNew, strEndDate);
		}
		elParent.appendChild(elNew);
		return elNew;
	}

	private static void saveList(Document doc) {
		// The file name is the root's IDMain, which is the same name file() reads back.
		FileRoutines.saveDocumentW3C(doc, FileRoutines.fPath.getPath() + "/todo/data/" + XMLData.getIDMain(doc.getDocumentElement()) + ".xml");
	}

	private static Document file(int iIDMain) {
		return FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "todo/data/" + iIDMain + ".xml"));
	}

	private static ToDoListsActivity lists(MainActivity main) {
		return Screens.open(main, main.findViewById(R.id.cmdStartToDo), ToDoListsActivity.class);
	}

	private static ToDoViewActivity view(ToDoListsActivity lists) {
		// The argument is replaced by the resumed instance, because the lists screen may have been
		// refreshed since it was obtained.
		lists = current(ToDoListsActivity.class);
		// Tapping row 0 opens the first list in the view.
		Screens.tap((ListView) lists.findViewById(R.id.listToDoProject), 0);
		return Screens.next(lists, ToDoViewActivity.class);
	}

	private static ToDoEditListActivity editList(ToDoListsActivity lists) {
		lists = current(ToDoListsActivity.class);
		ListView listLists = (ListView) lists.findViewById(R.id.listToDoProject);
		// The long-click listener is called directly with a null view, which opens the edit screen
		// for row 0.
		listLists.getOnItemLongClickListener().onItemLongClick(listLists, null, 0, 0);
		return Screens.next(lists, ToDoEditListActivity.class);
	}

	private static ToDoEditItemActivity editItem(ToDoViewActivity view, int iRow) {
		((LinearLayout) view.findViewById(R.id.linItems)).getChildAt(iRow).performLongClick();
		return Screens.next(view, ToDoEditItemActivity.class);
	}

	/** Screens refresh through recreate(): the live instance of a screen. */
	private static <T extends Activity> T current(Class<T> cls) {
		// The first resumed activity of the wanted class is returned. If none is found, the test
		// fails with the class name.
		for (Activity act : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
			if (cls.isInstance(act)) return cls.cast(act);
		}
		throw new AssertionError("no " + cls.getSimpleName() + " on screen");
	}

	private static void menu(ToDoViewActivity view, int iRow) {
		// The view's edit pop-up button opens the menu, and the row is tapped in the popup list.
		Screens.bar(view, R.id.cmdEditPopUp).performClick();
		Screens.idle();
		Screens.tap(popupList(), iRow);
	}

	private static void saveTemplate(ToDoViewActivity view, String strName) {
		menu(view, TEMPLATES);
		// Row 1 of the templates menu saves the open project under the name typed into the dialog.
		Screens.tap(popupList(), 1);
		AlertDialog dlg = Screens.dialog();
		((EditText) dlg.findViewById(R.id.txtName)).setText(strName);
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	private static AlertDialog editTemplate(ToDoViewActivity view) {
		menu(view, TEMPLATES);
		// Row 2 of the templates menu leads to a list of templates, where row 0 opens its edit
		// dialog.
		Screens.tap(popupList(), 2);
		Screens.tap(popupList(), 0);
		return Screens.dialog();
	}

	private static Element templates() {
		return FileRoutines.openDocumentW3C(new File(FileRoutines.fPath, "todo/templates.xml")).getDocumentElement();
	}

	private static ListView popupList() {
		// The menu list is read from the content view of whichever popup Screens.popup() returns.
		return (ListView) Screens.popup().getContentView().findViewById(R.id.listMenu);
	}

	private static void backAndSave(ToDoViewActivity view) {
		// This needs unsaved changes: without them back shows no dialog, and the dialog lookup
		// that follows finds none.
		view.onBackPressed();
		Screens.idle();
		Screens.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
	}

	private static void help(Activity act, int iText) {
		Screens.bar(act, R.id.cmdHelp).performClick();
		PopupWindow popup = Screens.popup();
		assertTrue(popup.isShowing());
		// The help text is expected as the popup content's second child, checked against the given
		// string resource.
		assertEquals(act.getString(iText), ((TextView) ((ViewGroup) popup.getContentView()).getChildAt(1)).getText().toString());
		// Close must hide the popup; the next assert checks it.
		popup.getContentView().findViewById(R.id.cmdClose).performClick();
		assertFalse(popup.isShowing());
	}

	private static List<String> lists(ToDoListsActivity lists) {
		ListView listLists = (ListView) lists.findViewById(R.id.listToDoProject);
		List<String> liRows = new ArrayList<>();
		for (int i = 0; i < listLists.getAdapter().getCount(); i++) {
			// Each row's header is the list name.
			liRows.add(((MainListData) listLists.getAdapter().getItem(i)).getHeader());
		}
		return liRows;
	}

	private static List<String> nav(ToDoViewActivity view) {
		ListView listNav = (ListView) view.findViewById(R.id.listTodoProject);
		List<String> liRows = new ArrayList<>();
		for (int i = 0; i < listNav.getAdapter().getCount(); i++) {
			MainListData daRow = (MainListData) listNav.getAdapter().getItem(i);
			// An empty message still leaves the " / " separator, as in ".. / ".
			liRows.add(daRow.getHeader() + " / " + daRow.getMessage());
		}
		return liRows;
	}

	private static List<String> items(ToDoViewActivity view) {
		LinearLayout linItems = (LinearLayout) view.findViewById(R.id.linItems);
		List<String> liRows = new ArrayList<>();
		for (int i = 0; i < linItems.getChildCount(); i++) {
			View vRow = linItems.getChildAt(i);
			// Each row is read as its description label, a space, and its percent label.
			liRows.add(((TextView) vRow.findViewById(R.id.lblDescription)).getText() + " " + ((TextView) vRow.findViewById(R.id.lblPercent)).getText());
		}
		return liRows;
	}

	private static Element child(Element elParent, int iIndex) {
		int iCount = 0;
		// Only Element children are counted, so whitespace text nodes between elements are
		// skipped. The post-increment compares before counting: with children [text, el, text,
		// el], index 1 returns the second element.
		for (int i = 0; i < elParent.getChildNodes().getLength(); i++) {
			if (elParent.getChildNodes().item(i) instanceof Element && iCount++ == iIndex) return (Element) elParent.getChildNodes().item(i);
		}
		// null marks an index past the last element, and count() relies on it.
		return null;
	}

	private static int count(Element elParent) {
		int iCount = 0;
		while (child(elParent, iCount) != null) iCount++;
		return iCount;
	}

	/** Colour of the bar's filled part: the clip layer of the progress drawable. */
	private static int colour(ProgressBar prog) {
		// The filled part is the clip layer that has the progress ID inside the bar's
		// LayerDrawable.
		ClipDrawable clip = (ClipDrawable) ((LayerDrawable) prog.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
		return ((GradientDrawable) clip.getDrawable()).getColor().getDefaultColor();
	}
}
