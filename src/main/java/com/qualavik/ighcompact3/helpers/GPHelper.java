/*
 * Gathers static helpers shared across the app. They format durations, power and price for
 * circular progress views, and build pipe-delimited device messages whose numeric fields are
 * zero-padded to three digits by threeLetters. They also convert between hex, binary and text
 * strings, read JSON through one shared Gson instance, and handle small view jobs such as tinting,
 * background color animation, image loading and the soft keyboard. None of the methods keeps
 * mutable state. Price display settings are read from ClientManager, and one current-conversion
 * mode is handed to ConfigSettingsHelper.
 */
package com.qualavik.ighcompact3.helpers;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.fragments.configuratorSettings.ConfigSettingsHelper;
import com.qualavik.ighcompact3.home.IGHSwitch;
import com.qualavik.ighcompact3.home.IGHX;
import com.qualavik.ighcompact3.managers.ClientManager;
import com.qualavik.ighcompact3.views.GPCircularProgress;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//class for quick functions
public class GPHelper {

    /**
     * Accepts one or more ASCII letters, digits or whitespace characters and nothing else; used by
     * englishOnly.
     */
    private static final String regex = "^[a-zA-Z0-9\\s]+$";
    /**
     * Single Gson instance reused by toJson and fromJson, so every call shares the same default
     * configuration.
     */
    public static final Gson gson = new GsonBuilder().create();

