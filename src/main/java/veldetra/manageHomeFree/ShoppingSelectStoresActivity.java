/*
 * Lets the user choose which stores from the shared stores document ApplDatas.docShops belong to
 * the parent element elParent, which must be assigned before this activity starts. onCreate marks
 * each store whose IDItem already appears among elParent's element children as selected, then
 * builds a filtered, alphabetically sorted list from docShops. A tap toggles a store's selected
 * flag, a long press edits or deletes it, and the action-bar menu adds a store or clears every
 * selection. OK copies the selection into elParent as "shop" elements, saves the stores document
 * when bChanged is set and finishes. Back only saves the stores document.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;
import data.InfoDatas;
import data.MainListData;
import data.Permission;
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

/*********************************************************************************************
 * Programmklasse ShoppingSelectStores
 * Auswahl von bestehenden Geschaeften für eine neue oder bestehende Liste                   *
 *********************************************************************************************/
@SuppressLint("DefaultLocale")
public class ShoppingSelectStoresActivity extends Activity {

    /**
     * Entries for the chosen stores live here as element children, matched to stores by IDItem; it
     * is read in onCreate for the path label and in setIsSetted, and changed by OK, delete and
     * reset.
     */
    public  static Element          elParent;
    /**
     * Set whenever the stores document itself is edited (rename, add, delete). OK and back write
     * stores.xml only while it is true and then reset it. Changes to elParent are flagged
     * separately through ShoppingListsActivity.bChanged.
     */
    public static               boolean             bChanged     = false;
    private EditText            txtSearch;
    /**
     * Static, like actContext, so it refers to the list of the instance that last ran onCreate.
     */
    private static ListView     liView;
    private MainListAdapter     mListAdapter;
    private View                mActionView;

    /**
     * Set in every onCreate and used only by init, which therefore recreates the most recently
     * created instance.
     */
    private static Activity actContext;

    /**
     * Each row holds one text as {English, German}; the column is chosen by ApplDatas.iLanguage,
     * so only 0 and 1 are valid there.
     */
    private static final String[][] strTitle = { {"Information", "Information"},            //0
            {"Error", "Fehler"},                                                            //1
            {"Select Stores", "Auswahl Geschäfte"}};                             //2

    private static final String[][] strMessages = {
            {"Realy delete this entry?", "Eintrag wirklich löschen?"},                      //0
            {"Store already exists!", "Geschäft existiert schon!"}};              //1

    private static final String[][] strError = {{"Error during saving document", "Fehler beim Schreiben der Datei"}};

    /**
     * IDs given to the two popup menu entries as their MainListData ID and compared again in the
     * menu's click handler.
     */
    private final int ADDSTORE = 0;
    private final int RESETSELECTION = 1;

