/*
 * Shows a thermostat group as an on-screen remote control and keeps it in step with the group's
 * reported status. findViews waits on a worker thread for the remote area to be laid out, then on
 * the UI thread sizes the background image, creates one coloured View per GraphicChannel and the
 * two temperature labels, and draws the first state. Button taps, dial turns and dial releases go
 * to the ThermostatGroup, optionally append a scenario line while a scene is being recorded, and
 * repaint only the affected part through updateRemoteStatus. The views map, curTemp and modeColor
 * are the state shared between building, repainting and the input handlers.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.IntPair;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.home.Thermostats.ModBusStatus;
import com.qualavik.ighcompact3.home.Thermostats.ModBusUnit;
import com.qualavik.ighcompact3.home.Thermostats.ThermostatGroup;
import com.qualavik.ighcompact3.views.CustomDialView;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the channel buttons, rotate listener for the dial and touch
 * listener for the dial.
 */
public class ModBusGroupFragment extends BaseFragment implements View.OnClickListener, CustomDialView.CustomEventListener, View.OnTouchListener {
    /**
     * Set only through newInstance; isValid returns false while it is null.
     */
    private ThermostatGroup unit;
    /**
     * Views keyed by channel name, plus "tempLabel" and "roomTempLabel"; updateRemoteStatus finds
     * views to repaint by these keys.
     */
    private HashMap<String, View> views = new HashMap<>();
    private View errorView;
    private TextView lblTemp, lblRoomTemp;
    private CustomDialView circleView;

    /**
     * Last on-colour of an active cool, heat or auto channel, used for any channel whose colour is
     * -1.
     */
    private int modeColor = Color.BLUE;

    public ModBusGroupFragment() {
        // Required empty public constructor
    }

    @Override
    public String getCorrectTitle() {
        return unit.getName();
    }

    /**
     * Assigns the unit field directly rather than through arguments.
     */
    public static ModBusGroupFragment newInstance(ThermostatGroup unit) {
        ModBusGroupFragment fragment = new ModBusGroupFragment();
        fragment.unit = unit;
        return fragment;
    }

    @Override
    public boolean overridesScenarioButtons() {
        return true;
    }

    @Override
    public boolean showBottomNavigation()
    {
        return true;
    }

