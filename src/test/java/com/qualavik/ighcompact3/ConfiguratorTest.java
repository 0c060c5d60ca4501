/*
 * Robolectric tests of the app's configurator mode, where each test logs in with two ClientManager
 * flags set, drives the screens by clicking views, and then checks the command strings the app
 * sends and the values the inherited controller object keeps. Most unit tests follow one path:
 * openUnitSettings moves from a room to a unit's configurator screen, editSegmentedMenu reads the
 * menus and changes one of them, and a transmit is checked with standInHolds, which parses the
 * write and compares it with controller.menu. Dialog helpers act on ShadowDialog's latest or shown
 * dialogs. The flags sit on the ClientManager singleton, so leaveConfiguratorMode clears them
 * after every test.
 */
package com.qualavik.ighcompact3;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Configurator (installer) mode: unit menus, reprogram with a picked source, notes. */
public class ConfiguratorTest extends AppHarness {

    /**
     * ClientManager.INSTANCE outlives each test, so both flags are switched off afterwards; a
     * later test that calls login() directly then does not start in configurator mode.
     */
    @After
    public void leaveConfiguratorMode() {
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
    }

    private MainActivity configuratorLogin() {
        // The flags are written before login() so that the app finds them already set when its
        // screens are built.
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        return login();
    }

    /** Taps the text as a user would: the nearest view that takes clicks. */
    private static void tapText(View root, String text) {
        View v = shownText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The row of a RecyclerView that shows the text. */
    private static View row(View root, String text) {
        View v = shownText(root, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private View decor(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /** Home -> Living room -> Ceiling light's detail screen -> toolbar settings: the unit's configurator screen. */
    private ConfigSettingsFragment openUnitSettings(MainActivity main, String unit) {
        return openUnitSettings(main, "Living room", unit);
    }

    /**
     * Taps the room, waits until the unit's row shows, opens that row's detail through imgMore,
     * and then opens the toolbar's right button; the fragment tagged "ConfigSettings" must then
     * exist and be a ConfigSettingsFragment, or the test fails.
     */
    private ConfigSettingsFragment openUnitSettings(MainActivity main, String room, String unit) {
        tapText(decor(main), room);
        // The room's list fills in asynchronously, so the unit row is looked up only after its
        // text appears.
        waitFor("the room", () -> shownText(decor(main), unit) != null);
        row(decor(main), unit).findViewById(R.id.imgMore).performClick();
        idle();
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("ConfigSettings");
        assertTrue(f instanceof ConfigSettingsFragment);
        return (ConfigSettingsFragment) f;
    }

    /** Taps the first tab (its menus are read), then the third segment of the first segmented menu. */
    private void editSegmentedMenu(View settings) {
        editSegmentedMenu(settings, "B51|001001001|");
    }

    /** The menus are read by the command that starts with the given text. */
    private void editSegmentedMenu(View settings, String readCommand) {
        // Clicking the first tab is what makes the app send its menu read.
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).view.performClick();
        // Waits only for the command's prefix up to and including the first '|', then checks the
        // full expected text: "B51|001001001|" waits for "B51|", and "B99|Main|" waits for "B99|".
        String read = awaitCommand(readCommand.substring(0, readCommand.indexOf('|') + 1));
        assertTrue(read, read.startsWith(readCommand));
        RecyclerView menus = settings.findViewById(R.id.lstMenus);
        // The wait continues while no row is bound or while the first row's name still ends with a
        // space.
        waitFor("the read values", () -> menus.getChildCount() > 0
                && !((TextView) menus.getChildAt(0).findViewById(R.id.lblMenuName)).getText().toString().endsWith(" "));
        // The RecyclerView binds only rows near the visible area, so each position is scrolled to
        // before findViewHolderForAdapterPosition is asked for it; a position that is still not
        // bound gives null and is skipped.
        View segRow = null;
        for (int i = 0; i < menus.getAdapter().getItemCount() && segRow == null; i++) {   // scrolls down to the first segmented menu
            menus.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = menus.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.segGroup).getVisibility() == View.VISIBLE) segRow = holder.itemView;
        }
        // If no row shows a visible segGroup, segRow is still null here and the test stops on this
        // click.
        segRow.findViewById(R.id.seg3).performClick();
        idle();
        // Clears the recorded traffic so that later waits for "G|O1" match only what the transmit
        // sends, not the read that came before.
        controller.clearReceived();
    }

    /** The stand-in holds the value of the menu write G|O<100+menu><props><value>…. */
    private boolean standInHolds(String write) {
        // Reads fixed fields of the write: chars 15-18 are the room, 18-21 the level, 21-24 the
        // id, 24-27 the value, and chars 3-6 hold 100 plus the menu number. For a write with "111"
        // at 3-6 and "002001001" at 15-24, the value at 24-27 is compared with controller.menu(1,
        // 2, 1, 11).
        int room = Integer.parseInt(write.substring(15, 18)), level = Integer.parseInt(write.substring(18, 21)), id = Integer.parseInt(write.substring(21, 24));
        // Integer.valueOf(...).equals gives false rather than throwing when controller.menu
        // returns null for a menu it does not hold.
        return Integer.valueOf(write.substring(24, 27)).equals(controller.menu(level, room, id, Integer.parseInt(write.substring(3, 6)) - 100));
    }

    @Test
    public void unitMenusAreReadInBulkEditedAndTransmitted() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        editSegmentedMenu(settings);
        // Checks that every action on the screen can still be used after the edit, before the
        // transmit is pressed.
        assertUsable(settings.findViewById(R.id.tabLayout), settings.findViewById(R.id.btnAssignIghc), settings.findViewById(R.id.btnAssignIr), settings.findViewById(R.id.btnAssignSensor),
                settings.findViewById(R.id.btnReProgram), settings.findViewById(R.id.btnRead), settings.findViewById(R.id.btnResetSwitch), settings.findViewById(R.id.btnTransmit));
        settings.findViewById(R.id.btnTransmit).performClick();
        String write = awaitCommand("G|O1");
        // The value field must be other than "000", so the transmitted write carries the value
        // chosen through the segment.
        assertTrue(write, !write.substring(24, 27).equals("000"));
        // The controller applies writes asynchronously, so its state is polled until the write's
        // value lands in the menu it names.
        waitFor("the stand-in to hold the new value", () -> standInHolds(write));
    }

