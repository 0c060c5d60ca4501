/*
 * Models a switch unit that addresses a single light level between a minimum and a maximum. Its
 * name, ids, room and level settings, plus address, limits, fade speed and optional icon, are read
 * by position from a message string. Actions 1 and 2 jump to the minimum or maximum level and
 * either append a line to the scenario being recorded or send the level live over TcpClient. Its
 * clear and restore steps, like its icons, work on currentValue instead of the base status field.
 */
package com.qualavik.ighcompact3.home;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.TcpClient;

public class DaliUnit extends IGHSwitch {
    /**
     * address, minValue, maxValue and fadeSpeed come from message fields 11 to 14; tmpValue holds
     * the level saved by clearStatus(true).
     */
    private int address, minValue, maxValue, fadeSpeed, tmpValue;
    private int currentValue;

    /**
     * Used only through this() by the message constructor below.
     */
    private DaliUnit() {
    }

    public int getAddress() {
        return address;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getFadeSpeed() {
        return fadeSpeed;
    }

    @Override
    public void tableClicked(MainActivity context, int action, int pos, RecyclerView.Adapter a, BaseFragment frag, Object... data) {
        // action 1 sets the minimum (off), action 2 the maximum (on)
        if (action == 1 || action == 2) {
            currentValue = action == 1 ? minValue : maxValue;
            // While a scene is being recorded, the level is stored as a scenario line instead of
            // being sent, and a toast confirms off or on.
            if (context.recordingScene) {
                // The line is the prefix "9399", then the address and level formatted by
                // threeLetters, then a fixed run of zeros.
                context.tmpScenario.addLine("9399" + GPHelper.threeLetters(address) + GPHelper.threeLetters(currentValue) + "00000000000000000");
                Toast.makeText(context, context.getString(action == 1 ? R.string.off : R.string.on), Toast.LENGTH_SHORT).show();
            } else {
                // Sent live as "B17|" + level + "|" + fade speed + "|" + address + "|".
                TcpClient.getInstance().IGHCWrite("B17|" + currentValue + "|" + fadeSpeed + "|" + address + "|");
            }
            // Refreshes the row in both branches so the shown state follows currentValue.
            ExtensionsKt.refresh(a, pos);
        } else {
            // The varargs data is not forwarded to the parent.
            super.tableClicked(context, action, pos, a, frag);
        }
    }

    /**
     * Does not call the parent, so the base status and recording flag stay unchanged; only the
     * level is cleared.
     */
    @Override
    public void clearStatus(boolean setIconStatus) {
        if (setIconStatus)
            tmpValue = currentValue;
        currentValue = 0;
    }

    @Override
    public void restoreStatus() {
        currentValue = tmpValue;
    }

    @Override
    public int getButtonsImage() {
        return currentValue == 0 ? R.drawable.btnsoff : R.drawable.btnson;
    }

    @Override
    protected int getIconStatus() {
        // Any non-zero level counts as on for icon and tint.
        return currentValue == 0 ? 0 : 1;
    }

    @Override
    public int getDefaultIcon() {
        return 0;
    }

    public DaliUnit(String msg) {
        this();
        this.setName(GPHelper.hexToString(GPHelper.getProps(msg, 2)));
        this.setH1h2(GPHelper.convertToInt(GPHelper.getProps(msg, 3), 0));
        this.setLevel(GPHelper.convertToInt(GPHelper.getProps(msg, 4), 0));
        this.setRoom(GPHelper.convertToInt(GPHelper.getProps(msg, 5), 0));
        this.setId(GPHelper.convertToInt(GPHelper.getProps(msg, 6), 0));
        // Sets the switch fields this unit does not read from the message: type 28, frequency 0
        // and group 0.
        this.setType(28);
        this.setFreq(0);
        this.setGroup(0);

        this.address = GPHelper.getPropsInt(msg, 11, 0);
        this.minValue = GPHelper.getPropsInt(msg, 12, 0);
        this.maxValue = GPHelper.getPropsInt(msg, 13, 0);
        this.fadeSpeed = GPHelper.getPropsInt(msg, 14, 0);
        Log.i("abc", "DaliUnit: " + GPHelper.toJson(this));
        if (msg.contains("sIcon")) {
            msg = msg.substring(msg.indexOf("sIcon"));
            // Reads the digits between the "sIcon" tag and the next "e". The tag itself contains
            // no "e", so "sIcon12e" yields icon 12.
            this.setIconName(GPHelper.convertToInt(msg.substring(5, msg.indexOf("e")), 0));
        }
    }

}
