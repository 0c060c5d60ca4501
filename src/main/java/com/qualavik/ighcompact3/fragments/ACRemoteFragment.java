/*
 * Drives an air-conditioner remote screen that switches between a graphic remote, with a rotatable
 * temperature dial and a toggle area, and a list of the IR unit's channels. On start it looks up
 * the props of the parent unit whose current is shown in watts, over TCP unless the unit already
 * holds them, and feeds them to updateAdapter. A second thread waits for the graphic container to
 * be laid out, then sizes the remote image, builds the temperature label and places channel
 * overlays; updateStatus needs those views. Dial turns change curTemp and the remote's
 * temperature, and lifting the finger sends or records the command for that temperature. Tapping
 * the toggle overlay sends or records the toggle command.
 */
package com.qualavik.ighcompact3.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ImageTextAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.fragments.schedulersNew.ir.IRSchedulersFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.helpers.Styling;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.IRChannel;
import com.qualavik.ighcompact3.home.IRUnit;
import com.qualavik.ighcompact3.home.remotes.ACRemote;
import com.qualavik.ighcompact3.home.remotes.ACRemoteToggler;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;
import com.qualavik.ighcompact3.views.CustomDialView;

import java.util.ArrayList;

/**
 * Acts as four listeners: clicks on the toggle overlay, taps on list rows (UnitTableListener),
 * touches on the dial, and dial rotation (CustomEventListener).
 */
public class ACRemoteFragment extends BaseFragment implements View.OnClickListener, UnitTableListener, View.OnTouchListener, CustomDialView.CustomEventListener {

    /**
     * Set only by newInstance; a fragment built any other way keeps null here, which isValid
     * reports as false.
     */
    private ACRemote remote = null;
    private RecyclerView viewList;
    private View viewGraphic;
    /**
     * True while the graphic remote is shown; findViews hides the list to match this starting
     * value.
     */
    private boolean graphicRemote = true;
    private CustomDialView circleView;
    private TextView lblTemp;
    /**
     * Holds the overlay for the "toggle" channel, the only overlay with a click listener.
     */
    private View viewCircle;
    /**
     * Holds the overlay for the "circle" channel; updateStatus colours it together with
     * viewCircle.
     */
    private View viewTrigger;
    private TextView lblWatts;
    /**
     * Empty until the parent props are known, "-1" when the lookup got no reply; updateAdapter
     * does nothing while it is empty.
     */
    private String parentProps = "";


    @Override
    protected int getRightButtonId() {
        // The icon shows the mode a tap switches to: the list icon while the graphic is visible.
        if (graphicRemote)
            return R.drawable.ic_list_black_24dp;
        else
            return R.drawable.remote;
    }

