/*
 * Creates a new data-collection item from a name, a description and a sensible checkbox. OK
 * rejects an empty name, and it asks for confirmation first when sensible is checked. It then
 * builds a fresh Document through XMLData, fills its root element and saves it as
 * <fPath>/datacollection/data/<IDMain>.xml, using the ID read from that new document. After the
 * save attempt it calls init on a new DataCollectionSelectListActivity object and finishes.
 * User-facing text comes partly from string resources and partly from two-column tables indexed by
 * ApplDatas.iLanguage.
 */
package veldetra.manageHomeFree;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.ApplDatas;
import data.ItemDatas;
import data.Permission;
import data.XMLData;

import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogYesNo;
import dialogs.Information;

import file.FileRoutines;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps no state besides the action view; the form fields are captured as finals by the OK
 * listener.
 */
@SuppressLint("DefaultLocale")
public class DataCollectionNewActivity extends Activity {
    /**------------------------------------------------------------------------------------------
     * datas
     *------------------------------------------------------------------------------------------*/
    public static final String[][]  strTitle={
            {"New main item",
                    "Neuer Hauptknoten"},
            {"Sensible datas",
                    "Sensibele Daten"},
            {"Error",
                    "Fehler"}};
    /**
     * Each table is [row][language], with column 0 English and column 1 German chosen by
     * ApplDatas.iLanguage, so iLanguage must be 0 or 1 or the lookup throws
     * ArrayIndexOutOfBoundsException; row 0 here pairs with strTitle row 0 for the missing-name
     * notice.
     */
    public static final String[][]  strMessages={
            {"Name is neccessary",
                    "Name muss angegeben werden"},
            {"Error during creating main item",
                    "Fehler beim erstellen des Hauptknotens"},
            {"Main item created",
                    "Hauptknoten erstellt"}};
    /**
     * Row 0 is shown with strTitle row 2 when saving the new document returns false.
     */
    private static final String[][]  strError={
            {"Error during saving document",
                    "Fehler beim Schreiben der Datei"}};
    /**
     * Custom action bar view; setPopUpHelp uses its screen position and height to place the help
     * popup.
     */
    private View mActionView;

    /**------------------------------------------------------------------------------------------
     * onCreate
     * onCreate method of program
     * @param savedInstanceState
     * @return none
     *------------------------------------------------------------------------------------------*/
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* check permissions */
        Permission.checkPermission(this);

        super.onCreate(savedInstanceState);
        // Set before findViewById so the checkbox and text fields can be found.
        this.setContentView(R.layout.datacollection_new);

        /**----------------------------------------
         * user interface
         *----------------------------------------*/

        /* get action view */
        mActionView = LayoutInflater.from(this).inflate(R.layout.menu_ok_help, null);

        /* set action view */
        ActionBar actBar=this.getActionBar();
        // Hides home icon and title and enables the custom view so the inflated bar is shown.
        actBar.setDisplayShowHomeEnabled(false);
        actBar.setDisplayShowTitleEnabled(false);
        actBar.setCustomView(mActionView);
        actBar.setDisplayShowCustomEnabled(true);

        /* get control objects */
        final CheckBox chkSensible=(CheckBox)this.findViewById(R.id.chkSensible);
        final EditText txtName=(EditText)this.findViewById(R.id.txtName);
        final EditText txtDescription=(EditText)this.findViewById(R.id.txtDescription);
        ImageButton cmdOK=(ImageButton)mActionView.findViewById(R.id.cmdOK);

        /* set title */
        TextView lblTitle=(TextView)mActionView.findViewById(R.id.lblTitle);
        lblTitle.setText(this.getResources().getString(R.string.strTitleNewDataCollection));

