/*
 * Walks the user through assigning operations to a wireless button's keys and sending them to a
 * hub, with the step field driving both dialog buttons: 1 while editing the list, 2 once a hub is
 * chosen and the slot messages are started, 3 while radio commands go out, 4 when finished. The
 * setters are chained before the dialog is shown, since onCreate reads the button and replaces a
 * null one with a new button. transmitStep2 picks the hub and, on a background thread, obtains the
 * button's serial and sends each changed slot. The second transmit tap sends four radio commands
 * per changed key, reports the whole layout to the hub, adds a new button to its room and saves
 * the home, posting the result back to the UI.
 */
package com.qualavik.ighcompact3.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHButton;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.Random;

public class ProgramButtonDialog extends Dialog {

    private Button btnCancel;
    private CircularProgressButton btnTransmit;
    private RecyclerView list;
    private View viewTransmit;

    private InputListener listener;
    private IGHButton button;
    private Room room;
    /**
     * Dialog stage: 1 editing, 2 hub chosen and slots sent, 3 radio commands in progress, 4 done;
     * stage 3 has no branch in the click handlers, so transmit taps during sending do nothing.
     */
    private int step;
    /**
     * Name of the hub the radio commands are addressed to, filled by transmitStep2 before step 2
     * starts.
     */
    private String ighcName = "";
    /**
     * Pending operation code and label from setOperation, written into a key when the list reports
     * a non-delete action.
     */
    private String operation, text;
    private ButtonAdapter adapter;
    /**
     * Copies of the button's operations taken in onCreate before any edit.
     */
    private StringPair[] oldOperations;
    /**
     * True only when setRoom got a non-null room, meaning the button already belongs to it; when
     * false, the send step names the button and adds it to the room.
     */
    private boolean oldButton;

    public ProgramButtonDialog(Context context, InputListener listener) {
        super(context);
        this.listener = listener;
        oldButton = false;
    }

    /**
     * Returns this so the setters can be chained; call before show, since onCreate reads these
     * fields.
     */
    public ProgramButtonDialog setRoom(Room room) {
        this.room = room;
        if (room != null)
            oldButton = true;
        return this;
    }

    public ProgramButtonDialog setButton(IGHButton button) {
        this.button = button;

        return this;
    }

    public ProgramButtonDialog setOperation(String operation, String text) {
        this.operation = operation;
        this.text = text;

        return this;
    }

    public interface InputListener {
        void okClicked(IGHButton button, boolean cancel);
    }

    private void transmitStep2(Room room) {
        // A room picked in the chooser becomes the dialog's room only if none was set through
        // setRoom.
        if (this.room == null)
            this.room = room;

        ighcName = "";
        // The hub is taken from the first switch in the room, looked up by its frequency; with no
        // switch, or if that leaves the name empty, the first hub known to the home is used.
        for (UnitIdentifier unit : this.room.getUnits()) {
            if (unit.getUnit() instanceof IGHSwitch) {
                ighcName = HomeManager.INSTANCE.getHome().getIghcNameFor(((IGHSwitch)unit.getUnit()).getFreq());
                break;
            }
        }

        if (ighcName.equals("")) {
            ighcName = HomeManager.INSTANCE.getFirstIghcName();
        }

        // Switches to the transmit view, so the next transmit tap is handled as step 2.
        viewTransmit.setVisibility(View.VISIBLE);
        btnCancel.setText(R.string.cancel);
        list.setVisibility(View.INVISIBLE);
        btnTransmit.setText(R.string.transmitToButton);
        step = 2;

        // The hub requests wait for replies, so they run on a background thread rather than the UI
        // thread.
        new Thread(() -> {
            int sn = button.getSn();
            // -1 marks a button with no serial yet; one is requested with B26 and stored on the
            // button, and slots are only sent when the serial is zero or more.
            if (sn == -1) {
                String c80hex = TcpClient.getInstance().IGHCWriteWithReply("B26|", "B26|", 3);
                sn = GPHelper.getPropsInt(c80hex, 2, -1);
                button.setSn(sn);
            }

            if (sn >= 0) {
                StringPair[] operations = button.getOperations();
                int index = 0;
                StringPair[] ops = operations;
                int count = operations.length;

                for(int j = 0; j < count; ++j) {
                    StringPair key = ops[j];
                    // index is one-based while counting, so index - 1 is the zero-based slot; the
                    // third operation goes to slot 2.
                    ++index;
                    if (key.string1.length() > 0) {
                        // A slot marked for deletion is sent with an empty text so the hub clears
                        // it; slots with an empty code are not sent.
                        String cmt = key.string1.equals("delete") ? "" :  key.string1;
                        TcpClient.getInstance().IGHCWriteWithReply("B25|" + sn + "|" + (index - 1) + "|" + cmt + "|", "B25|", 2);
                    }
                }
            }
        }).start();

    }

    @Override protected void onCreate(Bundle state) {
        super.onCreate(state);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.program_button_dialog_layout);

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener((v) -> {
            // B28 is sent only once step 2 has started talking to the hub.
            if (step == 2) {
                TcpClient.getInstance().IGHCWrite("B28|");
            }

            listener.okClicked(button, true);
            dismiss();
        });

