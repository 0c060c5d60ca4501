/*
 * Lets the user enter a countdown length for one switch unit on a ten-digit keypad and passes it
 * to the main activity as seconds. The length is kept in textValue as six digits, read in pairs as
 * hours, minutes and seconds. findViews fills textValue from the unit's saved seconds, digit
 * presses shift it left, the back button shifts it right, and updateTextFields redraws the labels
 * after each edit. Confirming turns the digits back into seconds, starts the timer and leaves the
 * screen. newInstance must set the unit before the view is built, because findViews reads it
 * without a null check.
 */
package com.qualavik.ighcompact3.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.helpers.GPHelper;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.managers.ClientManager;

public class SleepTimeFragment extends BaseFragment implements View.OnClickListener{

    private IGHSwitch unit = null;

    //Views
    private TextView lblHour, lblMin, lblSec;
    private View[] btnNumbers = new View[10];
    private View btnSuccess;

    //Text values
    private String textValue = "000000";


    /**
     * An all-zero value greys the labels and hides the confirm button, so a zero length cannot be
     * submitted; otherwise the three labels show the pairs at characters 0-1, 2-3 and 4-5.
     */
    private void updateTextFields() {
        if (textValue.equals("000000")) {
            lblHour.setTextColor(Color.LTGRAY);
            lblMin.setTextColor(Color.LTGRAY);
            lblSec.setTextColor(Color.LTGRAY);
            btnSuccess.setVisibility(View.INVISIBLE);
        } else {
            lblHour.setTextColor(Color.CYAN);
            lblMin.setTextColor(Color.CYAN);
            lblSec.setTextColor(Color.CYAN);
            btnSuccess.setVisibility(View.VISIBLE);
        }

        lblHour.setText(textValue.substring(0, 2));
        lblMin.setText(textValue.substring(2, 4));
        lblSec.setText(textValue.substring(4, 6));
    }

    @Override
    public String getCorrectTitle() {
        // With no unit the title is just the timer string; otherwise it is prefixed with the unit
        // name and a dash.
        String prefix = unit == null ? "" : unit.getName() + " - ";
        return prefix + getString(R.string.timer);
    }


    @Override
    protected void initialLogic(View view) {
        updateTextFields();
    }

    @Override
    protected void findViews(View view) {

        btnSuccess = view.findViewById(R.id.btnSleepSuccess);

        btnNumbers[0] = view.findViewById(R.id.btnSleep0);
        btnNumbers[1] = view.findViewById(R.id.btnSleep1);
        btnNumbers[2] = view.findViewById(R.id.btnSleep2);
        btnNumbers[3] = view.findViewById(R.id.btnSleep3);
        btnNumbers[4] = view.findViewById(R.id.btnSleep4);
        btnNumbers[5] = view.findViewById(R.id.btnSleep5);
        btnNumbers[6] = view.findViewById(R.id.btnSleep6);
        btnNumbers[7] = view.findViewById(R.id.btnSleep7);
        btnNumbers[8] = view.findViewById(R.id.btnSleep8);
        btnNumbers[9] = view.findViewById(R.id.btnSleep9);

        // Each digit button's tag holds its own digit, which the default branch of onClick appends
        // to textValue.
        for(int i = 0; i < 10; i++) {
            btnNumbers[i].setOnClickListener(this);
            btnNumbers[i].setTag(i);
        }

        lblHour = view.findViewById(R.id.lblSleepHours);
        lblMin = view.findViewById(R.id.lblSleepMins);
        lblSec = view.findViewById(R.id.lblSleepSecs);

        view.findViewById(R.id.btnSleepBack).setOnClickListener(this);
        btnSuccess.setOnClickListener(this);

        int secs = ClientManager.INSTANCE.getSavedUnitData(unit.getUnitProps(), false).getSecs();
        // A negative saved value falls back to one hour.
        if (secs < 0)   secs = 3600;

        // Prepending "00" and keeping the last two characters pads the hour to two digits: 3725
        // seconds gives "001", which becomes "01". At 100 hours or more only the last two digits
        // remain.
        String secStr = "00" + secs / 3600;
        secStr = secStr.substring(secStr.length() - 2, secStr.length()) + GPHelper.twoLetters((secs % 3600) / 60) + GPHelper.twoLetters(secs % 60);
        textValue = secStr;
    }

    @Override
    protected boolean isValid() {
        return unit != null;
    }

    public static SleepTimeFragment newInstance(IGHSwitch unit) {

        SleepTimeFragment frag = new SleepTimeFragment();
        frag.unit = unit;

        return frag;
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_sleep_time);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnSleepSuccess:
                // Each pair is parsed with 0 as the default, so "013000" gives 1*3600 + 30*60 + 0
                // = 5400. The digits are typed freely, so minutes or seconds above 59 are summed
                // as they are: "000090" gives 90.
                int secs = GPHelper.convertToInt(textValue.substring(0, 2), 0) * 3600;
                secs +=    GPHelper.convertToInt(textValue.substring(2, 4), 0) * 60;
                secs +=    GPHelper.convertToInt(textValue.substring(4, 6), 0);
                mainActivity.startSleepTime(unit, secs);
                mainActivity.onBackPressed();
                break;

            case R.id.btnSleepBack:
                // Back drops the last digit and shifts in a leading zero, so "012345" becomes
                // "001234". The length stays six.
                textValue = "0" + textValue.substring(0, 5);
                updateTextFields();
                break;

            default:
                // A digit is accepted only while the first character is '0', which keeps the
                // string at six characters. The new digit enters on the right, so "000012" plus 3
                // becomes "000123".
                if (textValue.charAt(0) == '0') {
                    int x = (int)view.getTag();
                    textValue = textValue.substring(1) + x;
                    updateTextFields();
                }
                break;
        }

    }
}
