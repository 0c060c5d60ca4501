/*
 * Binds one inflated sensor_row layout to three typed view fields and its ConstraintLayout root.
 * The inflate overloads pass the inflated root to bind. bind looks up scenarioIcon, sensorRowName
 * and sensorRowTime in that order, and either constructs the holder or throws, naming the first ID
 * it could not find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class SensorRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView scenarioIcon;

    @NonNull
    public final AppCompatTextView sensorRowName;

    @NonNull
    public final TextView sensorRowTime;

    private SensorRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView scenarioIcon,
            @NonNull AppCompatTextView sensorRowName, @NonNull TextView sensorRowTime) {
        this.rootView = rootView;
        this.scenarioIcon = scenarioIcon;
        this.sensorRowName = sensorRowName;
        this.sensorRowTime = sensorRowTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SensorRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, so bind receives the row itself rather than parent.
     * attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
     */
    @NonNull
    public static SensorRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.sensor_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SensorRowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // On the first null lookup, control breaks here with id still set to that view's ID. For
        // example, a missing sensorRowName leaves id equal to R.id.sensorRowName.
        missingId: {
            id = R.id.scenarioIcon;
            ImageView scenarioIcon = ViewBindings.findChildViewById(rootView, id);
            if (scenarioIcon == null) {
                break missingId;
            }

            id = R.id.sensorRowName;
            AppCompatTextView sensorRowName = ViewBindings.findChildViewById(rootView, id);
            if (sensorRowName == null) {
                break missingId;
            }

            id = R.id.sensorRowTime;
            TextView sensorRowTime = ViewBindings.findChildViewById(rootView, id);
            if (sensorRowTime == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded. A root that is not a ConstraintLayout
            // fails this cast with ClassCastException.
            return new SensorRowBinding((ConstraintLayout) rootView, scenarioIcon, sensorRowName, sensorRowTime);
        }
        // getResourceName turns the missing ID into a package:id/entry name for the message. It
        // throws Resources.NotFoundException itself if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
