/*
 * Binds the unit_info_dialog layout, which has a LinearLayout root, to fields for a Button, a
 * TextView and a GPLoading view. inflate inflates the layout and defers to bind. bind looks up the
 * three children by id and, if any lookup fails, throws with the resource name of the first
 * missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class UnitInfoDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as Button, so the view with id btnClose must be a Button or a subclass.
     */
    @NonNull
    public final Button btnClose;

    @NonNull
    public final TextView lblInfo;

    /**
     * GPLoading is a project view class. The lookup result is cast to it on assignment, so the
     * view under id loading must be that class or a subclass.
     */
    @NonNull
    public final GPLoading loading;

    private UnitInfoDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
            @NonNull TextView lblInfo, @NonNull GPLoading loading) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.lblInfo = lblInfo;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UnitInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller gets a detached root to place
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UnitInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives layout params suited to it. addView
        // runs only when attachToParent is true, and it needs parent to be non-null.
        View root = inflater.inflate(R.layout.unit_info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UnitInfoDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // The order of checks is btnClose, lblInfo, loading, so if several are absent the
            // exception names the earliest of them.
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.lblInfo;
            TextView lblInfo = ViewBindings.findChildViewById(rootView, id);
            if (lblInfo == null) {
                break missingId;
            }

            id = R.id.loading;
            GPLoading loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException for a tree with another root
            // class.
            return new UnitInfoDialogBinding((LinearLayout) rootView, btnClose, lblInfo, loading);
        }
        // For example, a missing loading view gives a message ending in ":id/loading".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
