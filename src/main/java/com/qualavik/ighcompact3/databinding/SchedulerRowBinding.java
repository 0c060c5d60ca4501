/*
 * Binds one inflated scheduler_row layout to typed final fields, so callers can reach the row's
 * labels, icons and plain views without ID lookups. Both inflate overloads pass the inflated root
 * to bind. bind checks ten required IDs in order and either builds the instance through the
 * private constructor or throws, naming the first ID missing. getRoot returns the row's
 * ConstraintLayout root, and instances keep no other state.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * All fields are final and non-null once bind returns, so a holder can be kept and reused for as
 * long as its root view is.
 */
public final class SchedulerRowBinding implements ViewBinding {
    /**
     * bind casts its argument to ConstraintLayout after the lookups, so any other root type ends
     * in ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnPause;

    @NonNull
    public final ImageView imgCritical;

    @NonNull
    public final ImageView imgSunset;

    @NonNull
    public final TextView lblTimingDays;

    @NonNull
    public final AppCompatTextView lblTimingName;

    @NonNull
    public final TextView lblTimingTime;

    @NonNull
    public final LinearLayout viewGroup;

    /**
     * Typed as plain View, so whatever view class the layout uses under this ID is accepted
     * without a cast failure.
     */
    @NonNull
    public final View viewMode;

    @NonNull
    public final LinearLayout viewTime;

    @NonNull
    public final View viewTransparent;

    private SchedulerRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnPause,
            @NonNull ImageView imgCritical, @NonNull ImageView imgSunset, @NonNull TextView lblTimingDays,
            @NonNull AppCompatTextView lblTimingName, @NonNull TextView lblTimingTime, @NonNull LinearLayout viewGroup,
            @NonNull View viewMode, @NonNull LinearLayout viewTime, @NonNull View viewTransparent) {
        this.rootView = rootView;
        this.btnPause = btnPause;
        this.imgCritical = imgCritical;
        this.imgSunset = imgSunset;
        this.lblTimingDays = lblTimingDays;
        this.lblTimingName = lblTimingName;
        this.lblTimingTime = lblTimingTime;
        this.viewGroup = viewGroup;
        this.viewMode = viewMode;
        this.viewTime = viewTime;
        this.viewTransparent = viewTransparent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SchedulerRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches, because with attach on it would return parent rather than the
     * row, and bind needs the row. attachToParent set to true adds the row by hand and needs a
     * non-null parent, or addView throws NullPointerException.
     */
    @NonNull
    public static SchedulerRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.scheduler_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up btnPause first and viewTransparent last. The first null result stops the search,
     * and later IDs are then not checked.
     */
    @NonNull
    public static SchedulerRowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is updated before each lookup, so at a break it holds the missing ID. For example, if
        // the first three views exist but lblTimingDays does not, the message names lblTimingDays.
        missingId: {
            id = R.id.btnPause;
            ImageView btnPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPause == null) {
                break missingId;
            }

            id = R.id.imgCritical;
            ImageView imgCritical = ViewBindings.findChildViewById(rootView, id);
            if (imgCritical == null) {
                break missingId;
            }

            id = R.id.imgSunset;
            ImageView imgSunset = ViewBindings.findChildViewById(rootView, id);
            if (imgSunset == null) {
                break missingId;
            }

            id = R.id.lblTimingDays;
            TextView lblTimingDays = ViewBindings.findChildViewById(rootView, id);
            if (lblTimingDays == null) {
                break missingId;
            }

            id = R.id.lblTimingName;
            AppCompatTextView lblTimingName = ViewBindings.findChildViewById(rootView, id);
            if (lblTimingName == null) {
                break missingId;
            }

            id = R.id.lblTimingTime;
            TextView lblTimingTime = ViewBindings.findChildViewById(rootView, id);
            if (lblTimingTime == null) {
                break missingId;
            }

            id = R.id.viewGroup;
            LinearLayout viewGroup = ViewBindings.findChildViewById(rootView, id);
            if (viewGroup == null) {
                break missingId;
            }

            id = R.id.viewMode;
            View viewMode = ViewBindings.findChildViewById(rootView, id);
            if (viewMode == null) {
                break missingId;
            }

            id = R.id.viewTime;
            LinearLayout viewTime = ViewBindings.findChildViewById(rootView, id);
            if (viewTime == null) {
                break missingId;
            }

            id = R.id.viewTransparent;
            View viewTransparent = ViewBindings.findChildViewById(rootView, id);
            if (viewTransparent == null) {
                break missingId;
            }

            // Reached only when all ten views were found. The root cast here is the last step that
            // can fail.
            return new SchedulerRowBinding((ConstraintLayout) rootView, btnPause, imgCritical, imgSunset,
                    lblTimingDays, lblTimingName, lblTimingTime, viewGroup, viewMode, viewTime, viewTransparent);
        }
        // Reached only through a break. getResourceName gives a readable package:id/entry name for
        // the message and throws Resources.NotFoundException for an ID the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
