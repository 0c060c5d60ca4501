/*
 * Shows a three-way mode selector (auto, eco, manual) for a ThermostatGroup and, while the main
 * activity is recording a scene, turns each tap into a scenario line. Each label carries a mode
 * tag set in initialLogic: eco is 1, manual is 2 and auto is 3. segClicked moves the selector
 * under the tapped label through selectMode. When recording, it builds the command from the
 * group's serial and that tag. No command is sent from this class; outside recording, taps only
 * change the selector.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.Thermostats.ThermostatGroup;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

public class ModBusGroupAutomationFragment extends BaseFragment {
    private ThermostatGroup coolMaster;
    private View.OnClickListener segClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectMode((TextView) v);
            int mode = (int) v.getTag();

            if (mainActivity.recordingScene) {
                String modeString;
                // The label comes from the tag, and any tag other than 1 or 2 is labelled auto.
                switch (mode) {
                    case 1:
                        modeString = getString2(R.string.eco);
                        break;
                    case 2:
                        modeString = getString2(R.string.manual);
                        break;
                    case 3:
                    default:
                        modeString = getString2(R.string.auto);
                        break;
                }
                // The command is the fixed "91911" prefix, the serial padded to 9 characters by
                // xLetters, the mode via threeLetters, then ten zeros.
                String command = "91911" + GPHelper.xLetters(coolMaster.getSn(), 9) +  GPHelper.threeLetters(mode) + "0000000000";
                mainActivity.addScenarioLine(command, modeString);
            }

        }
    };

    private View viewSelector, viewSelectorBG;
    private ConstraintLayout segContainer;
    private TextView btnAuto, btnEco, btnManual;
    @Override
    public String getCorrectTitle() {
        return (coolMaster != null) ? coolMaster.getName() : "";
    }

    public static ModBusGroupAutomationFragment newInstance(ThermostatGroup ccm) {
        ModBusGroupAutomationFragment ccf = new ModBusGroupAutomationFragment();
        ccf.coolMaster = ccm;
        return ccf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cool_master_automation);
    }
    private void blackAllLabels() {
        btnAuto.setTextColor(Color.BLACK);
        btnEco.setTextColor(Color.BLACK);
        btnManual.setTextColor(Color.BLACK);
    }

    private void selectMode(TextView view) {
        selectMode(view, true);
    }
    /**
     * Moves the selector by constraining its start and end to the tapped label's id, so it takes
     * that label's position and width.
     */
    private void selectMode(TextView view, boolean useAnimation) {
        int mode = (int) view.getTag();

        if (useAnimation) {
            AutoTransition autoTransition = new AutoTransition();
            autoTransition.setDuration(100);
            TransitionManager
                    .beginDelayedTransition(segContainer, autoTransition);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewSelector.getLayoutParams();
        layoutParams.startToStart = view.getId();
        layoutParams.endToEnd = view.getId();
        viewSelector.setLayoutParams(layoutParams);
        viewSelector.requestLayout();

        int c;

        // The color index runs opposite to the tag: eco (1) uses getModeColor(2), manual (2) uses
        // 1, auto (3) uses 0, and any other tag gets black.
        switch (mode) {
            case 1:
                c = Styling.getModeColor(2);
                break;
            case 2:
                c = Styling.getModeColor(1);
                break;
            case 3:
                c = Styling.getModeColor(0);
                break;

            default:
                c = Color.BLACK;
                break;
        }

        // With animation, a 100 ms transition runs and the color changes immediately. Without it,
        // the color change is deferred by 200 ms.
        if (useAnimation) {
            GPHelper.colorChangeView(viewSelectorBG, c, null);
        } else {
            int finalC = c;
            viewSelectorBG.postDelayed(() -> GPHelper.colorChangeView(viewSelectorBG, finalC, null), 200);
        }

        // Only the selected label is white; the other two are reset to black.
        blackAllLabels();
        view.setTextColor(Color.WHITE);
    }
    private void setEnableSegs(boolean isEnable) {
        btnAuto.setEnabled(isEnable);
        btnEco.setEnabled(isEnable);
        btnManual.setEnabled(isEnable);
    }
    @Override
    protected boolean isValid() {
        return coolMaster != null;
    }

    @Override
    protected void initialLogic(View p) {
        // All three labels share segClicked, which relies on the integer tags set below.
        btnAuto.setOnClickListener(segClicked);
        btnEco.setOnClickListener(segClicked);
        btnManual.setOnClickListener(segClicked);

        btnEco.setTag(1);
        btnManual.setTag(2);
        btnAuto.setTag(3);
    }

    @Override
    protected void findViews(View p) {
        viewSelector = p.findViewById(R.id.segSafetySelector);
        segContainer = p.findViewById(R.id.segContainer);

        // The segSafety view ids map to auto, eco and manual, and the motion timer button from the
        // shared layout is hidden.
        btnAuto = p.findViewById(R.id.segSafetyAway);
        btnEco = p.findViewById(R.id.segSafetyHome);
        btnManual = p.findViewById(R.id.segSafetyOff);
        viewSelectorBG = p.findViewById(R.id.segSafetySelectorBG);
        TextView btnMotion = p.findViewById(R.id.btnMotionTimer);
        btnMotion.setVisibility(View.GONE);
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }
}
