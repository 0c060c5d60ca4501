/*
 * Holds small styling lookups: fixed RGB colors keyed by mode number, and the Oswald font loaded
 * from resources and applied to check boxes.
 */
package com.qualavik.ighcompact3.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.CheckBox;

import androidx.core.content.res.ResourcesCompat;

import com.qualavik.ighcompact3.R;

public class Styling {

    //get mode color
    public static int getModeColor(int mode) {
        switch (mode) {
            case 0:
                return Color.rgb(64, 179, 64);
            case 1:
                return Color.rgb(134, 134, 134);
            case 2:
                return Color.rgb(255, 153, 0);
            case 4:
                return Color.rgb(0, 0, 255);
        }
        // Modes 3 and any unlisted value give 0, which is fully transparent.
        return 0;
    }

    //applies the text styling font to a check box
    public static void styleCheckBox(CheckBox chkBox) {
        chkBox.setTypeface(Styling.getOswaldFace(chkBox.getContext()));
    }

    //returns the text styling font
    public static Typeface getOswaldFace(Context context) {
        // ResourcesCompat.getFont loads the font resource on each call and can return null if it
        // is missing.
        return ResourcesCompat.getFont(context, R.font.oswald_font);
    }
}
