/*
 * Shows a remote-control screen for a Coolmaster AC group, with tappable colored areas laid over a
 * remote image and a rotary knob for the setpoint. initialLogic waits on a background thread for
 * the graphic area to get a height. It then switches to the UI thread to size the background,
 * build one view per channel from CoolMaster.getChannelList(), and paint the current status.
 * onClick, rotated and onTouch change the group's shared CoolmasterStatus, append a scenario line
 * while a scene is being recorded, and repaint only the affected indicator group through
 * updateRemoteStatus. The views map, both labels and circleView stay empty or null until that
 * UI-thread block has run.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.Context;
import android.graphics.Color;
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterGroup;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterStatus;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.views.CustomDialView;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Coolmaster control for a group of AC units
 */
public class CoolmasterGroupFragment extends BaseFragment implements View.OnClickListener, CustomDialView.CustomEventListener, View.OnTouchListener{

    //The Coolmaster group
    private CoolmasterGroup unit;

    //All the clickable views
    private HashMap<String,View> views;
    /**
     * Knob view, assigned during layout; it receives the rotation listener and every touch event
     * forwarded by onTouch.
     */
    private CustomDialView circleView;

    //Status labels
    private TextView lblTemp, lblRoomTemp;

    /**
     * Color of the active mode indicator, painted in place of any channel color equal to
     * Color.WHITE; stays blue until an active mode channel is seen.
     */
    private int modeColor = Color.BLUE;
    /**
     * Setpoint being adjusted by the knob, kept between 16 and 30 by rotated and reloaded from the
     * status when updateRemoteStatus handles part 0 or 7.
     */
    private int curTemp = 16;

    /**
     * unit is not set here, only by newInstance, so an instance made by this constructor alone
     * fails isValid.
     */
    public CoolmasterGroupFragment(){
        views = new HashMap<>();
    }

    /**
     * Opens the automation screen for the same group under the tag "cmauto".
     */
    @Override
    public void rightButtonClicked(){
        //Editor clicked
        mainActivity.loadFragment(CoolMasterGroupAutomationFragment.newInstance(unit), "cmauto",true);
    }

    @Override
    public String getCorrectTitle(){
        // Requires unit to have been set through newInstance.
        return unit.getName();
    }

    /**
     * Creates the fragment for the given group
     */
    public static CoolmasterGroupFragment newInstance(CoolmasterGroup unit){
        CoolmasterGroupFragment cm = new CoolmasterGroupFragment();
        // The group is held only in this field, so only instances built here carry a unit.
        cm.unit = unit;
        return cm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_coolmaster through the base class's three-argument variant.
        return super.onCreateView(inflater, container, R.layout.fragment_coolmaster);
    }

    @Override
    protected boolean isValid(){
        return unit != null;
    }

