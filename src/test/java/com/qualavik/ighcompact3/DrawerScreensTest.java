/*
 * Drives the drawer screens of a logged-in MainActivity through Robolectric. It acts on views as a
 * user would and checks the commands that the test controller receives. Each test opens a drawer
 * item, waits for that screen's opening command, changes something and asserts on the text of the
 * command that goes out. Several tests then call reopen to leave and open the screen again, which
 * checks that the change was stored and not only drawn. props builds expected command text from
 * the loaded home instead of writing a unit's props out by hand.
 */
package com.qualavik.ighcompact3;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.appcompat.app.AlertDialog;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.views.DateRangePickerDialog;
import java.util.Calendar;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Automation manager, voice units, randomizer, holidays, users / links / API keys, access requests. */
public class DrawerScreensTest extends DrawerHarness {

    /**
     * Searches every unit of every room in HomeManager's loaded home for the first one whose name
     * matches, then casts it to IGHSwitch. It throws NoSuchElementException when no unit has that
     * name, and ClassCastException when the match is not a switch.
     */
    private static String props(String unitName) {
        return HomeManager.INSTANCE.getHome().getRooms().stream().flatMap(r -> r.getUnits().stream()).map(u -> u.getUnit())
                .filter(u -> u.getName().equals(unitName)).map(u -> ((com.qualavik.ighcompact3.home.IGHSwitch) u).getTransmitProps())
                .findFirst().orElseThrow();
    }

    /**
     * Tests call this inside waitFor lambdas, so the row is found again on each poll instead of a
     * view being held from an earlier layout.
     */
    private static String location(MainActivity main, String unit) {
        return ((TextView) row(main, unit).findViewById(R.id.lblLocation)).getText().toString();
    }

    /**
     * Backs out of the current screen and opens the drawer item again. idle lets the back
     * navigation finish before the drawer is used. Clearing the controller's received list means
     * the awaited command has to be one sent by this new opening, not a copy left from the first
     * one. Returns the same activity.
     */
    private MainActivity reopen(MainActivity main, int navId, String command) {
        main.onBackPressed();
        idle();
        controller.clearReceived();
        openDrawerItem(main, navId);
        awaitCommand(command);
        return main;
    }

