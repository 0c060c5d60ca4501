/*
 * Edits one event notification for the home controller: the room and unit it watches, the trigger
 * condition, active weekdays, a time window, a repeat interval, a message, three address fields
 * and an optional scenario. The form works on the EventNotification built in newInstance and
 * writes it into the shared events list only on save; the whole list is then sent through
 * TcpClient from a worker thread, and a newly added event is removed again if the send fails. The
 * trigger is held in curUnit, curRoom, curReg, coolmasterReg, curOper and curValue across calls.
 * updateEditScreen unpacks these from the event's operation, the pickers change them,
 * updateTriggers redraws the three trigger buttons from them, and updateEvent packs them back.
 * newInstance must set event and events before the fragment runs, and findViews must fill the
 * views before initialLogic wires them.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.EventNotification;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.IGHUnit;
import com.qualavik.ighcompact3.home.Room;
import com.qualavik.ighcompact3.home.Thermostats.ModBusProperty;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.transitionseverywhere.ChangeText;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

/**
 * The fragment is its own click listener for the room, unit, scenario, time and repeat controls,
 * which onClick tells apart by view id, and its own change listener for the scenario switch; the
 * trigger buttons use the separate triggerClicked and triggerLongClicked listeners.
 */
public class EventHandlerSetupFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Bundle key under which newInstance stores editId and onCreate reads it back.
     */
    private static final String EDIT_ID = "EDIT_ID";

    /**
     * Fill for a chosen trigger button (paintTrigger style 0, with white text); the green one
     * marks all three buttons at once (style 2) for the register-based units.
     */
    private static final int SELECTED_BLUE_COLOR = Color.rgb(0, 120, 255);
    private static final int SELECTED_GREEN_COLOR = Color.rgb(0, 230, 0);

    /**
     * Index of the event being edited in events, or -1 for a new event; it decides the title, the
     * left button icon, whether save appends or overwrites, and whether back or delete have
     * anything to check.
     */
    private int editId;

    /**
     * The caller's list, held by reference: save appends or overwrites an element, delete removes
     * one, and transmitEvents sends the entire list, so the caller sees every one of these
     * changes.
     */
    private ArrayList<EventNotification> events;
    /**
     * Working event that the form edits; it reaches events only in save, which is what lets
     * backPressed compare it with the stored element.
     */
    private EventNotification event;

    private View loadingRooms;
    private View loadingUnits;
    private EditText txtMessage;
    private EditText txtPhone1;
    private EditText txtPhone2;
    private EditText txtPhone3;
    private TextView lblScenario;

    private TextView btnTrigger1;
    private TextView btnTrigger2;
    private TextView btnTrigger3;

    private TextView btnRoom;
    private TextView btnUnit;
    private TextView btnEntireDay;


    private View viewTriggers;
    private ViewGroup viewScenarioContainer;
    private Switch switchScenario;
    private TextView lblRepeat;
    private ImageView imgRepeat;
    private CheckBox checkOnceDay;

    /**
     * Weekday buttons, index 0 for Sunday through 6 for Saturday, matching the indexes passed to
     * event.swapDay and read from event.getDays().
     */
    private View[] dayButtons = new View[7];

    /**
     * Unit the trigger watches; null until one is picked or loaded, and the trigger handlers do
     * nothing while it is null.
     */
    private IGHUnit curUnit;
    /**
     * Room whose units showPopupUnits lists; set from a picked room or from the loaded unit's
     * parent room.
     */
    private Room curRoom;
    /**
     * ModBus channel chosen as the trigger register; its address minus the unit's start address
     * becomes the register field of the packed operation.
     */
    private ModBusProperty curReg;
    /**
     * CoolMaster register index: 0 status, 1 mode, 2 fan speed, 3 room temperature, 4 set point,
     * in the order coolmasterTriggerClicked lists them; -1 when the event has no unit.
     */
    private int coolmasterReg;
    /**
     * Operator code shared by ModBus and CoolMaster triggers: 0 is, 5 is not, 1 less than, 2 more
     * than, as updateTriggers labels them.
     */
    private int curOper;
    /**
     * Compared value; updateEvent packs it into the low 8 bits of the operation, so only values 0
     * to 255 come back unchanged in updateEditScreen.
     */
    private int curValue;

    /**
     * Built on first use, the scenario names in showPopupScenarios and the 21 repeat labels in
     * onClick, then reused for the life of this fragment.
     */
    private ArrayList<String> scenarios = null;
    private ArrayList<String> timeItems = null;

    /**
     * For units of trigger type 0 a long press on trigger button 2 or 3 stores operation 5, which
     * selectTrigger paints as both of those buttons chosen; returning true consumes the press,
     * while other trigger types return false and leave the long press unhandled.
     */
    private View.OnLongClickListener triggerLongClicked = v -> {
        if(curUnit.getEventHandlerTriggerType() == 0) {
            event.setOperation(5);
            selectTrigger(5);
            return true;
        }

        return false;
    };

    /**
     * Trigger buttons carry tags 1 to 3 from initialLogic. For trigger types 0, 4 and 5 the tag
     * itself becomes the operation; types 1, 2 and 3 open the sensor, ModBus or CoolMaster popups,
     * which keep their own state. Nothing happens before a unit is chosen.
     */
    private View.OnClickListener triggerClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(curUnit != null) {
                int i = (int) v.getTag();
                switch (curUnit.getEventHandlerTriggerType()) {
                    case 0:
                    case 4:
                    case 5:
                        // A unit of type 4 stores button 1 as operation 5, which the type 4 branch
                        // of updateTriggers turns back into button 1; tag 1 gives 5, tag 3 gives
                        // 3.
                        event.setOperation(curUnit.getType() == 4 && i == 1 ? 5 : i);
                        selectTrigger(i);
                        break;
                    case 1:
                        sensorTriggerClicked(i);
                        break;
                    case 2:
                        modbusClicked(i, v);
                        break;
                    case 3:
                        coolmasterTriggerClicked(i, v);
                        break;
                }
            }
        }
    };

    @Override
    protected int getLeftButtonId() {
        // Only an existing event gets the delete icon, which leftButtonClicked acts on.
        if(editId == -1) {
            return super.getLeftButtonId();
        } else {
            return R.drawable.ic_delete_white_24dp;
        }
    }

    /**
     * Puts the working event into the shared list, then sends the whole list off the UI thread
     * while the loading overlay shows. On success the screen closes through superBackPressed; on
     * failure a toast reports it and an appended event is taken out again.
     */
    private void save() {
        // Index the new event will have after the append, e.g. 3 for a list of three, or -1 for an
        // edit so a failure has nothing to remove.
        final int addedIndex = editId == -1 ? events.size() : -1;
        if(editId == -1) events.add(event);
        else events.get(editId).copyFrom(event);
        mainActivity.setLoading(true);

        // transmitEvents waits for the controller's reply, so it runs on this thread and the
        // result is posted back with runOnUiThread before any view or the list rollback is
        // touched.
        new Thread(() -> {
            final boolean res = transmitEvents();
            mainActivity.runOnUiThread(() -> {
                mainActivity.setLoading(false);
                if(res) mainActivity.superBackPressed();
                else {
                    if(addedIndex != -1) events.remove(addedIndex);
                    Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    @Override
    public void rightButtonClicked() {
        updateEvent();
        save();
    }

    /**
     * Copies the form into the working event. ModBus and CoolMaster operations are packed from the
     * cur fields here, because their pickers only change those fields; the other unit types
     * already set the event's operation directly on each trigger click, so it is left as it is.
     */
    private void updateEvent() {
        if(curUnit != null) {
            // operation packs the operator, the register offset and the value
            if(curUnit instanceof ModBusUnit) {
                if(curReg != null) {
                    // Example: operator 2, a channel at start address + 3 and value 24 give 200000
                    // + 768 + 24 = 200792, which updateEditScreen splits back into 2, 3 and 24.
                    // Nothing is written while no channel is chosen.
                    event.setOperation(100000 * curOper +
                            (curReg.getAddress() - ((ModBusUnit) curUnit).getStartAddress()) * 256
                            + curValue);
                }
            } else if(curUnit instanceof CoolMaster) {
                // The CoolMaster register index 0 to 4 goes straight into the middle field; is not
                // (5), set point (4) and 23 give 500000 + 1024 + 23 = 501047.
                event.setOperation(100000 * curOper +
                        (coolmasterReg) * 256
                        + curValue);
            }
        }

        event.setMessage(txtMessage.getText().toString());
        event.setAddress1(txtPhone1.getText().toString());
        event.setAddress2(txtPhone2.getText().toString());
        event.setAddress3(txtPhone3.getText().toString());

        // The scenario is kept by its name, hex-encoded with GPHelper.stringToHex; an empty string
        // means no scenario, which updateEditScreen reads back as the switch being off.
        if (switchScenario.isChecked())
            event.setScenario(GPHelper.stringToHex(lblScenario.getText().toString()));
        else
            event.setScenario("");

        event.setUnit(curUnit);
        event.setOnceADay(checkOnceDay.isChecked());
    }

    /**
     * Sends the whole list in one message: "1N|", each event's server line with ";;" between them,
     * and "$" at the end; the result is whether the reply starts with "1N". It blocks on the TCP
     * reply, so both callers run it on a worker thread.
     */
    private boolean transmitEvents() {
        StringBuilder builder = new StringBuilder();
        builder.append("1N|");
        for(int i = 0; i < events.size(); i++) {
            String ll = events.get(i).getServerLine();
            builder.append(ll);
            // Separators go only after non-empty lines and not after the last line: lines "A", ""
            // and "B" give "1N|A;;B$", and an empty list sends "1N|$".
            if(ll.length() > 0 && i != events.size() - 1)
                builder.append(";;");
        }
        builder.append("$");

        return TcpClient.getInstance().IGHCWriteWithReply(builder.toString(), "1N|", 3).startsWith("1N");
    }

    @Override
    public boolean backPressed() {
        // updateEvent runs first so the comparison includes edits still sitting in the text fields
        // and pickers.
        updateEvent();
        // The working event and the stored one are compared through their JSON form, so any field
        // that differs counts as a change.
        if(editId != -1 && !GPHelper.toJson(event).equals(GPHelper.toJson(events.get(editId)))) {
            final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(getString2(R.string.unsavedChanges))
                    .setMessage(getString2(R.string.youHaveUnsavedChanges))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The working event was already refreshed by updateEvent at the top of
                            // backPressed, so save can be called directly.
                            save();
                        }
                    })
                    .setNeutralButton(R.string.discardChanges, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Discarding leaves without touching events, so the stored element
                            // keeps its old values.
                            mainActivity.superBackPressed();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
            // The dialog buttons only exist once the dialog is shown, so the discard button
            // (BUTTON3, the neutral slot) is colored red in the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON3)
                            .setTextColor(Color.RED);
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public void leftButtonClicked() {
        // Deletes the edited event after confirmation; nothing happens for a new one. The element
        // is removed and the shorter list sent on a worker thread; if the send fails the element
        // is put back at its old index, so the list keeps its order.
        if(editId != -1) {
            final AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                    .setTitle(getString2(R.string.deleteEvent))
                    .setMessage(getString2(R.string.areYouSureYouWantToDeleteThisEvent))
                    .setPositiveButton(getString2(R.string.delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mainActivity.setLoading(true);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // removed is kept so the failure path can put the same object
                                    // back.
                                    final EventNotification removed = events.remove(editId);
                                    final boolean result = transmitEvents();
                                    mainActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mainActivity.setLoading(false);
                                            if(result)
                                                mainActivity.superBackPressed();
                                            else {
                                                events.add(editId, removed);
                                                Toast.makeText(mainActivity, getString2(R.string.unitUnreachable), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    })
                    .setNegativeButton(getString2(R.string.cancel), null)
                    .create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // BUTTON1 is the positive slot, so the delete button shows in red; as in
                    // backPressed this waits until the dialog is shown.
                    dialog.getButton(AlertDialog.BUTTON1)
                            .setTextColor(Color.RED);
                }
            });
            dialog.show();
        }
    }

    @Override
    public String getCorrectTitle() {
        if(editId == -1) return getString2(R.string.newEvent);
        else return getString2(R.string.editEvent);
    }

    /**
     * Only editId goes into the arguments Bundle; event and events are set on plain fields, so a
     * fragment the system recreates from its arguments gets editId back but neither of these.
     * event is a new EventNotification built from the given one, while events is the caller's list
     * itself.
     */
    public static EventHandlerSetupFragment newInstance(int editId, EventNotification event, ArrayList<EventNotification> events) {
        EventHandlerSetupFragment fragment = new EventHandlerSetupFragment();
        Bundle args = new Bundle();
        args.putInt(EDIT_ID, editId);
        fragment.setArguments(args);
        fragment.event = new EventNotification(event);
        fragment.events = events;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments editId keeps the int default of 0.
        if (getArguments() != null) {
            editId = getArguments().getInt(EDIT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation is left to BaseFragment's three-argument onCreateView with this screen's
        // layout.
        return super.onCreateView(inflater, container, R.layout.fragment_event_handler_setup);
    }

    /**
     * Lists scenarios by name; picking one only changes lblScenario, whose text updateEvent
     * encodes when the switch is on. The name list is read from HomeManager once and then reused.
     */
    private void showPopupScenarios() {
        PopupMenu menu = new PopupMenu(mainActivity, lblScenario);

        if (scenarios == null) {
            scenarios = new ArrayList<>();
            for (UnitIdentifier ui : HomeManager.INSTANCE.getScenarios())
                scenarios.add(ui.getUnit().getName());
        }

        for (String s : scenarios)
            menu.getMenu().add(s);

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The label change is animated out and in within the scenario container.
                TransitionManager.beginDelayedTransition(viewScenarioContainer, new ChangeText().setChangeBehavior(ChangeText.CHANGE_BEHAVIOR_OUT_IN));
                lblScenario.setText(menuItem.getTitle());
                return true;
            }
        });

        menu.show();
    }

    /**
     * Builds the room menu on a worker thread with the spinner in place of the room label, then
     * shows the menu and restores the label on the UI thread.
     */
    private void showPopupRooms() {
        loadingRooms.setVisibility(View.VISIBLE);
        btnRoom.setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PopupMenu menu = new PopupMenu(mainActivity, btnRoom);
                for (Room room : HomeManager.INSTANCE.getHome().getRooms())
                    menu.getMenu().add(room.getName());

                // The menu items are kept in adding order, so a picked item's index is also its
                // index in getRooms().
                final ArrayList<MenuItem> items = new ArrayList<>();
                for (int i = 0; i < menu.getMenu().size(); i++)
                    items.add(menu.getMenu().getItem(i));

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        int i = items.indexOf(menuItem);
                        if (i >= 0) {
                            curRoom = HomeManager.INSTANCE.getHome().getRooms().get(i);
                            // With a unit already chosen, the first unit in the new room that is
                            // an IGHUnit and applicable to event handlers takes its place. Without
                            // one, curUnit stays null and the user picks a unit next.
                            if (curUnit != null) {
                                IGHUnit oldUnit = curUnit;
                                curUnit = null;
                                for (UnitIdentifier ui : curRoom.getUnits()) {
                                    if(!(ui.getUnit() instanceof IGHUnit)) continue;
                                    if (((IGHUnit) ui.getUnit()).isEventHandlerApplicable()) {
                                        curUnit = ((IGHUnit) ui.getUnit());
                                        break;
                                    }
                                }
                                // No applicable unit in the room: the trigger row is hidden and
                                // the unit label will ask for a unit.
                                if (curUnit == null) {
                                    viewTriggers.setVisibility(View.INVISIBLE);
                                } else if (curUnit != oldUnit) {
                                    resetOperationForUnit();
                                }
                            }
                            // Room and unit labels are refreshed in every case, and the triggers
                            // as well when a unit is set.
                            updateRoomUnitTriggers(true);
                        }
                        return true;
                    }
                });
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        menu.show();
                        loadingRooms.setVisibility(View.INVISIBLE);
                        btnRoom.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Does nothing until a room is chosen. The unit menu is built on a worker thread from the
     * room's event-handler-applicable units and shown on the UI thread, as in showPopupRooms.
     */
    private void showPopupUnits() {
        if (curRoom != null) {
            loadingUnits.setVisibility(View.VISIBLE);
            btnUnit.setVisibility(View.INVISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final PopupMenu menu = new PopupMenu(mainActivity, btnUnit);
                    for (UnitIdentifier ui : curRoom.getUnits()) {
                        try {
                            if(((IGHUnit) ui.getUnit()).isEventHandlerApplicable())
                                menu.getMenu().add(ui.getUnit().getName());
                        } catch (Exception e) {
                            // units that are not IGHUnits are left out
                        }
                    }

                    final ArrayList<MenuItem> items = new ArrayList<>();
                    for (int i = 0; i < menu.getMenu().size(); i++)
                        items.add(menu.getMenu().getItem(i));

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            boolean forceUpdate = false;
                            // Menu positions count only applicable units, so the loop counts the
                            // same units to find the picked one: with units A (applicable), B
                            // (not) and C (applicable), the menu shows A and C, and position 1
                            // reaches counter 1 at C.
                            int i = items.indexOf(menuItem);
                            if (i >= 0) {
                                int counter = -1;
                                for (UnitIdentifier ui : curRoom.getUnits()) {
                                    if(!ui.getUnit().isEventHandlerApplicable())
                                        continue;
                                    counter++;
                                    if(counter == i) {
                                        // A different trigger type means the stored operation no
                                        // longer fits, so the state is reset and the triggers
                                        // redrawn; the same trigger type keeps both the operation
                                        // and the trigger labels already drawn.
                                        if (curUnit == null || curUnit.getEventHandlerTriggerType() != ((IGHUnit) ui.getUnit()).getEventHandlerTriggerType())
                                            forceUpdate = true;
                                        curUnit = ((IGHUnit) ui.getUnit());
                                        break;
                                    }
                                }

                                if (forceUpdate) {
                                    resetOperationForUnit();
                                }

                                updateRoomUnitTriggers(forceUpdate);
                            }
                            return true;
                        }
                    });

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            menu.show();
                            loadingUnits.setVisibility(View.INVISIBLE);
                            btnUnit.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Animates a weekday button to light blue when checked and to light grey when not.
     */
    private void selectCheckDay(int i, boolean checked) {
        int color = checked ? Color.rgb(77, 184, 255) : Color.rgb(230, 230, 230);
        GPHelper.animateColorChange(dayButtons[i], color, null);
    }

    @Override
    protected void initialLogic(View view) {
        // Day buttons carry tags 0 to 6; a click flips that day in the event and paints the button
        // from the value swapDay returns. The bounds check keeps the tag inside dayButtons.
        for (int i = 0; i < 7; i++) {
            dayButtons[i].setTag(i);
            dayButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    if (tag >= 0 && tag <= 6) {
                        selectCheckDay(tag, event.swapDay(tag));
                    }
                }
            });
        }
        Styling.styleCheckBox(checkOnceDay);
        btnTrigger1.setOnClickListener(triggerClicked);
        btnTrigger2.setOnClickListener(triggerClicked);
        btnTrigger3.setOnClickListener(triggerClicked);
        // Only trigger buttons 2 and 3 get the long-press listener, matching operation 5, which
        // selects those two.
        btnTrigger2.setOnLongClickListener(triggerLongClicked);
        btnTrigger3.setOnLongClickListener(triggerLongClicked);
        btnEntireDay.setOnClickListener(this);
        // These tags are the indexes triggerClicked passes on to selectTrigger and the popup
        // handlers.
        btnTrigger1.setTag(1);
        btnTrigger2.setTag(2);
        btnTrigger3.setTag(3);
        btnRoom.setOnClickListener(this);
        btnUnit.setOnClickListener(this);
        switchScenario.setOnCheckedChangeListener(this);
        lblScenario.setOnClickListener(this);
        // Runs after all listeners are attached and fills the form from the working event.
        updateEditScreen();
    }

    @Override
    protected void findViews(View view) {
        loadingRooms = view.findViewById(R.id.loadingRooms);
        loadingRooms.setVisibility(View.INVISIBLE);
        loadingUnits = view.findViewById(R.id.loadingUnits);
        loadingUnits.setVisibility(View.INVISIBLE);
        txtMessage = view.findViewById(R.id.txtMessage);
        txtPhone1 = view.findViewById(R.id.txtPhone1);
        txtPhone2 = view.findViewById(R.id.txtPhone2);
        txtPhone3 = view.findViewById(R.id.txtPhone3);
        lblScenario = view.findViewById(R.id.lblScenario);
        btnTrigger1 = view.findViewById(R.id.btnTrigger1);
        btnTrigger2 = view.findViewById(R.id.btnTrigger2);
        btnTrigger3 = view.findViewById(R.id.btnTrigger3);
        btnRoom = view.findViewById(R.id.lblRoom);
        btnUnit = view.findViewById(R.id.lblUnit);
        btnEntireDay = view.findViewById(R.id.btnEntireDay);
        viewTriggers = view.findViewById(R.id.viewTriggers);
        viewScenarioContainer = view.findViewById(R.id.viewScenarioContainer);
        switchScenario = view.findViewById(R.id.switchScenarios);
        lblRepeat = view.findViewById(R.id.lblRepeat);
        view.findViewById(R.id.viewRepeat).setOnClickListener(this);
        imgRepeat = view.findViewById(R.id.imgRepeat);
        checkOnceDay = view.findViewById(R.id.checkOnceADay);
        dayButtons[0] = view.findViewById(R.id.btnSunday);
        dayButtons[1] = view.findViewById(R.id.btnMonday);
        dayButtons[2] = view.findViewById(R.id.btnTuesday);
        dayButtons[3] = view.findViewById(R.id.btnWednesday);
        dayButtons[4] = view.findViewById(R.id.btnThursday);
        dayButtons[5] = view.findViewById(R.id.btnFriday);
        dayButtons[6] = view.findViewById(R.id.btnSaturday);
    }

    /**
     * CoolMaster trigger editor, with index being the tapped button: 1 picks the register, 2 the
     * operator, 3 the value. A register choice adjusts curValue and curOper to fit and redraws all
     * three buttons; operator and value choices only relabel their own button.
     */
    private void coolmasterTriggerClicked(int index, View view) {
        PopupMenu menu = new PopupMenu(mainActivity, view);
        if (index == 1) {
            final ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.status));
            options.add(getString(R.string.mode));
            options.add(getString(R.string.fanSpeed));
            options.add(getString(R.string.roomTemperature));
            options.add(getString(R.string.setPoint));
            for (String s : options)
                menu.getMenu().add(s);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The five options are matched by title, and the position becomes
                    // coolmasterReg.
                    for (int i = 0; i < 5; i++) {
                        if (item.getTitle().toString().equals(options.get(i))) {
                            // Picking the current register again changes nothing.
                            if (i == coolmasterReg) return true;
                            // Moving into room temperature or set point from any other register
                            // starts the value at 24; moving between those two keeps it; any other
                            // register starts at 0. Fan speed to set point gives 24, while room
                            // temperature at 22 to set point keeps 22.
                            if (i == 3 || i == 4) {
                                if (coolmasterReg != 3 && coolmasterReg != 4)
                                    curValue = 24;
                            } else curValue = 0;
                            coolmasterReg = i;
                            // Registers below 2 allow only is and is not, so less than or more
                            // than falls back to is: moving from fan speed with more than to mode
                            // leaves curOper 0.
                            if (!extendedOperations(i))
                                if (curOper == 2 || curOper == 1)
                                    curOper = 0;
                            break;
                        }
                    }
                    updateTriggers();
                    return true;
                }
            });

            menu.show();
        } else if (index == 2) {
            final ArrayList<String> options = new ArrayList<>();
            options.add(getString(R.string.is));
            options.add(getString(R.string.isNot));
            // Less than and more than are offered only for registers 2 to 4.
            if (extendedOperations(coolmasterReg)) {
                options.add(getString(R.string.moreThan));
                options.add(getString(R.string.lessThan));
            }

            for (String s : options)
                menu.getMenu().add(s);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    for (int i = 0; i < options.size(); i++) {
                        if (item.getTitle().toString().equals(options.get(i))) {
                            // Menu positions map to operator codes: 0 is (0), 1 is not (5), 2 more
                            // than (2), 3 less than (1), in the order the options were added.
                            switch (i) {
                                case 0:
                                    curOper = 0;
                                    break;
                                case 1:
                                    curOper = 5;
                                    break;
                                case 2:
                                    curOper = 2;
                                    break;
                                case 3:
                                    curOper = 1;
                                    break;
                            }
                            btnTrigger2.setText(options.get(i));
                            break;
                        }
                    }
                    return true;
                }
            });
            menu.show();
        } else if (index == 3) {
            // Values come from the unit; a single "-1" entry means the register takes a typed
            // number instead of a list.
            if (!(curUnit instanceof CoolMaster)) return;
            final ArrayList<String> options = ((CoolMaster) curUnit).getEventHandlerOptions(coolmasterReg, mainActivity);
            if (options.size() == 1 && options.get(0).equals("-1")) {
                // numeric input
                String title;
                // Registers 3 and 4 are the ones with typed values here, so anything other than 3
                // gets the set point title.
                if (coolmasterReg == 3)
                    title = getString(R.string.roomTemperature);
                else
                    title = getString(R.string.setPoint);
                TextInputDialog dialog = new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                    @Override
                    public void okClicked(String s) {
                        // convertToInt falls back to -1 for text it cannot read, which lands in
                        // the same 0 to 100 rejection.
                        int i = GPHelper.convertToInt(s, -1);
                        if (i < 0 || i > 100)
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle(getString(R.string.invalidNumber))
                                    .setMessage(getString(R.string.invalidTempMessage))
                                    .setPositiveButton(getString(R.string.ok), null)
                                    .show();
                        else {
                            curValue = i;
                            btnTrigger3.setText((i) + GPHelper.getDegreeSymbol());
                        }
                    }
                })
                        .setInputType(InputType.TYPE_CLASS_NUMBER)
                        .setHint(getString(R.string.temperature));

                // Shows the current value, or an empty field while it is negative.
                dialog.setDefault(curValue >= 0 ? String.valueOf(curValue) : "")
                        .setTitle(title)
                        .show();
            } else {
                for (String s : options)
                    menu.getMenu().add(s);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        for (int i = 0; i < options.size(); i++) {
                            if (item.getTitle().toString().equals(options.get(i))) {
                                // For list values the option's position is the stored value, e.g.
                                // the third entry stores 2.
                                curValue = i;
                                btnTrigger3.setText(item.getTitle().toString());
                                return true;
                            }
                        }
                        return true;
                    }
                });
                menu.show();
            }
        }
    }

    /**
     * Editor for sensor triggers, with index being the tapped button: 1 offers detect or undetect,
     * 2 a temperature above or below, 3 a light level above or below. Each accepted choice sets
     * the operation directly, selects that button and resets the other two labels, because one
     * condition is stored at a time. The encoding is 1 for detect, 10000 + minutes for undetect,
     * 100 + value above and 200 + value below for temperature, 1000 + value above and 2000 + value
     * below for light; the type 5 branch of updateTriggers decodes the same ranges.
     */
    private void sensorTriggerClicked(int index) {
        TextView view;
        switch (index) {
            case 1:
                view = btnTrigger1;
                break;
            case 2:
                view = btnTrigger2;
                break;
            default:
                view = btnTrigger3;
        }
        PopupMenu menu = new PopupMenu(mainActivity, view);
        if (index == 1) {
            menu.getMenu().add(getString2(R.string.detect));
            menu.getMenu().add(getString2(R.string.undetect));
        } else {
            menu.getMenu().add(getString2(R.string.above));
            menu.getMenu().add(getString2(R.string.below));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (index == 1) {
                    if (item.getTitle().equals(getString2(R.string.detect))) {
                        selectTrigger(1);
                        btnTrigger1.setText(item.getTitle());
                        event.setOperation(1);
                    } else {
                        new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                            @Override
                            public void okClicked(String st) {
                                int v = GPHelper.convertToInt(st, -1);
                                // Only a positive number of minutes is accepted; 0, a negative or
                                // unreadable input closes the dialog with no change.
                                if (v <= 0) return;
                                selectTrigger(1);
                                btnTrigger1.setText("> " + v + " " + getString2(R.string.minutes));
                                btnTrigger2.setText(getString2(R.string.temperature));
                                btnTrigger3.setText(getString2(R.string.lightLevel));
                                // E.g. 30 minutes gives 10030, which updateTriggers shows as ">
                                // 30" minutes on button 1.
                                event.setOperation(10000 + v);
                            }
                        })
                                .setHint(getString2(R.string.minutes))
                                .setTitle(getString2(R.string.undetectTime))
                                .setDefault("30")
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                .show();
                    }
                } else if (index == 2) {
                    final boolean greater = item.getTitle().equals(getString2(R.string.above));
                    new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                        @Override
                        public void okClicked(String st) {
                            int v = GPHelper.convertToInt(st, -1);
                            // Temperatures from 0 to 100 are accepted; below 22 gives 222, which
                            // updateTriggers reads as 200 or more, so "< ", with 222 % 100 = 22.
                            if (v < 0 || v > 100) return;
                            selectTrigger(2);
                            btnTrigger1.setText(getString2(R.string.detect));
                            btnTrigger2.setText((greater ? "> " : "< ") + v + GPHelper.getDegreeSymbol());
                            btnTrigger3.setText(getString2(R.string.lightLevel));
                            event.setOperation((greater ? 100 : 200) + v);
                        }
                    })
                            .setTitle(getString2(R.string.lux))
                            .setTitle((greater ? getString2(R.string.above) : getString2(R.string.below)) + "(c)")
                            .setDefault("24")
                            .setInputType(InputType.TYPE_CLASS_NUMBER)
                            .setHint("")
                            .show();
                } else {
                    final boolean greater = item.getTitle().equals(getString2(R.string.above));
                    new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
                        @Override
                        public void okClicked(String st) {
                            int v = GPHelper.convertToInt(st, -1);
                            // Light levels from 0 to 255 are accepted; above 80 gives 1080, shown
                            // as "> 80" since it is below 2000 and 1080 % 1000 = 80.
                            if (v < 0 || v > 255) return;
                            selectTrigger(3);
                            btnTrigger1.setText(getString2(R.string.detect));
                            btnTrigger2.setText(getString2(R.string.temperature));
                            btnTrigger3.setText((greater ? "> " : "< ") + v + " LUX");
                            event.setOperation((greater ? 1000 : 2000) + v);
                        }
                    })
                            .setTitle(getString2(R.string.lux))
                            .setTitle((greater ? getString2(R.string.above) : getString2(R.string.below)) + "(LUX)")
                            .setDefault("80")
                            .setInputType(InputType.TYPE_CLASS_NUMBER)
                            .setHint("")
                            .show();
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * ModBus trigger editor, with index being the tapped button: 1 lists the unit's registers, 2
     * the operators, 3 the values. Range registers take a typed number on button 3; everything
     * else goes through one popup whose entries carry their code in the int of each StringIntPair.
     * Does nothing for other unit kinds.
     */
    private void modbusClicked(int index, View view) {
        if (curUnit instanceof ModBusUnit) {
            final ArrayList<StringIntPair> items;
            // Each register entry's int is a property code, matched later against getChannels().
            if (index == 1)
                items = ((ModBusUnit) curUnit).getRegisterList(mainActivity);
            else if (index == 2) {
                items = new ArrayList<>();
                items.add(new StringIntPair(0, getString2(R.string.is)));
                items.add(new StringIntPair(5, getString2(R.string.isNot)));
                // Less than and more than are offered only once a range register is chosen; the
                // ints are the operator codes stored in curOper.
                if (curReg != null && rangeRegister(curReg.getPropertyCode())) {
                    items.add(new StringIntPair(1, getString2(R.string.lessThan)));
                    items.add(new StringIntPair(2, getString2(R.string.moreThan)));
                }

            } else {
                if (curReg == null || !rangeRegister(curReg.getPropertyCode())) {
                    items = ((ModBusUnit) curUnit).getValuesForRegister(curReg, mainActivity);
                } else {
                    // Typed values by property code: 14 is a percentage from 0 to 100, 16 a
                    // reading from 0 to 5000 ppm stored in 25 ppm steps, 15 a temperature from 0
                    // to 100, and the other range codes a value from 0 to 254, titled room
                    // temperature for code 4 and set point otherwise.
                    if(curReg.getPropertyCode() == 14) {
                        new TextInputDialog(mainActivity, input -> {
                            int v = GPHelper.convertToInt(input, -1);
                            if (v < 0 || v > 100)
                                new AlertDialog.Builder(mainActivity)
                                        .setTitle(getString2(R.string.invalidNumber))
                                        .setMessage(getString(R.string.ah_humid_invalidMessage))
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            else {
                                curValue = v;
                                this.btnTrigger3.setText(v + "%");
                            }
                        })
                                .setTitle(getString(R.string.mb_ah_humid))
                                .setDefault(String.valueOf(curValue))
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                .show();
                    } else if(curReg.getPropertyCode() == 16) {
                        new TextInputDialog(mainActivity, input -> {
                            int v = GPHelper.convertToInt(input, -1);
                            // Whether the input is a multiple of 25 is checked before rounding, so
                            // the user can be told when the stored value differs from the typed
                            // one.
                            boolean roundCheck = v == ((v/25) * 25);
                            if (v < 0 || v > 5000)
                                new AlertDialog.Builder(mainActivity)
                                        .setTitle(getString2(R.string.invalidNumber))
                                        .setMessage(getString(R.string.ah_co_invalidMessage))
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            else {
                                // Rounding up to whole 25 ppm steps keeps the value inside the
                                // 8-bit value field: 110 gives ceil(4.4) = 5, shown as 125 ppm
                                // with a rounding notice, and 5000 gives 200.
                                v = (int)Math.ceil(v / 25.0);
                                curValue = v;
                                btnTrigger3.setText((v*25) + " ppm");
                                if(!roundCheck) {
                                    new AlertDialog.Builder(mainActivity)
                                            .setTitle(getString2(R.string.ah_round_rounded))
                                            .setMessage(getString(R.string.ah_round_rounded) + " " + (v * 25))
                                            .setPositiveButton(getString(R.string.ok), null)
                                            .show();
                                }
                            }
                        })
                                .setTitle(getString(R.string.mb_ah_co))
                                .setDefault(String.valueOf(curValue * 25))
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                .show();
                    } else if(curReg.getPropertyCode() == 15) {
                        new TextInputDialog(mainActivity, input -> {
                            int v = GPHelper.convertToInt(input, -1);
                            if (v < 0 || v > 100)
                                new AlertDialog.Builder(mainActivity)
                                        .setTitle(getString2(R.string.invalidNumber))
                                        .setMessage(getString(R.string.invalidTempMessage))
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            else {
                                curValue = v;
                                this.btnTrigger3.setText(v + GPHelper.getDegreeSymbol());
                            }
                        })
                                .setTitle(getString(R.string.roomTemperature))
                                .setDefault(String.valueOf(curValue))
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                .show();
                    } else {
                        new TextInputDialog(mainActivity, input -> {
                            int v = GPHelper.convertToInt(input, -1);
                            if (v < 0 || v > 254)
                                new AlertDialog.Builder(mainActivity)
                                        .setTitle(getString2(R.string.invalidNumber))
                                        .setMessage(getString(R.string.invalidTempMessage))
                                        .setPositiveButton(getString(R.string.ok), null)
                                        .show();
                            else {
                                curValue = v;
                                this.btnTrigger3.setText(v + GPHelper.getDegreeSymbol());
                            }
                        })
                                .setTitle(curReg.getPropertyCode() == 4 ? getString(R.string.roomTemperature) : getString(R.string.setPoint))
                                .setDefault(String.valueOf(curValue))
                                .setInputType(InputType.TYPE_CLASS_NUMBER)
                                .show();
                    }
                    // For range registers the work ends once the dialog is open, so the popup
                    // below is not built.
                    return;
                }
            }
            PopupMenu menu = new PopupMenu(mainActivity, view);
            for (StringIntPair lpi : items)
                menu.getMenu().add(lpi.getLineText());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.i("abc", "onMenuItemClick: " + item.getTitle());
                    for (StringIntPair lpi : items) {
                        // Entries are matched by their text, so two entries with the same text
                        // resolve to the first one.
                        if (lpi.getLineText().equals(item.getTitle().toString())) {
                            // Picking a register looks up the channel with that property code,
                            // starts from its default value and the is operator, and redraws all
                            // buttons.
                            if (index == 1) {
                                curReg = null;

                                if (curUnit instanceof ModBusUnit) {
                                    for (ModBusProperty p : ((ModBusUnit) curUnit).getChannels()) {
                                        if (p.getPropertyCode() == lpi.getDrawableId()) {
                                            curReg = p;
                                            break;
                                        }
                                    }
                                    curValue = curReg.getDefaultValue();
                                    curOper = 0;

                                    updateTriggers();
                                    return true;
                                }
                            } else if (index == 3) {
                                btnTrigger3.setText(lpi.getLineText());
                                // Values and operators store the entry's int and only relabel
                                // their own button.
                                curValue = lpi.getDrawableId();
                            } else if (index == 2) {
                                btnTrigger2.setText(lpi.getLineText());
                                curOper = lpi.getDrawableId();
                            }
                            break;
                        }
                    }
                    return true;
                }
            });
            menu.show();
        }
    }

    /**
     * Resets the operation, register, operator and value to curUnit's defaults, because the old
     * encoding would mean something else for a new unit.
     */
    private void resetOperationForUnit() {
        // An operation of 0 is what updateTriggers treats as no selection for the simple unit
        // types.
        event.setOperation(0);
        if (curUnit instanceof CoolMaster) {
            coolmasterReg = 0;
            curValue = 0;
            curOper = 0;
        } else {
            // For other units the unit supplies the default register; with none the value falls
            // back to 0.
            curReg = curUnit.getDefaultRegister();
            curOper = 0;
            curValue = curReg == null ? 0 : curReg.getDefaultValue();
        }
    }

    /**
     * Shows the room name or a prompt and the unit name or a prompt; with a unit it makes the
     * trigger row visible and redraws the triggers only when asked, so callers that keep the old
     * operation can leave the labels as they are.
     */
    private void updateRoomUnitTriggers(boolean updateTriggers) {
        if (curRoom == null) {
            btnRoom.setText(getString2(R.string.selectRoom));
            btnUnit.setText("");
        } else {
            btnRoom.setText(curRoom.getName());
            if (curUnit == null) {
                btnUnit.setText(getString2(R.string.selectUnit));
            } else {
                btnUnit.setText(curUnit.getName());
                viewTriggers.setVisibility(View.VISIBLE);
                if(updateTriggers)
                    updateTriggers();
            }
        }
    }

    /**
     * Styles trigger button i (1 to 3; other values are ignored): style 0 selected in blue with
     * white text, 1 cleared, 2 selected in green.
     */
    private void paintTrigger(int i, int color) {
        TextView view;
        switch (i) {
            case 1:
                view = btnTrigger1;
                break;
            case 2:
                view = btnTrigger2;
                break;
            case 3:
                view = btnTrigger3;
                break;
            default:
                return;
        }

        if (color == 0) {
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(SELECTED_BLUE_COLOR);
        } else if (color == 1) {
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.TRANSPARENT);
        } else if (color == 2) {
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(SELECTED_GREEN_COLOR);
        }
    }


    /**
     * Highlights a trigger choice: 0 clears all, 1 to 3 select one button and clear the other two,
     * 4 shows all three in green as one combined condition, 5 selects buttons 2 and 3. Other
     * values change nothing.
     */
    private void selectTrigger(int i) {
        if (i == 0) {
            paintTrigger(1, 1);
            paintTrigger(2, 1);
            paintTrigger(3, 1);
        } else if (i == 1 || i == 2 || i == 3) {
            paintTrigger(i, 0);
            // The other two buttons follow by wrapping around: for i = 2 they are 2 % 3 + 1 = 3
            // and 3 % 3 + 1 = 1; for i = 3 they are 1 and 2.
            paintTrigger(i % 3 + 1, 1);
            paintTrigger((i + 1) % 3 + 1, 1);
        } else if (i == 4) {
            paintTrigger(1, 2);
            paintTrigger(2, 2);
            paintTrigger(3, 2);
        } else if (i == 5) {
            paintTrigger(1, 1);
            paintTrigger(2, 0);
            paintTrigger(3, 0);
        }
    }

    /**
     * CoolMaster registers 2 and above (fan speed, room temperature, set point) also allow less
     * than and more than.
     */
    private boolean extendedOperations(int reg) {
        return reg >= 2;
    }

    /**
     * ModBus property codes that take a typed number on button 3 and allow less than and more
     * than.
     */
    private boolean rangeRegister(int reg) {
        if (reg == 3
                || reg == 4
                || reg == 55
                || reg == 14
                || reg == 15
                || reg == 16)
            return true;
        return false;
    }

    /**
     * Redraws the three trigger buttons for curUnit's type. Simple types label the buttons and
     * select from the event's operation; types 16 and 19 draw from coolmasterReg or curReg,
     * curOper and curValue with all three buttons green and return early. Unknown types are only
     * logged.
     */
    private void updateTriggers() {

        if (curUnit != null) {
            int op = event.getOperation();
            switch (curUnit.getType()) {
                case 0:
                case 2:
                case 3:
                case 33:
                case 41:
                case 43: {
                    btnTrigger1.setText(getString2(R.string.error));
                    btnTrigger2.setText(getString2(R.string.isOn));
                    btnTrigger3.setText(getString2(R.string.isOff));

                    // Operation 5 selects buttons 2 and 3, and 4 marks all three.
                    if (op >= 1 && op <= 5) {
                        selectTrigger(op);
                    }
                    break;
                }
                case 4: {
                    btnTrigger1.setText(getString2(R.string.openClose));
                    btnTrigger2.setText(getString2(R.string.open));
                    btnTrigger3.setText(getString2(R.string.close));

                    // Operation 5 is how triggerClicked stores button 1 for type 4, so it is shown
                    // on button 1.
                    if (op == 5) {
                        selectTrigger(1);
                    } else if (op >= 1 && op <= 3) {
                        selectTrigger(op);
                    }
                    break;
                }
                case 1:
                case 46: {
                    btnTrigger1.setText(getString2(R.string.error));
                    btnTrigger2.setText(getString2(R.string.movingUp));
                    btnTrigger3.setText(getString2(R.string.movingDown));

                    if (op >= 1 && op <= 3) {
                        selectTrigger(op);
                    }
                    break;
                }
                case 45: {
                    btnTrigger1.setText("");
                    btnTrigger2.setText("1");
                    btnTrigger3.setText("0");

                    if (op >= 1 && op <= 5) {
                        selectTrigger(op);
                    }
                    break;
                }
                case 5: {
                    btnTrigger1.setText(getString2(R.string.detect));
                    btnTrigger2.setText(getString2(R.string.temperature));
                    btnTrigger3.setText(getString2(R.string.lightLevel));

                    // Decodes the sensor encoding from the largest range down, so 10030 is read as
                    // an undetect time before the 1000 and 100 checks could match it.
                    if (op == 1)
                        selectTrigger(1);
                    else if (op >= 10000) {
                        selectTrigger(1);
                        btnTrigger1.setText("> " + (op - 10000) + " " + getString2(R.string.minutes));
                    } else if (op >= 1000) {
                        selectTrigger(3);
                        btnTrigger3.setText(((op >= 2000) ? "< " : "> ") +
                                (op % 1000) + " " + getString2(R.string.lux));
                    } else if (op >= 100) {
                        selectTrigger(2);
                        btnTrigger2.setText(((op >= 200) ? "< " : "> ") +
                                (op % 100) + GPHelper.getDegreeSymbol());
                    }

                    break;
                }
                case 16: {
                    selectTrigger(4);

                    // -1 marks a missing CoolMaster trigger; updateEditScreen sets coolmasterReg
                    // to it when the event has no unit.
                    if (coolmasterReg == -1 || curOper == -1 || curValue == -1) {
                        btnTrigger1.setText("");
                        btnTrigger2.setText("");
                        btnTrigger3.setText("");
                        return;
                    }

                    switch (coolmasterReg) {

                        case 0:
                            btnTrigger1.setText(getString(R.string.status));
                            // Status value 0 reads as on, anything else as off.
                            btnTrigger3.setText(getString(curValue == 0 ? R.string.on : R.string.off));
                            break;
                        case 1:
                            btnTrigger1.setText(getString(R.string.mode));
                            // Mode and fan speed values outside 0 to 2 leave the old text on
                            // button 3.
                            switch (curValue) {
                                case 0:
                                    btnTrigger3.setText(getString(R.string.auto));
                                    break;
                                case 1:
                                    btnTrigger3.setText(getString(R.string.cool));
                                    break;
                                case 2:
                                    btnTrigger3.setText(getString(R.string.heat));
                                    break;
                            }
                            break;
                        case 2:
                            btnTrigger1.setText(getString(R.string.fanSpeed));
                            switch (curValue) {
                                case 0:
                                    btnTrigger3.setText(getString(R.string.low));
                                    break;
                                case 1:
                                    btnTrigger3.setText(getString(R.string.medium));
                                    break;
                                case 2:
                                    btnTrigger3.setText(getString(R.string.high));
                                    break;
                            }
                            break;
                        case 3:
                            btnTrigger1.setText(getString(R.string.roomTemperature));
                            btnTrigger3.setText(curValue + GPHelper.getDegreeSymbol());
                            break;
                        case 4:
                            btnTrigger1.setText(getString(R.string.setPoint));
                            btnTrigger3.setText(curValue + GPHelper.getDegreeSymbol());
                            break;
                        default:
                            btnTrigger1.setText("");
                            btnTrigger3.setText("");
                            break;
                    }

                    switch (curOper) {
                        case 0:
                            btnTrigger2.setText(getString(R.string.is));
                            break;
                        case 5:
                            btnTrigger2.setText(getString(R.string.isNot));
                            break;
                        case 1:
                            btnTrigger2.setText(getString(R.string.lessThan));
                            break;
                        case 2:
                            btnTrigger2.setText(getString(R.string.moreThan));
                            break;
                        default: btnTrigger2.setText("");
                    }

                    return;
                }
                case 19: {
                    selectTrigger(4);

                    // Without a chosen channel all three labels are cleared.
                    if (curReg == null) {
                        btnTrigger3.setText("");
                        btnTrigger1.setText("");
                        btnTrigger2.setText("");
                        return;
                    }

                    // The unit supplies the register and value texts for the channel's absolute
                    // address; with no text both labels are cleared.
                    StringPair sp = ((ModBusUnit) curUnit).getEventHandlerTriggerString(curReg.getAddress(), curValue, mainActivity);

                    if (sp != null) {
                        btnTrigger1.setText(sp.getString1());
                        btnTrigger3.setText(sp.getString2());
                    } else {
                        btnTrigger3.setText("");
                        btnTrigger1.setText("");
                    }

                    switch (curOper) {
                        case 0:
                            btnTrigger2.setText(getString(R.string.is));
                            break;
                        case 5:
                            btnTrigger2.setText(getString(R.string.isNot));
                            break;
                        case 1:
                            btnTrigger2.setText(getString(R.string.lessThan));
                            break;
                        case 2:
                            btnTrigger2.setText(getString(R.string.moreThan));
                            break;
                        default: btnTrigger2.setText("");
                    }

                    return;
                }
                default: {
                    Log.i("abc", "updateTriggers: NIY " + curUnit.getType());
                }
            }
        }
        // Reached when no unit is set or for types other than 16 and 19: an operation of 0 clears
        // any highlight.
        if (event.getOperation() == 0) {
            selectTrigger(0);
        }
    }

    /**
     * Fills every control from the working event and derives the trigger fields from it;
     * initialLogic calls it after wiring the listeners.
     */
    private void updateEditScreen() {
        txtMessage.setText(event.getMessage());
        txtPhone1.setText(event.getAddress1());
        txtPhone2.setText(event.getAddress2());
        txtPhone3.setText(event.getAddress3());
        checkOnceDay.setChecked(event.isOnceADay());
        // Without a stored scenario the label shows the first scenario name, or nothing if there
        // are none, with the switch off.
        String scenario = HomeManager.INSTANCE.getScenarios().size() > 0 ? HomeManager.INSTANCE.getScenarios().get(0).getUnit().getName() : "";
        if (event.getScenario().equals("")) {
            lblScenario.setText(scenario);
            switchScenario.setChecked(false);
        } else {
            lblScenario.setText(GPHelper.hexToString(event.getScenario()));
            switchScenario.setChecked(true);
        }
        // No unit: trigger state is cleared and the trigger row hidden until a room and unit are
        // picked.
        if (event.getUnit() == null) {
            curReg = null;
            curOper = 0;
            curValue = 0;
            curRoom = null;
            curUnit = null;
            coolmasterReg = -1;
            viewTriggers.setVisibility(View.INVISIBLE);
        } else {
            curUnit = event.getUnit();
            curRoom = curUnit.getParentRoom();
            viewTriggers.setVisibility(View.VISIBLE);

            if (curUnit instanceof ModBusUnit) {
                // Reverses updateEvent's packing: 200792 gives operator 2, then 792 / 256 = 3 and
                // 792 % 256 = 24.
                curOper = event.getOperation() / 100000;
                int reg = event.getOperation() % 100000 / 256;
                curValue = event.getOperation() % 100000 % 256;
                // The stored register is an offset from the start address (see updateEvent), so it
                // is turned back into an absolute address before the channel lookup.
                reg += ((ModBusUnit) curUnit).getStartAddress();
                curReg = null;
                for (ModBusProperty p : ((ModBusUnit) curUnit).getChannels()) {
                    // The channel must have the stored address and report that it contains the
                    // stored value; if none does, curReg stays null.
                    if (p.getAddress() == reg && p.containsValue(curValue)) {
                        curReg = p;
                        break;
                    }
                }
            } else if (curUnit instanceof CoolMaster) {
                // E.g. 501047 gives operator 5, register 1047 / 256 = 4 and value 1047 % 256 = 23.
                curOper = event.getOperation() / 100000;
                coolmasterReg = event.getOperation() % 100000 / 256;
                curValue = event.getOperation() % 100000 % 256;
            }
        }

        for (int i = 0; i < 7; i++)
            selectCheckDay(i, event.getDays()[i]);

        // Passing true redraws the triggers from the fields set above.
        updateRoomUnitTriggers(true);
        updateTimeLabel();
        updateRepeatStuff();
    }

    private void updateRepeatStuff() {
        // Shows the repeat interval: 0 gives the red icon and the no-repeat text; anything else is
        // divided by 6 to get the minutes for minutesToHours, e.g. 360 gives 60.
        if (event.getInterval() == 0) {
            imgRepeat.setImageResource(R.drawable.ic_sync_red_24dp);
            lblRepeat.setText(getString2(R.string.doNotRepeatMessage));
        } else {
            String s = GPHelper.minutesToHours(event.getInterval() / 6, mainActivity);

            lblRepeat.setText(getString2(R.string.repeatEvery) + " " + s);
            imgRepeat.setImageResource(R.drawable.ic_sync_green_24dp);
        }
    }

    private void updateTimeLabel() {
        // Times are stored as hour * 100 + minute, and equal start and end mean the entire day.
        // 930 and 1745 split into hours 9 and 17 and minutes 30 and 45, each part formatted by
        // GPHelper.twoLetters.
        if (event.getFromTime() == event.getToTime()) {
            btnEntireDay.setText(getString2(R.string.entireDay));
        } else {
            String from = GPHelper.twoLetters(event.getFromTime() / 100) + ":" +
                    GPHelper.twoLetters(event.getFromTime() % 100);
            String to = GPHelper.twoLetters(event.getToTime() / 100) + ":" +
                    GPHelper.twoLetters(event.getToTime() % 100);
            btnEntireDay.setText(from + " - " + to);
        }
    }

    private void openTimePickerDialog() {
        int hFrom;
        int mFrom;
        int hTo;
        int mTo;

        // An entire-day event opens the picker at 00:00 to 23:59; otherwise the stored times are
        // split back into hours and minutes.
        if (event.getFromTime() == event.getToTime()) {
            hFrom = 0;
            mFrom = 0;
            hTo = 23;
            mTo = 59;
        } else {
            hFrom = event.getFromTime() / 100;
            mFrom = event.getFromTime() % 100;
            hTo = event.getToTime() / 100;
            mTo = event.getToTime() % 100;
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
                // Picked times are stored as hhmm, e.g. 7:05 as 705; picking the same start and
                // end reads as the entire day.
                event.setFromTime(hourOfDay * 100 + minute);
                event.setToTime(hourOfDayEnd * 100 + minuteEnd);
                updateTimeLabel();
            }
        }, hFrom, mFrom, true, hTo, mTo);
        tpd.show(mainActivity.getFragmentManager(), "frag_time_picker");
    }

    @Override
    public void onClick(View v) {
        // Dispatches the controls wired to this fragment by their view id.
        switch (v.getId()) {
            case R.id.btnEntireDay:
                PopupMenu menu = new PopupMenu(mainActivity, btnEntireDay);
                menu.getMenu().add(getString2(R.string.entireDay));
                menu.getMenu().add(getString2(R.string.specificTime));
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getString2(R.string.entireDay))) {
                            btnEntireDay.setText(item.getTitle());
                            // Both times set to 0 are equal, which updateTimeLabel and
                            // openTimePickerDialog read as the entire day.
                            event.setToTime(0);
                            event.setFromTime(0);
                        } else {
                            openTimePickerDialog();
                        }
                        return true;
                    }
                });
                menu.show();
                break;
            case R.id.viewRepeat:
                // 21 labels: position 0 no repeat, positions 1 to 19 every i * 15 minutes up to
                // 285, and position 20 twenty-four hours.
                if (timeItems == null) {
                    timeItems = new ArrayList<>();

                    timeItems.add(getString2(R.string.noRepeats));

                    for (int i = 1; i < 20; i++) {
                        timeItems.add(GPHelper.minutesToHours(i * 15, mainActivity));
                    }

                    timeItems.add("24  " + getString2(R.string.hours));
                }

                OptionsPickerView pvOptions = new OptionsPickerBuilder(mainActivity, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Position p stores 90 * p, which updateRepeatStuff divides by 6 to get
                        // the 15 * p minutes on the label; position 4 stores 360 for 60 minutes.
                        // Position 20 stores 8640, which is 1440 minutes.
                        if (options1 == 20)
                            event.setInterval(60 * 24 * 6);
                        else
                            event.setInterval(90 * options1);

                        updateRepeatStuff();
                    }
                })
                        .setTypeface(Styling.getOswaldFace(mainActivity))
                        .setSubmitText(getString2(R.string.done))
                        .setCancelText(getString2(R.string.cancel))
                        .setTitleText(getString2(R.string.repeatInterval))
                        .build();
                // The picker container is forced left to right whatever the app's layout
                // direction.
                pvOptions.getDialogContainerLayout().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                pvOptions.setPicker(timeItems);
                // The picker position is read back as interval / 90, and 24 hours as position 20.
                pvOptions.setSelectOptions(event.getInterval() == 60 * 24 * 6 ? 20 : event.getInterval() / 90);
                pvOptions.show();
                break;
            case R.id.lblScenario:
                showPopupScenarios();
                break;
            case R.id.lblRoom:
                showPopupRooms();
                break;
            case R.id.lblUnit:
                showPopupUnits();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        lblScenario.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

    @Override
    protected boolean isValid() {
        return true;
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }
}
