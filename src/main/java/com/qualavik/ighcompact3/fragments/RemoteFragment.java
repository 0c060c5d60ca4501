/*
 * Shows an IR remote in one of two modes. The first is a scaled background image covered by
 * tappable areas, one per GraphicChannel. The second is a plain list of the unit's IR channels,
 * and the toolbar switches between the two. initialLogic depends on findViews having found the
 * views, built the remote from the unit if none was passed, and set noGraphic when the remote has
 * a zero width/height ratio, which forces list mode. A tap on an image area flashes that area,
 * then on a background thread either adds the command to the scenario being recorded or sends it
 * through TcpClient. For TV remotes, a seek bar that springs back to centre repeats the Vol+ or
 * Vol- command every 500 ms while held, and the value it sends grows the further the bar is from
 * centre.
 */
package com.qualavik.ighcompact3.fragments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.adapters.ImageTextAdapter;
import com.qualavik.ighcompact3.customObjects.StringIntPair;
import com.qualavik.ighcompact3.fragments.schedulersNew.ir.IRSchedulersFragment;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.BaseUnit;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.home.IRChannel;
import com.qualavik.ighcompact3.home.IRUnit;
import com.qualavik.ighcompact3.home.remotes.BaseRemote;
import com.qualavik.ighcompact3.home.remotes.TVRemote;
import com.qualavik.ighcompact3.interfaces.UnitTableListener;
import com.qualavik.ighcompact3.managers.HomeManager;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for a remote unit
 */
public class RemoteFragment extends BaseFragment implements View.OnClickListener, UnitTableListener, SeekBar.OnSeekBarChangeListener {
    private BaseRemote remote;
    private View viewGraphic;
    private RecyclerView viewList;
    private boolean graphicRemote = true;
    private ArrayList<StringIntPair> channelNames = new ArrayList<>();
    /**
     * "-1" stands for no command. Volume repeating needs both strings to be at least 27 characters
     * long, so until initialLogic loads the real commands, dragging the bar does nothing.
     */
    private String volPlus = "-1", volMinus = "-1";
    /**
     * True when the remote has no graphic layout. The list is then the only mode, the schedule
     * button moves to the right side, and the left button falls back to the base default.
     */
    private boolean noGraphic = false;
    private IRUnit unit;
    private View volumeParent;
    /**
     * Non-null only while the bar is being dragged with usable volume commands. onProgressChanged
     * checks it, so the setProgress(50) resets do not trigger vibration.
     */
    private Timer volumeTimer = null;
    /**
     * Worked from progress as progress / 20, with 0 mapped to -1. For example, progress 50 gives
     * 2, 95 gives 4, 100 gives 5 and 10 gives 0.
     */
    private int volumeLevel = 2; // -1 to 5; 2 means no volume change

    private void openSchedPage(){
        mainActivity.loadFragment(new IRSchedulersFragment(unit), "scheds", true);
    }

    @Override
    protected int getLeftButtonId() {
        if (noGraphic){
            return super.getLeftButtonId();
        }
        return R.drawable.white_timer;
    }

    @Override
    public void leftButtonClicked() {
        openSchedPage();
    }

    @Override
    protected int getRightButtonId() {
        if (noGraphic){
            return R.drawable.white_timer;
        }
        if (graphicRemote){
            return R.drawable.ic_list_black_24dp;
        }
        return R.drawable.remote;
    }

