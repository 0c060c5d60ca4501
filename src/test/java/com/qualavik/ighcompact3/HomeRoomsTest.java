/*
 * Drives the home screen's room grid and room screens through Robolectric. It covers browsing
 * levels and rooms, the room long-press menu (rename, icon, move, delete, VIP), the toolbar's
 * order transmit, and the watts circle, checking sent commands and the controller's home line.
 * plainPreferences runs before each test to put the ClientManager singleton's preferences and
 * saved room props back to a plain state, because both outlive a single test. Tests that need
 * other preferences set them after that reset and before login. The helpers find rows by text
 * anywhere in the window, scroll the shown lists between polls, and drive popup menus and dialogs
 * through Robolectric shadows.
 */
package com.qualavik.ighcompact3;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.qualavik.ighcompact3.fragments.SpecificRoomFragment;
import com.qualavik.ighcompact3.fragments.SpecificRoomFragmentV2;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.SavedRoomProps;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse levels and rooms, open a room, the room menu and order, the room screen. */
public class HomeRoomsTest extends AppHarness {

    @Before
    public void plainPreferences() {
        plainHome();
    }

    /** The preferences of a plain home (no levels, no auto scan, no tech mode) and its rooms as in home.txt. */
    static void plainHome() {
        ClientManager.INSTANCE.putBoolean("showLevels", false);
        ClientManager.INSTANCE.putBoolean("layout", true);
        ClientManager.INSTANCE.putBoolean("autoScan", false);
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
        ClientManager.INSTANCE.putBoolean("showPrice", true);
        ClientManager.INSTANCE.setPrefChanged(true);
        // Preferences alone would leave rooms that an earlier test deleted or moved still deleted
        // or moved, so their props are reset too.
        freshRooms();
    }

    /** Rooms deleted or moved by an earlier test stay so in ClientManager's saved room props: undo that. */
    static void freshRooms() {
        // Covers levels 1 to 2 and rooms 1 to 4 on each. Every room gets deleted=false and
        // position -1; for example, level 2 room 3 is keyed by constructMessage("ROOM", "1", "2",
        // "3").
        for (int level = 1; level <= 2; level++) {
            for (int room = 1; room <= 4; room++) {
                SavedRoomProps p = ClientManager.INSTANCE.getRoomProps(GPHelper.constructMessage("ROOM", "1", String.valueOf(level), String.valueOf(room)));
                p.setDeleted(false);
                p.setPosition(-1);
            }
        }
    }

    // ---------------------------------------------------------------- helpers (shared with UnitsTest)

