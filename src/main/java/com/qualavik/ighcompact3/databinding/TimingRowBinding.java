/*
 * Holds typed references to the views of the timing_row layout, so callers reach them without
 * repeated lookups. Both inflate overloads build the view tree and hand it to bind. bind finds six
 * required children by id and builds the instance, or throws if any child is absent. bind can also
 * be called on a tree that was inflated elsewhere. Every field is final and is set once by the
 * private constructor, so a binding never changes after creation.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TimingRowBinding implements ViewBinding {
    /**
     * Root of the row, returned by getRoot. bind casts the view it is given to ConstraintLayout,
     * so a layout with any other root class fails there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imgSunset;

    @NonNull
    public final AppCompatTextView lblTimingDays;

    @NonNull
    public final AppCompatTextView lblTimingName;

    @NonNull
    public final TextView lblTimingTime;

    /**
     * Typed as the framework Switch, so the view with id switchTiming must be a Switch or a
     * subclass. The generic lookup result is cast on assignment, and a view of another class
     * throws ClassCastException.
     */
    @NonNull
    public final Switch switchTiming;

    @NonNull
    public final View viewDisabled;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, so no field is ever
     * null.
     */
    private TimingRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgSunset,
            @NonNull AppCompatTextView lblTimingDays, @NonNull AppCompatTextView lblTimingName,
            @NonNull TextView lblTimingTime, @NonNull Switch switchTiming,
            @NonNull View viewDisabled) {
        this.rootView = rootView;
        this.imgSunset = imgSunset;
        this.lblTimingDays = lblTimingDays;
        this.lblTimingName = lblTimingName;
        this.lblTimingTime = lblTimingTime;
        this.switchTiming = switchTiming;
        this.viewDisabled = viewDisabled;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimingRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout parameters from the XML are not matched to
        // any container, and the returned root has no parent yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimingRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that suit
        // the parent's type, while the attach itself happens in the next step. When attachToParent
        // is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.timing_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimingRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // id is updated before each lookup, so after a break it holds the view that was not
            // found.
            id = R.id.imgSunset;
            ImageView imgSunset = ViewBindings.findChildViewById(rootView, id);
            if (imgSunset == null) {
                break missingId;
            }

            id = R.id.lblTimingDays;
            AppCompatTextView lblTimingDays = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.switchTiming;
            Switch switchTiming = ViewBindings.findChildViewById(rootView, id);
            if (switchTiming == null) {
                break missingId;
            }

            id = R.id.viewDisabled;
            View viewDisabled = ViewBindings.findChildViewById(rootView, id);
            if (viewDisabled == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null. The cast throws
            // ClassCastException if rootView is not a ConstraintLayout.
            return new TimingRowBinding((ConstraintLayout) rootView, imgSunset, lblTimingDays,
                    lblTimingName, lblTimingTime, switchTiming, viewDisabled);
        }
        // getResourceName returns the package-qualified name. For example, a missing lblTimingName
        // gives a message ending in ":id/lblTimingName".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
