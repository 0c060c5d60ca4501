/*
 * Binds the radio_row_discover layout: a LinearLayout root containing a TextView and a
 * RadioButton. Unlike the plain radio row binding, the radio here is a child and must be found by
 * id, so bind can fail with a missing-view error.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class RadioRowDiscoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as a TextView; the layout may use a TextView subclass under this id.
     */
    @NonNull
    public final TextView btnIdentify;

    @NonNull
    public final RadioButton radio;

    private RadioRowDiscoverBinding(@NonNull LinearLayout rootView, @NonNull TextView btnIdentify,
                                    @NonNull RadioButton radio) {
        this.rootView = rootView;
        this.btnIdentify = btnIdentify;
        this.radio = radio;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RadioRowDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent; inflation itself never attaches, so bind
     * gets the LinearLayout root.
     */
    @NonNull
    public static RadioRowDiscoverBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.radio_row_discover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioRowDiscoverBinding bind(@NonNull View rootView) {
        // Set before each search so a failure reports the id that was not found, e.g. R.id.radio
        // when only btnIdentify exists.
        int id;
        missingId:
        {
            id = R.id.btnIdentify;
            TextView btnIdentify = ViewBindings.findChildViewById(rootView, id);
            if (btnIdentify == null) {
                break missingId;
            }

            id = R.id.radio;
            RadioButton radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new RadioRowDiscoverBinding((LinearLayout) rootView, btnIdentify, radio);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
