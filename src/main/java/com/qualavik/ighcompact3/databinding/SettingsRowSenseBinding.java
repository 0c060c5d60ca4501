/*
 * Binds one inflated settings_row_sense layout to a label, an accept image and a progress bar,
 * plus its RelativeLayout root. The inflate overloads pass the inflated root to bind. bind
 * resolves the three IDs in order and either builds the holder or throws, naming the first one
 * missing. The ID constants are the same three that settings_row uses, because R.id values are
 * app-wide, but each layout still needs its own views carrying them.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * Every field is final and non-null after bind, and the private constructor means bind is the only
 * way to obtain an instance.
 */
public final class SettingsRowSenseBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnSettingsAccept;

    @NonNull
    public final TextView lblSettingsName;

    @NonNull
    public final ProgressBar loadingSettings;

    private SettingsRowSenseBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSettingsAccept,
            @NonNull TextView lblSettingsName, @NonNull ProgressBar loadingSettings) {
        this.rootView = rootView;
        this.btnSettingsAccept = btnSettingsAccept;
        this.lblSettingsName = lblSettingsName;
        this.loadingSettings = loadingSettings;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsRowSenseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so bind gets the inflated row rather than parent.
     * attachToParent set to true adds the row by hand and needs a non-null parent, or addView
     * throws NullPointerException.
     */
    @NonNull
    public static SettingsRowSenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_row_sense, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsRowSenseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The first lookup returning null breaks here with id holding its ID. A missing
        // loadingSettings, for example, leaves id equal to R.id.loadingSettings.
        missingId: {
            id = R.id.btnSettingsAccept;
            ImageView btnSettingsAccept = ViewBindings.findChildViewById(rootView, id);
            if (btnSettingsAccept == null) {
                break missingId;
            }

            id = R.id.lblSettingsName;
            TextView lblSettingsName = ViewBindings.findChildViewById(rootView, id);
            if (lblSettingsName == null) {
                break missingId;
            }

            id = R.id.loadingSettings;
            ProgressBar loadingSettings = ViewBindings.findChildViewById(rootView, id);
            if (loadingSettings == null) {
                break missingId;
            }

            // Reached only when all three views were found. A root that is not a RelativeLayout
            // throws ClassCastException here.
            return new SettingsRowSenseBinding((RelativeLayout) rootView, btnSettingsAccept, lblSettingsName,
                    loadingSettings);
        }
        // getResourceName turns the missing ID into a package:id/entry name for the message. It
        // throws Resources.NotFoundException if the ID is not known to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
