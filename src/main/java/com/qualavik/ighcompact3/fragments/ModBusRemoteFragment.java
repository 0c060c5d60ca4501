/*
 * Shows an on-screen remote for one ModBusUnit: a background image scaled to the free area, tinted
 * channel views and +/- labels placed from the unit's channel list, a rotary dial, and labels for
 * set-point and room temperature. Channel clicks, dial rotation and +/- taps become commands. Each
 * command is sent over TcpClient on a background thread or, while the activity records a scene,
 * added as a scenario line. updateRemoteStatus paints the status from unit.getModBusStatus() by
 * building a refresh runnable and either running it at once or deferring it through
 * scheduleRefresh. lastupdate, timer and runnable are shared by these paths: each user set-point
 * change stamps lastupdate and ResetTimer pushes back any pending refresh, so for 1.5 s after the
 * last change a refresh cannot overwrite curTemp or its label.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.CustomDialView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ModBusRemoteFragment extends BaseFragment implements View.OnClickListener, CustomDialView.CustomEventListener, View.OnTouchListener {

    private ModBusUnit unit;
    /**
     * Views keyed by channel name, plus "tempLabel" for the set-point label and "roomTempLabel"
     * for the room reading; updateRemoteStatus recolors only entries whose tag is a
     * GraphicChannel.
     */
    private HashMap<String, View> views = new HashMap<>();

    @Override
    public String getCorrectTitle() {
        return unit.getName();
    }

    public static ModBusRemoteFragment newInstance(ModBusUnit unit) {
        ModBusRemoteFragment fragment = new ModBusRemoteFragment();
        // The unit is set straight on the field rather than through arguments, so an instance made
        // any other way has a null unit, which isValid reports.
        fragment.unit = unit;
        return fragment;
    }

    @Override
    protected int getLeftButtonId() {
        return R.drawable.bookwhite;
    }

    @Override
    protected int getRightButtonId() {
        return R.drawable.automation;
    }

    @Override
    public void leftButtonClicked() {
        HistoryFragment fragment = HistoryFragment.newInstance(unit.getName(), unit.getLevelRoomId(), 19, true);
        mainActivity.loadFragment(fragment, "history", true);
    }

    @Override
    public void rightButtonClicked() {
        ModBusAutomationFragment fragment = ModBusAutomationFragment.newInstance(unit);
        mainActivity.loadFragment(fragment, "", true);
    }

    @Override
    public boolean overridesScenarioButtons() {
        return true;
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    @Override
    protected void initialLogic(View view) {

    }

    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        updateModes.add(3);
    }

    @Override
    public void updateAdapter(boolean animated, String message) {
        // Any adapter refresh repaints every group (command 0), still subject to the debounce in
        // updateRemoteStatus.
        updateRemoteStatus(0, true);
    }

    @Override
    public void updateAdapterForObject(Object item) {
        super.updateAdapterForObject(item);
        // Reference comparison: only a notification about this exact unit object triggers a full
        // repaint.
        if (unit == item)
            updateRemoteStatus(0, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_mod_bus_remote);
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    /**
     * Time in ms of the user's latest set-point change; 0 means none, so updateRemoteStatus runs
     * at once because now minus 0 far exceeds debounce.
     */
    private long lastupdate = 0;
    /**
     * Length in ms of the quiet period after a user change during which status refreshes are
     * deferred.
     */
    private long debounce = 1500;
    /**
     * Time of the last ACTION_DOWN on the + or - label, compared in onTouch against a 200 ms
     * window.
     */
    private long lastTappedPlus = 0;
    /**
     * 0 when no +/- tap is pending, 1 for minus, 2 for plus; read on ACTION_UP in onTouch.
     */
    private int tappedButton = 0;
    /**
     * Pending deferred refresh and the runnable it will run; both are null when nothing is
     * pending.
     */
    private Timer timer;
    private Runnable runnable;
    // Postpones a pending status refresh until the debounce period after the last user change has passed
    private void ResetTimer()
    {
        if (timer != null) {
            try { timer.cancel(); } catch (Exception ignored) {}

            // Every caller has just set lastupdate to now, so this delay comes to about the full
            // 1500 ms; with no pending timer nothing is scheduled, since the next
            // updateRemoteStatus call applies the debounce itself.
            scheduleRefresh(debounce - (new Date().getTime() - lastupdate));
        }
    }

    /**
     * Runs the pending refresh on the UI thread after delay ms and clears lastupdate; a newer
     * timer scheduled meanwhile keeps its fields.
     */
    private void scheduleRefresh(long delay) {
        Timer t = new Timer();
        // Captured at scheduling time, so the task runs this runnable even if the field is
        // replaced before the delay ends.
        Runnable r = runnable;
        timer = t;
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                mainActivity.runOnUiThread(() -> {
                    if (r != null) r.run();
                    if (timer == t) {
                        timer = null;
                        runnable = null;
                        // Zeroing lastupdate closes the debounce window, so the next
                        // updateRemoteStatus runs without delay.
                        lastupdate = 0;
                    }
                });
            }
        }, delay);
    }

    private int modeColor = Color.BLUE;
    private View errorView;

    private CustomDialView circleView;
    private TextView lblRoomTemp;
    private TextView lblTemp;
    @Override
    protected void findViews(View view) {
        view.setBackgroundColor(unit.getBackgroundColor());

        ImageView imgBackground = (ImageView) view.findViewById(R.id.imgRemoteBackground);
        GPHelper.loadImage(unit.getBackgroundImage(), imgBackground);

        // Wait (up to about a second) until the area has been laid out before sizing the remote
        new Thread(() -> {
            View remoteFrontArea = view.findViewById(R.id.remoteFrontArea);
            for(int x=0;x<10;x++) {
                try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
                // Stops as soon as a height is known; after ten tries it goes on anyway, with the
                // area possibly still of size 0.
                if (remoteFrontArea.getHeight() != 0) break ;
            }
            mainActivity.runOnUiThread(() -> {
                // A screen left within that second is detached and has no resources to build with.
                if (!isAdded()) return;
                DisplayMetrics metrics = new DisplayMetrics();
                mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int areaHeight = remoteFrontArea.getHeight();
                int areaWidth = remoteFrontArea.getWidth();
                // Fits the background at a fixed width-to-height ratio: an area 800 wide and 1000
                // high gives baseWidth 668, which fits, so 668x1000; at 600 wide, 668 is too wide
                // and the branch below is taken. baseWidth and baseHeight also size and place
                // every channel.
                int baseWidth = (int)(areaHeight*0.6688);
                int baseHeight = areaHeight;
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgBackground.getLayoutParams();

                if (baseWidth > areaWidth) {
                    baseWidth = areaWidth;
                    // Height derived from the width when the area is too narrow: 600 wide gives
                    // (int)(600*1.4952153110047848) = 897.
                    baseHeight = (int) (areaWidth*1.4952153110047848);
                    params.width = baseWidth;
                    params.height = baseHeight;
                } else {
                    params.width = baseWidth;
                    params.height = baseHeight;
                }
                imgBackground.setLayoutParams(params);

                // Assigned only here, so a refresh that runs before this point skips the error
                // icon through its null check.
                errorView = view.findViewById(R.id.imgError);
                errorView.setOnClickListener(v -> {
                    String error = unit.getModBusStatus().getError();
                    if (error != null)
                        Toast.makeText(mainActivity, error, Toast.LENGTH_LONG).show();
                });

                FrameLayout topCircleLayout = view.findViewById(R.id.remoteButtons);
                RelativeLayout bottomLayout = view.findViewById(R.id.remoteFrontArea);


                // Until this label exists, the setText calls in tempChangeTapped and rotated throw
                // inside their catch-all blocks, and updateRemoteStatus skips it.
                lblTemp = new TextView(mainActivity);
                lblTemp.setText("16");
                lblTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));
                lblTemp.setIncludeFontPadding(false);
                lblTemp.setTypeface(Styling.getOswaldFace(mainActivity));
                RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tempParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                lblTemp.setLayoutParams(tempParams);
                // A channel named "tempLabel" is stored under "roomTempLabel" below, so the two
                // labels never share a key.
                views.put("tempLabel", lblTemp);
                bottomLayout.addView(lblTemp);

                for(GraphicChannel channel : ModBusUnit.getChannelList(unit.getBackgroundImage())) {
                    String name = channel.getName();
                    // + and - become untagged text labels in bottomLayout, so they are never
                    // recolored; their effect comes through onTouch.
                    if (name.equals("+") || name.equals("-")) {
                        TextView vw = new TextView(mainActivity);
                        vw.setText(name);
                        vw.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fifteen));
                        if (name.equals("+")) {
                            vw.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            vw.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        } else {
                            vw.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            vw.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        }
                        // Records which of the two was pressed and when; returning false leaves
                        // the touch unconsumed, and the ACTION_UP branch of onTouch turns
                        // tappedButton into a one-degree step.
                        vw.setOnTouchListener((v, event) -> {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                lastTappedPlus = System.currentTimeMillis();
                                tappedButton = name.equals("+") ? 2 : 1;
                            }
                            return false;
                        });
                        vw.setIncludeFontPadding(false);
                        vw.setTypeface(Typeface.DEFAULT_BOLD);
                        // Size and offsets come from the channel scaled against baseWidth and
                        // baseHeight, so they follow the fitted background.
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(channel.getWidth(baseWidth), channel.getHeight(baseHeight));
                        params2.setMarginStart(channel.getX(baseWidth));
                        params2.topMargin = channel.getY(baseHeight);
                        vw.setLayoutParams(params2);
                        bottomLayout.addView(vw);
                    } else if (name.equals("tempLabel")) {
                        // The room-temperature label sits where the "tempLabel" channel says; its
                        // text is set by command 0 or 6 refreshes.
                        lblRoomTemp = new TextView(mainActivity);
                        lblRoomTemp.setTextColor(Color.rgb(230, 230, 230));
                        lblRoomTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tinyTextSize));
                        lblRoomTemp.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        lblRoomTemp.setIncludeFontPadding(false);
                        lblRoomTemp.setTypeface(Styling.getOswaldFace(mainActivity));
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(channel.getWidth(baseWidth), channel.getHeight(baseHeight));
                        params2.setMarginStart(channel.getX(baseWidth));
                        params2.topMargin = channel.getY(baseHeight);
                        lblRoomTemp.setLayoutParams(params2);
                        views.put("roomTempLabel", lblRoomTemp);
                        bottomLayout.addView(lblRoomTemp);
                    } else {
                        // Every other channel becomes a plain colored block in topCircleLayout,
                        // tagged with its channel so clicks and refreshes can find its name and
                        // colors.
                        View vw = new View(mainActivity);
                        vw.setBackgroundColor(channel.getOffColor());
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(channel.getWidth(baseWidth), channel.getHeight(baseHeight));
                        params2.setMarginStart(channel.getX(baseWidth));
                        params2.topMargin = channel.getY(baseHeight);
                        vw.setLayoutParams(params2);
                        vw.setTag(channel);
                        // The "circle" block only shows the on state; touches there belong to the
                        // dial.
                        if (!name.equals("circle"))
                            vw.setOnClickListener(this);
                        views.put(name, vw);
                        topCircleLayout.addView(vw);
                    }
                }

                circleView = view.findViewById(R.id.remoteCircle);
                circleView.setRotateListener(this);
                // The dial gets both listeners; onTouch forwards every event back to
                // circleView.touchMethod.
                circleView.setOnTouchListener(this);

                // First paint, without animation; it is deferred only if a set-point change
                // happened within the last 1500 ms.
                updateRemoteStatus(0, false);
            });
        }).start();
    }

    /**
     * Repaints the groups chosen by command: 0 all, 1 mode lights (circle and toggle only when
     * lit), 2 fan speed, 3 toggle, 4 circle, 5 circle and toggle, 6 room temperature, 7 set-point.
     * Any other value updates only the error icon.
     */
    private void updateRemoteStatus(int command, boolean animated) {
        // A new request cancels any deferred one; runnable is replaced below, so only this call's
        // group gets painted.
        if (timer != null) {
            try { timer.cancel(); } catch (Exception ex) {}
            timer = null;
        }

        runnable = new Runnable() {
            @Override
            public void run() {
                ModBusStatus status = unit.getModBusStatus();
                if (errorView != null)
                    errorView.setVisibility(status.getError() == null ? View.GONE : View.VISIBLE);

                HashMap<String, Boolean> lightStates = new HashMap<>();
                if (command == 0 || command == 1) {
                    lightStates.put("auto", false);
                    lightStates.put("cool", false);
                    lightStates.put("heat", false);
                    // A mode outside 0 to 2 leaves all three mode lights off.
                    switch (status.getMode()) {
                        case 0:
                            lightStates.put("cool", true);
                            break;
                        case 1:
                            lightStates.put("heat", true);
                            break;
                        case 2:
                            lightStates.put("auto", true);
                            break;
                    }
                    // With command 1 these are only set when true, so a lit one stays lit; command
                    // 0 also sets both in the block below.
                    if (status.isActualOn())
                        lightStates.put("circle", true);
                    if (status.isOn())
                        lightStates.put("toggle", true);
                }
                if (command == 0 || command == 2) {
                    lightStates.put("autoFan", false);
                    lightStates.put("high", false);
                    lightStates.put("medium", false);
                    lightStates.put("low", false);
                    // A fan value outside 0 to 3 leaves all four fan lights off.
                    switch (status.getFan()) {
                        case 0:
                            lightStates.put("low", true);
                            break;
                        case 1:
                            lightStates.put("medium", true);
                            break;
                        case 2:
                            lightStates.put("high", true);
                            break;
                        case 3:
                            lightStates.put("autoFan", true);
                            break;
                    }
                }
                if (command == 3)
                    lightStates.put("toggle", status.isOn());
                if (command == 4)
                    lightStates.put("circle", status.isActualOn());
                if (command == 0 || command == 5) {
                    lightStates.put("circle", status.isActualOn());
                    lightStates.put("toggle", status.isOn());
                }
                if ((command == 6 || command == 0) && lblRoomTemp != null)
                    lblRoomTemp.setText(status.getRoomTemp() == -1 ? "---" : String.valueOf(status.getRoomTemp()));
                if ((command == 7 || command == 0) && lblTemp != null) {
                    // curTemp is overwritten by the unit's set-point here, which is why user
                    // changes stamp lastupdate to hold this refresh back.
                    curTemp = status.getTemp();
                    lblTemp.setText(curTemp == -1 ? "---" : String.valueOf(curTemp));
                }

                for (Map.Entry<String, Boolean> entry : lightStates.entrySet()) {
                    View vw = views.get(entry.getKey());
                    // Names without a view, and views without a GraphicChannel tag such as the
                    // labels, are skipped.
                    if (vw != null && vw.getTag() != null && vw.getTag() instanceof GraphicChannel) {
                        GraphicChannel channel = (GraphicChannel) vw.getTag();
                        // The active mode's color is used for channels whose color is -1
                        if (entry.getValue() && (channel.getName().equals("cool") || channel.getName().equals("heat") || channel.getName().equals("auto")))
                            modeColor = channel.getOnColor();
                        int newColor = entry.getValue() ? channel.getOnColor() : channel.getOffColor();
                        if (newColor == -1) newColor = modeColor;
                        // Animated paths fade to the new color; the initial paint sets it
                        // directly.
                        if (animated) GPHelper.animateColorChange(vw, newColor, null);
                        else vw.setBackgroundColor(newColor);
                    }
                }
            }
        };

        long firetime = new Date().getTime();
        // Example: a set-point change 1000 ms ago defers the refresh by 500 ms; with lastupdate 0
        // it is posted to the UI thread at once.
        if (firetime - lastupdate < debounce) {
            scheduleRefresh(debounce - (firetime-lastupdate));
        } else
            mainActivity.runOnUiThread(runnable);
    }

    /**
     * Handles clicks on tagged channel blocks: maps the channel name to a command, sends or
     * records it off the UI thread, then repaints the group it affects.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() == null || !(v.getTag() instanceof GraphicChannel))
            return ;
        GraphicChannel clickedChannel = (GraphicChannel) v.getTag();
        // int1 and int2 go into the message or scenario line and int3 picks the repaint group;
        // null means the name maps to no command.
        IntPair props = unit.commandPressed(clickedChannel.getName());
        if (props == null) return ;

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mainActivity.recordingScene) {
                    // The scenario line is "9799" followed by the unit's frequency, slave id, int1
                    // and int2 through GPHelper formatters, then eight zeros.
                    String mainString = "9799" + GPHelper.threeLetters(unit.getFreq()) + GPHelper.threeLetters(unit.getSlaveId()) +
                            GPHelper.xLetters(props.getInt1(), 6) + GPHelper.threeLetters(props.getInt2()) +
                            "00000000";
                    StringPair triggerDetails = unit.getEventHandlerTriggerString(props.getInt1(), props.getInt2(), mainActivity);
                    // The description is used only when the unit returns a non-empty trigger name.
                    if (triggerDetails.getString1().length() > 0)
                        mainActivity.addScenarioLine(mainString, triggerDetails.getString1() + " - " + triggerDetails.getString2());
                    else
                        mainActivity.addScenarioLine(mainString, "");
                } else {
                    // For special type 1, command 13056 from any button other than toggle while
                    // the unit is off goes out as a "B5" message with no reply expected;
                    // everything else is a "BP" write that waits for "BQ".
                    if (unit.getSpecialType() == 1 && props.getInt1() == 13056 && !unit.getModBusStatus().isOn() && !clickedChannel.getName().equals("toggle")) {
                        TcpClient.getInstance().IGHCWrite(GPHelper.constructMessage("B5", unit.getSlaveId(), props.getInt1(), props.getInt2(), HomeManager.INSTANCE.getIghcName(unit.getFreq())));
                    } else
                        TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructMessage("BP", unit.getSlaveId(), props.getInt1(), props.getInt2(), HomeManager.INSTANCE.getIghcName(unit.getFreq())), "BQ", 3);
                }
            }
        }).start();
        // Clearing lastupdate makes this repaint run at once, even right after a dial change.
        lastupdate = 0;
        updateRemoteStatus(props.getInt3(), true);
    }

    /**
     * Applies a one-degree +/- step: stamps lastupdate, updates and clamps curTemp, then sends or
     * records the new set-point.
     */
    private void tempChangeTapped(boolean increase) {
        lastupdate = new Date().getTime();
        ResetTimer();

        // Clamped to 16..30: at 30, plus stays 30 and 30 is sent again; from -1 (no reading) plus
        // gives 0, clamped to 16.
        if (increase) curTemp++; else curTemp--;
        if (curTemp > 30) curTemp = 30;
        if (curTemp < 16) curTemp = 16;
        // Catches the null label before layout and a missing vibrator; the command is still sent.
        try {
            lblTemp.setText(String.valueOf(curTemp));
            Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch(Exception ignored) { }

        // A null result skips sending, while the label keeps the new value.
        IntPair props = unit.getChannelProps(3, curTemp, 7);
        if (props == null) return ;
        new Thread(() -> {
            if (mainActivity.recordingScene) {
                String mainString = "9799" + GPHelper.threeLetters(unit.getFreq()) + GPHelper.threeLetters(unit.getSlaveId()) +
                        GPHelper.xLetters(props.getInt1(), 6) + GPHelper.xLetters(props.getInt2(), 3) +
                        "00000000";
                // Description reads as the unit name, the set-point and a degree sign.
                mainActivity.addScenarioLine(mainString, unit.getName() + " - " + props.getInt2() + GPHelper.getDegreeSymbol());
            } else
                TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructMessage("BP", unit.getSlaveId(), props.getInt1(), props.getInt2(), HomeManager.INSTANCE.getIghcName(unit.getFreq())), "BQ", 3);
        }).start();
    }

    /**
     * Displayed set-point: starts at 24, is replaced by the status value (-1 when unknown) and is
     * held to 16..30 by user changes.
     */
    int curTemp = 24;
    @Override
    public void rotated(int step) {
        lastupdate = new Date().getTime();
        ResetTimer();
        // Clears tappedButton, so lifting after a drag sends the dial value instead of a +/- step.
        tappedButton = 0;
        // Example: 28 plus a step of 5 gives 33, clamped to 30.
        curTemp += step;
        if (curTemp > 30) curTemp = 30;
        if (curTemp < 16) curTemp = 16;
        try {
            lblTemp.setText(String.valueOf(curTemp));
            Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch(Exception ignored) { }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        circleView.touchMethod(v, event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A pending +/- press turns the release into a one-degree step instead of sending the
            // dialed value.
            if (tappedButton != 0) {
                tempChangeTapped(tappedButton == 2);
                return true;
            }

            // With no known set-point there is nothing to send.
            if (curTemp == -1) return true;
            lastupdate = new Date().getTime();
            ResetTimer();
            IntPair props = unit.getChannelProps(3, curTemp, 7);
            if (props == null) return true;
            new Thread(() -> {
                if (mainActivity.recordingScene) {
                    String mainString = "9799" + GPHelper.threeLetters(unit.getFreq()) + GPHelper.threeLetters(unit.getSlaveId()) +
                            GPHelper.xLetters(props.getInt1(), 6) + GPHelper.xLetters(props.getInt2(), 3) +
                            "00000000";
                    mainActivity.addScenarioLine(mainString, unit.getName() + " - " + props.getInt2() + GPHelper.getDegreeSymbol());
                } else
                    TcpClient.getInstance().IGHCWriteWithReply(GPHelper.constructMessage("BP", unit.getSlaveId(), props.getInt1(), props.getInt2(), HomeManager.INSTANCE.getIghcName(unit.getFreq())), "BQ", 3);
            }).start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN)
            if ((System.currentTimeMillis() - lastTappedPlus) > 200)
                tappedButton = 0;

        // Always consumes the event, so the dial keeps receiving the rest of the gesture.
        return true;
    }
}
