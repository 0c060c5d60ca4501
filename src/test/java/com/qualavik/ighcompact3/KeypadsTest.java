/*
 * Drives the keypad, scene-button, programming and IGHX scene-picker screens through the
 * UnitScreens helpers, then checks the command lines the test controller receives. Each test opens
 * a room, which logs in, and acts on a unit's cell, popup or dialog. It then waits with
 * awaitCommand for a command with a given prefix, sometimes comparing the tail of that command or
 * reusing one of its fields in later checks. The three programming tests follow one flow: pick a
 * slot, press transmit once so a B25 line brings a new serial, press again to write the device,
 * then poll controller.homeLine() until the device is listed.
 */
package com.qualavik.ighcompact3;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.GraphicChannel;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Keypads, scene buttons, programming keys, IGHX scene picker. */
public class KeypadsTest extends UnitScreens {

    /**
     * Opens the Kitchen keypad screen from its cell's more icon, finds the key whose
     * GraphicChannel tag is named "0", clicks it and waits for the matching B34 command.
     */
    @Test
    public void keypadScreenSendsTheTappedKey() {
        openRoom("Kitchen");
        tapIn("Kitchen keypad", R.id.imgMore);
        // One-element array so the waitFor lambda can hand the found key back out; a lambda can
        // only capture effectively final locals.
        View[] key = new View[1];
        waitFor("the keypad's keys", () -> {
            ViewGroup keys = main.findViewById(R.id.remoteButtons);
            if (keys == null) return false;
            for (int i = 0; i < keys.getChildCount(); i++) {
                View k = keys.getChildAt(i);
                // Requiring a click listener and a GraphicChannel tag skips children that are not
                // keys, and the name check picks a single key; returning true ends polling at
                // once.
                if (k.hasOnClickListeners() && k.getTag() instanceof GraphicChannel
                        && "0".equals(((GraphicChannel) k.getTag()).getName())) { key[0] = k; return true; }
            }
            return false;
        }, 5000);
        assertUsable(main.findViewById(R.id.imgKeypad), main.findViewById(R.id.remoteButtons));
        key[0].performClick();
        awaitCommand("B34|2|0|");
    }