    /** The list row (a RecyclerView's child) that shows text, scrolling the shown lists as a user looks for it. */
    static View row(Activity a, String text) {
        // The condition either finds the text or scrolls every shown list and returns false, so
        // each poll looks once and then scrolls once.
        waitFor(text, () -> findText(a.getWindow().getDecorView(), text) != null || scrollOn(a));
        View v = findText(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Scrolls each shown vertical list half its height on, or back to its start once at its end; false, so waiting goes on. */
    static boolean scrollOn(Activity a) {
        for (View v : all(a.getWindow().getDecorView())) {
            // Only shown RecyclerViews whose layout manager scrolls vertically are moved. An
            // 800-pixel list moves 400 pixels per poll, and at its end it jumps back to position 0
            // so that rows above the starting point are found on a later pass.
            if (!(v instanceof RecyclerView) || !v.isShown() || ((RecyclerView) v).getLayoutManager() == null || !((RecyclerView) v).getLayoutManager().canScrollVertically()) continue;
            if (v.canScrollVertically(1)) v.scrollBy(0, v.getHeight() / 2);
            else ((RecyclerView) v).scrollToPosition(0);
        }
        return false;
    }

    /** Picks an item of the latest android.widget.PopupMenu (room and unit long-press menus). */
    static void pick(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        // The found item goes straight to the popup's click listener. Unlike
        // FavoritesRemotesTest's pickPopup, this helper first asserts that a popup exists.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the item titled title in the shown appcompat popup menu (the toolbar's configurator menu). */
    static void pickFromShownPopup(String title) {
        idle();
        // The appcompat popup is a window of its own, so root views are read from
        // WindowManagerGlobal's private mViews list through reflection and searched from the last
        // root back to the first.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int r = roots.size() - 1; r >= 0; r--) {
            ListView list = findList(roots.get(r));
            if (list == null) continue;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each adapter item is compared by its String.valueOf form. The first match is
                // clicked and the helper returns, so later roots and items are not searched.
                if (title.contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                    idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** Taps the first icon (not a header) of the shown icon dialog. */
    static void pickAnIcon() {
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView icons = d.findViewById(R.id.lstIconChanger);
        // Waiting for more than one child means at least one non-header cell can be there. Item
        // view type 2 is treated as a header and skipped.
        waitFor("the icons", () -> icons.getChildCount() > 1);
        View cell = null;
        for (int i = 0; i < icons.getChildCount() && cell == null; i++) {
            if (icons.getChildViewHolder(icons.getChildAt(i)).getItemViewType() != 2) cell = icons.getChildAt(i);
        }
        cell.performClick();
        idle();
    }

    /** Whether the latest dialog shows message as its message. */
    static boolean dialogShows(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        // Returns false when there is no dialog, when the dialog has no message view, or when it
        // is not showing.
        return m != null && d.isShowing() && message.contentEquals(m.getText());
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void tappingARoomOpensItsUnitsAndScansWhenAutoScanIsOn() {
        // With autoScan on, opening the room sends a G|O069 command with the fields checked below.
        ClientManager.INSTANCE.putBoolean("autoScan", true);
        MainActivity main = login();
        controller.clearReceived();
        row(main, "Kitchen").performClick();
        waitFor("the room screen", () -> screen(main) instanceof SpecificRoomFragmentV2 && visibleTexts(main).contains("Kitchen light"));
        assertUsable(main.findViewById(R.id.lstSpecificRoom), row(main, "Kitchen light").findViewById(R.id.imgIcon));
        assertTrue(awaitCommand("G|O069").contains("002001001255000|"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.circularRoomWatts).getVisibility());
        // A unit from another room must not show in the Kitchen list.
        assertFalse(visibleTexts(main).contains("Ceiling light"));
        // back home, the usage (above the circle's default maximum of 100) is drawn against its 12000 maximum
        main.onBackPressed();
        idle();
        int total = HomeManager.INSTANCE.getRoomWattsTotal();
        assertTrue(total > 100);
        // The circle's progress must match HomeManager's total to within 0.5.
        assertEquals(total, ((com.qualavik.ighcompact3.views.GPCircularProgress) main.findViewById(R.id.circularHomeWatts)).getpBar().getProgress(), 0.5f);
    }

    @Test
    public void aUnitClonedIntoAnotherRoomShowsThereToo() {
        MainActivity main = login();
        row(main, "Hall").performClick();
        waitFor("the hall", () -> screen(main) instanceof SpecificRoomFragmentV2);
        assertNotNull(row(main, "Ceiling light"));
    }

    @Test
    public void levelsComeFirstWithShowLevelsAndBackReturnsToThem() {
        ClientManager.INSTANCE.putBoolean("showLevels", true);
        MainActivity main = login();
        // With showLevels on, the home lists levels first, so no room names show until a level is
        // opened.
        assertFalse(visibleTexts(main).contains("Living room"));
        row(main, "First floor").performClick();
        waitFor("the rooms of the first floor", () -> visibleTexts(main).contains("Bedroom"));
        assertFalse(visibleTexts(main).contains("Living room"));
        main.onBackPressed();
        waitFor("the levels again", () -> visibleTexts(main).contains("Ground floor") && !visibleTexts(main).contains("Bedroom"));
    }

    @Test
    public void theClassicRoomScreenOpensWhenTheLayoutPreferenceIsOff() {
        ClientManager.INSTANCE.putBoolean("layout", false);
        MainActivity main = login();
        row(main, "Living room").performClick();
        waitFor("the classic room screen", () -> screen(main) instanceof SpecificRoomFragment && visibleTexts(main).contains("Ceiling light"));
        assertUsable(main.findViewById(R.id.lstSpecificRoom), findText(main.getWindow().getDecorView(), "Ceiling light"));
    }

    @Test
    public void renamingARoomSendsB13AndAnEmptyNameIsRefused() {
        MainActivity main = login();
        row(main, "Hall").performLongClick();
        pick(R.id.itemRename);
        // An empty name is submitted first. The single B13| counted below shows that it sent
        // nothing.
        typeAndOk("");
        row(main, "Hall").performLongClick();
        pick(R.id.itemRename);
        typeAndOk("Lobby");
        String b13 = awaitCommand("B13|");
        assertEquals("B13|R|000001;001;003;|" + GPHelper.stringToHex("Lobby") + "|", b13);
        assertEquals(1, controller.received().stream().filter(s -> s.startsWith("B13|")).count());
        waitFor("the new name", () -> visibleTexts(main).contains("Lobby") && !visibleTexts(main).contains("Hall"));
        // The controller's home line then holds the renamed room's record with its hex name and
        // the 1|1|3| fields.
        assertTrue(controller.homeLine().contains("R|" + GPHelper.stringToHex("Lobby") + "|1|1|3|"));
    }

    @Test
    public void changingARoomIconSendsB12() {
        MainActivity main = login();
        row(main, "Kitchen").performLongClick();
        pick(R.id.itemChangeIcon);
        pickAnIcon();
        // The fourth field of the B12| command is the picked icon number, which must be 1000 or
        // more.
        String pic = awaitCommand("B12|R|000001;001;002;|").split("\\|")[3];
        assertTrue(Integer.parseInt(pic) >= 1000);
        waitFor("the stand-in's icon", () -> controller.homeLine().contains("R|4b69746368656e|1|1|2|" + pic + "|"));
    }

    @Test
    public void movingARoomThenTransmittingTheOrderSendsBBC() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        MainActivity main = login();
        // The whole BBC| order is compared, so every room's place after the move is checked, not
        // only Office's.
        assertEquals("BBC|003002,001001,002001,003001,001002,002002,004002,|", moveOfficeOntoAndTransmit(main, "Living room"));
        String done = main.getString(R.string.orderTransmittedSuccessfully);
        waitFor("the result", () -> dialogShows(done));
        String home = controller.homeLine();
        // The two room records must also appear in the new order in the controller's home line.
        assertTrue(home.indexOf("R|4f6666696365|") < home.indexOf("R|4c6976696e6720726f6f6d|"));
    }

    @Test
    public void movingARoomWithinALevelKeepsItOnThatLevel() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        ClientManager.INSTANCE.putBoolean("showLevels", true);
        MainActivity main = login();
        row(main, "First floor").performClick();
        // This expected BBC| differs from the one above only in where 003002 sits: fourth here
        // rather than first.
        assertEquals("BBC|001001,002001,003001,003002,001002,002002,004002,|", moveOfficeOntoAndTransmit(main, "Bedroom"));
    }

    /** Moves Office onto target through the room menu, transmits the order and returns the BBC command sent. */
    private String moveOfficeOntoAndTransmit(MainActivity main, String target) {
        row(main, "Office").performLongClick();
        pick(R.id.itemMove);
        row(main, target).performClick();
        // Office must show before the target in the visible texts before the transmit item is
        // picked from the toolbar's appcompat popup.
        waitFor("Office first", () -> visibleTexts(main).indexOf("Office") < visibleTexts(main).indexOf(target));
        main.findViewById(R.id.toolbarRightButton).performClick();
        pickFromShownPopup(main.getString(R.string.transmitRoomOrder));
        return awaitCommand("BBC|");
    }

    @Test
    public void deletingARoomTakesItOffTheGrid() {
        MainActivity main = login();
        row(main, "Bathroom").performLongClick();
        pick(R.id.itemDelete);
        waitFor("the room gone", () -> !visibleTexts(main).contains("Bathroom"));
        // Deleting one room leaves the other rooms on the grid.
        assertTrue(visibleTexts(main).contains("Office"));
    }

    @Test
    public void roomModeVipSendsB44AndTheCellShowsTheBadge() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        MainActivity main = login();
        row(main, "Bedroom").performLongClick();
        pick(R.id.itemVip);
        assertEquals("B44|001002|1|", awaitCommand("B44|"));
        // The badge view in the Bedroom cell must become visible, and the controller's statuses
        // must hold the matching B44| line.
        waitFor("the VIP badge", () -> row(main, "Bedroom").findViewById(R.id.imgSpecialMode).getVisibility() == View.VISIBLE);
        assertTrue(controller.statuses().contains("B44|2001|1|"));
    }

    @Test
    public void theWattsCircleFlipsBetweenPriceAndWatts() {
        MainActivity main = login();
        // The price label shows at first. Tapping the circle turns showPrice off, and the label
        // then reads Watts.
        assertTrue(visibleTexts(main).contains("\u20aa/Hr"));
        main.findViewById(R.id.circularHomeWatts).performClick();
        idle();
        assertFalse(ClientManager.INSTANCE.<Boolean>getItem("showPrice", true));
        assertFalse(visibleTexts(main).contains("\u20aa/Hr"));
        assertTrue(visibleTexts(main).contains("Watts"));
    }

    @Test
    public void theConfiguratorGetsTheAllUnitsCell() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        MainActivity main = login();
        row(main, "All Units").performClick();
        waitFor("the all-units room", () -> screen(main) instanceof SpecificRoomFragmentV2 && visibleTexts(main).contains("Living room - Ceiling light"));
        long all = HomeManager.INSTANCE.getHome().getRooms().stream().mapToLong(r -> r.getUnits().size()).sum();
        // The adapter count must equal the sum of unit counts over all of HomeManager's rooms, so
        // every unit of every room is listed, each with its room as a prefix.
        waitFor("every room's units", () -> ((RecyclerView) main.findViewById(R.id.lstSpecificRoom)).getAdapter().getItemCount() == all);
    }
}
