/*
 * Shows a three-way mode selector for a Coolmaster group, with eco, manual and auto buttons. A tap
 * on any button moves a selector view under that button by re-pinning its constraints and recolors
 * the selector by mode. If the main activity is recording a scene, the tap also adds a scenario
 * line that encodes the group serial and the chosen mode. The right header button opens the
 * group's scheduler. initialLogic depends on the button fields that findViews looks up.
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
import com.qualavik.ighcompact3.fragments.schedulersNew.cmGroup.CmGroupSchedulerFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup;
import com.transitionseverywhere.AutoTransition;
import com.transitionseverywhere.TransitionManager;

public class CoolMasterGroupAutomationFragment extends BaseFragment {
    private ConstraintLayout segContainer;
    private View viewSelector;
    private View viewSelectorBG;
    private TextView btnEco, btnManual, btnAuto;
    /**
     * Set only through newInstance; when it is null, isValid returns false and the title is empty.
     */
    private CoolmasterGroup coolMaster;

    @Override
    public String getCorrectTitle() {
        if (coolMaster != null)
            return coolMaster.getName();
        return "";
    }

    @Override
    public void rightButtonClicked() {
        mainActivity.loadFragment(new CmGroupSchedulerFragment(coolMaster), "scheds", true);
    }

    public static CoolMasterGroupAutomationFragment newInstance(CoolmasterGroup coolMaster) {
        CoolMasterGroupAutomationFragment fragment = new CoolMasterGroupAutomationFragment();
        fragment.coolMaster = coolMaster;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_cool_master_automation);
    }

    private void blackAllLabels() {
        btnAuto.setTextColor(Color.BLACK);
        btnEco.setTextColor(Color.BLACK);
        btnManual.setTextColor(Color.BLACK);
    }

    private void selectMode(TextView v) {
        selectMode(v, true);
    }

    /**
     * Shared by all three buttons; the int tag comes from initialLogic, so a button without a tag
     * fails when the tag is unboxed.
     */
    private View.OnClickListener segClicked = v -> {
        selectMode((TextView) v);

        int mode = (int)v.getTag();

        if (mainActivity.recordingScene) {
            String stateName = "";
            // Tag 3 falls to the default branch, which maps it to auto.
            switch (mode) {
                case 1: stateName = getString2(R.string.eco); break;
                case 2: stateName = getString2(R.string.manual); break;
                default: stateName = getString2(R.string.auto); break;
            }
            // The line is a fixed prefix, then the serial sized to 9 characters by xLetters, then
            // the mode from threeLetters, then thirteen zeros.
            mainActivity.addScenarioLine("92291" +
                    GPHelper.xLetters(coolMaster.getSn(), 9) + GPHelper.threeLetters(mode) +
                    "00000000" + "00000", stateName);
        }
    };

    /**
     * When animate is true, the 100 ms transition must start before the layout params change so
     * that the selector's move is animated.
     */
    private void selectMode(TextView v, boolean animate) {
        int mode = (int)v.getTag();
        if (animate) {
            //Transition animation
            AutoTransition autoT = new AutoTransition();
            autoT.setDuration(100);

            //create animated transition
            TransitionManager.beginDelayedTransition
                    (segContainer, autoT);
        }
        //min distance from start set to min distance from selected view => move to selected view
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewSelector.getLayoutParams();
        // Pinning both start and end to the chosen button centers the selector over it.
        params.startToStart = v.getId();
        params.endToEnd = v.getId();

        viewSelector.setLayoutParams(params);
        viewSelector.requestLayout();

        int backgroundColor = Color.BLACK;
        // The color index runs opposite to the tag: eco (1) uses 2, manual (2) uses 1 and auto (3)
        // uses 0; any other tag keeps black.
        switch (mode) {
            case 1: backgroundColor = Styling.getModeColor(2); break;
            case 2: backgroundColor = Styling.getModeColor(1); break;
            case 3: backgroundColor = Styling.getModeColor(0); break;
        }

        if (animate) {
            GPHelper.colorChangeView(viewSelectorBG, backgroundColor, null);
        }
        else {
            int finalBackgroundColor = backgroundColor;
            // Without animation, the recolor is posted 200 ms later rather than run right away.
            viewSelectorBG.postDelayed(() -> GPHelper.colorChangeView(viewSelectorBG, finalBackgroundColor, null), 200);
        }

        // Resetting every label first leaves only the chosen one white.
        blackAllLabels();
        v.setTextColor(Color.WHITE);
    }

    private void setEnableSegs(boolean enable) {
        btnAuto.setEnabled(enable);
        btnEco.setEnabled(enable);
        btnManual.setEnabled(enable);
    }

    @Override
    protected boolean isValid() {
        return coolMaster != null;
    }

    @Override
    protected void initialLogic(View v) {

        btnAuto.setOnClickListener(segClicked);
        btnEco.setOnClickListener(segClicked);
        btnManual.setOnClickListener(segClicked);
        // These tags must match the cases in segClicked and selectMode.
        btnEco.setTag(1);
        btnManual.setTag(2);
        btnAuto.setTag(3);
    }

    @Override
    protected void findViews(View v) {
        viewSelector = v.findViewById(R.id.segSafetySelector);

        segContainer = v.findViewById(R.id.segContainer);

        // The layout id names do not match the modes: segSafetyAway is auto, segSafetyHome is eco
        // and segSafetyOff is manual.
        btnAuto = v.findViewById(R.id.segSafetyAway);
        btnEco = v.findViewById(R.id.segSafetyHome);
        btnManual = v.findViewById(R.id.segSafetyOff);

        viewSelectorBG = v.findViewById(R.id.segSafetySelectorBG);

        // The shared layout also contains a timer button, which this screen hides.
        TextView needToBeRemoved = v.findViewById(R.id.btnMotionTimer);
        needToBeRemoved.setVisibility(View.GONE);
    }

    @Override
    protected int getRightButtonId() {
        // Icon for the header's right button; a tap on it runs rightButtonClicked.
        return R.drawable.white_timer;
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }
}
