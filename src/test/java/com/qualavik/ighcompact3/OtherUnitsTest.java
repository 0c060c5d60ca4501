/*
 * Checks unit kinds beyond lights and keypads by tapping their cells and matching the command each
 * tap sends, often confirming the effect in controller.deviceState() or controller.statuses().
 * UnitScreens, below, supplies the shared steps: openRoom sets the layout preference and logs in,
 * and cell searches the window's visible RecyclerViews for a row showing a text. pickInPopup and
 * pickInDialog answer the latest popup or list dialog. Tests that turn on advancedMode and tech
 * rely on the @After hook in UnitScreens to turn them off again.
 */
package com.qualavik.ighcompact3;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import stubs.controller.ApiUnitServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other unit kinds and room controllers. */
public class OtherUnitsTest extends UnitScreens {

    /**
     * Two taps on the Awning's up button send B16 for address 1, first with 1 and then with 3; the
     * somfy map must then hold 3 under key 1.
     */
    @Test
    public void somfyUpThenStop() {
        openRoom("Living room");
        tapIn("Awning", R.id.btnUp);
        awaitCommand("B16|1|1|");
        tapIn("Awning", R.id.btnUp);
        awaitCommand("B16|1|3|");
        // Integer.valueOf(3).equals(...) stays false while the map has no entry, instead of
        // throwing on unboxing null.
        waitFor("the stand-in's stop", () -> Integer.valueOf(3).equals(((Map<?, ?>) controller.deviceState().get("somfy")).get(1)));
    }

    @Test
    public void somfyRtsOpensAndCloses() {
        openRoom("Hall");
        tapIn("Garage door", R.id.btnUp);
        awaitCommand("B33|2|open|");
        tapIn("Garage door", R.id.btnDown);
        awaitCommand("B33|2|close|");
    }

    @Test
    public void daliUnitGoesToItsMaximum() {
        openRoom("Bathroom");
        tapIn("Mirror light", R.id.btnUp);
        awaitCommand("B17|254|2|10|");
        waitFor("the stand-in's level", () -> Integer.valueOf(254).equals(((Map<?, ?>) controller.deviceState().get("daliLevels")).get(10)));
    }

    /**
     * The playlist list is requested with "B14|3|-1|" before the dialog opens; picking "Dinner"
     * sends its hex name and URI, and the cell then shows the name with a note sign.
     */
    @Test
    public void spotifyPlaysAndChoosesAPlaylist() {
        openRoom("Living room");
        tapIn("Speaker", R.id.btnUp);
        awaitCommand("B14|0|1|");
        longPress("Speaker");
        pickInPopup(R.id.menuPlaylist);
        awaitCommand("B14|3|-1|");
        pickInDialog("Dinner");
        awaitCommand("B14|4|1|" + GPHelper.stringToHex("Dinner") + "|spotify:playlist:2|");
        waitFor("the playlist on the cell", () -> hasText(cell("Speaker"), "Dinner ♫"));
    }

    @Test
    public void apiUnitSendsAnHttpGet() throws Exception {
        // Port 0 lets ApiUnitServer take a free port. The home's API host is rewritten to that
        // port before the room opens, so the tap's GET reaches this server, and try-with-resources
        // closes it.
        try (ApiUnitServer api = new ApiUnitServer(0)) {
            controller.replaceInHome("127.0.0.1:8081", "127.0.0.1:" + api.getPort());
            openRoom("Kitchen");
            tapIn("Garden gate", R.id.btnUp);
            waitFor("the GET of the on URL", () -> api.requests().contains("GET /gate/open"));
        }
    }

    @Test
    public void cameraShowsItsInfoDialog() {
        openRoom("Hall");
        tapIn("Entrance camera", R.id.imgMore);
        waitFor("the camera dialog", () -> ShadowDialog.getLatestDialog() != null
                && dialogTexts(ShadowDialog.getLatestDialog()).contains("Feature not available"));
    }

    /**
     * Each room-controller unit kind writes a B98 JSON line; only substrings are checked, so the
     * key order in the JSON does not matter.
     */
    @Test
    public void roomControllersWriteJsonAndShowTheStatus() {
        openRoom("Bedroom");
        tapIn("Night lamp", R.id.btnUp);
        assertTrue(awaitCommand("B98|").contains("\"unit\":\"io\""));
        waitFor("the IO status", () -> controller.statuses().contains("B100|STATUS|IO-2|100|0|-1|1|"));
        // Clearing the log removes the earlier B98 line, so the next awaitCommand("B98|") matches
        // only the line for the following unit.
        controller.clearReceived();
        tapIn("Reading light", R.id.btnUp);
        assertTrue(awaitCommand("B98|").contains("\"unit\":\"dali\""));
        controller.clearReceived();
        tapIn("Blinds", R.id.btnUp);
        String shutter = awaitCommand("B98|");
        assertTrue(shutter, shutter.contains("\"command\":\"shutter\"") && shutter.contains("\"address\":7"));
    }

    @Test
    public void dndPanelSetsDoNotDisturb() {
        openRoom("Bedroom");
        tapIn("DND panel", R.id.imgMore);
        waitFor("the DND screen", () -> main.findViewById(R.id.btnDnd) != null);
        assertUsable(main.findViewById(R.id.imgStatus), main.findViewById(R.id.btnDnd), main.findViewById(R.id.btnClean), main.findViewById(R.id.btnOff));
        main.findViewById(R.id.btnDnd).performClick();
        String cmd = awaitCommand("B98|");
        assertTrue(cmd, cmd.contains("\"unit\":\"dnd\"") && cmd.contains("\"address\":3") && cmd.contains("\"value\":100"));
        waitFor("the controller's DND state", () -> controller.statuses().contains("B100|STATUS|IO-3|100|0|-1|1|"));
    }

