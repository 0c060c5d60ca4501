/*
 * Drives an on-screen model of a multi-function button. Taps are counted, and one second after the
 * last release the operation for that tap count runs, while holding for two seconds runs operation
 * 4. A chosen operation always sets the label, but it sends a scene command through TcpClient,
 * together with a chase animation round eight LED views, only when its command string is not
 * empty. One main-looper handler and the shared delayRunnable field hold the pending action, so
 * each press or release replaces what was scheduled.
 */
package com.qualavik.ighcompact3.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHButton;
import com.qualavik.ighcompact3.managers.TcpClient;

import java.util.Random;

public class ButtonFragment extends BaseFragment {

    /**
     * Filled in findViews in the order top, right 1-3, bottom, left 3-1; the chase lights them in
     * index order.
     */
    private View[] leds = new View[8];
    private IGHButton button;
    /**
     * Set while a chase is running so that another send cannot restart it midway.
     */
    private boolean animating = false;

    private boolean longHappened;

    /**
     * Taps counted in the current burst, capped at the number of operations and reset to 0 when an
     * operation runs.
     */
    private int numberOfClicks;
    private android.os.Handler handler;
    private Runnable delayRunnable;
    private boolean pressed;

    public static ButtonFragment newInstance(IGHButton button) {
        ButtonFragment frag = new ButtonFragment();
        frag.button = button;
        return frag;
    }

    @Override
    public String getCorrectTitle() {
        return this.button.getName();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_button);
    }

    /**
     * Runs one chase step and schedules the next 50 ms later. Step 0 clears every LED and marks
     * the chase running, and each later step clears the previous LED. Steps 0-7 light their own
     * LED in a random color, and step 8 only clears LED 7 and ends the chase, so a full run takes
     * about 400 ms.
     */
    private void animateLeds(final int ledNumber) {
        if (this.animating && ledNumber == 0) {
            return;
        }

        if (ledNumber == 0) {
            closeAllLeds();
            this.animating = true;
        }
        else
            leds[ledNumber - 1].setBackgroundColor(Color.TRANSPARENT);

        if (ledNumber < 8) {
            leds[ledNumber].setBackgroundColor(GPHelper.getRandomColor());
            leds[ledNumber].postDelayed(() -> {
                animateLeds(ledNumber + 1);
            }, 50);
        }
        else
            this.animating = false;
    }

    /**
     * Shown while the button is held: the even LEDs 0, 2, 4 and 6 get random colors and the odd
     * ones are cleared.
     */
    private void turnOnFourLeds() {
        for (int i = 0; i < 8; i+=2)
            leds[i].setBackgroundColor(GPHelper.getRandomColor());
        for (int i = 1; i < 8; i+=2)
            leds[i].setBackgroundColor(Color.TRANSPARENT);
    }

    private void closeAllLeds() {
        for (int i = 0; i < 8; i++)
            leds[i].setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sends without waiting for a reply, then starts the chase on the UI thread.
     */
    private void txCommand(String cmd) {
        TcpClient.getInstance().IGHCWrite(cmd);
        this.mainActivity.runOnUiThread(() -> animateLeds(0));
    }

    @Override
    protected void findViews(View v) {
        leds[0] = v.findViewById(R.id.topLed);
        leds[1] = v.findViewById(R.id.right1Led);
        leds[2] = v.findViewById(R.id.right2Led);
        leds[3] = v.findViewById(R.id.right3Led);
        leds[4] = v.findViewById(R.id.bottomLed);
        leds[5] = v.findViewById(R.id.left3Led);
        leds[6] = v.findViewById(R.id.left2Led);
        leds[7] = v.findViewById(R.id.left1Led);

        this.numberOfClicks = 0;
        TextView lbl = v.findViewById(R.id.lblButtonText);
        ImageView imgIcon = v.findViewById(R.id.imgIcon);
        handler = new Handler(Looper.getMainLooper());
        imgIcon.setFocusable(true);
        imgIcon.setClickable(true);
        imgIcon.setOnTouchListener((view, event) -> {
            // A release cancels the pending hold action; if that action has not fired, the tap is
            // counted and the tap action is rescheduled a second out, so each further tap restarts
            // the wait. Example: three quick taps and a pause run operations[2]; with four
            // operations, six taps stay capped at 4 and run operations[3].
            if (event.getAction() == MotionEvent.ACTION_UP) {
                pressed = false;
                ((Vibrator) ButtonFragment.this.mainActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                handler.removeCallbacks(delayRunnable);
                if (!longHappened) {
                    closeAllLeds();

                    if (this.numberOfClicks < button.getOperations().length)
                        this.numberOfClicks++;
                    delayRunnable = () -> {
                        lbl.setText(ButtonFragment.this.button.getOperations()[numberOfClicks - 1].string2);
                        if (button.getOperations()[numberOfClicks - 1].string1.length() > 0) {
                            // The command joins AY|, the hex form of SCENE with a random number
                            // from 0 to 999 appended, and the operation's command string between
                            // pipes.
                            txCommand("AY|" + GPHelper.stringToHex("SCENE") +
                                    new Random().nextInt(1000) +
                                    "|" +
                                    button.getOperations()[numberOfClicks - 1].string1 +
                                    "|");
                            ((Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                        }
                        this.numberOfClicks = 0;
                    };
                    handler.postDelayed(delayRunnable, 1000);
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressed = true;
                turnOnFourLeds();
                this.longHappened = false;
                // A new press cancels the pending tap action but keeps numberOfClicks, so the
                // count carries on into the next release.
                if (this.delayRunnable != null)
                    handler.removeCallbacks(delayRunnable);
                // If the finger stays down for two seconds, operation 4 runs, longHappened stops
                // the following release from counting as a tap, and the tap count is cleared.
                delayRunnable = () -> {
                    ButtonFragment.this.longHappened = true;
                    lbl.setText(ButtonFragment.this.button.getOperations()[4].string2);
                    if (button.getOperations()[4].string1.length() > 0) {
                        txCommand("AY|" + GPHelper.stringToHex("SCENE") +
                                new Random().nextInt(1000) +
                                "|" +
                                button.getOperations()[4].string1 +
                                "|");
                        ((Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                    }
                    numberOfClicks = 0;
                };
                handler.postDelayed(delayRunnable, 2000);
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        });
        GPHelper.loadImage(R.drawable.igh_button, imgIcon);
    }

    @Override
    public void onDestroyView() {
        // Only a hold still in progress is dropped; a finished tap still sends its operation.
        if (handler != null && pressed)
            handler.removeCallbacks(delayRunnable);
        super.onDestroyView();
    }

    @Override
    protected boolean isValid() {
        return this.button != null;
    }

    @Override
    protected void initialLogic(View v) {

    }

    @Override
    public boolean showBottomNavigation() {
        return true;
    }
}
