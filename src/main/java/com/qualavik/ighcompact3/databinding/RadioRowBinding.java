/*
 * Binds the radio_row layout, whose root element is itself the single RadioButton, so no child
 * lookups are made.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class RadioRowBinding implements ViewBinding {
    @NonNull
    private final RadioButton rootView;

    /**
     * Refers to the same object as rootView; the layout has no children to bind.
     */
    @NonNull
    public final RadioButton radio;

    private RadioRowBinding(@NonNull RadioButton rootView, @NonNull RadioButton radio) {
        this.rootView = rootView;
        this.radio = radio;
    }

    @Override
    @NonNull
    public RadioButton getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RadioRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to inflate keeps the returned view the RadioButton itself, which bind
     * requires.
     */
    @NonNull
    public static RadioRowBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.radio_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioRowBinding bind(@NonNull View rootView) {
        // The only check here; rootView is the whole layout, so there is no id to search and no
        // missing-view error.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the given view is not a RadioButton.
        RadioButton radio = (RadioButton) rootView;

        return new RadioRowBinding((RadioButton) rootView, radio);
    }
}
