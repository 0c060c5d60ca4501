/*
 * Drives the weekly scheduler screens end to end. Each test opens a unit, the randomizer or the
 * safety system, adds an entry in the wheel editor, and checks two things: the command the app
 * sends to the controller and the row the list then shows. The static helpers find views by
 * walking the window and scrolling every shown list, post taps, and poll with waitFor until a
 * fragment tag, a row or a controller command appears. Taps post work to the main looper, so
 * helpers call idle or tick after them. The tests follow the app's screen order: list, editor,
 * save, back to the list.
 */
package com.qualavik.ighcompact3;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.contrarywind.view.WheelView;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weekly schedulers of units (fragments/schedulersNew), driven from their entry screens. */
public class SchedulersTest extends AppHarness {

    // ---------------------------------------------------------------- helpers (also used by ClimateTest)

    /** Lets the looper's clock run on, so delayed posts (coroutine delays, timers on handlers) come due. */
    static void tick() {
        // Advances the main looper by 100 ms per call. A helper that waitFor calls again and again
        // therefore lets delays of several hundred milliseconds run out over successive calls.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The row (item view) of any shown list that holds the text, scrolling the lists to find it. */
    static View row(Activity a, String text) {
        // Runs pending delayed work first, so a list updated by a timer or a coroutine delay
        // already has its new items before the scan.
        tick();
        for (View v : all(a.getWindow().getDecorView())) {
            // Skips lists that are not shown, so rows of lists off screen never match.
            if (!(v instanceof RecyclerView) || !v.isShown()) continue;
            RecyclerView rv = (RecyclerView) v;
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                // A RecyclerView only binds holders near the viewport, so each position is
                // scrolled to and laid out before findViewHolderForAdapterPosition can return it.
                // Without this, rows past the first screenful would read as missing.
                rv.scrollToPosition(i);
                idle();
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                // The first matching row in window order wins. When no list holds the text the
                // method returns null, which waitRow and the deletion checks rely on.
                if (h != null && shownText(h.itemView, text) != null) return h.itemView;
            }
        }
        return null;
    }

    /**
     * Polls row until it finds the text and returns that row. The one-element array carries the
     * result out of the lambda, since a captured local must be effectively final.
     */
    static View waitRow(Activity a, String text) {
        View[] r = new View[1];
        waitFor("a row showing " + text, () -> (r[0] = row(a, text)) != null);
        return r[0];
    }

    /** From the home screen: taps the room, then the unit's "more" button (its own screen). */
    static void openUnit(MainActivity main, String room, String unit) {
        waitRow(main, room).performClick();
        // The room's rows are only looked for once this fragment is current; an earlier lookup
        // would still scan the home list.
        waitFor("the room " + room, () -> main.getCurrentFragmentTag().equals("FRAG_SPECIFIC_ROOM"));
        waitRow(main, unit).findViewById(R.id.imgMore).performClick();
        idle();
    }

    /**
     * The toolbar buttons act as add, save, vacation switch or delete depending on the screen, so
     * callers note the role at each tap.
     */
    static void tapRight(MainActivity main) {
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
    }

    static void tapLeft(MainActivity main) {
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
    }