    @Override
    public void rightButtonClicked() {
        // The flag must flip before setToolbarButtons, which reads getRightButtonId to choose the
        // new icon.
        graphicRemote = !graphicRemote;
        setToolbarButtons();
        if (graphicRemote) {
            viewGraphic.setVisibility(View.VISIBLE);
            viewList.setVisibility(View.INVISIBLE);
        } else {
            viewGraphic.setVisibility(View.INVISIBLE);
            viewList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLeftButtonId() {
        if (remote != null) {
            // Togglers get the timer icon and open the IR schedulers; other remotes get the
            // automation icon.
            if (remote instanceof ACRemoteToggler) {
                return R.drawable.white_timer;
            } else {
                return R.drawable.automation;
            }
        }
        return super.getLeftButtonId();
    }

    @Override
    public void leftButtonClicked() {
        // The action is chosen from the icon id, so it always matches the icon on screen.
        if (getLeftButtonId() == R.drawable.white_timer) {
            mainActivity.loadFragment(new IRSchedulersFragment((IRUnit) remote.getParent()), "irscheds", true);
        } else {
            mainActivity.loadFragment(AcAutomationFragment.newInstance(remote), "acAutomationTag", true);
        }
    }

    @Override
    public String getCorrectTitle() {
        if (remote != null) {
            return remote.getParent().getName();
        }
        return "";
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    /**
     * The remote is kept in a field, not in the fragment arguments.
     */
    public static ACRemoteFragment newInstance(ACRemote remote) {
        ACRemoteFragment fragment = new ACRemoteFragment();
        fragment.remote = remote;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_acremote);
    }

    @Override
    public void setUpdateModes() {
        super.setUpdateModes();
        updateModes.add(0);
    }

    @Override
    public void updateAdapter(boolean force, String unitProps) {
        // initialLogic passes parentProps itself, so the suffix test passes; other unitProps only
        // match if they end with the parent's props.
        if (force && parentProps.length() > 0) {
            if (unitProps.endsWith(parentProps)) {
                // "-1" marks a lookup that got no reply, so the watts label is hidden.
                if (!unitProps.equals("-1")) {
                    IGHSwitch sw = HomeManager.INSTANCE.getUnitForUnitProps(unitProps, null);
                    if (sw != null) {
                        // A current above zero counts as the AC running: 850 shows "850 W" and
                        // sets the remote on; 0 hides the label and sets it off. The dial colours
                        // are not repainted here.
                        if (sw.getCurrent() > 0) {
                            lblWatts.setVisibility(View.VISIBLE);
                            lblWatts.setText(sw.getCurrent() + " W");
                            remote.setStatus(true);
                        } else {
                            remote.setStatus(false);
                            lblWatts.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        lblWatts.setVisibility(View.INVISIBLE);
                    }
                } else {
                    lblWatts.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected boolean isValid() {
        if (remote != null)
            return true;
        return false;
    }

    @Override
    protected void initialLogic(final View view) {
        // One list row per IR channel, each with the remote icon; taps come back to
        // onClick(BaseUnit, ...) because this is the listener.
        ArrayList<StringIntPair> items = new ArrayList<>();
        final IRUnit unit = (IRUnit) remote.getParent();
        for (IRChannel channel : unit.getChannels()) {
            items.add(new StringIntPair(R.drawable.ic_settings_remote_black_24dp, channel.getName()));
        }
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), viewList, new ImageTextAdapter(items, this, -1));

        // Props under 9 characters count as not yet known. A stored "-1" is only 2 characters, so
        // a failed lookup is retried each time the screen opens.
        if (unit.getParentUnitProps().length() < 9) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Asks for the parent unit using the unit's level, room, id and channel
                    // string, then waits for a reply starting with "B11|".
                    String command = "B11|" + unit.getLevel() + "|" + unit.getRoom() + "|" + unit.getId() + "|" + unit.getChannelString() + "|";
                    String reply = TcpClient.getInstance().IGHCWriteWithReply(command, "B11|", 3);
                    // An empty reply means no answer; "-1" is stored so updateAdapter hides the
                    // watts label.
                    if (reply.length() > 0) {
                        String unitProps = GPHelper.getProps(reply, 6);
                        unit.setParentUnitProps(unitProps);
                    } else {
                        unit.setParentUnitProps("-1");
                    }
                    // Assigned on the worker thread before the UI post, so the posted runnable
                    // reads the new value.
                    parentProps = unit.getParentUnitProps();

                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateAdapter(true, parentProps);
                        }
                    });

                    // Persists the props or "-1" just stored on the unit.
                    HomeManager.INSTANCE.saveFile();
                }
            }).start();
        } else {
            // Known props need no network call, so updateAdapter runs right away on the UI thread.
            parentProps = unit.getParentUnitProps();
            updateAdapter(true, parentProps);
        }

        final ImageView imgBg = (ImageView) view.findViewById(R.id.imgRemoteBackground);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Polls every 100 ms, at most 10 times, for viewGraphic to get a height; after
                // about one second it goes on even if the height is still 0.
                for (int i = 0; i < 10; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (viewGraphic.getHeight() != 0) {
                        break;
                    }
                }

                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left within that second is detached and has no resources to
                        // build with.
                        if (!isAdded()) return;
                        int maxHeight = viewGraphic.getHeight();
                        int maxWidth = viewGraphic.getWidth();

                        // Fits the image to the container. With height 1000 and width 600,
                        // targetWidth is 668, too wide, so width is 600 and height 897; with width
                        // 800 the image is 668 by 1000.
                        int targetWidth = (int) (maxHeight * 0.6688);

                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
                        int width;
                        int height;
                        if (targetWidth > maxWidth) {
                            width = maxWidth;
                            // 1.4952153110047848 is 1 / 0.6688, so the image keeps the same shape
                            // when width is the limit.
                            height = (int) (width * 1.4952153110047848);
                            params.width = width;
                            params.height = height;
                        } else {
                            width = targetWidth;
                            height = maxHeight;
                            params.width = width;
                            params.height = height;
                        }

                        // Dial listeners are attached only here, so onTouch and rotated can only
                        // fire after this runnable has run.
                        circleView = (CustomDialView) view.findViewById(R.id.remoteCircle);
                        circleView.setRotateListener(ACRemoteFragment.this);
                        circleView.setOnTouchListener(ACRemoteFragment.this);


                        RelativeLayout frontArea = (RelativeLayout) view.findViewById(R.id.remoteFrontArea);
                        // The temperature label is built in code and centred in the front area;
                        // updateStatus fills its text.
                        lblTemp = new TextView(mainActivity);
                        lblTemp.setText("");
                        lblTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.smallTextSize));
                        lblTemp.setIncludeFontPadding(false);
                        lblTemp.setTypeface(Styling.getOswaldFace(mainActivity));
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        lblTemp.setLayoutParams(layoutParams);
                        frontArea.addView(lblTemp);

                        imgBg.setLayoutParams(params);

                        FrameLayout layout = (FrameLayout) view.findViewById(R.id.remoteButtons);

                        // Only the "toggle" and "circle" channels get overlays. Their size and
                        // position come from the computed image size, so they line up with the
                        // scaled picture.
                        for (GraphicChannel channel : remote.getChannels()) {
                            if (channel.getName().equals("toggle") || channel.getName().equals("circle")) {

                                View remoteView = new View(mainActivity);
                                remoteView.setBackgroundColor(channel.getOffColor());

                                FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(channel.getWidth(width), channel.getHeight(height));
                                flParams.setMarginStart(channel.getX(width));
                                flParams.topMargin = channel.getY(height);
                                remoteView.setLayoutParams(flParams);
                                remoteView.setTag(channel);

                                // The "toggle" channel goes to viewCircle and gets the click
                                // listener; the "circle" channel goes to viewTrigger with no
                                // listener.
                                if (!channel.getName().equals("circle")) {
                                    viewCircle = remoteView;
                                    remoteView.setOnClickListener(ACRemoteFragment.this);
                                } else {
                                    viewTrigger = remoteView;
                                }
                                layout.addView(remoteView);
                            }
                        }
                        // First paint is not animated; viewCircle, viewTrigger and lblTemp are all
                        // set by this point.
                        updateStatus(false);
                    }
                });

            }
        }).start();
    }

    @Override
    protected void findViews(View view) {
        // The image is loaded here; initialLogic resizes it once the layout has a size.
        ImageView imgBg = (ImageView) view.findViewById(R.id.imgRemoteBackground);
        GPHelper.loadImage(R.drawable.ac_remote, imgBg);

        viewList = (RecyclerView) view.findViewById(R.id.lstRemoteChannels);
        viewGraphic = view.findViewById(R.id.viewGraphicRemote);
        viewList.setVisibility(View.INVISIBLE);

        lblWatts = (TextView) view.findViewById(R.id.lblAcWatts);

        // The same grey updateStatus uses when the AC is off, so off overlays blend into the
        // background.
        viewGraphic.setBackgroundColor(Color.rgb(230, 230, 230));

    }

    private void updateStatus(boolean animate) {
        int bgColor;
        // When on, both overlays and the label take the remote's temperature colour; when off they
        // use greys.
        if (remote.isStatus()) {
            bgColor = remote.getTempColor();
        } else {
            bgColor = Color.rgb(230, 230, 230);
        }

        if (animate) {
            GPHelper.animateColorChange(viewCircle, bgColor, null);
            GPHelper.animateColorChange(viewTrigger, bgColor, null);
        } else {
            viewCircle.setBackgroundColor(bgColor);
            viewTrigger.setBackgroundColor(bgColor);
        }

        if (remote.isStatus()) {
            // 25 is displayed as "24", matching the scene labels where 24 is "24° cold" and 25 is
            // "24° hot".
            if (remote.getTemp() == 25) {
                lblTemp.setText("24");
            } else {
                lblTemp.setText(String.valueOf(remote.getTemp()));
            }
            lblTemp.setTextColor(remote.getTempColor());
        } else {
            lblTemp.setText(getString(R.string.off2));
            lblTemp.setTextColor(Color.rgb(100, 100, 100));
        }

        // Resyncs curTemp so the next rotation or finger lift starts from the remote's stored
        // temperature.
        curTemp = remote.getTemp();
    }


    private void highlightView(final View view, int holdColor, Runnable callBack) {
        // The flash starts from the current background colour, or from 0 (fully transparent) when
        // the background is not a plain colour.
        Drawable d = view.getBackground();
        int colorFrom;
        if (d instanceof ColorDrawable) {
            colorFrom = ((ColorDrawable) d).getColor();
        } else {
            colorFrom = 0;
        }
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, holdColor);
        colorAnimation.setDuration(250);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }
        });
        colorAnimation.start();
        if (callBack != null) {
            // Delayed by the 250 ms animation time, so the callback runs when the flash ends.
            view.postDelayed(callBack, 250);
        }
    }

    /**
     * 24 until the first updateStatus copies the remote's temperature.
     */
    private int curTemp = 24;

    @Override
    public void onClick(View v) {
        final String command = remote.getCommand("toggle");
        // Togglers flash the overlay grey, then updateStatus animates it to the new state colour.
        if (remote instanceof ACRemoteToggler) {
            int color = Color.GRAY;
            highlightView(v, color, new Runnable() {
                @Override
                public void run() {
                    updateStatus(true);
                }
            });
        }
        // While recording a scene, the command is saved with a readable label instead of being
        // sent: 24 is "24° cold", 25 is "24° hot", any other value is its number with the degree
        // sign.
        if (mainActivity.recordingScene) {
            if (remote.isStatus()) {
                String temp;
                if (curTemp == 24) {
                    temp = "24" + GPHelper.getDegreeSymbol() + " " + getString(R.string.cold);
                } else {
                    if (curTemp == 25) {
                        temp = "24" + GPHelper.getDegreeSymbol() + " " + getString(R.string.hot);
                    } else {
                        temp = curTemp + GPHelper.getDegreeSymbol() + "";
                    }
                }

                mainActivity.addScenarioLine(command, remote.getParent().getName() + " - " + temp);
            } else {
                mainActivity.addScenarioLine(command, remote.getParent().getName() + " " + getString(R.string.off));
            }
        } else {
            // A 27-character command becomes "G|O090" plus characters 1 to 18 and 21 to 26,
            // dropping the first character and characters 19 and 20. The IGHC name comes from
            // characters 1 to 3 read as a number, with -1 as fallback. Commands under 27
            // characters are not sent.
            if (command.length() == 27) {
                TcpClient.getInstance().IGHCWrite("G|O090" + command.substring(1, 19) + command.substring(21, 27) + "|"
                        + HomeManager.INSTANCE.getHome().getIghcNameFor(GPHelper.convertToInt(command.substring(1, 4), -1)) + "|");
            } else if (command.length() > 27) {
                // Longer commands go in an "AY" message with a random "S" tag, and the write waits
                // for an "AS" reply, so it runs off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String fullCommand = GPHelper.constructMessage("AY", "S" + GPHelper.getRandomInt(0, 1000), command);
                        TcpClient.getInstance().IGHCWriteWithReply(fullCommand, "AS", 4);
                    }
                }).start();
            }

        }

        // Non-togglers repaint at once with animation; togglers repaint from the flash callback.
        if (!(remote instanceof ACRemoteToggler))
            updateStatus(true);
    }

    @Override
    public void onClick(BaseUnit parent, int position, int code1, int code2) {
        if (remote.getParent() != null) {
            IRUnit unit = (IRUnit) remote.getParent();
            // Ignores positions past the channel list. The channel number is parsed with 0 as
            // fallback and passed with 90 to transmitOrRecord.
            if (unit.getChannels().size() > position) {
                mainActivity.transmitOrRecord(90, GPHelper.convertToInt(unit.getChannels().get(position).getNumber(), 0), 1, unit, unit.getChannels().get(position).getName());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the dial so it can follow the whole gesture.
        circleView.touchMethod(v, event);

        // The command is sent or recorded only when the finger lifts, so one drag gives one
        // command for the final temperature.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The instanceof test also covers a null parent.
            if (remote.getParent() != null && remote.getParent() instanceof IRUnit) {
                final String command = remote.getCommand(String.valueOf(curTemp));
                if (mainActivity.recordingScene) {
                    String temp;
                    if (curTemp == 24) {
                        temp = "24" + GPHelper.getDegreeSymbol() + " " + getString(R.string.cold);
                    } else {
                        if (curTemp == 25) {
                            temp = "24" + GPHelper.getDegreeSymbol() + " " + getString(R.string.hot);
                        } else {
                            temp = curTemp + GPHelper.getDegreeSymbol() + "";
                        }
                    }
                    mainActivity.addScenarioLine(command, remote.getParent().getName() + " - " + temp);
                } else {
                    // Uses the same send rules as onClick: exactly 27 characters as a direct
                    // write, longer ones as an "AY" message on a worker thread.
                    if (command.length() == 27) {
                        TcpClient.getInstance().IGHCWrite("G|O090" + command.substring(1, 19) + command.substring(21, 27) + "|"
                                + HomeManager.INSTANCE.getHome().getIghcNameFor(GPHelper.convertToInt(command.substring(1, 4), -1)) + "|");
                    } else if (command.length() > 27) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String fullCommand = GPHelper.constructMessage("AY", "S" + GPHelper.getRandomInt(0, 1000), command);
                                TcpClient.getInstance().IGHCWriteWithReply(fullCommand, "AS", 4);
                            }
                        }).start();
                    }
                }
            }

        }
        // Returning true consumes every touch, so the dial keeps getting the gesture.
        return true;
    }

    @Override
    public void rotated(int angle) {
        if (remote.isStatus()) {
            // The angle is added as degrees of temperature: 22 turned by +2 gives 24.
            curTemp += angle;
            while (true) {
                // Above 30 jumps to the remote's maximum and below 16 to its minimum: 29 turned by
                // +3 gives 32, so getMaxTemp is used.
                if (curTemp > 30) {
                    curTemp = remote.getMaxTemp();
                } else if (curTemp < 16) {
                    curTemp = remote.getMinTemp();
                } else if (!remote.hasTemp(curTemp)) {
                    // A temperature the remote lacks is skipped in the turn direction: if 24 is
                    // missing while turning up, 25 is tried next.
                    if (angle > 0) {
                        curTemp++;
                        continue;
                    } else {
                        curTemp--;
                        continue;
                    }
                }
                remote.setTemp(curTemp);
                break;
            }


        } else {
            // When off, the first turn only switches the remote on and leaves the temperature
            // unchanged.
            remote.setStatus(true);
        }


        // Any exception from repainting or from the 20 ms vibration is swallowed.
        try {
            updateStatus(true);
            Vibrator v = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(20);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean overridesScenarioButtons() {
        return true;
    }
}
