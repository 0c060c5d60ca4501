/*
 * Shows a climate-unit remote whose buttons, labels and temperature dial are built in code over a
 * background image once its container has a measured size, with each button's size, place and
 * colours taken from CoolMaster's channel list. Taps change the unit's CoolmasterStatus at once,
 * then either send the matching command through TcpClient or, while mainActivity is recording a
 * scene, add a scenario line instead. updateRemoteStatus repaints button colours and the two
 * temperature labels from that status. When a local change was made less than 1500 ms earlier, the
 * repaint is deferred through a Timer so that a status arriving from outside does not at once
 * overwrite the tap. lastupdate, timer and runnable are shared by every handler for that debounce,
 * and a release on the dial in onTouch is what sends a dialled temperature.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.Coolmaster.CoolMaster;
import com.qualavik.ighcompact3.home.Coolmaster.CoolmasterStatus;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.CustomDialView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as click listener for the coloured buttons, rotation listener for the dial and touch
 * listener for the dial, so that a gesture on the dial ends in a command on release.
 */
public class CoolmasterFragment extends BaseFragment implements View.OnClickListener, CustomDialView.CustomEventListener, View.OnTouchListener {
    /**
     * Unit whose status is shown and changed; it is set only through newInstance, and isValid is
     * false while it is null.
     */
    private CoolMaster unit;
    /**
     * Button views keyed by channel name, filled when the layout is built; a later channel with
     * the same name replaces the earlier entry. Labels and the + and - texts are not stored here.
     */
    private HashMap<String, View> views = new HashMap<>();
    /**
     * Set-point label; it stays null until the layout thread has run, which is why the repaint
     * checks it.
     */
    private TextView lblTemp;
    private TextView lblRoomTemp;
    /**
     * Pending deferred refresh, or null when none is waiting.
     */
    private Timer timer;
    /**
     * Time of the last ACTION_DOWN on the + or - text, which onTouch compares against a 200 ms
     * window.
     */
    private long lastTappedPlus = 0;
    /**
     * Latest refresh built by updateRemoteStatus; a scheduled timer keeps its own copy.
     */
    private Runnable runnable;
    /**
     * 0 for none, 1 for minus, 2 for plus; decides whether a release on the dial steps the
     * temperature or sends the dialled value.
     */
    private int tappedButton = 0;
    /**
     * Milliseconds of the last local change, or 0 for none; updateRemoteStatus defers its refresh
     * while less than debounce has passed since then.
     */
    private long lastupdate = 0;
    private long debounce = 1500;
    /**
     * On-colour of the active mode button, used for any channel whose colour is -1.
     */
    private int modeColor = Color.BLUE;
    /**
     * Set point, which every local change keeps between 16 and 30; it is reloaded from status by
     * refreshes of type 0 or 7.
     */
    private int curTemp = 16;

    private CustomDialView circleView;

    @Override
    public void leftButtonClicked() {
        // Opens the history screen for this unit by its name and serial number.
        mainActivity.loadFragment(HistoryFragment.newInstance(unit.getName(), String.valueOf(unit.getSn()), 6, false), "history", true);
    }

    @Override
    public void rightButtonClicked() {
        // Opens this unit's automation screen.
        mainActivity.loadFragment(CoolMasterAutomationFragment.newInstance(unit), "", true);
    }


    @Override
    public String getCorrectTitle() {
        return unit.getName();
    }

