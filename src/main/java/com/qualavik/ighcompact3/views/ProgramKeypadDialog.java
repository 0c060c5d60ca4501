/*
 * Programs a keypad's keys and special buttons in the same four steps as the button dialog, with
 * the step field driving the transmit button: 1 editing, 2 hub chosen and slots sent, 3 sending, 4
 * done. setOperation prepares the code to place, and a code containing semicolons switches to AC
 * mode, where its parts fill the special positions from 6 on. transmitStep2 lets the user pick a
 * hub and starts step2Thread, which obtains the keypad's serial and sends each slot. The second
 * tap waits for that thread, sends radio commands for the regular keys, then either erases or
 * programs the special buttons, reports the layout with B29, adds a new keypad to its room and
 * saves the home. The context passed in must be an Activity, since it is cast and later used to
 * open KeypadDialogSlots.
 */
package com.qualavik.ighcompact3.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ButtonAdapter;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.fragments.KeypadDialogSlots;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHC;
import com.qualavik.ighcompact3.home.IGHKeypad;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.List;

public class ProgramKeypadDialog extends Dialog {

    private Button btnCancel;
    private CircularProgressButton btnTransmit;
    private RecyclerView list;
    private View viewTransmit;
    private TextView lblInstructions;

    private InputListener listener;
    private Activity activity;
    private IGHKeypad keypad;
    private Room room;
    private int step;
    private String ighcName = "";
    private String operation, text;
    private ButtonAdapter adapter;
    private StringPair[] oldOperations;
    /**
     * True only when setRoom received a non-null room; otherwise the keypad is added to the room
     * after sending.
     */
    private boolean oldKeypad;
    /**
     * Set by setOperation when the code holds a semicolon; acOperations then holds its parts in
     * order.
     */
    private boolean acMode;
    private String[] acOperations;
    /**
     * Started when a hub is picked; the step 3 worker joins it so the serial and slot messages are
     * done before radio commands go out.
     */
    private Thread step2Thread;

    public ProgramKeypadDialog(Context context, InputListener listener) {
        super(context);
        this.listener = listener;
        oldKeypad = false;
        activity = (Activity)context;
    }

    public ProgramKeypadDialog setButton(IGHKeypad keypad) {
        this.keypad = keypad;
        return this;
    }

    public ProgramKeypadDialog setRoom(Room room) {
        this.room = room;
        if (room != null)
            oldKeypad = true;
        return this;
    }

    public ProgramKeypadDialog setOperation(String operation, String text) {
        // For example "a;b;c" sets acMode and gives three parts; operation must not be null, since
        // contains is called on it.
        if (operation.contains(";")) {
            acMode = true;
            acOperations = operation.split(";");
        } else {
            acMode = false;
        }
        this.operation = operation;
        this.text = text;

        return this;
    }

    public interface InputListener {
        void okClicked(IGHKeypad button, boolean cancel);
    }

