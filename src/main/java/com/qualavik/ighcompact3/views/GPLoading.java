/*
 * Indeterminate ProgressBar whose spinner is tinted black at construction, with switchToGreen to
 * retint it later.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class GPLoading extends ProgressBar {

    public void switchToGreen() {
        // MULTIPLY scales each colour channel of the drawable by the filter colour; this call
        // replaces the black filter set in init.
        getIndeterminateDrawable().setColorFilter(0xff3cbf95, PorterDuff.Mode.MULTIPLY);
    }

    public GPLoading(Context context) {
        super(context);

        init();
    }

    public GPLoading(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GPLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Applied in every constructor, so all instances start with the same tint.
        getIndeterminateDrawable().setColorFilter(0xff000000, PorterDuff.Mode.MULTIPLY);
    }
}