        btnTransmit = findViewById(R.id.btnTransmit);
        btnTransmit.setText(R.string.done);
        list = findViewById(R.id.lstChannels);
        viewTransmit = findViewById(R.id.viewTransmit);
        TextView instructions = findViewById(R.id.lblInstructions);
        instructions.setText(R.string.buttonInstructions);
        step = 1;
        btnTransmit.setOnClickListener((v) -> {
            if (step == 1) {
                if (room == null) { //only show rooms to auto assign the button to
                    final Room[] rooms = HomeManager.INSTANCE.getHome().getRooms().toArray(new Room[0]);
                    String[] roomNames = new String[rooms.length];
                    int i = 0;
                    for (Room room : rooms) {
                        roomNames[i++] = room.getName();
                    }
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.chooseRoomButton)
                            .setItems(roomNames, (DialogInterface dialog, int which) -> {
                                button.setParentRoom(rooms[which]);
                                transmitStep2(rooms[which]);
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                } else
                    transmitStep2(null);
            } else if (step == 2) {
                // Moving to 3 at once means further taps match no branch until the worker sets 4.
                step = 3;
                btnCancel.setVisibility(View.GONE);
                btnTransmit.startMorphAnimation();

                new Thread(() -> {

                    /************** buttons **************/
                    int sn = button.getSn();
                    if (sn >= 0) {
                        int key = 0;
                        for (StringPair operation : button.getOperations()) {
                            key++;
                            if (operation.string1.length() > 0) {
                                String ak = operation.string1;
                                String[] commands = new String[4];

                                // The one-based key number, with key 5 sent as 6, fills the first
                                // command, and key - 1 fills the last.
                                String tl = GPHelper.threeLetters(key == 5 ? 6 : key);
                                commands[0] = "O093" + tl + tl + tl + tl + tl + tl + tl + tl + tl;
                                commands[1] = "O097255255255255255255000000000";
                                if (ak.equals("delete")) {
                                    operation.string1 = "";
                                    operation.string2 = "";
                                    // A deleted key is cleared in place, so the B27 report and the
                                    // saved home no longer carry the delete marker.
                                    commands[2] = "O093000000000232232" + GPHelper.threeLetters(sn) + "08100000000000";
                                } else {
                                    // Characters 1 to 9 of the stored operation code are sent, so
                                    // any code reaching here needs at least ten characters.
                                    commands[2] = "O093" + ak.substring(1, 10) + "231231" + GPHelper.threeLetters(sn) + "08100000000000";
                                }
                                commands[3] = "O097255255255255255" + GPHelper.threeLetters(key - 1) + "000000000000";
                                for (String command : commands) {
                                    TcpClient.getInstance().IGHCWrite("G|" + command + "|" + ighcName + "|");
                                    // Each radio command is followed by a 450 ms pause, so one
                                    // changed key takes about 1.8 s.
                                    try { Thread.sleep(450); } catch (InterruptedException e) { e.printStackTrace(); }
                                }
                            }
                        }
                    }

                    if (room != null) {
                        StringBuilder message = new StringBuilder();
                        // The layout is reported as B27|serial|room props|hex of the button
                        // label|, then hex label, comma, code and semicolon for every slot, empty
                        // ones included.
                        message.append("B27|").append(sn).append("|").append(room.getRenameProps()).append("|").append(GPHelper.stringToHex(getContext().getString(R.string.button))).append("|");
                        for (StringPair op : button.getOperations()) {
                            message.append(GPHelper.stringToHex(op.string2)).append(",").append(op.string1).append(";");
                        }
                        TcpClient.getInstance().IGHCWriteWithReply(message.toString(), "B27|", 3);

                        // Only a button new to the room gets the default name and is added; one
                        // opened through setRoom is already there.
                        if (!oldButton) {
                            button.setName(getContext().getString(R.string.button));
                            room.addUnit(new UnitIdentifier(button));
                        }
                    }

                    HomeManager.INSTANCE.saveFile();
                    // UI changes are posted because this runs on the worker thread; step 4 is set
                    // on the UI thread so the next tap closes the dialog with cancel false.
                    btnTransmit.post(() -> {
                        btnTransmit.revertAnimation(() -> {
                            btnTransmit.setText(R.string.close);
                            instructions.setText(R.string.buttonTransmitted);
                            return null;
                        });
                        step = 4;
                    });
                }).start();
            } else if (step == 4) {
                listener.okClicked(button, false);
                dismiss();
            }
        });

        if (button == null) {
            // A new button is built with a random number from 0 to 254.
            button = new IGHButton(new Random().nextInt(255));
        }
        // A new StringPair is built from each operation before the adapter gets the live array.
        oldOperations = new StringPair[button.getOperations().length];
        StringPair[] operations = button.getOperations();
        for (int i = 0; i < operations.length; i++) {
            oldOperations[i] = new StringPair(operations[i]);
        }

        adapter = new ButtonAdapter(operations, (unitIdentifier, key, action, index) -> {
            // Action 0 marks the key for deletion in both fields; any other action places the
            // pending operation from setOperation.
            if (action == 0)
            {
                operations[key].string1 = "delete";
                operations[key].string2 = "delete";
            } else
            {
                // A key already showing the pending label is treated as re-keying and left as it
                // is; the button is handed the snapshot array, and otherwise the key in the
                // adapter's array takes the new code and label.
                boolean rekeying = operations[key] != null && operations[key].string2.equals(text);

                button.setOperations(oldOperations);

                if (!rekeying) {
                    operations[key].string2 = text;
                    operations[key].string1 = operation;
                }
            }
            adapter.notifyDataSetChanged();
            // The cancel button is relabelled once anything has changed.
            btnCancel.setText(R.string.continueEditing);
        }, false);
        GPHelper.fixRecyclerView(new LinearLayoutManager(getContext()), list, adapter);
    }


}
