package com.qualavik.ighcompact3;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.qualavik.ighcompact3.customObjects.DNS;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import stubs.controller.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screen's jobs besides the plain login. */
public class WelcomeJobsTest extends AppHarness {

    @Before
    public void plainSettings() {
        // Turns off tech mode, advanced mode, the secured session, locked settings, the cloud flag
        // and GPORT2; a test that needs one of them turns it on itself.
        for (String k : new String[]{"tech", "advancedMode", "secured", "lockDeviceSettings", "cloud", "GPORT2"})
            ClientManager.INSTANCE.putBoolean(k, false);
    }

    @After
    public void leavePlainSettings() {
        // Reuses the @Before reset so that a flag one test turned on does not carry over through
        // the shared ClientManager.INSTANCE into the next test.
        plainSettings();
        // Only cloudKnowsHome1 sets cloud, so it is null in tests that never call it.
        if (cloud != null) cloud.close();
    }

    private CloudStandIn cloud;

    /** Starts the cloud services for the id "home1" (the controller stand-in) and points the app at them. */
    private void cloudKnowsHome1() throws Exception {
        cloud = CloudStandIn.start(Map.of("home1", controller.getPort()));
        ClientManager.INSTANCE.putString("dnsLookupUrl", cloud.lookupUrl());
        ClientManager.INSTANCE.putString("cloudRelay", cloud.relayAddress());
        ClientManager.INSTANCE.putString("cloudLookup", cloud.cloudLookupAddress());
    }

    /** Types the login with the given DNS entry, taps Connect and waits for the home. */
    private void connectAndSeeTheHome(WelcomeActivity w, String dnsEntry) {
        type(w, R.id.txtDNS, dnsEntry);
        type(w, R.id.txtUsername, USER);
        type(w, R.id.txtPassword, PASSWORD);
        w.findViewById(R.id.welcomeBtnConnect).performClick();
        MainActivity main = openMain(w);
        // Either room name counts as proof that the home has loaded.
        waitFor("the home", () -> visibleTexts(main).contains("Ground floor") || visibleTexts(main).contains("Living room"));
    }

