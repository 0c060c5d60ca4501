/*
 * Taps units in the living room and checks the results on both sides. Covered are room rows, the
 * unit screen, shutter force buttons, timed on, sensor history, unit settings and the long-press
 * unit menu. After each tap a test checks the command the controller received, then the state the
 * controller and the app report back. Every test starts from livingRoom, which logs in, opens the
 * room and clears the received commands, so awaitCommand sees only what the test causes. status
 * reads the controller's status line for a unit, and unit reads the app's model of it from
 * HomeManager. Tests that need advanced menus set the preferences before login.
 */
package com.qualavik.ighcompact3;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.contrarywind.view.WheelView;
import com.github.mikephil.charting.charts.LineChart;
import com.qualavik.ighcompact3.fragments.ConfigureSensorDialog;
import com.qualavik.ighcompact3.fragments.HistoryFragment;
import com.qualavik.ighcompact3.fragments.SleepTimeFragmentV2;
import com.qualavik.ighcompact3.fragments.SpecificUnitFragment;
import com.qualavik.ighcompact3.fragments.UnitSettingsFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.fragments.schedulersNew.ighSwitches.SchedulersNewFragment;
import org.junit.Before;
import org.junit.Test;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.qualavik.ighcompact3.HomeRoomsTest.pick;
import static com.qualavik.ighcompact3.HomeRoomsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Switches, shutters, the unit screen, timed on, history, unit settings and the unit menu. */
public class UnitsTest extends AppHarness {

    /**
     * Props of three living-room units. Each ends with the ID its status line uses: 003 for the
     * floor lamp, 001 for the ceiling light, 002 for the shutter.
     */
    private static final String FLOOR_LAMP = "U000001001001003", CEILING = "U000001001001001", SHUTTER = "U000001001001002";

    @Before
    public void plainPreferences() {
        // Shares HomeRoomsTest's starting preferences, so both classes run against the same home
        // setup.
        HomeRoomsTest.plainHome();
    }

    private void configurator() {
        // Tests call this before livingRoom, so both flags are already set when the app logs in
        // and builds its screens.
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
    }

    private MainActivity livingRoom() {
        MainActivity main = login();
        row(main, "Living room").performClick();
        // The room counts as open once "Floor lamp" is among the visible texts.
        waitFor("the living room", () -> visibleTexts(main).contains("Floor lamp"));
        // Drops the login and room commands, so a test's awaitCommand matches only commands the
        // test itself causes.
        controller.clearReceived();
        return main;
    }

    private static IGHSwitch unit(String props) {
        return HomeManager.INSTANCE.getUnitForUnitProps(props, null);
    }

    private String status(String idKey) {
        // Matches status lines for level 1, room 1 and the given ID. The trailing space keeps
        // ID=003 from matching a longer ID such as ID=0031. An empty string comes back when
        // nothing matches, so the contains checks stay false while waiting.
        return controller.statuses().stream().filter(s -> s.contains("LEVEL=001 ROOM=001 " + idKey + " ")).findFirst().orElse("");
    }

    /** Opens a unit's screen by its "more" icon. */
    private SpecificUnitFragment unitScreen(MainActivity main, String name) {
        row(main, name).findViewById(R.id.imgMore).performClick();
        // Needs both the fragment type and its view, because the unit's buttons are only found
        // once that view exists.
        waitFor("the unit screen", () -> screen(main) instanceof SpecificUnitFragment && screen(main).getView() != null);
        return (SpecificUnitFragment) screen(main);
    }

    // ---------------------------------------------------------------- room rows

    @Test
    public void tappingASwitchTogglesItAndTheStandInsStatusComesBack() {
        MainActivity main = livingRoom();
        row(main, "Floor lamp").performClick();
        // The first tap turns the lamp on; the command is matched by its prefix and its fixed
        // tail.
        assertTrue(awaitCommand("G|O080").endsWith("001001003100000|Main|"));
        waitFor("the lamp on at the stand-in", () -> status("ID=003").contains("STAT=002"));
        // Checks both sides in turn: the controller's status line first, then the app's model once
        // that status has reached it.
        waitFor("the lamp on in the app", () -> unit(FLOOR_LAMP).getStatus() == IGHSwitch.STATUS_ON);
        // Clearing before the second tap keeps awaitCommand from returning the first tap's
        // command, which has the same prefix.
        controller.clearReceived();
        row(main, "Floor lamp").performClick();
        assertTrue(awaitCommand("G|O080").endsWith("001001003000000|Main|"));
        waitFor("the lamp off again", () -> status("ID=003").contains("STAT=001") && unit(FLOOR_LAMP).getStatus() == IGHSwitch.STATUS_OFF);
    }

