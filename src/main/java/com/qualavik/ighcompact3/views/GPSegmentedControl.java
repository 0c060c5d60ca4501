/*
 * ConstraintLayout subclass with no added behaviour; its three constructors only delegate, so
 * children are laid out exactly as in ConstraintLayout.
 */
package com.qualavik.ighcompact3.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class GPSegmentedControl extends ConstraintLayout {
    public GPSegmentedControl(Context context) {
        super(context);
    }

    public GPSegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPSegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
