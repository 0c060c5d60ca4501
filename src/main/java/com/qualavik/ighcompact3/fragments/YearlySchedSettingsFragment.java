/*
 * Creates or edits one yearly scheduler in a shared list and sends the whole list to the
 * controller. `newInstance` treats -1 or an index beyond the list as a new scheduler. For an
 * existing one, it builds `currentSched` from the stored entry and keeps that entry's JSON as a
 * snapshot. The date and time dialogs and `updateSched` write only into `currentSched`. `transmit`
 * then applies it to `scheds` on a worker thread and sends every scheduler through a `Combiner` as
 * a "BT|" message. An empty reply undoes an add or a delete and shows an error; any reply closes
 * the screen. `backPressed` compares `currentSched`'s JSON with the snapshot to decide whether to
 * ask about unsaved changes.
 */
package com.qualavik.ighcompact3.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter;
import com.qualavik.ighcompact3.customObjects.YearlyScheds.Combiner;
import com.qualavik.ighcompact3.customObjects.YearlyScheds.Scheduler;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;

public class YearlySchedSettingsFragment extends BaseFragment implements View.OnClickListener {

    private TextView lblDate;
    private TextView lblTime;
    private EditText txtComment;
    private WheelView wheelScenario;
    private WheelView wheelRunMode;

    /**
     * Holds the edits and is kept outside `scheds` until `transmit` adds it or copies it into the
     * stored entry.
     */
    private Scheduler currentSched;
    /**
     * JSON of the stored entry when the screen opened, or "-" for a new scheduler. `backPressed`
     * compares it with the serialized `currentSched`.
     */
    private String lastJson;
    /**
     * Index into `scheds`, or -1 for a new scheduler; it also picks the title and whether the left
     * button is a delete icon.
     */
    private int editId;
    /**
     * Kept so a delete the controller rejects can be put back at `editId`.
     */
    private Scheduler removedSched;

    private ArrayList<Scheduler> scheds;

    @Override
    public String getCorrectTitle() {
        return getString(editId == -1 ? R.string.newScheduler : R.string.editScheduler);
    }