    /** Turns a wheel to the item, as a tap on the row that many rows off the middle does. */
    static void spin(WheelView w, int item) {
        // Takes 1.8 times a 20 sp text size as the height of one wheel row. From item 0 to item 7
        // at a scale of 1, h is 36 px and the tap lands 252 px below the middle; a negative
        // difference taps above it.
        float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, w.getResources().getDisplayMetrics()) * 1.8f;
        float y = w.getHeight() / 2f + (item - w.getCurrentItem()) * h;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap rather than a drag. The
        // assertion fails if the row height or the wheel size puts the tap off by a row.
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(item, w.getCurrentItem());
    }

    /**
     * The id must belong to a WheelView or the cast fails.
     */
    static void spin(Activity a, int wheelId, int item) {
        spin((WheelView) a.findViewById(wheelId), item);
    }

    static void waitTag(MainActivity main, String tag) {
        waitFor("the screen " + tag, () -> tag.equals(main.getCurrentFragmentTag()));
    }

    /** Confirms the latest alert dialog with its positive button. */
    static void confirm() {
        // Takes the most recently shown dialog, so it must run right after the action that opens
        // the confirmation. The cast requires an AppCompat AlertDialog.
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void openDrawerItem(MainActivity main, int navId) {
        ((com.google.android.material.navigation.NavigationView) main.findViewById(R.id.side_nav)).getMenu().performIdentifierAction(navId, 0);
        idle();
    }

    /** Sets the time wheels, saves, and waits for the list to show the new row; returns it. */
    static View saveAt(MainActivity main, int hour, int minute, String listTag) {
        // Hour and minute are wheel item positions, so 7 and 45 select 07:45.
        spin(main, R.id.wheelTime1, hour);
        spin(main, R.id.wheelTime2, minute);
        tapRight(main);
        waitTag(main, listTag);
        // Zero-pads the lookup text: 21 and 0 give "21:00", and 5 and 30 give "05:30".
        return waitRow(main, String.format("%02d:%02d", hour, minute));
    }

    /** Opens the row's editor, taps delete and confirms; waits for the row to leave the list. */
    void deleteRow(MainActivity main, String time, String listTag) {
        // Uses row, not waitRow, so the row must already be shown; a null here throws.
        row(main, time).performClick();
        waitTag(main, "editSched");
        tapLeft(main);
        confirm();
        waitTag(main, listTag);
        // Waits for a command with this prefix to reach the controller before checking that the
        // row is gone.
        awaitCommand("B42|3|");
        waitFor("the row to go", () -> row(main, time) == null);
    }

    /** Taps the vacation switch (left button) and waits for the rows to dim and the controller to hold it. */
    void vacationOn(MainActivity main, String time, String owner) {
        waitFor("the vacation switch", () -> main.findViewById(R.id.toolbarLeftButton).getVisibility() == View.VISIBLE);
        tapLeft(main);
        // Both must hold in the same poll: the controller's statuses contain the owner, and the
        // row's viewTransparent overlay is visible. Each test passes its own owner.
        waitFor("vacation mode", () -> controller.statuses().contains("B42|4|" + owner + "|")
                && row(main, time) != null && row(main, time).findViewById(R.id.viewTransparent).getVisibility() == View.VISIBLE);
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void switchSchedulerAddEditDeleteOnRingOne() {
        MainActivity main = login();
        openUnit(main, "Living room", "Ceiling light");
        waitTag(main, "FRAG_SPECIFIC_UNIT");
        main.findViewById(R.id.btnSpecificTiming).performClick();
        waitTag(main, "scheds");
        // The list must send both commands before its buttons are checked. The second carries the
        // ceiling light's props.
        awaitCommand("Y|001001001|");
        awaitCommand("B42|1|U000001001001001|");
        assertUsable(main.findViewById(R.id.btnSunday), main.findViewById(R.id.btnHoly), main.findViewById(R.id.mainList));

        tapRight(main); // add
        waitTag(main, "editSched");
        assertUsable(main.findViewById(R.id.wheelTime1), main.findViewById(R.id.wheelTime2), main.findViewById(R.id.wheelOperation), main.findViewById(R.id.btnSaturday), main.findViewById(R.id.checkCritical));
        spin(main, R.id.wheelTime1, 7);
        spin(main, R.id.wheelTime2, 45);
        spin(main, R.id.wheelOperation, 0); // on
        main.findViewById(R.id.btnSaturday).performClick(); // every day but Saturday
        tapRight(main); // save
        waitTag(main, "scheds");
        // Only a prefix is matched here; the day value later in the same command is checked next.
        String written = awaitCommand("G|GO096001007045100010003");
        assertTrue(written, written.contains("191000|")); // days: all but bit 6 = 255 - 64
        View row = waitRow(main, "07:45");
        assertTrue(shownText(row, main.getString(R.string.on)) != null);

        // a fresh list reads it back from the controller
        main.superBackPressed();
        idle();
        main.findViewById(R.id.btnSpecificTiming).performClick();
        waitTag(main, "scheds");
        row = waitRow(main, "07:45");

        row.performClick(); // edit: off at 07:45
        waitTag(main, "editSched");
        // The editor must open on the saved operation, item 0.
        assertEquals(0, ((WheelView) main.findViewById(R.id.wheelOperation)).getCurrentItem());
        spin(main, R.id.wheelOperation, 1);
        tapRight(main);
        waitTag(main, "scheds");
        awaitCommand("G|GO096001007045000010003");
        // Looks the row up again on each poll, because the list rebinds after the edit and an
        // earlier view may be stale.
        waitFor("the edited row", () -> { View r = row(main, "07:45"); return r != null && shownText(r, main.getString(R.string.off)) != null; });

        row(main, "07:45").performClick(); // delete
        waitTag(main, "editSched");
        tapLeft(main);
        confirm();
        waitTag(main, "scheds");
        // Deleting sends a write with the same prefix as the saves, followed by different values.
        awaitCommand("G|GO096001254254254254");
        waitFor("the row to go", () -> row(main, "07:45") == null);
    }

    @Test
    public void irSchedulerFromTheRemoteAddEditVacationDelete() {
        MainActivity main = login();
        openUnit(main, "Living room", "TV");
        waitTag(main, "FRAG_REMOTE");
        // The remote's scheduler link is on the left toolbar button when that button is shown,
        // otherwise on the right.
        if (main.findViewById(R.id.toolbarLeftButton).getVisibility() == View.VISIBLE) tapLeft(main); else tapRight(main);
        waitTag(main, "scheds");
        // Field 2 of the list command gives the unit's props: "B42|1|X|" splits into B42, 1 and X.
        // The saved entry must carry these props.
        String props = awaitCommand("B42|1|").split("\\|")[2];

        tapRight(main);
        waitTag(main, "editSched");
        // Item 1 is the first learned channel, which the row later shows as "Power".
        spin(main, R.id.wheelOperation, 1); // the first learned channel
        View row = saveAt(main, 6, 15, "scheds");
        String saved = awaitCommand("B42|2|615|aaa");
        assertTrue(saved, saved.contains("\"unitProps\":\"" + props + "\""));
        assertTrue(shownText(row, "Power") != null);

        row.performClick(); // edit: the second channel, same entry
        waitTag(main, "editSched");
        spin(main, R.id.wheelOperation, 2);
        tapRight(main);
        waitTag(main, "scheds");
        waitFor("the edited row", () -> row(main, "06:15") != null && shownText(row(main, "06:15"), "Mute") != null);
        // Exactly one command starting with B42|0| must have been received by now, after both the
        // save and the edit.
        assertEquals(1, controller.received().stream().filter(c -> c.startsWith("B42|0|")).count());

        vacationOn(main, "06:15", props);
        deleteRow(main, "06:15", "scheds");
    }

    @Test
    public void randomizerSchedulerAddVacationDelete() {
        MainActivity main = login();
        // The randomizer opens from the side drawer. Its right toolbar button leads to the
        // scheduler list, and a second tap there adds an entry.
        openDrawerItem(main, R.id.nav_random);
        waitTag(main, "random");
        tapRight(main);
        waitTag(main, "randomizer_sched");
        awaitCommand("B42|1|RANDOMIZER|");
        tapRight(main);
        waitTag(main, "editSched");
        spin(main, R.id.wheelOperation, 1); // turn on
        View row = saveAt(main, 21, 0, "randomizer_sched");
        // Besides the time prefix, the written entry's txData must start with fixed digits.
        assertTrue(awaitCommand("B42|2|2100|aaa").contains("\"txData\":\"93391"));
        assertTrue(shownText(row, main.getString(R.string.turnOn)) != null);
        vacationOn(main, "21:00", "RANDOMIZER");
        deleteRow(main, "21:00", "randomizer_sched");
    }

    @Test
    public void safetySchedulerAddVacationDelete() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_safety_system);
        waitTag(main, "FRAG_SAFETY_MANAGER");
        tapRight(main);
        waitTag(main, "safety_sched");
        awaitCommand("B42|1|SAFETY_SYSTEM|");
        tapRight(main);
        waitTag(main, "editSched");
        // No operation wheel is turned here, so the entry is saved with that wheel's current item.
        saveAt(main, 23, 30, "safety_sched");
        assertTrue(awaitCommand("B42|2|2330|aaa").contains("\"unitProps\":\"SAFETY_SYSTEM\""));
        vacationOn(main, "23:30", "SAFETY_SYSTEM");
        deleteRow(main, "23:30", "safety_sched");
    }

    /** On the CoolMaster-style edit screen: turn on, high fan, set point 21, at the time; saves and returns the row. */
    static View saveClimateAt(MainActivity main, int hour, int minute) {
        // Each check box enables a setting before its control is set: status before its switch,
        // fan before the high radio.
        main.findViewById(R.id.checkStatus).performClick();
        main.findViewById(R.id.switchStatus).performClick();
        main.findViewById(R.id.checkFan).performClick();
        main.findViewById(R.id.radioHighFan).performClick();
        // The set point wheel is counted from 15, so item 21 - 15 = 6 selects 21, which the row
        // later shows.
        spin(main, R.id.wheelSetPoint, 21 - 15);
        return saveAt(main, hour, minute, "scheds");
    }

    @Test
    public void coolMasterSchedulerFromItsAutomationAddVacationDelete() {
        MainActivity main = login();
        openUnit(main, "Living room", "Living AC");
        waitTag(main, "cm");
        ClimateTest.channel(main, "toggle"); // the remote is drawn (its builder posts back after up to 1 s)
        tapRight(main); // automation
        // The automation screen sends this command before its left button is used to open the
        // scheduler.
        awaitCommand("B15|1|");
        tapLeft(main); // its scheduler
        waitTag(main, "scheds");
        // Here the props come from field 2 of a B42|6| command, not from B42|1| as on the switch
        // and group lists.
        String props = awaitCommand("B42|6|").split("\\|")[2];
        tapRight(main);
        waitTag(main, "editSched");
        assertUsable(main.findViewById(R.id.wheelTime1), main.findViewById(R.id.wheelTime2), main.findViewById(R.id.btnSunday), main.findViewById(R.id.checkStatus), main.findViewById(R.id.checkAcMode), main.findViewById(R.id.checkAutoMode), main.findViewById(R.id.checkFan), main.findViewById(R.id.wheelSetPoint), main.findViewById(R.id.checkCritical));
        View row = saveClimateAt(main, 18, 0);
        String saved = awaitCommand("B42|2|1800|aaa");
        // The written entry must carry both the unit's props and a fixed run of digits.
        assertTrue(saved, saved.contains("\"unitProps\":\"" + props + "\"") && saved.contains("9899000000001003021"));
        String shown = ((TextView) row.findViewById(R.id.lblTimingName)).getText().toString();
        // The row's name label combines the status, fan speed and set point chosen in
        // saveClimateAt.
        assertTrue(shown, shown.contains(main.getString(R.string.on)) && shown.contains(main.getString(R.string.high)) && shown.contains("21"));
        vacationOn(main, "18:00", props);
        deleteRow(main, "18:00", "scheds");
    }

    @Test
    public void modbusSchedulerFromItsAutomationAddDelete() {
        MainActivity main = login();
        openUnit(main, "Bedroom", "Bedroom thermostat");
        waitTag(main, "modbus");
        ClimateTest.channel(main, "toggle"); // the remote is drawn (its builder posts back after up to 1 s)
        tapRight(main); // automation
        awaitCommand("B15|1|");
        // This screen's left button is waited for before it is tapped.
        waitFor("the scheduler link", () -> main.findViewById(R.id.toolbarLeftButton).getVisibility() == View.VISIBLE);
        tapLeft(main);
        waitTag(main, "scheds");
        String props = awaitCommand("B42|6|").split("\\|")[2];
        tapRight(main);
        waitTag(main, "editSched");
        // No vacation step follows for this unit; the entry is deleted directly.
        saveClimateAt(main, 5, 30);
        assertTrue(awaitCommand("B42|2|530|aaa").contains("\"unitProps\":\"" + props + "\""));
        deleteRow(main, "05:30", "scheds");
    }

    @Test
    public void coolMasterGroupSchedulerFromGroupAutomationAddVacationDelete() {
        MainActivity main = login();
        openUnit(main, "Office", "All ACs");
        waitTag(main, "cm");
        ClimateTest.channel(main, "toggle"); // the remote is drawn (its builder posts back after up to 1 s)
        tapRight(main); // group automation
        // The group automation screen has its scheduler link on the right toolbar button.
        waitTag(main, "cmauto");
        tapRight(main); // its scheduler
        waitTag(main, "scheds");
        // The group's list reports its props through a B42|1| command, like the single switch.
        String props = awaitCommand("B42|1|").split("\\|")[2];
        tapRight(main);
        waitTag(main, "editSched");
        saveClimateAt(main, 17, 20);
        assertTrue(awaitCommand("B42|2|1720|aaa").contains("\"unitProps\":\"" + props + "\""));
        vacationOn(main, "17:20", props);
        deleteRow(main, "17:20", "scheds");
    }
}
