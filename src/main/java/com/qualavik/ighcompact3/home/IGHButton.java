/*
 * Models a programmable button as an IGHSwitch built from a "B|" record, with a serial number and
 * five operation slots. tableClicked maps UI actions onto it. Action 0 opens the button screen, 5
 * deletes the button after confirmation, 22 opens the programming dialog, and 23 sends the fifth
 * operation as a scene. Any other action goes to the switch behaviour.
 */
package com.qualavik.ighcompact3.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.ButtonFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.ProgramButtonDialog;

import java.util.Random;

public class IGHButton extends IGHSwitch {
    /**
     * Each slot pairs string1, the value sent, with string2, the hex-decoded label. Slots not
     * filled by the String constructor stay null.
     */
    private StringPair[] operations = new StringPair[5];
    private int sn;

    /**
     * Fills all five slots with empty pairs. Everything else keeps the IGHSwitch defaults.
     */
    public IGHButton(int sn) {
        super();
        this.sn = sn;
        for (int i = 0; i < 5; i++) {
            operations[i] = new StringPair("", "");
        }
    }
    public IGHButton(String s) {
        super();
        this.sn = GPHelper.getPropsInt(s, 2, 0);
        String name = GPHelper.hexToString(GPHelper.getProps(s, 3));
        setName(name);
        // Field 4 must hold at least three ';'-separated parts, h1h2, level and room, or the
        // indexing below throws.
        String[] homeL = GPHelper.getProps(s, 4).split(";");
        setH1h2(GPHelper.convertToInt(homeL[0], 0));
        setLevel(GPHelper.convertToInt(homeL[1], 0));
        setRoom(GPHelper.convertToInt(homeL[2], 0));
        // The id is offset from the serial number, so serial 4 gives id 259. The type is fixed at
        // 30.
        setId(this.sn + 255);
        setType(30);
        setFreq(0);
        setGroup(0);
        int i = 0;
        // Field 5 holds ';'-separated "hexLabel,value" entries, and only the first five are used.
        // An entry without a comma becomes an empty pair.
        for (String str : GPHelper.getProps(s, 5).split(";")) {
            if (i >= operations.length) break;
            String[] z = str.split(",");
            if (z.length >= 2)
                operations[i] = new StringPair(z[1], GPHelper.hexToString(z[0]));
            else
                operations[i] = new StringPair("", "");
            i++;
        }
        // The icon number is the text between "sIcon" and the next "e". For example, "sIcon12e"
        // gives 12, and a non-numeric value gives 0.
        if (s.contains("sIcon")) {
            String str = s.substring(s.indexOf("sIcon"));
            setIconName(GPHelper.convertToInt(str.substring(5, str.indexOf("e")), 0));
        }
    }

    @Override
    public void tableClicked(MainActivity activity, int which, int imgRes, final RecyclerView.Adapter adapter, final BaseFragment fragment, Object... arguments) {
        if (which == 0) {
            activity.loadFragment(ButtonFragment.newInstance(this), "FRAG_BUTTON", true);
        } else if (which == 5) {
            AlertDialog deleteDialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.deleteUnit))
                    .setMessage(activity.getString(R.string.areYouSureYouWantToDeleteUnit))
                    .setPositiveButton(activity.getString(R.string.delete), (dialog, which1) -> {
                        Thread myThread = null;
                        // The write and the model change run on a new thread. Only the adapter
                        // update is posted back to the UI thread.
                        myThread = new Thread(() -> {
                            TcpClient.getInstance().IGHCWriteWithReply("B31|" + sn + "|", "B31|", 2);
                            for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                                for (int i = 0; i < room.getUnits().size(); i++) {
                                    // Units are matched by equal unitProps, and the file is saved
                                    // after each removal.
                                    if (room.getUnits().get(i).getUnit().getUnitProps().equals(getUnitProps())) {
                                        room.getUnits().remove(i);
                                        HomeManager.INSTANCE.saveFile();
                                        activity.runOnUiThread(fragment::updateAdapterDelete);
                                        // This leaves only the inner loop, so every room is still
                                        // scanned and each room loses at most one matching unit.
                                        break;
                                    }
                                }
                            }
                        });
                        myThread.start();
                    })
                    .setNegativeButton(activity.getString(R.string.cancel), null).create();
            // The positive button is recoloured in the show listener because dialog buttons exist
            // only once the dialog is shown.
            deleteDialog.setOnShowListener(arg0 -> deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED));
            deleteDialog.show();
        } else if (which == 22) {
            activity.setCurButton(this);
            // Clearing both keypad selections leaves this button as the only programming target.
            activity.curKeypadS = null;
            activity.curKeypad = null;
            // If the dialog ends unprogrammed with a button, the selection is cleared and the list
            // redrawn. Otherwise the returned button becomes current.
            new ProgramButtonDialog(activity, (ighButton, programmed) -> {
                if (!programmed && ighButton != null) {
                    activity.setCurButton(null);
                    adapter.notifyDataSetChanged();
                } else {
                    activity.setCurButton(ighButton);
                }
            }).setRoom(getParentRoom()).setButton(activity.getCurButton()).setOperation("", "").show();
        } else if (which == 23) {
            if (operations[4] != null && !operations[4].string1.isEmpty()) {
                Toast.makeText(activity, operations[4].string2, Toast.LENGTH_SHORT).show();
                // Builds "AY|", then the hex of "SCENE", then a random number from 0 to 999, then
                // "|", the slot's value and a final "|". The toast shows the slot's label.
                String remoteMsg = "AY|" + GPHelper.stringToHex("SCENE") + (new Random()).nextInt(1000) + "|" + operations[4].string1 + "|";
                TcpClient.getInstance().IGHCWrite(remoteMsg);
            }
        } else super.tableClicked(activity, which, imgRes, adapter, fragment);
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    /**
     * Wraps each given pair in a new StringPair. More than five entries throws, and fewer leaves
     * the remaining slots unchanged.
     */
    public void setOperations(StringPair[] operations) {
        for (int i = 0; i < operations.length; i++) {
            this.operations[i] = new StringPair(operations[i]);
        }
    }

    /**
     * Returns the internal array, so changes made through it alter this button.
     */
    public StringPair[] getOperations() {
        return operations;
    }

    public int getSn() {
        return sn;
    }

    @Override
    public int getDefaultIcon() {
        return 50;
    }

    @Override
    public int getButtonsImage() {
        return 0;
    }

    @Override
    public int getMode() {
        return -1;
    }
}
