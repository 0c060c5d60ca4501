/*
 * Binds one inflated settings_row layout to typed fields: a label, an accept image, a progress
 * bar, a frame container and a WheelView from the com.contrarywind library. Both inflate overloads
 * end in bind. bind checks five IDs in order and either constructs the holder or throws, naming
 * the first one missing. getRoot returns the row's RelativeLayout root, and instances hold no
 * other state.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;

/**
 * All fields are final and guaranteed non-null by bind, so callers never need to null-check them.
 */
public final class SettingsRowBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout because bind casts the given root to it. A root of another type
     * throws ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnSettingsAccept;

    @NonNull
    public final TextView lblSettingsName;

    @NonNull
    public final ProgressBar loadingSettings;

    @NonNull
    public final FrameLayout pickerContainer;

    /**
     * The lookup result is cast to WheelView, so a view with this ID but another class fails in
     * bind rather than later in the caller.
     */
    @NonNull
    public final WheelView pickerSettings;

    private SettingsRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnSettingsAccept,
            @NonNull TextView lblSettingsName, @NonNull ProgressBar loadingSettings,
            @NonNull FrameLayout pickerContainer, @NonNull WheelView pickerSettings) {
        this.rootView = rootView;
        this.btnSettingsAccept = btnSettingsAccept;
        this.lblSettingsName = lblSettingsName;
        this.loadingSettings = loadingSettings;
        this.pickerContainer = pickerContainer;
        this.pickerSettings = pickerSettings;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches, which keeps the returned view the row rather than parent.
     * attachToParent set to true requires a non-null parent, or addView throws
     * NullPointerException.
     */
    @NonNull
    public static SettingsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsRowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id tracks the ID being resolved, so a break leaves it pointing at the missing view. For
        // example, if pickerContainer is absent, the message names pickerContainer, and
        // pickerSettings is never looked up.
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

            id = R.id.pickerContainer;
            FrameLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
            if (pickerContainer == null) {
                break missingId;
            }

            id = R.id.pickerSettings;
            WheelView pickerSettings = ViewBindings.findChildViewById(rootView, id);
            if (pickerSettings == null) {
                break missingId;
            }

            // Reached only when all five views exist. The RelativeLayout cast is the last point
            // that can fail.
            return new SettingsRowBinding((RelativeLayout) rootView, btnSettingsAccept, lblSettingsName,
                    loadingSettings, pickerContainer, pickerSettings);
        }
        // Reached only through a break. getResourceName yields a package:id/entry name for the
        // message and throws Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
