/*
 * Shows and edits the automation of one CoolMaster unit: a three-segment mode selector (auto, eco,
 * manual) and a motion timer in minutes. On start a background thread requests the automation with
 * "B15|1|". A "NotFound" reply creates a default with a 60-minute timer and saves it with
 * "B15|0|0|"; otherwise the JSON in the reply is parsed, and an empty reply closes the screen. A
 * segment tap sends a "B15|2|" mode change, or, while the activity records a scene, adds a
 * scenario line instead. The toolbar opens the scheduler and config settings for the same unit,
 * and newInstance must supply the unit, since isValid requires it.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.Automations.Automation;
import com.qualavik.ighcompact3.customObjects.Automations.CoolmasterAutomation;
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsFragment;
import com.qualavik.ighcompact3.fragments.schedulersNew.coolmaster.CoolmasterSchedulerFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.TextInputDialog;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

public class CoolMasterAutomationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only through newInstance. When it is null, isValid fails and the title is empty.
     */
    private CoolMaster coolMaster;
    private TextView lblMotionTimer;
    /**
     * Stays null until the initial load completes or builds a default, so every use checks for
     * null.
     */
    private CoolmasterAutomation automation = null;
    private TextView btnAuto;
    private TextView btnEco;
    private TextView btnManual;
    private View viewSelector;
    private ConstraintLayout segContainer;
    private View viewSelectorBG;
    /**
     * Shared by the three segments. The segment's tag (1 eco, 2 manual, 3 auto) picks the mode
     * that is sent or recorded.
     */
    private View.OnClickListener segClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Segments are disabled only when a command is really sent, and re-enabled after the
            // reply. While recording, no request is made, so they stay enabled.
            if (!mainActivity.recordingScene) {
                setEnableSegs(false);
            }
            // The selection and the local automation change before the controller confirms
            // anything.
            selectMode((TextView) v);

            final int segProp = (int) v.getTag();

            if (mainActivity.recordingScene) {
                String unitText;

                // Label for the scenario line: tag 1 gives eco, 2 gives manual, and any other
                // value gives auto.
                switch (segProp){
                    case 1:
                        unitText= getString2(R.string.eco);
                        break;
                    case 2:
                        unitText= getString2(R.string.manual);
                        break;
                    default:
                        unitText= getString2(R.string.auto);
                        break;
                }

                // The line is "9499", then the unit props, then the tag formatted by threeLetters,
                // then fourteen zeros.
                mainActivity.addScenarioLine("9499" + CoolmasterAutomation.propsFromUnit(coolMaster) + GPHelper.threeLetters(segProp) + "00000000000000", unitText);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is not checked; the segments are re-enabled whatever it
                        // contains.
                        TcpClient.getInstance().IGHCWriteWithReply("B15|2|" + CoolmasterAutomation.propsFromUnit(coolMaster) + "|" + segProp + "|", "B15", 3);
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setEnableSegs(true);
                            }
                        });
                    }
                }).start();
            }
        }
    };

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public String getCorrectTitle() {
        return coolMaster != null ? coolMaster.getName() : "";
    }

    @Override
    protected int getLeftButtonId() {
        return R.drawable.white_timer;
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.ic_settings_white_24dp;
    }

    @Override
    public void leftButtonClicked() {
        mainActivity.loadFragment(new CoolmasterSchedulerFragment(coolMaster), "scheds", true);
    }

    @Override
    public void rightButtonClicked() {
        mainActivity.loadFragment(new ConfigSettingsFragment(coolMaster), "ConfigSettings", true);
    }

    public static CoolMasterAutomationFragment newInstance(CoolMaster coolMaster) {
        CoolMasterAutomationFragment fragment = new CoolMasterAutomationFragment();
        fragment.coolMaster = coolMaster;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cool_master_automation);
    }

    /**
     * Shows the stored mode without animation, with eco as the fallback for an unmatched mode. The
     * motion timer label uses HTML so the number appears in a blue font, and "minute" is used only
     * for a value of exactly 1.
     */
    private void updateAutomationUI() {
        if (automation != null) {
            TextView selected = btnEco;

            switch (automation.getCurrentMode()) {
                case AUTO:
                    selected = btnAuto;
                    break;
                case MANUAL:
                    selected = btnManual;
                    break;
                case SEMI:
                    selected = btnEco;
                    break;
            }

            selectMode(selected, false);

            lblMotionTimer.setText(Html.fromHtml(getString2(R.string.motionTimer) + ": <font color='#0000EE'>" + automation.getMotionTimer() + "</font> " + getString2(automation.getMotionTimer() == 1 ? R.string.minute : R.string.minutes)));
        }
    }

    private void blackAllLabels() {
        btnAuto.setTextColor(Color.BLACK);
        btnEco.setTextColor(Color.BLACK);
        btnManual.setTextColor(Color.BLACK);
    }

    private void selectMode(TextView selected) {
        selectMode(selected, true);
    }

    /**
     * Maps the tag to a mode (1 SEMI, 2 MANUAL, 3 AUTO), writes it into the automation, and moves
     * the selector under the chosen segment. It then colours the selector and makes only that
     * label white.
     */
    private void selectMode(TextView selected, boolean doTransition) {
        final int htcTag = (int) selected.getTag();

        if (automation != null) {
            switch (htcTag) {
                case 1:
                    automation.setCurrentMode(Automation.Mode.SEMI);
                    break;
                case 2:
                    automation.setCurrentMode(Automation.Mode.MANUAL);
                    break;
                case 3:
                    automation.setCurrentMode(Automation.Mode.AUTO);
                    break;
            }
        }

        if (doTransition) {
            final AutoTransition transition = new AutoTransition();
            transition.setDuration(100);
            // The animation covers segContainer, so the selector slides between segments instead
            // of jumping.
            TransitionManager.beginDelayedTransition(segContainer, transition);
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewSelector.getLayoutParams();
        lp.startToStart = selected.getId();
        lp.endToEnd = selected.getId();
        viewSelector.setLayoutParams(lp);
        viewSelector.requestLayout();

        final int color;

        // Tag 1 uses mode colour 2, tag 2 colour 1, tag 3 colour 0, and any other tag black.
        switch (htcTag) {
            case 1:
                color = Styling.getModeColor(2);
                break;
            case 2:
                color = Styling.getModeColor(1);
                break;
            case 3:
                color = Styling.getModeColor(0);
                break;
            default:
                color = Color.BLACK;
                break;
        }
        if (doTransition) {
            GPHelper.colorChangeView(viewSelectorBG, color, null);

        } else {
            // Without a transition, the colour change is posted 200 ms later instead of applied
            // immediately.
            viewSelectorBG.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GPHelper.colorChangeView(viewSelectorBG, color, null);
                }
            }, 200);
        }

        blackAllLabels();
        selected.setTextColor(Color.WHITE);
    }

    private void setEnableSegs(boolean enabled) {
        btnAuto.setEnabled(enabled);
        btnEco.setEnabled(enabled);
        btnManual.setEnabled(enabled);
    }

    @Override
    protected boolean isValid() {
        return coolMaster != null;
    }

    @Override
    protected void initialLogic(View view) {
        lblMotionTimer.setOnClickListener(this);

        btnAuto.setOnClickListener(segClicked);
        btnEco.setOnClickListener(segClicked);
        btnManual.setOnClickListener(segClicked);

        // The tags are the mode numbers read by selectMode and put into both the sent command and
        // the scenario line.
        btnEco.setTag(1);
        btnManual.setTag(2);
        btnAuto.setTag(3);

        // Stays disabled until the automation is loaded, so a tap cannot run before there is data.
        setEnableSegs(false);

        new Thread(() -> {
            String response = TcpClient.getInstance().IGHCWriteWithReply("B15|1|" + CoolmasterAutomation.propsFromUnit(coolMaster) + "|", "B15|1|", 3);
            if (response.length() > 0) {
                // GPHelper.getProps with index 3 is compared to "NotFound" to decide whether the
                // controller has an automation for this unit yet.
                if (GPHelper.getProps(response, 3).equals("NotFound")) {
                    automation = new CoolmasterAutomation();
                    automation.setProps(CoolmasterAutomation.propsFromUnit(coolMaster));
                    automation.setLevel(coolMaster.getLevel());
                    automation.setRoom(coolMaster.getRoom());
                    automation.setMotionTimer(60);


                    // The default is saved on its own thread, and the UI update below does not
                    // wait for that reply.
                    new Thread(() -> TcpClient.getInstance().IGHCWriteWithReply("B15|0|0|" + automation.toString(), "B15|0", 3)).start();
                } else {
                    // The JSON runs from index 6, after "B15|1|", to the last "|". For example
                    // "B15|1|{...}|" gives "{...}".
                    automation = GPHelper.fromJson(response.substring(6, response.lastIndexOf("|")), CoolmasterAutomation.class);
                    Log.i("abc", "run: " + GPHelper.toJson(automation));
                }

                mainActivity.runOnUiThread(() -> {
                    setEnableSegs(true);
                    updateAutomationUI();
                });
            } else {
                // An empty reply shows a toast and leaves the screen.
                mainActivity.runOnUiThread(() -> {
                    Toast.makeText(mainActivity, getString2(R.string.couldntReadData), Toast.LENGTH_SHORT).show();
                    mainActivity.superBackPressed();
                });
            }
        }).start();

    }

    @Override
    protected void findViews(View view) {
        viewSelector = view.findViewById(R.id.segSafetySelector);
        segContainer = view.findViewById(R.id.segContainer);
        btnAuto = view.findViewById(R.id.segSafetyAway);
        btnEco = view.findViewById(R.id.segSafetyHome);
        btnManual = view.findViewById(R.id.segSafetyOff);
        viewSelectorBG = view.findViewById(R.id.segSafetySelectorBG);

        lblMotionTimer = view.findViewById(R.id.btnMotionTimer);
    }

    /**
     * Opened by tapping the motion timer label. It offers the current value, or "15" when nothing
     * is loaded yet.
     */
    @Override
    public void onClick(View v) {
        TextInputDialog dialog = new TextInputDialog(mainActivity, new TextInputDialog.InputListener() {
            @Override
            public void okClicked(String input) {
                // Text that does not parse becomes -1, so it is rejected along with zero and
                // negative values.
                int inputConverted = GPHelper.convertToInt(input, -1);
                if (inputConverted > 0) {
                    if (automation != null) {
                        automation.setMotionTimer(inputConverted);
                        // The save is not awaited; the label updates immediately from the local
                        // value.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TcpClient.getInstance().IGHCWriteWithReply("B15|0|0|" + automation.toString(), "B15|0", 3);
                            }
                        }).start();
                        updateAutomationUI();
                    }
                } else {
                    new AlertDialog.Builder(mainActivity)
                            .setTitle(getString2(R.string.invalidNumber))
                            .setMessage(getString(R.string.invalidMinsMessage))
                            .show();
                }
            }
        }).setInputType(InputType.TYPE_CLASS_NUMBER);

        dialog.setDefault(automation != null ? String.valueOf(automation.getMotionTimer()) : "15").setHint("").setTitle(getString2(R.string.motionTimer)).show();
    }
}
