/*
 * Edits one daily server scheduler. A working copy of the chosen ServerSched is shown on hour,
 * minute, scenario and run-mode wheels and seven day labels, and is read back from the wheels
 * before any comparison or save. Saving runs on a background thread: it adds the copy to, or
 * updates it in, the scheduler list the caller passed in (editId -1 means new), sorts the list,
 * sends the whole list to the controller as one command, and closes the screen on the UI thread.
 * Delete removes the entry at editId and sends the remaining list the same way. updateEditScreen
 * depends on the views and adapters that findViews sets up.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ArrayStringAdapter;
import com.qualavik.ighcompact3.customObjects.ServerSched;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.UnitIdentifier;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.Collections;

public class ServerSchedulersSetupFragment extends BaseFragment {
    /**
     * sched is the editable copy. originalSched is the caller's object and is used only in
     * backPressed, to detect unsaved changes by comparing JSON.
     */
    private ServerSched sched, originalSched;
    /**
     * Index 0 is Sunday through 6 for Saturday; findViews sets each label's tag to its index.
     */
    private TextView[] lblDays = new TextView[7];
    private WheelView wheelHour, wheelMinute, wheelScenario, wheelRunMode;
    private View lblDots, lblSeparator;
    private ArrayList<ServerSched> allScheds;
    /**
     * Position in allScheds being edited, or -1 for a new scheduler. It decides between add and
     * copyFrom in save, and whether the delete button is shown.
     */
    private int editId;

    /**
     * Flips the weekday stored in the label's tag (0-6) on the working copy, then restyles only
     * that label.
     */
    private View.OnClickListener dayClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sched.flipDay((int) view.getTag());
            updateDayColor((int) view.getTag());
        }
    };

    @Override
    public String getCorrectTitle() {
        // A serial of -1 gets the generic new-event title. Otherwise the title is the scheduler
        // name, which updateSched sets to the chosen scenario's name.
        if (sched.getSn() == -1) {
            return getString(R.string.newEvent);
        } else {
            return sched.getName();
        }
    }

    /**
     * True while the minute wheel holds sunrise/sunset offsets, so the hour listener rebuilds the
     * list only when crossing between index 23 and 24.
     */
    private boolean onSunset = false;
    /**
     * Backing list shared with the minute wheel's adapter. updateMinutesColumn refills it in place
     * rather than creating a new list.
     */
    private ArrayList<String> minutes = new ArrayList<>();

    /**
     * The selected scheduler is copied into a fresh object, so edits reach the caller's item only
     * through save. allScheds is kept by reference and changed by save and delete.
     */
    public static ServerSchedulersSetupFragment newInstance(ServerSched selectedSched, ArrayList<ServerSched> allScheds, int editId) {
        ServerSchedulersSetupFragment f = new ServerSchedulersSetupFragment();
        f.sched = new ServerSched();
        f.originalSched = selectedSched;
        f.allScheds = allScheds;
        f.sched.copyFrom(selectedSched);
        f.editId = editId;
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_server_schedulers_setup);
    }

    /**
     * Indexes outside 0-6 are ignored. Selected days are drawn blue at the big size, unselected
     * days light grey at the small size.
     */
    private void updateDayColor(int index) {
        if (index < 0 || index > 6) {
            return;
        }
        if (sched.getDays()[index]) {
            lblDays[index].setTextColor(Color.rgb(0, 120, 255));
            lblDays[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bigTextSize));
        } else {
            lblDays[index].setTextColor(Color.LTGRAY);
            lblDays[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));
        }
    }

    /**
     * Wheel positions are stored as raw values. Hour is 0-23, or 24/25 for sunrise/sunset. Minute
     * is 0-59, or an offset index (see updateMinutesColumn). The name is taken from the scenario
     * list in the same order the scenario wheel was filled.
     */
    private void updateSched() {
        sched.setHr(wheelHour.getCurrentItem());
        sched.setMin(wheelMinute.getCurrentItem());
        sched.setRunMode(wheelRunMode.getCurrentItem());
        sched.setName(HomeManager.INSTANCE.getScenarios().get(wheelScenario.getCurrentItem()).getUnit().getName());
    }

    @Override
    public boolean backPressed() {
        // The wheels are synced first so the comparison sees what is on screen. An existing
        // scheduler whose JSON matches the original returns false, letting the normal back
        // navigation run. A scheduler with serial -1 always gets the prompt.
        updateSched();
        if (sched.getSn() != -1 && GPHelper.toJson(sched).equals(GPHelper.toJson(originalSched))) {
            return false;
        }

        AlertDialog alert = new AlertDialog.Builder(mainActivity)
                .setTitle(getString(R.string.timing))
                .setMessage(getString(R.string.youHaveUnsavedChanges))
                .setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        save(true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .setNeutralButton(getString(R.string.discardChanges), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mainActivity.superBackPressed();
                    }
                }).create();
        // Dialog buttons can only be fetched once the dialog is shown, so the discard button is
        // recoloured in the show listener.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alert.getButton(DialogInterface.BUTTON_NEUTRAL);
                b.setTextColor(Color.RED);
            }
        });
        alert.show();
        return true;
    }

    /**
     * allowChanges is false only for delete, which has already removed the entry; then the list is
     * neither changed nor re-sorted. Two schedulers produce "AKN|line1;;line2;;". An empty list
     * sends the delete-all command instead.
     */
    private void save(boolean allowChanges) {
        mainActivity.setLoading(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // allScheds is modified here on the background thread, not on the UI thread.
                if (allowChanges) {
                    if (editId == -1) {
                        allScheds.add(sched);
                    } else {
                        allScheds.get(editId).copyFrom(sched);
                    }

                    // Ordering comes from ServerSched's own compareTo.
                    Collections.sort(allScheds);
                }
                StringBuilder sb = new StringBuilder();
                if (allScheds.size() == 0) {
                    sb.append("AI|DELETEALLSCHEDS|");
                } else {
                    sb.append("AKN|");
                    for (ServerSched ss : allScheds) {
                        sb.append(ss.getServerLine());
                        sb.append(";;");
                    }
                }

                // The expected reply is the first two characters of the command: "AK" for
                // "AKN|...", "AI" for "AI|DELETEALLSCHEDS|". The screen closes after this; with no
                // matching reply the user is told the controller was not updated.
                String reply = TcpClient.getInstance().IGHCWriteWithReply(sb.toString(), sb.toString().substring(0, 2), 1);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mainActivity.setLoading(false);
                        if (reply.isEmpty())
                            Toast.makeText(mainActivity, R.string.failedUpdatingServer, Toast.LENGTH_LONG).show();
                        mainActivity.superBackPressed();
                    }
                });
            }
        }).start();
    }

    @Override
    public void leftButtonClicked() {
        // Confirmation dialog for deleting the scheduler being edited; its red delete button is
        // set in the show listener below.
        final AlertDialog dialog = new AlertDialog.Builder(mainActivity).setTitle(getString(R.string.deleteScheduler)).setMessage(getString(R.string.areYouSureYouWantToDeleteThisScheduler)).setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Guards against a new scheduler (editId -1) or an index that no longer fits the
                // list.
                if (editId < 0 || editId >= allScheds.size()) {
                    return;
                }

                // Removal happens on the UI thread before save(false), so the list that is sent no
                // longer holds this entry.
                allScheds.remove(editId);
                save(false);

            }
        }).setNegativeButton(getString(R.string.cancel), null).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setTextColor(Color.RED);
            }
        });
        dialog.show();
    }

    @Override
    protected int getLeftButtonId() {
        // A new scheduler shows the base left button. An existing one shows delete, which leads to
        // leftButtonClicked.
        if (editId == -1) {
            return super.getLeftButtonId();
        } else {
            return R.drawable.ic_delete_white_24dp;
        }
    }

    @Override
    public void rightButtonClicked() {
        // The wheels are read first so the saved copy matches the screen.
        updateSched();
        save(true);
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.save_white_24dp;
    }

    @Override
    protected boolean isValid() {
        // Reports the screen invalid when no scheduler list was supplied.
        return allScheds != null;
    }

    @Override
    protected void initialLogic(View rootView) {
        updateEditScreen();
    }

    @Override
    protected void findViews(View rootView) {
        wheelHour = rootView.findViewById(R.id.wheelTime1);
        wheelMinute = rootView.findViewById(R.id.wheelTime2);
        wheelScenario = rootView.findViewById(R.id.wheelScenario);
        wheelRunMode = rootView.findViewById(R.id.wheelRunMode);

        lblDays[0] = rootView.findViewById(R.id.btnSunday);
        lblDays[1] = rootView.findViewById(R.id.btnMonday);
        lblDays[2] = rootView.findViewById(R.id.btnTuesday);
        lblDays[3] = rootView.findViewById(R.id.btnWednesday);
        lblDays[4] = rootView.findViewById(R.id.btnThursday);
        lblDays[5] = rootView.findViewById(R.id.btnFriday);
        lblDays[6] = rootView.findViewById(R.id.btnSaturday);

        for (int i = 0; i < 7; i++) {
            // The tag carries the day index that dayClicked and updateDayColor read.
            lblDays[i].setTag(i);
            lblDays[i].setOnClickListener(dayClicked);
        }

        // Hours 0-23, followed by sunrise (24) and sunset (25)
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hours.add(GPHelper.twoLetters(i));
        }
        hours.add(getString(R.string.sunrise));
        hours.add(getString(R.string.sunset));
        wheelHour.setAdapter(new ArrayStringAdapter(hours));
        wheelHour.setCyclic(false);
        wheelHour.setTextXOffset(-40);

        // This adapter wraps the shared minutes list, which stays empty until updateEditScreen
        // calls updateMinutesColumn.
        wheelMinute.setAdapter(new ArrayStringAdapter(minutes));
        wheelMinute.setCyclic(false);
        wheelMinute.setTextXOffset(40);

        wheelHour.setTypeface(Styling.getOswaldFace(mainActivity));
        wheelMinute.setTypeface(Styling.getOswaldFace(mainActivity));
        wheelRunMode.setTypeface(Styling.getOswaldFace(mainActivity));
        wheelScenario.setTypeface(Styling.getOswaldFace(mainActivity));

        wheelScenario.setCyclic(false);
        wheelRunMode.setCyclic(false);

        lblSeparator = rootView.findViewById(R.id.view2);
        lblDots = rootView.findViewById(R.id.lblDots);

        // Moving into sunrise/sunset switches to offsets and selects index 30, the "on time" entry
        // after 30 negative steps. Moving back to a clock hour selects minute 00. Switching
        // between 24 and 25 keeps the list and the current offset.
        wheelHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index >= 24 && !onSunset) {
                    updateMinutesColumn(true);
                    wheelMinute.setCurrentItem(30);
                } else if (index < 24 && onSunset) {
                    updateMinutesColumn(false);
                    wheelMinute.setCurrentItem(0);
                }
            }
        });

        ArrayList<String> scenarios = new ArrayList<>();
        for (UnitIdentifier ui : HomeManager.INSTANCE.getScenarios()) {
            scenarios.add(ui.getUnit().getName());
        }
        wheelScenario.setAdapter(new ArrayStringAdapter(scenarios));

        ArrayList<String> runModes = new ArrayList<>();
        runModes.add(getString(R.string.runOnce));
        // Loop and stop are offered only in advanced mode, or when this scheduler already uses a
        // non-zero run mode, so that a stored value stays selectable.
        if(sched.getRunMode() != 0 || ClientManager.INSTANCE.getItem("advancedMode", false)) {
            runModes.add(getString(R.string.loop));
            runModes.add(getString(R.string.stop));
        }

        wheelRunMode.setAdapter(new ArrayStringAdapter(runModes));

        wheelRunMode.setTextXOffset(40);
        wheelScenario.setTextXOffset(-40);
    }

    /**
     * The sun list holds 30 negative steps, "on time", then 30 positive steps: 61 entries. Index i
     * means an offset of (i - 30) * 10 minutes, so index 0 is -300 and index 31 is +10. The clock
     * list holds 60 entries, 00-59.
     */
    private void updateMinutesColumn(boolean sunset) {
        onSunset = sunset;
        minutes.clear();
        if (sunset) {
            // Offsets from -300 to +300 minutes in steps of 10, with "on time" in the middle
            for (int i = 300; i > 0; i -= 10) {
                minutes.add("- " + GPHelper.minutesToHours(i, mainActivity));
            }
            minutes.add(getString(R.string.onTime));
            for (int i = 10; i < 310; i += 10) {
                minutes.add("+ " + GPHelper.minutesToHours(i, mainActivity));
            }
        } else {
            for (int i = 0; i < 60; i++) {
                minutes.add(GPHelper.twoLetters(i));
            }
        }
        // Setting the same adapter again makes the wheel pick up the refilled list.
        wheelMinute.setAdapter(wheelMinute.getAdapter());
        if (sunset) {
            lblDots.setVisibility(View.INVISIBLE);
            lblSeparator.setVisibility(View.GONE);
        } else {
            lblDots.setVisibility(View.VISIBLE);
            lblSeparator.setVisibility(View.VISIBLE);
        }
        // The cast requires the minute wheel's parent to be a LinearLayout. Doubling the weight
        // gives the longer offset labels more room.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) wheelMinute.getLayoutParams();
        params.weight = sunset ? 2 : 1;
        wheelMinute.requestLayout();
    }

    private void updateEditScreen() {
        for (int i = 0; i < 7; i++) {
            updateDayColor(i);
        }

        // The hour is set first, and the minute column is rebuilt for that hour type before the
        // minute is set, because the meaning of the minute index depends on which list is loaded.
        wheelHour.setCurrentItem(sched.getHr());
        updateMinutesColumn(sched.getHr() >= 24);
        wheelMinute.setCurrentItem(sched.getMin());
        wheelRunMode.setCurrentItem(sched.getRunMode());

        String name = sched.getName();
        // The first scenario whose name matches is selected. With no match the wheel keeps its
        // current position.
        for (int i = 0; i < HomeManager.INSTANCE.getScenarios().size(); i++) {
            if (HomeManager.INSTANCE.getScenarios().get(i).getUnit().getName().equals(name)) {
                wheelScenario.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
