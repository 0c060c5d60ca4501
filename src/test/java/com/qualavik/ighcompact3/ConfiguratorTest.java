package com.qualavik.ighcompact3;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.google.android.material.tabs.TabLayout;
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 20: configurator (installer) mode: unit menus, reprogram with a picked source, notes. */
public class ConfiguratorTest extends AppHarness {

    @After
    public void leaveConfiguratorMode() {
        ClientManager.INSTANCE.putBoolean("advancedMode", false);
        ClientManager.INSTANCE.putBoolean("tech", false);
    }

    private MainActivity configuratorLogin() {
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        return login();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView textView(View root, String text) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        return null;
    }

    /** Taps the text as a user would: the nearest view that takes clicks. */
    private static void tapText(View root, String text) {
        View v = textView(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The row of a RecyclerView that shows the text. */
    private static View row(View root, String text) {
        View v = textView(root, text);
        assertNotNull(text, v);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private View screen(MainActivity main) {
        return main.getWindow().getDecorView();
    }

    /** Home -> Living room -> Ceiling light's detail screen -> toolbar settings: the unit's configurator screen. */
    private ConfigSettingsFragment openUnitSettings(MainActivity main, String unit) {
        tapText(screen(main), "Living room");
        waitFor("the room", () -> textView(screen(main), unit) != null);
        row(screen(main), unit).findViewById(R.id.imgMore).performClick();
        idle();
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("ConfigSettings");
        assertTrue(f instanceof ConfigSettingsFragment);
        return (ConfigSettingsFragment) f;
    }

    /** Taps the first tab (its menus are read), then the third segment of the first segmented menu. */
    private void editSegmentedMenu(View settings) {
        TabLayout tabs = settings.findViewById(R.id.tabLayout);
        tabs.getTabAt(0).view.performClick();
        String read = awaitCommand("B51|");
        assertTrue(read, read.startsWith("B51|001001001|"));
        RecyclerView menus = settings.findViewById(R.id.lstMenus);
        waitFor("the read values", () -> menus.getChildCount() > 0
                && !((TextView) menus.getChildAt(0).findViewById(R.id.lblMenuName)).getText().toString().endsWith(" "));
        View segRow = null;
        for (int i = 0; i < menus.getAdapter().getItemCount() && segRow == null; i++) {   // scrolls down to the first segmented menu
            menus.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder holder = menus.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.segGroup).getVisibility() == View.VISIBLE) segRow = holder.itemView;
        }
        segRow.findViewById(R.id.seg3).performClick();
        idle();
        controller.clearReceived();
    }

    /** The stand-in holds the value of the menu write G|O<100+menu><props><value>…. */
    private boolean standInHolds(String write) {
        int room = Integer.parseInt(write.substring(15, 18)), level = Integer.parseInt(write.substring(18, 21)), id = Integer.parseInt(write.substring(21, 24));
        return Integer.valueOf(write.substring(24, 27)).equals(controller.menu(level, room, id, Integer.parseInt(write.substring(3, 6)) - 100));
    }

    @Test
    public void unitMenusAreReadInBulkEditedAndTransmitted() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        editSegmentedMenu(settings);
        settings.findViewById(R.id.btnTransmit).performClick();
        String write = awaitCommand("G|O1");
        assertTrue(write, !write.substring(24, 27).equals("000"));
        waitFor("the stand-in to hold the new value", () -> standInHolds(write));
    }

