/*
 * Drives the DMX and RDM screens against the shared controller and checks both the commands it
 * receives and the state it keeps. The RDM test discovers units, sets one unit's address through a
 * dialog that survives recreation, blacks out, and switches the line to DMX, then reopens the
 * screen to check that no unit query follows. The exchange test saves a named state and reads it
 * back. The channel test sets values by typing, by a pushed status and by a drag. cellContaining,
 * findContaining and contains search the window's view tree for a list row showing given text.
 */
package com.qualavik.ighcompact3;

import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ClientManager;
import java.util.Map;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DMX units, RDM set-up and DMX scene exchange. */
public class DmxTest extends UnitScreens {

    @Test
    public void rdmDiscoversSetsAnAddressAndBlacksOut() {
        // Both flags are stored before login() so the screens are built with them.
        ClientManager.INSTANCE.putBoolean("advancedMode", true);
        ClientManager.INSTANCE.putBoolean("tech", true);
        main = login();
        homeMenu(main, R.id.menuDmxMode);
        // Opening RDM mode is expected to send B84 and then B78|1|, a unit query that the reopened
        // screen at the end must not send.
        awaitCommand("B84|");
        awaitCommand("B78|1|");
        // Two units are listed; 0001:00000002 is the one that gets an address.
        View fresh = cellContaining("0001:00000002");
        assertTrue(cellContaining("0001:00000001") != null);
        assertUsable(main.findViewById(R.id.switchMode), main.findViewById(R.id.btnDiscover), main.findViewById(R.id.btnLightout), main.findViewById(R.id.btnBlackout),
                main.findViewById(R.id.btnDisconnected), main.findViewById(R.id.btnNotSetup), main.findViewById(R.id.btnOperational));
        fresh.performClick();
        idle();
        // A one-element array lets the polling lambda keep the fragment it found.
        DialogFragment[] setup = new DialogFragment[1];
        waitFor("the RDM set-up dialog", () -> (setup[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RdmSetup")) != null
                && setup[0].getView() != null);
        // recreateMain returns a new activity, so main is reassigned and the dialog is looked up
        // again in it.
        main = recreateMain();   // as a rotation does: the dialog is built again, over the home screen the pause went back to
        waitFor("the RDM set-up dialog again", () -> (setup[0] = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RdmSetup")) != null
                && setup[0].getView() != null);
        ((TextView) setup[0].getView().findViewById(R.id.txtAddress)).setText("30");
        setup[0].getView().findViewById(R.id.btnSetAddress).performClick();
        // The address command carries the unit id and the typed address 30.
        awaitCommand("B78|2|0001:00000002|30|");
        // The controller's rdmAddress state is a map keyed by unit id.
        waitFor("the stand-in's address", () -> Integer.valueOf(30).equals(((Map<?, ?>) controller.deviceState().get("rdmAddress")).get("0001:00000002")));
        homeMenu(main, R.id.menuDmxMode);
        waitFor("the line's mode", () -> lineMode() != null);
        main.findViewById(R.id.btnBlackout).performClick();
        awaitCommand("B78|6|");
        waitFor("blackout", () -> Boolean.TRUE.equals(controller.deviceState().get("rdmBlackout")));
        // switched to DMX, the line is still DMX when the screen is opened again: no units are queried
        main.findViewById(R.id.switchMode).performClick();
        awaitCommand("B78|4|");
        waitFor("DMX mode", () -> Boolean.FALSE.equals(lineMode()));
        main.onBackPressed();
        idle();
        // Clearing the received commands leaves only those sent after reopening for the final
        // check.
        controller.clearReceived();
        homeMenu(main, R.id.menuDmxMode);
        awaitCommand("B84|");
        waitFor("the line's mode", () -> lineMode() != null);
        // Both the view model's mode and the switch must read DMX (false).
        assertFalse(lineMode() || ((android.widget.CompoundButton) main.findViewById(R.id.switchMode)).isChecked());
        assertTrue(controller.received().toString(), controller.received().stream().noneMatch(c -> c.startsWith("B78|1|")));
    }

    /** The RDM screen's reading of the DMX line's mode (true: RDM), null until the controller answers. */
    private Boolean lineMode() {
        // ViewModelProvider with screen(main) as owner returns the view model instance that screen
        // holds.
        return new androidx.lifecycle.ViewModelProvider(screen(main)).get(com.qualavik.ighcompact3.fragments.RdmViewModel.class).getDmxMode().getValue();
    }

    @Test
    public void dmxExchangeStateReachesTheControllerAndComesBack() {
        openRoom("Bathroom");
        tapIn("DMX bridge", R.id.imgMore);
        // Opening the exchange sends B94 with the unit id 002002004 to request its state.
        awaitCommand("B94|002002004|");
        assertUsable(main.findViewById(R.id.list));
        main.findViewById(R.id.toolbarRightButton).performClick();
        idle();
        typeAndOk("Evening");
        // The save is B93 for the same unit; its body holds the name as hexName, encoded by
        // GPHelper.stringToHex.
        String save = awaitCommand("B93|002002004|aaa");
        assertTrue(save, save.contains("\"hexName\":\"" + GPHelper.stringToHex("Evening") + "\""));
        // back to the room and in again: the state comes from the controller
        main.onBackPressed();
        idle();
        // After clearing, reopening must send B94 again, and the "Evening" cell shows the saved
        // name came back.
        controller.clearReceived();
        tapIn("DMX bridge", R.id.imgMore);
        awaitCommand("B94|002002004|");
        cell("Evening");
    }

    @Test
    public void dmxUnitSetsAChannelValue() {
        controller.replaceInHome("426c75653b323b303b3235353b33", "4263ae4cf03ef0f6c28c6d3fd971fa");    // Blue;2;10;255;3: minimum 10
        openRoom("Bathroom");
        tapIn("RGB strip", R.id.imgMore);
        androidx.recyclerview.widget.RecyclerView[] rows = new androidx.recyclerview.widget.RecyclerView[1];
        // Three channel rows (Red, Green, Blue) must be bound before any of them is tapped.
        waitFor("the DMX channels", () -> (rows[0] = main.findViewById(R.id.lstDmx)) != null && rows[0].getChildCount() == 3);
        assertUsable(main.findViewById(R.id.viewMaster), main.findViewById(R.id.lstDmx));
        assertEquals("All", ((TextView) main.findViewById(R.id.viewMaster).findViewById(R.id.lblName)).getText().toString());
        rows[0].getChildAt(0).findViewById(R.id.lblPercent).performClick();    // Red: type a value
        idle();
        typeAndOk("50");
        // Typing 50 for Red sends channel 1 the value 127, that is 255 × 50 / 100 with the
        // fraction dropped.
        awaitCommand("AG|1,127||");
        waitFor("the stand-in's value", () -> Integer.valueOf(127).equals(((Map<?, ?>) controller.deviceState().get("dmxValues")).get(1)));
        assertEquals("50%", ((TextView) rows[0].getChildAt(0).findViewById(R.id.lblPercent)).getText().toString());
        assertEquals("49%", ((TextView) main.findViewById(R.id.viewMaster).findViewById(R.id.lblPercent)).getText().toString()); // the master: 127 of 255
        // a DMX status from the controller sets the channel at its address (2: Green)
        main.onBackPressed();
        idle();
        // The status is pushed while the unit screen is closed; reopening it must show Green at
        // full.
        controller.push("BDMX,2,255");
        tapIn("RGB strip", R.id.imgMore);
        waitFor("the DMX channels", () -> (rows[0] = main.findViewById(R.id.lstDmx)) != null && rows[0].getChildCount() == 3);
        waitFor("Green at 100%", () -> "100%".equals(((TextView) rows[0].getChildAt(1).findViewById(R.id.lblPercent)).getText().toString()));
        // a drag sends the channel value, the slider's offset plus the minimum, as a typed value does
        android.widget.SeekBar blue = rows[0].getChildAt(2).findViewById(R.id.slider);
        // The listener is called directly because setProgress alone does not call the start and
        // stop tracking callbacks.
        android.widget.SeekBar.OnSeekBarChangeListener drag = org.robolectric.Shadows.shadowOf(blue).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(blue);
        blue.setProgress(100);
        drag.onStopTrackingTouch(blue);
        // Blue is channel 3: progress 100 plus the minimum 10 set at the top gives 110.
        awaitCommand("AG|3,110||");
    }

    /**
     * Polls the whole window until findContaining finds a row containing part, and returns that
     * row.
     */
    protected View cellContaining(String part) {
        View[] found = new View[1];
        waitFor("a cell containing " + part, () -> (found[0] = findContaining(main.getWindow().getDecorView(), part)) != null);
        return found[0];
    }

    /**
     * Only children of a RecyclerView are returned, each checked as a whole, so the result is a
     * row and never the TextView inside it; other groups are searched depth first.
     */
    private static View findContaining(View v, String part) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) if (contains(rv.getChildAt(i), part)) return rv.getChildAt(i);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findContaining(((android.view.ViewGroup) v).getChildAt(i), part);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * True when v or any TextView below it has text containing part.
     */
    private static boolean contains(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (contains(((android.view.ViewGroup) v).getChildAt(i), part)) return true;
        }
        return false;
    }
}