    public static void setImageTint(ImageView iv,int color){

       // -1 is the "no tint" sentinel; opaque white also has the int value -1, so passing it
       // clears the filter instead of tinting white.
       if(color == -1){
        iv.clearColorFilter();
       }else
           iv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Key and IV bytes come from the platform default charset. AES needs a 16, 24 or 32 byte key
     * and CBC needs a 16 byte IV, otherwise init throws and the exception reaches the caller.
     */
    public static String encrypt(String key, String initVector, String value) throws Exception{
        IvParameterSpec iv = new IvParameterSpec(initVector.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

        byte[] encrypted = cipher.doFinal(value.getBytes());

        // Base64.DEFAULT inserts line breaks into long output, so callers comparing or sending the
        // result receive it with those newlines.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    //helps to set the progress bar as time
    public static void setPbarDetect(Context context, GPCircularProgress pbar, int value, String theme, boolean animate) {
        pbar.setProgress(value, animate);
        // Seconds under 60 show as-is. Under an hour, whole minutes get a quarter mark from the
        // leftover seconds, e.g. 95 gives 1 minute and 35 seconds, shown as "1½".
        if (value < 60) { //set as seconds
            pbar.setText(String.valueOf(value), context.getString(R.string.secs), theme);
        } else if (value < 3600) { //set as minutes
            int extra = (value % 60);
            int num = value / 60;
            String uStr = "";
            if (extra >= 15 && extra < 30) {
                uStr = "¼";
            } else if (extra >= 30 && extra < 45) {
                uStr = "½";
            } else if (extra >= 45) {
                uStr = "¾";
            }
            pbar.setText(num + "" + uStr, context.getString(R.string.mins), theme);
        } else { //set as hours
            int num;
            // At 18000 seconds (5 hours) and above the fraction is dropped, e.g. 20000 shows "5".
            // Below that, 5400 leaves a remainder of 1800 and shows "1½".
            if (value >= 18000) {
                num = 0;
            } else {
                num = value % 3600;
            }
            int num2 = value / 3600;
            String uStr = "";
            if (num >= 900 && num < 1800) {
                uStr = "¼";
            } else if (num >= 1800 && num < 2700) {
                uStr = "½";
            } else if (num >= 2700) {
                uStr = "¾";
            }
            pbar.setText(num2 + "" + uStr, context.getString(R.string.hours), theme);
        }
    }

    //string binary -> decimal
    public static int toDeci(String bin) {
        int i = 0;
        int ov = 0;
        int pow = 1;
        while (i < 8) {
            int j = i + 1;

            if (bin.substring(i, j).equals("1")) {
                ov = ov + (pow);
            }
            pow = pow * 2;
            i = j;
        }
        return ov;
    }

    //decimal -> bin string
    public static String toBin(int deci) {
        StringBuilder ov = new StringBuilder();
        int rem;
        int i = 7;
        while (i >= 0) {
            int x = 1 << i;
            rem = deci / x;
            deci = deci - (rem * x);
            ov.append(rem);
            i--;
        }
        return ov.toString();
    }

    //creates random between two numbers (min inclusive, max exclusive)
    public static int getRandomInt(int min, int max) {
       // max must be greater than min, otherwise Random.nextInt throws IllegalArgumentException.
       return (new Random()).nextInt(max-min)+min;
    }

    public static int getRandomColor(){
        Random r = new Random();
        // nextInt(255) yields 0 to 254, so no channel ever reaches 255.
        return Color.rgb(r.nextInt(255),r.nextInt(255), r.nextInt(255));
    }

    //animate color change for a view
    public static void colorChangeView(final View v, int new_color, Runnable r) {
        Drawable background = v.getBackground();
        int old_color;
       // Only a ColorDrawable background has a readable color. Any other background starts the
       // fade from 0, which is fully transparent.
       if (background instanceof ColorDrawable)
           old_color = ((ColorDrawable) background).getColor();
       else
           old_color = 0;
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), old_color, new_color);
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setBackgroundColor((int)animator.getAnimatedValue());
            }
        });
        valueAnimator.start();
        if(r != null){
            // The runnable is posted after the same 250 ms as the animation duration, not from an
            // animator end listener, so it runs about when the fade finishes.
            v.postDelayed(r, 250);
        }
    }

    //show keyboard
    public static void showKeyboard(Activity a) {
        InputMethodManager imm = (InputMethodManager)a.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    //hides keyboard from activity (by view)
    public static void hideKeyboardFrom(Activity a) {
        try {
            View view = a.getCurrentFocus();
            // Does nothing when no view has focus. Any exception during the lookup or hide is
            // swallowed.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        } catch (Exception ignore) {}
    }

    //check if string is only English words
    public static boolean englishOnly(String txt) {
        return txt != null && txt.length() > 0 && txt.matches(regex);
    }


    //separates a string that is split by '|'
    public static String getProps(String str, int num) {
        String[] props = str.split("\\|");
        // num is 1-based. String.split drops trailing empty pieces, so "a|b|" yields two pieces
        // and getProps(str, 3) returns "".
        return props.length > num - 1 ? props[num - 1] : "";
    }

    //separates integer that is split by '|'
    public static int getPropsInt(String str, int num, int defValue) {
        String value = getProps(str, num);
        return convertToInt(value, defValue);
    }

    //loads image to image view
    public static void loadImage(int resourseId, ImageView iv){
        if(resourseId == 0)
            iv.setImageBitmap(null);
        else
            Glide.with(iv).load(resourseId).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv);
    }


    //get object as json string
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    //get json as object
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.i("abc", "fromJson: " + e.getMessage());
            Log.i("abc", "fromJson: " + json);
        }
        return t;
    }

    //creates a machine string
    public static String constructMessage(Object... data) {
        StringBuilder result = new StringBuilder();
        for (Object datum : data) {
            // Every item, including the last, is followed by "|", e.g. (1, "x") gives "1|x|". No
            // arguments gives "".
            result.append(datum).append("|");
        }
        return result.toString();
    }

    //creates a string rep for list of numbers
    public static String threeLettersArgs(Integer... nums) {
        StringBuilder result = new StringBuilder();
        for (int datum : nums) {
            result.append(threeLetters(datum));
        }
        return result.toString();
    }

    //converts sp to px
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    //sets the recycleview
    public static void fixRecyclerView(RecyclerView.LayoutManager lm, RecyclerView rv, RecyclerView.Adapter adapter) {
        // RecyclerView only allows stable ids to be turned on before an adapter has observers, so
        // this has to run before setAdapter.
        adapter.setHasStableIds(true);
        rv.setLayoutManager(lm);
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
    }

    //creates a message for transmitting
    public static String constructIghcMessage(String tProps, int type, int cmd1, int cmd2, String rec) {
        // Layout is "G|O", then the three-digit type, the props string, the three-digit cmd1 and
        // cmd2, then "|rec|". For example, type 5, props "X", cmd1 1, cmd2 0 and rec "R" give
        // "G|O005X001000|R|".
        return "G|O" + threeLetters(type) + tProps + threeLetters(cmd1) + threeLetters(cmd2) + "|" + rec + "|";
    }

    //creates a message for transmitting - for IGHX with type 80 or 81 cmd3 is used
    public static String constructIghcMessage(IGHSwitch theSwitch, int type, int cmd1, int cmd2) {
        // For IGHX with type 80 or 81, the switch's cmd3 takes the place of the cmd2 argument;
        // otherwise the message matches the String overload built from the switch's props and
        // name.
        if(theSwitch instanceof IGHX && (type == 80 || type == 81)){ //append cmd3
            return "G|O" + threeLetters(type) + theSwitch.getTransmitProps() + threeLetters(cmd1) + threeLetters(((IGHX) theSwitch).getCmd3()) + "|" + theSwitch.getIghcName() + "|";
        }
        return "G|O" + threeLetters(type) + theSwitch.getTransmitProps() + threeLetters(cmd1) + threeLetters(cmd2) + "|" + theSwitch.getIghcName() + "|";
    }

    //construct a two letters figure (if number is under 10 it gets a 0 infront of it)
    public static String twoLetters(int num) {
        // Negative numbers and numbers of 10 or more come back unchanged, so the result is only
        // two characters wide for 0 to 99.
        if (num >= 0 && num < 10)
            return "0" + num;
        else
            return String.valueOf(num);
    }

    //converts seconds to hh:mm:ss
    public static String secondsToTime(int m, Context c){
        // Above 172800 seconds (two days) only whole days are shown, e.g. 200000 gives "2+ " and
        // the days string. Between one and two days the hours field goes past 24, e.g. 90000 gives
        // "25:00:00". Negative input gives "".
        if (m > 172800) return (m/86400)+ "+ " + c.getString(R.string.days);
        else if(m < 0) return "";
        else if (m <= 59) return "00:00:"+ GPHelper.twoLetters(m);
        else if (m <= 3599) return "00:"+ GPHelper.twoLetters(m/60)+":"+GPHelper.twoLetters(m%60);
        else {
            String time = GPHelper.twoLetters(m/3600)+":";
            int m2 = m%3600;
            time += GPHelper.twoLetters(m2/60)+":";
            m2 = m2%60;
            return time +GPHelper.twoLetters(m2);
        }
    }



    public static int convertToInt(String val, int defValue){
        int value = defValue;
        try {
            // Tries an int parse first and then a double parse that truncates, e.g. "12.7" gives
            // 12. Null or non-numeric text leaves defValue.
            value = Integer.parseInt(val);
        }catch (Exception e){
            try {
                value = (int) Double.parseDouble(val);
            } catch (Exception ignore){}

        }

        return value;
    }

    //get value from containing key (tag: key1=value1 key2=value2)
    public static String getValueForKey(String str, String type, String defValue){
        try{
            if(str.contains(type)){
               // Skips the key plus one separator character and takes exactly three characters,
               // e.g. key "t" in "t=025 m=1" gives "025". The first occurrence of the key wins
               // even inside a longer word. If fewer than three characters follow, substring
               // throws and defValue is returned.
               int start = str.indexOf(type) + type.length() + 1;
               return str.substring(start, start +3);
            }
        }catch (Exception ignore){}
        return defValue;
    }

    //get int value for key
    public static int getIntValueForKey(String str, String type, int defValue){
        // The default is passed through as text, so a missing key parses back to defValue.
        String v = getValueForKey(str,type,String.valueOf(defValue));
        int value = defValue;
        try {
            value = Integer.parseInt(v);
        }catch (Exception e){
            try {
                value = (int) Double.parseDouble(v);
            } catch (Exception ignored){}

        }
        return value;
    }

    //pads val with leading zeros to x digits
    public static String xLetters(int val, int x) {
        if(val < 0){
            return String.valueOf(val);
        }
        StringBuilder result = new StringBuilder();

        for(int i = 0 ; i < x ; i++){
            result.append("0");
        }

        String padded = result.toString() + val;
        // Keeps only the last x characters, so wider values are cut: xLetters(1234, 3) gives
        // "234", and x of 0 gives "". Negative values skip padding entirely.
        return padded.substring(padded.length() - x, padded.length());
    }


    //creates a three letters element (001..002...154..999)
    public static String threeLetters(int c) {
        if(c < 0){
            return String.valueOf(c);
        }
        return threeLetters(String.valueOf(c));

    }
    private static String threeLetters(String b) {
        // Same rule with a width of 3: 7 gives "007" and 1234 gives "234".
        String padded = "000" + b;
        return padded.substring(padded.length() - 3, padded.length());
    }

    //converts a hex string to UTF-8 text
    public static String hexToString(String hex) {

        try {
            // Whitespace and angle brackets are stripped first, so "<41 42>" is read as "4142".
            String clean = hex.replaceAll("\\s+","").replaceAll("\\<", "").replaceAll("\\>", "");

            if (clean.length() % 2 != 0) {
                // Odd-length input cannot form whole bytes and is returned cleaned but not
                // decoded.
                return (clean);
            } else {
                ByteBuffer bytes = ByteBuffer.allocate(clean.length() / 2);
                for (int i = 0; i < clean.length(); i += 2) {
                    byte bval = (byte) Integer.parseInt(clean.substring(i, i + 2), 16);
                    bytes.put(bval);
                }
                // Rewind resets the position to 0 after the puts, so the decoder reads from the
                // start.
                bytes.rewind();
                return Charset.forName("UTF-8").decode(bytes).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a parse failure, such as a non-hex pair; the untouched input is
        // returned.
        return hex;
    }

    //converts text to a hex string of its UTF-8 bytes
    public static String stringToHex(String str) {
        // Check string value
        if (str.length() == 0) return "";

        String buf = "";
        try {
            // Get the string bytes in UTF-8

            byte[] b = str.getBytes(StandardCharsets.UTF_8);
            // & 0xff turns negative bytes into 0–255 so each byte is exactly two lowercase digits,
            // e.g. "A" gives "41".
            for (byte aB : b) buf = buf + String.format("%02x", aB & 0xff);

        }catch (Exception e){
            e.printStackTrace();
            return str;
        }

        return buf;
    }

    //constructs message for scenario
    public static String constructScenarioMessage(IGHSwitch _switch, int cmdType, int cmd1, int cmd2) {
        // Unlike the G|O messages, this starts with "1" and gives the command type only two digits
        // through twoLetters, so a type of 100 or more widens the field. cmd3 replaces cmd2 for
        // IGHX with type 80 or 81.
        if(_switch instanceof IGHX && (cmdType == 80 || cmdType == 81)){
            return "1" + _switch.getTransmitProps() + twoLetters(cmdType) + GPHelper.threeLetters(cmd1) + GPHelper.threeLetters(((IGHX) _switch).getCmd3());
        }
        return "1" + _switch.getTransmitProps() + twoLetters(cmdType) + GPHelper.threeLetters(cmd1) + GPHelper.threeLetters(cmd2);
    }

    //return minute as hours string
    public static String minutesToHours(int minutes, Context context) {

        int hours = minutes / 60;

        int remainder = minutes % 60;

        String hoursStr = "";
        String remainderStr = "";

        // Zero hours adds no hour text. 0 minutes returns "", and 61 returns one hour and one
        // minute joined by ", ".
        if (hours == 0) {
            hoursStr = "";
        } else if (hours == 1) {
            hoursStr = "1 " + context.getString(R.string.hour);
        } else {
            hoursStr = hours + " " + context.getString(R.string.hours2);
        }

        if (remainder == 1) {
            remainderStr = "1 " + context.getString(R.string.minute);
        } else if (remainder >= 1) {
            remainderStr = remainder + " " + context.getString(R.string.minutes);
        }

        String msg = hoursStr;
        if (!remainderStr.isEmpty()) {
            msg += ", " + remainderStr;
        }

        // When there are no hours, the joined text starts with ", ", and this strips it, e.g. 5
        // gives just the minutes part.
        if (msg.startsWith(", ")) {
            msg = msg.substring(2);
        }

        return msg;

    }


    //converts seconds to a minutes and seconds string
    public static String secondsToMinutes(int seconds, Context context) {

        int minutes = seconds / 60;

        int remainder = seconds % 60;

        String minutesStr = "";
        String remainderStr = "";

        // The minutes part is always written, even for zero, so 5 seconds gives "0" plus the
        // minutes string, then ", 5" plus the seconds string.
        if (minutes == 1) {
            minutesStr = "1 " + context.getString(R.string.minute);
        } else {
            minutesStr = minutes + " " + context.getString(R.string.minutes);
        }

        if (remainder == 1) {
            remainderStr = "1 " + context.getString(R.string.second);
        } else if (remainder >= 1) {
            remainderStr = remainder + " " + context.getString(R.string.seconds);
        }

        String msg = minutesStr;
        if (!remainderStr.isEmpty()) {
            msg += ", " + remainderStr;
        }

        if (msg.startsWith(", ")) {
            msg = msg.substring(2);
        }

        return msg;

    }

    //calculates the current from a reading according to the mode
    public static int calculateCurrent(int mode, int reading) {
        switch (mode) {
            case 0:
            case 1:
                // Modes 0 and 1 scale linearly, e.g. 100 gives 356 after truncation.
                reading =  (int) ((float) reading * 3.5660);
                break;
            case 2:
            case 3:
                // Modes 2 and 3 use a multiplier that shrinks as the reading grows, e.g. 15 gives
                // 390 and 150 gives 2520.
                if (reading <= 10) {
                    reading *= 28;
                } else if (reading <= 20) {
                    reading *= 26;
                } else if (reading <= 50) {
                    reading *= 24;
                } else if (reading <= 80) {
                    reading *= 22;
                } else if (reading <= 120) {
                    reading *= 20;
                } else {
                    reading =  (int) ((float) reading * 16.8);
                }
                break;
            case 33:
                // Mode 33 is handed to ConfigSettingsHelper. Any mode not listed returns the
                // reading unchanged.
                reading = ConfigSettingsHelper.INSTANCE.ighxCurrent(reading);
                break;
        }
        return reading;
    }

    /**
     * Same fade as colorChangeView: a non-ColorDrawable background starts from transparent, and
     * the runnable is posted after 250 ms.
     */
    public static void animateColorChange(final View view, int toColor, Runnable r){
        Drawable background = view.getBackground();
        int fromColor;
        if (background instanceof ColorDrawable)
            fromColor = ((ColorDrawable) background).getColor();
        else
            fromColor = 0;

        final ValueAnimator colorValueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorValueAnimator.setDuration(250);
        colorValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int)animator.getAnimatedValue());
            }
        });
        colorValueAnimator.start();

        if(r != null) view.postDelayed(r, 250);
    }

    public static void setPbarWatts(GPCircularProgress pbar, int instantW, boolean animate) {
        // A null view is ignored, so callers may pass a view that is not yet bound.
        if(pbar == null) return;
        //show price given watts
        if (ClientManager.INSTANCE.getItem("showPrice", true)) {
            double kwPrice;
            try {
                // A stored price that fails to parse falls back to the same 0.5 per kW used as the
                // default.
                kwPrice = Double.parseDouble(ClientManager.INSTANCE.getItem("kwPrice", "0.5"));
            } catch (Exception e) {
                kwPrice = 0.5;
            }
            // Watts times price per kW, divided by 1000, gives cost per hour, e.g. 1200 W at 0.5
            // shows "0.6".
            double instantC = (float) instantW * kwPrice / 1000.0;
            pbar.setText(String.format(Locale.ENGLISH,"%.1f", instantC), ClientManager.INSTANCE.getItem("kwCurrency", "₪") + "/Hr", null);
        } else {
            //set through kw or watts
            if (instantW < 500) {
                pbar.setText(String.valueOf(instantW), "Watts", null);
            } else {
                float kw = instantW / 1000f;
                pbar.setText(String.format(Locale.ENGLISH,"%.1f", kw), "KW", null);
            }
        }
        // Progress always gets raw watts, whichever unit the text uses.
        pbar.setProgress(instantW, animate);
    }

    //Check if the address is a site local ip address
    public static boolean isLocalIp(String ip) {
        try {
            InetAddress inetAddr = InetAddress.getByName(ip);
            // Site-local covers 10/8, 172.16/12 and 192.168/16. A host name is resolved first, and
            // a lookup that fails returns false.
            return inetAddr.isSiteLocalAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

    //string to capitalize first letter
    public static String capitalize(String str){
        // Strings of one character are returned unchanged, not uppercased. Longer ones lowercase
        // the rest, e.g. "hELLO" gives "Hello".
        if(str != null && str.length() >1)
            return Character.toUpperCase(str.charAt(0)) + str.substring(1).toLowerCase();
        return str;
    }

    //string degree symbol
    public static final String degreeSymbol = "°";

    public static String getDegreeSymbol(){
        return degreeSymbol;
    }
}