    /**
     * A scene button picks an operation by the number of quick taps and a separate action when
     * held; the trailing digits of each AY command show which one ran, and lblOperation shows its
     * label.
     */
    @Test
    public void sceneButtonCountsTapsAndHolds() {
        openRoom("Living room");
        View button = cell("Entry button");
        // Each touch dispatches one event and idles the looper, so these down/up pairs arrive as
        // two separate taps.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);   // two taps: the second operation
        assertTrue(awaitCommand("AY|").endsWith("|100100000100100100180000000|"));
        assertEquals("Light off", ((TextView) button.findViewById(R.id.lblOperation)).getText().toString());
        // Clearing the received log removes the earlier AY line, so the next awaitCommand("AY|")
        // can only match the command sent by the hold.
        controller.clearReceived();
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);   // held 2 s: the popup, then the long action
        touch(button, MotionEvent.ACTION_UP);
        // Holding brings up a popup, and choosing menuLongAction sends the long action, which
        // changes the command's tail and relabels the cell "Dim".
        pickInPopup(R.id.menuLongAction);
        assertTrue(awaitCommand("AY|").endsWith("|100100000100100100180050000|"));
        assertEquals("Dim", ((TextView) button.findViewById(R.id.lblOperation)).getText().toString());
        // six quick taps on a button with five operations: the last one runs
        controller.clearReceived();
        for (int i = 0; i < 6; i++) {
            touch(button, MotionEvent.ACTION_DOWN);
            touch(button, MotionEvent.ACTION_UP);
        }
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The expected tail is the same one seen after the hold, so six taps do not wrap around to
        // the first operation.
        assertTrue(awaitCommand("AY|").endsWith("|100100000100100100180050000|"));
    }

    /**
     * Same flow as the first keypad test, but for a keypad S. Its keys are TextViews, and the
     * target is the child tagged "0text", which shows "Welcome"; the click must send an AY command
     * that carries the hex of SCENE and ends in field 1.
     */
    @Test
    public void keypadSScreenSendsTheTappedChannel() {
        openRoom("Hall");
        tapIn("Hall keypad", R.id.imgMore);
        View[] key = new View[1];
        waitFor("the keypad S keys", () -> {
            // Advancing the looper 100 ms on each poll lets posted and delayed UI work run while
            // the test waits for the keys.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ViewGroup keys = main.findViewById(R.id.remoteButtons);
            if (keys == null) return false;
            for (int i = 0; i < keys.getChildCount(); i++)
                if ("0text".equals(((GraphicChannel) keys.getChildAt(i).getTag()).getName())) key[0] = keys.getChildAt(i);
            return key[0] != null;
        });
        assertEquals("Welcome", ((TextView) key[0]).getText().toString());
        assertUsable(main.findViewById(R.id.imgKeypad), main.findViewById(R.id.remoteButtons));
        key[0].performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Names travel hex-encoded with GPHelper.stringToHex, so the prefix is built the same way.
        assertTrue(awaitCommand("AY|" + GPHelper.stringToHex("SCENE")).endsWith("|1|"));
    }

    /**
     * Programs a one-button device with the Ceiling light "On" action. The first transmit asks for
     * the room and sends B25 with a new serial; the second sends G|O093 and then B27 for that
     * serial.
     */
    @Test
    public void programAButtonWritesItToTheController() {
        openRoom("Living room");
        longPress("Ceiling light");
        pickInPopup(R.id.menuButton);
        pickInDialog("On");
        android.app.Dialog program = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView slots = program.findViewById(R.id.lstChannels);
        // Waits for five slots in the adapter and at least one laid-out row, so getChildAt(0)
        // below has a view to click.
        waitFor("the button's slots", () -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 5 && slots.getChildCount() > 0);
        slots.getChildAt(0).performClick();                       // one click: Ceiling light - On
        idle();
        program.findViewById(R.id.btnTransmit).performClick();    // the room to put the button in
        idle();
        pickInDialog("Living room");
        String key = awaitCommand("B25|");
        // Field 1 of the pipe-split B25 line is the serial; for example "B25|123|0|1...|" gives
        // "123", which is reused to match B27 and the home line.
        String sn = key.split("\\|")[1];
        // The pattern fixes the line's shape: digits, then a literal 0, then a field that starts
        // with 1 and contains 80100 followed by digits.
        assertTrue(key, key.matches("B25\\|\\d+\\|0\\|1\\d+80100\\d+\\|"));
        program.findViewById(R.id.btnTransmit).performClick();    // transmit to the button
        awaitCommand("G|O093");
        String save = awaitCommand("B27|" + sn + "|");
        // The save line must hold the hex of the slot label followed by a comma, which shows the
        // chosen action was written.
        assertTrue(save, save.contains(GPHelper.stringToHex("Ceiling light - On") + ","));
        // controller.homeLine() is polled until it lists a B entry for the new serial named
        // "Button".
        waitFor("the stand-in's button", () -> controller.homeLine().contains("B|" + sn + "|" + GPHelper.stringToHex("Button") + "|"));
    }

    /**
     * Keypad variant: transmit asks for a room and then a hub, B26 precedes the B25 that carries
     * the serial, and the write goes out as B29 with a K home entry.
     */
    @Test
    public void programAKeypadWritesItToTheController() {
        android.app.Dialog program = assignToKeypad("Standard keypad");
        androidx.recyclerview.widget.RecyclerView slots = program.findViewById(R.id.lstChannels);
        waitFor("the keypad's slots", () -> slots.getChildCount() > 0);
        assertUsable(program.findViewById(R.id.btnCancel), program.findViewById(R.id.btnTransmit));
        slots.getChildAt(0).performClick();
        idle();
        program.findViewById(R.id.btnTransmit).performClick();
        pickInDialog("Kitchen");
        pickInDialog("Main");                                     // the hub
        awaitCommand("B26|");
        String sn = awaitCommand("B25|").split("\\|")[1];
        program.findViewById(R.id.btnTransmit).performClick();
        awaitCommand("G|O093");
        String save = awaitCommand("B29|" + sn + "|");
        assertTrue(save, save.contains(GPHelper.stringToHex("Ceiling light - On") + ","));
        waitFor("the stand-in's keypad", () -> controller.homeLine().contains("K|" + sn + "|" + GPHelper.stringToHex("Keypad") + "|"));
    }

    /**
     * Keypad S variant: it uses the mainList slots and btnDone, asks only for the room, writes
     * with B40 and expects a KS home entry.
     */
    @Test
    public void programAKeypadSWritesItToTheController() {
        android.app.Dialog program = assignToKeypad("Custom keypad");
        androidx.recyclerview.widget.RecyclerView slots = program.findViewById(R.id.mainList);
        waitFor("the keypad S slots", () -> slots.getChildCount() > 0);
        slots.getChildAt(0).performClick();
        idle();
        program.findViewById(R.id.btnDone).performClick();
        pickInDialog("Kitchen");
        awaitCommand("B26|");
        String sn = awaitCommand("B25|").split("\\|")[1];
        program.findViewById(R.id.btnDone).performClick();
        awaitCommand("G|O097255255255255255255000000000|");
        String save = awaitCommand("B40|" + sn + "|");
        assertTrue(save, save.contains(GPHelper.stringToHex("Ceiling light - On") + ","));
        waitFor("the stand-in's keypad S", () -> controller.homeLine().contains("KS|" + sn + "|" + GPHelper.stringToHex("Keypad") + "|"));
    }

    /** Living room -> Ceiling light -> Assign to keypad -> On -> the kind of keypad; returns the programming dialog. */
    private android.app.Dialog assignToKeypad(String kind) {
        openRoom("Living room");
        longPress("Ceiling light");
        pickInPopup(R.id.menuKeypad);
        pickInDialog("On");
        pickInDialog(kind);
        // The latest dialog is read right after the kind is picked, so it is the programming
        // dialog; the room and hub choosers appear only later.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the IGHX scene picker from "Spot left" and rebuilds the activity as a rotation would.
     * It then gives key 1 the first scenario and checks B77, B64, G|O115 and the key scenes stored
     * by the controller.
     */
    @Test
    public void ighxScenePickerGivesAKeyAScenario() {
        openRoom("Living room");
        tapIn("Spot left", R.id.imgMore);
        waitFor("the unit screen", () -> main.findViewById(R.id.btnIghx) != null);
        main.findViewById(R.id.btnIghx).performClick();
        awaitCommand("B65|");
        androidx.fragment.app.Fragment[] f = new androidx.fragment.app.Fragment[1];
        // The assignment inside the condition keeps the fragment found on the latest poll, so f[0]
        // holds the live one when the wait ends.
        waitFor("the scene picker", () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("ighx")) != null && f[0].getView() != null);
        View first = f[0].getView();
        // lstLeftOperation turning GONE marks the B65 reply as applied; the same check after
        // recreation shows the rebuilt picker applies it again.
        waitFor("the B65 reply applied", () -> first.findViewById(R.id.lstLeftOperation).getVisibility() == View.GONE);
        main = recreateMain();   // as a rotation does: the picker is built again
        waitFor("the scene picker again", () -> (f[0] = main.getSupportFragmentManager().findFragmentByTag("ighx")) != null && f[0].getView() != null);
        View picker = f[0].getView();
        waitFor("the B65 reply applied", () -> picker.findViewById(R.id.lstLeftOperation).getVisibility() == View.GONE);
        picker.findViewById(R.id.btn1).performClick();
        picker.findViewById(R.id.radio1Scene).performClick();
        androidx.recyclerview.widget.RecyclerView scenes = picker.findViewById(R.id.lst1Operation);
        waitFor("the scenarios", () -> scenes.getChildCount() > 0);
        scenes.getChildAt(0).performClick();
        idle();
        assertUsable(picker.findViewById(R.id.radio1Scene), picker.findViewById(R.id.btnApply));
        picker.findViewById(R.id.btnApply).performClick();
        String keys = awaitCommand("B77|");
        // Shape check: digits, then a field holding a comma with no pipe before it, then anything
        // after.
        assertTrue(keys, keys.matches("B77\\|\\d+\\|[^,|]+,[^|]+\\|.*"));
        awaitCommand("B64|");
        awaitCommand("G|O115");
        // keys.indexOf('|', 4) skips "B77|" and finds the pipe after the serial; for "B77|5|a,b|"
        // it is 5, so the substring is "a,b|", which must be a value in the ighxKeys map.
        waitFor("the stand-in's key scenes", () -> ((Map<?, ?>) controller.deviceState().get("ighxKeys")).containsValue(keys.substring(keys.indexOf('|', 4) + 1)));
    }

    /**
     * Builds a MotionEvent at (0,0) with zero down and event times and dispatches it straight to
     * the view. It then idles so work posted by the touch runs before the next event.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }
}
