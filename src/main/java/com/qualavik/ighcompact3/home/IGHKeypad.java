/*
 * Models a wall keypad unit that is built from a '|'-separated properties record and keeps a table
 * of button operations, where each entry is a label/value StringPair. The constructor parses the
 * serial number, name, address fields and operation list from that record. getOperations and
 * setOperations read and write the same operations array; getOperations first pads it to 21 slots.
 * tableClicked turns list actions into dialogs and background TCP messages: program a button,
 * rename, open the keypad screen, or delete. The rename and delete threads save the home file and
 * then refresh the fragment on the UI thread.
 */
package com.qualavik.ighcompact3.home;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.MainActivity;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.BaseFragment;
import com.qualavik.ighcompact3.fragments.KeypadFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.managers.ExtensionsKt;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.ProgramKeypadDialog;
import com.qualavik.ighcompact3.views.TextInputDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IGHKeypad extends IGHSwitch {

    /**
     * Serial number that the keypad's rename (B29) and delete (B30) messages carry.
     */
    private int sn;
    /**
     * Button operations, one per slot; string2 holds the label and string1 holds the value.
     */
    private StringPair [] operations = new StringPair[15];

    public StringPair[] getOperations() {
        // An array shorter than 15 is thrown away and replaced by 21 blank pairs.
        if (operations == null || (operations != null && operations.length < 15)) {
            operations = new StringPair[21];
            for (int i = 0; i < 21; i++) {
                operations[i] = new StringPair("", "");
            }
        } else if (operations.length < 21) {
            // A 15-slot array keeps its first 15 entries and gets blank pairs in slots 15 to 20,
            // so callers always see at least 21 entries.
            StringPair [] tempOperations = new StringPair[21];
            System.arraycopy(operations, 0, tempOperations,  0, 15);
            for (int i = 15; i < 21; i++) {
                tempOperations[i] = new StringPair("", "");
            }

            operations = tempOperations;
        }

        return operations;
    }

    public IGHKeypad (int sn, String name) {
        this.sn = sn;
        // Fills every slot with an empty pair so that later reads of string1 or string2 never meet
        // null.
        for (int i = 0; i < operations.length; i++) {
            operations[i] = new StringPair("", "");
        }
        setName(name);
    }

    public IGHKeypad(String fullProps) {
        // Field 2 is the serial number, field 3 the hex-encoded name, and field 4 holds
        // "h1h2;level;room".
        sn = GPHelper.getPropsInt(fullProps, 2, 0);

        String name = GPHelper.getProps(fullProps, 3);
        setName(GPHelper.hexToString(name));

        String props = GPHelper.getProps(fullProps, 4);
        String [] centralSplit = props.split(";");

        setH1h2(GPHelper.convertToInt(centralSplit[0], 0));
        setLevel(GPHelper.convertToInt(centralSplit[1], 0));
        setRoom(GPHelper.convertToInt(centralSplit[2], 0));
        // The id is derived from the serial number; for example, sn 3 gives id 258.
        setId(sn + 255);

        setType(31);
        setFreq(0);
        setGroup(0);

        // Field 5 lists the operations as "hexLabel,value;" entries.
        props = GPHelper.getProps(fullProps, 5);

        String [] stringArray = props.split(";");
        List<StringPair> newList = new LinkedList<>();

        // The limit starts at the current array length of 15 and can grow to 21 partway through
        // parsing.
        Integer sizePair = operations.length;
        for (int i = 0; i < stringArray.length; i++) {
            if (i < sizePair) {
                String [] innerOp = stringArray[i].split(",");
                StringPair sp;
                if (innerOp.length >= 2) {
                    // The hex part is decoded into string2 (the label) and the raw second part
                    // goes into string1; an entry without a comma becomes an empty pair.
                    sp = new StringPair(innerOp[1], GPHelper.hexToString(innerOp[0]));
                } else {
                    sp = new StringPair("", "");
                }
                newList.add(sp);
                // A decoded label containing this text raises the limit to 21, so later entries up
                // to index 20 are kept.
                if (sp.string2.contains("Requires keypad version")) {
                    sizePair = 21;
                }
            } else {
                break;
            }
        }
        // The array is sized to the limit, not to the number parsed. With 10 entries and a limit
        // of 15, slots 10 to 14 get empty pairs.
        StringPair [] tempList = new StringPair[sizePair];
        for (int i = 0; i < sizePair; i++) {
            tempList[i] = i < newList.size() ? newList.get(i) : new StringPair("", "");
        }
        operations = tempList;

        // Reads the icon number between "sIcon" and the next 'e'; for example, "sIcon12e" gives
        // 12.
        if (fullProps.contains("sIcon")) {
            int pos = fullProps.indexOf("sIcon");
            String subIcon = fullProps.substring(pos);
            pos = subIcon.indexOf("e");
            setIconName(GPHelper.convertToInt (subIcon.substring(5, pos) , 0));
        }
    }

    @Override
    public int getMode() {
        // A keypad reports no mode and no on-time, so it returns -1 for both.
        return -1;
    }

    @Override
    public void interpertStatusMessage(String realStatus, boolean sampleRealStatusComeWithConcatenation) {

    }

    @Override
    public int getDefaultIcon() {
        // The default icon resource index is 51.
        return 49 + 2;
    }

    @Override
    public void tableClicked(final MainActivity mainActivity, final int intentType, int position, final RecyclerView.Adapter ada, final BaseFragment frag, final Object... extras) {
        // 22: program a keypad button
        if (intentType == 22) {
            // Marks this keypad as the one being programmed and clears any other current selection
            // before the dialog opens.
            mainActivity.curKeypad = this;
            mainActivity.curKeypadS = null;
            mainActivity.setCurButton(null);
            ProgramKeypadDialog.InputListener onButtonChanged = (newOperation, isCanceld) -> {
                // On a confirmed change the selection is cleared and only this adapter row is
                // redrawn; on cancel, whatever the dialog handed back is stored.
                if (!isCanceld && newOperation != null) {
                    mainActivity.curKeypad = null;
                    ExtensionsKt.refresh(ada, position);
                } else {
                    mainActivity.curKeypad = newOperation;
                }
            };

            ProgramKeypadDialog programKeypadDialog = new ProgramKeypadDialog(mainActivity, onButtonChanged)
                    .setButton(mainActivity.curKeypad)
                    .setRoom(getParentRoom())
                    .setOperation("", "");
            programKeypadDialog.show();
        } else if (intentType == 6) {
            // 6: rename the keypad
            TextInputDialog.InputListener onTextInputListener = result -> {
                // An empty name is ignored and nothing is sent.
                if (result.length() == 0) {
                    return;
                }

                new Thread(() -> {
                    // The name is set locally before sending, so the saved file holds the new name
                    // whatever reply comes back.
                    setName(result);
                    String input = "B29|" + sn + "|" + getParentRoom().getRenameProps() + "|" + GPHelper.stringToHex(result) + "|";
                    // Sends the full operation table again, each entry as hex label, a comma, then
                    // the value, ending with ';'.
                    for (StringPair stringPair: operations) {
                        input += GPHelper.stringToHex(stringPair.string2) + "," + stringPair.string1 + ";";
                    }
                    TcpClient.getInstance().IGHCWriteWithReply(input, "B27|", 3);

                    HomeManager.INSTANCE.saveFile();
                    mainActivity.runOnUiThread(() -> {
                        frag.updateAdapter(true);
                    });
                }).start();
            };

            TextInputDialog textInputDialog = new TextInputDialog(mainActivity, onTextInputListener)
                    .setDefault(getName())
                    .setHint(mainActivity.getString(R.string.newName))
                    .setTitle(mainActivity.getString(R.string.newName));

            textInputDialog.show();
        } else if (intentType == 0) {
            // 0: open the keypad screen
            mainActivity.loadFragment(KeypadFragment.newInstance(this), "FRAG_KEYPAD", true);
        } else if (intentType == 5) {
            // 5: delete the keypad
            AlertDialog.Builder dialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(mainActivity.getString(R.string.deleteUnit))
                    .setMessage(mainActivity.getString(R.string.areYouSureYouWantToDeleteUnit))
                    .setPositiveButton(mainActivity.getString(R.string.delete), (dialog1, which) -> {
                        new Thread(() -> {
                            String output = "B30|" + sn + "|";
                            TcpClient.getInstance().IGHCWriteWithReply(output, "B30|", 2);
                            // Removes the first unit in each room whose unit props match this one;
                            // the break stops only the inner loop, so the other rooms are still
                            // searched.
                            for (Room room : HomeManager.INSTANCE.getHome().getRooms()) {
                                for (int i = 0 ; i < room.getUnits().size(); i++) {
                                    UnitIdentifier identifier = room.getUnits().get(i);
                                    if (identifier.getUnit().getUnitProps().equals(getUnitProps())) {
                                        room.getUnits().remove(i);
                                        HomeManager.INSTANCE.saveFile();
                                        mainActivity.runOnUiThread(frag::updateAdapterDelete);
                                        break;
                                    }
                                }
                            }
                        }).start();
                    })
                    .setNegativeButton(mainActivity.getString(R.string.cancel), null);
            AlertDialog dialog1 = dialog.create();
            // Colours the delete button red once the dialog is shown, because the button only
            // exists after show.
            dialog1.setOnShowListener(dialogInterface -> dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED));
            dialog1.show();
        } else {
            // Any other action goes to the switch behaviour, without the extras.
            super.tableClicked(mainActivity, intentType, position, ada, frag);
        }
    }

    @Override
    public int getOnTime() {
        return -1;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setOperations(StringPair [] newOperations){
        for (int i = 0; i < newOperations.length; i++) {
            // Copies each incoming pair into the existing array, so newOperations must not be
            // longer than operations.
            operations[i] = new StringPair(newOperations[i]);
        }
    }

    public int getSn () {
        return sn;
    }

    /**
     * Builds a new list on each call, one entry per keypad button label, each with two colours and
     * four fractional values.
     */
    public static ArrayList<GraphicChannel> getChannelList() {
        ArrayList<GraphicChannel> channelList = new ArrayList<>();

        channelList.add(new GraphicChannel("16", Color.BLUE, Color.RED, 0.2029, 0.0471, 0.0676, 0.033));
        channelList.add(new GraphicChannel("18", Color.BLUE, Color.RED, 0.2960, 0.0471, 0.0676, 0.033));
        channelList.add(new GraphicChannel("20", Color.BLUE, Color.RED, 0.3825, 0.0471, 0.0676, 0.033));
        channelList.add(new GraphicChannel("22", Color.BLUE, Color.RED, 0.4690, 0.0471, 0.0676, 0.033));
        channelList.add(new GraphicChannel("24", Color.BLUE, Color.RED, 0.5576, 0.0471, 0.0676, 0.033));
        channelList.add(new GraphicChannel("26", Color.BLUE, Color.RED, 0.6463, 0.0471, 0.0676, 0.033));
        channelList.add(new GraphicChannel("28", Color.BLUE, Color.RED, 0.7339, 0.0471, 0.0676, 0.033));

        channelList.add(new GraphicChannel("cold", Color.BLUE, Color.RED, 0.2683, 0.1419, 0.1785, 0.0866));
        channelList.add(new GraphicChannel("hot", Color.BLUE, Color.RED, 0.6630, 0.1419, 0.1785, 0.0866));

        channelList.add(new GraphicChannel("acoff", Color.BLUE, Color.RED, 0.2683, 0.3021, 0.1785, 0.0866));
        channelList.add(new GraphicChannel("acon", Color.BLUE, Color.RED, 0.6630, 0.3021, 0.1785, 0.0866));

        channelList.add(new GraphicChannel("5", Color.BLUE, Color.RED, 0.2683, 0.4624, 0.1785, 0.0866));
        channelList.add(new GraphicChannel("2", Color.BLUE, Color.RED, 0.6630, 0.4624, 0.1785, 0.0866));

        channelList.add(new GraphicChannel("6", Color.BLUE, Color.RED, 0.2683, 0.6226, 0.1785, 0.0866));
        channelList.add(new GraphicChannel("1", Color.BLUE, Color.RED, 0.6630, 0.6226, 0.1785, 0.0866));

        channelList.add(new GraphicChannel("3", Color.BLUE, Color.RED, 0.2683, 0.7813, 0.1785, 0.0866));
        channelList.add(new GraphicChannel("0", Color.BLUE, Color.RED, 0.6630, 0.7813, 0.1785, 0.0866));

        channelList.add(new GraphicChannel("led", Color.BLUE, Color.RED, 0.8448, 0.3909, 0.0477, 0.0238));

        return channelList;
    }

    @Override
    public int getButtonsImage() {
        return 0;
    }
}
