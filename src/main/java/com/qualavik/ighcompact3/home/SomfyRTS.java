/*
 * Models a shutter that is read from a delimited string and driven by up and down taps. The same
 * up, down and stop actions are available as scenario line codes, each built from "9559", a
 * six-character serial and a 17-character tail that differs only in one digit: 2 for up, 1 for
 * down, 0 for stop. With a six-character serial each code is 4 + 6 + 17 = 27 characters, the line
 * width Scenario uses. While a scene is being recorded, a tap adds such a line through the
 * activity; otherwise it sends a B33 command.
 */
package com.qualavik.ighcompact3.home;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;

public class SomfyRTS extends IGHSwitch {

    /**
     * Read from field 8; the B33 commands and the six-character part of every line code come from
     * it.
     */
    private int sn;

    public int getSn() {
        return sn;
    }

    private SomfyRTS() {
    }

    @Override
    public ArrayList<StringPair> getOperationsForButton(Context context) {
        // Offers up, down and stop in that order, with the same codes tableClicked records.
        String sn6 = GPHelper.xLetters(sn, 6);
        ArrayList<StringPair> operations = new ArrayList<>();
        operations.add(new StringPair("9559" + sn6 + "00200000000000000", context.getString(R.string.up)));
        operations.add(new StringPair("9559" + sn6 + "00100000000000000", context.getString(R.string.down)));
        operations.add(new StringPair("9559" + sn6 + "00000000000000000", context.getString(R.string.stop)));
        return operations;
    }

    @Override
    public void tableClicked(MainActivity activity, int whichTap, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... vars) {
        switch (whichTap) {
            case 1:
            case 2:
                // The tap flow matches Somfy's: repeating the current direction gives status 1 and
                // stop, tap 1 gives status 4 and close (down), and tap 2 gives status 3 and open
                // (up). The recorded line is labelled with the device name and the action.
                if ((status == 4 && whichTap == 1) || (status == 3 && whichTap == 2)) {
                    status = 1;
                    if (activity.recordingScene) {
                        activity.addScenarioLine("9559" + GPHelper.xLetters(sn, 6) + "00000000000000000", getName() + " - " + activity.getString(R.string.stop));
                    } else {
                        TcpClient.getInstance().IGHCWrite("B33|" + sn + "|stop|");
                    }
                } else {
                    if (whichTap == 1) {
                        status = 4;
                        if (activity.recordingScene) {
                            activity.addScenarioLine("9559" + GPHelper.xLetters(sn, 6) + "00100000000000000", getName() + " - " + activity.getString(R.string.down));
                        } else {
                            TcpClient.getInstance().IGHCWrite("B33|" + sn + "|close|");
                        }
                    } else {
                        status = 3;
                        if (activity.recordingScene) {
                            activity.addScenarioLine("9559" + GPHelper.xLetters(sn, 6) + "00200000000000000", getName() + " - " + activity.getString(R.string.up));
                        } else {
                            TcpClient.getInstance().IGHCWrite("B33|" + sn + "|open|");
                        }
                    }
                }
                ExtensionsKt.refresh(adapter, position);
                break;
            default:
                // Taps above 2 go to IGHSwitch, and tap 0 is ignored.
                if (whichTap > 2) {
                    super.tableClicked(activity, whichTap, position, adapter, fragment);
                }
        }
    }

    @Override
    public int getButtonsImage() {
        if (status == 3) {
            return R.drawable.btnsup;
        } else if (status == 4) {
            return R.drawable.btnsdown;
        } else {
            return R.drawable.btnsupdown;
        }
    }

    /**
     * Fields 2–6 are read as in Somfy, but the type is 30 and the serial comes from field 8.
     */
    public SomfyRTS(String str) {
        this();

        setName(GPHelper.hexToString(GPHelper.getProps(str, 2)));

        setH1h2(GPHelper.convertToInt(GPHelper.getProps(str, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(str, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(str, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(str, 6), 0));
        setType(30);
        setFreq(0);
        setGroup(0);

        sn = GPHelper.getPropsInt(str, 8, 0);

        // The icon number is the text between "sIcon" and the next "e", as in Somfy; a string
        // without the marker keeps the current icon.
        if (str.contains("sIcon")) {
            String name = str.substring(str.indexOf("sIcon"));
            setIconName(GPHelper.convertToInt(name.substring(5, name.indexOf("e")), 0));
        }
    }

    @Override
    public int getIcon() {
        return R.drawable.shuttermidway;
    }
}
