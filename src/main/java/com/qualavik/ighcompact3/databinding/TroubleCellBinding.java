/*
 * Gives typed access to the trouble_cell layout: a LinearLayout root holding an ImageView, an
 * AppCompatTextView and a plain View with id viewPadding. inflate creates the tree and delegates
 * to bind. bind resolves the three children by id and either builds the binding or throws an
 * exception naming the first absent id. The fields are final and public, and getRoot returns the
 * LinearLayout.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TroubleCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final AppCompatTextView lblName;

    /**
     * Declared as plain View, so a view of any class with this id satisfies the lookup.
     */
    @NonNull
    public final View viewPadding;

    private TroubleCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgIcon,
            @NonNull AppCompatTextView lblName, @NonNull View viewPadding) {
        this.rootView = rootView;
        this.imgIcon = imgIcon;
        this.lblName = lblName;
        this.viewPadding = viewPadding;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TroubleCellBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach, so the returned root has no parent
        // yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TroubleCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so layout params are resolved. Attaching is done by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.trouble_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TroubleCellBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // Lookups run in the order imgIcon, lblName, viewPadding. The exception reports
            // whichever absent view comes first in that order.
            id = R.id.imgIcon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.lblName;
            AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
            if (lblName == null) {
                break missingId;
            }

            id = R.id.viewPadding;
            View viewPadding = ViewBindings.findChildViewById(rootView, id);
            if (viewPadding == null) {
                break missingId;
            }

            // The cast to LinearLayout matches the type that getRoot declares. It throws
            // ClassCastException for any other root class.
            return new TroubleCellBinding((LinearLayout) rootView, imgIcon, lblName, viewPadding);
        }
        // For example, a missing viewPadding yields a message ending in ":id/viewPadding".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
