/*
 * Drives the favourites, remotes, TV remote, AC remote and AC automation screens through
 * Robolectric, and checks commands and statuses at the test controller. A few static helpers give
 * each test its steps. await runs the main looper in 50 ms steps until a condition holds or 20
 * seconds pass, and row, onScreen, tab and openRoom all wait through it, so a lookup that never
 * succeeds fails the test by timing out instead of returning null. view reads ids from the current
 * screen fragment's view, which is why tests call onScreen before using a new screen. defaults
 * resets three preferences before each test.
 */
package com.qualavik.ighcompact3;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.qualavik.ighcompact3.fragments.ACRemoteFragment;
import com.qualavik.ighcompact3.fragments.AcAutomationFragment;
import com.qualavik.ighcompact3.fragments.HomeFragmentV2;
import com.qualavik.ighcompact3.fragments.RemoteFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.ir.IRSchedulersFragment;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Favourites (V2 and V1), the remotes tab, a TV remote, an AC remote and its automation. */
public class FavoritesRemotesTest extends AppHarness {

    /**
     * ClientManager.INSTANCE is a singleton that outlives a single test, so every test starts with
     * the alternate layout on and advanced and tech modes off. This also undoes the layout-off
     * test's change before the next test runs.
     */
    @Before
    public void defaults() {
        ClientManager.INSTANCE.putBoolean("layout", true);
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
    }

    // ------------------------------------------------------------ steps a user takes

    /** Runs the main looper, moving its clock on, until cond holds. */
    static void await(String what, BooleanSupplier cond) {
        // The deadline is wall-clock time, while idleFor moves the looper's own clock on by 50 ms
        // each pass. Delayed posts therefore fire much sooner than they would in real time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked only after idling, so work posted by the last action has
            // had a chance to run.
            if (cond.getAsBoolean()) return;
            SystemClock.sleep(0);
            // A short real sleep gives other threads real time between passes.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the current screen is of the given kind and has its views. */
    static void onScreen(MainActivity main, Class<?> kind) {
        // Both conditions are needed, because a fragment can be the current screen before its view
        // has been created.
        await(kind.getSimpleName(), () -> kind.isInstance(screen(main)) && screen(main).getView() != null);
    }

    static <T extends View> T view(MainActivity main, int id) {
        // requireView throws IllegalStateException when the current screen has no view yet. A
        // missing id gives null.
        return screen(main).requireView().findViewById(id);
    }

    /**
     * Collects the text of every TextView under v, including v itself, depth first in child order.
     * Buttons and other TextView subclasses are included too.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Returns the first item view whose texts include text exactly. It returns null when the list
     * or its adapter is missing, when the list is not yet updated, or when no row matches.
     */
    private static View findRow(RecyclerView rv, String text) {
        if (rv == null || rv.getAdapter() == null) return null;
        // a list whose new items are not yet announced to the view is not laid out until they are
        if (rv.getAdapter() instanceof ListAdapter && ((ListAdapter<?, ?>) rv.getAdapter()).getCurrentList().size() != rv.getAdapter().getItemCount()) return null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition finds only holders that are laid out, so each
            // position is scrolled to and the looper idled for 20 ms before the lookup.
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            if (vh != null && texts(vh.itemView).contains(text)) return vh.itemView;
        }
        return null;
    }

    /** The row of the list (by id, on the current screen) that shows text. */
    static View row(MainActivity main, int listId, String text) {
        // The one-slot array lets the lambda hand the found view out, because a lambda cannot
        // assign to a local variable.
        View[] found = new View[1];
        await("a row " + text, () -> (found[0] = findRow(view(main, listId), text)) != null);
        return found[0];
    }

    /**
     * Looks once and does not wait, so it suits rows that may be absent, such as a level cell.
     */
    static boolean hasRow(MainActivity main, int listId, String text) {
        return findRow(view(main, listId), text) != null;
    }

    static void tab(MainActivity main, int tabId) {
        // The item is a Robolectric fake menu item that carries only the tab id. The wait also
        // rejects a screen that is being removed, so the outgoing tab does not count.
        main.onNavigationItemSelected(new RoboMenuItem(tabId));
        await("the tab", () -> screen(main) != null && screen(main).getView() != null && !screen(main).isRemoving());
    }