    @Override
    protected void initialLogic(View view) {
        final ImageView remoteBackground = view.findViewById(R.id.imgRemoteBackground);
        //Load the remote background
        GPHelper.loadImage(R.drawable.coolmasterremote, remoteBackground);
        final DisplayMetrics metrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //Wait until the height is assigned to the control
        final View remoteArea = view.findViewById(R.id.viewGraphic);
        //And now start the adjustments of the background
        new Thread(() -> {
            // Polls up to 10 times at 100 ms, about one second, and stops early once the area has
            // a nonzero height; if it never does, layout continues with height 0.
            for (int i = 0; i<10; i++){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (remoteArea.getHeight()!=0){
                    break;
                }
            }
            // All view work is posted to the UI thread because views may not be touched from the
            // polling thread.
            mainActivity.runOnUiThread(() -> {
                // A screen left within that second is detached and has no resources to build with.
                if (!isAdded()) return;
                int areaHeight = remoteArea.getHeight();
                int areaWidth = remoteArea.getWidth();
                //Calculate the width of the remote control
                int newWidth = (int)(areaHeight* .6688);
                int correctImgWidth, correctImgHeight;
                //Size the background image to fit the area
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) remoteBackground.getLayoutParams();
                //Adjust image
                if (newWidth>areaWidth){
                    correctImgWidth = areaWidth;
                    correctImgHeight = (int)(areaWidth* 1.4952153110047848);
                    lp.width = correctImgWidth;
                    lp.height = correctImgHeight;
                } else {
                    correctImgWidth = newWidth;
                    correctImgHeight = areaHeight;
                    lp.width = correctImgWidth;
                    lp.height = correctImgHeight;
                }
                // correctImgWidth and correctImgHeight are the reference size every channel
                // position and size below is scaled from.
                remoteBackground.setLayoutParams(lp);
                //Inject round label to the temp area
                RelativeLayout frontArea = view.findViewById(R.id.remoteFrontArea);
                // Setpoint label, centered in the front area and filled by updateRemoteStatus part
                // 0 or 7.
                lblTemp = new TextView(mainActivity);
                lblTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));
                lblTemp.setIncludeFontPadding(false);
                lblTemp.setTypeface(Styling.getOswaldFace(mainActivity));
                RelativeLayout.LayoutParams lpTemp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lpTemp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lblTemp.setLayoutParams(lpTemp);
                frontArea.addView(lblTemp);
                // Emptied first so the name-to-view map only holds views created in this pass.
                views.clear();
                FrameLayout themeImages = view.findViewById(R.id.remoteButtons);
                View v;
                // The channel named "tempLabel" becomes a room-temperature text label in the front
                // area; every other channel becomes a colored view in the button frame, tagged
                // with its channel and keyed by its name.
                for (GraphicChannel channel : CoolMaster.getChannelList()){
                    //Create label for temperature
                    if (channel.getName().equals("tempLabel")){
                        lblRoomTemp = new TextView(mainActivity);
                        lblRoomTemp.setTextColor(Color.rgb(230,230,230));
                        lblRoomTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tinyTextSize));
                        lblRoomTemp.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        lblRoomTemp.setIncludeFontPadding(false);
                        lblRoomTemp.setTypeface(Styling.getOswaldFace(mainActivity));
                        // Margins and size come from the channel scaled to the computed image
                        // size, so labels line up with the drawn remote.
                        RelativeLayout.LayoutParams lpLabel = new RelativeLayout.LayoutParams(channel.getWidth(correctImgWidth), channel.getHeight(correctImgHeight));
                        lpLabel.setMarginStart(channel.getX(correctImgWidth));
                        lpLabel.topMargin = channel.getY(correctImgHeight);
                        lblRoomTemp.setLayoutParams(lpLabel);
                        frontArea.addView(lblRoomTemp);
                    } else {
                        v = new View(mainActivity);
                        v.setBackgroundColor(channel.getOffColor());
                        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(channel.getWidth(correctImgWidth), channel.getHeight(correctImgHeight));
                        flp.setMarginStart(channel.getX(correctImgWidth));
                        flp.topMargin = channel.getY(correctImgHeight);
                        v.setLayoutParams(flp);
                        v.setTag(channel);
                        // The circle channel gets no click listener; it only shows on/off color
                        // while the knob handles input.
                        if (!channel.getName().equals("circle")) {
                            v.setOnClickListener(this);
                        }
                        // A second channel with the same name replaces the first in the map,
                        // though both views are added to the frame.
                        views.put(channel.getName(), v);
                        themeImages.addView(v);
                    }
                }
                //Register touch and rotation of the knob
                circleView = view.findViewById(R.id.remoteCircle);
                circleView.setRotateListener(this);
                circleView.setOnTouchListener(this);
                //Now update graphically
                updateRemoteStatus(0, false);
            });
        }).start();
    }

    @Override
    protected void findViews(View view) {
        //Apply the Coolmaster background color to the fragment
        view.setBackgroundColor(CoolMaster.getBackgroundColor());
    }

    /**
     * Methods that updates the graphical representation of the remote
     */
    private void updateRemoteStatus(int part, boolean ani){
        // part selects what to refresh: 0 everything, 1 mode, 2 fan, 3 swing, 5 power, 6 room
        // temperature, 7 setpoint. It first builds a map of channel name to on/off, then recolors
        // each mapped view.
        final CoolmasterStatus status = unit.getAcStatus();
        HashMap<String, Boolean> statusList = new HashMap<>();
        // For part 1, "toggle" and "circle" are only added when the unit is on; when it is off
        // they are absent and keep their current color.
        if (part==0 || part==1){
            //Remove all the mode indicators
            statusList.put("auto", false);
            statusList.put("cool", false);
            statusList.put("heat", false);
            //Now add the correct indicator
            switch (status.getMode()){
                case AUTO:
                    statusList.put("auto", true);
                    break;
                case COOL:
                    statusList.put("cool", true);
                    break;
                case HEAT:
                    statusList.put("heat", true);
                    break;
                default:
                    break;
            }
            if (status.getOn() == CoolmasterStatus.STATUS.ON) {
                statusList.put("toggle", true);
                statusList.put("circle", true);
            }

        }
        if (part==0 || part==2) {
            // All four fan indicators are cleared first; a fan level other than the three cased
            // ones leaves them all off.
            statusList.put("autoFan", false);
            statusList.put("high", false);
            statusList.put("medium", false);
            statusList.put("low", false);
            switch (status.getFan()){
                case HIGH:
                    statusList.put("high", true);
                    break;
                case MEDIUM:
                    statusList.put("medium", true);
                    break;
                case LOW:
                    statusList.put("low", true);
                    break;
                default:
                    break;
            }
        }
        if (part==0 || part==3){
            statusList.put("swing", status.getSwing() == CoolmasterStatus.STATUS.ON);
        }
        if (part==0 || part==5) {
            boolean isOn = status.getOn() == CoolmasterStatus.STATUS.ON;
            statusList.put("toggle", isOn);
            statusList.put("circle", isOn);
        }
        if (part==6 || part==0) {
            if (lblRoomTemp!=null) {
                // A room temperature of 0 is treated as unknown and shows an empty label.
                if (status.getRoomTemp()==0){
                    //We have to remove the text
                    lblRoomTemp.setText("");
                } else {
                    lblRoomTemp.setText(String.valueOf(status.getRoomTemp()));
                }
            }
        }
        if (part==7 || part==0) {
            if (lblTemp != null) {
                // The assignment also syncs curTemp with the stored setpoint. When it is 0, "---"
                // is shown and curTemp becomes 0, so the next tick of +1 gives 1 and rotated
                // clamps it to 16.
                if ((curTemp = status.getTemp())==0){
                    //So we don't have the temperature stored, put 3 bars
                    lblTemp.setText("---");
                } else {
                    lblTemp.setText(String.valueOf(status.getTemp()));
                }
            }
        }
        //Now loop over the statuslist to update the view colors
        View curView;
        GraphicChannel curChannel;
        for (Map.Entry<String, Boolean> entry: statusList.entrySet()){
            curView = views.get(entry.getKey());
            if (curView!=null && curView.getTag()!=null && curView.getTag() instanceof GraphicChannel){
                curChannel = (GraphicChannel)curView.getTag();
                // An active mode indicator updates modeColor, which white channels then take on.
                if (entry.getValue() && (curChannel.getName().equals("cool") || curChannel.getName().equals("heat") || curChannel.getName().equals("auto"))){
                    modeColor = curChannel.getOnColor();
                }
                int newColor = entry.getValue() ? curChannel.getOnColor() : curChannel.getOffColor();
                // White works as a placeholder meaning "use the current mode color".
                if (newColor == Color.WHITE){
                    //So this is a color that isn't known upfront, use the current color
                    newColor = modeColor;
                }
                // Clicks animate the change; the initial paint sets colors directly.
                if (ani){
                    GPHelper.animateColorChange(curView, newColor, null);
                } else {
                    curView.setBackgroundColor(newColor);
                }
            }
        }
    }

    /**
     * So something is clicked on the remote
     */
    @Override
    public void onClick(View v){
        // Only the channel views created in initialLogic carry a GraphicChannel tag, so other
        // views are ignored.
        if (v.getTag()!=null && v.getTag() instanceof GraphicChannel) {
            //Yip, a graphical channel is clicked. Now check which one it is
            GraphicChannel l = (GraphicChannel) v.getTag();
            String commandMsg = "";
            CoolmasterStatus status = unit.getAcStatus();
            Pair<Integer, Integer> command;
            // part tells updateRemoteStatus which indicator group to repaint after the change.
            int part = 0;
            // Each case changes the shared status first, then takes a command from the group by
            // index: 0 for mode, 1 for fan, 2 for power, 5 for swing. Toggle messages are read
            // after the flip, so they describe the new state.
            switch (l.getName()) {
                case "auto":
                    //Go to automatic mode
                    status.setMode(CoolmasterStatus.MODE.AUTO);
                    command = unit.getCommand(0);
                    part = 1;
                    commandMsg = getString(R.string.auto);
                    break;
                case "heat":
                    //Go to heat mode
                    status.setMode(CoolmasterStatus.MODE.HEAT);
                    command = unit.getCommand(0);
                    part = 1;
                    commandMsg = getString(R.string.heat);
                    break;
                case "cool":
                    //Go to cool mode
                    status.setMode(CoolmasterStatus.MODE.COOL);
                    command = unit.getCommand(0);
                    part = 1;
                    commandMsg = getString(R.string.cool);
                    break;
                case "toggle":
                    //New toggle state
                    status.setOn(status.getOn() == CoolmasterStatus.STATUS.ON ? CoolmasterStatus.STATUS.OFF : CoolmasterStatus.STATUS.ON);
                    command = unit.getCommand(2);
                    part = 5;
                    commandMsg = getString(status.getOn() == CoolmasterStatus.STATUS.ON ? R.string.on : R.string.off);
                    break;
                case "medium":
                    status.setFan(CoolmasterStatus.FANLEVEL.MEDIUM);
                    //Get the Fan speed command
                    command = unit.getCommand(1);
                    part = 2;
                    commandMsg = getString(R.string.mediumFan);
                    break;
                case "low":
                    status.setFan(CoolmasterStatus.FANLEVEL.LOW);
                    //Get the Fan speed command
                    command = unit.getCommand(1);
                    part = 2;
                    commandMsg = getString(R.string.lowFan);
                    break;
                case "high":
                    status.setFan(CoolmasterStatus.FANLEVEL.HIGH);
                    //Get the Fan speed command
                    command = unit.getCommand(1);
                    part = 2;
                    commandMsg = getString(R.string.highFan);
                    break;
                case "swing":
                    status.setSwing(status.getSwing() == CoolmasterStatus.STATUS.ON ? CoolmasterStatus.STATUS.OFF : CoolmasterStatus.STATUS.ON);
                    //Get the swing command
                    command = unit.getCommand(5);
                    part = 3;
                    commandMsg = getString(status.getSwing() == CoolmasterStatus.STATUS.ON ? R.string.startSwinging : R.string.stopSwinging);
                    break;
                default:
                    // Unknown names leave without changing status, recording or repainting.
                    return;
            }
            // When no scene is recorded, this method only changes the local status and display.
            if (mainActivity.recordingScene){
                //We are recording a scene, so we are going to write this command on the scenario
                String line = "92290"+ GPHelper.xLetters(unit.getSn(), 9)+ GPHelper.threeLetters(command.getFirst()) + GPHelper.threeLetters(command.getSecond()) + "0000000";
                mainActivity.addScenarioLine(line, commandMsg);
            }
            //Also update the remote status
            updateRemoteStatus(part, true);
        }
    }

    /**
     * Temperature changes
     */
    @Override
    public void rotated(int newTick) {
        // The tick is added and the result clamped to 16..30, e.g. 29 with a tick of +3 gives 32
        // and ends at 30.
        curTemp += newTick;
        if (curTemp >30){
            curTemp =30;
        }
        if (curTemp <16){
            curTemp = 16;
        }
        // Any exception is swallowed, e.g. when lblTemp is still null before layout or no vibrator
        // is returned; the setpoint is only recorded when the knob is released.
        try {
            final CoolmasterStatus status = unit.getAcStatus();
            status.setTemp(curTemp);
            lblTemp.setText(String.valueOf(curTemp));
            final Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch (Exception e){
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event goes to the knob first so it can work out rotation and call rotated.
        circleView.touchMethod(view, motionEvent);
        switch(motionEvent.getAction()){
            // Only a release stores and records the setpoint; the line uses a fixed "003" in place
            // of a group command's first value, followed by curTemp through threeLetters.
            case MotionEvent.ACTION_UP:
                //The knob is released, store the adjusted temperature
                unit.getAcStatus().setTemp(curTemp);
                if (mainActivity.recordingScene){
                    //We are recording a scene, so we are going to write this command on the scenario
                    String line = "92290"+ GPHelper.xLetters(unit.getSn(), 9)+ "003" + GPHelper.threeLetters(curTemp) + "0000000";
                    mainActivity.addScenarioLine(line, curTemp + GPHelper.getDegreeSymbol());
                }
        }
        // Returning true consumes every touch on the knob, so other listeners on it get none.
        return true;
    }

    @Override
    protected int getRightButtonId(){
        // Drawable shown on the right button that opens the automation screen.
        return R.drawable.automation;
    }

    @Override
    public boolean overridesScenarioButtons(){
        // Returns true for every instance of this screen.
        return true;
    }

    @Override
    public boolean showBottomNavigation(){return true; }
}
