/*
 * Drives the signed-in main screen through DrawerHarness helpers. It covers statistics, the safety
 * system, troubleshoot, regular and ModBus event handlers, preferences and the connection settings
 * item. Each test logs in, opens a drawer item, waits for the command the screen sends to the
 * simulated controller, and then acts on views. It checks either the outgoing command text or what
 * the screen shows after the controller answers. Some tests set ClientManager flags before login
 * because the side menu changes with them. controller.clearReceived() separates a first visit's
 * commands from a second visit's.
 */
package com.qualavik.ighcompact3;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.qualavik.ighcompact3.fragments.FavoritesFragment;
import com.qualavik.ighcompact3.fragments.modbusHandler.ModBusEvent;
import com.qualavik.ighcompact3.fragments.modbusHandler.ModBusHandlerFragment;
import com.qualavik.ighcompact3.fragments.modbusHandler.ModBusHandlerViewModel;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Statistics, safety system, troubleshoot, event handlers, preferences and modes, connection settings. */
public class SafetyAndPreferencesTest extends DrawerHarness {

    /** Taps view and picks title in the popup menu it opens (built on a worker thread). */
    private static void pickPopup(View view, String title) {
        // The popup shown before the tap is remembered so the wait below detects a new popup, not
        // a stale one.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        view.performClick();
        // The popup is built off the main thread, so the test polls until a different instance
        // appears.
        waitFor("popup " + title, () -> ShadowPopupMenu.getLatestPopupMenu() != null && ShadowPopupMenu.getLatestPopupMenu() != before);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // The item's click listener is called directly, as a real tap would call it, and
                // idle() then runs the work it posts to the main looper.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                idle();
                return;
            }
        }
        // A menu with no item of that exact title fails the test instead of silently doing
        // nothing.
        throw new AssertionError("no popup item " + title);
    }

    @Test
    public void statisticsShowEnergyPerCategoryThenPerUnit() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_statistics);
        // The row tap waits for the pie-chart request so the category list exists before a row is
        // tapped.
        awaitCommand("IM|PIECHARTS|");
        row(main, "Lights").performClick();
        // The wait passes once the header reads Lights and the category row HVAC is gone, which
        // shows the list switched from categories to the units of one category.
        waitClock("the lights of the home", () -> ((TextView) main.findViewById(R.id.lblStatisticType)).getText().toString().equals("Lights")
                && !visibleTexts(main).contains("HVAC"));
        assertUsable(main.findViewById(R.id.radioStatsDaily), main.findViewById(R.id.radioStatsMonthly), main.findViewById(R.id.radioStatsYearly), main.findViewById(R.id.lblStatisticType), main.findViewById(R.id.lblStatisticMonth), main.findViewById(R.id.pieChart), main.findViewById(R.id.lstLegend));
        // A total other than "0" shows that per-unit usage arrived.
        assertFalse(((TextView) main.findViewById(R.id.lblLegendTotalUsage)).getText().toString().equals("0"));
    }

    @Test
    public void statisticsLeftBeforeTheControllerAnswers() {
        MainActivity main = login();
        // A silent controller never answers, so the back press below happens while the pie-chart
        // request is still pending.
        controller.setSilent(true);
        openDrawerItem(main, R.id.nav_statistics);
        awaitCommand("IM|PIECHARTS|");
        main.onBackPressed();
        idle();
        // Leaving must work without a reply: the statistics screen may not stay on top.
        assertFalse(screen(main) instanceof com.qualavik.ighcompact3.fragments.StatisticsFragment);
    }

    @Test
    public void safetyModeChangesAndIsShownAgainFromTheController() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_safety_system);
        awaitCommand("ASAFE|SETTINGS|");
        waitText(main, "Away settings");
        assertUsable(main.findViewById(R.id.segCtrl), main.findViewById(R.id.lstSafetySettings));
        // Tapping Away is expected to send mode 2 together with the user name, hex-encoded.
        findText(main.findViewById(R.id.segCtrl), "Away").performClick();
        awaitCommand("ASAFE|MODE|2|" + GPHelper.stringToHex(USER) + "|");
        main.onBackPressed();
        idle();
        // Clearing the received commands makes the next awaited SETTINGS request belong to the
        // second visit.
        controller.clearReceived();
        openDrawerItem(main, R.id.nav_safety_system);
        awaitCommand("ASAFE|SETTINGS|");
        // The controller is expected to report who made the last change, and the screen shows it.
        waitText(main, "Last change by " + USER);
    }

    @Test
    public void safetySettingsScreensSaveTheirMessages() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_safety_system);
        waitText(main, "Away settings");
        // Each of the three settings screens is opened from the list, edited and saved in turn.
        for (String screen : new String[]{"Away settings", "Undetect settings", "Temperature settings"}) {
            row(main, screen).performClick();
            waitFor(screen, () -> main.findViewById(R.id.txtMessage) != null);
            assertUsable(main.findViewById(R.id.txtMessage), main.findViewById(R.id.switchScenarios), main.findViewById(R.id.checkSensorsToUse));
            ((EditText) main.findViewById(R.id.txtMessage)).setText(screen + " alert");
            View monday = main.findViewById(R.id.btnMonday);
            // Not every settings screen has a Monday button, so the tap is skipped when the view
            // is absent.
            if (monday != null) monday.performClick();
            tapRightButton(main);
            // The typed alert text travels hex-encoded inside the update command.
            assertTrue(awaitCommand("ASAFE|UPDATE|").contains(GPHelper.stringToHex(screen + " alert")));
            controller.clearReceived();
            // Saving returns to the settings list, so the next loop pass starts from it.
            waitText(main, "Away settings");
        }
    }

    @Test
    public void troubleshootRunsTheChecksOnAUnitAndListsTheResults() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        MainActivity main = login();
        // a ring-1 timer on the unit, 07:30 on, as its timing screen writes it
        SchedulersTest.openUnit(main, "Living room", "Ceiling light");
        SchedulersTest.waitTag(main, "FRAG_SPECIFIC_UNIT");
        main.findViewById(R.id.btnSpecificTiming).performClick();
        SchedulersTest.waitTag(main, "scheds");
        tapRightButton(main);
        SchedulersTest.waitTag(main, "editSched");
        // Sets the operation wheel to its first entry before the time is saved.
        SchedulersTest.spin(main, R.id.wheelOperation, 0);
        SchedulersTest.saveAt(main, 7, 30, "scheds");
        // The timer has to reach the controller before troubleshoot runs, because the checks are
        // expected to list it.
        awaitCommand("G|GO096001007030100");
        openDrawerItem(main, R.id.nav_troubleshoot);
        row(main, "Living room").performClick();
        row(main, "Ceiling light").performClick();
        waitFor("the start button", () -> main.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
        assertUsable(main.findViewById(R.id.mainList), main.findViewById(R.id.radioAll), main.findViewById(R.id.radioOff), main.findViewById(R.id.radioOn), main.findViewById(R.id.btnStart));
        main.findViewById(R.id.btnStart).performClick();
        // B36 is the command the start button sends to begin the checks.
        awaitCommand("B36|");
        RecyclerView results = main.findViewById(R.id.resultList);
        // The checks can take a while, so this wait allows up to 60 seconds.
        waitFor("the results", () -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 0, 60000);
        List<String> shown = visibleTexts(main);
        // The results must name the ring-1 timer at 07:30 with the "on" label, formatted by the
        // same string resource the app uses.
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.troubleRing1Scheds, "07:30 (" + main.getString(R.string.on) + ")")));
        // Passing an empty argument to badClock gives its fixed prefix, so any clock warning is
        // caught by startsWith.
        assertFalse(shown.toString(), shown.contains(main.getString(R.string.unitUnreachable)) || shown.stream().anyMatch(t -> t.startsWith(main.getString(R.string.badClock, ""))));
    }

    @Test
    public void eventHandlerIsAddedSavedAndListedAgain() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_event_handler);
        // 2N is the list request the event handler screen sends on opening.
        awaitCommand("2N|");
        tapRightButton(main);
        waitFor("the setup screen", () -> main.findViewById(R.id.lblRoom) != null);
        pickPopup(main.findViewById(R.id.lblRoom), "Living room");
        pickPopup(main.findViewById(R.id.lblUnit), "Ceiling light");
        assertUsable(main.findViewById(R.id.lblRoom), main.findViewById(R.id.lblUnit), main.findViewById(R.id.btnEntireDay), main.findViewById(R.id.btnSunday), main.findViewById(R.id.btnSaturday), main.findViewById(R.id.checkOnceADay), main.findViewById(R.id.viewRepeat), main.findViewById(R.id.switchScenarios), main.findViewById(R.id.txtMessage), main.findViewById(R.id.txtPhone1), main.findViewById(R.id.txtPhone3));
        ((EditText) main.findViewById(R.id.txtMessage)).setText("Light on");
        tapRightButton(main);
        // The saved event's message travels hex-encoded in the 1N command.
        assertTrue(awaitCommand("1N|").contains(GPHelper.stringToHex("Light on")));
        main.onBackPressed();
        idle();
        controller.clearReceived();
        openDrawerItem(main, R.id.nav_event_handler);
        awaitCommand("2N|");
        // The second visit lists the event again from the controller's reply.
        waitText(main, "Light on");

        // a thermostat register above the unit's start address is the one shown again when edited
        tapRightButton(main);
        waitFor("the setup screen", () -> main.findViewById(R.id.lblRoom) != null);
        pickPopup(main.findViewById(R.id.lblRoom), "Bedroom");
        pickPopup(main.findViewById(R.id.lblUnit), "Bedroom thermostat");
        // Picks the fan-speed register as the trigger. The trigger label must show it again when
        // the event is edited.
        pickPopup(main.findViewById(R.id.btnTrigger1), main.getString(R.string.fanSpeed));
        ((EditText) main.findViewById(R.id.txtMessage)).setText("Fan check");
        controller.clearReceived();
        tapRightButton(main);
        awaitCommand("1N|");
        main.onBackPressed();
        idle();
        openDrawerItem(main, R.id.nav_event_handler);
        row(main, "Fan check").performClick();
        waitFor("the edit screen", () -> main.findViewById(R.id.btnTrigger1) != null);
        // The edit screen must show fan speed again rather than the unit's first register.
        assertEquals(main.getString(R.string.fanSpeed), ((TextView) main.findViewById(R.id.btnTrigger1)).getText().toString());
    }

    @Test
    public void modbusHandlerEventIsAddedSavedAndListedAgain() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_event_handler);
        // The left toolbar button switches to the ModBus handler list, which requests its events
        // with BBG.
        tapLeftButton(main);
        awaitCommand("BBG|");
        tapRightButton(main);
        waitFor("the edit screen", () -> main.findViewById(R.id.lstUnits) != null);
        RecyclerView units = main.findViewById(R.id.lstUnits);
        waitClock("the ModBus units", () -> units.getChildCount() > 0);
        assertUsable(main.findViewById(R.id.txtMessage), main.findViewById(R.id.lstUnits), main.findViewById(R.id.btnEntireDay), main.findViewById(R.id.checkOnceADay));
        // Ticks the first listed ModBus unit. The saved JSON is expected to list it as unit 1.
        units.getChildAt(0).findViewById(R.id.checkbox).performClick();
        idle();
        ((EditText) main.findViewById(R.id.txtMessage)).setText("Too warm");
        tapRightButton(main);
        String saved = awaitCommand("BBE|");
        assertTrue(saved.contains(GPHelper.stringToHex("Too warm")) && saved.contains("\"units\":[1]"));
        waitFor("the list again", () -> screen(main) instanceof ModBusHandlerFragment);
        waitText(main, "Too warm");
        main.onBackPressed();
        idle();
        controller.clearReceived();
        // The view model's events LiveData is read directly so the test can tell the local list
        // from the one the controller sends back.
        MutableLiveData<List<ModBusEvent>> events = new ViewModelProvider(main).get(ModBusHandlerViewModel.class).getEvents();
        List<ModBusEvent> local = events.getValue();
        tapLeftButton(main);
        awaitCommand("BBG|");
        // The list reference changes when the controller's reply replaces it, so the text found
        // next comes from the controller, not from the local copy.
        waitFor("the list from the controller", () -> events.getValue() != local);
        waitText(main, "Too warm");
    }

    @Test
    public void preferencesAdvancedToggleChangesTheSideMenuAndTenChangesTurnTechOn() {
        MainActivity main = login();
        NavigationView nav = main.findViewById(R.id.side_nav);
        assertNotNull(nav.getMenu().findItem(R.id.nav_users));
        // Without advanced mode the side menu has no event handler item.
        assertEquals(null, nav.getMenu().findItem(R.id.nav_event_handler));
        openDrawerItem(main, R.id.nav_preferences);
        assertUsable(row(main, "kWh price").findViewById(R.id.txtPreferencesKWPrice));
        row(main, "Advanced mode").performClick();
        assertTrue(ClientManager.INSTANCE.getItem("advancedMode", false));
        main.onBackPressed();
        idle();
        // After advanced mode is turned on, the side menu gains the event handler item.
        assertNotNull(nav.getMenu().findItem(R.id.nav_event_handler));

        openDrawerItem(main, R.id.nav_preferences);
        // Nine more taps on this visit leave tech off, and the tenth tap turns it on.
        for (int i = 0; i < 9; i++) row(main, "Advanced mode").performClick();
        assertFalse(ClientManager.INSTANCE.getItem("tech", false));
        row(main, "Advanced mode").performClick();
        assertTrue(ClientManager.INSTANCE.getItem("tech", false));
        // Turning tech on adds a Configurator entry.
        waitText(main, "Configurator");

        row(main, "Keep screen on").performClick();
        // The window flag must be set once keep-screen-on is tapped.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void layoutPreferenceSwitchesToTheFirstScreens() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_preferences);
        RecyclerView table = main.findViewById(R.id.preferencesTable);
        // Scrolling to the last row makes sure the Alternate layout row is bound before it is
        // looked up.
        table.scrollToPosition(table.getAdapter().getItemCount() - 1);
        row(main, "Alternate layout").performClick();
        // One tap is expected to leave the alternate layout off.
        assertFalse(ClientManager.INSTANCE.getAlternateLayout());
        main.onBackPressed();
        idle();
        // Simulates picking the favorites tab, which must open FavoritesFragment under this
        // layout.
        main.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.tab_favorites));
        idle();
        assertTrue(screen(main) instanceof FavoritesFragment);
    }

    @Test
    public void connectionSettingsReturnToTheWelcomeScreen() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_connection_settings);
        // The main activity finishes, so the welcome screen comes back.
        assertTrue(main.isFinishing());
    }
}
