/*
 * Shows and edits the motion automation record for one IR air-conditioner unit through a
 * two-segment eco/manual selector and a tappable motion-timer label. initialLogic loads the record
 * over TcpClient on a background thread, creating and saving a default when the reply says
 * NotFound, and updateAutomationUI then paints it on the UI thread. Segment taps go through
 * segClicked, which either records a scenario line or updates the unit and sends the new mode. The
 * label opens a number dialog that saves a new timer. The segments stay disabled while a load or
 * mode send is in flight, and the record is null until the load completes.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.Automations.Automation;
import com.qualavik.ighcompact3.customObjects.Automations.IRAutomation;
import com.qualavik.ighcompact3.fragments.schedulersNew.ir.IRSchedulersFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.IRUnit;
import com.qualavik.ighcompact3.home.remotes.ACRemote;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

/**
 * The fragment itself is the click listener for the motion-timer label; the segment buttons use
 * segClicked instead.
 */
public class AcAutomationFragment extends BaseFragment implements View.OnClickListener {

    private TextView lblMotionTimer;
    private TextView btnEco, btnManual;
    private View viewSelector, viewSelectorBG;

    private ConstraintLayout segContainer;

    /**
     * Set in newInstance from the remote's parent; isValid requires it, and without it the screen
     * is sent back home.
     */
    private IRUnit unit;
    private ACRemote remote;
    /**
     * Stays null until the background load in initialLogic assigns it, so the UI handlers check it
     * before use.
     */
    private IRAutomation automation = null;

    @Override
    public void rightButtonClicked() {
        this.mainActivity.loadFragment(new IRSchedulersFragment(unit), "scheds", true);
    }

    @Override
    public String getCorrectTitle() {
        return this.unit != null ? this.unit.getName() : "";
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.white_timer;
    }