    @Test
    public void shutterRowDownThenUp() {
        MainActivity main = livingRoom();
        // The shutter row has its own down and up buttons instead of a whole-row toggle.
        View shutter = row(main, "Window shutter");
        shutter.findViewById(R.id.btnDown).performClick();
        assertTrue(awaitCommand("G|O080").endsWith("001001002000000|Main|"));
        waitFor("the shutter down", () -> status("ID=002").contains("STATUS=002") && unit(SHUTTER).getStatus() == IGHSwitch.STATUS_DOWN);
        controller.clearReceived();
        // Looks the row up again, because the list may have rebound it after the status change.
        row(main, "Window shutter").findViewById(R.id.btnUp).performClick();
        assertTrue(awaitCommand("G|O080").endsWith("001001002100000|Main|"));
        waitFor("the shutter up", () -> status("ID=002").contains("STATUS=001") && unit(SHUTTER).getStatus() == IGHSwitch.STATUS_UP);
    }

    // ---------------------------------------------------------------- the unit screen

    @Test
    public void unitScreenSwitchesDimsAndShowsUsage() {
        MainActivity main = livingRoom();
        SpecificUnitFragment f = unitScreen(main, "Ceiling light");
        assertTrue(visibleTexts(main).contains("Watts"));
        main.findViewById(R.id.btnSpecificOff).performClick();
        assertTrue(awaitCommand("G|O080").endsWith("001001001000000|Main|"));
        waitFor("off at the stand-in", () -> status("ID=001").contains("STAT=001"));
        controller.clearReceived();
        // The dim label opens an input dialog, whose four parts must be usable before 40 is typed.
        main.findViewById(R.id.lblSpecificDim).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        assertUsable(input.findViewById(R.id.lblTitle), input.findViewById(R.id.txtInputDialogInput), input.findViewById(R.id.btnInputDialogCancel), input.findViewById(R.id.btnInputDialogOk));
        typeAndOk("40");
        assertTrue(awaitCommand("G|O080").endsWith("001001001040000|Main|"));
        waitFor("dimmed at the stand-in", () -> status("ID=001").contains("STAT=002 BRT=040"));
        // The label reads the value back as a percentage: 40 shows as "40%".
        waitFor("the dim label", () -> "40%".contentEquals(((TextView) main.findViewById(R.id.lblSpecificDim)).getText()));
    }

    @Test
    public void unitScreenModesNightLightAndVacationComeBackFromTheStandIn() {
        MainActivity main = livingRoom();
        unitScreen(main, "Ceiling light");
        assertUsable(main.findViewById(R.id.btnSpecificOff), main.findViewById(R.id.btnSpecificOn), main.findViewById(R.id.pbarSpecificUnitWatts), main.findViewById(R.id.btnSpecificAuto),
                main.findViewById(R.id.btnSpecificEco), main.findViewById(R.id.btnSpecificManual), main.findViewById(R.id.btnNightlightOn), main.findViewById(R.id.btnNightlightOff),
                main.findViewById(R.id.btnSpecificHistory), main.findViewById(R.id.btnSpecificTiming), main.findViewById(R.id.btnSpecificSettings), main.findViewById(R.id.btnSpecificRefresh));
        // The mode button sends an O081 command, unlike the O080 of on, off and dim.
        main.findViewById(R.id.btnSpecificEco).performClick();
        assertTrue(awaitCommand("G|O081").endsWith("001001001002000|Main|"));
        main.findViewById(R.id.btnNightlightOn).performClick();
        main.findViewById(R.id.btnSpecificVacationOn).performClick();
        // Eco, night light and vacation come back in one status line, so the test waits for the
        // combined fields.
        waitFor("the stand-in's modes", () -> status("ID=001").contains("MODE=012 DAY=001 ERROR=200"));
        IGHSwitch u = unit(CEILING);
        // u is fetched once and polled, so that same unit object must change to mode 2, night
        // light and special mode 2.
        waitFor("the app's modes", () -> u.getMode() == 2 && u.isNightLight() && u.getSpecialMode() == 2);
    }