    public static YearlySchedSettingsFragment newInstance(int editId, ArrayList<Scheduler> scheds) {
        YearlySchedSettingsFragment yearlySchedSettingsFragment = new YearlySchedSettingsFragment();
        yearlySchedSettingsFragment.editId = editId;
        yearlySchedSettingsFragment.scheds = scheds;
        // An index past the end is handled like -1, and `transmit` recomputes `isNew` with the
        // same test.
        if (editId == -1 || scheds.size() <= editId) {
            yearlySchedSettingsFragment.currentSched = new Scheduler();
            yearlySchedSettingsFragment.lastJson = "-";
        } else {
            yearlySchedSettingsFragment.currentSched = new Scheduler(scheds.get(editId));
            yearlySchedSettingsFragment.lastJson = GPHelper.toJson(scheds.get(editId));
        }

        return yearlySchedSettingsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_yearly_sched_settings);
    }

    private void updateEditScreen() {
        lblDate.setText(currentSched.getDate());
        lblTime.setText(currentSched.getTime());
    }

    @Override
    protected boolean isValid() {
        return scheds != null;
    }

    @Override
    protected void initialLogic(View base) {
        updateEditScreen();
    }

    @Override
    protected void findViews(View base) {
        wheelRunMode = base.findViewById(R.id.wheelRunMode);
        wheelScenario = base.findViewById(R.id.wheelScenario);
        lblDate = base.findViewById(R.id.lblDate);
        lblTime = base.findViewById(R.id.lblTime);
        txtComment = base.findViewById(R.id.txtComment);

        txtComment.setText(currentSched.getComment());

        lblDate.setOnClickListener(this);
        lblTime.setOnClickListener(this);

        ArrayList<String> scens = new ArrayList<>();
        // Names are listed in `HomeManager`'s scenario order, which `updateSched` relies on when
        // it reads the name at the wheel's position from `getScenarios()` again.
        for (UnitIdentifier scen : HomeManager.INSTANCE.getScenarios()) {
            scens.add(scen.getUnit().getName());
        }

        wheelScenario.setAdapter(new ArrayStringAdapter(scens));
        // The run mode wheel is hidden for regular schedulers unless advanced mode is on
        if (currentSched.getOperation() != 1 || ClientManager.INSTANCE.getItem("advancedMode", false)) {
            ArrayList<String> ops = new ArrayList<>();
            ops.add(getString(R.string.runOnce));
            ops.add(getString(R.string.loop));
            ops.add(getString(R.string.stop));

            wheelRunMode.setAdapter(new ArrayStringAdapter(ops));
            wheelRunMode.setTextXOffset(40);
            // Operation values 1 to 3 map to wheel positions 0 to 2, so operation 2 shows "loop".
            wheelRunMode.setCurrentItem(currentSched.getOperation() - 1);
        } else {
            // A hidden wheel is skipped by `updateSched`, so the stored operation stays as it was.
            wheelRunMode.setVisibility(View.GONE);
        }

        wheelScenario.setTextXOffset(-40);
        wheelScenario.setTypeface(Styling.getOswaldFace(mainActivity));
        wheelRunMode.setTypeface(Styling.getOswaldFace(mainActivity));
        wheelScenario.setCyclic(false);
        wheelRunMode.setCyclic(false);

        // When the saved scenario name is no longer listed, the wheel keeps its position and
        // `updateSched` stores whichever name sits there.
        if (scens.contains(currentSched.getScenarioName())) {
            wheelScenario.setCurrentItem(scens.indexOf(currentSched.getScenarioName()));
        }
    }

    @Override
    protected int getLeftButtonId() {
        return editId == -1 ? super.getLeftButtonId() : R.drawable.ic_delete_white_24dp;
    }

    @Override
    public void leftButtonClicked() {
        AlertDialog alert = new AlertDialog.Builder(mainActivity)
                .setTitle(getString2(R.string.deleteScheduler))
                .setMessage(getString2(R.string.areYouSureYouWantToDeleteThisScheduler))
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The entry is removed on the UI thread before sending; `transmit(true)`
                        // then sends the list without it and reinserts `removedSched` if the reply
                        // is empty.
                        removedSched = scheds.remove(editId);
                        transmit(true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
        // The positive button is looked up in `onShow`, once the dialog has built its buttons,
        // then coloured red.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Color.RED);
            }
        });
        alert.show();
    }

    private void updateSched() {
        // Reads the widgets on the UI thread; it must run before `transmit`, whose worker thread
        // only reads `currentSched`.
        currentSched.setComment(txtComment.getText().toString());

        // The wheel position is used only when it lies within 0 and the current scenario count;
        // otherwise the previous scenario name is kept.
        if (HomeManager.INSTANCE.getScenarios().size() > wheelScenario.getCurrentItem()) {
            if (wheelScenario.getCurrentItem() >= 0) {
                currentSched.setScenarioName(HomeManager.INSTANCE.getScenarios().get(wheelScenario.getCurrentItem()).getUnit().getName());
            }
        }

        if (wheelRunMode.getVisibility() == View.VISIBLE) {
            // Wheel position 0 to 2 is stored as operation 1 to 3.
            currentSched.setOperation(wheelRunMode.getCurrentItem() + 1);
        }
    }

    private void transmit(boolean isDelete) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Same rule as `newInstance`, so a screen opened with an out-of-range index adds a
                // new entry rather than overwriting one.
                boolean isNew = editId == -1 || scheds.size() <= editId;
                if (!isDelete) {
                    if (isNew) {
                        scheds.add(currentSched);
                    } else {
                        // Writes the edits into the stored object, so the entry keeps its position
                        // in the list.
                        scheds.get(editId).copyFrom(currentSched);
                    }
                }

                // The whole list is sent each time, not just the edited entry.
                Combiner combiner = new Combiner();
                combiner.addItems(scheds);
                String json = GPHelper.toJson(combiner);
                // The JSON's character count comes before the JSON itself, e.g. "{}" becomes
                // "BT|2|{}|"; any non-empty reply counts as success.
                String result = TcpClient.getInstance().IGHCWriteWithReply("BT|" + json.length() + "|" + json + "|", "BT", 3);
                if (result.length() > 0) {
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainActivity.superBackPressed();
                        }
                    });
                } else {
                    // Rollback: a delete puts the removed entry back at its index, and a new
                    // scheduler is taken off the end where it was just added.
                    if (isDelete) {
                        scheds.add(editId, removedSched);
                    } else if (isNew) {
                        scheds.remove(scheds.size() - 1);
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle(getString(R.string.couldntUpdateSchedulers))
                                    .setPositiveButton(getString(R.string.ok), null)
                                    .show();
                        }
                    });
                }

            }
        });
        t.start();
    }

    @Override
    public void rightButtonClicked() {
        // Copies the widget values into `currentSched` before the worker thread reads it.
        updateSched();
        transmit(false);
    }

    @Override
    public boolean backPressed() {
        // Applied first so every widget change counts, e.g. editing only the comment changes the
        // JSON and triggers the prompt.
        updateSched();

        String json = GPHelper.toJson(currentSched);
        if (!json.equals(lastJson)) {
            AlertDialog alert = new AlertDialog.Builder(mainActivity)
                    .setTitle(getString(R.string.timing))
                    .setMessage(getString(R.string.youHaveUnsavedChanges))
                    .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // No second `updateSched` is needed; the one at the top of
                            // `backPressed` already stored the widget values.
                            transmit(false);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setNeutralButton(getString(R.string.discardChanges), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaves without saving; the stored entry is unchanged because the
                            // edits only ever lived in `currentSched`.
                            mainActivity.superBackPressed();
                        }
                    })
                    .create();
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    alert.getButton(DialogInterface.BUTTON_NEUTRAL)
                            .setTextColor(Color.RED);
                }
            });
            alert.show();

            // Returns true while the prompt is shown, so the dialog's buttons decide whether the
            // screen is left; false when nothing changed.
            return true;
        }

        return false;
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lblDate) {
            new DatePickerDialog(mainActivity, (view, year, month, dayOfMonth) -> {
                currentSched.setYear(year);
                // The date picker's months are 0-based while `Scheduler`'s are 1-based: picker
                // month 11 is stored as 12, and stored month 3 opens as picker month 2.
                currentSched.setMonth(month + 1);
                currentSched.setDay(dayOfMonth);
                updateEditScreen();
            }, currentSched.getYear(), currentSched.getMonth() - 1, currentSched.getDay()).show();
        } else {
            // Any click that isn't on `lblDate` opens the time picker; only the two labels
            // register this listener, and the picker uses 24-hour mode.
            TimePickerDialog timePickerDialog = new TimePickerDialog(mainActivity, (view, hourOfDay, minute) -> {
                currentSched.setHour(hourOfDay);
                currentSched.setMin(minute);
                updateEditScreen();
            }, currentSched.getHour(), currentSched.getMin(), true);
            timePickerDialog.show();
        }
    }
}
