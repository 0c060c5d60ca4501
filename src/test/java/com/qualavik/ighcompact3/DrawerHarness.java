package com.qualavik.ighcompact3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.qualavik.ighcompact3.managers.ClientManager;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/** Helpers for the drawer screens: open a drawer item, tap rows and toolbar buttons, fill dialogs. */
public abstract class DrawerHarness extends AppHarness {

    @Before
    public void plainModes() {
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
        ClientManager.INSTANCE.putBoolean("layout", true);
        ClientManager.INSTANCE.putBoolean("showLevels", false);
        ClientManager.INSTANCE.putBoolean("autoScan", false);
    }

    /** Picks a side-menu item, as a tap in the open drawer does. */
    static void openDrawerItem(MainActivity main, int navId) {
        NavigationView nav = main.findViewById(R.id.side_nav);
        nav.getMenu().performIdentifierAction(navId, 0);
        idle();
    }

    static void tapRightButton(MainActivity main) {
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
    }

    static void tapLeftButton(MainActivity main) {
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
    }

    /** As waitFor, but the main looper's clock moves on with real time (delays, animations, smooth scrolls). */
    static void waitClock(String what, java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        org.junit.Assert.fail("timed out waiting for " + what);
    }

    static View rowIn(View root, String text) {
        waitClock(text, () -> findText(root, text) != null);
        View v = findText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The list row (a RecyclerView's child) of the activity that shows text. */
    static View row(MainActivity main, String text) {
        return rowIn(main.getWindow().getDecorView(), text);
    }

    /** Runs the looper for millis while cond does not hold (quiet: no failure on time-out). */
    static void waitFor(String what, java.util.function.BooleanSupplier cond, long millis, boolean quiet) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && !cond.getAsBoolean()) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void waitText(MainActivity main, String text) {
        waitClock(text, () -> visibleTexts(main).contains(text));
    }

    /** Types into the latest text input dialog and taps OK. */
    static void typeInDialog(String text) {
        waitFor("a text input dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtInputDialogInput) != null);
        typeAndOk(text);
    }

    /** The latest androidx AlertDialog that is showing. */
    static AlertDialog latestAlert() {
        waitFor("an alert dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the list item showing text in the latest item dialog. */
    static void pickItem(String text) {
        AlertDialog d = latestAlert();
        waitFor("item " + text, () -> findText(d.getWindow().getDecorView(), text) != null);
        TextView t = findText(d.getWindow().getDecorView(), text);
        android.widget.ListView list = d.getListView();
        assertNotNull(list);
        int pos = list.getPositionForView(t);
        list.performItemClick(t, pos, pos);
        idle();
    }

    static void tapButton(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }
}
