/*
 * Draws an on-screen keypad over an image and sends keypad operations through TcpClient when its
 * overlay buttons are tapped. newInstance stores the keypad and resets the AC state to off at
 * temperature step 4, in a range of 0 to 6. initialLogic waits on a background thread for the
 * image container to get a height, sizes the image, then adds one overlay view per GraphicChannel.
 * Seven overlays show temperature steps and one is an LED; the rest send taps to channelClicked.
 * channelClicked either sends a numbered channel in a "B34" command or sends stored operation
 * strings in an "AY" command, and hot/cold sends are debounced through a main-thread Handler.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.customObjects.StringPair;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.GraphicChannel;
import com.qualavik.ighcompact3.home.IGHKeypad;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.ArrayList;
import java.util.Random;

public class KeypadFragment extends BaseFragment {
    private IGHKeypad keypad;
    /**
     * Ranges from 0 to 6 and indexes tempViews. Offset by 8, it indexes the keypad operations, so
     * step 4 uses operations[12].
     */
    private int curTempStep;
    private boolean acOn;

    private View ledView;
    /**
     * Filled by initialLogic with the first seven channel overlays, one per temperature step.
     */
    private View[] tempViews = new View[7];


    public static KeypadFragment newInstance(IGHKeypad kp) {
        KeypadFragment keypadFragment = new KeypadFragment();
        keypadFragment.keypad = kp;
        keypadFragment.curTempStep = 4;
        keypadFragment.acOn = false;
        return keypadFragment;
    }


    /**
     * The handler runs on the main looper. runnable holds the pending hot/cold send, so a newer
     * tap can cancel it.
     */
    private Handler handler;
    private Runnable runnable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler(Looper.getMainLooper());
        runnable = null;
        return super.onCreateView(inflater, container, R.layout.fragment_keypad);
    }

    @Override
    public String getCorrectTitle() {
        return keypad.getNameWithRoom();
    }

    @Override
    protected boolean isValid() {
        return keypad != null;
    }

    private void updateRemoteView() {
        // Does nothing until initialLogic has created the overlays.
        if (ledView == null) return;
        for (View view : tempViews) {
            if (view == null)return;
            view.setBackgroundColor(Color.BLACK);
        }
        if (acOn) {
            int c;
            // Steps 4 to 6 light red and steps 0 to 3 light blue. When the AC is off, only the LED
            // turns gray and every step stays black.
            if (curTempStep > 3)
                c = Color.RED;
            else
                c = Color.rgb(0, 128, 255);
            tempViews[curTempStep].setBackgroundColor(c);
            ledView.setBackgroundColor(c);
        } else {
            ledView.setBackgroundColor(Color.LTGRAY);
        }
    }

    /**
     * Returns 0 when the tag can be sent, 1 when an AC tag has no usable operation, and 2 when a
     * numbered channel is empty or the tag isn't a number.
     */
    private int channelExists(String tag) {
        switch (tag) {
            case "hot":
            case "acon":
            case "cold":
            case "acoff":
                boolean legit;
                // For AC tags, any usable operation from index 8 onward is enough.
                for (int check = 8; check < keypad.getOperations().length; check++) {
                    legit = isCommandLegit(keypad.getOperations()[check].string1);
                    if (legit)
                        return 0;
                }
                return 1;
            default:
                int curOp = GPHelper.convertToInt(tag, -1);
                if (curOp != -1 && keypad.getOperations()[curOp].string1.length() > 0) {
                    return 0;
                }
                return 2;
        }
    }
    private void txChannel(int channel) {
        // Channel numbers 3 and above are shifted by 2 (3 becomes 5, 4 becomes 6), while 0 to 2
        // are sent unchanged.
        if (channel >= 3) channel += 2;
        TcpClient.getInstance().IGHCWrite("B34|" + keypad.getSn() + "|" + channel + "|");
        Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }
    private void txChannel(String command) {
        // A random number from 0 to 999 is appended to the hex-encoded scene name before the
        // command text.
        String sendString = "AY|" + GPHelper.stringToHex("SCENE") + new Random().nextInt(1000) + "|" + command + "|";
        TcpClient.getInstance().IGHCWrite(sendString);
        Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);

    }

    private static boolean isCommandLegit(String command) {
        // An operation counts only if it is non-empty and doesn't start with "93399". Every send
        // in channelClicked is gated by this check.
        return command.length() > 0 && !command.startsWith("93399");
    }

    private View.OnClickListener channelClicked = v -> {
        StringPair[] commands = keypad.getOperations();
        GraphicChannel channel = (GraphicChannel) v.getTag();
        int check = channelExists(channel.getName());
        // Result 1 shows a "not configured" dialog. Both 1 and 2 then give a long 200 ms vibration
        // and stop without sending.
        if (check == 1)
            new AlertDialog.Builder(mainActivity)
                    .setTitle(R.string.acNotConfigured)
                    .setMessage(R.string.acNotConfiguredMessage)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        if (check == 1 || check == 2) {
            Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            return;
        }
        switch (channel.getName()) {
            case "hot":
            case "cold":
                // The first hot or cold tap while the AC is off only turns it on and keeps the
                // current step. Later taps move the step, clamped to 0–6.
                if (!acOn) {
                    acOn = true;
                    updateRemoteView();
                } else if (channel.getName().equals("cold")) {
                    if (--curTempStep < 0) {
                        curTempStep = 0;
                    } else {
                        updateRemoteView();
                    }
                } else {
                    if (++curTempStep > 6) {
                        curTempStep = 6;
                    } else {
                        updateRemoteView();
                    }
                }
                // Debounces the send by 500 ms. The lambda reads curTempStep when it runs, so
                // several quick taps send only the final step.
                if (isCommandLegit(commands[curTempStep + 8].string1)) {
                    if (runnable != null)
                        handler.removeCallbacks(runnable);
                    runnable = () -> txChannel(commands[curTempStep + 8].string1);
                    handler.postDelayed(runnable, 500);
                }
                break;
            case "acon": {
                acOn = true;
                updateRemoteView();
                // Sends the current step's operation followed by operations[6] in one AY command,
                // then cancels any pending hot/cold send.
                String combinedString = "";
                if (isCommandLegit(commands[curTempStep + 8].string1)) {
                    combinedString += commands[curTempStep + 8].string1;
                }

                if (isCommandLegit(commands[6].string1)) {
                    combinedString += commands[6].string1;
                }
                if (combinedString.length() > 0)
                    txChannel(combinedString);
                if (runnable != null)
                    handler.removeCallbacks(runnable);
            }
            break;
            case "acoff":
                acOn = false;
                updateRemoteView();
                // Sends operations[7], if usable, and cancels any pending hot/cold send, so a late
                // step command can't follow the off command.
                if (isCommandLegit(commands[7].string1)) {
                    txChannel(commands[7].string1);
                }
                if (runnable != null)
                    handler.removeCallbacks(runnable);
                break;
            default:
                // Numeric tags go out as a channel number in a "B34" command.
                int index = GPHelper.convertToInt(channel.getName(), -1);
                if (index != -1) {
                    txChannel(index);
                }

        }
    };
    @Override
    protected void initialLogic(View p) {
        ImageView keypadImage = p.findViewById(R.id.imgKeypad);
        GPHelper.loadImage(R.drawable.igh_keypad, keypadImage);
        DisplayMetrics dM = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dM);

        View imageContainer = p.findViewById(R.id.viewGraphic);
        // Polls up to ten times at 100 ms intervals (about one second), then continues even if the
        // height is still 0.
        new Thread(() -> {
            for (int cnt = 0; cnt < 10; cnt++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (imageContainer.getHeight() != 0) {
                    break;
                }
            }
            mainActivity.runOnUiThread(() -> {
                int height = imageContainer.getHeight();
                int maxWidth = imageContainer.getWidth();

                // keypad image aspect ratio (width / height)
                int width = (int) (height * 0.4866);

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) keypadImage.getLayoutParams();
                if (width > maxWidth) {
                    // This factor is roughly 1 / 0.4866. When the height-based width doesn't fit,
                    // the image is fitted to the width instead: a maxWidth of 400 gives a height
                    // of 822.
                    height = (int) (maxWidth * 2.055076037813399);
                    layoutParams.width = maxWidth;
                    layoutParams.height = height;
                    width = maxWidth;
                } else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }
                int index = 0;
                ArrayList<GraphicChannel> channels = IGHKeypad.getChannelList();

                FrameLayout container = p.findViewById(R.id.remoteButtons);
                for (GraphicChannel channel : channels) {
                    View button = new View(mainActivity);
                    button.setBackgroundColor(channel.getOffColor());
                    // Each channel scales its own size and offset from the final image width and
                    // height, so the overlays line up with the drawn keypad.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(channel.getWidth(width), channel.getHeight(height));
                    lp.setMarginStart(channel.getX(width));
                    lp.topMargin = channel.getY(height);
                    button.setLayoutParams(lp);
                    button.setTag(channel);
                    // Overlay order matters: indices 0 to 6 are the temperature bars, index 17 is
                    // the LED, and only the remaining overlays are clickable.
                    if (index < 7)
                        tempViews[index] = button;
                    else if (index == 17)
                        ledView = button;
                    else
                        button.setOnClickListener(channelClicked);
                    index++;
                    container.addView(button);
                }

                keypadImage.setLayoutParams(layoutParams);
                keypadImage.requestLayout();
                // After a 300 ms delay, the image and overlays are shown together and painted with
                // the current AC state.
                keypadImage.postDelayed(() -> {
                    keypadImage.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    updateRemoteView();
                }, 300);
            });
        }).start();

    }

    @Override
    protected void findViews(View p) {

    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }
}