    @Test
    public void shutterScreenRefreshShowsForceButtonsThatForceStopAndFlip() {
        // The test relies on advancedMode being set before livingRoom logs in.
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        MainActivity main = livingRoom();
        row(main, "Window shutter").performClick();
        waitFor("the shutter screen", () -> screen(main) instanceof SpecificUnitFragment && screen(main).getView() != null);
        // A long press on refresh, not a tap, sends this read; the force layout is expected to
        // appear after it.
        main.findViewById(R.id.btnSpecificRefresh).performLongClick();
        assertTrue(awaitCommand("G|O070").endsWith("001001002255000|Main|"));
        waitFor("the force buttons", () -> main.findViewById(R.id.forceLayout).getVisibility() == View.VISIBLE);
        // Force down, stop and up are each confirmed only through the controller's status: 002,
        // then 011, then 001.
        main.findViewById(R.id.btnForceDown).performClick();
        waitFor("forced down", () -> status("ID=002").contains("STATUS=002"));
        main.findViewById(R.id.btnForceStop).performClick();
        waitFor("stopped", () -> status("ID=002").contains("STATUS=011"));
        main.findViewById(R.id.btnForceUp).performClick();
        waitFor("forced up", () -> status("ID=002").contains("STATUS=001"));
        // Toggle is checked by the command it sends. Flip is checked by any received command with
        // its tail, since received is not cleared in between.
        main.findViewById(R.id.btnToggle).performClick();
        assertTrue(awaitCommand("G|O081").endsWith("001001002055000|Main|"));
        main.findViewById(R.id.btnFlip).performClick();
        waitFor("the flip", () -> controller.received().stream().anyMatch(s -> s.endsWith("001001002120000|Main|")));
    }

    @Test
    public void unitScreenLinksOpenTimingHistoryAndSettings() {
        MainActivity main = livingRoom();
        unitScreen(main, "Ceiling light");
        main.findViewById(R.id.btnSpecificTiming).performClick();
        waitFor("the schedulers", () -> screen(main) instanceof SchedulersNewFragment);
        // Back returns to the unit screen, whose view must exist again before history is tapped.
        main.onBackPressed();
        waitFor("back on the unit", () -> screen(main) instanceof SpecificUnitFragment && screen(main).getView() != null);
        main.findViewById(R.id.btnSpecificHistory).performClick();
        // History sends this request. The chart counts as shown only once it is visible and has
        // data.
        awaitCommand("B18|");
        waitFor("the history chart", () -> screen(main) instanceof HistoryFragment && main.findViewById(R.id.lineChart).getVisibility() == View.VISIBLE
                && ((LineChart) main.findViewById(R.id.lineChart)).getData() != null);
    }

    @Test
    public void unitSettingsReadTheMenusAndWriteOne() {
        MainActivity main = livingRoom();
        unitScreen(main, "Ceiling light");
        main.findViewById(R.id.btnSpecificSettings).performClick();
        waitFor("the settings", () -> screen(main) instanceof UnitSettingsFragment && screen(main).getView() != null);
        // Loading is done when this view is gone. The next assertion confirms that a read with the
        // 255000 tail went out for this unit.
        waitFor("the menus read", () -> main.findViewById(R.id.viewLoadingScheds).getVisibility() == View.GONE);
        assertTrue(controller.received().stream().anyMatch(s -> s.startsWith("G|O1") && s.endsWith("001001001255000|Main|")));
        RecyclerView list = main.findViewById(R.id.lstSettings);
        // Taps the first listed setting's name before its picker is set.
        View first = list.getChildAt(0);
        first.findViewById(R.id.lblSettingsName).performClick();
        idle();
        ((WheelView) list.getChildAt(0).findViewById(R.id.pickerSettings)).setCurrentItem(1);
        // Clears the reads, so awaitCommand("G|O1") below returns the write and not a read with
        // the same prefix.
        controller.clearReceived();
        assertUsable(list.getChildAt(0).findViewById(R.id.btnSettingsAccept));
        controller.setSilent(true);   // the write waits for its answer: the row shows its progress meanwhile
        list.getChildAt(0).findViewById(R.id.btnSettingsAccept).performClick();
        // Advances 100 ms so the click's posted work runs while the controller gives no answer.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.loadingSettings).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btnSettingsAccept).getVisibility());
        String write = awaitCommand("G|O1");
        // The reads end in 255000|Main|; the write must not, showing it carries the picked value.
        assertFalse(write.endsWith("255000|Main|"));
        assertTrue(write.contains("001001001"));
    }

    // ---------------------------------------------------------------- timed on, history of a sensor