    static void toolbarRight(MainActivity main) {
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
    }

    static void toolbarLeft(MainActivity main) {
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
    }

    /** Picks an item of the popup menu shown last; false when the menu has no such item. */
    static boolean pickPopup(int itemId) {
        // The popup is never shown. Its click listener is called directly through its shadow, and
        // a menu without the item is left untouched.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        if (item == null) return false;
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        idle();
        return true;
    }

    /** Home -> (level) -> room. */
    static void openRoom(MainActivity main, String room) {
        // The level cell is tapped only when a Ground floor row exists at that moment. Otherwise
        // the room is looked for on the grid directly.
        if (hasRow(main, R.id.roomGrid, "Ground floor")) row(main, R.id.roomGrid, "Ground floor").performClick();
        row(main, R.id.roomGrid, room).performClick();
        // Finished once the screen is no longer the home fragment and its view contains the room
        // list.
        await("the room " + room, () -> !(screen(main) instanceof HomeFragmentV2) && screen(main).getView() != null && screen(main).getView().findViewById(R.id.lstSpecificRoom) != null);
    }

    /** Long-presses a row and picks "add to favourites" when the unit is not one already. */
    static void favourite(MainActivity main, int listId, String name) {
        row(main, listId, name).performLongClick();
        idle();
        // pickPopup's false result is ignored, so favouriting an existing favourite just leaves
        // the menu unused.
        pickPopup(R.id.addToFavorites);
    }

