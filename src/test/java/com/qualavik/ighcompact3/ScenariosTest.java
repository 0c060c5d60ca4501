/*
 * Covers scenarios on the scenarios tab and the server schedulers reached from it, driving the app
 * against the harness's simulated controller. Each test checks both the commands sent and the
 * controller's resulting state through scenarios(), statuses(), scenarioIcon() and apiShared().
 * Shared helpers come from FavoritesRemotesTest by static import; the local helpers wrap list
 * rows, adapter positions and the scenario "more" menu. defaults() resets four ClientManager flags
 * before each test so one test's preference changes do not leak into the next. Tests that need
 * advanced or tech mode set those flags again before login.
 */
package com.qualavik.ighcompact3;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.fragments.ScenariosFragment;
import com.qualavik.ighcompact3.fragments.ServerSchedulersTimingFragment;
import com.qualavik.ighcompact3.home.RunningMode;
import com.qualavik.ighcompact3.home.Scenario;
import com.qualavik.ighcompact3.home.ScenarioClone;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.qualavik.ighcompact3.FavoritesRemotesTest.await;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.hasRow;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.onScreen;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.openRoom;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.pickPopup;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.row;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.tab;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.toolbarLeft;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.toolbarRight;
import static com.qualavik.ighcompact3.FavoritesRemotesTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scenarios (run, record, edit, reorder, manage, share) and the daily and yearly server schedulers. */
public class ScenariosTest extends AppHarness {
    /**
     * Scenario names in the hex form the app sends in commands.
     */
    static final String GOOD_NIGHT = "476f6f64206e69676874", MOVIE = "4d6f766965";
    /**
     * The two line records of Good night. A run command sends them right after the scenario's hex
     * name.
     */
    static final String L0 = "100100000100100100180000000", L1 = "100100000100100100280000000";

    @Before
    public void defaults() {
        // The layout flag true keeps the alternate layout on, which the tests expect unless they
        // turn it off.
        ClientManager.INSTANCE.putBoolean("layout", true);
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
        ClientManager.INSTANCE.putBoolean("sortScenes", false);
    }

    /**
     * Logs in and switches to the scenarios tab, where every test here starts.
     */
    private MainActivity scenarios() {
        MainActivity main = login();
        tab(main, R.id.tab_scenarios);
        return main;
    }

    private static View loader(MainActivity main, String scenario) {
        return row(main, R.id.lstScenarios, scenario).findViewById(R.id.loader);
    }

    /** The scenario a row shows (its spinner turns green only when running, which the view does not tell). */
    private static Scenario scenario(String name) {
        // Looks the scenario up by name in HomeManager. get() throws when no scenario has that
        // name, which fails the test.
        return (Scenario) HomeManager.INSTANCE.getScenarios().stream().filter(u -> u.getUnit().getName().equals(name)).findFirst().get().getUnit();
    }

    /** Opens the "more" menu of a scenario and picks an item. */
    private static void scenarioMenu(MainActivity main, String scenario, int itemId) {
        row(main, R.id.lstScenarios, scenario).findViewById(R.id.btnExtra).performClick();
        // Idling lets the popup opened by the more button appear before an item is picked.
        idle();
        assertTrue(pickPopup(itemId));
    }

