/*
 * Shows one node of the to-do XML document held in ApplDatas.docAct: a navigator list of its
 * project children, with a ".." row to go up, and beside it a scrolling list of its item children
 * with progress bars. The node on display lives in the static elAct, and both setListAdapter and
 * setItemsList read it again after each navigation, search edit, paste, delete or template insert.
 * setItemsList walks the tree through setItemsListNext and gathers sortable keys, and setViewData
 * turns those keys into rows. Edits set the static bChanged, and onBackPressed offers to save the
 * document before finishing. Templates are kept in ApplDatas.docToDoTemplate and written to
 * templates.xml.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import data.ApplDatas;
import data.ItemDatas;
import data.MainListData;
import data.Options;
import data.Permission;
import data.ToDoDatas;
import data.XMLData;

import dialogs.DialogEditShoppingProjectNoDescription;
import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;
import dialogs.Information;
import dialogs.SensibleDatasEvent;

import file.FileRoutines;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;
import veldetra.listviews.MenuListAdapter;

/**
 * Every popup and row view here is inflated with a null parent, which the InflateParams
 * suppression covers. The fields split into statics, shared across instances and with other
 * screens, and per-instance view state.
 */
@SuppressLint({"DefaultLocale", "InflateParams"})
public class ToDoViewActivity extends Activity {

    // Node whose children are shown. It is static, so other screens and a recreated instance see
    // the same node. Menu actions append to it, and the delete action replaces it with its parent.
    public static Element elAct;
    // Clipboard for copy and paste: a deep clone set by COPY and cleared when COPY is picked on a
    // main node. It is static, so it outlives recreation and the same copy can be pasted many
    // times.
    public static Element elCopy;
    // Latest live instance, used by init to recreate the screen and cleared in onDestroy.
    private static Activity actContext;
    // Navigator list. It is static, so setListAdapter skips filling it while it is null after
    // destruction.
    private static ListView liView;
    // Public flag for unsaved changes to docAct, set by edits on this screen. onBackPressed asks
    // to save while it is set and clears it only after a YES answer.
    public static boolean bChanged = false;
    // Item ID whose row should be scrolled into view at the next window focus, or -1 for none.
    // scrollToItem consumes it once.
    private static int iScrollTo = -1;

    // Each text table is indexed [row][ApplDatas.iLanguage], with column 0 English and column 1
    // German, so iLanguage must be 0 or 1.
    private static final String[][] strTitle = {{"Information", "Information"}, {"Error", "Fehler"}};

    // onBackPressed reads row 4 for the save prompt and row 1 for the success toast.
    private static final String[][] strMessages = {{"Override existing document?", "Vorhandenes Dokument überschreiben?"},
            {"Save done", "Speichern erfolgreich"},
            {"Realy delete this entry and all his sub entrys?", "Diesen Eintrag und alle Untereinträge wirklich löschen?"},
            {"Override existing document?", "Vorhandenes Dokument überschreiben?"}, {
            "Document changed, but not saved. Save?",
            "Dokument ist geändert, aber noch nicht gespeichert, Speichern?"},
            {"Realy delete this entry?", "Diesen Eintrag wirklich löschen?"}};

    private static final String[][] strError = {{"Error during saving document", "Fehler beim Schreiben der Datei"}};

    private LayoutInflater layoutInflater;
    private LinearLayout linItems;
    private TextView lblPath;
    private EditText txtSearch;
    // Custom action-bar view holding the search box and menu buttons. Every popup is placed just
    // below it.
    private View mActionView;
    private MainListAdapter mListAdapter;
    // IDs of the entries in the main and template popup menus. Each handler matches the clicked
    // entry's ID against these values, so they must stay distinct within one menu.
    private final int ADDPROJECT = 0;
    private final int ADDITEM = 1;
    private final int DELETEPROJECT = 2;
    private final int TEMPLATESUB = 3;
    private final int TEMPLATEADD = 4;
    private final int TEMPLATESAVE = 5;
    private final int TEMPLATEEDIT = 6;
    private final int COPY = 7;
    private final int PASTE = 8;

    // Working state of setItemsList: daToDo holds every matched item, strSort holds the sort keys
    // "key;index", and iCount is the next index. The recursion in setItemsListNext appends to all
    // three, so they are reset before each build.
    private ToDoDatas[] daToDo = new ToDoDatas[0];
    private String[] strSort = new String[0];
    private int iCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Permission.checkPermission(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.todo_view);

        // Publishes this instance for init, which recreates whatever screen is current.
        actContext = this;
        layoutInflater = LayoutInflater.from(this);
        linItems = findViewById(R.id.linItems);

        mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_options_help, null);
        ActionBar actBar = getActionBar();
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);
        // The custom view takes the place of the title and home icon hidden above.
        actBar.setCustomView(mActionView);
        actBar.setDisplayShowCustomEnabled(true);

        ImageButton cmdHelp = mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopUpHelp(v);
            }
        });

        ImageButton cmdEditPopUp = mActionView.findViewById(R.id.cmdEditPopUp);
        cmdEditPopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPopUpMenuMain(v);
            }
        });

        ImageButton cmdOptions = mActionView.findViewById(R.id.cmdOptionsMenu);
        cmdOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(ToDoViewActivity.this, ToDoOptionActivity.class);
                startActivity(in);
            }
        });

        liView = findViewById(R.id.listTodoProject);

        // Toggles the global navigator setting and lays the screen out again at once. onCreate
        // also reads this setting, so the choice holds after recreation.
        ImageButton cmdShowNavigator = findViewById(R.id.cmdNavigatorHide);
        cmdShowNavigator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Options.bToDoListVisible = !Options.bToDoListVisible;
                showNavigator();
            }
        });

        showNavigator();

        // A long press on a navigator row opens the node editor. The ".." row has ID -2 and fails
        // the >= 0 test, and the node is looked up afresh by ID under the document's main ID.
        liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int iPos, long id) {

                MainListData mData = (MainListData) liView.getItemAtPosition(iPos);
                Element elAct;

                if (mData.getID() >= 0) {
                    elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(),
                            XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()), mData.getID());

                    if (elAct != null) {
                        ToDoEditNodeActivity.elAct = elAct;
                        Intent in = new Intent(ToDoViewActivity.this, ToDoEditNodeActivity.class);
                        startActivity(in);
                    }
                }

                return true;
            }
        });

        // A short press navigates. ID -2 is the ".." row, which moves to the parent of the node
        // found by ApplDatas.iActItemID; any other row moves into that project. Both paths update
        // iActItemID, elAct, the navigator and the item list, and keep the current search filter.
        liView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID) {

                MainListData mData = (MainListData) liView.getItemAtPosition(iPos);

                if (mData.getID() == -2) {
                    // Trace: inside project 5 whose parent is 2, iActItemID is 5. The lookup finds
                    // node 5, its parent node 2 becomes elAct, and iActItemID becomes 2.
                    ToDoViewActivity.elAct = (Element) XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(), mData.getMainID(), ApplDatas.iActItemID).getParentNode();
                    ApplDatas.iActItemID = XMLData.getIDItem(ToDoViewActivity.elAct);

                    setListAdapter(ToDoViewActivity.elAct);
                    setItemsList(ToDoViewActivity.elAct, txtSearch.getText().toString());
                } else {
                    ApplDatas.iActItemID = mData.getID();
                    ToDoViewActivity.elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(), mData.getMainID(), mData.getID());

                    setListAdapter(ToDoViewActivity.elAct);
                    setItemsList(ToDoViewActivity.elAct, txtSearch.getText().toString());
                }
            }
        });

        lblPath = findViewById(R.id.lblPath);

        txtSearch = mActionView.findViewById(R.id.txtSearch);
        txtSearch.setText("");
        txtSearch.clearFocus();
        // Each keystroke rebuilds only the item list with the new filter; the navigator is not
        // filtered.
        txtSearch.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (elAct != null) {
                    setItemsList(elAct, txtSearch.getText().toString());
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // elAct is static and must point to a node of docAct before this screen opens. If either
        // is null, the screen starts empty.
        if ((ApplDatas.docAct != null) && (elAct != null)) {
            setItemsList(elAct, txtSearch.getText().toString());
            setListAdapter(elAct);
        }

        // Keeps the soft keyboard hidden when the screen opens, even though the search box sits in
        // the action bar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    // Splits the screen between navigator and items by layout weight. A hidden navigator gives
    // weight 1.8 to relItems and 0.2 to the item scroll view, and makes the list INVISIBLE, so it
    // still takes its layout space. A shown navigator gives 1.0 to each. The button icon flips to
    // match.
    private void showNavigator() {
        ImageButton cmdNavigatorHide = findViewById(R.id.cmdNavigatorHide);
        RelativeLayout relItems = findViewById(R.id.relItems);
        ScrollView scrItems = findViewById(R.id.scrollData);
        ListView ListItems = findViewById(R.id.listTodoProject);

        LinearLayout.LayoutParams layList = (LinearLayout.LayoutParams) relItems.getLayoutParams();
        LinearLayout.LayoutParams layScroll = (LinearLayout.LayoutParams) scrItems.getLayoutParams();

        if (!Options.bToDoListVisible) {
            layList.weight = 1.8F;
            layScroll.weight = 0.2F;
            relItems.setLayoutParams(layList);
            scrItems.setLayoutParams(layScroll);
            cmdNavigatorHide.setImageResource(R.drawable.navigator_show);
            ListItems.setVisibility(View.INVISIBLE);
        } else {
            layList.weight = 1.0F;
            layScroll.weight = 1.0F;
            relItems.setLayoutParams(layList);
            scrItems.setLayoutParams(layScroll);
            cmdNavigatorHide.setImageResource(R.drawable.navigator_hide);
            ListItems.setVisibility(View.VISIBLE);
        }
    }

    // Shows the node's path from XMLData.getParentPath, or the literal "NO" for a null node.
    // setListAdapter also calls it on each navigation.
    public void setLblPath(Element elAct) {

        if (elAct == null) {
            lblPath.setText("NO");
        } else {
            lblPath.setText(XMLData.getParentPath(elAct));
        }
    }

    // Asks for a scroll to the row with view ID iItem and recreates the current instance. The new
    // instance rebuilds from the static elAct, and scrollToItem runs at its first window focus.
    // With no live instance, only iScrollTo is stored.
    public void init(int iItem) {

        iScrollTo = iItem;
        if (actContext != null) actContext.recreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics let go of this screen, unless a newer one holds them already.
        if (actContext == this) {
            actContext = null;
            liView = null;
        }
    }

    // Finds the row whose view ID equals iScrollTo, since setViewData sets each row ID to its item
    // ID, and smooth-scrolls the scroll view to that row's top. iScrollTo is reset to -1 whether
    // or not a row matched, so each scroll is tried once.
    private void scrollToItem() {

        ScrollView scrData = findViewById(R.id.scrollData);
        View v;

        if (iScrollTo >= 0) {
            for (int i = 0; i < linItems.getChildCount(); i++) {
                v = linItems.getChildAt(i);
                if (iScrollTo == v.getId()) {
                    scrData.smoothScrollTo(0, v.getTop());
                    iScrollTo = -1;
                    return;
                }
            }

            iScrollTo = -1;
        }
    }

    // Rebuilds the item rows under elAct for the filter. Rows are removed first, so a null node or
    // one with no element children leaves the area empty.
    @SuppressLint("InflateParams")
    private void setItemsList(Element elAct, String strFilter) {

        linItems.removeAllViews();

        if (elAct != null) {
            if (elAct.hasChildNodes()) {
                if (XMLData.hasElementChild(elAct)) {

                    // Reset here because setItemsListNext appends to these across its recursion.
                    daToDo = new ToDoDatas[0];
                    strSort = new String[0];
                    iCount = 0;

                    setItemsListNext(elAct, strFilter);

                    // With view-all and sort-sub-folders both on, the per-level lists were left
                    // unsorted and the whole collection is sorted here as one. In every other
                    // mode, setItemsListNext already sorted each level.
                    if (Options.bToDoViewAll) {
                        if (Options.bToDoSortSubFolders) {

                            // The shown text comes from daToDo through the index after ';', so the
                            // umlaut conversion and lowercasing only affect the order.
                            strSort = SCString.strChangeUmlauteToXE(strSort);

                            for (int i = 0; i < strSort.length; i++) {
                                strSort[i] = strSort[i].toLowerCase();
                            }

                            Arrays.sort(strSort);
                        }
                    }

                    setViewData();
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    private void setItemsListNext(Element elAct, String strFilter) {

        if (elAct != null) {
            if (elAct.hasChildNodes()) {
                if (XMLData.hasElementChild(elAct)) {

                    // Keys of this level only; depending on the mode they are sorted before being
                    // appended.
                    String[] strSortTemp = new String[0];
                    String strAdd;
                    Element elNode;
                    NodeList liNode = elAct.getChildNodes();

                    for (int i = 0; i < liNode.getLength(); i++) {

                        if (liNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
                            elNode = (Element) liNode.item(i);

                            if (XMLData.getKind(elNode) == ToDoDatas.I_ITEM) {
                                if (strFilter.equals("") || (XMLData.getDescription(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1)) {

                                    // The key concatenates end date, description and zero-padded
                                    // percent in the order the sort option names. An unknown
                                    // option leaves the key empty, so those items are ordered only
                                    // by their index suffix compared as text, for example ";10"
                                    // before ";3".
                                    strAdd = "";
                                    if (Options.iToDoKindOfSort == Options.TODO_SORT_DATE_NAME_PERCENT) {
                                        strAdd = XMLData.getEndDateYearMonthDay(elNode) + XMLData.getDescription(elNode) + XMLData.getPercentFilledWithZero(elNode);
                                    } else if (Options.iToDoKindOfSort == Options.TODO_SORT_DATE_PERCENT_NAME) {
                                        strAdd = XMLData.getEndDateYearMonthDay(elNode) + XMLData.getPercentFilledWithZero(elNode) + XMLData.getDescription(elNode);
                                    } else if (Options.iToDoKindOfSort == Options.TODO_SORT_NAME_DATE_PERCENT) {
                                        strAdd = XMLData.getDescription(elNode) + XMLData.getEndDateYearMonthDay(elNode) + XMLData.getPercentFilledWithZero(elNode);
                                    } else if (Options.iToDoKindOfSort == Options.TODO_SORT_NAME_PERCENT_DATE) {
                                        strAdd = XMLData.getDescription(elNode) + XMLData.getPercentFilledWithZero(elNode) + XMLData.getEndDateYearMonthDay(elNode);
                                    } else if (Options.iToDoKindOfSort == Options.TODO_SORT_PERCENT_DATE_NAME) {
                                        strAdd = XMLData.getPercentFilledWithZero(elNode) + XMLData.getEndDateYearMonthDay(elNode) + XMLData.getDescription(elNode);
                                    } else if (Options.iToDoKindOfSort == Options.TODO_SORT_PERCENT_NAME_DATE) {
                                        strAdd = XMLData.getPercentFilledWithZero(elNode) + XMLData.getDescription(elNode) + XMLData.getEndDateYearMonthDay(elNode);
                                    }

                                    // sort key "<key>;<index into daToDo>"
                                    strAdd = strAdd.replaceAll(";", "__") + ";" + String.valueOf(iCount);

                                    // Semicolons in the key became "__" on the line above, so
                                    // split(";") in setViewData yields exactly two parts. For
                                    // example, description "Paint; walls" at index 3 under
                                    // name-first sorting gives a key starting "Paint__ walls" and
                                    // ending ";3".
                                    strSortTemp = SCArray.addString(strSortTemp, strAdd);
                                    // iCount counts across the whole recursion, so each key's
                                    // suffix matches its entry's position in daToDo.
                                    daToDo = ToDoDatas.addToDoDatas(daToDo, new ToDoDatas(elNode));

                                    iCount++;
                                }
                            }
                        }
                    }

                    // The per-level sort is skipped only when view-all and sort-sub-folders are
                    // both on, because setItemsList then sorts everything at once.
                    if (Options.bToDoViewAll) {
                        if (!Options.bToDoSortSubFolders) {

                            strSortTemp = SCString.strChangeUmlauteToXE(strSortTemp);

                            for (int i = 0; i < strSortTemp.length; i++) {
                                strSortTemp[i] = strSortTemp[i].toLowerCase();
                            }

                            Arrays.sort(strSortTemp);
                        }
                    } else {

                        strSortTemp = SCString.strChangeUmlauteToXE(strSortTemp);

                        for (int i = 0; i < strSortTemp.length; i++) {
                            strSortTemp[i] = strSortTemp[i].toLowerCase();
                        }

                        Arrays.sort(strSortTemp);
                    }

                    // Appends this level's keys after those gathered so far.
                    strSort = SCArray.addString(strSort, strSortTemp);

                    // Recursion happens only in view-all mode; otherwise only direct children are
                    // listed.
                    if (Options.bToDoViewAll) {
                        for (int i = 0; i < liNode.getLength(); i++) {

                            if (liNode.item(i).getNodeType() == Node.ELEMENT_NODE) {
                                elNode = (Element) liNode.item(i);

                                if (XMLData.hasElementChild(elNode)) {
                                    setItemsListNext(elNode, strFilter);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setViewData() {

        String[] strSplitt;
        int iAct;
        int iPercent;

        for (int i = 0; i < strSort.length; i++) {
            strSplitt = strSort[i].split(";");

            if (strSplitt != null) {
                if (strSplitt.length == 2) {

                    iAct = SCInt.checkIntValues(strSplitt[1]);

                    if (iAct > -1) {

                        View convertView = layoutInflater.inflate(R.layout.todo_items_row, null);

                        TextView lblPath = convertView.findViewById(R.id.lblPath);
                        TextView lblDescription = convertView.findViewById(R.id.lblDescription);
                        final ProgressBar progItem = convertView.findViewById(R.id.progressItem);
                        TextView lblPercent = convertView.findViewById(R.id.lblPercent);
                        TextView lblEndDate = convertView.findViewById(R.id.lblEndDate);

                        final int iID = daToDo[iAct].getIDItem();
                        // The row's view ID is the item ID, which scrollToItem searches for.
                        convertView.setId(iID);

                        // A long press opens the item editor on the element fetched again from
                        // docAct by ID. Returning false leaves the event unconsumed.
                        convertView.setOnLongClickListener(new View.OnLongClickListener() {
                            public boolean onLongClick(View v) {
                                ToDoEditItemActivity.elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(),
                                        XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()), iID);

                                Intent in = new Intent(ToDoViewActivity.this, ToDoEditItemActivity.class);
                                startActivity(in);

                                return false;
                            }
                        });

                        lblPath.setText(daToDo[iAct].getParentPath());

                        // With comments enabled and a non-empty comment, the description is
                        // followed by a blank line, the localized comment label and the comment.
                        if (Options.bToDoShowComment) {
                            if ((daToDo[iAct].getComment() != null) && !daToDo[iAct].getComment().equals("")) {
                                lblDescription.setText(daToDo[iAct].getDescription()
                                        + "\n\n" + getResources().getString(R.string.strComment) + ":\n" + daToDo[iAct].getComment());
                            } else {
                                lblDescription.setText(daToDo[iAct].getDescription());
                            }
                        } else {
                            lblDescription.setText(daToDo[iAct].getDescription());
                        }

                        iPercent = daToDo[iAct].getPercent();
                        final Resources res = getResources();
                        // The current drawable's bounds are saved so the replacement drawable gets
                        // the same bounds.
                        final Rect bounds = progItem.getProgressDrawable().getBounds();

                        // Colour bands by percent are: below 30 red, 30 to 59 orange, 60 to 99
                        // blue, and 100 and above green. For example, 59 is orange and 60 is blue.
                        if (iPercent < 30f) {
                            progItem.setProgressDrawable(res.getDrawable(R.drawable.progress_red));
                        } else if (iPercent >= 30f && iPercent < 60f) {
                            progItem.setProgressDrawable(res.getDrawable(R.drawable.progress_orange));
                        } else if (iPercent >= 60f && iPercent < 100f) {
                            progItem.setProgressDrawable(res.getDrawable(R.drawable.progress_blue));
                        } else if (iPercent >= 100f) {
                            progItem.setProgressDrawable(res.getDrawable(R.drawable.progress_green));
                        }

                        progItem.getProgressDrawable().setBounds(bounds);

                        final int iProgress = daToDo[iAct].getPercent();

                        // Progress is set through a Handler on the UI thread, so it runs after
                        // this method returns and after the row has been added to linItems.
                        Handler progressBarHandler = new Handler();
                        progressBarHandler.post(new Runnable() {

                            public void run() {
                                progItem.setProgress(iProgress);
                            }
                        });

                        lblPercent.setText(String.valueOf(daToDo[iAct].getPercent()) + "%");
                        lblEndDate.setText(getResources().getString(R.string.strRequestDate) + daToDo[iAct].getEndDate());

                        linItems.addView(convertView);
                    }
                }
            }
        }
    }

    // Builds the main popup menu under the action bar. Copy shows a deselected icon on a main
    // node, and paste shows one on an empty clipboard. Both entries stay clickable, and the
    // handler checks the same conditions.
    @SuppressLint("InflateParams")
    private void setPopUpMenuMain(final View vMenuButton) {

        View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
        final ListView listMenu = convertView.findViewById(R.id.listMenu);
        MenuListAdapter mListAdapterMenu;
        PopupWindow mPopup;

        ArrayList<MainListData> daListMenu = new ArrayList<>();

        daListMenu.add(new MainListData(getResources().getString(R.string.strAddItemToDo),
                ADDITEM, 0, R.drawable.todo_add_item, false));
        daListMenu.add(new MainListData(getResources().getString(R.string.strAddProject),
                ADDPROJECT, 0, R.drawable.todo_add_project, false));
        daListMenu.add(new MainListData(getResources().getString(R.string.strDeleteProject),
                DELETEPROJECT, 0, R.drawable.delete, false));

        daListMenu.add(new MainListData(getResources().getString(R.string.strTemplateSubMenu),
                TEMPLATESUB, 0, R.drawable.node_select, true));
        if (XMLData.getKind(elAct) == ToDoDatas.I_MAIN) {
            daListMenu.add(new MainListData(getResources().getString(R.string.strCopy),
                    COPY, 0, R.drawable.copy_deselect, false));
        } else {
            daListMenu.add(new MainListData(getResources().getString(R.string.strCopy),
                    COPY, 0, R.drawable.copy, false));
        }

        if (elCopy != null) {
            daListMenu.add(new MainListData(getResources().getString(R.string.strPaste),
                    PASTE, 0, R.drawable.paste, false));
        } else {
            daListMenu.add(new MainListData(getResources().getString(R.string.strPaste),
                    PASTE, 0, R.drawable.paste_deselect, false));
        }

        mListAdapterMenu = new MenuListAdapter(this, daListMenu);
        listMenu.setAdapter(mListAdapterMenu);

        mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The popup's y offset is the action view's top on screen plus its height, so it opens
        // just below the bar at the end edge.
        int[] iLocActionView = {0, 0};
        mActionView.getLocationOnScreen(iLocActionView);

        if (iLocActionView != null) {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
        }

        // Dispatches on the entry ID after dismissing the popup. Add project and add item hand the
        // static elAct to their activities, the same way this screen receives its node.
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID) {
                MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
                mPopup.dismiss();

                if (mData.getID() == ADDPROJECT) {
                    ToDoAddProjectActivity.elAct = elAct;
                    Intent in = new Intent(ToDoViewActivity.this, ToDoAddProjectActivity.class);
                    startActivity(in);
                } else if (mData.getID() == ADDITEM) {
                    ToDoAddItemActivity.elAct = elAct;
                    Intent in = new Intent(ToDoViewActivity.this, ToDoAddItemActivity.class);
                    startActivity(in);
                } else if (mData.getID() == DELETEPROJECT) {

                    // Delete is offered only when the current node's parent is an element, so the
                    // document's root element can never be removed.
                    if ((elAct != null) && (elAct.getParentNode() != null) && (elAct.getParentNode().getNodeType() == Node.ELEMENT_NODE)) {

                        DialogYesNo mDialogYesNo = new DialogYesNo();
                        mDialogYesNo.showYesNoDialog(ToDoViewActivity.this,
                                getResources().getString(R.string.strMsgTitleInformation),
                                getResources().getString(R.string.strMsgDeleteProject));

                        mDialogYesNo.addFileEvent(new DialogEvent() {

                            public void onGetResult(DialogResultData daResult) {
                                if (daResult.iResult == DialogEvent.YES) {

                                    // On YES the node and its subtree leave the DOM, and the
                                    // parent becomes current again, fetched anew by main and item
                                    // ID. Both lists refresh and bChanged marks the document
                                    // unsaved; nothing is written to disk here.
                                    Element elParent = (Element) elAct.getParentNode();
                                    elParent.removeChild(elAct);

                                    ApplDatas.iActItemID = XMLData.getIDItem(elParent);

                                    bChanged = true;

                                    elAct = XMLData.getItemAct(ApplDatas.docAct.getDocumentElement(),
                                            XMLData.getIDMain(elParent), XMLData.getIDItem(elParent));

                                    setItemsList(elAct, txtSearch.getText().toString());
                                    setListAdapter(elAct);
                                }
                            }
                        });
                    }
                } else if (mData.getID() == TEMPLATESUB) {
                    mPopup.dismiss();
                    setPopUpTemplate(vMenuButton);
                } else if (mData.getID() == COPY) {

                    // Copying a main node clears the clipboard. Any other node is deep-cloned, so
                    // later edits to the original do not reach the copy.
                    if (XMLData.getKind(ToDoViewActivity.elAct) == ToDoDatas.I_MAIN) {
                        ToDoViewActivity.elCopy = null;
                    } else {
                        mPopup.dismiss();
                        ToDoViewActivity.elCopy = (Element) ToDoViewActivity.elAct.cloneNode(true);
                    }
                } else if (mData.getID() == PASTE) {

                    if (ToDoViewActivity.elCopy != null) {
                        // Each paste clones the clipboard again, so one copy can be pasted many
                        // times. XMLData.setNodeBeforePaste is applied with the document root
                        // before the clone is appended under elAct.
                        Element elPaste = (Element) ToDoViewActivity.elCopy.cloneNode(true);

                        if (elPaste != null) {
                            XMLData.setNodeBeforePaste(ApplDatas.docAct.getDocumentElement(), elPaste, true);
                            ToDoViewActivity.elAct.appendChild(elPaste);

                            ToDoViewActivity.bChanged = true;

                            setItemsList(ToDoViewActivity.elAct, txtSearch.getText().toString());
                            setListAdapter(ToDoViewActivity.elAct);
                        }
                    }
                }
            }
        });
    }

    // Second-level popup for templates. Add opens the template list to insert a template into
    // elAct, edit opens it to rename or delete one, and save stores elAct's items as a new
    // template.
    @SuppressLint("InflateParams")
    private void setPopUpTemplate(final View vMenuButton) {

        View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
        final ListView listMenu = convertView.findViewById(R.id.listMenu);
        MenuListAdapter mListAdapterMenu;
        PopupWindow mPopup;

        ArrayList<MainListData> daListMenu = new ArrayList<>();

        daListMenu.add(new MainListData(getResources().getString(R.string.strAddTemplateSubmenu),
                TEMPLATEADD, 0, R.drawable.node_select, true));
        daListMenu.add(new MainListData(getResources().getString(R.string.strTemplateSave),
                TEMPLATESAVE, 0, R.drawable.save, false));
        daListMenu.add(new MainListData(getResources().getString(R.string.strTemplateEdit),
                TEMPLATEEDIT, 0, R.drawable.edit, true));

        mListAdapterMenu = new MenuListAdapter(this, daListMenu);
        listMenu.setAdapter(mListAdapterMenu);

        mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] iLocActionView = {0, 0};
        mActionView.getLocationOnScreen(iLocActionView);

        if (iLocActionView != null) {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
        }

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID) {
                MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
                mPopup.dismiss();

                if (mData.getID() == TEMPLATEADD) {
                    setPopUpTemplateItem(vMenuButton, true);
                } else if (mData.getID() == TEMPLATESAVE) {
                    cmdSaveTemplate();
                } else if (mData.getID() == TEMPLATEEDIT) {
                    setPopUpTemplateItem(vMenuButton, false);
                }
            }
        });
    }

    private void cmdSaveTemplate() {

        DialogEditShoppingProjectNoDescription mDialogEditShoppingProject = new DialogEditShoppingProjectNoDescription();
        mDialogEditShoppingProject.showDialog(this, "", false);

        mDialogEditShoppingProject.addFileEvent(new SensibleDatasEvent() {

            public void onGetResult(String strFirst, String strSecond, int iResult) {

                if (iResult == SensibleDatasEvent.YES) {
                    // The template document is created on first use.
                    if (ApplDatas.docToDoTemplate == null) {
                        ApplDatas.docToDoTemplate = XMLData.createNewToDoTemplateDocument();
                    }

                    if (XMLData.hasElementChild(ApplDatas.docToDoTemplate.getDocumentElement())) {
                        NodeList liData = ApplDatas.docToDoTemplate.getDocumentElement().getChildNodes();

                        for (int i = 0; i < liData.getLength(); i++) {

                            if (liData.item(i).getNodeType() == Node.ELEMENT_NODE) {
                                if (strFirst.equals(XMLData.getName((Element) (liData.item(i))))) {
                                    Information.showInformation(ToDoViewActivity.this,
                                            getResources().getString(R.string.strMsgTitleInformation),
                                            getResources().getString(R.string.strMsgDataCollectionTemplateAlreadyExists));
                                    return;
                                }
                            }
                        }
                    }

                    // A node without element children gives the no-children message and no
                    // template. A node with element children but no I_ITEM children still gets an
                    // empty template node.
                    if (XMLData.hasElementChild(ToDoViewActivity.elAct)) {
                        Element elNew = null;
                        Element elNewItem;
                        Element elRoot = ApplDatas.docToDoTemplate.getDocumentElement();
                        // IDs come from the counter on the template root, which is bumped before
                        // each new node and written back, so it always equals the last ID issued.
                        // For example, counter 7 gives the template ID 8 and its two items IDs 9
                        // and 10.
                        int iLastID = XMLData.getItemIDLast(elRoot);

                        iLastID++;
                        XMLData.setItemIDLast(elRoot, iLastID);

                        elNew = ApplDatas.docToDoTemplate.createElement("node");

                        XMLData.setIDMain(elNew, 0);
                        XMLData.setIDItem(elNew, iLastID);
                        XMLData.setName(elNew, strFirst);
                        // Template nodes carry main ID 0 and kind -1, and cmdAddProduct and
                        // cmdEditProduct look them up with main ID 0.
                        XMLData.setKind(elNew, -1);
                        elRoot.appendChild(elNew);

                        for (int i = 0; i < ToDoViewActivity.elAct.getChildNodes().getLength(); i++) {

                            if (ToDoViewActivity.elAct.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                                if (XMLData.getKind((Element) (ToDoViewActivity.elAct.getChildNodes().item(i))) == ToDoDatas.I_ITEM) {
                                    elNewItem = ApplDatas.docToDoTemplate.createElement("node");

                                    iLastID++;
                                    XMLData.setItemIDLast(ApplDatas.docToDoTemplate.getDocumentElement(), iLastID);

                                    XMLData.setIDMain(elNewItem, 0);
                                    XMLData.setIDItem(elNewItem, iLastID);
                                    XMLData.setName(elNewItem, XMLData.getName((Element) (ToDoViewActivity.elAct.getChildNodes().item(i))));
                                    XMLData.setDescription(elNewItem, XMLData.getDescription((Element) (ToDoViewActivity.elAct.getChildNodes().item(i))));
                                    // Name, description and kind are copied, but percent restarts
                                    // at 0 so progress is not carried into the template.
                                    XMLData.setPercent(elNewItem, 0);
                                    XMLData.setKind(elNewItem, XMLData.getKind((Element) (ToDoViewActivity.elAct.getChildNodes().item(i))));

                                    elNew.appendChild(elNewItem);
                                }
                            }
                        }

                        // The whole template document is saved at once. On failure the template
                        // stays in memory and an error is shown.
                        if (!FileRoutines.saveDocumentW3C(ApplDatas.docToDoTemplate, FileRoutines.fPath.
                                getPath() + "/" + "todo" + "/" + "templates.xml")) {

                            Information.showInformation(ToDoViewActivity.this,
                                    getResources().getString(R.string.strMsgTitleError),
                                    getResources().getString(R.string.strMsgSaveError));
                        }

                    } else {
                        Information.showInformation(ToDoViewActivity.this,
                                getResources().getString(R.string.strMsgTitleInformation),
                                getResources().getString(R.string.strMsgDataCollectionTemplateNoChilds));
                    }
                }
            }
        });
    }

    // Inserts a copy of every element child of template iItem under elAct. Name, description and
    // kind are copied, percent is set to 0, the main ID is taken from elAct, and a fresh item ID
    // comes from docAct's root counter. The document is only marked changed, not saved, and
    // nothing happens if no template has that ID.
    public void cmdAddProduct(int iItem) {

        Element elTemplate = XMLData.getItemAct(ApplDatas.docToDoTemplate.getDocumentElement(), 0, iItem);
        Element elNewItem;

        if (elTemplate != null) {
            for (int i = 0; i < elTemplate.getChildNodes().getLength(); i++) {

                if (elTemplate.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                    elNewItem = ApplDatas.docAct.createElement("node");

                    XMLData.setName(elNewItem, XMLData.getName((Element) (elTemplate.getChildNodes().item(i))));
                    XMLData.setPercent(elNewItem, 0);
                    XMLData.setDescription(elNewItem, XMLData.getDescription((Element) (elTemplate.getChildNodes().item(i))));
                    XMLData.setKind(elNewItem, XMLData.getKind((Element) (elTemplate.getChildNodes().item(i))));
                    XMLData.setIDMain(elNewItem, XMLData.getIDMain(elAct));

                    // The counter is read, incremented and written back per node, so two inserted
                    // children with the counter at 12 get IDs 13 and 14.
                    int iIDItemLast = XMLData.getItemIDLast(ApplDatas.docAct.getDocumentElement());

                    iIDItemLast++;
                    XMLData.setItemIDLast(ApplDatas.docAct.getDocumentElement(), iIDItemLast);

                    XMLData.setIDItem(elNewItem, iIDItemLast);

                    elAct.appendChild(elNewItem);
                }
            }

            setListAdapter(elAct);
            setItemsList(elAct, txtSearch.getText().toString());
            ToDoViewActivity.bChanged = true;
        }
    }

    // Opens the name dialog for template iID. YES renames the template and saves the template
    // file. DELETE asks for confirmation, then removes the template with its items and saves.
    private void cmdEditProduct(int iID) {

        final Element elTemplate = XMLData.getItemAct(ApplDatas.docToDoTemplate.getDocumentElement(), 0, iID);

        DialogEditShoppingProjectNoDescription mDialogEditShoppingProject = new DialogEditShoppingProjectNoDescription();
        mDialogEditShoppingProject.showDialog(this, XMLData.getName(elTemplate), true);

        mDialogEditShoppingProject.addFileEvent(new SensibleDatasEvent() {

            public void onGetResult(String strFirst, String strSecond, int iResult) {

                if (iResult == SensibleDatasEvent.YES) {

                    XMLData.setName(elTemplate, strFirst);

                    if (!FileRoutines.saveDocumentW3C(ApplDatas.docToDoTemplate, FileRoutines.fPath.
                            getPath() + "/" + "todo" + "/" +
                            "templates.xml")) {
                        Information.showInformation(ToDoViewActivity.this,
                                getResources().getString(R.string.strMsgTitleError),
                                getResources().getString(R.string.strMsgSaveError));
                    }
                } else if (iResult == SensibleDatasEvent.DELETE) {

                    DialogYesNo mDialogYesNo = new DialogYesNo();
                    mDialogYesNo.showYesNoDialog(ToDoViewActivity.this,
                            XMLData.getName(elTemplate),
                            getResources().getString(R.string.strMsgDeleteEntry));

                    mDialogYesNo.addFileEvent(new DialogEvent() {

                        public void onGetResult(DialogResultData daResult) {
                            if (daResult.iResult == DialogEvent.YES) {

                                Element elParent = (Element) elTemplate.getParentNode();
                                elParent.removeChild(elTemplate);

                                if (!FileRoutines.saveDocumentW3C(ApplDatas.docToDoTemplate, FileRoutines.fPath.
                                        getPath() + "/" + "todo" + "/" +
                                        "templates.xml")) {
                                    Information.showInformation(ToDoViewActivity.this,
                                            getResources().getString(R.string.strMsgTitleError),
                                            getResources().getString(R.string.strMsgSaveError));
                                }

                            }

                        }
                    });
                }
            }
        });
    }

    // Lists every top-level template, sorted by lower-cased name, and passes the picked template's
    // item ID to cmdAddProduct when bAdd is true or to cmdEditProduct otherwise. Without a
    // template document nothing is shown.
    @SuppressLint("InflateParams")
    private void setPopUpTemplateItem(final View vMenuButton, final boolean bAdd) {

        if (ApplDatas.docToDoTemplate != null) {

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View convertView = layoutInflater.inflate(R.layout.popup_menu, null);
            final ListView listMenu = convertView.findViewById(R.id.listMenu);
            MenuListAdapter mListAdapterMenu;
            PopupWindow mPopup;

            ArrayList<MainListData> daListMenu = new ArrayList<>();

            Element elRoot = ApplDatas.docToDoTemplate.getDocumentElement();

            if (elRoot != null) {

                String strName;
                ItemDatas[] daItem = new ItemDatas[0];

                String[] strSort = new String[0];
                int iCount = 0;
                String[] strSplitt;
                int iAct;

                for (int i = 0; i < elRoot.getChildNodes().getLength(); i++) {

                    if (elRoot.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                        strName = XMLData.getName((Element) elRoot.getChildNodes().item(i));

                        daItem = ItemDatas.addItemDatas(daItem, new ItemDatas((Element) elRoot.getChildNodes().item(i)));

                        // Uses the same "name;index" key scheme as the item list, with ';' in
                        // names replaced so the split yields two parts.
                        String strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(iCount);

                        strSort = SCArray.addString(strSort, strAdd);

                        iCount++;
                    }
                }

                strSort = SCString.strChangeUmlauteToXE(strSort);

                for (int i = 0; i < strSort.length; i++) {
                    strSort[i] = strSort[i].toLowerCase();
                }

                Arrays.sort(strSort);

                for (int i = 0; i < strSort.length; i++) {
                    strSplitt = strSort[i].split(";");

                    if (strSplitt != null) {
                        if (strSplitt.length == 2) {

                            iAct = SCInt.checkIntValues(strSplitt[1]);

                            if (iAct > -1) {
                                // The entry ID is the template's item ID, not one of the menu
                                // constants, so this popup has its own handler.
                                daListMenu.add(new MainListData(daItem[iAct].getName(),
                                        daItem[iAct].getIDItem(), 0, R.drawable.node_select, false));
                            }
                        }
                    }
                }

                mListAdapterMenu = new MenuListAdapter(this, daListMenu);
                listMenu.setAdapter(mListAdapterMenu);

                mPopup = new PopupWindow(this);
                mPopup.setContentView(convertView);
                mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopup.setOutsideTouchable(true);
                mPopup.setFocusable(true);
                mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                int[] iLocActionView = {0, 0};
                mActionView.getLocationOnScreen(iLocActionView);

                if (iLocActionView != null) {
                    mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
                }

                listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID) {
                        MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);
                        mPopup.dismiss();

                        if (bAdd) {
                            cmdAddProduct(mData.getID());
                        } else {
                            cmdEditProduct(mData.getID());
                        }
                    }
                });
            }
        }
    }

    // Fills the navigator with the I_PROJECT children of elParent and updates the path label. It
    // prepends a ".." row with ID -2 unless elParent is the main node or has no parent. Names are
    // sorted only when Options.bToDoSort is set; otherwise rows keep document order. A null node
    // leaves the navigator as it was.
    private void setListAdapter(Element elParent) {

        if (elParent != null) {
            System.out.println(XMLData.getKind(elParent));
            setLblPath(elParent);

            ArrayList<MainListData> daList = new ArrayList<>();

            if (liView != null) {
                if ((XMLData.getKind(elParent) != ToDoDatas.I_MAIN) && (elParent.getParentNode() != null)) {
                    daList.add(new MainListData("..", "", -2, XMLData.getIDMain(elParent), R.drawable.node_back));
                }

                NodeList liNodes = elParent.getChildNodes();
                Element elNode;
                String strName;
                String strValue;

                int iInd;
                String strAdd;

                String strSorted[] = new String[0];
                int iCount = 0;
                ItemDatas[] staItem = new ItemDatas[0];

                for (int i = 0; i < liNodes.getLength(); i++) {

                    if (liNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        if (XMLData.getKind((Element) liNodes.item(i)) == ToDoDatas.I_PROJECT) {
                            elNode = (Element) liNodes.item(i);

                            strName = XMLData.getName(elNode);
                            staItem = ItemDatas.addItemDatas(staItem, new ItemDatas(elNode));

                            strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(iCount);

                            strSorted = SCArray.addString(strSorted, strAdd);
                            iCount++;
                        }
                    }

                }

                // Lowercasing and umlaut conversion change only the keys; names are shown from
                // staItem through the index.
                strSorted = SCString.strChangeUmlauteToXE(strSorted);

                for (int i = 0; i < strSorted.length; i++) {
                    strSorted[i] = strSorted[i].toLowerCase();
                }

                if (Options.bToDoSort) {
                    Arrays.sort(strSorted);
                }

                for (int i = 0; i < strSorted.length; i++) {

                    String[] strSplitt = strSorted[i].split(";");

                    if (strSplitt != null) {
                        if (strSplitt.length == 2) {

                            iInd = SCInt.checkIntValues(strSplitt[1]);
                            if (iInd > -1) {
                                strName = staItem[iInd].getName();
                                // Each row's second line is the child's description, looked up
                                // again under elParent by its main and item ID.
                                strValue = XMLData.getDescription(XMLData.getItemAct(elParent, staItem[iInd].getIDMain(), staItem[iInd].getIDItem()));

                                daList.add(new MainListData(strName, strValue, staItem[iInd].getIDItem(), staItem[iInd].getIDMain(), R.drawable.node_todo_project));
                            }
                        }
                    }
                }

                mListAdapter = new MainListAdapter(ToDoViewActivity.this, daList);

                liView.setAdapter(mListAdapter);
            }
        }
    }

    // Gaining window focus runs the pending scroll requested through init.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            scrollToItem();
        }
    }

    @Override
    public void onBackPressed() {

        if (bChanged) {
            DialogYesNo mDialogYesNo = new DialogYesNo();
            mDialogYesNo.showYesNoDialog(ToDoViewActivity.this,
                    strTitle[0][ApplDatas.iLanguage],
                    strMessages[4][ApplDatas.iLanguage]);

            mDialogYesNo.addFileEvent(new DialogEvent() {

                public void onGetResult(DialogResultData daResult) {
                    if (daResult.iResult == DialogEvent.YES) {

                        if (!FileRoutines.saveDocumentW3C(ApplDatas.docAct, FileRoutines.fPath.
                                getPath() + "/" + "todo/data" + "/" +
                                XMLData.getIDMain(ApplDatas.docAct.getDocumentElement()) + ".xml")) {

                            Information.showInformation(ToDoViewActivity.this,
                                    strTitle[1][ApplDatas.iLanguage],
                                    strError[0][ApplDatas.iLanguage]);
                        } else {
                            Toast.makeText(ToDoViewActivity.this,
                                    strMessages[1][ApplDatas.iLanguage],
                                    Toast.LENGTH_LONG).show();
                        }

                        // Cleared even if the save failed, while a NO answer leaves it set.
                        bChanged = false;
                    }
                    finish();
                }
            });
        } else {
            finish();
        }

        // FileRoutines.initHomeSave runs on both paths, right after the dialog is set up or the
        // screen is finished.
        FileRoutines.initHomeSave();
    }

    // Shows the help layout below the action bar. Its close button dismisses it, as does a touch
    // outside.
    @SuppressLint("InflateParams")
    private void setPopUpHelp(final View vMenuButton) {

        View convertView = LayoutInflater.from(this).inflate(R.layout.help_todo_view, null);
        PopupWindow mPopup;
        ImageButton cmdClose = convertView.findViewById(R.id.cmdClose);

        mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] iLocActionView = {0, 0};
        mActionView.getLocationOnScreen(iLocActionView);

        if (iLocActionView != null) {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
        }

        cmdClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
    }
}
