/*
 * Runs the login screen: it collects username, password and the host in the DNS field, stores them
 * in the ClientManager singleton, and starts MainActivity from a background thread. onCreate looks
 * up the views and attaches their listeners. It also runs the one-time import from legacy files
 * and another app, and then either shows the phone-number prompt or connects automatically.
 * onResume reapplies the lock flag, refreshes the SSID label, rebuilds the DNS suggestions and
 * opens the settings panel when no host is set. The remember field is set by the SSID button and
 * reset by updateSsidStuff; connectClicked passes it to TcpClient and MainActivity. Results from
 * other screens and apps arrive through onActivityResult, keyed by request codes 1, 3, 5 and 6,
 * and through flowLauncher.
 */
package com.qualavik.ighcompact3;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualavik.ighcompact3.customObjects.DNS;
import com.qualavik.ighcompact3.diy.DiyFlowStartActivity;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnLongClickListener {

    /**
     * A compile-time flag fixed at false here; being public and static, it can be read by other
     * classes without an instance.
     */
    public final static boolean RELEASEVERSION = false;

    private ViewGroup viewParent;
    private View scrollSettings;
    /**
     * True while the settings panel is expanded. The menu button toggles it, onResume sets it when
     * the host is empty, and onBackPressed clears it.
     */
    private boolean settingsOpen = false;
    private TextView btnConnect, lblSsid, lblVersion, btnSsid;
    private View loadingConnect, loadingRx, viewDns, viewUdp, viewSsid, btnRxHome, importButton, btnFlow, btnDnsExtra;
    private ImageView imgLogo, imgMenu;
    private Button btnBluetoothDiscover;
    private AutoCompleteTextView txtDNS;
    private EditText txtUsername, txtPassword;
    private CheckBox checkMqtt, checkUdp2, checkSecured, checkLockSettings;
    /**
     * Set by connectClicked and saved in onSaveInstanceState, so when the activity is recreated
     * after a connect attempt, onCreate skips its autoconnect branch.
     */
    private boolean didConnect; // if we did connect, we dont want to autoconnect.
    /**
     * Rebuilt on every onResume from ClientManager's DNS list and attached to txtDNS.
     */
    ArrayAdapter<String> suggestionAdapter;
    private ArrayList<String> dnsSuggestions = new ArrayList<String>();
    /**
     * Lets onResume skip showing viewParent on the first resume, so a layout hidden by autoconnect
     * in onCreate stays hidden; later resumes show it again.
     */
    private boolean firstRun = true;
    private Toast lastToast;
    /**
     * updateSsidStuff resets this to -1 whenever the host text changes; only the SSID button sets
     * 0 or 1.
     */
    private int remember = -1; // -1 leave, 0 forget, 1 remember
    /**
     * True while the SSID button shows the forget label; onClick flips it and derives remember
     * from it.
     */
    private boolean isRemember = false; // if remember or forget is active
    /**
     * Counts taps on the version label for the lifetime of this activity instance; a restart
     * begins again at zero.
     */
    int configuratorCount = 0;
    /**
     * Holds the joined chunks of a multi-part result for request code 5; it is replaced whenever a
     * chunk with startIndex 0 arrives.
     */
    private StringBuilder resSB;

    /**
     * Picks the SSID button's label by asking ClientManager which address it holds for the current
     * host on the current SSID, passing -1 as the third argument. When the SSID label is empty,
     * only the reset of remember happens.
     */
    private void updateSsidStuff() {
        remember = -1;
        if (lblSsid.getText().toString().length() > 0) {
            // check if remember or forget
            String ipForDNS = ClientManager.INSTANCE.getIpForDns(TcpClient.ipFromUrl(txtDNS.getText().toString()), lblSsid.getText().toString(), -1);
            // If getIpForDns returns the field text unchanged, ignoring case, nothing is stored
            // for this SSID yet, so the button offers to remember; any other value offers to
            // forget.
            if (ipForDNS.equalsIgnoreCase(txtDNS.getText().toString())) {
                btnSsid.setText(getString(R.string.rememberSsid));
                isRemember = false;
            } else {
                btnSsid.setText(getString(R.string.forgetSsid));
                isRemember = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 (the location request in onCreate) with a granted first result
        // refreshes the SSID. A denial or an empty result array leaves the label unchanged.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The SSID is read again now that the permission is granted; the label is then set and
            // the button label recomputed for the new SSID.
            TcpClient.getInstance().updateCurrentSsid(this);
            lblSsid.setText(TcpClient.getInstance().getCurrentSsid());
            updateSsidStuff();
        }
    }

    /**
     * Reads two legacy private files. The first three lines of CLIENT.txt fill username, password
     * and host, in that order. After the stored list is cleared, every line of IPS.txt goes
     * through GPHelper.getProps(line, 1) and is added as a DNS entry. A missing file throws to the
     * caller in onCreate, which only logs it; if CLIENT.txt is missing, IPS.txt is not read and
     * connectAutomatically is not set.
     */
    private void fetchFromOldApp() throws Exception {
        InputStream fis = openFileInput("CLIENT.txt");
        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        String line;
        int i = 0;
        // The i < 3 check ends the loop after three lines have been used; a shorter file leaves
        // the remaining fields as they were.
        while ((line = br.readLine()) != null && i < 3) {
            switch (i) {
                case 0:
                    txtUsername.setText(line);
                    break;
                case 1:
                    txtPassword.setText(line);
                    break;
                case 2:
                    txtDNS.setText(line);
                    break;
            }
            i++;
        }
        br.close();
        fis.close();

        fis = openFileInput("IPS.txt");
        br = new BufferedReader(new InputStreamReader(fis));

        ArrayList<DNS> dnsList = ClientManager.INSTANCE.getDnsList();
        // Clearing the shared list in place replaces the stored hosts rather than merging with
        // them; an empty IPS.txt leaves the list empty.
        dnsList.clear();

        while ((line = br.readLine()) != null) {
            String name = GPHelper.getProps(line, 1);
            dnsList.add(new DNS(name));
        }
        br.close();
        fis.close();

        ClientManager.INSTANCE.putBoolean("connectAutomatically", true);
    }

    /**
     * Shows the settings menu built from R.array.manageSettingsItems. Item 0 copies
     * ClientManager's JSON export to the clipboard, item 1 imports a pasted string, and item 2
     * launches another app with request code 6. The positive button, labelled cancel, only
     * dismisses the menu.
     */
    private void fetchFromIghApp() {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.cancel, null)
                .setItems(R.array.manageSettingsItems, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            if (clipboard != null) {
                                ClipData clip = ClipData.newPlainText("text", ClientManager.INSTANCE.getJsonString(true));
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(WelcomeActivity.this, R.string.settingsCopied, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 1:
                            TextInputDialog textInputDialog = new TextInputDialog(WelcomeActivity.this, txt -> {
                                // The pasted text is trimmed and base64-decoded before it is
                                // imported. On success the activity restarts itself, so onCreate
                                // and onResume reload every field from the imported settings.
                                String json = ExtensionsKt.base64ToString(txt.trim());
                                if (ClientManager.INSTANCE.importSettings(json)) {
                                    finish();
                                    startActivity(getIntent());
                                } else {
                                    new AlertDialog.Builder(WelcomeActivity.this)
                                            .setTitle(R.string.importSettings)
                                            .setMessage(R.string.failedImportingSettings)
                                            .setPositiveButton(R.string.ok, null)
                                            .show();
                                }
                                System.out.println("json = " + json);
                            });
                            textInputDialog.setTitle(getString(R.string.importSettings))
                                    .setHint(getString(R.string.pasteSettingsStringHere))
                                    .show();
                            break;
                        case 2:
                            Intent intent = new Intent();
                            intent.setAction("igh8.intent.action.Launch");
                            // The target is resolved before the dialog opens, so a missing app
                            // produces a toast instead of a launch; the catch also covers the app
                            // becoming unavailable between the check and the tap.
                            boolean ighAppExists = intent.resolveActivityInfo(getPackageManager(), 0) != null;
                            new AlertDialog.Builder(WelcomeActivity.this)
                                    .setTitle(getString(R.string.fetchFromIghApp))
                                    .setMessage(getString(R.string.fetchLoginInfoIghApp))
                                    .setPositiveButton(getString(R.string.fetchData), (dialog1, which1) -> {
                                        if (!ighAppExists) {
                                            Toast.makeText(WelcomeActivity.this, getString(R.string.failedToOpenApp), Toast.LENGTH_SHORT).show();
                                        } else {
                                            try {
                                                startActivityForResult(intent, 6);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(WelcomeActivity.this, getString(R.string.failedToOpenApp), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), null)
                                    .show();
                            break;
                    }
                })
                .show();

    }

    /**
     * Requests stored client data from another app in chunks. With startIndex 0 (first launch) it
     * asks the user first, and only if the app resolves. A positive startIndex comes from
     * onActivityResult code 5 and starts the next chunk straight away, without a dialog. For
     * example, requests go out at 0, 50000 and 100000 until a result reports done.
     */
    private void fetchFromOtherApp(int startIndex) {
        Intent intent = new Intent();
        intent.setAction("igh.intent.action.Launch");
        intent.putExtra("startIndex", startIndex);
        boolean goldenAppExists = intent.resolveActivityInfo(getPackageManager(), 0) != null;
        if (startIndex > 0) {
            startActivityForResult(intent, 5);
        } else if (goldenAppExists) {
            new AlertDialog.Builder(WelcomeActivity.this)
                    .setTitle(getString(R.string.oldAppDetected))
                    .setMessage(getString(R.string.oldAppMessage))
                    .setPositiveButton(getString(R.string.openIghCompact), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                startActivityForResult(intent, 5);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(WelcomeActivity.this, getString(R.string.failedToOpenApp), Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.doNotOpen), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining saves the settings file. firstLaunch was already set to
                            // false in onCreate, so this prompt does not come back.
                            ClientManager.INSTANCE.saveFile(true);
                        }
                    })
                    .setNeutralButton(getString(R.string.remindMeNextTime), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sets firstLaunch back to true, so the next onCreate repeats the
                            // import, provided no host has been stored by then.
                            ClientManager.INSTANCE.putBoolean("firstLaunch", true);
                            ClientManager.INSTANCE.saveFile(true);
                        }
                    })
                    .show();
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts. A non-null result fills host and username, checks
     * checkUdp2 and connects immediately; a null result changes nothing.
     */
    private final ActivityResultLauncher<Unit> flowLauncher = registerForActivityResult(new DiyFlowStartActivity.Contract(), response -> {
        System.out.println("result received " + response);
        if (response != null) {
            txtDNS.setText(response.getDns());
            checkUdp2.setChecked(true);
            txtUsername.setText(response.getUsername());
            connectClicked(false);
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring didConnect here is what stops a recreated activity from connecting
        // automatically a second time.
        if (savedInstanceState == null) {
            didConnect = false;
        } else {
            didConnect = savedInstanceState.getBoolean("didConnect", false);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("push_notification_id", "Push Notifications", importance);
            mChannel.setDescription("IGH Compact Push Notifications");
            mChannel.enableLights(true);
            // Configure the notification channel.
            mChannel.setLightColor(Color.RED);
            // The values alternate wait and vibrate times in milliseconds: no delay, vibrate 1000,
            // pause 500, vibrate 1000.
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        setContentView(R.layout.activity_welcome);
        // Called right after setContentView and before any field is filled from ClientManager.
        openManagersFiles();

        // check if we have access to current location
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // permissionBoolean defaults to true, so the explanation appears on each launch until
            // the user picks dontShowAgain in the follow-up dialog. Request code 1 matches the
            // check in onRequestPermissionsResult.
            if (ClientManager.INSTANCE.getItem("permissionBoolean", true)) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.permissionTitle))
                        .setMessage(getString(R.string.permissionMessage))
                        .setPositiveButton(getString(R.string.grantPermission), (dialog, which) -> {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                        })
                        .setNegativeButton(getString(R.string.denyPermission), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new AlertDialog.Builder(WelcomeActivity.this)
                                        .setTitle(getString(R.string.permissionTitle))
                                        .setMessage(getString(R.string.permissionMessage2))
                                        .setPositiveButton(WelcomeActivity.this.getString(R.string.yes), null)
                                        .setNegativeButton(WelcomeActivity.this.getString(R.string.dontShowAgain), (dialog1, which1) -> {
                                            ClientManager.INSTANCE.putBoolean("permissionBoolean", false);
                                            ClientManager.INSTANCE.saveFile(true);
                                        })
                                        .show();
                            }
                        })
                        .show();
            }
        }


        // These views are looked up before the lock listener is attached. The inputs that the
        // listener toggles are assigned further down, and the listener reads them only when it
        // fires.
        btnDnsExtra = findViewById(R.id.welcomeBtnExtra);
        btnFlow = findViewById(R.id.welcomeBtnFlow);
        btnBluetoothDiscover = findViewById(R.id.discover_bluetooth_btn);

        checkLockSettings = findViewById(R.id.checkLockSettings);
        // Enables the credential and host inputs when the box is unchecked and disables them when
        // it is checked. It fires for user taps and for setChecked calls from onResume and the
        // unlock dialog.
        checkLockSettings.setOnCheckedChangeListener((buttonView, isChecked) -> {
            txtUsername.setEnabled(!isChecked);
            txtPassword.setEnabled(!isChecked);
            viewDns.setEnabled(!isChecked);
            txtDNS.setEnabled(!isChecked);
            btnDnsExtra.setEnabled(!isChecked);
            checkUdp2.setEnabled(!isChecked);
        });
        // Runs after the box has already toggled. A lock is stored at once. An unlock is reverted
        // by re-checking the box, and only the Yes button in the confirmation dialog stores false
        // and unchecks it.
        checkLockSettings.setOnClickListener(v -> {
            if (checkLockSettings.isChecked()) {
                ClientManager.INSTANCE.putBoolean("lockDeviceSettings", true);
            } else {
                checkLockSettings.setChecked(true);
                AlertDialog dlg = new AlertDialog.Builder(this)
                        .setTitle(R.string.unlockSettings)
                        .setMessage(R.string.areYouSureUnlock)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            ClientManager.INSTANCE.putBoolean("lockDeviceSettings", false);
                            checkLockSettings.setChecked(false);
                        })
                        .setNeutralButton(R.string.cancel, null)
                        .create();
                // The button is coloured in the show listener because AlertDialog.getButton
                // returns null until the dialog is shown.
                dlg.setOnShowListener(dialog -> dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED));
                dlg.show();
            }
        });

        btnFlow.setOnClickListener(v -> {
            flowLauncher.launch(Unit.INSTANCE);
        });
        importButton = findViewById(R.id.btnImport);
        importButton.setOnClickListener(v -> fetchFromIghApp());

        viewParent = findViewById(R.id.welcomeParentView);
        scrollSettings = findViewById(R.id.welcomeScrollSettings);
        scrollSettings.setOnClickListener(this);
        btnConnect = findViewById(R.id.welcomeBtnConnect);
        viewUdp = findViewById(R.id.viewUdpParent);
        viewDns = findViewById(R.id.viewDns);
        checkUdp2 = findViewById(R.id.checkUdp2);
        checkMqtt = findViewById(R.id.checkUdp3);
        // The two boxes exclude each other across two stored flags. checkUdp2 writes its state to
        // cloud and clears GPORT2; checkMqtt writes its state to both GPORT2 and cloud. For
        // example, checking checkMqtt stores cloud=true and GPORT2=true and unchecks checkUdp2.
        checkUdp2.setOnClickListener(
                v -> {
                    ClientManager.INSTANCE.putBoolean("cloud", checkUdp2.isChecked());
                    ClientManager.INSTANCE.putBoolean("GPORT2", false);
                    checkMqtt.setChecked(false);
                }
        );
        checkMqtt.setOnClickListener(
                v -> {
                    ClientManager.INSTANCE.putBoolean("GPORT2", checkMqtt.isChecked());
                    ClientManager.INSTANCE.putBoolean("cloud", checkMqtt.isChecked());
                    checkUdp2.setChecked(false);
                }
        );
        // checkMqtt always starts unchecked, whatever GPORT2 holds; updateUI sets only checkUdp2
        // from storage.
        checkMqtt.setChecked(false);

        checkSecured = findViewById(R.id.checkSecured);
        checkSecured.setChecked(ClientManager.INSTANCE.getItem("secured", false));
        checkSecured.setOnCheckedChangeListener((buttonView, isChecked) -> ClientManager.INSTANCE.putBoolean("secured", isChecked));



        btnBluetoothDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bluetooth button simply repeats a tap on the flow button, which launches
                // flowLauncher.
                btnFlow.callOnClick();
            }
        });

        // A long press toggles the bluetooth button's visibility. Returning true consumes the
        // press, so the click that would start a connection does not also fire.
        btnConnect.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (btnBluetoothDiscover.getVisibility() == View.VISIBLE) {
                    btnBluetoothDiscover.setVisibility(View.INVISIBLE);
                } else {
                    btnBluetoothDiscover.setVisibility(View.VISIBLE);
                }
                try {
                    btnBluetoothDiscover.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                } catch (Exception e) {
                }
                return true;
            }
        });
        imgLogo = findViewById(R.id.welcomeLogo);
        imgMenu = findViewById(R.id.welcomeBtnMenu);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        btnRxHome = findViewById(R.id.welcomeBtnRxHome);
        loadingConnect = findViewById(R.id.loadingConnect);
        scrollSettings = findViewById(R.id.welcomeScrollSettings);
        loadingRx = findViewById(R.id.welcomeLoadingRxHome);
        lblSsid = findViewById(R.id.lblSsid);
        btnSsid = findViewById(R.id.btnRememberSsid);
        viewSsid = findViewById(R.id.viewSsid);

        // These views share the onClick below, which dispatches by view id.
        btnSsid.setOnClickListener(this);
        btnConnect.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgLogo.setOnClickListener(this);
        btnDnsExtra.setOnClickListener(this);
        btnRxHome.setOnClickListener(this);
        // Only btnRxHome gets this activity's long-click handler, so onLongClick never has to
        // check the view.
        btnRxHome.setOnLongClickListener(this);

        txtDNS = findViewById(R.id.txtDNS);

        txtDNS.setOnItemClickListener(this);
        // The stored host is set before the TextWatcher is added, so this first setText does not
        // trigger updateSsidStuff while lblSsid is still empty.
        txtDNS.setText(ClientManager.INSTANCE.getItem("dns", ""));
        txtDNS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit of the host recomputes the SSID button label and resets remember to
                // -1, discarding any earlier choice.
                updateSsidStuff();
            }
        });
        // Fills username, password and checkUdp2 from storage; it must run after those views are
        // looked up above.
        updateUI();

        lblVersion = findViewById(R.id.lblVersion);
        PackageInfo pInfo;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            lblVersion.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Ten taps on the version label turn on configurator mode. Taps 6 to 9 show a countdown;
        // tap 7, for example, shows 10 - 7 = 3. Tap 10 stores tech and advancedMode, saves, and
        // restarts the activity. Once getConfigurator() is true, taps do nothing, and each tap
        // cancels the previous toast so messages do not queue.
        lblVersion.setOnClickListener(v -> {
            configuratorCount++;
            if (!ClientManager.INSTANCE.getConfigurator()) {
                if (null != lastToast) lastToast.cancel();
                if (configuratorCount > 5 && configuratorCount < 10) {
                    lastToast = Toast.makeText(this, getString(R.string.xClicksConfigurator, 10 - configuratorCount), Toast.LENGTH_SHORT);
                } else if (configuratorCount == 10) {
                    lastToast = Toast.makeText(this, R.string.youAreNowConfigurator, Toast.LENGTH_LONG);
                    ClientManager.INSTANCE.putBoolean("tech", true);
                    ClientManager.INSTANCE.putBoolean("advancedMode", true);
                    ClientManager.INSTANCE.saveFile(true);
                    finish();
                    startActivity(getIntent());
                }
                if (null != lastToast) lastToast.show();
            }
        });
        // The import runs only while firstLaunch is true and no host is stored. firstLaunch is
        // cleared before the attempt, so it runs once unless the remind-me button restores the
        // flag.
        if (ClientManager.INSTANCE.getItem("firstLaunch", true) && ClientManager.INSTANCE.getItem("dns", "").length() == 0) {
            ClientManager.INSTANCE.putBoolean("firstLaunch", false);
            try {
                fetchFromOldApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fetchFromOtherApp(0);
        }

        // The phone prompt takes precedence: while it is shown, autoconnect is skipped for this
        // launch. Autoconnect hides the whole layout first so the form is not drawn while
        // MainActivity starts; onResume shows it again once the user comes back.
        if (ClientManager.INSTANCE.getItem("phoneNumber", "").equals("") && !ClientManager.INSTANCE.getItem("phoneNumberAlertDontShow", false)) {
            showPhoneBox();
        } else if (!didConnect && ClientManager.INSTANCE.getItem("connectAutomatically", false)) { // attempt autoconnect
            viewParent.setVisibility(View.GONE);
            connectClicked(false);
        }
    }

    /**
     * Configure opens a phone-type text input and stores the entered text as phoneNumber. Remind
     * me does nothing, so the prompt returns on the next onCreate. Don't show again shows a help
     * message and sets phoneNumberAlertDontShow.
     */
    private void showPhoneBox() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.noPhoneConfigured)
                .setMessage(R.string.noPhoneNumberMessage)
                .setPositiveButton(R.string.configure, (dialog, which) -> {
                    TextInputDialog inputDialog = new TextInputDialog(this, text -> {
                        ClientManager.INSTANCE.putString("phoneNumber", text);
                        new AlertDialog.Builder(WelcomeActivity.this)
                                .setTitle(R.string.phoneNumber)
                                .setMessage(R.string.phoneNumberConfigured)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    });
                    inputDialog
                            .setTitle(getString(R.string.enterPhoneNumber))
                            .setInputType(InputType.TYPE_CLASS_PHONE)
                            .setDefault("")
                            .setHint(getString(R.string.phoneNumber))
                            .show();
                })
                .setNegativeButton(R.string.remindMeNextTime, null)
                .setNeutralButton(R.string.dontShowAgain, (dialog, which) -> {
                    new AlertDialog.Builder(WelcomeActivity.this)
                            .setPositiveButton(R.string.ok, null)
                            .setTitle(R.string.noPhoneConfigured)
                            .setMessage(R.string.noPhoneConfiguredHelp)
                            .show();
                    ClientManager.INSTANCE.putBoolean("phoneNumberAlertDontShow", true);
                })
                .show();
    }

    /**
     * Passes today's day of the month (1 to 31) to ClientManager.reduceRatings, then has
     * HomeManager update its saved unit properties.
     */
    private void openManagersFiles() {
        Calendar today = Calendar.getInstance();
        ClientManager.INSTANCE.reduceRatings(today.get(Calendar.DAY_OF_MONTH));
        HomeManager.INSTANCE.updateUnitsSavedProperties();
    }


    /**
     * Builds the view's bounds in screen coordinates from its top-left position plus its width and
     * height. A 300x80 view at (40, 500) gives left 40, top 500, right 340 and bottom 580.
     */
    protected Rect getLocationOnScreen(View view) {
        Rect mRect = new Rect();
        int[] location = new int[2];

        view.getLocationOnScreen(location);

        mRect.left = location[0];
        mRect.top = location[1];
        mRect.right = location[0] + view.getWidth();
        mRect.bottom = location[1] + view.getHeight();

        return mRect;
    }

    /**
     * Hides the keyboard when a touch ends outside the focused EditText. The check runs only on
     * ACTION_UP, and the event is always passed to super afterwards, so the tap still reaches its
     * target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            if (ev.getAction() == MotionEvent.ACTION_UP && !getLocationOnScreen(w).contains(x, y)) {
                GPHelper.hideKeyboardFrom(this);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Switches to the dark colour scheme and slides the settings scroll view in from the top over
     * 200 ms. It swaps the logo for a faded blurred one and shows the import button only to
     * configurators. closeSettings reverses each change; callers update settingsOpen themselves.
     */
    private void openSettings() {
        // Alpha 230 out of 255 leaves the dark background about 90% opaque.
        viewParent.setBackgroundColor(Color.argb(230, 46, 46, 46));
        btnConnect.setTextColor(Color.rgb(46, 46, 46));
        lblVersion.setTextColor(Color.WHITE);
        btnConnect.setBackgroundColor(Color.rgb(255, 156, 0));
        GPHelper.setImageTint(imgMenu, Color.WHITE);

        Transition transition = new Slide(Gravity.TOP);
        transition.setDuration(200);

        // beginDelayedTransition has to run before the visibility change below, otherwise the
        // panel appears without the slide.
        TransitionManager.beginDelayedTransition(viewParent, transition);

        scrollSettings.setVisibility(View.VISIBLE);
        GPHelper.loadImage(R.drawable.logo_blur, imgLogo);
        // Alpha 80 out of 255 draws the blurred logo at about 31% opacity behind the settings.
        imgLogo.setImageAlpha(80);
        importButton.setVisibility(ClientManager.INSTANCE.getConfigurator() ? View.VISIBLE : View.INVISIBLE);

    }

    private void closeSettings() {
        // The import button is hidden first, whatever the configurator flag, because openSettings
        // is the only place that can show it.
        importButton.setVisibility(View.INVISIBLE);
        viewParent.setBackgroundColor(Color.WHITE);
        lblVersion.setTextColor(Color.BLACK);
        btnConnect.setTextColor(Color.WHITE);
        btnConnect.setBackgroundColor(Color.BLACK);
        GPHelper.setImageTint(imgMenu, Color.BLACK);

        Transition transition = new Slide(Gravity.TOP);
        transition.setDuration(200);

        TransitionManager.beginDelayedTransition(viewParent, transition);

        scrollSettings.setVisibility(View.GONE);

        GPHelper.loadImage(R.drawable.logo, imgLogo);
        imgLogo.setImageAlpha(255);
    }


    /**
     * On API 23 and later it reads the hardware address of the wlan0 interface and formats it as
     * lowercase hex pairs joined by colons. It returns an empty string when that interface has no
     * address, and XX when wlan0 is not found or enumeration throws. Older versions ask
     * WifiManager instead.
     */
    public String getMacAddress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : interfaces) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        StringBuilder macStr = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits and a colon, so bytes
                            // 0x0A, 0x1B become 0A:1B:; the trailing colon is removed below and
                            // the whole string lowercased to 0a:1b.
                            macStr.append(String.format("%02X:", b));
                        }
                        if (macStr.length() > 0) {
                            macStr.deleteCharAt(macStr.length() - 1);
                        }
                        return macStr.toString().toLowerCase(Locale.ENGLISH);
                    }
                }
            } catch (Exception e) {
            }
            return "XX";
        } else {
            WifiManager wifiMan = (WifiManager) this.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            return wifiInfo.getMacAddress();
        }
    }

    @Override
    protected void onResume() {
        // The lock flag is re-read from ClientManager on every resume and pushed to the checkbox
        // and the inputs it controls.
        boolean locked = ClientManager.INSTANCE.getItem("lockDeviceSettings", false);
        checkLockSettings.setChecked(locked);
        txtUsername.setEnabled(!locked);
        txtPassword.setEnabled(!locked);
        viewDns.setEnabled(!locked);
        txtDNS.setEnabled(!locked);
        btnDnsExtra.setEnabled(!locked);
        checkUdp2.setEnabled(!locked);

        TcpClient.getInstance().updateCurrentSsid(this);
        // INVISIBLE keeps the SSID row's space in the layout when there is no SSID, so the views
        // around it do not move.
        if (TcpClient.getInstance().getCurrentSsid().length() == 0) {
            viewSsid.setVisibility(View.INVISIBLE);
        } else {
            viewSsid.setVisibility(View.VISIBLE);
        }
        // The secured option shows only when both tech and advancedMode are true, which is what
        // the tenth tap on the version label stores.
        checkSecured.setVisibility(ClientManager.INSTANCE.getItem("tech", false) && ClientManager.INSTANCE.getItem("advancedMode", false) ? View.VISIBLE : View.GONE);
        lblSsid.setText(TcpClient.getInstance().getCurrentSsid());

        HomeManager.INSTANCE.setIgnoreDeletes(false);
        super.onResume();

        // On the first resume the layout keeps the visibility chosen by onCreate; on later
        // resumes, such as coming back from MainActivity, it is shown again.
        if (!firstRun)
            viewParent.setVisibility(View.VISIBLE);
        firstRun = false;
        // Undoes the connecting state left by connectClicked: buttons enabled, spinners hidden,
        // connect label restored.
        btnConnect.setEnabled(true);
        btnRxHome.setEnabled(true);
        btnRxHome.setVisibility(View.VISIBLE);
        imgLogo.setEnabled(true);
        loadingRx.setVisibility(View.INVISIBLE);
        btnConnect.setText(R.string.connect);
        loadingConnect.setVisibility(View.GONE);

        // The suggestion list is rebuilt from ClientManager's DNS list, so changes made to the
        // list while away show up in the dropdown.
        dnsSuggestions.clear();
        //noinspection unchecked
        for (DNS dns : ClientManager.INSTANCE.getDnsList()) {
            dnsSuggestions.add(dns.getName());
        }
        suggestionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dnsSuggestions);
        txtDNS.setAdapter(suggestionAdapter);
        String currentDns = ClientManager.INSTANCE.getItem("dns", "");
        // The stored host overwrites the field only when it is non-empty, so with nothing stored
        // the text already in the field stays.
        if (currentDns.length() > 0) {
            txtDNS.setText(currentDns);
        }
        // Called explicitly because setText above is skipped when nothing is stored, and then the
        // TextWatcher does not fire.
        updateSsidStuff();
        // Opens the settings panel by itself when no host is entered; the settingsOpen check keeps
        // the open transition from running again while the panel is already open.
        if (!settingsOpen && txtDNS.getText().toString().length() == 0) {
            settingsOpen = true;
            openSettings();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("didConnect", didConnect);
    }

    /**
     * Stores the form in ClientManager, saves the file and starts MainActivity from a new thread
     * after configuring TcpClient. Buttons are disabled and the label cleared so only the spinner
     * shows; onResume restores them. An empty password field leaves the stored password unchanged.
     * For mac, getItem is given the current MAC address as its default.
     */
    private void connectClicked(boolean rxHome) {
        didConnect = true;
        loadingConnect.setVisibility(View.VISIBLE);
        btnConnect.setEnabled(false);
        imgLogo.setEnabled(false);
        btnRxHome.setEnabled(false);
        btnConnect.setText("");
        // Writes the same fixed customGateway string on every connect, before the form values.
        ClientManager.INSTANCE.putString("customGateway", "192.168.1.103");

        if (txtPassword.getText().toString().length() > 0)
            ClientManager.INSTANCE.setPassword(txtPassword.getText().toString().trim());
        ClientManager.INSTANCE.putString("username", txtUsername.getText().toString().trim());
        ClientManager.INSTANCE.putString("mac", ClientManager.INSTANCE.getItem("mac", getMacAddress()));
        ClientManager.INSTANCE.putString("dns", txtDNS.getText().toString().trim());
        ClientManager.INSTANCE.connectedWithDns(txtDNS.getText().toString().trim());
        ClientManager.INSTANCE.saveFile(true);
        // On the new thread, cloud mode is set from checkUdp2 and remember (-1, 0 or 1) is passed
        // to forceRemember. The SSID is refreshed, then MainActivity starts with rxHome and
        // remember as extras.
        new Thread(() -> {
            TcpClient.getInstance().setCloud(checkUdp2.isChecked());
            TcpClient.getInstance().forceRemember(remember);
            TcpClient.getInstance().updateCurrentSsid(WelcomeActivity.this);
            Intent intent = new Intent(getBaseContext(), MainActivity.class);
            intent.putExtra("rxHome", rxHome);
            intent.putExtra("remember", remember);
            startActivity(intent);
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open settings panel first; a second back press leaves the activity.
        if (settingsOpen) {
            settingsOpen = false;
            closeSettings();
        } else {
            super.onBackPressed();
        }
    }





    @Override
    public void onClick(View v) {
        // Every click handled here hides the keyboard before acting.
        GPHelper.hideKeyboardFrom(this);
        switch (v.getId()) {
            // Flips the label and derives remember from it. Example: the label shows remember and
            // isRemember is false; a tap makes isRemember true and remember 1, and the label
            // switches to forget.
            case R.id.btnRememberSsid:
                isRemember = !isRemember;
                remember = isRemember ? 1 : 0;
                if (isRemember) {
                    btnSsid.setText(getString(R.string.forgetSsid));
                } else {
                    btnSsid.setText(getString(R.string.rememberSsid));
                }
                break;
            case R.id.welcomeBtnExtra:
                Intent i = new Intent(getBaseContext(), DnsActivity.class);
                // Request code 1 brings the chosen host back to onActivityResult, which stores it;
                // the following onResume then writes it into the field.
                startActivityForResult(i, 1);
                break;
            // All three views start a connection. Only btnRxHome swaps itself for its spinner, and
            // only it passes rxHome as true.
            case R.id.welcomeBtnConnect:
            case R.id.welcomeBtnRxHome:
            case R.id.welcomeLogo:
                if (v.getId() == R.id.welcomeBtnRxHome) {
                    btnRxHome.setVisibility(View.INVISIBLE);
                    loadingRx.setVisibility(View.VISIBLE);
                }
                connectClicked(v.getId() == R.id.welcomeBtnRxHome);
                break;
            case R.id.welcomeBtnMenu:
                settingsOpen = !settingsOpen;
                if (settingsOpen)
                    openSettings();
                else
                    closeSettings();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. Code 1 comes from DnsActivity, 3 carries credentials
        // and a host list, 5 is a chunk requested by fetchFromOtherApp, and 6 is login info from
        // the import menu.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The host is only stored here; onResume, which runs after this callback, copies
                // it into txtDNS.
                ClientManager.INSTANCE.putString("dns", intent.getStringExtra("dns"));
            } else if (requestCode == 3) {
                try {
                    String user = intent.getStringExtra("username");
                    String pass = intent.getStringExtra("password");
                    String mac = intent.getStringExtra("mac");
                    String dns = intent.getStringExtra("ip");
                    String[] ips = intent.getStringArrayExtra("ips");
                    txtUsername.setText(user);
                    txtPassword.setText(pass);
                    ClientManager.INSTANCE.putString("mac", mac);
                    ArrayList<DNS> currentIps = ClientManager.INSTANCE.getDnsList();
                    // The stored host list is replaced by the returned ips array, kept in its
                    // given order.
                    currentIps.clear();

                    for (String ip : ips) {
                        currentIps.add(new DNS(ip));
                    }

                    txtDNS.setText(dns);
                } catch (Exception ex) {

                }
            } else if (requestCode == 5) {

                // Each chunk's client string is appended to resSB; a chunk at index 0 starts a new
                // buffer. When done is true, which is also the default when the extra is absent,
                // the joined string goes to fromJson and the fields are refreshed. Otherwise the
                // next request starts at startIndex + 50000. Example: chunks at 0 and 50000 with
                // done false, then true, are joined before parsing.
                int startIndex = intent.getIntExtra("startIndex", 0);
                if (startIndex == 0) resSB = new StringBuilder();
                resSB.append(intent.getStringExtra("client"));
                boolean done = intent.getBooleanExtra("done", true);
                if (done) {
                    ClientManager.INSTANCE.fromJson(resSB.toString());
                    updateUI();
                } else {
                    int delta = 50000;
                    int newIndex = startIndex + delta;
                    fetchFromOtherApp(newIndex);
                }
            } else if (requestCode == 6) { // importing from igh app
                // The mac extra is required. Name and password are optional and replace the field
                // text only when present.
                if (intent == null || intent.getStringExtra("mac") == null) {
                    Toast.makeText(this, "Couldnt fetch information", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Login information fetched", Toast.LENGTH_SHORT).show();
                    ClientManager.INSTANCE.putString("mac", intent.getStringExtra("mac"));
                    if (intent.getStringExtra("name") != null)
                        txtUsername.setText(intent.getStringExtra("name"));
                    if (intent.getStringExtra("password") != null)
                        txtPassword.setText(intent.getStringExtra("password"));
                }
            }
        }
    }

    /**
     * Loads username and password from ClientManager and sets checkUdp2 from the stored flags. A
     * stored password that contains '-' leaves the field blank. checkUdp2 is checked when cloud is
     * true, unless showUdpCheck3 and GPORT2 are both true. For example, cloud=true, GPORT2=true
     * and showUdpCheck3=false still check it.
     */
    private void updateUI() {
        txtUsername.setText(ClientManager.INSTANCE.getItem("username", ""));
        String password = ClientManager.INSTANCE.getPassword();
        if (password.contains("-")) {
            txtPassword.setText("");
        } else {
            txtPassword.setText(password);
        }
        txtUsername.requestFocus();
        viewUdp.setVisibility(View.VISIBLE);
        boolean showMqtt = ClientManager.INSTANCE.getItem("showUdpCheck3", false) && ClientManager.INSTANCE.getItem("GPORT2", false);
        boolean useUdp2 = ClientManager.INSTANCE.getItem("cloud", false);
        checkUdp2.setChecked(!showMqtt && useUdp2);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Choosing a suggestion from the dropdown only hides the keyboard; the chosen text is
        // already in txtDNS.
        GPHelper.hideKeyboardFrom(this);
    }


    /**
     * Works like a tap on btnRxHome but first calls HomeManager.setIgnoreDeletes(true); onResume
     * sets the flag back to false after the user returns.
     */
    @Override
    public boolean onLongClick(View view) {
        HomeManager.INSTANCE.setIgnoreDeletes(true);
        btnRxHome.setVisibility(View.INVISIBLE);
        loadingRx.setVisibility(View.VISIBLE);
        connectClicked(true);
        return true;
    }
}