    @Override
    public void rightButtonClicked() {
        if (noGraphic){
            openSchedPage();
        } else {
            graphicRemote = !graphicRemote;
            // getRightButtonId picks its icon from graphicRemote, so the toolbar is refreshed
            // after the flag flips.
            setToolbarButtons();
            if (graphicRemote) {
                viewGraphic.setVisibility(View.VISIBLE);
                viewList.setVisibility(View.INVISIBLE);
            } else {
                viewGraphic.setVisibility(View.INVISIBLE);
                viewList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getCorrectTitle() {
        return remote.getParent().getName();
    }

    /**
     * The fields are set directly, not through fragment arguments. remote may be null here, in
     * which case findViews creates it from the unit.
     */
    public static RemoteFragment newInstance(BaseRemote remote, IRUnit unit) {
        RemoteFragment fragment = new RemoteFragment();
        fragment.remote = remote;
        fragment.unit = unit;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isValid() {
        return unit != null && remote != null;
    }

    @Override
    protected void initialLogic(View view) {
        final ImageView imgBg = view.findViewById(R.id.imgRemoteBackground);

        // noGraphic comes from findViews. In that case the image is never loaded and the list is
        // shown right away.
        if (noGraphic){
            graphicRemote = false;
            setToolbarButtons();
            viewGraphic.setVisibility(View.INVISIBLE);
            viewList.setVisibility(View.VISIBLE);
        } else {
            GPHelper.loadImage(remote.getBackgroundImage(), imgBg);

            // Polls on a background thread up to 10 times at 100 ms (about one second) until
            // viewGraphic has a non-zero height from layout. It then goes on to the UI thread even
            // if layout has not finished.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 10; i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (viewGraphic.getHeight() != 0){
                            break;
                        }
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int parentHeight = viewGraphic.getHeight();
                            int parentWidth = viewGraphic.getWidth();
                            // Fits the image inside the container while keeping its ratio. For
                            // example, a container 600 wide and 1000 high with ratio 0.5 gives
                            // width 500 ≤ 600, so the image is 500×1000. With ratio 0.8 the width
                            // would be 800 > 600, so the width becomes 600 and the height becomes
                            // 600 × getHeightWidthRatio(), which is 750 for a ratio of 1.25.
                            int expectedRWidth = (int) (parentHeight * remote.getWidthHeightRatio());
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imgBg.getLayoutParams();
                            if (expectedRWidth > parentWidth){
                                int h = (int) (parentWidth * remote.getHeightWidthRatio());
                                layoutParams.width = parentWidth;
                                layoutParams.height = h;
                                // parentHeight and parentWidth now hold the image's own size, so
                                // the channel areas and the volume bar below are placed relative
                                // to the image rather than the container.
                                parentHeight = h;

                            } else {
                                layoutParams.width = expectedRWidth;
                                layoutParams.height = parentHeight;
                                parentWidth = expectedRWidth;
                            }
                            imgBg.setLayoutParams(layoutParams);
                            FrameLayout frame = view.findViewById(R.id.remoteButtons);
                            // Creates all the clickable areas, based on the channel
                            for (GraphicChannel ch : remote.getChannels()) {
                                View view = new View(mainActivity);
                                view.setBackgroundColor(ch.getOffColor());
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ch.getWidth(parentWidth), ch.getHeight(parentHeight));
                                params.setMarginStart(ch.getX(parentWidth));
                                params.topMargin = ch.getY(parentHeight);
                                view.setLayoutParams(params);
                                // The tag carries the channel so that onClick can find its colours
                                // and command.
                                view.setTag(ch);
                                view.setOnClickListener(RemoteFragment.this);
                                frame.addView(view);
                            }
                            // The volume commands are only fetched here, once layout is done.
                            // Before this, dragging cannot start repeating.
                            volPlus = remote.getCommand("Vol+");
                            volMinus = remote.getCommand("Vol-");
                            if (remote instanceof TVRemote) {
                                volumeParent.setVisibility(View.VISIBLE);
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) volumeParent.getLayoutParams();
                                // The volume wrapper is sized and placed at fixed fractions of the
                                // scaled image, so it follows the picture at any screen size.
                                params.setMarginStart((int) (parentWidth * 0.082));
                                params.bottomMargin = (int) (parentHeight * 0.13);
                                params.height = (int) (parentHeight * 0.52);
                                volumeParent.setLayoutParams(params);
                            } else {
                                volumeParent.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    protected void findViews(View view) {
        viewGraphic = view.findViewById(R.id.viewGraphicRemote);
        viewList = view.findViewById(R.id.lstRemoteChannels);
        // Starts in graphic mode, so the list is hidden at first.
        viewList.setVisibility(View.INVISIBLE);
        SeekBar seekBar = view.findViewById(R.id.volume);
        volumeParent = view.findViewById(R.id.volumeWrapper);
        seekBar.setOnSeekBarChangeListener(this);
        // 50 is the centre, which maps to the neutral volume level 2.
        seekBar.setProgress(50);
        for (IRChannel channel : unit.getChannels()) {
            channelNames.add(new StringIntPair(R.drawable.ic_settings_remote_black_24dp, channel.getName()));
        }
        GPHelper.fixRecyclerView(new LinearLayoutManager(mainActivity), viewList, new ImageTextAdapter(channelNames, this, -1));
        if (remote == null){
            unit.createRemote();
            remote = unit.getRemote();
        }
        // A zero ratio means the remote has no graphic layout. This value drives both the toolbar
        // buttons and the mode chosen in initialLogic.
        noGraphic = remote.getWidthHeightRatio() == 0;
    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_remote);
    }

    private void highlightView(final View view, int currentColor, final Runnable onEnd){
        // Get the background color, if it is a ColorDrawable
        Drawable background = view.getBackground();
        // If the background is not a plain ColorDrawable, the animation starts from 0.
        int initialColor = 0;
        if (background instanceof ColorDrawable) {
            initialColor = ((ColorDrawable) background).getColor();
        }
        // Initialize a new ValueAnimator object
        ValueAnimator mValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), initialColor, currentColor);
        // Set the duration
        mValueAnimator.setDuration(250L);
        // Add a new update listener
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Get the current animated color
                int animatedValue = (int) animator.getAnimatedValue();
                view.setBackgroundColor(animatedValue);
            }
        });
        mValueAnimator.start();
        // onEnd is posted with the same 250 ms as the animation, so a follow-up animation starts
        // about when this one ends.
        if (onEnd != null){
            view.postDelayed(onEnd, 250L);
        }
    }

    @Override
    public void onClick(View view) {
        final GraphicChannel channel = (GraphicChannel) view.getTag();
        // Animate to on
        highlightView(view, channel.getOnColor(), new Runnable() {
            @Override
            public void run() {
                highlightView(view, channel.getOffColor(), null);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "def" means the remote falls back to the channel's own command, and "-1" means
                // there is nothing to send.
                String command = remote.getCommand(channel.getName());
                if (command.equals("def")){
                    command = channel.getCommand();
                }
                if (command.equals("-1")){
                    return;
                }
                // Commands shorter than 27 characters are ignored. While recording, the command is
                // split into 27-character lines, and any leftover tail is not added; for example,
                // 60 characters gives 2 lines.
                if (command.length() >= 27){
                    if (mainActivity.recordingScene){
                        for (int i = 0; i < command.length() / 27; i++) {
                            mainActivity.tmpScenario.addLine(command.substring(i * 27, (i + 1) * 27));
                        }
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mainActivity, channel.getName(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // An exact 27-character command is sent as a direct "G|O090" write. It
                        // uses characters 1–18 and 21–26 and the name looked up from the number in
                        // characters 1–3 (-1 if that is not numeric). Longer commands go out
                        // wrapped in an "AY" message with a random S tag, sent with a reply
                        // expected for "AS".
                        if (command.length() == 27){
                            TcpClient.getInstance().IGHCWrite("G|O090" + command.substring(1, 19) + command.substring(21, 27) + "|" +
                                    HomeManager.INSTANCE.getHome().getIghcNameFor(GPHelper.convertToInt(command.substring(1, 4), -1)) + "|");
                        } else {
                            String message = GPHelper.constructMessage("AY",
                                    "S" + GPHelper.getRandomInt(0, 1000), command);
                            TcpClient.getInstance().IGHCWriteWithReply(message, "AS", 4);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (volumeTimer != null){
            // Stops repeating volume commands when the screen is left in the middle of a drag.
            volumeTimer.cancel();
            volumeTimer = null;
        }
    }

    @Override
    public boolean overridesScenarioButtons() {
        return true;
    }

    /**
     * Maps the volume level to the value placed in the last three characters of a 27-character
     * volume command. The ends (-1, 5) give 110, the next ones in (0, 4) give 105, and 1–3 give 1.
     * Level 2 never reaches the send code.
     */
    private int repeatsFromLevel(int level){
        switch (level){
            case -1:
            case 5:
                return 110;
            case 4:
            case 0:
                return 105;
            default:
                return 1;
        }
    }

    @Override
    public void onClick(BaseUnit unit, int tag, int param, int progress) {
        // Handles taps in list mode. tag is the row index, and an index past the parent's channel
        // list is ignored. The channel number is passed as an int, or 0 if it is not numeric, and
        // transmitOrRecord either sends it or records it.
        if (remote.getParent() != null){
            IRUnit parent = (IRUnit) remote.getParent();
            if (parent.getChannels().size() <= tag){
                return;
            }
            mainActivity.transmitOrRecord(90, GPHelper.convertToInt(parent.getChannels().get(tag).getNumber(), 0), 1, parent, parent.getChannels().get(tag).getName());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (volumeTimer != null) {
            int currentLevel = progress == 0 ? -1 : progress / 20;
            if (currentLevel != volumeLevel) {
                try {
                    // Gives a short vibration each time the bar crosses into a new level. Any
                    // failure, such as a missing vibrator service, is swallowed so the volume
                    // control keeps working.
                    Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(20);
                } catch (Exception ignored) {
                }
            }
            volumeLevel = currentLevel;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Starts at most one timer per drag, and only when both volume commands are usable. The
        // first send happens after 500 ms, then one every 500 ms, and nothing is sent while the
        // level is 2.
        if (volumeTimer == null && volPlus.length() >= 27 && volMinus.length() >= 27){
            volumeTimer = new Timer();
            volumeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (volumeLevel > 2){
                        if (volPlus.length() == 27) {
                            // Same layout as in onClick, except that characters 24–26 are replaced
                            // by the repeat value for the current level. Longer commands are sent
                            // unchanged, so for them the level only picks Vol+ or Vol-.
                            TcpClient.getInstance().IGHCWrite("G|O090" + volPlus.substring(1, 19) + volPlus.substring(21, 24)
                                    + GPHelper.threeLetters(repeatsFromLevel(volumeLevel)) + "|" +
                                    HomeManager.INSTANCE.getHome().getIghcNameFor(GPHelper.convertToInt(volPlus.substring(1, 4), -1)) + "|");
                        } else if (volPlus.length() > 27) {
                            String message = GPHelper.constructMessage("AY",
                                    "S" + GPHelper.getRandomInt(0, 1000), volPlus);
                            TcpClient.getInstance().IGHCWriteWithReply(message, "AS", 4);
                        }

                    } else if (volumeLevel < 2){
                        if (volMinus.length() == 27) {
                            TcpClient.getInstance().IGHCWrite("G|O090" + volMinus.substring(1, 19) + volMinus.substring(21, 24)
                                    + GPHelper.threeLetters(repeatsFromLevel(volumeLevel)) + "|" +
                                    HomeManager.INSTANCE.getHome().getIghcNameFor(GPHelper.convertToInt(volMinus.substring(1, 4), -1)) + "|");
                        } else if (volMinus.length() > 27) {
                            String message = GPHelper.constructMessage("AY",
                                    "S" + GPHelper.getRandomInt(0, 1000), volMinus);
                            TcpClient.getInstance().IGHCWriteWithReply(message, "AS", 4);
                        }
                    }
                }
            }, 500L, 500L);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (volumeTimer != null){
            // The timer is cleared before the bar is reset, so the reset to 50 does not vibrate.
            // The level returns to neutral 2, with an animated reset on API 24 and up.
            volumeTimer.cancel();
            volumeTimer = null;
        }
        volumeLevel = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(50, true);
        } else {
            seekBar.setProgress(50);
        }
    }
}