    /** Turns the dial one step clockwise (50 degrees) and lifts the finger. */
    private void turnDial(View dial) {
        // The touch starts r to the right of the centre and moves to (0.64r, 0.77r). Since cos 50
        // is about 0.64 and sin 50 about 0.77, that is about 50 degrees, and because y grows
        // downward it is clockwise on screen. For example, a 200 by 300 dial gives cx 100, cy 150
        // and r 60.
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f, r = Math.min(cx, cy) * 0.6f;
        // Received commands are cleared before the gesture, so the awaited command is the one this
        // turn sends.
        controller.clearReceived();
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, cx + r * 0.64f, cy + r * 0.77f, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, cx + r * 0.64f, cy + r * 0.77f, 0));
    }

    /** The AC remote draws its dial a moment after it opens. */
    private static void awaitDial(MainActivity main) {
        await("the dial", () -> ((ViewGroup) view(main, R.id.remoteButtons)).getChildCount() > 0);
    }

    private String statusOf(String where) {
        // Returns the first controller status line containing where, or an empty string so callers
        // can call contains without a null check.
        for (String s : controller.statuses()) if (s.contains(where)) return s;
        return "";
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void favouritesTabListsFavouriteUnitsAndScenariosAndTapsActAsInARoom() {
        MainActivity main = login();
        assertUsable(view(main, R.id.circularHomeWatts), view(main, R.id.roomGrid), row(main, R.id.roomGrid, "Living room").findViewById(R.id.roomCellName));
        openRoom(main, "Living room");
        // Floor lamp is favourited from its room and Welcome home from the scenarios tab. Both
        // then show in the favourites tab's lstSpecificRoom list.
        favourite(main, R.id.lstSpecificRoom, "Floor lamp");
        tab(main, R.id.tab_scenarios);
        favourite(main, R.id.lstScenarios, "Welcome home");
        tab(main, R.id.tab_favorites);
        View scene = row(main, R.id.lstSpecificRoom, "Welcome home"), lamp = row(main, R.id.lstSpecificRoom, "Floor lamp");
        assertUsable(view(main, R.id.circularWatts), lamp.findViewById(R.id.imgIcon), lamp.findViewById(R.id.lblName), scene.findViewById(R.id.imgIcon), scene.findViewById(R.id.lblName));
        controller.clearReceived();
        // Tapping the favourite acts as it would in the room: it sends a G|O08 command, and the
        // controller's status for that unit's line moves to STAT=002.
        row(main, R.id.lstSpecificRoom, "Floor lamp").performClick();
        awaitCommand("G|O08");
        await("the floor lamp on at the controller", () -> statusOf("LEVEL=001 ROOM=001 ID=003 ").contains("STAT=002"));
        row(main, R.id.lstSpecificRoom, "Welcome home").performClick();
        // Tapping the scenario favourite sends an AY| command whose second field the test fixes.
        assertTrue(awaitCommand("AY|").startsWith("AY|57656c636f6d6520686f6d65|"));
    }

    @Test
    public void favouritesWithTheAlternateLayoutOffUseTheFirstScreens() {
        MainActivity main = login();
        openRoom(main, "Living room");
        favourite(main, R.id.lstSpecificRoom, "Ceiling light");
        // The preference changes after the room was opened, so only the favourites screen is built
        // with it off. That screen uses the row layout with separate off and on buttons.
        ClientManager.INSTANCE.putBoolean("layout", false); // Preferences: alternate layout off
        tab(main, R.id.tab_favorites);
        View ceiling = row(main, R.id.lstSpecificRoom, "Ceiling light");
        assertUsable(ceiling.findViewById(R.id.scenarioIcon), ceiling.findViewById(R.id.ighUnitName), ceiling.findViewById(R.id.ighUnitButtons), ceiling.findViewById(R.id.ighUnitBtnOff), ceiling.findViewById(R.id.ighUnitBtnOn));
        controller.clearReceived();
        ceiling.findViewById(R.id.ighUnitBtnOff).performClick();
        awaitCommand("G|O080");
        // The off button must both send G|O080 and leave the controller's status for that line at
        // STAT=001.
        await("the ceiling light off at the controller", () -> statusOf("LEVEL=001 ROOM=001 ID=001 ").contains("STAT=001"));
    }

    @Test
    public void tvRemoteSendsLearnedKeysVolumeAndChannels() {
        MainActivity main = login();
        tab(main, R.id.tab_remotes);
        View ac = row(main, R.id.lstRemotesMain, "Split AC");
        assertUsable(ac.findViewById(R.id.roomCellImage), ac.findViewById(R.id.roomCellName));
        row(main, R.id.lstRemotesMain, "TV").performClick();
        onScreen(main, RemoteFragment.class);
        FrameLayout keys = view(main, R.id.remoteButtons);
        await("the remote's keys", () -> keys.getChildCount() > 0);
        assertUsable(view(main, R.id.imgRemoteBackground), keys, view(main, R.id.volumeWrapper));
        controller.clearReceived();
        // Keys are found through the GraphicChannel in each view's tag, and every key named
        // exactly "Toggle" is clicked.
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (((GraphicChannel) keys.getChildAt(i).getTag()).getName().equals("Toggle")) keys.getChildAt(i).performClick();
        }
        assertTrue(awaitCommand("G|O090").startsWith("G|O090001000001001001010100001|"));

        SeekBar volume = view(main, R.id.volume);
        controller.clearReceived();
        // The seek bar's listener is called by hand around setProgress, the way a user's drag
        // starts and stops tracking. The command is awaited before tracking stops.
        shadowOf(volume).getOnSeekBarChangeListener().onStartTrackingTouch(volume);
        volume.setProgress(100);
        assertTrue(awaitCommand("G|O090").startsWith("G|O090001000001001001010101110|"));
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);

        toolbarRight(main); // the channel list
        controller.clearReceived();
        row(main, R.id.lstRemoteChannels, "Mute").performClick();
        String channel = awaitCommand("G|O090");
        // The channel command is matched by content, and the command itself is used as the failure
        // message.
        assertTrue(channel, channel.contains("002001|"));
    }

    @Test
    public void acRemoteShowsItsPowerAndSendsTemperaturesModeAndFan() {
        MainActivity main = login();
        tab(main, R.id.tab_remotes);
        row(main, R.id.lstRemotesMain, "Split AC").performClick();
        onScreen(main, ACRemoteFragment.class);
        // Opening the AC remote sends B11| with these fields, and the screen is driven only after
        // that.
        awaitCommand("B11|1|1|33|3;4;|");
        TextView watts = view(main, R.id.lblAcWatts);
        // The label must show a whole number of watts with no leading zero. For example, "35 W"
        // matches, while "0 W" does not.
        await("the AC's power (its socket's)", () -> watts.getVisibility() == View.VISIBLE && watts.getText().toString().matches("[1-9][0-9]* W"));

        FrameLayout buttons = view(main, R.id.remoteButtons);
        await("the dial", () -> buttons.getChildCount() > 0);
        assertUsable(watts, view(main, R.id.imgRemoteBackground), buttons, view(main, R.id.remoteCircle));
        controller.clearReceived();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // The AC's key name is "toggle" in lower case. equals is case-sensitive, unlike the
            // TV's "Toggle".
            if (((GraphicChannel) buttons.getChildAt(i).getTag()).getName().equals("toggle")) buttons.getChildAt(i).performClick();
        }
        // its socket draws power, so the AC counts as on and the toggle turns it off
        assertTrue(awaitCommand("G|O090").startsWith("G|O090001000001001001033000001|"));
        turnDial(view(main, R.id.remoteCircle)); // a turn while off switches it on at its temperature
        // Each of the three commands differs from the one before only in the fields after 033.
        assertTrue(awaitCommand("G|O090").startsWith("G|O090001000001001001033024001|"));
        turnDial(view(main, R.id.remoteCircle)); // one step up
        assertTrue(awaitCommand("G|O090").startsWith("G|O090001000001001001033025001|"));

        toolbarRight(main); // the mode and fan keys
        controller.clearReceived();
        row(main, R.id.lstRemoteChannels, "Fan").performClick();
        assertTrue(awaitCommand("G|O090").contains("004001|"));

        // left at once, before the dial is drawn: the remotes list stays
        tab(main, R.id.tab_remotes);
        row(main, R.id.lstRemotesMain, "Split AC").performClick();
        idle();
        backAtOnce(main);
        // Looking the row up again is the check itself: row fails by timeout if the remotes list
        // is not back.
        row(main, R.id.lstRemotesMain, "Split AC");
    }

    @Test
    public void acAutomationReadsSetsItsModeAndLinksToTheIrSchedulers() {
        MainActivity main = login();
        tab(main, R.id.tab_remotes);
        row(main, R.id.lstRemotesMain, "Split AC").performClick();
        onScreen(main, ACRemoteFragment.class);
        // The left toolbar button, which opens the automation screen, is tapped only after the
        // dial is drawn.
        awaitDial(main);
        toolbarLeft(main);
        onScreen(main, AcAutomationFragment.class);
        // Opening the automation screen sends B15|1| and then B15|0|1|.
        awaitCommand("B15|1|");
        awaitCommand("B15|0|1|");
        TextView eco = view(main, R.id.segSafetyHome), timer = view(main, R.id.btnMotionTimer);
        // The eco segment must be enabled, and the motion timer must show 60, before eco is
        // clicked.
        await("the automation", () -> eco.isEnabled() && timer.getText().toString().contains("60"));
        controller.clearReceived();
        eco.performClick();
        // Clicking eco sends a B15|2| command that ends in 1.
        assertTrue(awaitCommand("B15|2|").endsWith("|1|"));

        main.onBackPressed();
        idle();
        onScreen(main, ACRemoteFragment.class);
        awaitDial(main);
        // Going back and in again makes the screen read the mode afresh. Clearing first means the
        // awaited B15|1| is the one from this new opening.
        controller.clearReceived();
        toolbarLeft(main);
        onScreen(main, AcAutomationFragment.class);
        awaitCommand("B15|1|");
        TextView eco2 = view(main, R.id.segSafetyHome), manual = view(main, R.id.segSafetyOff);
        // The stored mode is read back by text colour: the chosen segment is white and the manual
        // one is not.
        await("eco read back", () -> eco2.isEnabled() && eco2.getCurrentTextColor() == android.graphics.Color.WHITE);
        assertFalse(manual.getCurrentTextColor() == android.graphics.Color.WHITE);

        toolbarRight(main);
        onScreen(main, IRSchedulersFragment.class);
    }
}
