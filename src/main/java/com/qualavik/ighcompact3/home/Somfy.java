/*
 * Models a shutter device that is read from a delimited string and driven by up and down taps.
 * Taps 1 and 2 set status 4 or 3, which getButtonsImage shows as the down or up image. Tapping the
 * same direction again sets status 1 and sends the stop code. While a scene is being recorded,
 * only the status and row change and nothing is sent. Taps above 2 go to IGHSwitch, and tap 0 does
 * nothing.
 */
package com.qualavik.ighcompact3.home;

import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.TcpClient;

public class Somfy extends IGHSwitch {

    /**
     * Read from field 11; every B16 command names the device by it.
     */
    private int sn;
    /**
     * Read from field 12 and only exposed through its getter.
     */
    private int tiltPulses;

    public int getSn() {
        return sn;
    }

    public int getTiltPulses() {
        return tiltPulses;
    }

    private Somfy() {

    }

    @Override
    public void tableClicked(MainActivity activity, int whichTap, int position, RecyclerView.Adapter adapter, BaseFragment fragment, Object... vars) {
        switch (whichTap) {
            case 1:
            case 2:
                // A repeat of the current direction sends code 3 and sets status 1. Otherwise tap
                // 1 sets status 4 and sends code 2, and tap 2 sets status 3 and sends code 1.
                if ((status == 4 && whichTap == 1) || (status == 3 && whichTap == 2)) {
                    status = 1;
                    if (!activity.recordingScene) {
                        TcpClient.getInstance().IGHCWrite("B16|" + sn + "|3|");
                    }
                } else {
                    if (whichTap == 1) {
                        status = 4;
                        if (!activity.recordingScene) {
                            TcpClient.getInstance().IGHCWrite("B16|" + sn + "|2|");
                        }
                    } else {
                        status = 3;
                        if (!activity.recordingScene) {
                            TcpClient.getInstance().IGHCWrite("B16|" + sn + "|1|");
                        }
                    }
                }
                ExtensionsKt.refresh(adapter, position);
                break;
            default:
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
     * Reads the name from field 2 as hex, then h1h2, level, room and id from fields 3–6, each
     * defaulting to 0; the type is fixed at 27.
     */
    public Somfy(String str) {
        this();

        setName(GPHelper.hexToString(GPHelper.getProps(str, 2)));

        setH1h2(GPHelper.convertToInt(GPHelper.getProps(str, 3), 0));
        setLevel(GPHelper.convertToInt(GPHelper.getProps(str, 4), 0));
        setRoom(GPHelper.convertToInt(GPHelper.getProps(str, 5), 0));
        setId(GPHelper.convertToInt(GPHelper.getProps(str, 6), 0));
        setType(27);
        setFreq(0);
        setGroup(0);

        sn = GPHelper.getPropsInt(str, 11, 0);
        tiltPulses = GPHelper.getPropsInt(str, 12, 0);


        // The icon is the number between "sIcon" and the next "e": "...sIcon12e..." gives 12. The
        // indexOf finds an "e" after the marker, because "sIcon" contains none.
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