    private static View line(MainActivity main, int position) {
        RecyclerView rv = view(main, R.id.lstScenarios);
        rv.scrollToPosition(position);
        // After scrolling, the main looper runs briefly so the holder at that position is laid
        // out; otherwise the lookup could find no holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(MainActivity main, int listId) {
        RecyclerView rv = view(main, listId);
        List<String> names = new ArrayList<>();
        // Every adapter position is scrolled into view in turn, so rows that start off screen are
        // read too.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.lblName)).getText().toString());
        }
        return names;
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void runAndStopFollowTheControllersRunningList() {
        MainActivity main = scenarios();
        row(main, R.id.lstScenarios, "Good night").performClick();
        // The run command carries the scenario name and then its line records.
        assertTrue(awaitCommand("AY|").startsWith("AY|" + GOOD_NIGHT + "|" + L0 + L1));
        // Running the scenario must change the ceiling light's status as the controller reports
        // it.
        await("the ceiling light off", () -> controller.statuses().contains(
                "BOM 069 LEVEL=001 ROOM=001 ID=001 STAT=001 BRT=080 CURRENT=000 MODE=000 DAY=001 ERROR=000 EOM"));
        // Both the visible spinner and the model's running mode are checked, since the spinner
        // alone does not show that the scenario is running.
        await("running", () -> loader(main, "Good night").getVisibility() == View.VISIBLE && scenario("Good night").getRunningMode() == Scenario.RUNNING_MODE_RUNNING);
        row(main, R.id.lstScenarios, "Good night").performClick(); // a running scenario stops on tap
        // Stopping sends AX with only the scenario name.
        assertEquals("AX|" + GOOD_NIGHT + "|", awaitCommand("AX|"));
        await("stopped", () -> loader(main, "Good night").getVisibility() == View.INVISIBLE);
    }

    @Test
    public void aRunThatGetsNoAnswerLeavesThinking() {
        MainActivity main = scenarios();
        // With no answer, the run stays waiting for the controller's reply.
        controller.setSilent(true);
        row(main, R.id.lstScenarios, "Movie").performClick();
        awaitCommand("AY|" + MOVIE + "|");
        await("thinking", () -> loader(main, "Movie").getVisibility() == View.VISIBLE);
        // ends the wait for "AS" as its time-out would, without the 20 s (again while other waits restart it)
        await("back to normal", () -> {
            // Cancelled on every poll, because other waits can restart the scan before the spinner
            // is checked.
            TcpClient.getInstance().cancelScans();
            return loader(main, "Movie").getVisibility() == View.INVISIBLE;
        });
    }

    @Test
    public void scenariosTabWithTheAlternateLayoutOffRunsAndOpensTiming() {
        ClientManager.INSTANCE.putBoolean("layout", false); // Preferences: alternate layout off
        MainActivity main = scenarios();
        onScreen(main, ScenariosFragment.class);
        assertUsable(view(main, R.id.btnSpecificTiming), view(main, R.id.lstScenarios));
        // Without the alternate layout, scenarios start from their play button instead of a row
        // tap.
        row(main, R.id.lstScenarios, "Good night").findViewById(R.id.scenarioRowPlayButton).performClick();
        assertTrue(awaitCommand("AY|").startsWith("AY|" + GOOD_NIGHT + "|"));
        view(main, R.id.btnSpecificTiming).performClick();
        onScreen(main, ServerSchedulersTimingFragment.class);
    }

    @Test
    public void recordANewScenarioThenSaveOrDiscard() {
        MainActivity main = scenarios();
        toolbarRight(main);
        // Names the new recording, then taps units to record their states.
        typeAndOk("Evening");
        openRoom(main, "Living room");
        controller.clearReceived();
        // Received commands are cleared just before this tap so the check below sees only what the
        // tap sent.
        row(main, R.id.lstSpecificRoom, "Floor lamp").performClick();
        idle();
        toolbarRight(main); // save
        String saved = awaitCommand("IO|UPDATESCENE|");
        // The save command carries the name twice and the one recorded line for the floor lamp.
        assertEquals("IO|UPDATESCENE|4576656e696e67|;;4576656e696e67|100100000100100100380100000|;;;", saved);
        // No unit frame starting with G|O08 went out, so the tap during recording only recorded
        // and did not operate the lamp.
        assertFalse(controller.received().stream().anyMatch(s -> s.startsWith("G|O08")));
        await("Evening at the controller", () -> controller.scenarios().containsKey("Evening"));
        row(main, R.id.lstScenarios, "Evening");

        toolbarRight(main);
        typeAndOk("Scrap");
        openRoom(main, "Living room");
        row(main, R.id.lstSpecificRoom, "Floor lamp").performClick();
        idle();
        // The left toolbar button discards the recording, so nothing is saved for it.
        toolbarLeft(main); // discard
        tab(main, R.id.tab_scenarios);
        row(main, R.id.lstScenarios, "Evening");
        assertFalse(hasRow(main, R.id.lstScenarios, "Scrap"));
        // No update command went out for the discarded scenario.
        assertFalse(controller.received().stream().anyMatch(s -> s.startsWith("IO|UPDATESCENE|5363726170")));
    }

