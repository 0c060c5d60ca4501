/*
 * Binds the recipient_cell_2 layout: a FrameLayout root with two ImageViews, a TextView and a
 * child declared only as View. inflate creates the tree and calls bind. bind checks the four
 * children in field order and throws for the first one absent, so a returned instance always has
 * all four.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class RecipientCell2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView btnPlus;

    @NonNull
    public final TextView lblNumber;

    /**
     * Typed as plain View, so any view class is accepted under viewTransparent; only its presence
     * is checked.
     */
    @NonNull
    public final View viewTransparent;

    private RecipientCell2Binding(@NonNull FrameLayout rootView, @NonNull ImageView btnDelete,
                                  @NonNull ImageView btnPlus, @NonNull TextView lblNumber,
                                  @NonNull View viewTransparent) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnPlus = btnPlus;
        this.lblNumber = lblNumber;
        this.viewTransparent = viewTransparent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RecipientCell2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with the parent only for layout params and attaches later through addView when
     * asked; a true flag with a null parent throws NullPointerException.
     */
    @NonNull
    public static RecipientCell2Binding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recipient_cell_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecipientCell2Binding bind(@NonNull View rootView) {
        // Holds the last id searched so the error path can name the missing view.
        int id;
        missingId:
        {
            id = R.id.btnDelete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnPlus;
            ImageView btnPlus = ViewBindings.findChildViewById(rootView, id);
            if (btnPlus == null) {
                break missingId;
            }

            id = R.id.lblNumber;
            TextView lblNumber = ViewBindings.findChildViewById(rootView, id);
            if (lblNumber == null) {
                break missingId;
            }

            // Because the target type is View, this lookup can only fail by absence, never by
            // ClassCastException.
            id = R.id.viewTransparent;
            View viewTransparent = ViewBindings.findChildViewById(rootView, id);
            if (viewTransparent == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a FrameLayout.
            return new RecipientCell2Binding((FrameLayout) rootView, btnDelete, btnPlus, lblNumber,
                    viewTransparent);
        }
        // For example, if lblNumber is missing, the message names id/lblNumber and viewTransparent
        // is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