    @Test
    public void automationManagerSetsALocationSavesItAndLinksAUnit() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_automation_manager);
        // The screen is driven only after its opening command has reached the controller.
        awaitCommand("B36|");
        row(main, "Living room").performClick();
        row(main, "Ceiling light").findViewById(R.id.lblLocation).performClick();
        pickItem("Outside");
        waitFor("the new location", () -> location(main, "Ceiling light").equals("Outside"));
        assertUsable(main.findViewById(R.id.lstItems), main.findViewById(R.id.btnUpdate), main.findViewById(R.id.changedUnits));
        main.findViewById(R.id.btnUpdate).performClick();
        // The saved command must hold the unit's transmit props as a quoted key followed by an
        // object, so the change is tied to that unit.
        assertTrue(awaitCommand("B35|").contains("\"" + props("Ceiling light") + "\":{"));

        // The right toolbar button starts a link. The three picks answer successive choice lists
        // with "Chain items", "Entire day" and "On", and tapping Wall socket then names the unit
        // to link.
        tapRightButton(main);
        pickItem("Chain items");
        pickItem("Entire day");
        pickItem("On");
        row(main, "Wall socket").performClick();
        // Expected shape: B37|, any number, 0, the socket's transmit props, 0, 0, a number that
        // may be negative, then 1. The two free numbers are matched loosely because the test does
        // not fix them.
        assertTrue(awaitCommand("B37|").matches("B37\\|\\d+\\|0\\|" + props("Wall socket") + "\\|0\\|0\\|-?\\d+\\|1\\|"));

        // The link shows in the Wall socket row, and its time label must then read the span picked
        // above.
        waitClock("the link", () -> row(main, "Wall socket").findViewById(R.id.viewLink).getVisibility() == View.VISIBLE);
        assertEquals("Entire day", ((TextView) row(main, "Wall socket").findViewById(R.id.lblLinkTime)).getText().toString());

        reopen(main, R.id.nav_automation_manager, "B36|");
        row(main, "Living room").performClick();
        // After the reopen, the location is read again to show that the controller kept it.
        waitFor("the saved location", () -> location(main, "Ceiling light").equals("Outside"));
    }

    @Test
    public void voiceUnitsAreChosenRenamedAndSaved() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_voice);
        awaitCommand("B21|");
        assertUsable(main.findViewById(R.id.lstMain));
        // The right toolbar button is tapped once before the rows are changed and once more after,
        // and the second tap sends B22|. A click marks a unit, and a long click opens the dialog
        // that names it.
        tapRightButton(main);
        row(main, "Living room - Ceiling light").performClick();
        row(main, "Living room - Floor lamp").performLongClick();
        typeInDialog("Reading lamp");
        // Before saving, the row already shows the new name in brackets after the unit's text.
        waitText(main, "Living room - Floor lamp (Reading lamp)");
        tapRightButton(main);
        assertTrue(awaitCommand("B22|").contains("Reading lamp"));

        reopen(main, R.id.nav_voice, "B21|");
        waitText(main, "Living room - Floor lamp (Reading lamp)");
        // After the reopen, the clicked unit still reads Activated, so that choice was saved
        // together with the name.
        assertEquals("Activated", ((TextView) row(main, "Living room - Ceiling light").findViewById(R.id.lblActivated)).getText().toString());
    }

    @Test
    public void randomizerTurnsOnWithItsUnitsAndTheHomeShowsTheFlippingIndicator() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_random);
        // B24|1| is the command the randomizer screen sends when it opens.
        awaitCommand("B24|1|");
        // Unit rows carry a prefix before " - Ceiling light", so they are matched by suffix, and
        // the full text is then looked up for row().
        waitFor("the units", () -> visibleTexts(main).stream().anyMatch(t -> t.endsWith("- Ceiling light")));
        assertUsable(main.findViewById(R.id.segOff), main.findViewById(R.id.segOn), main.findViewById(R.id.btnFrom), main.findViewById(R.id.btnTo), main.findViewById(R.id.btnFromPercent), main.findViewById(R.id.btnToPercent), main.findViewById(R.id.spinnerEndOperation), main.findViewById(R.id.lstParticipating));
        row(main, visibleTexts(main).stream().filter(t -> t.endsWith("- Ceiling light")).findFirst().get()).performClick();
        main.findViewById(R.id.segOn).performClick();
        // Leaving with back is what sends the settings: a B24|0|aaa| command holding the chosen
        // unit's props, followed by B24|2|.
        main.onBackPressed();
        assertTrue(awaitCommand("B24|0|aaa|").contains(props("Ceiling light")));
        awaitCommand("B24|2|");
        // The flipper is looked up once, and the wait below re-reads only that instance. A null
        // result keeps the condition false until waitFor gives up, instead of throwing.
        ViewFlipper flipper = main.findViewById(R.id.loadingRandomizer);
        waitFor("the flipping randomizer indicator", () -> flipper != null && flipper.getVisibility() == View.VISIBLE && flipper.isFlipping());
    }

    @Test
    public void holidaysAreSwitchedAddedWithADateRangeAndDeleted() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_holy_manager);
        awaitCommand("B48|");
        waitFor("the holiday screen", () -> main.findViewById(R.id.viewHolyMain).getVisibility() == View.VISIBLE);
        assertUsable(main.findViewById(R.id.switchHolyMode), main.findViewById(R.id.checkAutoFriSat), main.findViewById(R.id.lstHolyManager), main.findViewById(R.id.btnAdd));
        // Each control sends its own B46 command with a different first field: 1 for the switch
        // and 3 for the check box.
        main.findViewById(R.id.switchHolyMode).performClick();
        awaitCommand("B46|1|");
        main.findViewById(R.id.checkAutoFriSat).performClick();
        awaitCommand("B46|3|");
        main.findViewById(R.id.btnAdd).performClick();
        typeInDialog("Passover");
        // Once the holiday is named, a DateRangePickerDialog is expected under the fragment tag
        // "tag".
        waitFor("the date range dialog", () -> main.getSupportFragmentManager().findFragmentByTag("tag") instanceof DateRangePickerDialog);
        DateRangePickerDialog range = (DateRangePickerDialog) main.getSupportFragmentManager().findFragmentByTag("tag");
        // idle runs pending main-looper work before the dialog's binding is used.
        idle();
        // The range runs from now to seven days on. For example, a start on the 3rd ends on the
        // 10th, rolling into the next month when needed.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        to.add(Calendar.DAY_OF_MONTH, 7);
        range.getBinding().calendarView.setSelectedDateRange(from, to);
        range.getBinding().btnOk.performClick();
        // The name travels hex-encoded in B47|, so the expected text is built with the same
        // GPHelper.stringToHex.
        assertTrue(awaitCommand("B47|").contains(GPHelper.stringToHex("Passover")));

        reopen(main, R.id.nav_holy_manager, "B48|");
        waitFor("the saved holiday", () -> visibleTexts(main).stream().anyMatch(t -> t.startsWith("Passover: ")));
        // Both controls were clicked once, from their loaded state, and must read checked after
        // the reopen.
        assertTrue(((android.widget.Switch) main.findViewById(R.id.switchHolyMode)).isChecked());
        assertTrue(((android.widget.CheckBox) main.findViewById(R.id.checkAutoFriSat)).isChecked());
        // The row text starts with "Passover: " and the rest depends on the dates, so the full
        // text is found first and then used to get its row.
        String shown = visibleTexts(main).stream().filter(t -> t.startsWith("Passover: ")).findFirst().get();
        row(main, shown).findViewById(R.id.imgDelete).performClick();
        // Deleting asks for confirmation, and only its positive button leads to B49|.
        tapButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        awaitCommand("B49|");
        waitFor("the holiday to go", () -> visibleTexts(main).stream().noneMatch(t -> t.startsWith("Passover")));
    }

    @Test
    public void usersAreRevokedAndApiKeysCreatedCopiedAndDeleted() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_users);
        awaitCommand("M|");
        assertUsable(main.findViewById(R.id.radioUsersUsers), main.findViewById(R.id.radioUsersLinks), main.findViewById(R.id.lstUsers), row(main, "guest").findViewById(R.id.imgDelete));
        row(main, "guest").findViewById(R.id.imgDelete).performClick();
        tapButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // Revoking sends K| with the user's name hex-encoded.
        awaitCommand("K|" + GPHelper.stringToHex("guest") + "|");
        waitFor("guest to go", () -> !visibleTexts(main).contains("guest"));

        ((ViewGroup) main.findViewById(R.id.segUsersLinks)).getChildAt(2).performClick();
        // With the third segment child (index 2) selected, the right toolbar button creates an API
        // key. The name typed next is sent hex-encoded in B43|1|.
        tapRightButton(main);
        typeInDialog("Hub");
        awaitCommand("B43|1|" + GPHelper.stringToHex("Hub") + "|");
        row(main, "Hub").performClick();
        // Tapping the key row shows an alert whose message is the key itself, expected as exactly
        // 16 lowercase hex digits. Its positive button copies the key to the clipboard.
        AlertDialog shown = latestAlert();
        String key = ((TextView) shown.findViewById(android.R.id.message)).getText().toString();
        assertTrue(key.matches("[0-9a-f]{16}"));
        tapButton(shown, DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clip.getPrimaryClip().getItemAt(0).getText().toString());
        row(main, "Hub").findViewById(R.id.imgDelete).performClick();
        tapButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        awaitCommand("B43|2|");
        waitFor("the key to go", () -> !visibleTexts(main).contains("Hub"));

        // The reopen is awaited on B43|0|. Waiting for admin shows the users list has been drawn
        // before the test checks that guest stays gone.
        reopen(main, R.id.nav_users, "B43|0|");
        waitText(main, "admin");
        assertTrue(!visibleTexts(main).contains("guest"));
    }

    @Test
    public void shareLinksShowTheirTextAndAreCopiedAndDeleted() {
        MainActivity main = login();
        openDrawerItem(main, R.id.nav_users);
        waitText(main, "admin");
        awaitCommand("B43|0|");
        // The condition is never true, so this call only spends its wait before the links radio is
        // tapped, which gives the B43|0| reply time to be handled first.
        waitFor("the API keys reply", () -> false, 500, true);
        main.findViewById(R.id.radioUsersLinks).performClick();
        awaitCommand("B105|");
        row(main, "Front gate (never expires)").performClick();
        // Confirming the alert copies the link's address. The last path part of that address is
        // the same id that delete later sends in B106|.
        tapButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.share-host.example/links/6c696e6b31", clip.getPrimaryClip().getItemAt(0).getText().toString());
        row(main, "Front gate (never expires)").findViewById(R.id.imgDelete).performClick();
        tapButton(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        awaitCommand("B106|6c696e6b31|");
        waitFor("the link to go", () -> !visibleTexts(main).contains("Front gate (never expires)"));
    }

    @Test
    public void accessRequestsPushedByTheControllerAreAnswered() {
        MainActivity main = login();
        // The controller pushes an access request for visitor with 7, and the app answers it with
        // a choice list.
        controller.push("L|" + GPHelper.stringToHex("visitor") + "|7|");
        pickItem("Grant access to selected rooms");
        // Choosing "selected rooms" opens a room picker fragment under the tag "tag". Its rows
        // live in the dialog's own window, so they are searched from that window's decor view.
        waitFor("the room picker", () -> main.getSupportFragmentManager().findFragmentByTag("tag") != null);
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        idle();
        rowIn(picker.getDialog().getWindow().getDecorView(), "Kitchen").performClick();
        picker.getDialog().findViewById(R.id.btnOk).performClick();
        // OK sends PN| with the hex name, the 7 echoed back, and then the fields for the granted
        // rooms.
        awaitCommand("PN|" + GPHelper.stringToHex("visitor") + "|7|0|1|002001|");

        // A B70| push is answered the same way: its two fields are echoed back in B71| followed by
        // 0|.
        controller.push("B70|Office|9|");
        pickItem("Grant access");
        awaitCommand("B71|Office|9|0|");

        openDrawerItem(main, R.id.nav_users);
        // The visitor granted above then shows in the users list.
        waitText(main, "visitor");
    }
}