    @Test
    public void longPressOnTransmitSendsTheChangeToEveryUnitOfThatType() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        editSegmentedMenu(settings);
        settings.findViewById(R.id.btnTransmit).performLongClick();
        idle();
        // A long press on transmit opens a DialogFragment tagged "multi" rather than sending at
        // once.
        View dialog = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("multi")).requireView();
        assertUsable(dialog.findViewById(R.id.btnClose), dialog.findViewById(R.id.btnContinue));
        dialog.findViewById(R.id.btnContinue).performClick();   // all units of the type are ticked
        idle();
        dialog.findViewById(R.id.btnContinue).performClick();   // Start
        // Success means a write addressed to room 002, level 001, id 001 (chars 15-24) whose value
        // the controller now holds.
        waitFor("the Kitchen light's write", () -> controller.received().stream()
                .anyMatch(c -> c.startsWith("G|O1") && c.substring(15, 24).equals("002001001") && standInHolds(c)));
    }

    @Test
    public void reprogramClonesTheAddressOfAPickedSensorSource() {
        MainActivity first = configuratorLogin();
        // The source picker is tested on this unit.
        View settings = openUnitSettings(first, "Floor lamp").requireView();   // a type-3 unit
        settings.findViewById(R.id.btnReProgram).performClick();
        waitFor("the reprogram dialog", () -> first.getSupportFragmentManager().findFragmentByTag("reprogramDialog") != null);
        idle();
        // Opens the source picker from the reprogram dialog's "Program Switch" row.
        row(((androidx.fragment.app.DialogFragment) first.getSupportFragmentManager().findFragmentByTag("reprogramDialog")).requireView(), "Program Switch").findViewById(R.id.btnChangeSource).performClick();
        idle();
        waitFor("the source picker", () -> first.getSupportFragmentManager().findFragmentByTag("sourcePicker") != null);
        // as a rotation does: both dialogs are built again; the picker, its listener lost, closes
        MainActivity main = recreateMain();
        // After the rebuild the picker must be gone while the reprogram dialog comes back, so the
        // picker has to be opened again from the rebuilt dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("sourcePicker"));
        View dialog = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("reprogramDialog")).requireView();
        assertUsable(dialog.findViewById(R.id.btnAssignSensor), dialog.findViewById(R.id.checkSelectAll), row(dialog, "Program Switch").findViewById(R.id.btnChangeSource));
        row(dialog, "Program Switch").findViewById(R.id.btnChangeSource).performClick();
        idle();
        waitFor("the source picker", () -> main.getSupportFragmentManager().findFragmentByTag("sourcePicker") != null);
        View picker = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sourcePicker")).requireView();
        // a sensor unit announces itself (type 3 status, code 086) as the installer presses it
        controller.push("BOM 086 LEVEL=001 ROOM=004 ID=009 STAT=002 BRT=100 CURRENT=000 MODE=000 DAY=001 ERROR=000 {ighcName: Main} EOM");
        RecyclerView units = picker.findViewById(R.id.lstUnits);
        // Exactly one row is expected, the announced unit.
        waitFor("the announced unit", () -> units.getChildCount() == 1);
        assertUsable(units.getChildAt(0).findViewById(R.id.radio), units.getChildAt(0).findViewById(R.id.btnIdentify), picker.findViewById(R.id.checkOldUnits), picker.findViewById(R.id.btnSave));
        units.getChildAt(0).findViewById(R.id.radio).performClick();
        picker.findViewById(R.id.btnSave).performClick();
        idle();
        // Clears traffic so that the G|O094 waited for next comes from the Start press.
        controller.clearReceived();
        dialog.findViewById(R.id.btnAssignSensor).performClick();   // Start
        String program = awaitCommand("G|O094");
        // Chars 6-24 must end with the announced unit's room 004, level 001 and id 009 in the same
        // room-level-id order that standInHolds reads, showing that the picked source's address
        // was cloned into the program write.
        assertTrue(program, program.substring(6, 24).endsWith("004001009"));
        // A G|O095 must follow the G|O094.
        awaitCommand("G|O095");
    }

    private static void pickItem(int index) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        idle();
    }

    @Test
    public void assigningAnIrRemoteWritesItsAddressAndChannelsToTheSwitch() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        settings.findViewById(R.id.btnAssignIr).performClick();
        idle();
        // Each pick opens the next list dialog, so the three pickItem calls must run in this
        // order.
        pickItem(1);   // "No IR", then the home's IR remotes: the TV
        pickItem(0);   // off channel: Toggle
        pickItem(1);   // on channel: Mute
        // The remaining asserts run once menu 144 holds 15, and do not wait for each write
        // separately.
        waitFor("the seven writes", () -> Integer.valueOf(15).equals(controller.menu(1, 1, 1, 144)));
        assertEquals(Integer.valueOf(1), controller.menu(1, 1, 1, 137));    // IR level
        assertEquals(Integer.valueOf(10), controller.menu(1, 1, 1, 138));   // IR id
        assertEquals(Integer.valueOf(1), controller.menu(1, 1, 1, 140));    // off channel
        assertEquals(Integer.valueOf(2), controller.menu(1, 1, 1, 139));    // on channel
    }

    private static void pickItem(String text) {
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Matches items by String.valueOf, so list items are compared by their toString text; the
        // first match is clicked and the helper returns at once.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) { list.performItemClick(null, i, i); idle(); return; }
        // The test fails when the latest dialog lists no item with that text.
        throw new AssertionError("no item " + text);
    }

    @Test
    public void savedTemplateIsLoadedAgainAndTransmitted() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        editSegmentedMenu(settings);
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(1);   // Load, Save, Delete
        pickItem(1);   // the built-in templates exist: Merge, Save new
        typeAndOk("Lobby lights");
        // Reading the unit again drops the edit, so when the loaded template later yields a
        // non-"000" write, that value can only have come from the template.
        readUndoesTheEdit(settings);
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(0);   // Load
        // The saved name must now be offered in the Load list.
        pickItem("Lobby lights");
        controller.clearReceived();
        settings.findViewById(R.id.btnTransmit).performClick();
        String write = awaitCommand("G|O1");
        assertTrue(write, !write.substring(24, 27).equals("000"));
        // The template's value must reach the controller through a normal transmit, just as a
        // manual edit does.
        waitFor("the stand-in to hold the template's value", () -> standInHolds(write));
    }

    private void readUndoesTheEdit(View settings) {
        settings.findViewById(R.id.btnRead).performClick();   // the unit's own values replace the edit
        RecyclerView menus = settings.findViewById(R.id.lstMenus);
        // Waits until no bound row shows its name in red; only the rows currently attached,
        // counted by getChildCount, are checked.
        waitFor("the edit undone by the read", () -> {
            for (int i = 0; i < menus.getChildCount(); i++)
                if (((TextView) menus.getChildAt(i).findViewById(R.id.lblMenuName)).getCurrentTextColor() == android.graphics.Color.RED) return false;
            return true;
        });
    }

    private static boolean listOffers(String text) {
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The latest dialog may have no list at all, and in that case nothing counts as offered.
        if (list != null)
            for (int i = 0; i < list.getAdapter().getCount(); i++) if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) return true;
        return false;
    }

    @Test
    public void editMergedIntoATemplateIsLoadedWithItAndTheTemplateIsDeleted() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        editSegmentedMenu(settings);
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(1);   // Save
        // Merge writes the edit into an existing template, chosen by name next, instead of making
        // a new one.
        pickItem(0);   // Merge
        pickItem("Activate automatic modes");
        readUndoesTheEdit(settings);
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(0);   // Load
        pickItem("Activate automatic modes");
        controller.clearReceived();
        settings.findViewById(R.id.btnTransmit).performClick();
        // A merge is shown by a write with a non-"000" value that the controller holds; a write to
        // menu 11 (command prefix "G|O111") with value "001" does not count.
        waitFor("the merged edit transmitted", () -> controller.received().stream().anyMatch(c -> c.startsWith("G|O1")
                && !c.substring(24, 27).equals("000") && !(c.startsWith("G|O111") && c.substring(24, 27).equals("001")) && standInHolds(c)));
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(2);   // Delete
        pickItem("Activate automatic modes");
        // Deleting asks for confirmation, and only the positive button removes the template.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(0);   // Load
        // After the delete, the Load list must no longer offer the template.
        assertTrue(!listOffers("Activate automatic modes"));
    }

    @Test
    public void withoutTheBulkReadEachMenuIsAskedOfTheCacheThenOfTheUnit() {
        // Switched off before login so that the app finds no bulk read and falls back to reading
        // one menu at a time.
        controller.setBulkMenuRead(false);
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        ((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(0).view.performClick();
        // The first command waited for is "B10|001001001|" for the unit, and after it comes a
        // per-menu G|O1 read.
        awaitCommand("B10|001001001|");
        String read = awaitCommand("G|O1");
        // The per-menu read carries "255" in its value field (chars 24-27), not a value taken from
        // the screen.
        assertEquals(read, "255", read.substring(24, 27));
        RecyclerView menus = settings.findViewById(R.id.lstMenus);
        waitFor("the read values", () -> menus.getChildCount() > 0
                && !((TextView) menus.getChildAt(0).findViewById(R.id.lblMenuName)).getText().toString().endsWith(" "));
        menus.getChildAt(0).findViewById(R.id.lblMenuName).performClick();   // its wheel opens
        idle();
        // The row is fetched again by adapter position after the click, because opening the wheel
        // can rebind the row.
        View picked = menus.findViewHolderForAdapterPosition(0).itemView;
        assertUsable(picked.findViewById(R.id.picker2), picked.findViewById(R.id.btnAccept), picked.findViewById(R.id.btnCancel));
    }

    @Test
    public void daliTransmitsWithNoAnswerAreReportedFailed() {
        MainActivity main = configuratorLogin();
        ConfigSettingsFragment fragment = openUnitSettings(main, "Bedroom", "Reading light");   // a room-controller DALI unit
        View settings = fragment.requireView();
        // Reads through "B99|Main|" rather than the default "B51|" unit read.
        editSegmentedMenu(settings, "B99|Main|");
        // From here the controller answers nothing, so every write that follows goes unanswered.
        controller.setSilent(true);
        // to every unit of the type: the unanswered write is marked failed
        settings.findViewById(R.id.btnTransmit).performLongClick();
        idle();
        // With a room-controller unit the long press first asks where to send; the positive button
        // picks the room.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);   // In room
        androidx.fragment.app.DialogFragment multi = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("multi");
        multi.requireView().findViewById(R.id.btnContinue).performClick();   // all units of the type are ticked
        idle();
        multi.requireView().findViewById(R.id.btnContinue).performClick();   // Start
        // ViewModelProvider scoped to the dialog fragment returns the same MultiTransmitViewModel
        // instance that the dialog uses, so its LiveData shows the run's progress.
        com.qualavik.ighcompact3.views.MultiTransmitViewModel run = new androidx.lifecycle.ViewModelProvider(multi).get(com.qualavik.ighcompact3.views.MultiTransmitViewModel.class);
        awaitCommand("B99|IGHC 1|");
        // Unanswered writes take a while to give up, so the wait gets a 20000 ms limit.
        waitFor("the run to end", () -> Boolean.FALSE.equals(run.getLoading().getValue()), 20000);
        // At least one operation must be failed and none succeeded; an empty operation list would
        // fail this check.
        assertTrue(run.getOperations().getValue().stream().anyMatch(o -> o.getStatus() == com.qualavik.ighcompact3.views.MultiStatus.failed)
                && run.getOperations().getValue().stream().noneMatch(o -> o.getStatus() == com.qualavik.ighcompact3.views.MultiStatus.success));
        // The dialog is dismissed before the single-unit transmit so that its results do not mix
        // with the next part.
        multi.dismiss();
        idle();
        // to this unit: the transmit fails and the change stays for the next one
        settings.findViewById(R.id.btnTransmit).performClick();
        awaitCommand("B99|Main|");
        com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsViewModel vm = new androidx.lifecycle.ViewModelProvider(fragment).get(com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsViewModel.class);
        // Waits for either end state, so a Success shows up in the assert below instead of running
        // into the time limit.
        waitFor("the transmit to end", () -> vm.getTransmitLoading().getValue() == com.qualavik.ighcompact3.fragments.configuratorSettings.LoadingState.Failure
                || vm.getTransmitLoading().getValue() == com.qualavik.ighcompact3.fragments.configuratorSettings.LoadingState.Success, 20000);
        assertEquals(com.qualavik.ighcompact3.fragments.configuratorSettings.LoadingState.Failure, vm.getTransmitLoading().getValue());
        // The pending change list must still be non-empty after the failure, so the edit can be
        // sent again.
        assertFalse(vm.getChanges().isEmpty());
    }

    @Test
    public void roomControllerChangeIsTransmittedAcrossTheHotelRooms() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Bedroom", "Night lamp").requireView();   // a room-controller IO unit
        editSegmentedMenu(settings, "B99|Main|");   // read through the room controller
        settings.findViewById(R.id.btnTransmit).performLongClick();
        idle();
        // The negative button of the same question chooses the hotel-wide path, which opens a
        // dialog tagged "multi-hotel".
        tapDialogButton(DialogInterface.BUTTON_NEGATIVE);   // Transmit across hotel
        View dialog = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("multi-hotel")).requireView();
        assertUsable(dialog.findViewById(R.id.txtRooms), dialog.findViewById(R.id.btnClose), dialog.findViewById(R.id.btnContinue));
        ((TextView) dialog.findViewById(R.id.txtRooms)).setText("101-102");
        // Advances the main looper by 800 ms so that the delayed handling of the typed range runs
        // before Continue is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(800));   // the range is taken after a pause
        dialog.findViewById(R.id.btnContinue).performClick();
        idle();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);   // Yes
        // The key set must be exactly the two expected room entries, so "101-102" covers both ends
        // of the range and no other room gets a write.
        waitFor("both rooms written", () -> ((java.util.Map<?, ?>) controller.deviceState().get("hotelMenus")).keySet()
                .equals(new java.util.HashSet<>(java.util.Arrays.asList("IO-2/101", "IO-2/102"))));
    }

    @Test
    public void homeConfiguratorMenuShowsServerInfoAndSendsTheTime() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuServerInfo);
        // The info dialog is filled only after the "AB|" request goes out.
        awaitCommand("AB|");
        // The dialog must be an AlertDialog whose window shows the version text returned by the
        // controller.
        waitFor("the server info", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Server Version: 1.0-standin\nController stand-in") != null);
        homeMenu(main, R.id.menuSendTime);
        // Sending the time uses a separate item of the same home menu and emits "5|SENDCLOCK|".
        awaitCommand("5|SENDCLOCK|");
    }

    /** A showing dialog shows the text. */
    private static boolean dialogShows(String text) {
        // Checks every dialog that is still showing, not only the latest one, because a result
        // dialog can appear beneath or above another.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && shownText(d.getWindow().getDecorView(), text) != null) return true;
        return false;
    }

    private static void tapDialogButton(int which) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private static void typeIntoInputDialog(String text) {
        Dialog input = null;
        // The last showing dialog that has the input field wins, so for two inputs in a row
        // (address then port) each call fills the dialog that is currently open.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.txtInputDialogInput) != null) input = d;
        ((TextView) input.findViewById(R.id.txtInputDialogInput)).setText(text);
        input.findViewById(R.id.btnInputDialogOk).performClick();
        idle();
    }

    @Test
    public void backupToCloudShowsTheUploadUntilItCompletes() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuBackup);
        // The backup asks for confirmation first; no upload command is sent before Yes.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);   // Are you sure? Yes
        awaitCommand("XX|UPLOADFILE|");
        // The upload dialog stays open until its text reads "Upload complete".
        waitFor("the backup dialog to show the upload complete", () -> dialogShows("Upload complete"));
        // The alert fragment's button must still be usable once the upload has finished.
        assertUsable(((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("alert")).requireView().findViewById(R.id.button));
        // as a rotation does: the dialog is built again and, without the activity's status, closes
        assertNull(recreateMain().getSupportFragmentManager().findFragmentByTag("alert"));
    }

    @Test
    public void transmitRoomOrderSendsTheRoomsAndShowsTheResult() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuTransmitRoomOrder);
        String order = awaitCommand("BBC|");
        // The room order must list "001001" and then "002001" at the start of the payload.
        assertTrue(order, order.startsWith("BBC|001001,002001,"));
        waitFor("the result", () -> dialogShows("Order transmitted successfully"));
    }

    @Test
    public void logsAreStartedAndTransferredToARemoteAddress() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuLogs);
        // The first status dialog reports that collecting is off; its positive button then starts
        // it with "B88|ACTIVATE|".
        waitFor("the logs status", () -> dialogShows("Logs are not being collected"));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);   // Start
        awaitCommand("B88|ACTIVATE|");
        homeMenu(main, R.id.menuLogs);
        waitFor("the new logs status", () -> dialogShows("Logs are being collected"));
        // The neutral button opens two input dialogs in turn, address then port, and their values
        // end up joined in one "B87|...|...|" command.
        tapDialogButton(DialogInterface.BUTTON_NEUTRAL);   // Transfer data
        typeIntoInputDialog("127.0.0.1");
        typeIntoInputDialog("5000");
        awaitCommand("B87|127.0.0.1|5000|");
    }

    @Test
    public void testSettingsShowTheControllersReply() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuTestSettings);
        awaitCommand("B20|");
        waitFor("the test settings", () -> dialogShows("Lock: Close\nVentilation: Invalid\nAll IGHCs are connected"));
    }

    @Test
    public void resetUnitsSendsThePickedIghc() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuReset);
        pickItem("Main");
        awaitCommand("RR|Main|");
    }

    @Test
    public void wifiOfTheIghcIsSetAndTheIghcRestarted() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuWifi);   // one IGHC and no phone Wi-Fi: straight to a custom SSID
        typeIntoInputDialog("HotelNet");
        typeIntoInputDialog("secret");
        // The SSID and password typed into the two dialogs are sent space-joined in a single B95
        // command.
        awaitCommand("B95|false|HotelNet secret|");
        waitFor("the restart question", () -> dialogShows("WiFi Configured"));
        assertEquals("HotelNet secret", controller.deviceState().get("ighcWifi"));
        // Several dialogs may be showing, so the one with "WiFi Configured" is searched for
        // instead of using the latest dialog.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && shownText(d.getWindow().getDecorView(), "WiFi Configured") != null)
                ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // Restart
        awaitCommand("RR|Main|");
    }

    private static int background(View row) {
        // Works only for rows whose background is a plain ColorDrawable; the color it returns is
        // compared with the exact ARGB values in the waits.
        return ((android.graphics.drawable.ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void roomScanMarksAnsweringUnitsAndMonitorFollowsTheLastChangedUnit() {
        MainActivity main = configuratorLogin();
        tapText(decor(main), "Living room");
        waitFor("the room", () -> shownText(decor(main), "Ceiling light") != null);
        // With the monitor on, an announcement pushed by the controller recolors the matching row
        // without any scan.
        main.findViewById(R.id.toolbarRightButton).performClick();   // monitor on
        idle();
        // Room 001 and id 004 in this announcement belong to the "Wall socket" row, which is
        // checked next.
        controller.push("BOM 087 LEVEL=001 ROOM=001 ID=004 STAT=002 BRT=100 CURRENT=000 MODE=000 DAY=001 ERROR=000 EOM");
        waitFor("the Wall socket marked", () -> background(row(decor(main), "Wall socket")) == android.graphics.Color.rgb(157, 242, 240));
        RecyclerView list = main.findViewById(R.id.lstSpecificRoom);
        list.setItemAnimator(null);   // rows changed while scrolling: no views held back for animations under the test's looper
        main.findViewById(R.id.toolbarLeftButton).performClick();   // scan
        // The scan's first request goes out as "G|O069".
        awaitCommand("G|O069");
        // getScanStatus returns the adapter's live map, so the wait below sees it change without
        // fetching it again.
        java.util.Map<Integer, Integer> status = ((com.qualavik.ighcompact3.adapters.UnitAdapterV2) list.getAdapter()).getScanStatus();
        // the scan ends when every row holds a result (0 = being asked, 5 = to be asked again)
        waitFor("the scan's end", () -> status.size() == list.getAdapter().getItemCount() && !status.containsValue(0) && !status.containsValue(5));
        // Key 0 is the first adapter position, whose result must be 2.
        assertEquals(Integer.valueOf(2), status.get(0));
        list.scrollToPosition(0);   // the scan scrolls down the room
        // The row is looked up again after scrolling back, since the earlier view for it may have
        // been recycled during the scan.
        waitFor("the Ceiling light marked as answering", () -> shownText(list, "Ceiling light") != null && background(row(list, "Ceiling light")) == android.graphics.Color.argb(120, 0, 230, 120));
    }

    @Test
    public void unitInfoShowsTheUnitsSensorClockAndVersion() {
        MainActivity main = configuratorLogin();
        openUnitSettings(main, "Ceiling light");
        main.findViewById(R.id.toolbarRightButton).performClick();
        // The info request is sent as "G|O070" before the info fragment shows anything.
        awaitCommand("G|O070");
        // the unit's clock is this machine's, read now or a minute ago
        java.util.function.IntFunction<String> infoAt = ago -> {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.MINUTE, -ago);
            return String.format(java.util.Locale.US, "Sensor light: 50 LUX\nSensor temp: 24 \u00b0c\nInternal temp: 30 \u00b0c\nClock: %d:%02d\nDay: %s\nVersion: 100",
                    c.get(java.util.Calendar.HOUR_OF_DAY), c.get(java.util.Calendar.MINUTE), c.getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.LONG, java.util.Locale.US));
        };
        waitFor("the info", () -> {
            Fragment info = main.getSupportFragmentManager().findFragmentByTag("info");
            // Uses an empty string while the info fragment or its view does not exist yet, so the
            // wait keeps polling instead of throwing.
            String text = info == null || info.getView() == null ? "" : ((TextView) info.requireView().findViewById(R.id.lblInfo)).getText().toString();
            // Both the current and the previous minute are accepted, because the minute can roll
            // over between the unit's reply and this check.
            return text.equals(infoAt.apply(0)) || text.equals(infoAt.apply(1));
        });
    }

    @Test
    public void unitIsAssignedToAnIghcAndASensorAndReset() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        settings.findViewById(R.id.btnAssignIghc).performClick();
        idle();
        pickItem("Main");
        // Picking the IGHC first produces a G|O094 write and then a "B80|" command for level 001,
        // room 001.
        awaitCommand("G|O094");
        assertTrue(awaitCommand("B80|"), awaitCommand("B80|").startsWith("B80|001|001|"));
        settings.findViewById(R.id.btnAssignSensor).performClick();
        idle();
        pickItem("No Sensor");
        // The sensor assignment is sent as one B62 command with the unit's three address fields
        // and the new value 150.
        awaitCommand("B62|001|001|001|150|");
        waitFor("the sensor assigned", () -> dialogShows("Sensor assigned"));
        // Menu 23 of level 1, room 1, id 1 must now hold the same 150 as the command.
        assertEquals(Integer.valueOf(150), controller.menu(1, 1, 1, 23));   // type 0 + no sensor
        settings.findViewById(R.id.btnResetSwitch).performClick();
        idle();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);   // Reset
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));   // its half-second wait
        assertTrue(awaitCommand("G|O139").startsWith("G|O139"));
        // The status label is polled because the reset result arrives after the write.
        waitFor("the reset shown", () -> ((TextView) settings.findViewById(R.id.lblStatus)).getText().toString().equals("Switch reset"));
    }

    @Test
    public void unitNoteIsWrittenAndComesBackWithTheNextLogin() {
        MainActivity main = configuratorLogin();
        // The first login already fetches the notes with "B85|".
        awaitCommand("B85|");
        tapText(decor(main), "Living room");
        waitFor("the room", () -> shownText(decor(main), "Ceiling light") != null);
        row(decor(main), "Ceiling light").performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly through the shadow, because the popup menu is
        // not drawn as real views in this test.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuNote));
        typeAndOk("Check wiring");
        String b86 = awaitCommand("B86|");
        // The note text travels hex-encoded by GPHelper.stringToHex as the last field of the B86
        // command, followed by a closing '|'.
        assertTrue(b86, b86.endsWith("|" + GPHelper.stringToHex("Check wiring") + "|"));
        // The first activity is taken through pause, stop and destroy, and its controller is set
        // to null, so the second login starts a new activity instead of reusing the old one.
        mainController.pause().stop().destroy();
        mainController = null;
        // Clearing the log lets the "B85|" awaited next prove that the new login fetched the notes
        // again.
        controller.clearReceived();
        MainActivity again = login(PASSWORD, R.id.welcomeBtnRxHome);   // the home is fetched anew, notes with B85
        awaitCommand("B85|");
        waitFor("the home", () -> shownText(decor(again), "Living room") != null);
        tapText(decor(again), "Living room");
        // The note mark must show on the unit row after the fresh login, so the note came back
        // from the controller and not from the old activity.
        waitFor("the note mark on the unit", () -> shownText(decor(again), "Ceiling light") != null
                && row(decor(again), "Ceiling light").findViewById(R.id.imgNote).getVisibility() == View.VISIBLE);
    }

    @Test
    public void versionsAreReadChangedAndSaved() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuVersion);
        awaitCommand("B82|");
        RecyclerView list = main.findViewById(R.id.lstVersions);
        // Searches the bound rows again on each call, because the list may rebind rows after the
        // read or the edit and an earlier view would be stale.
        java.util.function.Supplier<View> ceiling = () -> {
            for (int i = 0; i < list.getChildCount(); i++)
                if (((TextView) list.getChildAt(i).findViewById(R.id.lblName)).getText().toString().contains("Ceiling light")) return list.getChildAt(i);
            return null;
        };
        // Gives false while the Ceiling light row is not bound yet, so the waits below simply keep
        // polling.
        java.util.function.Predicate<String> shows = version -> ceiling.get() != null && ((TextView) ceiling.get().findViewById(R.id.lblVersion)).getText().toString().equals(version);
        waitFor("the unit's version", () -> shows.test("100"));
        assertUsable(ceiling.get().findViewById(R.id.lblVersion), ceiling.get().findViewById(R.id.btnTrash));
        ceiling.get().findViewById(R.id.lblVersion).performClick();
        idle();
        typeIntoInputDialog("120");
        waitFor("the changed version", () -> shows.test("120"));   // the list's diff runs off the main thread
        main.findViewById(R.id.toolbarRightButton).performClick();   // save
        awaitCommand("B81|");
        // The saved version is keyed in the controller's "versions" map by the unit's level, room
        // and id as "001001001".
        waitFor("the stand-in to hold the version", () -> Integer.valueOf(120).equals(((java.util.Map<?, ?>) controller.deviceState().get("versions")).get("001001001")));
    }

    @Test
    public void modbusErrorTimeIsShownAndChanged() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuModBusErrorTime);
        // The dialog shows the controller's current value in minutes before any change.
        waitFor("the current time", () -> dialogShows("Current ModBus Error time: 5 minutes"));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);   // Change
        typeIntoInputDialog("7");
        // The seven minutes typed are sent in milliseconds: 7 × 60 × 1000 = 420000.
        awaitCommand("B66|420000|");
        waitFor("the result", () -> dialogShows(main.getString(R.string.modBusTimeChangedSuccessfully)));
        // The controller keeps the value as a long, so the expected value is the long 420_000L and
        // not an int.
        assertEquals(420_000L, controller.deviceState().get("modbusErrorTime"));
    }

    @Test
    public void homeKitItemSendsItsRequest() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuHomeKit);
        awaitCommand("B107|");
    }

    @Test
    public void roomControllerSetsThePublicStatusAndTheRoomNumber() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuRoomCtrl);
        // The first pick opens the public/private choice, and the second chooses public from that
        // list.
        pickItem(0);   // public/private
        pickItem(1);   // public
        awaitCommand("B111|public|");
        waitFor("the result", () -> dialogShows("Operation completed successfully"));
        // The controller's roomMode must hold the chosen mode as plain text.
        assertEquals("public", controller.deviceState().get("roomMode"));
        homeMenu(main, R.id.menuRoomCtrl);
        pickItem(1);   // room number
        typeIntoInputDialog("12");
        awaitCommand("B108|12|");
        waitFor("the result", () -> dialogShows(main.getString(R.string.roomNumberChanged)));
        // The typed room number is stored as an int, 12, not as the text "12".
        assertEquals(12, controller.deviceState().get("roomNumber"));
    }

    @Test
    public void roomControllerShowsTheTransferCodeAndReceivesTheFilesOfAnotherRoom() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuRoomCtrl);
        pickItem(2);   // transfer
        awaitCommand("B109|");
        // The transfer code shown comes from the controller's reply to "B109|".
        waitFor("the code", () -> dialogShows("Your code is 7391"));
        homeMenu(main, R.id.menuRoomCtrl);
        pickItem(3);   // receive
        // The code shown before is typed back to receive, and it is sent as "B110|7391|".
        typeIntoInputDialog("7391");
        awaitCommand("B110|7391|");
        // Done only when the dialog's status reads "Done downloading" and its list holds exactly
        // two files; it gives false while the dialog or its view does not exist yet.
        waitFor("the received files", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("transfer_files_dialog");
            if (f == null || f.getView() == null) return false;
            return ((TextView) f.requireView().findViewById(R.id.lblStatus)).getText().toString().equals("Done downloading")
                    && ((RecyclerView) f.requireView().findViewById(R.id.mainList)).getAdapter().getItemCount() == 2;
        });
        View files = main.getSupportFragmentManager().findFragmentByTag("transfer_files_dialog").requireView();
        assertUsable(files.findViewById(R.id.lblStatus), files.findViewById(R.id.mainList));
    }
}
