package com.qualavik.ighcompact3;

import android.app.Dialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.qualavik.ighcompact3.home.GraphicChannel;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.qualavik.ighcompact3.SchedulersTest.all;
import static com.qualavik.ighcompact3.SchedulersTest.openUnit;
import static com.qualavik.ighcompact3.SchedulersTest.tapLeft;
import static com.qualavik.ighcompact3.SchedulersTest.tapRight;
import static com.qualavik.ighcompact3.SchedulersTest.tick;
import static com.qualavik.ighcompact3.SchedulersTest.waitTag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 14: climate control (CoolMaster, CoolMaster groups and masters, ModBus thermostats, fresh air, snow maker, thermostat groups). */
public class ClimateTest extends AppHarness {

    /** The remote button drawn for a graphic channel of that name, once the remote is built. */
    static View channel(MainActivity main, String name) {
        View[] found = new View[1];
        waitFor("the remote button " + name, () -> {
            tick();
            for (View v : all(main.getWindow().getDecorView()))
                if (v.getTag() instanceof GraphicChannel && name.equals(((GraphicChannel) v.getTag()).getName())) found[0] = v;
            return found[0] != null;
        });
        return found[0];
    }

    static View viewWithText(MainActivity main, String text) {
        for (View v : all(main.getWindow().getDecorView())) if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    static void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    /** Types into the app's text input dialog and taps OK. */
    static void enterText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.txtInputDialogInput)).setText(text);
        d.findViewById(R.id.btnInputDialogOk).performClick();
        idle();
    }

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
        channel(main, "toggle").performClick();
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
        awaitCommand("BY|L1|127.0.0.1|10102|3|25|");
        waitFor("the AC state", () -> acStatus().contains("\"on\":true") && acStatus().contains("\"mode\":\"heat\"")
                && acStatus().contains("\"fanLevel\":\"high\"") && acStatus().contains("\"swing\":true") && acStatus().contains("\"temp\":25"));

        // a status change from the controller shows on the remote (after the 1.5 s hold on taps)
        controller.push("BC===1;{\"on\":true,\"fanLevel\":\"low\",\"mode\":\"cool\",\"swing\":false,\"temp\":19,\"roomTemp\":27,\"automationMode\":-1,\"secsOn\":0}");
        waitFor("the pushed set point", () -> { tick(); return visibleTexts(main).contains("19") && visibleTexts(main).contains("27"); });
    }

    @Test
    public void coolMasterAutomationModeAndMotionTimer() {
        MainActivity main = login();
        openUnit(main, "Living room", "Living AC");
        waitTag(main, "cm");
        tapRight(main); // automation
        awaitCommand("B15|1|000000001|");
        awaitCommand("B15|0|0|000000001|"); // none stored yet: the default is saved
        TextView auto = main.findViewById(R.id.segSafetyAway);
        waitFor("the modes", auto::isEnabled);
        auto.performClick();
        awaitCommand("B15|2|000000001|3|");
        main.findViewById(R.id.btnMotionTimer).performClick();
        enterText("30");
        awaitCommand("B15|0|0|000000001|1|1|30|");
        waitFor("the timer", () -> ((TextView) main.findViewById(R.id.btnMotionTimer)).getText().toString().contains("30"));

        // read back from the controller
        main.superBackPressed();
        idle();
        controller.clearReceived();
        tapRight(main);
        awaitCommand("B15|1|000000001|");
        waitFor("the stored mode", () -> ((TextView) main.findViewById(R.id.segSafetyAway)).getCurrentTextColor() == Color.WHITE
                && ((TextView) main.findViewById(R.id.btnMotionTimer)).getText().toString().contains("30"));
        assertEquals(0, controller.received().stream().filter(c -> c.startsWith("B15|0|")).count());

        tapLeft(main); // the link to its scheduler
        waitTag(main, "scheds");
        awaitCommand("B42|6|");
    }

    String modbus() {
        return controller.statuses().stream().filter(l -> l.startsWith("BQ|")).findFirst().orElse("");
    }

    @Test
    public void modbusThermostatRemoteWritesRegistersAndShowsThem() {
        MainActivity main = login();
        openUnit(main, "Bedroom", "Bedroom thermostat");
        waitTag(main, "modbus");
        channel(main, "toggle").performClick(); // on (register 1) turns off
        awaitCommand("BP|1|1|0|Main|");
        View plus = viewWithText(main, "+");
        View dial = main.findViewById(R.id.remoteCircle);
        touch(plus, MotionEvent.ACTION_DOWN);
        touch(dial, MotionEvent.ACTION_DOWN);
        touch(dial, MotionEvent.ACTION_UP);
        awaitCommand("BP|1|4|23|Main|");
        waitFor("the registers", () -> modbus().contains("1,1,0;") && modbus().contains("1,4,23;"));

        controller.push("BQ|1,4,19;1,5,18|0|");
        waitFor("the pushed set point", () -> { tick(); return visibleTexts(main).contains("19") && visibleTexts(main).contains("18"); });
    }
}
