/*
 * Drives the climate screens end to end through the harness: each test logs in, opens a unit or
 * configurator page, taps or types as a user would, then waits for the commands the controller
 * receives and for pushed statuses to show on screen. Commands are matched by prefix with
 * awaitCommand, which scans everything received since the last clearReceived, so an earlier
 * identical command also satisfies it. Tests that need the advancedMode and tech flags switch them
 * on and put them back in finally. The static helpers wrap polling lookups so a test can wait for
 * views that are built late.
 */
package com.qualavik.ighcompact3;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.qualavik.ighcompact3.home.GraphicChannel;
import org.junit.Test;

import static com.qualavik.ighcompact3.SchedulersTest.openUnit;
import static com.qualavik.ighcompact3.SchedulersTest.tapLeft;
import static com.qualavik.ighcompact3.SchedulersTest.tapRight;
import static com.qualavik.ighcompact3.SchedulersTest.tick;
import static com.qualavik.ighcompact3.SchedulersTest.waitTag;
import static com.qualavik.ighcompact3.SchedulersTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Climate control (CoolMaster, CoolMaster groups and masters, ModBus thermostats, fresh air, snow maker, thermostat groups). */
public class ClimateTest extends AppHarness {

    /** The remote button drawn for a graphic channel of that name, once the remote is built. */
    static View channel(MainActivity main, String name) {
        // An array holds the match because the lambda can only capture effectively final locals;
        // the window is rescanned on each polling pass.
        View[] found = new View[1];
        waitFor("the remote button " + name, () -> {
            tick();
            // The walk is depth first and a later match overwrites an earlier one, so if two
            // buttons share a name the last in tree order is returned.
            for (View v : all(main.getWindow().getDecorView()))
                if (v.getTag() instanceof GraphicChannel && name.equals(((GraphicChannel) v.getTag()).getName())) found[0] = v;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the first TextView in depth-first order whose text equals text exactly, shown or
     * not, or null when none does.
     */
    static View viewWithText(MainActivity main, String text) {
        for (View v : all(main.getWindow().getDecorView())) if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /**
     * One event at the view's local point (1, 1) near its top-left corner, with down and event
     * time both now and no meta state; dispatchTouchEvent runs the view's own touch handling.
     */
    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /**
     * Returns the last line starting with BC===1; that the controller holds, since forEach keeps
     * overwriting s[0]; null while there is none.
     */
    String acStatus() {
        String[] s = new String[1];
        controller.statuses().stream().filter(l -> l.startsWith("BC===1;")).forEach(l -> s[0] = l);
        return s[0];
    }

    @Test
    public void coolMasterRemoteSendsTapsAndShowsStatus() {
        MainActivity main = login();
        openUnit(main, "Living room", "Living AC");
        waitTag(main, "cm");
        // Waiting for the toggle also waits until the remote is built, so the layout checks below
        // see a drawn remote.
        View toggle = channel(main, "toggle");
        assertUsable(main.findViewById(R.id.imgRemoteBackground), main.findViewById(R.id.remoteButtons), main.findViewById(R.id.remoteCircle), main.findViewById(R.id.remoteFrontArea));
        toggle.performClick();
        // Only this command is awaited; the mode, fan and swing taps after it are checked together
        // through the controller's stored state.
        awaitCommand("BY|L1|127.0.0.1|10102|2|0|");
        channel(main, "heat").performClick();
        channel(main, "high").performClick();
        channel(main, "swing").performClick();
        // "+" on the dial: the press lands on "+", the release on the dial under it
        View plus = viewWithText(main, "+");
        View dial = main.findViewById(R.id.remoteCircle);
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(dial, MotionEvent.ACTION_DOWN);
        touch(dial, MotionEvent.ACTION_UP);
        // The set point reached through "+" is checked in the command first, then all fields of
        // the AC state in one wait, since the earlier taps were not awaited one by one.
        awaitCommand("BY|L1|127.0.0.1|10102|3|25|");
        waitFor("the AC state", () -> acStatus().contains("\"on\":true") && acStatus().contains("\"mode\":\"heat\"")
                && acStatus().contains("\"fanLevel\":\"high\"") && acStatus().contains("\"swing\":true") && acStatus().contains("\"temp\":25"));

        // a status change from the controller shows on the remote (after the 1.5 s hold on taps)
        controller.push("BC===1;{\"on\":true,\"fanLevel\":\"low\",\"mode\":\"cool\",\"swing\":false,\"temp\":19,\"roomTemp\":27,\"automationMode\":-1,\"secsOn\":0}");
        // Both the pushed set point 19 and room temperature 27 must be visible; each pass calls
        // tick before reading the texts.
        waitFor("the pushed set point", () -> { tick(); return visibleTexts(main).contains("19") && visibleTexts(main).contains("27"); });

        // left at once, before the remote is drawn: the room stays
        tab(main, R.id.tab_home);
        openUnit(main, "Living room", "Living AC");
        backAtOnce(main);
        waitRow(main, "Living AC");
    }

    @Test
    public void coolMasterAutomationModeAndMotionTimer() {
        MainActivity main = login();
        openUnit(main, "Living room", "Living AC");
        waitTag(main, "cm");
        channel(main, "toggle"); // the remote is drawn (its builder posts back after up to 1 s)
        tapRight(main); // automation
        awaitCommand("B15|1|000000001|");
        awaitCommand("B15|0|0|000000001|"); // none stored yet: the default is saved
        TextView auto = main.findViewById(R.id.segSafetyAway);
        // The mode segment is tapped only once it is enabled; the wait polls isEnabled on each
        // looper pass.
        waitFor("the modes", auto::isEnabled);
        auto.performClick();
        // The segment tap sends its mode at once; the typed 30 then appears in the saved
        // automation command awaited next.
        awaitCommand("B15|2|000000001|3|");
        main.findViewById(R.id.btnMotionTimer).performClick();
        typeAndOk("30");
        awaitCommand("B15|0|0|000000001|1|1|30|");
        waitFor("the timer", () -> ((TextView) main.findViewById(R.id.btnMotionTimer)).getText().toString().contains("30"));

        // read back from the controller
        main.superBackPressed();
        idle();
        channel(main, "toggle"); // the remote is drawn again
        // Clearing here makes the awaits and the count below see only what reopening automation
        // sends, not the first visit's commands.
        controller.clearReceived();
        tapRight(main);
        awaitCommand("B15|1|000000001|");
        // A white text colour on the segment is what the test reads as selected; the mode and the
        // timer must both come back from the controller.
        waitFor("the stored mode", () -> ((TextView) main.findViewById(R.id.segSafetyAway)).getCurrentTextColor() == Color.WHITE
                && ((TextView) main.findViewById(R.id.btnMotionTimer)).getText().toString().contains("30"));
        // This time no B15|0| save is sent, because an automation is now stored, unlike the first
        // opening above.
        assertEquals(0, controller.received().stream().filter(c -> c.startsWith("B15|0|")).count());

        tapLeft(main); // the link to its scheduler
        waitTag(main, "scheds");
        awaitCommand("B42|6|");
    }

    /**
     * Returns the first BQ| status line the controller holds, or an empty string, so contains
     * checks stay false until one exists.
     */
    String modbus() {
        return controller.statuses().stream().filter(l -> l.startsWith("BQ|")).findFirst().orElse("");
    }

    @Test
    public void modbusThermostatRemoteWritesRegistersAndShowsThem() {
        MainActivity main = login();
        openUnit(main, "Bedroom", "Bedroom thermostat");
        waitTag(main, "modbus");
        View toggle = channel(main, "toggle");
        assertUsable(main.findViewById(R.id.imgRemoteBackground), main.findViewById(R.id.remoteButtons), main.findViewById(R.id.remoteCircle), main.findViewById(R.id.remoteFrontArea));
        toggle.performClick(); // on (register 1) turns off
        awaitCommand("BP|1|1|0|Main|");
        View plus = viewWithText(main, "+");
        View dial = main.findViewById(R.id.remoteCircle);
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(dial, MotionEvent.ACTION_DOWN);
        touch(dial, MotionEvent.ACTION_UP);
        // Each write BP|a|b|c| is then checked as the triple a,b,c inside the controller's BQ|
        // status line.
        awaitCommand("BP|1|4|23|Main|");
        waitFor("the registers", () -> modbus().contains("1,1,0;") && modbus().contains("1,4,23;"));

        // The push carries two triples, and the screen must then show both of their values, 19 and
        // 18.
        controller.push("BQ|1,4,19;1,5,18|0|");
        waitFor("the pushed set point", () -> { tick(); return visibleTexts(main).contains("19") && visibleTexts(main).contains("18"); });

        tab(main, R.id.tab_home);
        openUnit(main, "Bedroom", "Bedroom thermostat");
        backAtOnce(main);
        waitRow(main, "Bedroom thermostat");
    }

    /** Opens the home's configurator menu from the toolbar and picks an item. */
    @Test
    public void coolMasterMasterSlaveGroupsSaveAndReadBack() {
        // Both flags are set before login and put back to false in finally, even when an assertion
        // fails.
        com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("advancedMode", true);
        com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("tech", true);
        try {
            MainActivity main = login();
            homeMenu(main, R.id.menuCoolMasterMasterGroups);
            waitTag(main, "cmmasters");
            awaitCommand("B97|0|");
            tapRight(main); // pick group 1
            // Row texts end in false or true; both units start as false here.
            assertUsable(main.findViewById(R.id.mainList), waitRow(main, "Living AC false").findViewById(R.id.lblName), waitRow(main, "Office AC false").findViewById(R.id.lblName));
            waitRow(main, "Living AC false").performClick();
            waitRow(main, "Office AC false").performClick();
            tapLeft(main); // pick the master
            // Picking Living AC as master turns its row text to true, which the next wait checks.
            waitRow(main, "Living AC false").performClick();
            waitRow(main, "Living AC true");
            main.onBackPressed(); // saves
            // The whole save command is compared, not just its prefix, so its JSON body must match
            // exactly.
            assertEquals("B97|1|{\"L2\":\"L1\"}|", awaitCommand("B97|1|"));
            // Leaving is confirmed by the current fragment tag moving away from cmmasters.
            waitFor("home", () -> !"cmmasters".equals(main.getCurrentFragmentTag()));

            // Reopening shows the saved choice read back: Living AC true and Office AC false.
            homeMenu(main, R.id.menuCoolMasterMasterGroups);
            waitTag(main, "cmmasters");
            waitRow(main, "Living AC true");
            waitRow(main, "Office AC false");
        } finally {
            com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("advancedMode", false);
            com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("tech", false);
        }
    }

    static void tab(MainActivity main, int tabId) {
        // Calls the activity's navigation handler directly with a fake menu item that carries only
        // the id, then idles so the tab's work runs.
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(tabId));
        idle();
    }

    /** The group remotes send nothing live; while a scene is recorded their taps become its lines. */
    @Test
    public void groupRemotesAndGroupAutomationRecordIntoAScene() {
        MainActivity main = login();
        // each group left at once, before its remote is drawn: the room stays
        openUnit(main, "Office", "All ACs");
        backAtOnce(main);
        tab(main, R.id.tab_home);
        openUnit(main, "Bedroom", "All thermostats");
        backAtOnce(main);
        waitRow(main, "All thermostats");

        tab(main, R.id.tab_scenarios);
        tapRight(main); // new scenario
        typeAndOk("Climate");
        // The test waits for the activity's recordingScene flag before opening any remote.
        waitFor("recording", () -> main.recordingScene);

        openUnit(main, "Office", "All ACs");
        waitTag(main, "cm");
        channel(main, "toggle").performClick();
        tapRight(main); // group automation
        waitTag(main, "cmauto");
        main.findViewById(R.id.segSafetyAway).performClick(); // auto

        tab(main, R.id.tab_home);
        openUnit(main, "Bedroom", "All thermostats");
        ((com.qualavik.ighcompact3.fragments.ModBusGroupFragment) main.getSupportFragmentManager().findFragmentByTag("cm")).updateAdapter(true, "");   // a status update before the remote is drawn
        waitTag(main, "cm");
        channel(main, "toggle").performClick();
        // The thermostat group tap is looked for by prefix in the activity's tmpScenario lines
        // before the scene is saved.
        waitFor("the thermostat group line", () -> main.tmpScenario.getLines().stream().anyMatch(l -> l.startsWith("91110000000002")));

        tab(main, R.id.tab_home);
        tapRight(main); // save the scene
        String saved = awaitCommand("IO|UPDATESCENE|");
        // The saved scene must hold all three expected lines, matched as substrings of the update
        // command.
        assertTrue(saved, saved.contains("922900000000030") && saved.contains("922910000000030030") && saved.contains("91110000000002"));
        // The received list is never cleared in this test, so this covers every visit, including
        // the ones before recording began.
        assertTrue(controller.received().stream().noneMatch(c -> c.startsWith("BY|") || c.startsWith("BP|") || c.startsWith("B15|")));
    }

    @Test
    public void modbusAutomationModeAndMotionTimer() {
        MainActivity main = login();
        openUnit(main, "Bedroom", "Bedroom thermostat");
        waitTag(main, "modbus");
        channel(main, "toggle"); // the remote is drawn (its builder posts back after up to 1 s)
        tapRight(main); // automation
        awaitCommand("B15|1|800000001|");
        awaitCommand("B15|0|2|800000001|2|1|60|"); // none stored yet: the default is saved
        TextView auto = main.findViewById(R.id.segSafetyAway);
        waitFor("the modes", auto::isEnabled);
        auto.performClick();
        awaitCommand("B15|2|800000001|3|");
        main.findViewById(R.id.btnMotionTimer).performClick();
        typeAndOk("45");
        // The expected prefix carries the typed 45 where the default command above held 60.
        waitFor("the saved timer (sent 0.5 s after the last change)", () -> {
            tick();
            return controller.received().stream().anyMatch(c -> c.startsWith("B15|0|2|800000001|2|1|45|false|false|1|9799"));
        });

        // Reopening automation from the rebuilt remote must show the stored mode and 45, read back
        // from the controller.
        main.superBackPressed();
        idle();
        channel(main, "toggle"); // the remote is drawn again
        tapRight(main);
        waitFor("the stored automation", () -> ((TextView) main.findViewById(R.id.segSafetyAway)).getCurrentTextColor() == Color.WHITE
                && ((TextView) main.findViewById(R.id.btnMotionTimer)).getText().toString().contains("45"));
    }

    /** A view of that id once the screen has drawn it. */
    static <T extends View> T view(MainActivity main, int id) {
        // Each pass calls tick before looking up the id; the result is cast to the caller's type,
        // so a wrong type fails with ClassCastException where it is assigned.
        waitFor("the view " + id, () -> { tick(); return main.findViewById(id) != null; });
        return main.findViewById(id);
    }

    /** The settings row (of the list lstSettings) whose label starts with the text. */
    static View settingsRow(View root, String label) {
        View[] found = new View[1];
        waitFor("the settings row " + label, () -> {
            tick();
            // Rows are direct children of a RecyclerView inside lstSettings; a row matches when
            // any TextView in it starts with label, and the last match in tree order wins.
            for (View v : all(root.findViewById(R.id.lstSettings)))
                if (v.getParent() instanceof androidx.recyclerview.widget.RecyclerView && all(v).stream().anyMatch(t -> t instanceof TextView && ((TextView) t).getText().toString().startsWith(label))) found[0] = v;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void freshAirSwitchWritesItsStatusAndShowsTheCo2Level() {
        MainActivity main = login();
        openUnit(main, "Plant room", "Fresh air");
        waitTag(main, "modbus");
        // view waits for the first control; the rest are read straight after, from the same drawn
        // screen.
        assertUsable(view(main, R.id.imgLowFan), main.findViewById(R.id.imgMedFan), main.findViewById(R.id.imgHighFan), main.findViewById(R.id.lblCoLevel), main.findViewById(R.id.switchStatus), main.findViewById(R.id.switchSecondaryStatus));
        view(main, R.id.switchStatus).performClick();
        awaitCommand("BP|2|1|1|Main|");
        waitFor("the stand-in's register", () -> modbus().contains("2,1,1"));
        // The push changes only the CO2 register, shown as 850; the switch set just before must
        // stay checked afterwards.
        controller.push("BQ|2,2,850|0|");
        waitFor("the pushed CO2 level", () -> { tick(); return ((TextView) main.findViewById(R.id.lblCoLevel)).getText().toString().contains("850"); });
        assertTrue(((android.widget.Switch) main.findViewById(R.id.switchStatus)).isChecked());
    }

    @Test
    public void freshAirWithHumiditySettingIsTypedAndWritten() {
        com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("advancedMode", true);
        com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("tech", true);
        try {
            MainActivity main = login();
            openUnit(main, "Plant room", "Fresh air humid");
            waitTag(main, "modbus");
            view(main, R.id.lstSettings);
            assertUsable(main.findViewById(R.id.lblCoLevel), main.findViewById(R.id.switchStatus), main.findViewById(R.id.lstSettings));
            // The row is found by the app's own string resource, so the label follows the app's
            // text rather than a copy kept in the test.
            settingsRow(main.getWindow().getDecorView(), main.getString(R.string.mb_ah_co)).performClick();
            typeAndOk("700");
            // The typed 700 goes out as one register write, and both the CO2 label and the
            // controller's status must show it.
            awaitCommand("BP|3|16|700|Main|");
            waitFor("the CO2 level read back", () -> { tick(); return ((TextView) main.findViewById(R.id.lblCoLevel)).getText().toString().contains("700"); });
            assertTrue(modbus().contains("3,16,700"));
        } finally {
            com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("advancedMode", false);
            com.qualavik.ighcompact3.managers.ClientManager.INSTANCE.putBoolean("tech", false);
        }
    }

    @Test
    public void snowMakerToggleWritesStatusAndShowsTheOffTimer() {
        MainActivity main = login();
        openUnit(main, "Plant room", "Snow maker");
        waitTag(main, "modbus");
        assertUsable(view(main, R.id.btnToggle), main.findViewById(R.id.lblTemp), main.findViewById(R.id.heater1), main.findViewById(R.id.heater5), main.findViewById(R.id.viewModes), main.findViewById(R.id.snowSelector));
        view(main, R.id.btnToggle).performClick();
        awaitCommand("BP|4|1000|1|Main|");
        waitFor("the stand-in's register", () -> modbus().contains("4,1000,1"));
        // The pushed 135 must read as "2hr 15m" (2 × 60 + 15 = 135), and the label must be
        // visible.
        controller.push("BQ|4,1003,135|0|");
        waitFor("the off timer", () -> { tick(); TextView t = main.findViewById(R.id.lblOffTimer);
            return t.getVisibility() == View.VISIBLE && "2hr 15m".contentEquals(t.getText()); });
    }

    @Test
    public void modbusAutomationRegisterEditIsCopiedToTheOtherThermostats() {
        MainActivity main = login();
        openUnit(main, "Plant room", "Snow maker");
        waitTag(main, "modbus");
        view(main, R.id.btnToggle);
        tapRight(main); // automation (its settings list shows for snow makers)
        // checkDuplicate is ticked before the edit; after the register write the test waits for
        // btnTransmit to become visible.
        view(main, R.id.checkDuplicate).performClick();
        settingsRow(main.getWindow().getDecorView(), "Set Point limit cool").performClick();
        typeAndOk("20");
        awaitCommand("BP|4|30|20|Main|");
        View transmit = main.findViewById(R.id.btnTransmit);
        waitFor("the transmit button", () -> transmit.getVisibility() == View.VISIBLE);
        transmit.performClick();
        idle();
        MainActivity again = recreateMain();   // as a rotation does: the dialog is built again
        // The dialog is looked up by its dupModbus tag in the new activity's fragment manager, so
        // finding it shows the recreation restored it; the test never opens it itself.
        androidx.fragment.app.DialogFragment dlg = (androidx.fragment.app.DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dupModbus");
        // Its view and unit list can arrive later, so the wait polls until the RecyclerView's
        // adapter reports two units.
        waitFor("both snow makers listed", () -> { tick(); return dlg.getView() != null
                && ((androidx.recyclerview.widget.RecyclerView) dlg.requireView().findViewById(R.id.lstUnits)).getAdapter().getItemCount() == 2; });
        assertUsable(dlg.requireView().findViewById(R.id.btnCancel), dlg.requireView().findViewById(R.id.btnDone));
        dlg.requireView().findViewById(R.id.btnDone).performClick();
        // The copy shows as the triple 5,30,20 in the controller's status, the same register and
        // value as the BP|4|30|20| write on the other unit.
        waitFor("the copy to the other snow maker", () -> { tick(); return modbus().contains("5,30,20"); });
        // Done must also remove the dialog fragment from the new activity's fragment manager.
        waitFor("the dialog closed", () -> { tick(); return again.getSupportFragmentManager().findFragmentByTag("dupModbus") == null; });
    }
}
