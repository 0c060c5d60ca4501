/*
 * Binds the user_row layout: a ConstraintLayout root with an ImageView, a second ImageView with id
 * imgDelete and a TextView. Both inflate overloads build the tree and pass it to bind. bind finds
 * the three children by id in order and builds the binding, or throws with the first missing id.
 * It has the same ids as UserRow2Binding except for lblDescription.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class UserRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * Typed as plain ImageView, so an AppCompatImageView in the layout also satisfies it, since
     * that class is a subclass.
     */
    @NonNull
    public final ImageView imgDelete;

    @NonNull
    public final TextView lblUserName;

    private UserRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull ImageView imgDelete, @NonNull TextView lblUserName) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.imgDelete = imgDelete;
        this.lblUserName = lblUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params are not resolved and the root
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets layout params match it. addView then
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.user_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserRowBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // id is set before each lookup, so after a break it holds the first view that was not
            // found.
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imgDelete;
            ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
            if (imgDelete == null) {
                break missingId;
            }

            id = R.id.lblUserName;
            TextView lblUserName = ViewBindings.findChildViewById(rootView, id);
            if (lblUserName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout.
            return new UserRowBinding((ConstraintLayout) rootView, imageView, imgDelete,
                    lblUserName);
        }
        // For example, a missing imgDelete gives a message ending in ":id/imgDelete".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