    @Test
    public void timedOnSendsTheSecondsAfterTheOnCommand() {
        MainActivity main = livingRoom();
        unitScreen(main, "Floor lamp");
        main.findViewById(R.id.btnSpecificOn).performLongClick();
        waitFor("the timer", () -> screen(main) instanceof SleepTimeFragmentV2 && screen(main).getView() != null);
        ((WheelView) main.findViewById(R.id.wheelHours)).setCurrentItem(1);
        ((WheelView) main.findViewById(R.id.wheelMinute)).setCurrentItem(30);
        // 1 hour and 30 minutes give D5400, since 3600 + 30 × 60 = 5400 seconds.
        main.findViewById(R.id.btnSubmit).performClick();
        assertTrue(awaitCommand("G|O080").endsWith("001001003100000|Main|D5400|"));
        waitFor("on at the stand-in", () -> status("ID=003").contains("STAT=002"));
        int left = unit(FLOOR_LAMP).getSleepTime();   // counts down each second
        // The range (5390, 5400] allows up to about ten seconds of countdown before the check.
        assertTrue(String.valueOf(left), left > 5390 && left <= 5400);
    }

    @Test
    public void sensorHistoryChartAndConfigureSensor() {
        configurator();
        MainActivity main = livingRoom();
        // A tap on the sensor row opens its history, and UUN| is the request it must send.
        row(main, "Motion sensor").performClick();
        awaitCommand("UUN|");
        waitFor("the chart", () -> screen(main) instanceof HistoryFragment && main.findViewById(R.id.lineChart).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.toolbarRightButton).performClick();
        // The dialog fragment is found by its tag and needs its view before its controls can be
        // used.
        waitFor("the sensor dialog", () -> main.getSupportFragmentManager().findFragmentByTag("configure_sensor") instanceof ConfigureSensorDialog
                && ((ConfigureSensorDialog) main.getSupportFragmentManager().findFragmentByTag("configure_sensor")).getView() != null);
        View dialog = ((ConfigureSensorDialog) main.getSupportFragmentManager().findFragmentByTag("configure_sensor")).getView();
        // wake-up every 8 min 50 s (53 steps of 10 s), an interval of 55 min (11 steps of 5 min)
        dialog.findViewById(R.id.lblWakeUp).performClick();
        ((WheelView) dialog.findViewById(R.id.wheelWakeUp2)).setCurrentItem(5);
        // Accepts the wake-up value before the interval is opened and set.
        dialog.findViewById(R.id.btnWakeUpAccept).performClick();
        dialog.findViewById(R.id.lblInterval).performClick();
        ((WheelView) dialog.findViewById(R.id.wheelInterval2)).setCurrentItem(11);
        dialog.findViewById(R.id.btnTransmit).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the dialog waits half a second before it sends
        assertTrue(awaitCommand("G|O091").contains("001001020000"));
        // Characters 12 to 17 of the O092 command hold both values as three digits each: 053, then
        // 011.
        assertEquals("053011", awaitCommand("G|O092").substring(12, 18));
    }

    // ---------------------------------------------------------------- the unit menu