    @Test
    public void editLinesChangeValueDelayMoveDeleteAndSave() {
        MainActivity main = scenarios();
        scenarioMenu(main, "Good night", R.id.menu_edit);
        // The edit screen starts with three entries for Good night.
        await("the lines", () -> ((RecyclerView) view(main, R.id.lstScenarios)).getAdapter().getItemCount() == 3);
        line(main, 0).performLongClick();
        assertTrue(pickPopup(R.id.menu_change));
        typeAndOk("50");
        line(main, 0).performLongClick();
        assertTrue(pickPopup(R.id.menu_delay_after));
        // Adding a delay inserts one entry, which is why position 3 exists for the trash button
        // next.
        typeAndOk("1.5");
        line(main, 3).findViewById(R.id.btnTrash).performClick();
        idle();
        line(main, 2).performLongClick();
        assertTrue(pickPopup(R.id.menu_move));
        line(main, 0).performClick();
        idle();
        toolbarRight(main); // save
        awaitCommand("IO|UPDATESCENE|" + GOOD_NIGHT + "|");
        // The saved lines are expected to be L1, then the first line with its changed value, then
        // one more record, in that order.
        await("the edited lines at the controller", () -> (L1 + "100100000100100100180050000" + "899900001599999999999999999")
                .equals(controller.scenarios().get("Good night")));
        // Saving leaves recording mode, which brings back the scenario list.
        await("the list again", () -> !main.recordingScene);
    }