    @Test
    public void longPressOnTransmitSendsTheChangeToEveryUnitOfThatType() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Ceiling light").requireView();
        editSegmentedMenu(settings);
        settings.findViewById(R.id.btnTransmit).performLongClick();
        idle();
        View dialog = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("multi")).requireView();
        dialog.findViewById(R.id.btnContinue).performClick();   // all units of the type are ticked
        idle();
        dialog.findViewById(R.id.btnContinue).performClick();   // Start
        waitFor("the Kitchen light's write", () -> controller.received().stream()
                .anyMatch(c -> c.startsWith("G|O1") && c.substring(15, 24).equals("002001001") && standInHolds(c)));
    }

    @Test
    public void reprogramClonesTheAddressOfAPickedSensorSource() {
        MainActivity main = configuratorLogin();
        View settings = openUnitSettings(main, "Floor lamp").requireView();   // a type-3 unit
        settings.findViewById(R.id.btnReProgram).performClick();
        waitFor("the reprogram dialog", () -> main.getSupportFragmentManager().findFragmentByTag("reprogramDialog") != null);
        idle();
        View dialog = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("reprogramDialog")).requireView();
        row(dialog, "Program Switch").findViewById(R.id.btnChangeSource).performClick();
        idle();
        waitFor("the source picker", () -> main.getSupportFragmentManager().findFragmentByTag("sourcePicker") != null);
        View picker = ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("sourcePicker")).requireView();
        // a sensor unit announces itself (type 3 status, code 086) as the installer presses it
        controller.push("BOM 086 LEVEL=001 ROOM=004 ID=009 STAT=002 BRT=100 CURRENT=000 MODE=000 DAY=001 ERROR=000 {ighcName: Main} EOM");
        RecyclerView units = picker.findViewById(R.id.lstUnits);
        waitFor("the announced unit", () -> units.getChildCount() == 1);
        units.getChildAt(0).findViewById(R.id.radio).performClick();
        picker.findViewById(R.id.btnSave).performClick();
        idle();
        controller.clearReceived();
        dialog.findViewById(R.id.btnAssignSensor).performClick();   // Start
        String program = awaitCommand("G|O094");
        assertTrue(program, program.substring(6, 24).endsWith("004001009"));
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
        pickItem(1);   // "No IR", then the home's IR remotes: the TV
        pickItem(0);   // off channel: Toggle
        pickItem(1);   // on channel: Mute
        waitFor("the seven writes", () -> Integer.valueOf(15).equals(controller.menu(1, 1, 1, 144)));
        assertEquals(Integer.valueOf(1), controller.menu(1, 1, 1, 137));    // IR level
        assertEquals(Integer.valueOf(10), controller.menu(1, 1, 1, 138));   // IR id
        assertEquals(Integer.valueOf(1), controller.menu(1, 1, 1, 140));    // off channel
        assertEquals(Integer.valueOf(2), controller.menu(1, 1, 1, 139));    // on channel
    }

    private static void pickItem(String text) {
        android.widget.ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) { list.performItemClick(null, i, i); idle(); return; }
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
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.txtInputDialogInput)).setText("Lobby lights");
        input.findViewById(R.id.btnInputDialogOk).performClick();
        idle();
        settings.findViewById(R.id.btnRead).performClick();   // the unit's own values replace the edit
        RecyclerView menus = settings.findViewById(R.id.lstMenus);
        waitFor("the edit undone by the read", () -> {
            for (int i = 0; i < menus.getChildCount(); i++)
                if (((TextView) menus.getChildAt(i).findViewById(R.id.lblMenuName)).getCurrentTextColor() == android.graphics.Color.RED) return false;
            return true;
        });
        main.findViewById(R.id.toolbarLeftButton).performClick();
        idle();
        pickItem(0);   // Load
        pickItem("Lobby lights");
        controller.clearReceived();
        settings.findViewById(R.id.btnTransmit).performClick();
        String write = awaitCommand("G|O1");
        assertTrue(write, !write.substring(24, 27).equals("000"));
        waitFor("the stand-in to hold the template's value", () -> standInHolds(write));
    }

    /** Opens the home's configurator menu from the toolbar and picks an item. */
    private static void homeMenu(MainActivity main, int item) {
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
        android.widget.PopupWindow window = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        List<View> all = new ArrayList<>();
        collect(window.getContentView(), all);
        for (View v : all)
            if (v instanceof android.widget.ListView) {
                android.widget.ListView list = (android.widget.ListView) v;
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == item) list.performItemClick(null, i, i);
            }
        idle();
    }

    @Test
    public void homeConfiguratorMenuShowsServerInfoAndSendsTheTime() {
        MainActivity main = configuratorLogin();
        homeMenu(main, R.id.menuServerInfo);
        awaitCommand("AB|");
        waitFor("the server info", () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Server Version: 1.0-standin\nController stand-in") != null);
        homeMenu(main, R.id.menuSendTime);
        awaitCommand("5|SENDCLOCK|");
    }

    @Test
    public void unitNoteIsWrittenAndComesBackWithTheNextLogin() {
        MainActivity main = configuratorLogin();
        awaitCommand("B85|");
        tapText(screen(main), "Living room");
        waitFor("the room", () -> textView(screen(main), "Ceiling light") != null);
        row(screen(main), "Ceiling light").performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menuNote));
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.txtInputDialogInput)).setText("Check wiring");
        input.findViewById(R.id.btnInputDialogOk).performClick();
        String b86 = awaitCommand("B86|");
        assertTrue(b86, b86.endsWith("|" + GPHelper.stringToHex("Check wiring") + "|"));
        mainController.pause().stop().destroy();
        mainController = null;
        controller.clearReceived();
        MainActivity again = login(PASSWORD, R.id.welcomeBtnRxHome);   // the home is fetched anew, notes with B85
        awaitCommand("B85|");
        waitFor("the home", () -> textView(screen(again), "Living room") != null);
        tapText(screen(again), "Living room");
        waitFor("the note mark on the unit", () -> textView(screen(again), "Ceiling light") != null
                && row(screen(again), "Ceiling light").findViewById(R.id.imgNote).getVisibility() == View.VISIBLE);
    }
}