    @Test
    public void favouriteAddAndRemove() {
        MainActivity main = livingRoom();
        // The long press opens a popup menu; pick chooses one of its items by id.
        row(main, "Floor lamp").performLongClick();
        pick(R.id.addToFavorites);
        assertTrue(unit(FLOOR_LAMP).isFavorite());
        row(main, "Floor lamp").performLongClick();
        // After adding, the same menu offers removal instead.
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.removeFromFavorites));
        pick(R.id.removeFromFavorites);
        assertFalse(unit(FLOOR_LAMP).isFavorite());
    }

    @Test
    public void renameAndIconOfAUnitReachTheStandIn() {
        MainActivity main = livingRoom();
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuRename);
        typeAndOk("Reading lamp");
        // The name travels as GPHelper hex behind the unit's address, whose fields are split by
        // semicolons.
        assertEquals("B13|U|000001;001;001;003;|" + GPHelper.stringToHex("Reading lamp") + "|", awaitCommand("B13|"));
        waitFor("the new name", () -> visibleTexts(main).contains("Reading lamp"));
        // The controller's home line then holds the hex name followed by 1|1|1|3|.
        assertTrue(controller.homeLine().contains("U|" + GPHelper.stringToHex("Reading lamp") + "|1|1|1|3|"));
        row(main, "Reading lamp").performLongClick();
        pick(R.id.menuIcon);
        HomeRoomsTest.pickAnIcon();
        // Field 3 of the B12 command is the picked icon: "B12|U|addr|X|" splits into B12, U, addr
        // and X. The home line must then show it between sIcon and e.
        String icon = awaitCommand("B12|U|000001;001;001;003;|").split("\\|")[3];
        waitFor("the stand-in's icon", () -> controller.homeLine().contains("|sIcon" + icon + "e|"));
    }

    @Test
    public void lockSendsB23AndALockedSwitchAsksToUnlock() {
        MainActivity main = livingRoom();
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuLock);
        assertEquals("B23|U|1|001001003|", awaitCommand("B23|"));
        waitFor("the lock icon", () -> row(main, "Floor lamp").findViewById(R.id.imgLock).getVisibility() == View.VISIBLE);
        // Cleared so the check below sees only what the tap on the locked row sent.
        controller.clearReceived();
        row(main, "Floor lamp").performClick();
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(findText(alert.getWindow().getDecorView(), main.getString(R.string.unitLocked)));
        // A tap on a locked switch shows the unlock alert and sends no O080 switch command.
        assertFalse(controller.received().stream().anyMatch(s -> s.startsWith("G|O080")));
    }

    @Test
    public void noteAndHideReachTheStandIn() {
        configurator();
        MainActivity main = livingRoom();
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuNote);
        typeAndOk("Check bulb");
        // The note also travels as hex, behind the lamp's full props.
        assertEquals("B86|" + FLOOR_LAMP + "|" + GPHelper.stringToHex("Check bulb") + "|", awaitCommand("B86|"));
        waitFor("the note kept", () -> "Check bulb".equals(unit(FLOOR_LAMP).getNote()));
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuHide);
        assertEquals("B91|" + FLOOR_LAMP + "|", awaitCommand("B91|"));
        // Looks for the lamp's props in the part of the home line after the CODE:HIDDEN marker.
        waitFor("hidden at the stand-in", () -> controller.homeLine().split("CODE:HIDDEN")[1].contains(FLOOR_LAMP));
        assertTrue(unit(FLOOR_LAMP).isHidden());
    }

    @Test
    public void addToAnotherRoomThenDeleteFromIt() {
        configurator();
        MainActivity main = livingRoom();
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuClone);
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("roomPicker");
        // At least three rooms must be listed, so that child 2 exists to be tapped.
        waitFor("the room picker", () -> picker.getView() != null && ((RecyclerView) picker.getView().findViewById(R.id.lstRooms)).getChildCount() > 2);
        ((RecyclerView) picker.getView().findViewById(R.id.lstRooms)).getChildAt(2).performClick();
        picker.getView().findViewById(R.id.btnOk).performClick();
        // Adding sends B89 with 1; the delete below sends the same command with 2.
        assertEquals("B89|1|" + FLOOR_LAMP + "|003001|", awaitCommand("B89|"));
        // Back to the home list, so the Hall row can be tapped.
        main.onBackPressed();
        row(main, "Hall").performClick();
        waitFor("the lamp in the hall", () -> visibleTexts(main).contains("Floor lamp"));
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuDelete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("B89|2|" + FLOOR_LAMP + "|003001|", awaitCommand("B89|2|"));
        waitFor("the lamp gone from the hall", () -> !visibleTexts(main).contains("Floor lamp"));
    }

    @Test
    public void immediateReprogramProgramsTheUnit() {
        configurator();
        MainActivity main = livingRoom();
        row(main, "Floor lamp").performLongClick();
        pick(R.id.menuReprogram);
        // Reprogramming sends a fixed O094 command first, then an O095 command naming the lamp's
        // address.
        awaitCommand("G|O094020021022024023025000000000|Main|");
        assertTrue(awaitCommand("G|O095").contains("001001003"));
        // as a rotation does: the dialog is built again
        assertNotNull(recreateMain().getSupportFragmentManager().findFragmentByTag("reprogram"));
    }

    @Test
    public void blockAndUnblockASwitch() {
        configurator();
        MainActivity main = livingRoom();
        unitScreen(main, "Ceiling light");
        main.findViewById(R.id.btnBlock).performClick();
        awaitCommand("B69|");
        waitFor("blocked", () -> HomeRoomsTest.dialogShows(main.getString(R.string.switchBlockedSuccessfully)));
        // Dismissed before the unblock, whose own success dialog is checked next.
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.btnUnblock).performClick();
        awaitCommand("B68|");
        waitFor("unblocked", () -> HomeRoomsTest.dialogShows(main.getString(R.string.switchUnblockedSuccessfully)));
    }
}
