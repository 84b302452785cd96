/*
 * Edits one data-collection item that is stored as an XML file named after the static iIDMain.
 * onCreate loads that file into a W3C Document and fills the name and description fields.
 * Depending on the item's sensible flag, it shows either the encrypt button or the unencrypt and
 * change-key buttons. Each button changes the same in-memory Document through XMLData, writes it
 * back to the same path, rescans the data files, calls init on a DataCollectionSelectListActivity
 * object and finishes. The encryption flows chain a yes/no dialog with one or two key dialogs, and
 * they set the shared DBConst.strKey around the calls that need the user's key.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import data.Permission;
import data.XMLData;

import db.DBConst;

import dialogs.DialogEvent;
import dialogs.DialogResultData;
import dialogs.DialogSensibleDatas;
import dialogs.DialogYesNo;
import dialogs.Information;
import dialogs.SensibleDatasEvent;

import file.FileRoutines;

import java.io.File;

import org.w3c.dom.Document;

import veldetra.string.sf.GetSF;

/**
 * The Document and File created in onCreate are captured by every click listener, so all buttons
 * work on the same loaded copy until one of them saves or deletes it.
 */
@SuppressLint("DefaultLocale")
public class DataCollectionEditListActivity extends Activity {
    /**------------------------------------------------------------------------------------------
     * datas
     *------------------------------------------------------------------------------------------*/
    public static int iIDMain;
    /**
     * Custom action bar view holding the title and the OK, delete and help buttons; kept as a
     * field so setPopUpHelp can read its screen position and height.
     */
    private View mActionView;

    /**------------------------------------------------------------------------------------------
     * onCreate
     *------------------------------------------------------------------------------------------*/
    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* check permissions */
        Permission.checkPermission(this);

        super.onCreate(savedInstanceState);
        // The content layout must be set before the findViewById calls below, which look up the
        // text fields and encryption buttons in it.
        this.setContentView(R.layout.datacollection_edit_list);