    /**
     * The unit is assigned straight to the field rather than passed in an arguments bundle.
     */
    public static CoolmasterFragment newInstance(CoolMaster unit) {
        CoolmasterFragment frag = new CoolmasterFragment();
        frag.unit = unit;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_coolmaster);
    }

    /**
     * Steps the set point by one degree for a + or - tap and sends it at once. Example: at 30, an
     * up tap gives 31, which is clamped back to 30, so the same value is sent again.
     */
    private void tempChangeTapped(boolean up) {
        // Marking the tap before ResetTimer makes any pending refresh wait a full 1500 ms from
        // now.
        lastupdate = new Date().getTime(); //time you tapped
        ResetTimer();
        if (up) curTemp++; else curTemp--;
        if (curTemp > 30) curTemp = 30;
        if (curTemp < 16) curTemp = 16;
        // A failure while setting the status, the label or the vibration is ignored, so the
        // command below still goes out.
        try {
            unit.getAcStatus().setTemp(curTemp);
            lblTemp.setText(String.valueOf(curTemp));
            Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch (Exception ex) {
        }
        // Command index 3 is the one used for temperature, as in onTouch.
        String command = unit.getCommand(3);
        if (command.length() > 0) {
            // While a scene is being recorded, nothing is sent. A scenario line is added instead,
            // built from a fixed prefix, the serial via xLetters, the command's fields 5 and 6
            // (fallback -1) via threeLetters, and a fixed tail, and labelled with the temperature
            // and a degree sign.
            if (mainActivity.recordingScene) {
                String t = "9899" + GPHelper.xLetters(unit.getSn(), 9) + GPHelper.threeLetters(GPHelper.getPropsInt(command, 5, -1)) + GPHelper.threeLetters(GPHelper.getPropsInt(command, 6, -1)) + "00000000";
                mainActivity.addScenarioLine(t, curTemp + GPHelper.getDegreeSymbol());
            } else {
                TcpClient.getInstance().IGHCWrite(command);
            }
        }
    }


    @Override
    protected boolean isValid() {
        return unit != null;
    }

    @Override
    protected void initialLogic(View rootView) {
        ImageView imgRemote = rootView.findViewById(R.id.imgRemoteBackground);

        GPHelper.loadImage(R.drawable.coolmasterremote, imgRemote);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        final View toScale = rootView.findViewById(R.id.viewGraphic);
        // A background thread polls the graphic's height every 100 ms, at most ten times, because
        // the height stays 0 until layout has run. After about a second it goes on with whatever
        // size was measured.
        new Thread(() -> {
            for (int i = 0; i < 10; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (toScale.getHeight() != 0) break;
            }
            mainActivity.runOnUiThread(() -> {
                // A screen left within that second is detached and has no resources to build with.
                if (!isAdded()) return;
                int height = toScale.getHeight();
                int width = toScale.getWidth();

                System.out.println(height + " " + width);

                // The remote image keeps a width-to-height ratio of 0.6688, and 1.4952153110047848
                // is the inverse of that ratio.
                int possibleWidth = (int) (height * 0.6688);

                // ajusta o tamanho da imagem
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgRemote.getLayoutParams();

                // Example: a 600 x 1000 area gives 668 wide, which is too wide, so the image
                // becomes 600 x 897; an 800 x 1000 area gives 668 x 1000. width and height then
                // hold the image size that every channel below is scaled against.
                if (possibleWidth > width) {
                    possibleWidth = width;
                    height = (int) (width * 1.4952153110047848);
                    params.width = possibleWidth;
                    params.height = height;
                } else {
                    params.width = possibleWidth;
                    params.height = height;
                    width = possibleWidth;
                }
                imgRemote.setLayoutParams(params);

                RelativeLayout relativeLayout = rootView.findViewById(R.id.remoteFrontArea);

                // Centred set-point label, which updateRemoteStatus fills.
                lblTemp = new TextView(mainActivity);
                lblTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));
                lblTemp.setIncludeFontPadding(false);
                lblTemp.setTypeface(Styling.getOswaldFace(mainActivity));

                RelativeLayout.LayoutParams lblTempParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lblTempParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                lblTemp.setLayoutParams(lblTempParams);
                relativeLayout.addView(lblTemp);

                // Clearing the map keeps a rebuild from holding views of an earlier layout.
                views.clear();

                FrameLayout mainRemoteArea = rootView.findViewById(R.id.remoteButtons);
                // Each channel becomes one of three things: a + or - text, the room-temperature
                // label, or a coloured button area. In each case the channel gives the size and
                // position relative to the image size.
                for (GraphicChannel remoteChannel : CoolMaster.getChannelList()) {
                    String type = remoteChannel.getName();
                    if (type.equals("+") || type.equals("-")) {
                        TextView v = new TextView(mainActivity);
                        v.setText(type);
                        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fifteen));
                        if (type.equals("+")) {
                            v.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            v.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        } else {
                            v.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            v.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        }
                        // The touch is only noted, not consumed. Returning false lets the gesture
                        // reach the view beneath, and onTouch keeps tappedButton only if its own
                        // ACTION_DOWN comes within 200 ms.
                        v.setOnTouchListener((view1, motionEvent) -> {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                lastTappedPlus = System.currentTimeMillis();
                                tappedButton = type.equals("+") ? 2 : 1;
                            }
                            return false;
                        });
                        v.setIncludeFontPadding(false);
                        v.setTypeface(Typeface.DEFAULT_BOLD);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(remoteChannel.getWidth(width), remoteChannel.getHeight(height));
                        params2.setMarginStart(remoteChannel.getX(width));
                        params2.topMargin = remoteChannel.getY(height);
                        v.setLayoutParams(params2);
                        relativeLayout.addView(v);
                    } else if (type.equals("tempLabel")) {
                        lblRoomTemp = new TextView(mainActivity);
                        lblRoomTemp.setTextColor(Color.rgb(230, 230, 230));
                        lblRoomTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tinyTextSize));
                        lblRoomTemp.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
                        lblRoomTemp.setIncludeFontPadding(false);
                        lblRoomTemp.setTypeface(Styling.getOswaldFace(mainActivity));
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(remoteChannel.getWidth(width), remoteChannel.getHeight(height));
                        params2.setMarginStart(remoteChannel.getX(width));
                        params2.topMargin = remoteChannel.getY(height);
                        lblRoomTemp.setLayoutParams(params2);
                        relativeLayout.addView(lblRoomTemp);
                    } else {
                        // Every other channel is a plain coloured View tagged with its channel, so
                        // onClick and the repaint loop can read its name and colours.
                        View v = new View(mainActivity);
                        v.setBackgroundColor(remoteChannel.getOffColor());
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(remoteChannel.getWidth(width), remoteChannel.getHeight(height));
                        params2.setMarginStart(remoteChannel.getX(width));
                        params2.topMargin = remoteChannel.getY(height);
                        v.setLayoutParams(params2);
                        v.setTag(remoteChannel);
                        // The circle area only shows the on or off colour; dial input arrives
                        // through circleView instead.
                        if (!type.equals("circle")) {
                            v.setOnClickListener(this);
                        }
                        views.put(type, v);
                        mainRemoteArea.addView(v);
                    }
                }

                circleView = rootView.findViewById(R.id.remoteCircle);
                circleView.setRotateListener(this);
                circleView.setOnTouchListener(this);

                // First full paint, without animation; with lastupdate still 0 it runs at once.
                updateRemoteStatus(0, false, true);

            });
        }).start();
    }


    @Override
    protected void findViews(View rootView) {
        rootView.setBackgroundColor(CoolMaster.getBackgroundColor());
    }

    @Override
    public void updateAdapter(boolean header) {
        updateAdapter();
    }

    @Override
    public void updateAdapter() {
        // Refresh triggered from outside, with animation. It goes through the same debounce, so it
        // does not undo a tap made under 1500 ms ago straight away.
        updateRemoteStatus(0, true, false);
    }

    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        updateModes.add(4);
    }

    /**
     * Pushes a pending refresh back. Callers set lastupdate just before this call, so the new
     * delay is about the full 1500 ms. Example: a tap at 1000 ms leaves a refresh pending, and a
     * second tap at 1800 ms moves that refresh to 3300 ms. Nothing happens when no refresh is
     * pending.
     */
    private void ResetTimer() {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception ex) {
            }
            scheduleRefresh(debounce - (new Date().getTime() - lastupdate));
        }
    }

    /**
     * Runs the pending refresh after delay ms. The timer fires on its own thread, so the refresh
     * is posted to the UI thread. Clearing lastupdate lets the next refresh apply at once; a newer
     * timer scheduled meanwhile keeps its fields.
     */
    private void scheduleRefresh(long delay) {
        Timer t = new Timer();
        // Captured now so that a runnable built later cannot change what this timer runs.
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
                        lastupdate = 0;
                    }
                });
            }
        }, delay);
    }

    /**
     * Rebuilds the pending refresh for one group of controls: 0 for all, 1 mode, 2 fan, 3 swing, 5
     * power, 6 room temperature, 7 set point. Any waiting timer is cancelled first, so only the
     * newest refresh runs.
     */
    private void updateRemoteStatus(int type, boolean animated, boolean tap) {
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception ex) {
            }
            timer = null;
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                CoolmasterStatus status = unit.getAcStatus();
                HashMap<String, Boolean> myChannels = new HashMap<>();
                // Resetting all three before setting one leaves at most one mode button shown as
                // on.
                if (type == 0 || type == 1) {
                    myChannels.put("auto", false);
                    myChannels.put("cool", false);
                    myChannels.put("heat", false);
                    switch (status.getMode()) {
                        case AUTO:
                            myChannels.put("auto", true);
                            break;
                        case COOL:
                            myChannels.put("cool", true);
                            break;
                        case HEAT:
                            myChannels.put("heat", true);
                            break;
                    }
                    // Toggle and circle are only switched on here; switching them off happens in
                    // the power group.
                    if (status.getOn() == CoolmasterStatus.STATUS.ON) {
                        myChannels.put("toggle", true);
                        myChannels.put("circle", true);
                    }
                }
                if (type == 0 || type == 2) {
                    myChannels.put("autoFan", false);
                    myChannels.put("high", false);
                    myChannels.put("medium", false);
                    myChannels.put("low", false);
                    switch (status.getFan()) {
                        case HIGH:
                            myChannels.put("high", true);
                            break;
                        case MEDIUM:
                            myChannels.put("medium", true);
                            break;
                        case LOW:
                            myChannels.put("low", true);
                            break;
                    }
                }
                if (type == 0 || type == 3) {
                    myChannels.put("swing", status.getSwing() == CoolmasterStatus.STATUS.ON);
                }
                if (type == 0 || type == 5) {
                    boolean on = status.getOn() == CoolmasterStatus.STATUS.ON;
                    myChannels.put("toggle", on);
                    myChannels.put("circle", on);
                }
                // A room temperature of 0 leaves the label empty.
                if ((type == 6 || type == 0) && lblRoomTemp != null) {
                    if (status.getRoomTemp() == 0) {
                        lblRoomTemp.setText("");
                    } else {
                        lblRoomTemp.setText(String.valueOf(status.getRoomTemp()));
                    }
                }
                if ((type == 7 || type == 0) && lblTemp != null) {
                    // curTemp follows the status here, so steps and the dial start from the unit's
                    // value. A status of 0 shows ---, and a + tap after that gives 1, which is
                    // clamped to 16.
                    curTemp = status.getTemp();
                    if (curTemp == 0) {
                        lblTemp.setText("---");
                    } else {
                        lblTemp.setText(String.valueOf(status.getTemp()));
                    }
                }
                // Only names that have a stored button are painted; other names are skipped.
                for (Map.Entry<String, Boolean> entry : myChannels.entrySet()) {
                    View v = views.get(entry.getKey());
                    if (v != null && v.getTag() != null && v.getTag() instanceof GraphicChannel) {
                        GraphicChannel myChannel = (GraphicChannel) v.getTag();
                        // An active mode button sets modeColor for channels whose on or off colour
                        // is -1, so, for example, the toggle can take the heat colour.
                        if (entry.getValue() && (myChannel.getName().equals("cool") || myChannel.getName().equals("heat") || myChannel.getName().equals("auto"))) {
                            modeColor = myChannel.getOnColor();
                        }
                        int color = entry.getValue() ? myChannel.getOnColor() : myChannel.getOffColor();
                        if (color == -1) color = modeColor;
                        if (animated) {
                            GPHelper.animateColorChange(v, color, null);
                        } else {
                            v.setBackgroundColor(color);
                        }
                    }
                }
            }
        };
        // Example: an update 400 ms after a tap is scheduled 1100 ms later; one arriving 2000 ms
        // after the tap runs at once.
        long now = new Date().getTime();
        long diff = now - lastupdate;
        if (diff < debounce) {
            scheduleRefresh(debounce - diff);
        } else {
            mainActivity.runOnUiThread(runnable);
        }


    }


    @Override
    public void onClick(View v) {
        // Applies a button's change to the local status first, then sends or records the matching
        // command, then repaints that button's group.
        if (v.getTag() != null && v.getTag() instanceof GraphicChannel) {
            int type = 0;
            String str = "";
            int uniInt;
            GraphicChannel myChannel = (GraphicChannel) v.getTag();
            CoolmasterStatus status = unit.getAcStatus();
            String command = "";
            // Each case picks the repaint group, the scenario label and the command index: 2 for
            // power, 5 swing, 0 mode, 1 fan.
            switch (myChannel.getName()) {
                case "toggle":
                    status.setOn(status.getOn() == CoolmasterStatus.STATUS.ON ? CoolmasterStatus.STATUS.OFF : CoolmasterStatus.STATUS.ON);
                    type = 5;
                    uniInt = status.getOn() == CoolmasterStatus.STATUS.ON ? R.string.on : R.string.off;
                    str = getString(uniInt);
                    command = unit.getCommand(2);
                    break;
                case "swing":
                    status.setSwing(status.getSwing() == CoolmasterStatus.STATUS.ON ? CoolmasterStatus.STATUS.OFF : CoolmasterStatus.STATUS.ON);
                    type = 3;
                    uniInt = status.getSwing() == CoolmasterStatus.STATUS.ON ? R.string.startSwinging : R.string.stopSwinging;
                    str = getString(uniInt);
                    command = unit.getCommand(5);
                    break;
                case "auto":
                    status.setMode(CoolmasterStatus.MODE.AUTO);
                    type = 1;
                    uniInt = R.string.auto;
                    str = getString(uniInt);
                    command = unit.getCommand(0);
                    break;
                case "cool":
                    status.setMode(CoolmasterStatus.MODE.COOL);
                    type = 1;
                    uniInt = R.string.cool;
                    str = getString(uniInt);
                    command = unit.getCommand(0);
                    break;
                case "heat":
                    status.setMode(CoolmasterStatus.MODE.HEAT);
                    type = 1;
                    uniInt = R.string.heat;
                    str = getString(uniInt);
                    command = unit.getCommand(0);
                    break;
                case "high":
                    status.setFan(CoolmasterStatus.FANLEVEL.HIGH);
                    type = 2;
                    uniInt = R.string.highFan;
                    str = getString(uniInt);
                    command = unit.getCommand(1);
                    break;
                case "medium":
                    status.setFan(CoolmasterStatus.FANLEVEL.MEDIUM);
                    type = 2;
                    uniInt = R.string.mediumFan;
                    str = getString(uniInt);
                    command = unit.getCommand(1);
                    break;
                case "low":
                    status.setFan(CoolmasterStatus.FANLEVEL.LOW);
                    type = 2;
                    uniInt = R.string.lowFan;
                    str = getString(uniInt);
                    command = unit.getCommand(1);
                    break;
                default:
                    // Names without a case, such as autoFan, do nothing.
                    return;
            }
            // An empty command sends and records nothing, but the status change above still stands
            // and is repainted.
            if (command.length() > 0) {
                lastupdate = new Date().getTime(); //time you tapped
                ResetTimer();
                if (mainActivity.recordingScene) {
                    String t = "9899" + GPHelper.xLetters(unit.getSn(), 9) + GPHelper.threeLetters(GPHelper.getPropsInt(command, 5, -1)) + GPHelper.threeLetters(GPHelper.getPropsInt(command, 6, -1)) + "00000000";
                    mainActivity.addScenarioLine(t, str);
                } else {
                    TcpClient.getInstance().IGHCWrite(command);
                }
            }
            // Clearing the timestamp lets this click's own repaint apply at once.
            // updateRemoteStatus also cancels the refresh that ResetTimer has just rescheduled.
            lastupdate = 0;
            updateRemoteStatus(type, true, true);
        }
    }


    /**
     * Called by the dial as it turns. It only changes the set point and the label; the command is
     * sent on release in onTouch. Clearing tappedButton keeps a turn from being read as a + or -
     * tap. Example: 28 turned by 5 gives 33, which is clamped to 30.
     */
    @Override
    public void rotated(int amount) {
        lastupdate = new Date().getTime(); //time you tapped
        ResetTimer();
        tappedButton = 0;
        curTemp += amount;
        if (curTemp > 30) curTemp = 30;
        if (curTemp < 16) curTemp = 16;
        try {
            unit.getAcStatus().setTemp(curTemp);
            lblTemp.setText(String.valueOf(curTemp));
            Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every event goes to the dial first, so rotation handling runs before the release logic
        // below.
        circleView.touchMethod(view, motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            lastupdate = new Date().getTime(); //time you tapped
            ResetTimer();
            // A + or - tap steps the temperature by one and sends it. Otherwise the dialled
            // curTemp is stored and sent with command index 3.
            if (tappedButton != 0) {
                tempChangeTapped(tappedButton == 2);
            } else {
                unit.getAcStatus().setTemp(curTemp);
                String command = unit.getCommand(3);
                if (command.length() > 0) {
                    if (mainActivity.recordingScene) {
                        String t = "9899" + GPHelper.xLetters(unit.getSn(), 9) + GPHelper.threeLetters(GPHelper.getPropsInt(command, 5, -1)) + GPHelper.threeLetters(GPHelper.getPropsInt(command, 6, -1)) + "00000000";
                        mainActivity.addScenarioLine(t, curTemp + GPHelper.getDegreeSymbol());
                    } else {
                        TcpClient.getInstance().IGHCWrite(command);
                    }
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // A down more than 200 ms after the last + or - down counts as a dial touch, so the
            // earlier tap is forgotten.
            if (System.currentTimeMillis() - lastTappedPlus > 200) tappedButton = 0;
        }
        // Consuming the event keeps the rest of the gesture, including its release, coming to this
        // handler.
        return true;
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
    public boolean overridesScenarioButtons() {
        return true;
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
