package com.qualavik.ighcompact3;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import stubs.controller.ControllerStandIn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the controller stand-in on a free loopback port and drives the app from WelcomeActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    public static final String USER = "admin", PASSWORD = "1234";
    protected ControllerStandIn controller;
    protected ActivityController<WelcomeActivity> welcomeController;
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startController() throws Exception {
        controller = ControllerStandIn.start(0, "stubs/controller/home.txt", USER, PASSWORD);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ClientManager.INSTANCE.putBoolean("phoneNumberAlertDontShow", true);
        ClientManager.INSTANCE.putBoolean("connectAutomatically", false);
    }

    @After
    public void stopAll() {
        if (mainController != null) mainController.pause().stop().destroy();
        if (welcomeController != null) welcomeController.pause().stop().destroy();
        controller.close();
    }

    protected String dns() {
        return "127.0.0.1:" + controller.getPort();
    }

    protected WelcomeActivity welcome() {
        welcomeController = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        return welcomeController.get();
    }

    /** Types the login into the welcome screen and taps Connect (or Rx Home); returns the started MainActivity. */
    protected MainActivity login(String password, int buttonId) {
        WelcomeActivity w = welcome();
        ((TextView) w.findViewById(R.id.txtDNS)).setText(dns());
        ((TextView) w.findViewById(R.id.txtUsername)).setText(USER);
        ((TextView) w.findViewById(R.id.txtPassword)).setText(password);
        w.findViewById(buttonId).performClick();
        return openMain(w);
    }

    protected MainActivity login() {
        MainActivity main = login(PASSWORD, R.id.welcomeBtnConnect);
        waitFor("the home", () -> HomeManagerLoaded());
        return main;
    }

    private boolean HomeManagerLoaded() {
        return visibleTexts(mainController.get()).contains("Ground floor") || visibleTexts(mainController.get()).contains("Living room");
    }

    protected MainActivity openMain(Activity from) {
        waitFor("MainActivity to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return mainController.get();
    }

    /**
     * Recreates MainActivity as a rotation does: the fragment manager restores the shown screens from saved state. The pause
     * drops the connection; this returns once the new activity has logged in again (its B9| exchange).
     */
    protected MainActivity recreateMain() {
        controller.clearReceived();
        mainController.recreate();
        idle();
        waitFor("the login again", () -> controller.received().stream().anyMatch(c -> c.startsWith("B9|")));
        return mainController.get();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Goes back before the screen's worker (up to about 1 s) posts its layout back, then lets that post run. */
    protected static void backAtOnce(MainActivity main) {
        main.superBackPressed();
        idle();
        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /** Runs the main looper while background threads (the app's socket, the stand-in) work, until cond holds. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        waitFor(what, cond, 20000);
    }

    protected static void waitFor(String what, BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the stand-in has received a command starting with prefix, running the looper meanwhile. */
    protected String awaitCommand(String prefix) {
        String[] found = new String[1];
        waitFor("command " + prefix, () -> {
            for (String s : controller.received()) if (s.startsWith(prefix)) { found[0] = s; return true; }
            return false;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** The visible TextView under v showing exactly text, or null. */
    protected static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Types into the app's text input dialog (the latest dialog) and taps OK. */
    protected static void typeAndOk(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.txtInputDialogInput)).setText(text);
        d.findViewById(R.id.btnInputDialogOk).performClick();
        idle();
    }

    /** Every view under root, depth first. */
    protected static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** The shown TextView under root showing exactly text, or null. */
    protected static TextView shownText(View root, String text) {
        for (View v : all(root)) if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        return null;
    }

    /**
     * Asserts that a user can see and tap each view on the 320x470 dp screen: shown and not empty, on screen once its
     * scroll view scrolls to it, with a picture if it is an image, a hint if it is a field and a word if it is a text
     * used as a button.
     */
    protected static void assertUsable(View... views) {
        for (View v : views) {
            String name = v.getResources().getResourceEntryName(v.getId());
            assertTrue(name + " is shown", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle();
            Rect seen = new Rect();
            assertTrue(name + " is on screen", v.getGlobalVisibleRect(seen) && seen.height() * 2 >= v.getHeight());
            if (v instanceof ImageView) assertNotNull(name + " has a picture", ((ImageView) v).getDrawable());
            else if (v instanceof EditText) assertTrue(name + " has a hint", ((EditText) v).getHint() != null && ((EditText) v).getHint().length() > 0);
            else if (v instanceof TextView && v.hasOnClickListeners()) assertTrue(name + " has a word", ((TextView) v).getText().length() > 0);
        }
    }

    /** The first ListView under v, or null. */
    protected static ListView findList(View v) {
        for (View c : all(v)) if (c instanceof ListView) return (ListView) c;
        return null;
    }

    /** Opens the home's configurator menu (toolbar settings, a popup window) and picks an item. */
    protected static void homeMenu(MainActivity main, int item) {
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
        android.widget.PopupWindow window = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertNotNull("the home menu", window);
        ListView list = findList(window.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == item) list.performItemClick(null, i, i);
        idle();
    }

    protected static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static List<String> visibleTexts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