        /* set help button */
        final ImageButton cmdHelp=(ImageButton)mActionView.findViewById(R.id.cmdHelp);
        cmdHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /* set popup */
                setPopUpHelp(v);
            }
        });

        /**----------------------------------------
         * ok click
         *----------------------------------------*/
        cmdOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected; a name made of spaces passes and is
                // stored as typed.
                if(txtName.getText().toString().equals("")==true){
                    /* show information */
                    Information.showInformation(DataCollectionNewActivity.this,
                            strTitle[0][ApplDatas.iLanguage],
                            strMessages[0][ApplDatas.iLanguage]);
                }else{
                    /* is sensible checked ? */
                    if(chkSensible.isChecked()==true){
                        // The confirmation text is strSensibleDescription followed by strContinue;
                        // nothing is created unless the answer is YES.
                        DialogYesNo mDialogYesNo=new DialogYesNo();
                        mDialogYesNo.showYesNoDialog(DataCollectionNewActivity.this,
                                strTitle[1][ApplDatas.iLanguage],
                                getResources().getString(R.string.strSensibleDescription) +
                                        getResources().getString(R.string.strContinue));
                        mDialogYesNo.addFileEvent(new DialogEvent() {
                            @Override
                            public void onGetResult(DialogResultData daResult) {
                                if(daResult.iResult==DialogEvent.YES){
                                    /* create new document and save document */
                                    Document docNew=XMLData.createNewDataCollectionDocument();
                                    // The root element is the item itself; item ID 0, last item ID
                                    // 0 and kind I_ROOT mark it as the top node.
                                    Element elNew=docNew.getDocumentElement();
                                    XMLData.setIDItem(elNew, 0);
                                    XMLData.setItemIDLast(elNew, 0);
                                    XMLData.setKind(elNew, ItemDatas.I_ROOT);
                                    // Reads IDMain from the new document and writes it to the same
                                    // element; that value also names the file, e.g. ID 12 saves to
                                    // datacollection/data/12.xml.
                                    XMLData.setIDMain(elNew, XMLData.getIDMain(docNew.getDocumentElement()));
                                    XMLData.setName(elNew, txtName.getText().toString());
                                    XMLData.setDescription(elNew, txtDescription.getText().toString());
                                    // Only the sensible flag is set here; no key is asked for and
                                    // nothing is encrypted in this screen.
                                    XMLData.setIsSensible(elNew, true);
                                    // The error notice shows only when the save returns false, but
                                    // the list refresh and finish below run either way.
                                    if(FileRoutines.saveDocumentW3C(docNew, FileRoutines.fPath.getPath() + "/" + "datacollection/data" + "/" +
                                            String.valueOf(XMLData.getIDMain(docNew.getDocumentElement())) + ".xml")==false){
                                        /* show information */
                                        Information.showInformation(DataCollectionNewActivity.this,
                                                strTitle[2][ApplDatas.iLanguage],
                                                strError[0][ApplDatas.iLanguage]);
                                    }
                                    /* refresh list and  close activity */
                                    DataCollectionSelectListActivity mData=new DataCollectionSelectListActivity();
                                    mData.init();
                                    DataCollectionNewActivity.this.finish();
                                }
                            }
                        });
                    }else{
                        /* create new document and save document */
                        Document docNew=XMLData.createNewDataCollectionDocument();
                        // Same document building as the sensible branch, except the flag is false
                        // and it runs at once without a dialog.
                        Element elNew=docNew.getDocumentElement();
                        XMLData.setIDItem(elNew, 0);
                        XMLData.setItemIDLast(elNew, 0);
                        XMLData.setKind(elNew, ItemDatas.I_ROOT);
                        XMLData.setIDMain(elNew, XMLData.getIDMain(docNew.getDocumentElement()));
                        XMLData.setName(elNew, txtName.getText().toString());
                        XMLData.setDescription(elNew, txtDescription.getText().toString());
                        XMLData.setIsSensible(elNew, false);
                        if(FileRoutines.saveDocumentW3C(docNew, FileRoutines.fPath.getPath() + "/" + "datacollection/data" + "/" +
                                String.valueOf(XMLData.getIDMain(docNew.getDocumentElement())) + ".xml")==false){
                            /* show information */
                            Information.showInformation(DataCollectionNewActivity.this,
                                    strTitle[2][ApplDatas.iLanguage],
                                    strError[0][ApplDatas.iLanguage]);
                        }
                        /* refresh list and  close activity */
                        DataCollectionSelectListActivity mData=new DataCollectionSelectListActivity();
                        mData.init();
                        DataCollectionNewActivity.this.finish();
                    }
                }

            }
        });

    }

    /**------------------------------------------------------------------------------------------
     * setPopUpHelp
     *------------------------------------------------------------------------------------------*/
    @SuppressLint("InflateParams")
    private void setPopUpHelp(View vMenuButton) {
        /* get popup view */
        View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_list_add, null);
        // The add-item help layout carries its own close button, wired below.
        ImageButton cmdClose=(ImageButton)convertView.findViewById(R.id.cmdClose);

        /* set popup */
        final PopupWindow mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(LayoutParams.WRAP_CONTENT);
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] iLocActionView=new int[2];
        this.mActionView.getLocationOnScreen(iLocActionView);
        if(iLocActionView!=null){
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // As on the edit screen, the popup is placed at the top end, just below the action
            // view: its screen y plus its height.
            mPopup.showAtLocation(vMenuButton, Gravity.END|Gravity.TOP,0, iLocActionView[1]+this.mActionView.getHeight());
        }

        /* close popup */
        cmdClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is final so this listener dismisses the same instance.
                mPopup.dismiss();
            }
        });

    }

}
