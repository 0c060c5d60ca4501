/*
 * Tests the DIY set-up flow that the welcome screen starts, with location, Wi-Fi and the Bluetooth
 * adapter switched on in Robolectric's shadows before each test. startFlow taps the welcome
 * button, checks the requested activity and builds it from that intent through diyController,
 * which later steps use to recreate and destroy it. One test advertises no device and expects the
 * no-servers view. The other advertises a SetupDeviceStandIn with two networks, fails one join
 * with a wrong password, joins again after the activity is rebuilt, and hands the result back to
 * the welcome screen before opening the home.
 */
package com.qualavik.ighcompact3;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.qualavik.ighcompact3.diy.DiyFlowStartActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import stubs.bluetooth.SetupDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting up a new controller over Bluetooth LE from the welcome screen. */
public class DiyFlowTest extends AppHarness {
    /**
     * Set only by startFlow, so startFlow must run before any recreate or destroy through it.
     */
    private ActivityController<DiyFlowStartActivity> diyController;

    @Before
    public void phoneReadyForBluetooth() {
        Application app = ApplicationProvider.getApplicationContext();
        // The permissions are granted on the shadow application so the flow's runtime checks pass
        // without a system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Taps the flow button on the welcome screen and starts the DIY activity it asks for. */
    private DiyFlowStartActivity startFlow(WelcomeActivity w) {
        w.findViewById(R.id.welcomeBtnFlow).performClick();
        // peek leaves the request queued, so the later getNextStartedActivityForResult in the join
        // test still takes it.
        ShadowActivity.IntentForResult asked = shadowOf(w).peekNextStartedActivityForResult();
        assertEquals(DiyFlowStartActivity.class.getName(), asked.intent.getComponent().getClassName());
        diyController = Robolectric.buildActivity(DiyFlowStartActivity.class, asked.intent).setup();
        return diyController.get();
    }

    /**
     * Returns the row whose lblName equals ssid exactly, or null while the list is absent or has
     * no such row, so it can be polled.
     */
    private static View networkRow(DiyFlowStartActivity diy, String ssid) {
        RecyclerView list = diy.findViewById(R.id.list);
        if (list == null) return null;
        // Robolectric runs no layout pass by itself; measuring and laying out at a fixed 1000 by
        // 2000 size makes the RecyclerView bind and attach its rows, otherwise getChildCount stays
        // 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lblName)).getText().toString().equals(ssid)) return row;
        }
        return null;
    }

    /** Taps the network and joins it with the password through the app's password dialog. */
    private static void join(DiyFlowStartActivity diy, String ssid, String password) {
        // The row must already be shown, since networkRow returns null otherwise and the click
        // would throw.
        networkRow(diy, ssid).performClick();
        idle();
        // The idle before lets the fragment transaction commit, so the dialog can be found by its
        // "wifi_password" tag.
        DialogFragment dialog = (DialogFragment) diy.getSupportFragmentManager().findFragmentByTag("wifi_password");
        assertUsable(dialog.requireView().findViewById(R.id.txtPassword), dialog.requireView().findViewById(R.id.btnCancel), dialog.requireView().findViewById(R.id.btnJoin));
        ((TextView) dialog.requireView().findViewById(R.id.txtPassword)).setText(password);
        dialog.requireView().findViewById(R.id.btnJoin).performClick();
        idle();
    }

    /** As waitFor, but the main looper's clock also moves on, so the flow's delays on the main thread pass. */
    private static void waitWhileTimePasses(String what, java.util.function.BooleanSupplier cond) {
        // Every poll moves the main looper's clock on by 500 ms before testing cond.
        waitFor(what, () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return cond.getAsBoolean();
        });
    }

    /**
     * True when the dialog Robolectric recorded last is still showing.
     */
    private static boolean hudOpen() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    @Test
    public void noDeviceInRangeShowsNoServersFound() {
        DiyFlowStartActivity diy = startFlow(welcome());
        View none = diy.findViewById(R.id.viewNoServersFound);
        // No device is advertised here, so after scanning for up to 15000 ms the no-servers view
        // must become visible.
        waitFor("no servers found", () -> none.getVisibility() == View.VISIBLE, 15000);
        assertUsable(diy.findViewById(R.id.lblTitleNoServers), diy.findViewById(R.id.lblDescriptionNoServers), diy.findViewById(R.id.btnTryAgain));
        assertEquals(View.VISIBLE, diy.findViewById(R.id.btnTryAgain).getVisibility());
        // The activity is driven to destroy so it does not outlive the test.
        diyController.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordFailsThenTheRightOneReturnsTheControllerToWelcome() throws Exception {
        controller.setUser("user", PASSWORD);
        // HomeNet accepts only "secret"; the Neighbour row is checked only to be listed.
        SetupDeviceStandIn device = SetupDeviceStandIn.advertise(dns());
        device.addNetwork("aa:bb:cc:00:00:01", "HomeNet", -40, "WPA2", "secret");
        device.addNetwork("aa:bb:cc:00:00:02", "Neighbour", -80, "WPA2", "other");
        WelcomeActivity w = welcome();
        ((TextView) w.findViewById(R.id.txtPassword)).setText(PASSWORD);
        DiyFlowStartActivity diy = startFlow(w);
        waitFor("the Wi-Fi list", () -> networkRow(diy, "HomeNet") != null && networkRow(diy, "Neighbour") != null, 20000);
        assertUsable(diy.findViewById(R.id.lblTitle), diy.findViewById(R.id.btnRescan));

        join(diy, "HomeNet", "wrong");
        // Right after the join tap a dialog is already showing, before any clock time passes.
        assertTrue(hudOpen());
        waitWhileTimePasses("the failed join's message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Failed connecting wifi", ((TextView) failed.findViewById(android.R.id.message)).getText().toString());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After OK on the failure message no dialog may stay showing, and the flow stays open for
        // another try.
        waitWhileTimePasses("the failed join to end", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertFalse(diy.isFinishing());
        // The first message written to the device carries the typed password as a JSON field.
        assertTrue(device.written().get(0).contains("\"password\":\"wrong\""));

        // the password dialog is open when the system builds the activity again, as a rotation does:
        // the dialog, its callback lost, closes and the list stays
        networkRow(diy, "HomeNet").performClick();
        idle();
        // recreate rebuilds the activity within the same controller; the new instance replaces diy
        // for the rest of the test.
        DiyFlowStartActivity again = diyController.recreate().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("wifi_password"));
        join(again, "HomeNet", "secret");
        waitWhileTimePasses("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The flow finishes only after OK on the success dialog.
        waitFor("the flow to finish", again::isFinishing);
        // Takes the request that startFlow peeked, so its intent can be paired with the DIY
        // activity's result.
        ShadowActivity.IntentForResult asked = shadowOf(w).getNextStartedActivityForResult();
        while (shadowOf(w).getNextStartedActivity() != null) ;
        // Delivers the DIY activity's result code and intent to the welcome screen, as the system
        // would on return.
        shadowOf(w).receiveResult(asked.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        diyController.pause().stop().destroy();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // The returned result fills the welcome screen's DNS field with dns() and its username
        // with "user".
        assertEquals(dns(), ((TextView) w.findViewById(R.id.txtDNS)).getText().toString());
        assertEquals("user", ((TextView) w.findViewById(R.id.txtUsername)).getText().toString());
        MainActivity main = openMain(w);
        waitFor("the home", () -> visibleTexts(main).contains("Ground floor") || visibleTexts(main).contains("Living room"));
    }
}