    /**
     * advancedMode and tech are set before login, which makes the DND groups item available in the
     * home menu; UnitScreens resets them after the test.
     */
    @Test
    public void dndGroupsGroupsTheSelectedUnits() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        main = login();
        homeMenu(main, R.id.menuDndGroups);
        awaitCommand("B103|");
        assertUsable(main.findViewById(R.id.mainList));
        View row = cell("Bedroom - Do not disturb");
        main.findViewById(R.id.toolbarRightButton).performClick();   // start adding
        idle();
        row.performClick();
        idle();
        main.findViewById(R.id.toolbarRightButton).performClick();   // save: choose the master
        pickInDialog("Bedroom - Do not disturb");
        String cmd = awaitCommand("B102|");
        // The B102 body must be "1;", then eighteen digits, then ";1;false".
        assertTrue(cmd, cmd.matches("B102\\|1;\\d{18};1;false\\|"));
        waitFor("the stand-in's group", () -> !((Map<?, ?>) controller.deviceState().get("dndGroups")).isEmpty());
    }

    @Test
    public void dndGroupsWithNoAnswerStopLoading() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        main = login();
        controller.setSilent(true);
        homeMenu(main, R.id.menuDndGroups);
        awaitCommand("B103|");
        // Waits up to 20000 ms, because no reply ever comes and the spinner has to hide on its
        // own.
        waitFor("the spinner to go", () -> main.findViewById(R.id.spinner).getVisibility() == View.GONE, 20000);
    }
}

/** Helpers shared by the unit-screen tests: open a room, find a unit's cell, tap it, answer popups and dialogs. */
abstract class UnitScreens extends AppHarness {
    /**
     * Set by openRoom or by tests that call login directly; the helpers below all search this
     * activity.
     */
    protected MainActivity main;

    /**
     * Runs after every test, so the configurator flags that some tests set do not carry over into
     * the next one.
     */
    @org.junit.After
    public void leaveConfiguratorMode() {
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
    }

    protected MainActivity openRoom(String room) {
        // The layout preference is stored before login, so the activity starts with it.
        ClientManager.INSTANCE.putBoolean("layout", true);
        main = login();
        tapText(room);
        waitFor("the room " + room, () -> main.findViewById(R.id.lstSpecificRoom) != null);
        return main;
    }

    /** The list cell that shows this text. */
    protected View cell(String text) {
        View[] found = new View[1];
        // Each poll stores any match in found[0]; when there is none, HomeRoomsTest.scrollOn(main)
        // is called, and the condition also holds if that call returns true.
        waitFor("a cell showing " + text, () -> (found[0] = findCell(main.getWindow().getDecorView(), text)) != null || HomeRoomsTest.scrollOn(main));
        return found[0];
    }

    protected void tapText(String text) {
        // performClick returns false when no click listener ran, which fails the assertion with
        // the text.
        assertTrue(text + " is tappable", cell(text).performClick());
        idle();
    }

    protected void tapIn(String unit, int viewId) {
        View v = cell(unit).findViewById(viewId);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    protected void longPress(String unit) {
        cell(unit).performLongClick();
        idle();
    }

    protected void pickInPopup(int itemId) {
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("a popup menu", p);
        assertNotNull("the popup item", p.getMenu().findItem(itemId));
        // Calls the popup's item listener directly through the Robolectric shadow rather than
        // showing and tapping the menu.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the list item with this text in the latest dialog (AlertDialog.setItems). */
    protected void pickInDialog(String text) {
        ListView[] lv = new ListView[1];
        int[] at = new int[1];
        waitFor("a dialog listing " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is searched, and it must still be showing, so an earlier
            // dismissed dialog with the same item is ignored.
            lv[0] = d == null ? null : findList(d.getWindow().getDecorView());
            if (lv[0] == null || !d.isShowing()) return false;
            for (int i = 0; i < lv[0].getAdapter().getCount(); i++) {
                // Items are compared by String.valueOf, which suits adapters that hold
                // CharSequences, as AlertDialog.setItems builds.
                if (text.equals(String.valueOf(lv[0].getAdapter().getItem(i)))) { at[0] = i; return true; }
            }
            return false;
        });
        // performItemClick with a view from getView runs the dialog's item listener as a real tap
        // would; the position also serves as the id.
        lv[0].performItemClick(lv[0].getAdapter().getView(at[0], null, lv[0]), at[0], at[0]);
        idle();
    }

    protected static List<String> dialogTexts(Dialog d) {
        List<String> out = new ArrayList<>();
        texts(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first, so the texts come in view-tree order.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static View findCell(View v, String text) {
        // Invisible or gone subtrees are skipped, so hidden screens cannot match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Inside a RecyclerView the direct child row is returned rather than the TextView, so
        // callers can look up views by id within that row.
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (hasText(rv.getChildAt(i), text)) return rv.getChildAt(i);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findCell(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    protected static boolean hasText(View v, String text) {
        // contentEquals compares characters with the CharSequence directly, so spans on the text
        // do not affect the match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