    @Override
    public void rightButtonClicked() {
        mainActivity.loadFragment(ModBusGroupAutomationFragment.newInstance(unit), "", true);
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.automation;
    }

    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        // Adds mode 3 to the update modes the base class registers.
        updateModes.add(3);
    }

    @Override
    public void updateAdapter(boolean pushEvent, String debugString) {
        // Every adapter update repaints the whole remote (mode 0) with animated colour changes.
        updateRemoteStatus(0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_mod_bus_remote);
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    @Override
    protected void initialLogic(View parentView)
    {
    }

    /**
     * Building has to wait for remoteArea to be measured, because every channel position is
     * computed from its height and width.
     */
    @Override
    protected void findViews(View parentView) {
        parentView.setBackgroundColor(Color.rgb(230, 230, 230));
        ImageView imgRemoteBackground = parentView.findViewById(R.id.imgRemoteBackground);
        GPHelper.loadImage(R.drawable.electraremote, imgRemoteBackground);

        new Thread(() ->
        {
            View remoteArea = parentView.findViewById(R.id.viewGraphic);
            // Polls up to ten times at 100 ms, so after about one second it goes on even if the
            // height is still 0.
            for (int i = 0; i < 10; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (remoteArea.getHeight() != 0)
                    break;
            }

            mainActivity.runOnUiThread(() ->
            {
                // A screen left within that second is detached and has no resources to build with.
                if (!isAdded()) return;

                DisplayMetrics displayMetrics = new DisplayMetrics();
                mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                int height = remoteArea.getHeight();
                int width = remoteArea.getWidth();

                // The width is 0.6688 of the area's height; if that is too wide, the width is
                // clamped and the height derived with the inverse factor. Example: 1000 high and
                // 600 wide gives 668 > 600, so 600 wide and 897 high.
                int newXSize = (int) ((double) height * 0.6688);
                int newYSize = height;
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgRemoteBackground.getLayoutParams();
                if (newXSize > width) {
                    newXSize = width;
                    newYSize = (int) ((double) newXSize * 1.4952153110047848);
                    height = newYSize;

                    lp.width = newXSize;
                    lp.height = newYSize;
                } else {
                    lp.width = newXSize;
                    lp.height = newYSize;
                    // width and height now hold the image's size, which the channel geometry below
                    // uses.
                    width = newXSize;
                }

                imgRemoteBackground.setLayoutParams(lp);

                errorView = parentView.findViewById(R.id.imgError);
                // Tapping the error icon shows the current error text, if any, as a long toast.
                errorView.setOnClickListener((view1)->
                {
                    String errorString = unit.getAcStatus().getError();
                    if (errorString != null) {
                        Toast toast = Toast.makeText(mainActivity, errorString, Toast.LENGTH_LONG);
                        toast.show();
                    }
                });

                RelativeLayout relativeLayout = parentView.findViewById(R.id.remoteFrontArea);

                lblTemp = new TextView(mainActivity);
                // Placeholder text until updateRemoteStatus writes the setpoint.
                lblTemp.setText("16");
                lblTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));
                lblTemp.setIncludeFontPadding(false);
                Typeface typeface= Styling.getOswaldFace(mainActivity);
                lblTemp.setTypeface(typeface);

                RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                cp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lblTemp.setLayoutParams(cp);
                views.put("tempLabel", lblTemp);

                relativeLayout.addView(lblTemp);

                FrameLayout frontFrameLayout = parentView.findViewById(R.id.remoteButtons);

                // The channel list depends on the group's special type; a channel named
                // "tempLabel" becomes the room temperature label in the RelativeLayout and every
                // other channel becomes a coloured View in the FrameLayout.
                for (GraphicChannel channel : ModBusUnit.getChannelList(unit.getSpecialType())) {
                    if (channel.getName().equals("tempLabel")) {
                        lblRoomTemp = new TextView(mainActivity);
                        lblRoomTemp.setTextColor(Color.rgb(230, 230, 230));
                        lblRoomTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tinyTextSize));
                        lblRoomTemp.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        lblRoomTemp.setIncludeFontPadding(false);
                        lblRoomTemp.setTypeface(Styling.getOswaldFace(mainActivity));

                        // The channel converts the image width and height into pixel size and
                        // margins, so the label lands on the matching spot of the picture.
                        RelativeLayout.LayoutParams cp1 = new RelativeLayout.LayoutParams(channel.getWidth(width), channel.getHeight(height));
                        cp1.setMarginStart(channel.getX(width));
                        cp1.topMargin = channel.getY(height);
                        lblRoomTemp.setLayoutParams(cp1);
                        views.put("roomTempLabel", lblRoomTemp);

                        relativeLayout.addView(lblRoomTemp);

                        continue;
                    }

                    View view = new View(mainActivity);
                    view.setBackgroundColor(channel.getOffColor());

                    FrameLayout.LayoutParams cp1 = new FrameLayout.LayoutParams(channel.getWidth(width), channel.getHeight(height));
                    cp1.setMarginStart(channel.getX(width));
                    cp1.topMargin = channel.getY(height);
                    view.setLayoutParams(cp1);
                    // The tag lets onClick and updateRemoteStatus recover the channel from its
                    // view.
                    view.setTag(channel);

                    // "circle" gets no click listener; it is only repainted to show the actual on
                    // state.
                    if (!channel.getName().equals("circle"))
                        view.setOnClickListener(this);

                    views.put(channel.getName(), view);
                    frontFrameLayout.addView(view);
                }

                circleView = parentView.findViewById(R.id.remoteCircle);
                circleView.setRotateListener(this);
                circleView.setOnTouchListener(this);

                // First paint sets colours directly, without animation.
                updateRemoteStatus(0, false);

            });
        }).start();
    }

    // updateMode: 0 all, 1 mode, 2 fan, 3 on/off, 4 circle, 5 circle and on/off, 6 room temperature, 7 set temperature
    private void updateRemoteStatus(int updateMode, boolean checkDebounce) {
        ModBusStatus status = unit.getAcStatus();

        // The error icon is visible exactly while the status reports an error.
        if (errorView != null)
            errorView.setVisibility(status.getError() == null ? View.GONE : View.VISIBLE);

        HashMap<String, Boolean> valuesMap = new HashMap<>();
        // All mode entries start false, so only the active mode is painted with its on-colour.
        if (updateMode == 0 || updateMode == 1) {
            valuesMap.put("auto", false);
            valuesMap.put("cool", false);
            valuesMap.put("heat", false);

            switch (status.getMode()) {
                case 0:
                    valuesMap.put("cool", true);
                    break;
                case 1:
                    valuesMap.put("heat", true);
                    break;
                case 2:
                    valuesMap.put("auto", true);
                    break;
            }

            // In this branch circle and toggle are set only when true; modes 0, 3, 4 and 5 set
            // them to either value.
            if (status.isActualOn()) {
                valuesMap.put("circle", true);
            }
            if (status.isOn()) {
                valuesMap.put("toggle", true);
            }
        }

        if (updateMode == 0 || updateMode == 2) {
            valuesMap.put("autoFan", false);
            valuesMap.put("high", false);
            valuesMap.put("medium", false);
            valuesMap.put("low", false);

            switch (status.getFan()) {
                case 0:
                    valuesMap.put("low", true);
                    break;
                case 1:
                    valuesMap.put("medium", true);
                    break;
                case 2:
                    valuesMap.put("high", true);
                    break;
                case 3:
                    valuesMap.put("autoFan", true);
                    break;
            }
        }

        if (updateMode == 3) {
            valuesMap.put("toggle", status.isOn());
        }
        if (updateMode == 4) {
            valuesMap.put("circle", status.isActualOn());
        }
        if (updateMode == 0 || updateMode == 5) {
            valuesMap.put("circle", status.isActualOn());
            valuesMap.put("toggle", status.isOn());
        }


        // A room temperature of -1 is shown as "---".
        if ((updateMode == 6 || updateMode == 0) && lblRoomTemp != null) {
            lblRoomTemp.setText(status.getRoomTemp() == -1 ? "---" : String.valueOf(status.getRoomTemp()));
        }
        if ((updateMode == 7 || updateMode == 0) && lblTemp != null) {
            // curTemp follows the unit's setpoint here, so the dial continues from the reported
            // value; -1 blocks onTouch from sending.
            curTemp = status.getTemp();
            lblTemp.setText(curTemp == -1 ? " ---" : String.valueOf(curTemp));
        }

        for (Map.Entry<String, Boolean> entry : valuesMap.entrySet()) {
            View view2 = views.get(entry.getKey());
            // Only entries whose view carries a GraphicChannel tag are painted; the temperature
            // labels carry none and are skipped.
            if (view2 != null && view2.getTag() != null && view2.getTag() instanceof GraphicChannel) {
                GraphicChannel channel = (GraphicChannel) view2.getTag();


                if (entry.getValue() && (channel.getName().equals("cool") || channel.getName().equals("heat") || channel.getName().equals("auto")))
                    modeColor = channel.getOnColor();

                int onColor;
                onColor = entry.getValue() ? channel.getOnColor() : channel.getOffColor();
                // An on or off colour of -1 means the channel takes the current mode colour.
                if (onColor == -1) {
                    onColor = modeColor;
                }

                // checkDebounce selects an animated change through GPHelper instead of an
                // immediate background colour.
                if (checkDebounce)
                    GPHelper.animateColorChange(view2, onColor, null);
                else {
                    view2.setBackgroundColor(onColor);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null && v.getTag() instanceof GraphicChannel) {
            GraphicChannel channel = (GraphicChannel) v.getTag();

            // The group handles the command named after the channel; a null result means nothing
            // further is done.
            IntPair ipr = unit.commandPressed(channel.getName());
            if (ipr != null) {
                if (mainActivity.recordingScene) {
                    // The event string joins a fixed prefix, the group serial at width 9, getInt1
                    // at width 6, getInt2 through threeLetters and a fixed suffix.
                    String event = "9111" + "0" + GPHelper.xLetters(unit.getSn(), 9) + GPHelper.xLetters(ipr.getInt1(), 6) + GPHelper.threeLetters(ipr.getInt2()) + "0000";
                    ModBusUnit modBusUnit = unit.getFirstUnit();
                    if (modBusUnit != null) {
                        // If the unit has no description for this trigger, the scenario line is
                        // added with an empty text.
                        StringPair cp = modBusUnit.getEventHandlerTriggerString(ipr.getInt1(), ipr.getInt2(), mainActivity);
                        if (cp.getString1().length() > 0)
                            mainActivity.addScenarioLine(event, cp.getString1() + " - " + cp.getString2());
                        else
                            mainActivity.addScenarioLine(event, "");

                    }
                }
                // getInt3 picks which part of the remote to repaint, using the updateMode codes of
                // updateRemoteStatus.
                updateRemoteStatus(ipr.getInt3(), true);
            }
        }
    }

    /**
     * Setpoint being adjusted on the dial; starts at 24 until the first status update overwrites
     * it.
     */
    int curTemp = 24;

    @Override
    public void rotated(int degrees) {
        // The dial reports a step count, and the result is clamped to 16..30. Example: 29 plus 3
        // gives 32, which is stored as 30.
        curTemp += degrees;
        if(curTemp > 30)
            curTemp = 30;
        if(curTemp < 16)
            curTemp = 16;

        // Any exception from the label or the vibrator is dropped, so the dial step is kept even
        // if the feedback fails.
        try {
            lblTemp.setText(String.valueOf(curTemp));
            Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(20);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The dial gets every event first, so it can turn and call rotated before this method
        // decides anything.
        circleView.touchMethod(v, event);

        // With an unknown setpoint (-1) the touch is consumed and no value is used.
        if(curTemp == -1)
            return true;

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only releasing the dial passes the chosen curTemp to the group, not each rotation
            // step.
            IntPair intPair = unit.getChannelProps(3, curTemp, 7);
            if (intPair != null) {
                new Thread(() ->
                {
                    // The worker thread only records a scenario line while recording is active,
                    // labelled with the group name and temperature.
                    if (mainActivity.recordingScene) {
                        String event2 = "91110" + GPHelper.xLetters(unit.getSn(), 9) + GPHelper.xLetters(intPair.getInt1(), 6) + GPHelper.threeLetters(intPair.getInt2()) + "0000";
                        mainActivity.addScenarioLine(event2, unit.getName() + " - " + intPair.getInt2() + GPHelper.getDegreeSymbol());
                    }
                }).start();

            }
        }

        // Always consumes the touch so the dial keeps receiving the rest of the gesture.
        return true;
    }
}
