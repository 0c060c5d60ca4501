/*
 * Shows each channel of the current DMX unit held by MainActivity as a list row with its name and
 * value, and turns row gestures into channel changes: rename on long press, typed value or reset
 * to minimum on tap, stepping with arrow buttons, and recording into the scene being built. All
 * handlers read and write shared state on MainActivity (curDMXUnit, curDMXGroup, dmxUnits,
 * recordingScene, tmpScenario and the tmrDMX fields) instead of holding their own. A value change
 * is first written to curDMXUnit with setValueForChannel, then sent either for that one unit or,
 * when its serial number is -2, as a batch to every member of curDMXGroup, and each such handler
 * ends by calling mainActivity.updateDMXAdapter(). Holding an arrow hands the channel and step to
 * MainActivity's DMX timer; releasing stops it and fires one click step.
 */
package com.qualavik.ighcompact3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TableDMXAdapter extends BaseAdapter {
    private Context context;
    private MainActivity mainActivity;
    /**
     * Step size for one arrow click, passed to addToCurrentValue and decreaseFromCurrentValue; it
     * is also stored as tmrDMXDirection, +5 for the right arrow and -5 for the left, so the sign
     * picks the direction.
     */
    private static final int MOVE_JUMPS = 5;

    public TableDMXAdapter(Context context, MainActivity mainActivity) {
        this.context = context;
        this.mainActivity = mainActivity;
    }

    @Override
    public int getCount() {
        // Row count follows the current unit's channel list, and is zero while no unit is
        // selected, so the list shows nothing instead of indexing a null unit.
        return mainActivity.curDMXUnit == null ? 0 : mainActivity.curDMXUnit.getChannels().size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through getItem or getItemId; every handler indexes
        // curDMXUnit's channel list directly with the row position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderDMX holder;

        // A row view is inflated only the first time; reused views bring their ViewHolderDMX back
        // from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            // Inflate the layout with this custom view
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tabledmxxml, parent, false);

            holder = new ViewHolderDMX(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderDMX) convertView.getTag();
        }

        // Label format is name followed by the value in braces, for example a channel named Dimmer
        // with value 128 reads "Dimmer:{128}".
        if (mainActivity.curDMXUnit != null) {
            holder.textView.setText(mainActivity.curDMXUnit.getChannels().get(position).getName() +
                    ":{" + mainActivity.curDMXUnit.getChannels().get(position).getValue() + "}");
        } else
            holder.textView.setText("");

        // Listeners are set again on every bind because a reused view may now show a different
        // position, and each listener captures the position it was bound with. Long press asks for
        // a new channel name.
        holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle("Enter " + mainActivity.curDMXUnit.getChannels().get(position).getName() + "'s new name");

                final EditText input = new EditText(mainActivity);
                input.setText("");
                input.setSelectAllOnFocus(true);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty entry is ignored, so the name is kept and nothing is saved; a
                        // non-empty name is stored on the channel and then persisted with
                        // saveGenericFile2.
                        if (input.getText().toString().length() > 0) {
                            mainActivity.curDMXUnit.getChannels().get(position).setName(input.getText().toString());
                            mainActivity.saveGenericFile2();
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                return true;
            }
        });
        // Tapping a slider channel asks for a typed value; tapping any other channel sets it
        // straight to its minimum value.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainActivity.curDMXUnit != null) {
                    if (mainActivity.curDMXUnit.getChannels().get(position).isSlider()) {
                        // show edit box and ask for custom value
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle("Custom value:");

                        final EditText input = new EditText(mainActivity);
                        // The field starts with the current value and selects it all on focus, so
                        // typing replaces it.
                        input.setText(String.valueOf(mainActivity.curDMXUnit.getChannels().get(position).getValue()));
                        input.setSelectAllOnFocus(true);
                        input.setInputType(InputType.TYPE_CLASS_TEXT);
                        builder.setView(input);

                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The value is applied only if the text is non-empty and passes
                                // MainActivity.isNumber; otherwise OK closes the dialog with no
                                // change.
                                if (input.getText().toString().length() > 0 && MainActivity.isNumber(input.getText().toString())) {
                                    int tmpInt = Integer.parseInt(input.getText().toString());
                                    mainActivity.curDMXUnit.setValueForChannel(mainActivity.curDMXUnit.getChannels().get(position).getNumber(), tmpInt);

                                    // A serial number of -2 marks curDMXUnit as standing for a
                                    // group, so the value goes to each member unit listed in
                                    // curDMXGroup rather than to one device.
                                    if (mainActivity.curDMXUnit.getSerialNumber() == -2) {
                                        // group of units
                                        int tmpType = mainActivity.curDMXUnit.getChannels().get(position).getType();
                                        ArrayList<Integer> numbers = new ArrayList<>();
                                        ArrayList<Integer> values = new ArrayList<>();

                                        // The channel type picks how each member's address is
                                        // found. For types 0, 1, 2 and 4 it is the real address of
                                        // the member's first channel of the same type, and members
                                        // without such a channel are skipped. For type 3 it is the
                                        // channel number offset by the member's starting address:
                                        // channel 3 on a unit starting at 10 gives 3 + 10 - 1 =
                                        // 12. Any other type leaves both lists empty.
                                        switch (tmpType) {
                                            case 0:
                                            case 1:
                                            case 2:
                                            case 4:
                                                // Serial numbers with no matching unit in dmxUnits
                                                // add nothing; the inner break stops at the first
                                                // unit with that serial.
                                                for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                                    // find unit
                                                    for (DMXUnit dmxUnit: mainActivity.dmxUnits) {
                                                        if (dmxUnit.getSerialNumber() == i) {
                                                            // unit found
                                                            int index1 = dmxUnit.getFirstChannelWithType(tmpType);
                                                            if (index1 != -1) {
                                                                numbers.add(dmxUnit.getChannelRealAddress(index1));
                                                                values.add(tmpInt);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                            case 3:
                                                for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                                    // find unit
                                                    for (DMXUnit dmxUnit: mainActivity.dmxUnits) {
                                                        if (dmxUnit.getSerialNumber() == i) {
                                                            // unit found
                                                            int index1 = dmxUnit.getStartingAddress();
                                                            numbers.add(mainActivity.curDMXUnit.getChannels().get(position).getNumber() + index1 - 1);
                                                            values.add(tmpInt);
                                                            break;
                                                        }
                                                    }
                                                }
                                                break;
                                        }
                                        // The batch goes out on ighcFreq[0] with the flag true,
                                        // and numbers and values are kept in step so entry i of
                                        // each belongs to the same member.
                                        mainActivity.sendMultiDMXCommand(numbers, values, MainActivity.ighcFreq[0], true);
                                    } else
                                        // single unit
                                        mainActivity.sendDMXCommand(mainActivity.curDMXUnit, position, false);

                                    mainActivity.updateDMXAdapter();
                                }
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        // Non-slider channels skip the dialog: the minimum value is written and
                        // sent at once by the same single-or-group path as a typed value.
                        int tmpValue = mainActivity.curDMXUnit.getChannels().get(position).getMinValue();
                        mainActivity.curDMXUnit.setValueForChannel(mainActivity.curDMXUnit.getChannels().get(position).getNumber(), tmpValue);

                        if (mainActivity.curDMXUnit.getSerialNumber() == -2) {
                            // group of units
                            int tmpType = mainActivity.curDMXUnit.getChannels().get(position).getType();
                            ArrayList<Integer> numbers = new ArrayList<>();
                            ArrayList<Integer> values = new ArrayList<>();

                            // Same address rules as in the typed-value case, with the minimum
                            // value for every member.
                            switch (tmpType) {
                                case 0:
                                case 1:
                                case 2:
                                case 4:
                                    for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                        // find unit
                                        for (DMXUnit dmxUnit: mainActivity.dmxUnits) {
                                            if (dmxUnit.getSerialNumber() == i) {
                                                // unit found
                                                int index1 = dmxUnit.getFirstChannelWithType(tmpType);
                                                if (index1 != -1) {
                                                    numbers.add(dmxUnit.getChannelRealAddress(index1));
                                                    values.add(tmpValue);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case 3:
                                    for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                        // find unit
                                        for (DMXUnit dmxUnit: mainActivity.dmxUnits) {
                                            if (dmxUnit.getSerialNumber() == i) {
                                                // unit found
                                                int index1 = dmxUnit.getStartingAddress();
                                                numbers.add(mainActivity.curDMXUnit.getChannels().get(position).getNumber() + index1 - 1);
                                                values.add(tmpValue);
                                                break;
                                            }
                                        }
                                    }
                                    break;
                            }
                            mainActivity.sendMultiDMXCommand(numbers, values, MainActivity.ighcFreq[0], true);
                        } else
                            // single unit
                            mainActivity.sendDMXCommand(mainActivity.curDMXUnit, position, false);

                        mainActivity.updateDMXAdapter();
                    }
                }
            }
        });

        // The tick shows only while a scene is being recorded and this channel is marked changed.
        // The explicit INVISIBLE branch is needed because a reused row view would otherwise keep
        // the tick of the row it showed before.
        if (mainActivity.recordingScene && mainActivity.curDMXUnit.getChannels().get(position).isChanged())
            holder.imgOK.setVisibility(View.VISIBLE);
        else
            // another item reuse this view during scrolling
            // VERY IMPORTANT!
            holder.imgOK.setVisibility(View.INVISIBLE);
        // Tapping the tick clears the channel's changed mark and adds its current value to
        // tmpScenario as command text. Each command is "7999" followed by threeletters of the
        // frequency, the address and the value, then a fixed "99999999999999" tail;
        // replaceIfExists is passed through to addCommand.
        holder.imgOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.curDMXUnit.unchangeChannel(mainActivity.curDMXUnit.getChannels().get(position).getNumber());

                if (mainActivity.curDMXUnit.getSerialNumber() == -2) {
                    // group of units
                    int tmpType = mainActivity.curDMXUnit.getChannels().get(position).getType();

                    // In a group one command is added per member, using ighcFreq[0] and the same
                    // address rules as sending. For a type outside 0 to 4 no command is added,
                    // though the changed mark is still cleared.
                    switch (tmpType) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                // find unit
                                for (DMXUnit dmxUnit : mainActivity.dmxUnits) {
                                    if (dmxUnit.getSerialNumber() == i) {
                                        // unit found
                                        int index1 = dmxUnit.getFirstChannelWithType(tmpType);
                                        if (index1 != -1) {
                                            mainActivity.tmpScenario.addCommand("7999" + MainActivity.threeletters(MainActivity.ighcFreq[0]) +
                                                    MainActivity.threeletters(dmxUnit.getChannelRealAddress(index1)) +
                                                    MainActivity.threeletters(mainActivity.curDMXUnit.getChannels().get(position).getValue()) + "99999999999999", mainActivity.replaceIfExists);
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                // find unit
                                for (DMXUnit dmxUnit : mainActivity.dmxUnits) {
                                    if (dmxUnit.getSerialNumber() == i) {
                                        // unit found
                                        int startingAddress = dmxUnit.getStartingAddress();
                                        mainActivity.tmpScenario.addCommand("7999" + MainActivity.threeletters(MainActivity.ighcFreq[0]) +
                                                MainActivity.threeletters(mainActivity.curDMXUnit.getChannels().get(position).getNumber() + startingAddress - 1) +
                                                MainActivity.threeletters(mainActivity.curDMXUnit.getChannels().get(position).getValue()) + "99999999999999", mainActivity.replaceIfExists);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                } else
                    // single unit
                    mainActivity.tmpScenario.addCommand("7999" + MainActivity.threeletters(mainActivity.curDMXUnit.getFreq()) +
                            MainActivity.threeletters(mainActivity.curDMXUnit.getChannelRealAddress(position)) +
                            MainActivity.threeletters(mainActivity.curDMXUnit.getChannels().get(position).getValue()) + "99999999999999", mainActivity.replaceIfExists);

                mainActivity.updateDMXAdapter();
            }
        });

        // The arrow of the channel the running timer moves is drawn pressed, picked by the sign of
        // tmrDMXDirection; all other rows get the default arrows back, which reused views need.
        if (mainActivity.tmrDMX != null && mainActivity.tmrDMXChannelToMove == position) {
            if (mainActivity.tmrDMXDirection > 0)
                holder.imgUp.setImageResource(R.drawable.rightarrowpressed);
            else
                holder.imgDown.setImageResource(R.drawable.leftarrowpressed);
        } else {
            holder.imgUp.setImageResource(R.drawable.btnsarrowright);
            holder.imgDown.setImageResource(R.drawable.btnsarrowleft);
        }

        // A right-arrow click raises the channel by MOVE_JUMPS through addToCurrentValue, writes
        // the returned value back with setValueForChannel, then sends it by the same
        // single-or-group path.
        holder.imgUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tmpValue = mainActivity.curDMXUnit.getChannels().get(position).addToCurrentValue(MOVE_JUMPS);
                mainActivity.curDMXUnit.setValueForChannel(mainActivity.curDMXUnit.getChannels().get(position).getNumber(), tmpValue);

                if (mainActivity.curDMXUnit.getSerialNumber() == -2) {
                    // group of units
                    int tmpType = mainActivity.curDMXUnit.getChannels().get(position).getType();
                    ArrayList<Integer> numbers = new ArrayList<>();
                    ArrayList<Integer> values = new ArrayList<>();

                    switch (tmpType) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                            for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                // find unit
                                for (DMXUnit dmxUnit : mainActivity.dmxUnits) {
                                    if (dmxUnit.getSerialNumber() == i) {
                                        // unit found
                                        int index1 = dmxUnit.getFirstChannelWithType(tmpType);
                                        if (index1 != -1) {
                                            numbers.add(dmxUnit.getChannelRealAddress(index1));
                                            values.add(tmpValue);
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        case 3:
                            for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                // find unit
                                for (DMXUnit dmxUnit : mainActivity.dmxUnits) {
                                    if (dmxUnit.getSerialNumber() == i) {
                                        // unit found
                                        int index1 = dmxUnit.getStartingAddress();
                                        numbers.add(mainActivity.curDMXUnit.getChannels().get(position).getNumber() + index1 - 1);
                                        values.add(tmpValue);
                                        break;
                                    }
                                }
                            }
                            break;
                    }
                    mainActivity.sendMultiDMXCommand(numbers, values, MainActivity.ighcFreq[0], true);
                } else
                    // single unit
                    mainActivity.sendDMXCommand(mainActivity.curDMXUnit, position, false);

                mainActivity.updateDMXAdapter();
            }
        });
        // Press stores the row and a +5 step on MainActivity and starts the DMX timer; release or
        // cancel stops it. Returning true consumes the events, so the click listener runs only
        // through the performClick call on release, which means every press ends with exactly one
        // extra step.
        holder.imgUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // pressed
                    mainActivity.tmrDMXChannelToMove = position;
                    mainActivity.tmrDMXDirection = MOVE_JUMPS;
                    mainActivity.startDMXTimer();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                        event.getAction() == MotionEvent.ACTION_UP) {
                    // released
                    mainActivity.stopDMXTimer();
                    v.performClick();
                }
                return true;
            }
        });

        // Only slider channels get a left arrow; for the others INVISIBLE hides it but keeps its
        // space in the row.
        if (mainActivity.curDMXUnit.getChannels().get(position).isSlider()) {
            holder.imgDown.setVisibility(View.VISIBLE);
            holder.imgDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A left-arrow click lowers the channel by MOVE_JUMPS through
                    // decreaseFromCurrentValue and then stores and sends it like the right arrow.
                    int tmpValue = mainActivity.curDMXUnit.getChannels().get(position).decreaseFromCurrentValue(MOVE_JUMPS);
                    mainActivity.curDMXUnit.setValueForChannel(mainActivity.curDMXUnit.getChannels().get(position).getNumber(), tmpValue);

                    if (mainActivity.curDMXUnit.getSerialNumber() == -2) {
                        // group of units
                        int tmpType = mainActivity.curDMXUnit.getChannels().get(position).getType();
                        ArrayList<Integer> numbers = new ArrayList<>();
                        ArrayList<Integer> values = new ArrayList<>();

                        switch (tmpType) {
                            case 0:
                            case 1:
                            case 2:
                            case 4:
                                for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                    // find unit
                                    for (DMXUnit dmxUnit : mainActivity.dmxUnits) {
                                        if (dmxUnit.getSerialNumber() == i) {
                                            // unit found
                                            int index1 = dmxUnit.getFirstChannelWithType(tmpType);
                                            if (index1 != -1) {
                                                numbers.add(dmxUnit.getChannelRealAddress(index1));
                                                values.add(tmpValue);
                                            }
                                            break;
                                        }
                                    }
                                }
                                break;
                            case 3:
                                for (int i : mainActivity.curDMXGroup.getSerialNumbers()) {
                                    // find unit
                                    for (DMXUnit dmxUnit : mainActivity.dmxUnits) {
                                        if (dmxUnit.getSerialNumber() == i) {
                                            // unit found
                                            int index1 = dmxUnit.getStartingAddress();
                                            numbers.add(mainActivity.curDMXUnit.getChannels().get(position).getNumber() + index1 - 1);
                                            values.add(tmpValue);
                                            break;
                                        }
                                    }
                                }
                                break;
                        }
                        mainActivity.sendMultiDMXCommand(numbers, values, MainActivity.ighcFreq[0], true);
                    } else
                        // single unit
                        mainActivity.sendDMXCommand(mainActivity.curDMXUnit, position, false);

                    mainActivity.updateDMXAdapter();
                }
            });
            // Mirrors the right-arrow touch handling with a -5 step, which also makes the timer
            // state show the left arrow pressed.
            holder.imgDown.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // pressed
                        mainActivity.tmrDMXChannelToMove = position;
                        mainActivity.tmrDMXDirection = -MOVE_JUMPS;
                        mainActivity.startDMXTimer();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                            event.getAction() == MotionEvent.ACTION_UP) {
                        // released
                        mainActivity.stopDMXTimer();
                        v.performClick();
                    }
                    return true;
                }
            });
        } else
            // another item reuse this view during scrolling
            holder.imgDown.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * Helper class for caching the views of a list row (called a ViewHolder), so they
     * don't have to be looked up in the XML layout again each time the row is reused.
     */
    static class ViewHolderDMX {
        TextView textView;
        ImageView imgUp;
        ImageView imgDown;
        /**
         * Kept as a plain View because only its visibility and click listener are used.
         */
        View imgOK;

        /**
         * constructor
         *
         * @param v row view
         */
        public ViewHolderDMX(View v) {
            textView = (TextView) v.findViewById(R.id.dmx_name);
            imgUp = (ImageView) v.findViewById(R.id.dmx_up);
            imgDown = (ImageView) v.findViewById(R.id.dmx_down);
            imgOK = v.findViewById(R.id.dmx_ok);
        }
    }
}
