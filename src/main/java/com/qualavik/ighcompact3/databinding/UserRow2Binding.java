/*
 * Binds the user_row_2 layout: a ConstraintLayout root, an ImageView, an AppCompatImageView with
 * id imgDelete and two TextViews. Compared with UserRowBinding, it adds lblDescription and types
 * imgDelete as AppCompatImageView. inflate builds the tree and delegates to bind. bind looks up
 * the four children by id in order and returns the binding or throws with the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class UserRow2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    /**
     * AppCompatImageView extends ImageView, so this field can be used wherever the ImageView
     * imgDelete of UserRowBinding is accepted, but not the reverse.
     */
    @NonNull
    public final AppCompatImageView imgDelete;

    /**
     * This label is not in UserRowBinding, so code shared between the two row bindings cannot rely
     * on it.
     */
    @NonNull
    public final TextView lblDescription;

    @NonNull
    public final TextView lblUserName;

    private UserRow2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
            @NonNull AppCompatImageView imgDelete, @NonNull TextView lblDescription,
            @NonNull TextView lblUserName) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.imgDelete = imgDelete;
        this.lblDescription = lblDescription;
        this.lblUserName = lblUserName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserRow2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to resolve the root's layout params against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserRow2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. A true attachToParent requires a non-null parent,
        // because addView is called on it.
        View root = inflater.inflate(R.layout.user_row_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserRow2Binding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // Lookups run imageView, imgDelete, lblDescription, lblUserName, and the first absent
            // one decides the message.
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.imgDelete;
            AppCompatImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
            if (imgDelete == null) {
                break missingId;
            }

            id = R.id.lblDescription;
            TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
            if (lblDescription == null) {
                break missingId;
            }

            id = R.id.lblUserName;
            TextView lblUserName = ViewBindings.findChildViewById(rootView, id);
            if (lblUserName == null) {
                break missingId;
            }

            // Reached only when all four views exist. The cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new UserRow2Binding((ConstraintLayout) rootView, imageView, imgDelete,
                    lblDescription, lblUserName);
        }
        // For example, a missing lblDescription yields a message ending in ":id/lblDescription".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