    private static Application app() {
        return ApplicationProvider.getApplicationContext();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the settings menu the import button opens. */
    private static void manageSettings(WelcomeActivity w, int item) {
        w.findViewById(R.id.btnImport).performClick();
        idle();
        // Callers pass 0 to copy the settings to the clipboard, 1 to open the paste box, and 2 for
        // the prompt to open the other app.
        shadowOf(latestAlert().getListView()).performItemClick(item);
        idle();
    }

    /**
     * Fails unless the screen finished and started WelcomeActivity again; otherwise it swaps in a
     * new controller built from that intent, so later assertions read the restarted screen.
     */
    private WelcomeActivity restarted(WelcomeActivity w) {
        assertTrue(w.isFinishing());
        Intent again = shadowOf(w).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), again.getComponent().getClassName());
        // Tears down the old screen before building the new one, so that only one welcome screen
        // is left in the shared controller.
        welcomeController.pause().stop().destroy();
        welcomeController = Robolectric.buildActivity(WelcomeActivity.class, again).setup();
        idle();
        return welcomeController.get();
    }

    /**
     * Fakes a connected Wi-Fi network: the connectivity shadow reports Wi-Fi as connected, and the
     * Wi-Fi manager shadow returns the given SSID in its connection info.
     */
    private static void onWifi(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @Test
    public void rememberSsidFlipsTheButtonAndB9StoresTheLocalIp() {
        onWifi("HomeNet");
        controller.setAddresses("127.0.0.1", "127.0.0.1");
        WelcomeActivity w = welcome();
        assertEquals("HomeNet", text(w, R.id.lblSsid));
        type(w, R.id.txtDNS, dns());
        type(w, R.id.txtUsername, USER);
        type(w, R.id.txtPassword, PASSWORD);
        TextView btn = w.findViewById(R.id.btnRememberSsid);
        String forget = w.getString(R.string.forgetSsid), remember = w.getString(R.string.rememberSsid);
        // The label names the next action: after the first tap it reads remember, and after the
        // second it reads forget, so the SSID is remembered when Connect is pressed and B9 with
        // HomeNet follows.
        btn.performClick();
        assertEquals(remember, btn.getText().toString());
        btn.performClick();
        assertEquals(forget, btn.getText().toString());
        w.findViewById(R.id.welcomeBtnConnect).performClick();
        openMain(w);
        awaitCommand("B9|HomeNet|");
        DNS entry = ClientManager.INSTANCE.getDns(dns());
        // The stored entry is polled because its local IP may be written after the B9 command
        // arrives.
        waitFor("the local IP stored", () -> entry.getLocalIp().equals(dns()));
        assertTrue(entry.getSsids().contains("HomeNet"));
        assertTrue(controller.ssids().contains("HomeNet"));
    }

    @Test
    public void lockingDisablesTheFieldsAndUnlockingAsksFirst() {
        WelcomeActivity w = welcome();
        CheckBox lock = w.findViewById(R.id.checkLockSettings);
        View user = w.findViewById(R.id.txtUsername), dnsField = w.findViewById(R.id.txtDNS);
        // Locking takes effect at once and is saved, while unlocking opens a dialog first.
        lock.performClick();
        assertFalse(user.isEnabled() || dnsField.isEnabled());
        // The default of false makes this check pass only if true was really stored.
        assertTrue(ClientManager.INSTANCE.getItem("lockDeviceSettings", false));
        lock.performClick();
        idle();
        // The neutral button keeps the lock: the box stays checked and the fields stay disabled.
        latestAlert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(lock.isChecked());
        assertFalse(user.isEnabled());
        lock.performClick();
        idle();
        // The positive button confirms the unlock; the default of true in the getItem call below
        // means the check passes only if false was stored.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(user.isEnabled() && dnsField.isEnabled());
        assertFalse(ClientManager.INSTANCE.getItem("lockDeviceSettings", true));
    }

    @Test
    public void copiedSettingsPasteBackAndRestartTheScreen() {
        // Tech mode, advanced mode, the username installer and a saved DNS are set before launch;
        // installer is the value that has to survive the copy and paste.
        ClientManager.INSTANCE.putBoolean("tech", true);
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putString("username", "installer");
        ClientManager.INSTANCE.putString("dns", dns());
        onWifi("HomeNet");
        WelcomeActivity w = welcome();
        w.findViewById(R.id.welcomeBtnMenu).performClick();
        // Waits until the logo has a drawable, so assertUsable does not run before the menu has
        // drawn.
        waitFor("the blurred logo", () -> ((ImageView) w.findViewById(R.id.welcomeLogo)).getDrawable() != null);
        int[] ids = {R.id.btnImport, R.id.welcomeBtnMenu, R.id.welcomeLogo, R.id.checkLockSettings, R.id.checkSecured, R.id.checkUdp2, R.id.checkUdp3, R.id.btnRememberSsid, R.id.txtDNS,
                R.id.welcomeBtnExtra, R.id.txtUsername, R.id.txtPassword, R.id.welcomeBtnConnect, R.id.welcomeBtnRxHome, R.id.welcomeBtnFlow, R.id.discover_bluetooth_btn, R.id.lblVersion};
        // Hands every listed control of the screen to assertUsable while the menu is open.
        assertUsable(java.util.Arrays.stream(ids).mapToObj(w::findViewById).toArray(View[]::new));
        manageSettings(w, 0);
        String copied = ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Changing the username after the copy shows that the paste, not the stored value, brings
        // installer back.
        ClientManager.INSTANCE.putString("username", "someone");
        manageSettings(w, 1);
        typeAndOk(copied);
        // Pasting settings restarts the screen, and the restarted screen shows the pasted
        // username.
        assertEquals("installer", text(restarted(w), R.id.txtUsername));
    }

    @Test
    public void badPasteAndAbsentOtherAppShowTheirFailures() {
        ClientManager.INSTANCE.putBoolean("tech", true);
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        WelcomeActivity w = welcome();
        manageSettings(w, 1);
        typeAndOk("aGVsbG8="); // base64 of "hello": not settings
        // A paste that decodes but is not settings shows the failure message and leaves the screen
        // running.
        assertEquals(w.getString(R.string.failedImportingSettings), ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
        assertFalse(w.isFinishing());
        // The test expects confirming the open-app prompt to end in the failedToOpenApp toast,
        // because the other app is absent here.
        manageSettings(w, 2);
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(w.getString(R.string.failedToOpenApp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLaunchImportsTheOldFilesAndConnectsAutomatically() throws Exception {
        // An empty saved DNS together with firstLaunch makes the start look like a fresh install
        // with the old files present.
        ClientManager.INSTANCE.putString("dns", "");
        ClientManager.INSTANCE.putBoolean("firstLaunch", true);
        // CLIENT.txt holds the user, the password and the DNS on three lines, and IPS.txt holds
        // lines of the form name|number.
        try (FileOutputStream f = app().openFileOutput("CLIENT.txt", Context.MODE_PRIVATE)) {
            f.write((USER + "\n" + PASSWORD + "\n" + dns() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream f = app().openFileOutput("IPS.txt", Context.MODE_PRIVATE)) {
            f.write("office|1\ncabin|2\n".getBytes(StandardCharsets.UTF_8));
        }
        WelcomeActivity w = welcome();
        // The user comes from CLIENT.txt, and the home opens without any tap on Connect.
        assertEquals(USER, text(w, R.id.txtUsername));
        MainActivity main = openMain(w);
        waitFor("the home", () -> visibleTexts(main).contains("Ground floor") || visibleTexts(main).contains("Living room"));
        List<String> names = new ArrayList<>();
        for (DNS d : ClientManager.INSTANCE.getDnsList()) names.add(d.getName());
        // The DNS from CLIENT.txt comes first, followed by the IPS.txt names in file order.
        assertEquals(List.of(dns(), "office", "cabin"), names);
    }

    @Test
    public void phoneBoxStoresTheNumber() {
        // An empty number with the don't-show flag off makes the phone box appear at launch.
        ClientManager.INSTANCE.putString("phoneNumber", "");
        ClientManager.INSTANCE.putBoolean("phoneNumberAlertDontShow", false);
        WelcomeActivity w = welcome();
        // The first dialog's positive button opens the box where the number is typed.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        typeAndOk("0501234567");
        assertEquals("0501234567", ClientManager.INSTANCE.getItem("phoneNumber", ""));
        assertEquals(w.getString(R.string.phoneNumberConfigured), ((TextView) latestAlert().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void tenTapsOnTheVersionTurnOnTechModeAndShowTheSecuredBox() {
        WelcomeActivity w = welcome();
        assertEquals(View.GONE, w.findViewById(R.id.checkSecured).getVisibility());
        // Exactly ten taps; the toast confirms tech mode, and the screen restarts with the secured
        // box shown.
        for (int i = 0; i < 10; i++) w.findViewById(R.id.lblVersion).performClick();
        assertEquals(w.getString(R.string.youAreNowConfigurator), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, restarted(w).findViewById(R.id.checkSecured).getVisibility());
    }

    @Test
    public void securedSessionIsEncrypted() {
        ClientManager.INSTANCE.putBoolean("tech", true);
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        WelcomeActivity w = welcome();
        w.findViewById(R.id.checkSecured).performClick();
        type(w, R.id.txtDNS, dns());
        type(w, R.id.txtUsername, USER);
        type(w, R.id.txtPassword, PASSWORD);
        w.findViewById(R.id.welcomeBtnConnect).performClick();
        MainActivity main = openMain(w);
        waitFor("the home", () -> visibleTexts(main).contains("Ground floor") || visibleTexts(main).contains("Living room"));
        List<String> got = controller.received();
        // The first line the controller receives is SECURED, and the second is the NC login
        // command.
        assertEquals("SECURED", got.get(0));
        assertTrue(got.get(1).startsWith("NC|"));
    }

    @Test
    public void dnsListEntryComesBackIntoTheField() {
        // Records office in the DNS list, so DnsActivity has a row for it.
        ClientManager.INSTANCE.connectedWithDns("office");
        WelcomeActivity w = welcome();
        w.findViewById(R.id.welcomeBtnExtra).performClick();
        // The extra button starts DnsActivity for a result, and the test builds that activity
        // itself from the captured intent.
        Intent intent = shadowOf(w).getNextStartedActivityForResult().intent;
        DnsActivity dnsActivity = Robolectric.buildActivity(DnsActivity.class, intent).setup().get();
        RecyclerView list = dnsActivity.findViewById(R.id.lstDNS);
        // Measuring and laying out the list makes the RecyclerView create its rows; without this
        // step getChildCount stays zero.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i)).getText().toString().equals("office")) row = list.getChildAt(i);
        // If no row reads office, row is still null and this call throws.
        row.performClick();
        assertTrue(dnsActivity.isFinishing());
        // Pausing before receiveResult and resuming afterwards lets the screen handle the result
        // and then refresh its field.
        welcomeController.pause();
        shadowOf(w).receiveResult(intent, Activity.RESULT_OK, shadowOf(dnsActivity).getResultIntent());
        welcomeController.resume();
        idle();
        assertEquals("office", text(w, R.id.txtDNS));
    }

    @Test
    public void nameWithoutADotIsLookedUpThenConnected() throws Exception {
        cloudKnowsHome1();
        // Passes a name with no dot plus the port, and the assertion checks that the lookup
        // service was asked with action=rd for home1.
        connectAndSeeTheHome(welcome(), "home1:" + controller.getPort());
        assertTrue(cloud.requests().contains("lookup action=rd&uid=home1"));
    }

    @Test
    public void cloudBoxConnectsThroughTheRelay() throws Exception {
        cloudKnowsHome1();
        WelcomeActivity w = welcome();
        // With the cloud box checked, the name goes to the relay, whose first request is relay
        // home1|.
        w.findViewById(R.id.checkUdp2).performClick();
        connectAndSeeTheHome(w, "home1");
        assertEquals("relay home1|", cloud.requests().get(0));
    }

    @Test
    public void mqttBoxLeadsTheNextLaunchThroughTheCloudLookup() throws Exception {
        cloudKnowsHome1();
        WelcomeActivity w = welcome();
        // Checking the MQTT box and destroying the screen shows what the next launch does with it:
        // the cloud box comes back checked, the connection goes through the cloud lookup with
        // cloud=true, and the controller first receives C|home1|.
        w.findViewById(R.id.checkUdp3).performClick();
        welcomeController.pause().stop().destroy();
        WelcomeActivity next = welcome();
        assertTrue(((CheckBox) next.findViewById(R.id.checkUdp2)).isChecked());
        connectAndSeeTheHome(next, "home1");
        assertTrue(cloud.requests().get(0).startsWith("cloud GET /?server=home1&cloud=true"));
        assertEquals("C|home1|", controller.received().get(0));
    }

    @Test
    public void grantingLocationRefreshesTheSsid() {
        // Denied location together with permissionBoolean makes the screen show its permission
        // dialog at launch.
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClientManager.INSTANCE.putBoolean("permissionBoolean", true);
        WelcomeActivity w = welcome();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        // Wi-Fi is faked only after the request, so the label can read HomeNet only if the granted
        // result makes the screen read the SSID again.
        onWifi("HomeNet");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Calls the result handler directly with the request code and permissions the screen
        // itself asked for.
        w.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("HomeNet", text(w, R.id.lblSsid));
    }
}
