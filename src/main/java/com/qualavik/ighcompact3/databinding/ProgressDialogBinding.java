/*
 * Binds the progress_dialog layout, whose root is a LinearLayout holding two TextViews and a
 * GPLoading view from the program's views package. inflate feeds the new tree to bind, which finds
 * the three children in order and throws for the first one missing.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class ProgressDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as a TextView rather than a Button, so the layout may place any TextView subclass
     * under this id.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView lblTitle;

    @NonNull
    public final GPLoading loader;

    private ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
                                  @NonNull TextView lblTitle, @NonNull GPLoading loader) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.lblTitle = lblTitle;
        this.loader = loader;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done after inflation by addView, only when requested, so bind receives the
     * layout root; a true flag requires a non-null parent.
     */
    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.lblTitle;
            TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
            if (lblTitle == null) {
                break missingId;
            }

            // The lookup throws ClassCastException if the view under this id is not a GPLoading.
            id = R.id.loader;
            GPLoading loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ProgressDialogBinding((LinearLayout) rootView, btnCancel, lblTitle, loader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