        /**----------------------------------------
         * user interface
         *----------------------------------------*/
        /* set private datas */
        File fAct=new File(FileRoutines.fPath.getPath() + "/" + "datacollection/data" +
                "/" + String.valueOf(iIDMain) + ".xml");
        // fAct is <fPath>/datacollection/data/<iIDMain>.xml, so iIDMain must be set before this
        // activity starts; for iIDMain 7 the path ends in datacollection/data/7.xml.
        Document docAct=FileRoutines.openDocumentW3C(fAct);
        // finish() only schedules closing and then returns, so all UI setup sits in the else
        // branch; without it every later docAct access would run on null.
        if(docAct==null){
            /* close activity if file not exist */
            this.finish();
        }else{
            // Start with the root key. The encryption flows below replace it with a key derived
            // from user input, and set it back to strKeyRoot after a save or a refusal.
            DBConst.strKey=DBConst.strKeyRoot;

            /* get action view */
            LayoutInflater mInflater=LayoutInflater.from(this);
            // Inflated without a parent because it becomes the action bar's custom view rather
            // than part of the content layout.
            mActionView = mInflater.inflate(R.layout.menu_ok_delete_help, null);

            /* set action view */
            ActionBar actBar=this.getActionBar();
            // Home icon and title are switched off so the custom view owns the bar, and custom
            // display must be enabled or the view set here is not drawn.
            actBar.setDisplayShowHomeEnabled(false);
            actBar.setDisplayShowTitleEnabled(false);
            actBar.setCustomView(mActionView);
            actBar.setDisplayShowCustomEnabled(true);

            // The two edit fields are final so the OK listener can read their text when it runs
            // later.
            final EditText txtName=(EditText)this.findViewById(R.id.txtName);
            final EditText txtDescription=(EditText)this.findViewById(R.id.txtDescription);
            // OK, delete and help live in the action view, so they are looked up there and not in
            // the content layout.
            ImageButton cmdOK=(ImageButton)mActionView.findViewById(R.id.cmdOK);
            ImageButton cmdDelete=(ImageButton)mActionView.findViewById(R.id.cmdDelete);
            Button cmdUnencryptDatas=(Button)this.findViewById(R.id.cmdUnencryptDatas);
            Button cmdEncryptDatas=(Button)this.findViewById(R.id.cmdEncryptDatas);
            Button cmdChangeEncrypt=(Button)this.findViewById(R.id.cmdChangeEncrypt);
            TextView lblEncrypt=(TextView)this.findViewById(R.id.lblEncrypt);
            final ImageButton cmdHelp=(ImageButton)mActionView.findViewById(R.id.cmdHelp);
            cmdHelp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* set popup */
                    setPopUpHelp(v);
                }
            });

            /* set title */
            TextView lblTitle=(TextView)mActionView.findViewById(R.id.lblTitle);
            lblTitle.setText(this.getResources().getString(R.string.strEditDataCollectionList));

            txtName.setText(XMLData.getName(docAct.getDocumentElement()));
            txtDescription.setText(XMLData.getDescription(docAct.getDocumentElement()));

            // Sensible items offer unencrypt and change key, plain items offer only encrypt;
            // INVISIBLE keeps the hidden buttons' space in the layout, unlike GONE.
            if(XMLData.getIsSensible(docAct.getDocumentElement())==true){
                /* hide button "encrypt" */
                cmdEncryptDatas.setVisibility(View.INVISIBLE);
                cmdUnencryptDatas.setVisibility(View.VISIBLE);
                cmdChangeEncrypt.setVisibility(View.VISIBLE);
                lblEncrypt.setText(R.string.strDatasEncrypt);
            }else{
                /* hide button "unencrypt" */
                cmdEncryptDatas.setVisibility(View.VISIBLE);
                cmdUnencryptDatas.setVisibility(View.INVISIBLE);
                cmdChangeEncrypt.setVisibility(View.INVISIBLE);
                lblEncrypt.setText(R.string.strDatasNotEncrypt);
            }

            /**----------------------------------------
             * cmdUnencrypt click
             *----------------------------------------*/
            cmdUnencryptDatas.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* run unencrypt datas */
                    DialogYesNo mDialogYesNo=new DialogYesNo();
                    // The answer arrives later through addFileEvent, so onCreate has long returned
                    // when the key dialog opens; a NO answer does nothing.
                    mDialogYesNo.showYesNoDialog(DataCollectionEditListActivity.this,
                            getResources().getString(R.string.strMsgTitleInformation),
                            getResources().getString(R.string.strMsgUnencrypt));
                    mDialogYesNo.addFileEvent(new DialogEvent() {
                        @Override
                        public void onGetResult(DialogResultData daResult) {
                            if(daResult.iResult==DialogEvent.YES){
                                /* input sensible datas */
                                DialogSensibleDatas mDialogSensibleDatas=new DialogSensibleDatas();
                                // showInputSensibleDatas asks for the key once; only strFirst is
                                // used in this flow.
                                mDialogSensibleDatas.showInputSensibleDatas(DataCollectionEditListActivity.this,
                                        getResources().getString(R.string.strSensible),
                                        getResources().getString(R.string.strMsgEncryptEnterKey));
                                mDialogSensibleDatas.addFileEvent(new SensibleDatasEvent() {
                                    @Override
                                    public void onGetResult(String strFirst, String strSecond, int iResult) {
                                        if(iResult==SensibleDatasEvent.YES){
                                            // The entered key goes into DBConst.strKey before
                                            // checkEncryptOK, so any code reading the shared key
                                            // during the check sees it; on a wrong key it is put
                                            // back to strKeyRoot at once and nothing is written.
                                            DBConst.strKey=GetSF.getSF(strFirst);
                                            if(XMLData.checkEncryptOK(docAct.getDocumentElement(),GetSF.getSF(strFirst))==false){
                                                DBConst.strKey=DBConst.strKeyRoot;
                                                Information.showInformation(DataCollectionEditListActivity.this,
                                                        getResources().getString(R.string.strMsgTitleError),
                                                        getResources().getString(R.string.strMsgEncryptEnterKeyNotOK));
                                            }else{
                                                // Re-encrypts from the user's key to the key derived
                                                // from MainActivity.strAndroidLabel, the same pair
                                                // the encrypt flow passes in the opposite order.
                                                XMLData.changeEncrypt(docAct.getDocumentElement(),
                                                        GetSF.getSF(strFirst),GetSF.getSF(MainActivity.strAndroidLabel));
                                                // Clearing the flag and setting the stored value to
                                                // the empty string happen before the save, which
                                                // runs while strKey still holds the user's key; the
                                                // root key is restored only after the file is
                                                // written.
                                                XMLData.setIsSensible(docAct.getDocumentElement(),false);
                                                XMLData.setValueSF(docAct.getDocumentElement(), "");
                                                FileRoutines.saveDocumentW3C(docAct, fAct.getPath());
                                                DBConst.strKey=DBConst.strKeyRoot;
                                                // Rescan comes after the save so it sees the new
                                                // file contents; init on a fresh
                                                // DataCollectionSelectListActivity object and finish
                                                // then end the flow, the same three steps every
                                                // saving path here uses.
                                                FileRoutines.checkHomeDataCollectionDataFiles();

                                                /* refresh list */
                                                DataCollectionSelectListActivity mDataCollectionSelectListActivity=new DataCollectionSelectListActivity();
                                                mDataCollectionSelectListActivity.init();

                                                /* close activity */
                                                DataCollectionEditListActivity.this.finish();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            /**----------------------------------------
             * cmdEncrypt click
             *----------------------------------------*/
            cmdEncryptDatas.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* run encrypt datas */
                    DialogYesNo mDialogYesNo=new DialogYesNo();
                    // Encrypting also starts with a confirmation; only YES opens the key dialog.
                    mDialogYesNo.showYesNoDialog(DataCollectionEditListActivity.this,
                            getResources().getString(R.string.strMsgTitleInformation),
                            getResources().getString(R.string.strMsgEncrypt));
                    mDialogYesNo.addFileEvent(new DialogEvent() {
                        @Override
                        public void onGetResult(DialogResultData daResult) {
                            if(daResult.iResult==DialogEvent.YES){
                                /* input sensible datas */
                                DialogSensibleDatas mDialogSensibleDatas=new DialogSensibleDatas();
                                // showInputSensibleDatasFirst returns the key in strFirst and a
                                // second entry in strSecond.
                                mDialogSensibleDatas.showInputSensibleDatasFirst(DataCollectionEditListActivity.this,
                                        getResources().getString(R.string.strSensible),
                                        getResources().getString(R.string.strMsgEncryptEnterKey));
                                mDialogSensibleDatas.addFileEvent(new SensibleDatasEvent() {
                                    @Override
                                    public void onGetResult(String strFirst, String strSecond, int iResult) {
                                        if(iResult==SensibleDatasEvent.YES){
                                            // The two entries must match exactly by equals, so
                                            // "abc" and "ABC" give the not-equal message and leave
                                            // the file and DBConst.strKey untouched.
                                            if(strFirst.equals(strSecond)==false){
                                                Information.showInformation(DataCollectionEditListActivity.this,
                                                    getResources().getString(R.string.strMsgTitleInformation),
                                                    getResources().getString(R.string.strMsgEncryptEnterKeyNotEqual));
                                            }else{
                                                // Re-encrypts from the strAndroidLabel-derived key
                                                // to the new user key, the reverse of the unencrypt
                                                // call.
                                                XMLData.changeEncrypt(docAct.getDocumentElement(),
                                                        GetSF.getSF(MainActivity.strAndroidLabel),GetSF.getSF(strFirst));
                                                XMLData.setIsSensible(docAct.getDocumentElement(),true);
                                                // The user key is placed in strKey only for
                                                // setValueSF and the save, then replaced by
                                                // strKeyRoot.
                                                DBConst.strKey=GetSF.getSF(strFirst);
                                                XMLData.setValueSF(docAct.getDocumentElement(),GetSF.getSF(strFirst));
                                                FileRoutines.saveDocumentW3C(docAct, fAct.getPath());
                                                DBConst.strKey=DBConst.strKeyRoot;
                                                FileRoutines.checkHomeDataCollectionDataFiles();

                                                /* refresh list */
                                                DataCollectionSelectListActivity mDataCollectionSelectListActivity=new DataCollectionSelectListActivity();
                                                mDataCollectionSelectListActivity.init();

                                                /* close activity */
                                                DataCollectionEditListActivity.this.finish();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            /**----------------------------------------
             * change key click
             *----------------------------------------*/
            cmdChangeEncrypt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* run change encrypt datas */
                    DialogYesNo mDialogYesNo=new DialogYesNo();
                    // Changing the key runs three dialogs in order: confirmation, the current key
                    // once, then the new key twice.
                    mDialogYesNo.showYesNoDialog(DataCollectionEditListActivity.this,
                            getResources().getString(R.string.strMsgTitleInformation),
                            getResources().getString(R.string.strMsgChangeEncrypt));
                    mDialogYesNo.addFileEvent(new DialogEvent() {
                        @Override
                        public void onGetResult(DialogResultData daResult) {
                            if(daResult.iResult==DialogEvent.YES){
                                /* input sensible datas */
                                DialogSensibleDatas mDialogSensibleDatas=new DialogSensibleDatas();
                                mDialogSensibleDatas.showInputSensibleDatas(DataCollectionEditListActivity.this,
                                        getResources().getString(R.string.strSensible),
                                        getResources().getString(R.string.strMsgEncryptEnterKeyAct));
                                mDialogSensibleDatas.addFileEvent(new SensibleDatasEvent() {
                                    @Override
                                    public void onGetResult(String strFirst, String strSecond, int iResult) {
                                        if(iResult==SensibleDatasEvent.YES){
                                            // The current key is copied into a final local because
                                            // the nested listener's own strFirst parameter shadows
                                            // this one; inside it strFirst is the new key and
                                            // strAct stays the old one.
                                            final String strAct=strFirst;
                                            // Same check as unencrypt: the current key must open
                                            // the item before a new one is asked for.
                                            DBConst.strKey=GetSF.getSF(strAct);
                                            if(XMLData.checkEncryptOK(docAct.getDocumentElement(),GetSF.getSF(strFirst))==false){
                                                DBConst.strKey=DBConst.strKeyRoot;
                                                Information.showInformation(DataCollectionEditListActivity.this,
                                                        getResources().getString(R.string.strMsgTitleError),
                                                        getResources().getString(R.string.strMsgEncryptEnterKeyNotOK));
                                            }else{
                                                /* input sensible key */
                                                DialogSensibleDatas mDialogSensibleDatas=new DialogSensibleDatas();
                                                // This local dialog shadows the outer
                                                // mDialogSensibleDatas; strKey still holds the
                                                // current key while it is open.
                                                mDialogSensibleDatas.showInputSensibleDatasFirst(DataCollectionEditListActivity.this,
                                                        getResources().getString(R.string.strSensible),
                                                        getResources().getString(R.string.strMsgEncryptEnterKey));
                                                mDialogSensibleDatas.addFileEvent(new SensibleDatasEvent() {
                                                    @Override
                                                    public void onGetResult(String strFirst, String strSecond, int iResult) {
                                                        if(iResult==SensibleDatasEvent.YES){
                                                            // On a mismatch strKey is reset because it still
                                                            // carries the current key set before the check.
                                                            if(strFirst.equals(strSecond)==false){
                                                                DBConst.strKey=DBConst.strKeyRoot;
                                                                Information.showInformation(DataCollectionEditListActivity.this,
                                                                        getResources().getString(R.string.strMsgTitleInformation),
                                                                        getResources().getString(R.string.strMsgEncryptEnterKeyNotEqual));
                                                            }else{
                                                                // For old key "a" and new key "b" this passes
                                                                // getSF("a") then getSF("b"), so data is
                                                                // re-encrypted directly from old to new.
                                                                XMLData.changeEncrypt(docAct.getDocumentElement(),
                                                                        GetSF.getSF(strAct),GetSF.getSF(strFirst));
                                                                XMLData.setIsSensible(docAct.getDocumentElement(),true);
                                                                // strKey switches to the new key for setValueSF and
                                                                // the save, then returns to strKeyRoot.
                                                                DBConst.strKey=GetSF.getSF(strFirst);
                                                                XMLData.setValueSF(docAct.getDocumentElement(),GetSF.getSF(strFirst));
                                                                FileRoutines.saveDocumentW3C(docAct, fAct.getPath());
                                                                DBConst.strKey=DBConst.strKeyRoot;
                                                                FileRoutines.checkHomeDataCollectionDataFiles();

                                                                /* refresh list */
                                                                DataCollectionSelectListActivity mDataCollectionSelectListActivity=new DataCollectionSelectListActivity();
                                                                mDataCollectionSelectListActivity.init();

                                                                /* close activity */
                                                                DataCollectionEditListActivity.this.finish();
                                                            }
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });

            /**----------------------------------------
             * cmdOK click
             *----------------------------------------*/
            cmdOK.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* set name and desctiption */
                    XMLData.setName(docAct.getDocumentElement(),txtName.getText().toString());
                    // Name and description are stored exactly as typed, empty text included; the
                    // encryption state is left as it is.
                    XMLData.setDescription(docAct.getDocumentElement(),txtDescription.getText().toString());
                    // Static flag on the list activity, set only by this OK path in this screen.
                    DataCollectionSelectListActivity.bChanged=true;

                    /* save document */
                    FileRoutines.saveDocumentW3C(docAct, fAct.getPath());
                    // Rescan follows the save so it sees the renamed or re-described item.
                    FileRoutines.checkHomeDataCollectionDataFiles();

                    /* refresh list and close activity */
                    DataCollectionSelectListActivity mDataCollectionSelectListActivity=new DataCollectionSelectListActivity();
                    mDataCollectionSelectListActivity.init();
                    DataCollectionEditListActivity.this.finish();
                }
            });

            /**----------------------------------------
             * cmdDelete click
             *----------------------------------------*/
            cmdDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* run delete datas */
                    DialogYesNo mDialogYesNo=new DialogYesNo();
                    mDialogYesNo.showYesNoDialog(DataCollectionEditListActivity.this,
                            getResources().getString(R.string.strMsgTitleInformation),
                            getResources().getString(R.string.strMsgDeleteProject));
                    mDialogYesNo.addFileEvent(new DialogEvent() {
                        @Override
                        public void onGetResult(DialogResultData daResult) {
                            if(daResult.iResult==DialogEvent.YES){
                                // Only the file on disk is removed; the in-memory Document is
                                // dropped when the activity finishes, and the rescan runs after
                                // the delete.
                                fAct.delete();
                                FileRoutines.checkHomeDataCollectionDataFiles();
                                DataCollectionSelectListActivity mDataCollectionSelectListActivity=new DataCollectionSelectListActivity();
                                mDataCollectionSelectListActivity.init();

                                /* close activity */
                                DataCollectionEditListActivity.this.finish();
                            }
                        }
                    });

                }
            });


        }

    }

    /**------------------------------------------------------------------------------------------
     * setPopUpHelp
     *------------------------------------------------------------------------------------------*/
    @SuppressLint("InflateParams")
    private void setPopUpHelp(View vMenuButton) {
        /* get popup view */
        View convertView = LayoutInflater.from(this).inflate(R.layout.help_datacollection_list_edit, null);
        // The help layout carries its own close button, wired below.
        ImageButton cmdClose=(ImageButton)convertView.findViewById(R.id.cmdClose);

        /* set popup */
        final PopupWindow mPopup = new PopupWindow(this);
        mPopup.setContentView(convertView);
        mPopup.setHeight(LayoutParams.WRAP_CONTENT);
        mPopup.setWidth(LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable let a touch outside the popup or the back key close it;
        // the transparent background leaves only the layout's own drawing visible.
        mPopup.setOutsideTouchable(true);
        mPopup.setFocusable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] iLocActionView=new int[2];
        // getLocationOnScreen fills [x, y]; y plus the action view height puts the popup's top
        // just under the bar, e.g. y 63 and height 56 give an offset of 119 from the top, aligned
        // to the end edge with x offset 0.
        this.mActionView.getLocationOnScreen(iLocActionView);
        if(iLocActionView!=null){
            // Keeps the soft keyboard hidden while help is shown so it does not cover the text.
            mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            mPopup.showAtLocation(vMenuButton, Gravity.END|Gravity.TOP,0, iLocActionView[1]+this.mActionView.getHeight());
        }

        /* close popup */
        cmdClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is final so this listener can dismiss the same instance.
                mPopup.dismiss();
            }
        });

    }

}