    /**
     * Builds the fragment from an AC remote; the unit comes from casting the remote's parent,
     * which throws ClassCastException when that parent is not an IRUnit.
     */
    public static AcAutomationFragment newInstance(ACRemote remote)
    {
        AcAutomationFragment frag = new AcAutomationFragment();
        frag.remote = remote;
        frag.unit = (IRUnit)remote.getParent();
        return frag;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_ir_automation);
    }

    /**
     * Paints the loaded record without animation: MANUAL selects the manual segment and any other
     * mode selects the eco segment. Does nothing before the load.
     */
    private void updateAutomationUI() {
        if (this.automation != null) {
            selectMode(this.automation.getCurrentMode() == Automation.Mode.MANUAL ?
                    this.btnManual :
                    this.btnEco, false);

            // The label is built as HTML so the number shows in blue; R.string.minute is used only
            // when the timer is exactly 1, otherwise R.string.minutes, e.g. 60 takes the plural.
            this.lblMotionTimer.setText(Html.fromHtml(getString2(R.string.motionTimer) +
                    ": <font color='#0000EE'>" +
                    this.automation.getMotionTimer() +
                    "</font> " + getString2(
                            this.automation.getMotionTimer() == 1 ?
                                    R.string.minute :
                                    R.string.minutes)));
        }
    }

    private void blackAllLabels() {
        this.btnEco.setTextColor(Color.BLACK);
        this.btnManual.setTextColor(Color.BLACK);
    }

    private void selectMode(TextView selected) {
        selectMode(selected, true);
    }

    /**
     * Reads the mode from the view's tag (1 eco, 2 manual, as set in initialLogic) and also writes
     * it into the loaded record: tag 1 stores SEMI, 2 MANUAL, 3 AUTO. With anim the move takes 100
     * ms and the color change starts at once; without it the jump is immediate and the color
     * change is posted 200 ms later.
     */
    private void selectMode(TextView selected, boolean anim) {
        final int mode = (int)selected.getTag();

        if (this.automation != null) {
            switch (mode) {
                case 1:
                    this.automation.setCurrentMode(Automation.Mode.SEMI);
                    break;
                case 2:
                    this.automation.setCurrentMode(Automation.Mode.MANUAL);
                    break;
                case 3:
                    this.automation.setCurrentMode(Automation.Mode.AUTO);
                    break;
            }
        }

        if (anim) {
            AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            TransitionManager.beginDelayedTransition(segContainer, transition);
        }

        // Pinning both the start and the end of the selector to the chosen segment centres it over
        // that segment; requestLayout applies the new constraints.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) this.viewSelector.getLayoutParams();
        params.startToStart = selected.getId();
        params.endToEnd = selected.getId();
        this.viewSelector.setLayoutParams(params);
        this.viewSelector.requestLayout();

        // Tag 1 takes mode color 2, tag 2 mode color 1 and tag 3 mode color 0; any other tag
        // leaves the background black.
        int color = Color.BLACK;
        switch (mode) {
            case 1:
                color = Styling.getModeColor(2);
                break;
            case 2:
                color = Styling.getModeColor(1);
                break;
            case 3:
                color = Styling.getModeColor(0);
                break;
        }

        if (anim)
            GPHelper.colorChangeView(this.viewSelectorBG, color, null);
        else {
            int finalColor = color;
            this.viewSelectorBG.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GPHelper.colorChangeView(AcAutomationFragment.this.viewSelectorBG, finalColor, null);
                }
            }, 200);
        }

        // Both labels are reset to black before the chosen one turns white, so only one segment
        // reads as selected.
        blackAllLabels();
        selected.setTextColor(Color.WHITE);
    }

    private void setEnableSegs(boolean enabled) {
        this.btnEco.setEnabled(enabled);
        this.btnManual.setEnabled(enabled);
    }

    /**
     * Handles eco/manual taps. While a scene is recording it only appends a scenario line and
     * returns, leaving the unit and controller untouched and the segments enabled. Otherwise it
     * disables the segments and sets the unit's mode (tag 1 gives unit mode 2, tag 2 gives unit
     * mode 1). It then sends the mode on a background thread and re-enables the segments on the UI
     * thread once the write call returns.
     */
    private View.OnClickListener segClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AcAutomationFragment.this.mainActivity.recordingScene) {
                setEnableSegs(false);
            }

            selectMode((TextView)v);

            final int modeInt = (Integer)v.getTag();

            if (AcAutomationFragment.this.mainActivity.recordingScene) {
                String modeString;
                switch (modeInt) {
                    case 1:
                        modeString = getString2(R.string.eco);
                        break;
                    case 2:
                        modeString = getString2(R.string.manual);
                        break;
                    default:
                        modeString = getString2(R.string.auto);
                        break;
                }
                // The line joins a fixed prefix, the unit's props, the tag as formatted by
                // GPHelper.threeLetters and a fixed zero tail; its label is the mode name, with
                // any tag other than 1 or 2 named auto.
                AcAutomationFragment.this.mainActivity.addScenarioLine("9449" +
                        IRAutomation.propsFromUnit(unit) +
                        GPHelper.threeLetters(modeInt) +
                        "00000000000000", modeString);
                return;
            }

            if (modeInt == 1) {
                AcAutomationFragment.this.unit.setMode(2);
            } else {
                AcAutomationFragment.this.unit.setMode(1);
            }

            // The write-and-wait runs off the UI thread; its reply is discarded, so the segments
            // are re-enabled whatever comes back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TcpClient.getInstance().IGHCWriteWithReply("B15|2|" +
                                    IRAutomation.propsFromUnit(AcAutomationFragment.this.unit) +
                                    "|" +
                                    modeInt +
                                    "|",
                            "B15", 3);

                    AcAutomationFragment.this.mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setEnableSegs(true);
                        }
                    });
                }
            }).start();
        }
    };

    @Override
    protected boolean isValid() {
        return this.unit != null;
    }

    @Override
    protected void initialLogic(View v) {
        this.lblMotionTimer.setOnClickListener(this);

        this.btnEco.setOnClickListener(this.segClicked);
        this.btnManual.setOnClickListener(this.segClicked);

        // segClicked and selectMode tell the segments apart only by these tags, so they must be
        // set before any tap.
        this.btnEco.setTag(1);
        this.btnManual.setTag(2);

        // Segments stay disabled until the record has loaded, so no mode is sent before it is
        // known.
        setEnableSegs(false);

        new Thread(() -> {
            String output = TcpClient.getInstance().IGHCWriteWithReply("B15|1|" +
                            IRAutomation.propsFromUnit(AcAutomationFragment.this.unit) +
                            "|",
                    "B15|1|", 3);

            // An empty reply counts as a read failure: a toast is shown and the screen is left
            // through superBackPressed.
            if (output.length() > 0) {
                // Field 3 equal to NotFound means no record exists yet. A default is then built
                // from the unit, with a 60-minute timer, an empty on string and the remote's off
                // command as the off string, and is saved on its own thread while the UI carries
                // on.
                if (GPHelper.getProps(output, 3).equals("NotFound")) {
                    automation = new IRAutomation();
                    automation.setProps(IRAutomation.propsFromUnit(unit));
                    automation.setLevel(unit.getLevel());
                    automation.setRoom(unit.getRoom());

                    automation.setMotionTimer(60);
                    automation.setOnString("");
                    automation.setOffString(remote.getCommand("off"));

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TcpClient.getInstance().IGHCWriteWithReply(
                                    "B15|0|1|" +
                                            automation.toString(), "B15|0", 3);

                        }
                    }).start();
                }
                else {
                    // The JSON sits between the 6-character B15|1| prefix and the last pipe, e.g.
                    // B15|1|{...}| yields {...}.
                    String json = output.substring(6, output.lastIndexOf("|"));
                    automation = GPHelper.fromJson(json, IRAutomation.class);
                }

                mainActivity.runOnUiThread(() -> {
                    setEnableSegs(true);
                    updateAutomationUI();
                });
            }
            else {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mainActivity, getString2(R.string.couldntReadData), Toast.LENGTH_SHORT).show();
                        mainActivity.superBackPressed();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void findViews(View v) {
        this.viewSelector = v.findViewById(R.id.segSafetySelector);
        this.segContainer = v.findViewById(R.id.segContainer);
        this.btnEco = v.findViewById(R.id.segSafetyHome);
        this.btnManual = v.findViewById(R.id.segSafetyOff);
        this.viewSelectorBG = v.findViewById(R.id.segSafetySelectorBG);

        this.lblMotionTimer = v.findViewById(R.id.btnMotionTimer);
    }

    /**
     * Opens a numeric dialog for the motion timer, prefilled with the current value, or with 15
     * before the record has loaded.
     */
    @Override
    public void onClick(View v) {
        TextInputDialog dialog = new TextInputDialog(this.mainActivity, new TextInputDialog.InputListener() {
            @Override
            public void okClicked(String text) {
                // Only values above zero are accepted; zero, negatives and the -1 given to
                // convertToInt as its second argument all lead to the invalid-number alert.
                int mins = GPHelper.convertToInt(text, -1);
                if (mins > 0) {
                    // A valid number entered before the record has loaded is dropped without any
                    // message.
                    if (AcAutomationFragment.this.automation != null) {
                        AcAutomationFragment.this.automation.setMotionTimer(mins);
                        // The save runs on a background thread and its reply is not checked, while
                        // updateAutomationUI refreshes the label at once from the local record.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TcpClient.getInstance().IGHCWriteWithReply(
                                        "B15|0|1|" +
                                                AcAutomationFragment.this.automation.toString(), "B15|0", 3);
                            }
                        }).start();
                        updateAutomationUI();
                    }
                } else {
                    new AlertDialog.Builder(AcAutomationFragment.this.mainActivity)
                            .setTitle(getString2(R.string.invalidNumber))
                            .setMessage(getString(R.string.invalidMinsMessage))
                            .show();
                }
            }
        }).setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setDefault(this.automation != null ? String.valueOf(this.automation.getMotionTimer()) : "15")
                .setHint("")
                .setTitle(getString2(R.string.motionTimer))
                .show();
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    /**
     * Returning true marks this screen as handling scenario recording itself, as segClicked does.
     */
    @Override
    public boolean overridesScenarioButtons() {
        return true;
    }
}