   /**
    * Methode Oberflaeche erzeugen
    * @param savedInstanceState    uebergebene Daten
    */
    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState){
        // Runs before super.onCreate and before any layout is set.
        Permission.checkPermission(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_select_stores);
        setTitle(strTitle[2][ApplDatas.iLanguage]);

        actContext = this;

        // The custom action bar view holds the search field and the help, menu and OK buttons; it
        // is inflated without a parent because the action bar attaches it.
        mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_ok_help, null);

        ActionBar actBar = getActionBar();
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);
        actBar.setCustomView(mActionView);
        actBar.setDisplayShowCustomEnabled(true);
        txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);

        TextView lblPath = (TextView) findViewById(R.id.lblPath);
        // Shows where elParent sits, as built by XMLData.getParentPath, so the user sees which
        // list the stores are being chosen for.
        lblPath.setText(XMLData.getParentPath(elParent));

        ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPopUpHelp(v);
            }
        });

        ImageButton cmdEditPopUp = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
        cmdEditPopUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setPopUpMenuMain(v);
            }
        });

        ImageButton cmdOK = (ImageButton) mActionView.findViewById(R.id.cmdOK);
        cmdOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Element elParentShop;
                Element elAct;
                Element elNew;
                int n;
                boolean bNew;
                boolean bFound;

                // Walks every store element in docShops. For each one it prepares a "shop" copy in
                // ApplDatas.docAct, the document that owns elParent's entries, then looks for an
                // entry with the same IDItem. Example: store 7 is selected but absent, so the copy
                // is appended; store 3 is deselected but present, so its entry is removed. A
                // selected store that is already present only gets its name refreshed.
                if(ApplDatas.docShops != null) {
                    elParentShop = ApplDatas.docShops.getDocumentElement();

                    int i;
                    for (i = 0; i< elParentShop.getChildNodes().getLength(); i++) {
                        if (elParentShop.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                            elAct = (Element) elParentShop.getChildNodes().item(i);
                            bNew = true;
                            bFound = false;
                            // The copy is created on every pass but only appended when the store
                            // is new and selected; otherwise it stays detached and is dropped.
                            elNew = ApplDatas.docAct.createElement("shop");
                            XMLData.setName(elNew, XMLData.getName(elAct));
                            XMLData.setDescription(elNew, XMLData.getDescription(elAct));
                            XMLData.setIDMain(elNew, XMLData.getIDMain(elAct));
                            // The IDItem is copied unchanged because every later match between
                            // elParent and docShops compares this value.
                            XMLData.setIDItem(elNew, XMLData.getIDItem(elAct));       // !!! Token soll bleiben
                            XMLData.setKind(elNew, InfoDatas.I_SHOP);

                            for (n = 0; n< elParent.getChildNodes().getLength(); n++) {
                                if (elParent.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE) {
                                    if (XMLData.getIDItem(elAct) == XMLData.getIDItem((Element) elParent.getChildNodes().item(n))) {
                                        bFound = true;
                                        if (!XMLData.getSelected(elAct)) {
                                            elParent.removeChild(elParent.getChildNodes().item(n));
                                            ShoppingListsActivity.bChanged = true;
                                        } else {
                                            XMLData.setName((Element) elParent.getChildNodes().item(n), XMLData.getName(elAct));

                                            bNew = false;
                                        }
                                    }
                                }
                            }
                            // bFound alone already rules out a second entry; bNew is false only on
                            // the found-and-selected path.
                            if(bNew && !bFound) {
                                if(XMLData.getSelected(elAct)) {
                                    elParent.appendChild(elNew);
                                    ShoppingListsActivity.bChanged = true;
                                }
                            }
                        }
                    }
                }

                // Only the stores document is written here; elParent changes are just signalled to
                // ShoppingListsActivity. On a failed write an error is shown, and the handler
                // still goes on to finish.
                if(bChanged) {
                    if (!FileRoutines.saveDocumentW3C(ApplDatas.docShops, FileRoutines.fPath.getPath() + "/" + "shopping" + "/" + "stores.xml")) {
                        Information.showInformation(ShoppingSelectStoresActivity.this, strTitle[1][ApplDatas.iLanguage], strError[0][ApplDatas.iLanguage]);
                    }
                }

                bChanged = false;

                // The same call runs in onBackPressed, so ShoppingStoresActivity.init runs
                // whichever way this screen is left.
                ShoppingStoresActivity mShoppingStoresActivity = new ShoppingStoresActivity();
                mShoppingStoresActivity.init();

                ShoppingSelectStoresActivity.this.finish();
            }
        });

        liView = (ListView) findViewById(R.id.listShoppingProject);

        // A long press opens the edit dialog with the store's current name. YES saves name and
        // description, marks the store selected and rebuilds the list under the current filter.
        // DELETE asks for confirmation first. Returning true consumes the press, so the tap
        // listener does not also toggle the row.
        liView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int iPos, long id) {

                final MainListData mData =(MainListData) liView.getItemAtPosition(iPos);

                // Only rows with a non-negative ID are looked up in docShops.
                if(mData.getID() >= 0) {
                    final Element elAct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(), 0, mData.getID());

                    if(elAct != null) {
                        DialogEditShoppingProjectNoDescription mDialogEditShoppingProjectNoDescription;
                        mDialogEditShoppingProjectNoDescription = new DialogEditShoppingProjectNoDescription();
                        mDialogEditShoppingProjectNoDescription.showDialog(ShoppingSelectStoresActivity.this,XMLData.getName(elAct),true);
                        mDialogEditShoppingProjectNoDescription.addFileEvent(new SensibleDatasEvent() {
                            @Override
                            public void onGetResult(String strFirst, String strSecond, int iResult) {

                                if (iResult == SensibleDatasEvent.YES) {

                                    // The element is looked up again by ID inside the callback
                                    // rather than reusing the one found when the dialog opened.
                                    Element elAct = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(), 0, mData.getID());
                                    XMLData.setName(elAct, strFirst);
                                    XMLData.setDescription(elAct, strSecond);
                                    // Editing a store also selects it, although it reaches
                                    // elParent only when OK is pressed.
                                    XMLData.setSelected(elAct, true);
                                    bChanged = true;
                                    setListAdapter(ApplDatas.docShops.getDocumentElement(), txtSearch.getText().toString());
                                    // The rebuilt adapter may place the renamed store at a new
                                    // sorted position, so the view scrolls to it by ID.
                                    scrollToItem(mData.getID());

                                } else if (iResult == SensibleDatasEvent.DELETE) {

                                    DialogYesNo mDialogYesNo = new DialogYesNo();
                                    mDialogYesNo.showYesNoDialog(ShoppingSelectStoresActivity.this, strTitle[0][ApplDatas.iLanguage], strMessages[0][ApplDatas.iLanguage]);
                                    mDialogYesNo.addFileEvent(new DialogEvent() {

                                        @Override
                                        public void onGetResult(DialogResultData daResult) {

                                            int n;

                                            if (daResult.iResult == DialogEvent.YES) {

                                                Element elParent_shop;
                                                Element elActDelete;
                                                Element elActParent;

                                                // Deleting takes effect at once: entries in elParent
                                                // with the store's IDItem are removed now, not at
                                                // OK. The store element itself is then removed from
                                                // docShops.
                                                for (n = 0; n < elParent.getChildNodes().getLength(); n++) {
                                                    if (elParent.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE) {
                                                        if(XMLData.getIDItem(elAct) == XMLData.getIDItem((Element) elParent.getChildNodes().item(n))) {
                                                            // This parent is elParent itself, because the node
                                                            // was taken from elParent's child list.
                                                            elActParent = (Element) elParent.getChildNodes().item(n).getParentNode();
                                                            elActParent.removeChild(elParent.getChildNodes().item(n));
                                                        }
                                                    }
                                                }

                                                elActDelete = XMLData.getItemAct(ApplDatas.docShops.getDocumentElement(), 0, mData.getID());
                                                elParent_shop = (Element) elActDelete.getParentNode();
                                                elParent_shop.removeChild(elActDelete);

                                                bChanged = true;
                                                setListAdapter(ApplDatas.docShops.getDocumentElement(), txtSearch.getText().toString());

                                                // elParent has just changed, so the lists screen is
                                                // told to treat its data as modified.
                                                ShoppingListsActivity.bChanged = true;
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                return true;
            }
        });

        // A tap flips the row model's flag and writes the same value into the store element, so
        // rebuilding the list after filtering keeps the tick. Only the store element changes;
        // elParent follows at OK. Toggling does not set bChanged, so selection alone never causes
        // stores.xml to be written.
        liView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID) {

                MainListData mData =(MainListData) liView.getItemAtPosition(iPos);
                Element elAct = InfoDatas.getShopElement(ApplDatas.docShops.getDocumentElement(), mData.getID());
                MainListAdapter.ViewHolder holder = (MainListAdapter.ViewHolder) view.getTag();

                mData.setIsSelected(!mData.getIsSelected());
                if(elAct != null) {
                    XMLData.setSelected(elAct, mData.getIsSelected());
                }

                // The icon is set on the visible row through its holder for an immediate update,
                // and on the model so that the row shows the same icon when it is drawn again.
                if(mData.getIsSelected()) {
                    holder.imgView.setImageResource(R.drawable.select);
                    mData.setImageResource(R.drawable.select);
                } else {
                    holder.imgView.setImageResource(R.drawable.select_deselect);
                    mData.setImageResource(R.drawable.select_deselect);
                }
            }
        });

        // Looks the search field up in the activity's content view, replacing the reference taken
        // from the action bar; the watcher below and every later filter read use the view this
        // lookup returns.
        txtSearch = (EditText) findViewById(R.id.txtSearch);
        txtSearch.setText("");
        txtSearch.clearFocus();
        txtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every keystroke rebuilds the whole adapter from docShops with the full current text
            // as the filter.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (ApplDatas.docShops != null) {
                    setListAdapter(ApplDatas.docShops.getDocumentElement(), txtSearch.getText().toString());
                }
            }
        });

        // setIsSetted must run first so the selected flags it derives from elParent are in place
        // when setListAdapter builds the rows. Without a stores document no adapter is created
        // here.
        if(ApplDatas.docShops != null) {
            setIsSetted(ApplDatas.docShops.getDocumentElement());
            setListAdapter(ApplDatas.docShops.getDocumentElement(), "");
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);   // Tastatur nicht automatisch einblenden
    }

   /**
    * Methode Daten initialisieren
    */
    public void init(){
        // Acts through the static actContext, so it recreates the instance that last ran onCreate,
        // not the object init was called on.
        actContext.recreate();
    }

    /**
     * Methode scroll ListView zum entsprechendem Item
     * @param iID Item-id
     */
    private void scrollToItem(int iID) {

        int i;

        // Rows are matched by linear search on the item ID; the first match is scrolled 50 pixels
        // from the top over 700 ms. An ID not in the list, for example one hidden by the filter,
        // leaves the position unchanged.
        mListAdapter.notifyDataSetChanged();
        for (i = 0; i < liView.getCount(); i++) {                                                // Liste durchsuchen
            MainListData mData = (MainListData) liView.getItemAtPosition(i);
            if (mData.getID() == iID) {                                                    // Item mit gesuchter ID
                liView.smoothScrollToPositionFromTop(i, 50, 700);
                break;
            }
        }
    }


   /**
    * Methode markiere alle Geschaefte die schon ausgewaehlt waren
    * @param elParentShop Parent Geschaefte
    */
    private void setIsSetted(Element elParentShop) {

        int             n;
        Element         elAct;
        int[]           iIDUsedShops;                       // Liste mit schon benutzen Geschaefte

        // First clears the flag on every store element, then gathers the IDItem of each element
        // child of elParent and marks the stores with those IDs. Example: elParent holds IDs 2 and
        // 5, so only stores 2 and 5 end up selected. When elParent has no children, every flag
        // stays false. A duplicate ID just marks the same store twice.
        if(elParentShop!= null) {
            for (n = 0; n < elParentShop.getChildNodes().getLength(); n++) {
                if (elParentShop.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE) {
                    elAct = (Element) elParentShop.getChildNodes().item(n);
                    XMLData.setSelected(elAct, false);
                }
            }

            if (ApplDatas.docShops != null) {

                iIDUsedShops = new int[0];
                int i;
                if (elParent.hasChildNodes()) {

                    for (i = 0; i < elParent.getChildNodes().getLength(); i++) {
                        if (elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                            iIDUsedShops = SCArray.addInt(iIDUsedShops, XMLData.getIDItem((Element) elParent.getChildNodes().item(i)));
                        }
                    }

                    for (i = 0; i < iIDUsedShops.length; i++) {

                        for (n = 0; n < elParentShop.getChildNodes().getLength(); n++) {
                            if (elParentShop.getChildNodes().item(n).getNodeType() == Node.ELEMENT_NODE) {
                                if (iIDUsedShops[i] == XMLData.getIDItem((Element) elParentShop.getChildNodes().item(n))) {
                                    elAct = (Element) elParentShop.getChildNodes().item(n);
                                    XMLData.setSelected(elAct, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

   /**
    * Methode zeige Menu
    * @param vMenuButton Button für Menu
    */
    @SuppressLint("InflateParams")
    private void setPopUpMenuMain(View vMenuButton) {

        // Builds a two-entry menu (new store, deselect all) in a popup anchored at the top right,
        // just below the custom action bar view. Its y offset is the view's screen top plus its
        // height. Being focusable and outside-touchable, the popup is dismissed by a touch outside
        // it.
        View convertView = LayoutInflater.from(this).inflate(R.layout.popup_menu, null);
        final ListView listMenu = (ListView) convertView.findViewById(R.id.listMenu);
        int       iLocActionView[];
        ArrayList<MainListData> daListMenu = new ArrayList<>();
        daListMenu.add(new MainListData(getResources().getString(R.string.strNewStore), ADDSTORE, 0, R.drawable.shopping_store_new, false));
        daListMenu.add(new MainListData(getResources().getString(R.string.strDeselectAll), RESETSELECTION, 0, R.drawable.ok_deselect, false));

        MenuListAdapter mListAdapterMenu = new MenuListAdapter(this, daListMenu);
        listMenu.setAdapter(mListAdapterMenu);

        final PopupWindow mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        iLocActionView = new int[2];
        mActionView.getLocationOnScreen(iLocActionView);

        if(iLocActionView != null) {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);   // Tastatur nicht automatisch einblenden
            mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
        }

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int iPos, final long lID) {

                MainListData mData = (MainListData) listMenu.getItemAtPosition(iPos);

                // The popup is dismissed before either action runs, so any dialog opened next is
                // not stacked under it.
                mPopup.dismiss();

                // Adding a store opens the same edit dialog with an empty name. On YES it creates
                // the stores document if none exists yet. A name equal to an existing store's
                // (case-sensitive equals) is rejected with a message and nothing is added.
                if(mData.getID() == ADDSTORE) {

                    DialogEditShoppingProjectNoDescription mDialogEditShoppingProjectNoDescription;
                    mDialogEditShoppingProjectNoDescription = new DialogEditShoppingProjectNoDescription();

                    mDialogEditShoppingProjectNoDescription.showDialog(ShoppingSelectStoresActivity.this,"", false);
                    mDialogEditShoppingProjectNoDescription.addFileEvent(new SensibleDatasEvent() {
                        @Override
                        public void onGetResult(String strFirst, String strSecond, int iResult) {

                            if (iResult == SensibleDatasEvent.YES) {

                                Element     elRoot;
                                Element     elNew;
                                int         iIDLast;

                                if(ApplDatas.docShops == null) {
                                    ApplDatas.docShops = XMLData.createNewShoppsDocument();
                                }

                                elRoot = ApplDatas.docShops.getDocumentElement();

                                if (elRoot.hasChildNodes()) {

                                    for (int i = 0; i < elRoot.getChildNodes().getLength(); i++) {

                                        if (elRoot.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                                            if(XMLData.getName((Element) elRoot.getChildNodes().item(i)).equals(strFirst)) {
                                                Information.showInformation(ShoppingSelectStoresActivity.this, strTitle[0][ApplDatas.iLanguage], strMessages[1][ApplDatas.iLanguage]);
                                                return;
                                            }
                                        }
                                    }
                                }

                                // The next ID is the root's stored last ID plus one and is written
                                // back before the element is made. Example: last ID 12 gives the
                                // new store 13, and 13 becomes the new last ID.
                                iIDLast = XMLData.getItemIDLast(ApplDatas.docShops.getDocumentElement());
                                iIDLast = iIDLast + 1;

                                XMLData.setItemIDLast(ApplDatas.docShops.getDocumentElement(), iIDLast);
                                // Store elements in docShops are named "value", unlike the "shop"
                                // copies placed under elParent. IDMain is 0 for a store created
                                // here.
                                elNew = ApplDatas.docShops.createElement("value");
                                XMLData.setIDItem(elNew, iIDLast);
                                XMLData.setKind(elNew, InfoDatas.I_SHOP);
                                XMLData.setIDMain(elNew, 0);
                                XMLData.setName(elNew, strFirst);
                                XMLData.setDescription(elNew, strSecond);
                                // The new store starts selected but reaches elParent only when OK
                                // is pressed.
                                XMLData.setSelected(elNew, true);
                                ApplDatas.docShops.getDocumentElement().appendChild(elNew);
                                bChanged = true;
                                setListAdapter(ApplDatas.docShops.getDocumentElement(), txtSearch.getText().toString());
                                scrollToItem(iIDLast);

                            }
                        }
                    });
                } else if(mData.getID() == RESETSELECTION) {

                    Element elParentShop;

                    // Removing by index shifts the later nodes down, so one pass can skip some of
                    // them; the outer loop repeats until elParent has no element child left. Like
                    // delete, this changes elParent at once.
                    while (XMLData.hasElementChild(elParent)) {

                        for (int i = 0; i < elParent.getChildNodes().getLength(); i++) {
                            if (elParent.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                                elParent.removeChild(elParent.getChildNodes().item(i));
                                ShoppingListsActivity.bChanged = true;
                            }
                        }
                    }

                    // Each row model shown is cleared directly, so the current adapter shows no
                    // ticks without being rebuilt.
                    for (int i = 0; i < liView.getCount(); i++) {                                                // Liste durchsuchen
                        MainListData mDataTemp = (MainListData) liView.getItemAtPosition(i);

                        mDataTemp.setImageResource(R.drawable.select_deselect);
                        mDataTemp.setIsSelected(false);
                    }

                    // Before the first store there is no stores document and no list adapter.
                    if (ApplDatas.docShops == null) return;
                    // The store elements are cleared too, so a rebuild after filtering does not
                    // bring the ticks back.
                    elParentShop = ApplDatas.docShops.getDocumentElement();
                    for (int i = 0; i< elParentShop.getChildNodes().getLength(); i++) {
                        if (elParentShop.getChildNodes().item(i).getNodeType() == Node.ELEMENT_NODE) {
                            XMLData.setSelected((Element) elParentShop.getChildNodes().item(i), false);
                        }
                    }

                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

   /**
    * Methode Daten an ListView-Adapter übergeben, Daten in die ListView einfuegen
    * @param elParentShops    XML-XElement mit Daten
    * @param strFilter        Filterbegriff, Filterbegriff für Elemente
    */
    private void setListAdapter(Element elParentShops, String strFilter) {
        Element elNode;

        // Keeps only elements whose kind is I_SHOP. An empty filter admits all of them; otherwise
        // the filter must occur, ignoring case, in the name or the description. Each kept store
        // goes into daShopping, and a sort key "name;index" goes into strSort at the same count. A
        // fresh adapter replaces the old one on every call, and is empty when the element has no
        // children.
        if(elParentShops != null) {
            ArrayList<MainListData> daList = new ArrayList<>();

            if (liView != null) {
                if (elParentShops.hasChildNodes()) {
                    NodeList liNodes = elParentShops.getChildNodes();
                    String strName;
                    String strAdd;
                    boolean bAdd;
                    InfoDatas[] daShopping = new InfoDatas[0];
                    String[] strSort = new String[0];
                    int iCount = 0;

                    for (int i = 0; i < liNodes.getLength(); i++) {
                        bAdd = false;
                        if (liNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {

                            elNode = (Element) liNodes.item(i);
                            if (XMLData.getKind(elNode) == InfoDatas.I_SHOP) {                        // nur wenn Daten-Element

                                strName = XMLData.getName(elNode);
                                if (strFilter.equals("")) {
                                    bAdd = true;
                                } else if ((strName.toLowerCase().indexOf(strFilter.toLowerCase()) > -1) ||
                                        (XMLData.getDescription(elNode).toLowerCase().indexOf(strFilter.toLowerCase()) > -1)) {
                                    bAdd = true;
                                }

                                if (bAdd) {
                                    daShopping = InfoDatas.addInfoDatas(daShopping, new InfoDatas(elNode));
                                    // Any ';' in a name becomes "__", so each key splits into
                                    // exactly two parts at its single ';'. Example: "A;B" at index
                                    // 2 gives "A__B;2".
                                    strAdd = strName.replaceAll(";", "__") + ";" + String.valueOf(iCount);
                                    strSort = SCArray.addString(strSort, strAdd);
                                    iCount++;
                                }
                            }
                        }
                    }

                    int     i;
                    String  strSplitt[];
                    int     iAct;

                    // Keys go through SCString.strChangeUmlauteToXE and are lowercased before
                    // sorting, so the order ignores case. Example: "Market;0" and "bakery;1" sort
                    // to "bakery;1", "market;0", giving rows for index 1 and then index 0.
                    strSort = SCString.strChangeUmlauteToXE(strSort);
                    for (i = 0; i < strSort.length; i++) {
                        strSort[i] = strSort[i].toLowerCase();
                    }

                    Arrays.sort(strSort);

                    for (i = 0; i < strSort.length; i++) {
                        strSplitt = strSort[i].split(";");
                        if (strSplitt != null) {
                            if (strSplitt.length == 2) {
                                // The number after ';' indexes back into daShopping; only a value
                                // above -1 is used, and any other key adds no row.
                                iAct = SCInt.checkIntValues(strSplitt[1]);
                                if (iAct > -1) {
                                    // Selected stores get a row flagged true with the select icon;
                                    // the others get the deselect icon.
                                    if(daShopping[iAct].getIsSelected()) {
                                        daList.add(new MainListData(daShopping[iAct].getName(), daShopping[iAct].getDescription(), daShopping[iAct].getIDItem(), 0, true, R.drawable.select));
                                    } else {
                                        daList.add(new MainListData(daShopping[iAct].getName(), daShopping[iAct].getDescription(), daShopping[iAct].getIDItem(), 0, R.drawable.select_deselect));
                                    }
                                }
                            }
                        }
                    }
                }
                mListAdapter = new MainListAdapter(this, daList);
                liView.setAdapter(mListAdapter);
            }
        }
    }

   /**
    * Methode beim Abbruch durch Zurück-Knopf
    */
    @Override
    public void onBackPressed() {

        // Back writes stores.xml when bChanged is set and then finishes in both cases. Unlike OK,
        // it does not copy toggled selections into elParent. Changes already applied to elParent
        // by delete or deselect-all remain.
        ShoppingStoresActivity mShoppingStoresActivity = new ShoppingStoresActivity();
        mShoppingStoresActivity.init();

        if(bChanged) {

            if (!FileRoutines.saveDocumentW3C(ApplDatas.docShops, FileRoutines.fPath.getPath() + "/" + "shopping" + "/" + "stores.xml")) {
                Information.showInformation(this, strTitle[1][ApplDatas.iLanguage], strError[0][ApplDatas.iLanguage]);
            }

            bChanged = false;
            finish();
        } else {
            finish();
        }
    }

   /**
    * Methode Hilfebildschirm generieren
    * @param vMenuButton Button der den Aufruf hervorruft
    */
    @SuppressLint("InflateParams")
    private void setPopUpHelp(View vMenuButton) {

        // Shows the help layout in a popup at the same place as the menu popup; its close button,
        // or a touch outside, dismisses it.
        View convertView = LayoutInflater.from(this).inflate(R.layout.help_shopping_shop_select, null);
        final ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
        int       iLocActionView[];

        final PopupWindow mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        iLocActionView = new int[2];
        mActionView.getLocationOnScreen(iLocActionView);

        if(iLocActionView != null) {
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);   // Tastatur nicht automatisch einblenden
            mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
        }

        cmdClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
    }
}