    /**
     * Records a room chosen in the picker, then asks which hub to use; everything else happens in
     * the hub picker's callback.
     */
    private void transmitStep2(Room room) {
        if (this.room == null)
            this.room = room;

        ighcName = "";
        List<String> ighcNames = new ArrayList<>();
        for (IGHC hub : HomeManager.INSTANCE.getHome().getIghcs()) {
            ighcNames.add(hub.getName());
        }
        String[] hubs = new String[ighcNames.size()];
        int i = 0;
        for (String hub : ighcNames) {
            hubs[i++] = hub;
        }

        // Nothing changes until a hub is picked; the OK button only closes the chooser and leaves
        // the dialog at step 1.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.selectIghc)
                .setItems(hubs, (DialogInterface dialog, int which) -> {
                    ighcName = hubs[which];
                    viewTransmit.setVisibility(View.VISIBLE);
                    btnCancel.setText(R.string.cancel);
                    list.setVisibility(View.INVISIBLE);
                    btnTransmit.setText(R.string.transmitToKeypad);
                    step = 2;

                    step2Thread = new Thread(() -> {
                        int sn = keypad.getSn();
                        if (sn == -1) {
                            String c80hex = TcpClient.getInstance().IGHCWriteWithReply("B26|", "B26|", 3);
                            sn = GPHelper.getPropsInt(c80hex, 2, -1);
                            keypad.setSn(sn);
                        }

                        if (sn >= 0) {
                            StringPair[] operations = keypad.getOperations();
                            int key = 0;
                            for (StringPair operation : operations) {
                                // Positions map to key numbers by skipping 4 and 5 and jumping
                                // from 9 to 17: positions 0 to 2 are keys 1 to 3, 3 to 5 are keys
                                // 6 to 8, and position 6 on is position + 11, so position 6 is
                                // sent as slot 16.
                                if (++key == 4) key += 2;
                                if (key == 9) key += 8;

                                // A delete on position 6 sends one empty B25 per position from 6
                                // to the end, at slots 16, 17 and so on, then ends the thread;
                                // with 21 operations that is 15 messages, slots 16 to 30.
                                if (key == 17 && operation.string1.equals("delete")) { //delete all
                                    for (int j = 6; j < keypad.getOperations().length; j++) {
                                        TcpClient.getInstance().IGHCWriteWithReply("B25|" + sn + "|" + (key - 1) + "||", "B25|", 2);
                                        key++;
                                    }
                                    return;
                                }

                                if (operation.string1.length() > 0) {
                                    // A delete becomes an empty text so the hub clears the slot;
                                    // slots with an empty code are not sent.
                                    String cmt = operation.string1.equals("delete") ? "" : operation.string1;
                                    TcpClient.getInstance().IGHCWriteWithReply("B25|" + sn + "|" + (key - 1) + "|" + cmt + "|", "B25|", 2);
                                }
                            }
                        }
                    });
                    step2Thread.start();
                })
                .setPositiveButton(R.string.ok, null)
                .show();

    }

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.program_keypad_dialog_layout);

        btnCancel = findViewById(R.id.btnCancel);
        btnTransmit = findViewById(R.id.btnTransmit);
        list = findViewById(R.id.lstChannels);
        viewTransmit = findViewById(R.id.viewTransmit);
        lblInstructions = findViewById(R.id.lblInstructions);
        lblInstructions.setText(R.string.keypadInstructions);

        btnCancel.setOnClickListener((v) -> {
            // B28 is sent only once step 2 has started talking to the hub.
            if (step == 2) {
                TcpClient.getInstance().IGHCWrite("B28|");
            }

            listener.okClicked(keypad, true);
            dismiss();
        });

        btnTransmit.setText(R.string.done);
        step = 1;
        btnTransmit.setOnClickListener((v) -> {
            if (step == 1) {
                if (room == null) { //only show rooms to auto assign the keypad to
                    final Room[] rooms = HomeManager.INSTANCE.getHome().getRooms().toArray(new Room[0]);
                    String[] roomNames = new String[rooms.length];
                    int i = 0;
                    for (Room room : rooms) {
                        roomNames[i++] = room.getName();
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.chooseRoomKeypad)
                            .setItems(roomNames, (DialogInterface dialog, int which) -> {
                                keypad.setParentRoom(rooms[which]);
                                transmitStep2(rooms[which]);
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else
                    transmitStep2(null);
            } else if (step == 2) {
                // Moving to 3 at once means further taps match no branch until the worker sets 4
                // or puts the dialog back to 2.
                step = 3;
                btnCancel.setVisibility(View.GONE);
                btnTransmit.startMorphAnimation();

                new Thread(() -> {
                    // step2Thread is always set here, since step 2 is only first reached in the
                    // same picker callback that assigns the thread, before this click can run on
                    // the UI thread.
                    try { step2Thread.join(); } catch (InterruptedException e) { e.printStackTrace(); }

                    /************** keypad/volume buttons **************/
                    int sn = keypad.getSn();
                    // Without a room the worker ends here, before any command is sent or the home
                    // is saved.
                    if (room == null) {
                        return;
                    }
                    // Without a serial nothing is sent or saved, and the dialog returns to step 2.
                    if (sn < 0) {
                        btnTransmit.post(() -> {
                            btnTransmit.revertAnimation();
                            btnCancel.setVisibility(View.VISIBLE);
                            step = 2;
                        });
                        return;
                    }

                    // The hub's frequency fills the third command of every programmed key and
                    // special button; the special buttons are only programmed when it is not null.
                    String ighcFreq = HomeManager.INSTANCE.getIghcFreq(ighcName);
                    if (sn >= 0) {
                        int key = 0;
                        // Only the first six positions are regular keys, numbered 1 to 3 and 6 to
                        // 8; position 6 makes key 9 and ends the loop.
                        for (StringPair operation : keypad.getOperations()) {
                            if (++key == 4) key += 2;
                            if (key == 9) break;

                            if (operation.string1.length() > 0) {
                                Log.i("abc", "txKeypad: " + operation.string1);
                                String[] commands = new String[4];

                                // The key number is used as is here, and key - 1 fills the last
                                // command.
                                String tl = GPHelper.threeLetters(key);
                                commands[0] = "O093" + tl + tl + tl + tl + tl + tl + tl + tl + tl;
                                commands[1] = "O097255255255255255255000000000";
                                if (operation.string1.equals("delete")) {
                                    // Deleted keys are cleared in place so the B29 report and
                                    // saved home drop the marker.
                                    operation.string1 = "";
                                    operation.string2 = "";
                                    commands[2] = "O093000000000232232" + GPHelper.threeLetters(sn) + "08100000000000";
                                } else {
                                    commands[2] = "O093" + ighcFreq + "231231" + GPHelper.threeLetters(sn) + "08100000000000";
                                }
                                commands[3] = "O097255255255255255" + GPHelper.threeLetters(key - 1) + "000000000000";
                                for (String command : commands) {
                                    TcpClient.getInstance().IGHCWrite("G|" + command + "|" + ighcName + "|");
                                    try { Thread.sleep(450); } catch (InterruptedException e) { e.printStackTrace(); }
                                }
                            }
                        }

                        /************** delete all special buttons */
                        if (keypad.getOperations()[6].string1.equals("delete")) {
                            for (int j = 6; j < keypad.getOperations().length; j++) {
                                keypad.getOperations()[j].string1 = "";
                                keypad.getOperations()[j].string2 = "";
                            }
                            String commands[] = new String[12];
                            int cmdIndex = 0;
                            // Buttons 4, 5 and 9 each get four commands, with "004", "005" or
                            // "009" repeated nine times, so all twelve entries are filled and the
                            // length check passes for each.
                            for (int i = 0; i < 3; i++) {
                                int button;
                                switch (i) {
                                    case 0: button = 4; break;
                                    case 1: button = 5; break;
                                    case 2: button = 9; break;
                                    default: continue;
                                }
                                String ak = "00" + button;

                                commands[cmdIndex++] = "O093" + ak + ak + ak + ak + ak + ak + ak + ak + ak;
                                commands[cmdIndex++] = "O097255255255255255255000000000";
                                commands[cmdIndex++] = "O093000000000232232" + GPHelper.threeLetters(sn) + "08100000000000";
                                commands[cmdIndex++] = "O097255255255255255000000000000000";
                            }

                            for (String command : commands) {
                                if (command.length() >= 10) {
                                    TcpClient.getInstance().IGHCWrite("G|" + command + "|" + ighcName + "|");
                                    try { Thread.sleep(450); } catch (InterruptedException e) { e.printStackTrace(); }
                                }
                            }
                        }

                        /************** special buttons */
                        else if (keypad.getOperations()[6].string1.length() > 0 && ighcFreq != null) {
                            // Positions 6 and 7 go to buttons "004" and "009", and the last
                            // command carries i + 10, so "016" and "017".
                            for (int i = 6; i < 8; i++) {
                                String[] commands = new String[4];

                                String ak = "00" + (i == 6 ? 4 : 9);
                                commands[0] = "O093" + ak + ak + ak + ak + ak + ak + ak + ak + ak;
                                commands[1] = "O097255255255255255255000000000";
                                commands[2] = "O093" + ighcFreq + "231231" + GPHelper.threeLetters(sn) + "09000000000000";
                                commands[3] = "O0972552552552552550" + (i + 10) + "000000000000";
                                for (String command : commands) {
                                    TcpClient.getInstance().IGHCWrite("G|" + command + "|" + ighcName + "|");
                                    try { Thread.sleep(450); } catch (InterruptedException e) { e.printStackTrace(); }
                                }
                            }
                            // Button "005" gets two header commands and then two commands per slot
                            // from 18 up; the array of 16 fits the largest case.
                            String commands[] = new String[16];
                            int cmdIndex = 0;
                            commands[cmdIndex++] = "O093005005005005005005005005005";
                            commands[cmdIndex++] = "O097255255255255255255000000000";
                            // Position 20 must exist, so the keypad needs at least 21 operations;
                            // when it is empty i runs 8 to 14, giving slots 18 to 24 and 14
                            // commands plus two headers, exactly 16, otherwise only slot 18 is
                            // sent and the unused entries stay null and are skipped below.
                            int end = keypad.getOperations()[20].string1.isEmpty() ? 15 : 9;
                            for (int i = 8; i < end; i++) {
                                commands[cmdIndex++] = "O093" + ighcFreq + "231231" + GPHelper.threeLetters(sn) + "08100000000000";
                                commands[cmdIndex++] = "O0972552552552552550" + (i + 10) + "000000000000";
                            }

                            for (String command : commands) {
                                if (command != null) {
                                    TcpClient.getInstance().IGHCWrite("G|" + command + "|" + ighcName + "|");
                                    try { Thread.sleep(450); } catch (InterruptedException e) { e.printStackTrace(); }
                                }
                            }
                        }
                    }

                    if (room != null) {
                        StringBuilder message = new StringBuilder();
                        // The report is B29|serial|room props|hex of the keypad name|, then hex
                        // label, comma, code and semicolon for every position, empty ones
                        // included.
                        message.append("B29|").append(sn).append("|").append(room.getRenameProps()).append("|").append(GPHelper.stringToHex(keypad.getName())).append("|");
                        for (StringPair op : keypad.getOperations()) {
                            message.append(GPHelper.stringToHex(op.string2)).append(",").append(op.string1).append(";");
                        }
                        TcpClient.getInstance().IGHCWriteWithReply(message.toString(), "B27|", 3);

                        // Only a keypad new to the room is added; one opened through setRoom is
                        // already there.
                        if (!oldKeypad) {
                            room.addUnit(new UnitIdentifier(keypad));
                        }
                    }

                    HomeManager.INSTANCE.saveFile();
                    // UI updates are posted from the worker; step 4 makes the next tap close the
                    // dialog with cancel false.
                    btnTransmit.post(() -> {
                        btnTransmit.revertAnimation(() -> {
                            btnTransmit.setText(R.string.close);
                            lblInstructions.setText(R.string.keypadTransmitted);
                            return null;
                        });
                        step = 4;
                    });
                }).start();
            } else if (step == 4) {
                listener.okClicked(keypad, false);
                dismiss();
            }
        });

        if (keypad == null) {
            // A new keypad starts with serial -1, so step 2 asks the hub for one with B26.
            keypad = new IGHKeypad(-1, getContext().getString(R.string.keypad));
        }
        // A new StringPair is built from each operation before the adapter gets the live array.
        oldOperations = new StringPair[keypad.getOperations().length];
        StringPair[] operations = keypad.getOperations();
        for (int i = 0; i < operations.length; i++) {
            oldOperations[i] = new StringPair(operations[i]);
        }

        adapter = new ButtonAdapter(operations, (unitIdentifier, key, action, index) -> {
            // Action 0 marks a key for deletion, action 2 opens the slot editor on the same array
            // and adapter, and any other action places the pending operation.
            if (action == 0) {
                operations[key].string2 = "delete";
                operations[key].string1 = "delete";
                adapter.notifyDataSetChanged();
                btnCancel.setText(R.string.continueEditing);
            } else if (action == 2) {
                new KeypadDialogSlots(activity, operations, adapter).show();
            }
            else if (operation.length() == 0)
                return;
            else {
                if (key < 0) return;

                // An AC code is accepted only on position 6 and a plain code only elsewhere; other
                // combinations are ignored.
                if ((key == 6 && !acMode)
                        || (key != 6 && acMode))
                    return; //acmode can only be place on the first condtion

                if (acMode) {
                    // The AC parts fill the codes from position 6 on, later positions up to 20 are
                    // reset to empty pairs, and only position 6 gets the label; three parts fill 6
                    // to 8 and clear 9 to 20.
                    for (int i = 0; i < acOperations.length; i++) {
                        operations[i + 6].string1 = acOperations[i];
                    }
                    int s = acOperations.length + 6;
                    for (int i = s; i < 21; i++) {
                        operations[i] = new StringPair("", "");
                    }
                    operations[6].string2 = text;
                } else {
                    // A key already showing the pending label is left as it is; the keypad is
                    // handed the snapshot array, and otherwise the key in the adapter's array
                    // takes the new code and label.
                    boolean rekeying = operations[key] != null && operations[key].string2.equals(text);

                    keypad.setOperations(oldOperations);

                    if (!rekeying) {
                        operations[key].string2 = text;
                        operations[key].string1 = operation;
                    }
                }
                adapter.notifyDataSetChanged();
                btnCancel.setText(R.string.continueEditing);
            }
        }, true);
        GPHelper.fixRecyclerView(new LinearLayoutManager(getContext()), list, adapter);

    }


}
