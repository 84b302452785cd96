package veldetra.manageHomeFree;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

import data.InfoDatas;
import data.MainListData;
import data.Permission;

import java.util.ArrayList;
import java.util.Arrays;

import veldetra.common.SCArray;
import veldetra.common.SCInt;
import veldetra.common.SCString;
import veldetra.listviews.MainListAdapter;

/**
 * Bluetooth Suche für AdapterMACId
 */
public class BTSearchListAdapterActivity extends Activity
{
  /**
   * The same request code is sent with both location permission requests.
   */
  private static final int REQUEST_ACCESS_COARSE_LOCATION = 1;
  // adapters
  private MainListAdapter mListAdapter;
  /**
   * This is null when the device has no Bluetooth adapter. onCreate, the refresh button and
   * onDestroy check it before use.
   */
  private BluetoothAdapter mBtAdapter;
  // actionView
  private View mActionView;
  // Edittext
  private EditText txtSearch;
  // Liste
  private ListView liView;
  // Daten
  private InfoDatas[] daInfo = new InfoDatas[]{};
// Sonstiges
  // Activity
  public static Activity actContext;
  // Progressdialog
  private ProgressDialog pDialog;
  // Receiver registriert
  private boolean bReceiverRegistered = false;

  /**
   * Aktivitäten beim Start übernehmen
   */
  @SuppressLint("InflateParams")
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    Permission.checkPermission(this);
    // super aufrufen
    super.onCreate(savedInstanceState);
    // Layout übernehmen
    setContentView(R.layout.bt_select_adapter);
    // Activitiy in Static schreiben
    actContext = this;
    // ActionView übernehmen
    mActionView = LayoutInflater.from(this).inflate(R.layout.menu_filter_edit_help, null);
    // Damit Anwendungsicon nicht mehr so breit dargestellt wird
    ActionBar actBar = getActionBar();
    // The home icon and title are hidden so the custom search view gets the action bar width.
    actBar.setDisplayShowHomeEnabled(false);
    actBar.setDisplayShowTitleEnabled(false);
    actBar.setCustomView(mActionView);
    actBar.setDisplayShowCustomEnabled(true);
    // EditText übernehmen
    txtSearch = (EditText) mActionView.findViewById(R.id.txtSearch);
    // Hilfe-Button übernehmen
    ImageButton cmdHelp = (ImageButton) mActionView.findViewById(R.id.cmdHelp);
    // Clicklistener zuweisen
    cmdHelp.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // PopUp Hilfe anzeigen
        setPopUpHelp(v);
      }
    });
    // Refresh-Button übernehmen
    ImageButton cmdRefresh = (ImageButton) mActionView.findViewById(R.id.cmdEditPopUp);
    // The edit button from the shared action layout is reused here as the refresh button.
    cmdRefresh.setImageResource(R.drawable.menu_bt_refresh);
    // Clicklistener zuweisen
    cmdRefresh.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Fortschrittsdialog anzeigen
        pDialog = new ProgressDialog(BTSearchListAdapterActivity.this);
        pDialog.setMessage(getResources().getString(R.string.strBTSearchDevices));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        setProgressBarIndeterminateVisibility(true);
        // Daten löschen
        daInfo = new InfoDatas[]{};
        // Vorhandene Daten löschen
        setListAdapter(txtSearch.getText().toString());
        // Adapter ExistentTest
        if (mBtAdapter != null)
        {
          // Discover Service schon gestartet
          if (mBtAdapter.isDiscovering())
          {
            // Suche abbrechen
            mBtAdapter.cancelDiscovery();
          }
          // ggf. Berechtigung zur Standortbestimmung anfordern
          ActivityCompat.requestPermissions(actContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_ACCESS_COARSE_LOCATION);
          // This prints whether discovery was actually started.
          System.out.println(mBtAdapter.startDiscovery());
        }
      }
    });
    // ListView übernehmen
    liView = (ListView) findViewById(R.id.listBTAdapter);
    // Clicklistener für Liste setzen
    liView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      // Discovery is cancelled before leaving this screen. The chosen row's message is stored
      // under the key "Adress" in the "SCmanageHomeFree" preferences, and that exact key spelling
      // must match wherever it is read.
      public void onItemClick(AdapterView<?> parent, View view, int iPos, long lID)
      {
        // The placeholder row (id -2) holds no address: the search goes on, nothing opens
        if (((MainListData) liView.getItemAtPosition(iPos)).getID() == -2) return;
        // Suche abbrechen, damit der Discover Service nicht mehr ausgeführt wird
        mBtAdapter.cancelDiscovery();
        // Daten übernehmen
        Object obj = liView.getItemAtPosition(iPos);
        // Strings in Variable übernehmen
        MainListData mData = (MainListData) obj;
        // Settings - hiermit können Einstellungen für die Methoden übernommen werden
        SharedPreferences settings = getSharedPreferences("SCmanageHomeFree", 0);
        // Editable
        SharedPreferences.Editor editor = settings.edit();
        // Adress in Systemeinstellungen speichern
        editor.putString("Adress", mData.getMessage());
        // Abspeichern
        editor.commit();
        // Zur Sendeansicht wechseln
        Intent in = new Intent(BTSearchListAdapterActivity.this, BTSendDatasActivity.class);
        // Activity starten
        startActivity(in);
        // Activity beenden
        finish();
      }
    });
    // The text is cleared before the TextWatcher is attached, so this does not trigger a list
    // rebuild.
    txtSearch.setText("");
    txtSearch.clearFocus();
    // Textänderungsevent setzen
    txtSearch.addTextChangedListener(new TextWatcher()
    {
      public void afterTextChanged(Editable s)
      {
      }
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }
      // Every keystroke rebuilds the adapter from daInfo with the current filter.
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Liste neu filtern
        setListAdapter(txtSearch.getText().toString());
      }
    });
    // The listeners above read mBtAdapter when they are invoked, so assigning it after they are
    // created is enough.
    mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    // Adapter ExistentTest
    if (mBtAdapter != null)
    {
      // Activitiy Receiver erstellen, also while Bluetooth is still off, so that a refresh after
      // switching it on is heard
      // Register for broadcasts when a device is discovered
      IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
      // The same receiver is registered for both actions, and one unregisterReceiver call in
      // onDestroy removes both registrations.
      registerReceiver(mReceiver, filter);
      // Register for broadcasts when discovery has finished
      filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
      registerReceiver(mReceiver, filter);
      // This is only set on the path that registers the receiver, so onDestroy never unregisters
      // a receiver that was never registered.
      bReceiverRegistered = true;
      // Adapter ist deaktiviert, das bedeutet, ein Anforderungsfenster ist notwendig
      if (!mBtAdapter.isEnabled())
      {
        // Discovery only starts on the enabled branch below. While Bluetooth is off, the user is
        // asked to switch it on instead.
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Request Activity durchführen
        startActivityForResult(enableIntent, 2);
      }
      else
      {
        // Wenn ProgressDiag noch sichtbar, schließen
        if (pDialog != null && pDialog.isShowing())
        {
          // An earlier dialog is closed first so that no open dialog loses its reference.
          pDialog.dismiss();
        }
        // Fortschrittsdialog anzeigen
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.strBTSearchDevices));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
        // ggf. Berechtigung zur Standortbestimmung anfordern
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_ACCESS_COARSE_LOCATION);
        // Die Suche startet
        mBtAdapter.startDiscovery();
      }
      // Liste aufbauen
      setListAdapter(txtSearch.getText().toString());
    }
  }
  /**
   * Erzeugt die Liste
   */
  @Override
  protected void onResume()
  {
    // Returning to the screen rebuilds the list with the current filter text.
    super.onResume();
    // Liste aufbauen
    setListAdapter(txtSearch.getText().toString());
  }
  /**
   * Listenelemente hinzufügen
   */
  private void setListAdapter(String strFilter)
  {
    // Datenelemente für Liste
    ArrayList<MainListData> daList = new ArrayList<>();
    // Liste mit Strings zum sortieren und übernehmen
    String[] strSort = new String[]{};
    // Prüfung
    boolean bAdd;
    // Elemente zum hinzufügen
    String strAdd;
    // Daten vorhanden
    if (daInfo.length > 0)
    {
      // Alle übernehmen
      for (int i = 0; i < daInfo.length; i++)
      {
        // Standard
        bAdd = false;
        // Filter ohne Inhalt
        if (strFilter.equals(""))
        {
          // An empty filter keeps every found device.
          bAdd = true;
        }
      // Filter prüfen
        else if (daInfo[i].getName().toLowerCase().indexOf(strFilter.toLowerCase()) > -1)
        {
          // This is a case-insensitive substring match, so the filter "box" keeps "MyBox".
          bAdd = true;
        }
        // Elemente Hinzufügen, mit Index in daInfo
        if (bAdd)
        {
          // The separator is swapped out of the name and the array index is appended, so after
          // sorting each entry still splits into exactly two parts and points back into daInfo.
          // For example, "Box;1" at index 3 becomes "Box__1;3".
          strAdd = daInfo[i].getName().replaceAll(";", "__") + ";" + String.valueOf(i);
          strSort = SCArray.addString(strSort, strAdd);
        }
      }
    }
    // Daten vorhanden
    if (strSort.length >= 1)
    {
      // Alle Umlaute gegen XE ändern, um die SortArray Vorschriften einzuhalten
      strSort = SCString.strChangeUmlauteToXE(strSort);
      // Alle Elemente in ToLowerCase ändern, um die SortArray Vorschriften einzuhalten
      for (int i = 0; i < strSort.length; i++)
      {
        // Only the sort key is lowercased. The row text is read again from daInfo, so the original
        // spelling is shown.
        strSort[i] = strSort[i].toLowerCase();
      }
      // The sort runs on the combined string, so equal names are ordered by their index as text.
      // "box;10" comes before "box;2".
      Arrays.sort(strSort);
      // String Splitter
      String[] strSplitt;
      // IntegerWert
      int iAct;
      // Aktuelle Daten in Liste ausgeben
      for (int i = 0; i < strSort.length; i++)
      {
        // String Splitten
        strSplitt = strSort[i].split(";");
        // Wenn nicht leer
        if (strSplitt != null && strSplitt.length == 2)
        {
          // Int übernehmen
          iAct = SCInt.checkIntValues(strSplitt[1]);
          // Only a non-negative parsed index is used to read daInfo.
          if (iAct > -1)
          {
            // Entsprechendes Element hinzufügen
            daList.add(new MainListData(daInfo[iAct].getName(), daInfo[iAct].getDescription(), iAct, 0, true, R.drawable.bt_recieve));
          }
        }
      }
    }
    else
    {
      // Hinweis, dass noch kein Bluetooth Adapter gefunden wurde
      daList.add(new MainListData(getResources().getString(R.string.strBTNoAdapter), "", -2, -2, true, R.drawable.bt_recieve));
    }
    // Adapter initialisieren
    mListAdapter = new MainListAdapter(this, daList);
    // Liste zuweisen
    liView.setAdapter(mListAdapter);
  }
  /**
   * Löschung beim beenden der Activitiy
   */
  @Override
  protected void onDestroy()
  {
    // super aufrufen
    super.onDestroy();
    // Wenn der Discover Service noch gestartet ist, dann abbrechen
    if (mBtAdapter != null)
    {
      // Discovery is adapter-wide and would keep running after this activity ends, so it is
      // cancelled here.
      mBtAdapter.cancelDiscovery();
    }
    // Entferne den Receiver, falls registriert
    if (bReceiverRegistered)
    {
      // This runs only while the flag is set, so a second destroy path cannot unregister the
      // receiver twice.
      unregisterReceiver(mReceiver);
      bReceiverRegistered = false;
    }
  }
  /**
   * Receiver für gefundene Bluetooth Geräte und das Ende der Suche
   */
  private final BroadcastReceiver mReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      // Aktion auslesen
      String action = intent.getAction();
      // Wenn ein Gerät gefunden wurde, dann übernehmen
      if (BluetoothDevice.ACTION_FOUND.equals(action))
      {
        // get the BluetoothDevice obj from the intent
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Daten übernehmen; a device that reports no name is listed by its address
        InfoDatas daInfoTemp = new InfoDatas();
        daInfoTemp.setName(device.getName() != null ? device.getName() : device.getAddress());
        daInfoTemp.setDescription(device.getAddress());
        // Daten hinfügen
        daInfo = InfoDatas.addInfoDatas(daInfo, daInfoTemp);
      }
      else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
      {
        // Progressbar entfernen
        setProgressBarIndeterminateVisibility(false);
        // Vorhandene Daten übernehmen
        setListAdapter(txtSearch.getText().toString());
        // Wenn ProgressDiag noch sichtbar, schließen
        if (pDialog != null && pDialog.isShowing())
        {
          // The dialog is closed only after the list has been rebuilt with the collected devices.
          pDialog.dismiss();
        }
      }
    }
  };
  /**
   * Hilfe-PopUp anzeigen
   * @param vMenuButton Knopf unter welchem das Popup angezeigt werden soll
   */
  @SuppressLint("InflateParams")
  private void setPopUpHelp(View vMenuButton)
  {
  // PopUp
    View convertView = LayoutInflater.from(this).inflate(R.layout.help_bt_search, null);
    // Close Button übernehmen
    ImageButton cmdClose = (ImageButton) convertView.findViewById(R.id.cmdClose);
    // PopUp erstellen
    final PopupWindow mPopup = new PopupWindow(this);
    // Inhalt übernehmen
    mPopup.setContentView(convertView);
    // Höhe und Breite nur am WrapContent orientieren
    mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    // Outside touches and focus together let the popup close when tapped outside it.
    mPopup.setOutsideTouchable(true);
    mPopup.setFocusable(true);
    //set background drawable to popupwindow. this is what makes outside touchable to work.
    mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Location des Views für die korrekte StartPosition anpassen
    int iLocActionView[] = new int[2];
    // Variable füllen
    mActionView.getLocationOnScreen(iLocActionView);
    // Prüfung
    if (iLocActionView != null)
    {
      // Softkeyboard umgehen
      mPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      // PopUp anzeigen
      mPopup.showAtLocation(vMenuButton, Gravity.TOP | Gravity.END, 0, iLocActionView[1] + mActionView.getHeight());
    }
    // Clicklistener setzen
    cmdClose.setOnClickListener(new View.OnClickListener()
    {
      // The popup is final so this listener can close the same instance that was shown.
      public void onClick(View v)
      {
        // Dialog verlassen
        mPopup.dismiss();
      }
    });
  }
}