    @Test
    public void reorderSendsTheNewOrder() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        MainActivity main = scenarios();
        // Move mode on Movie, then a tap on Good night places Movie before it.
        scenarioMenu(main, "Movie", R.id.menu_move);
        row(main, R.id.lstScenarios, "Good night").performClick();
        // CN starts with the moved scenario's hex name.
        assertTrue(awaitCommand("CN|").startsWith("CN|" + MOVIE + "|"));
        // The controller's key order and the list on screen must both show Movie first.
        await("the new order at the controller", () -> new ArrayList<>(controller.scenarios().keySet()).equals(List.of("Movie", "Good night", "Welcome home")));
        await("the new order on screen", () -> rows(main, R.id.lstScenarios).equals(List.of("Movie", "Good night", "Welcome home")));
    }

    @Test
    public void renameChangeIconAndHide() {
        MainActivity main = scenarios();
        scenarioMenu(main, "Welcome home", R.id.menuRename);
        typeAndOk("Arrival");
        // The rename command carries the old name and then the new one.
        assertEquals("B58|57656c636f6d6520686f6d65|4172726976616c|", awaitCommand("B58|"));
        await("the new name at the controller", () -> controller.scenarios().containsKey("Arrival"));
        row(main, R.id.lstScenarios, "Arrival");

        scenarioMenu(main, "Arrival", R.id.menuIcon);
        // The icon chooser is the latest dialog shown.
        Dialog icons = ShadowDialog.getLatestDialog();
        RecyclerView lst = icons.findViewById(R.id.lstIconChanger);
        await("the icons", () -> lst.findViewHolderForAdapterPosition(1) != null);
        lst.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The chosen icon is the third bar field of BBA, and the controller must store that value.
        String icon = awaitCommand("BBA|4172726976616c|").split("\\|")[2];
        await("the icon at the controller", () -> icon.equals(controller.scenarioIcon("Arrival")));

        toolbarLeft(main); // show hidden ones, with their eyes
        // In the show-hidden view, tapping a row's eye hides that scenario.
        row(main, R.id.lstScenarios, "Arrival").findViewById(R.id.imgEye).performClick();
        idle();
        toolbarLeft(main);
        // With hidden scenarios no longer shown, Arrival disappears from the list and Movie stays.
        await("Arrival hidden", () -> !hasRow(main, R.id.lstScenarios, "Arrival"));
        row(main, R.id.lstScenarios, "Movie");
    }

    @Test
    public void duplicateThenDelete() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        MainActivity main = scenarios();
        scenarioMenu(main, "Movie", R.id.menu_duplicate);
        // The copy is named Movie Copy and must hold the same lines as Movie.
        await("the copy at the controller", () -> MOVIE_LINES().equals(controller.scenarios().get("Movie Copy")));
        scenarioMenu(main, "Movie Copy", R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("IO|DELETESCENE|4d6f76696520436f7079|", awaitCommand("IO|DELETESCENE|"));
        await("the copy gone", () -> !controller.scenarios().containsKey("Movie Copy") && !hasRow(main, R.id.lstScenarios, "Movie Copy"));
        row(main, R.id.lstScenarios, "Movie");
    }

    /**
     * Movie's line records as the controller holds them, used to compare the duplicate.
     */
    private String MOVIE_LINES() {
        return "100100000100100100180020000100100000100100101090001001";
    }

    @Test
    public void addToARoomWhereItsCloneRunsAndIsRemoved() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        MainActivity main = scenarios();
        scenarioMenu(main, "Good night", R.id.menuMoveRoom);
        // The room picker dialog is registered under the tag "tag".
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        idle();
        RecyclerView rooms = picker.requireView().findViewById(R.id.lstRooms);
        await("the rooms", () -> rooms.findViewHolderForAdapterPosition(1) != null);
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick(); // Kitchen
        picker.requireView().findViewById(R.id.btnOk).performClick();
        // B56 sends the room's code and the scenario name.
        assertEquals("B56|002001|" + GOOD_NIGHT + "|", awaitCommand("B56|"));

        tab(main, R.id.tab_home);
        openRoom(main, "Kitchen");
        row(main, R.id.lstSpecificRoom, "Good night").performClick();
        // Tapping the clone in the room sends ALOC with SCENE and the scenario name.
        assertEquals("ALOC|SCENE|" + GOOD_NIGHT + "|", awaitCommand("ALOC|"));
        // The clone is the unit of type ScenarioClone in the room at (1, 2).
        ScenarioClone clone = (ScenarioClone) HomeManager.INSTANCE.getRoom(1, 2).getUnits().stream()
                .filter(u -> u.getUnit() instanceof ScenarioClone).findFirst().get().getUnit();
        await("the clone running", () -> clone.getRunningMode() == RunningMode.Running
                && row(main, R.id.lstSpecificRoom, "Good night").findViewById(R.id.loader).getVisibility() == View.VISIBLE);
        // A long press on the clone opens the menu with the remove-from-room item.
        row(main, R.id.lstSpecificRoom, "Good night").performLongClick();
        idle();
        assertTrue(pickPopup(R.id.menuRemoveFromRoom));
        // Removal sends B57 with the same fields B56 used.
        assertEquals("B57|002001|" + GOOD_NIGHT + "|", awaitCommand("B57|"));
        await("the clone gone", () -> !hasRow(main, R.id.lstSpecificRoom, "Good night"));
    }

    @Test
    public void shareToTheApiAndMakeAShareLink() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        MainActivity main = scenarios();
        scenarioMenu(main, "Good night", R.id.menuShareApi);
        // Sharing to the API sends B72 starting with the scenario name.
        assertTrue(awaitCommand("B72|").startsWith("B72|" + GOOD_NIGHT + "|"));
        await("shared at the controller", () -> controller.apiShared("Good night"));

        scenarioMenu(main, "Good night", R.id.menu_share);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.btnCreateLink).performClick();
        // The link request sends JSON whose name is the hex scenario name.
        assertTrue(awaitCommand("B104|").contains("\"name\":\"" + GOOD_NIGHT + "\""));
        TextView link = share.findViewById(R.id.shareLinkText);
        // The link text must show and start with the simulated controller's links address.
        await("the link", () -> link.getVisibility() == View.VISIBLE && link.getText().toString().startsWith("http://127.0.0.1/links/"));
    }

    @Test
    public void dailyServerSchedulerAddedThenDisabled() {
        MainActivity main = scenarios();
        assertUsable(view(main, R.id.btnSpecificTiming), view(main, R.id.lstScenarios));
        view(main, R.id.btnSpecificTiming).performClick();
        idle();
        awaitCommand("BU|");
        assertUsable(view(main, R.id.radioDaily), view(main, R.id.radioYearly), view(main, R.id.lstServerScheds));
        toolbarRight(main); // new daily scheduler
        assertUsable(view(main, R.id.wheelTime1), view(main, R.id.wheelTime2), view(main, R.id.wheelRunMode), view(main, R.id.wheelScenario), view(main, R.id.btnSunday), view(main, R.id.btnSaturday));
        ((WheelView) view(main, R.id.wheelScenario)).setCurrentItem(2);
        toolbarRight(main); // save
        String saved = awaitCommand("AKN|");
        assertTrue(saved, saved.startsWith("AKN|" + MOVIE + "|"));
        Switch active = row(main, R.id.lstServerScheds, "Movie").findViewById(R.id.switchTiming);
        // A newly added scheduler is active.
        assertTrue(active.isChecked());
        active.performClick(); // the row just added, with the number drawn for it
        // BF sends false and the ninth bar field of the saved AKN command, the number drawn for
        // this scheduler.
        assertEquals("BF|false|" + saved.split("\\|")[8] + "|", awaitCommand("BF|"));

        main.onBackPressed();
        idle();
        controller.clearReceived();
        view(main, R.id.btnSpecificTiming).performClick();
        idle();
        // On the second visit the scheduler screen is expected to send AJ|GETSCENES.
        awaitCommand("AJ|GETSCENES|");
        // The switch must come back unchecked from the controller's stored state, not from the
        // earlier tap.
        await("disabled at the controller", () -> !((Switch) row(main, R.id.lstServerScheds, "Movie").findViewById(R.id.switchTiming)).isChecked());
        // a save the controller does not answer is reported
        toolbarRight(main); // new daily scheduler
        // The controller is silenced only after the new scheduler screen opens, so only the save
        // goes unanswered.
        controller.setSilent(true);
        toolbarRight(main); // save
        awaitCommand("AKN|");
        // The unanswered save must end in the "Failed updating server" toast.
        await("the failure message", () -> "Failed updating server".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void yearlySchedulerForTheFirstScenarioIsSavedAndReadBack() {
        MainActivity main = scenarios();
        view(main, R.id.btnSpecificTiming).performClick();
        idle();
        awaitCommand("BU|");
        await("the yearly list read", () -> main.findViewById(R.id.viewLoadingMain).getVisibility() != View.VISIBLE); // else the reply replaces the list after the add
        // Switches the list to yearly schedulers before adding one.
        view(main, R.id.radioYearly).performClick();
        toolbarRight(main); // new yearly scheduler, on the first scenario
        assertUsable(view(main, R.id.lblDate), view(main, R.id.lblTime), view(main, R.id.txtComment), view(main, R.id.wheelScenario));
        ((TextView) view(main, R.id.txtComment)).setText("Party");
        toolbarRight(main); // save
        // BT must carry the first scenario's hex name, since no scenario was picked on the wheel.
        String saved = awaitCommand("BT|");
        assertTrue(saved, saved.contains(GOOD_NIGHT));
        row(main, R.id.lstYearlyScheds, "Party");

        main.onBackPressed();
        idle();
        controller.clearReceived();
        view(main, R.id.btnSpecificTiming).performClick();
        idle();
        awaitCommand("BU|");
        view(main, R.id.radioYearly).performClick();
        View read = row(main, R.id.lstYearlyScheds, "Party");
        // On the second visit the yearly row read back from the controller names Good night as its
        // scenario.
        assertEquals("Good night", ((TextView) read.findViewById(R.id.lblYearlyName)).getText().toString());
    }
}
