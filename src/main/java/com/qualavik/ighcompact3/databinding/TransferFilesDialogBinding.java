/*
 * Binds the transfer_files_dialog layout to typed fields for a status TextView and a RecyclerView.
 * inflate builds the tree and passes it to bind. bind resolves both children by id and either
 * returns a new instance or throws an exception naming the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TransferFilesDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView lblStatus;

    /**
     * Typed as RecyclerView. The lookup result is cast to this type on assignment, so a view of
     * another class under this id throws ClassCastException.
     */
    @NonNull
    public final RecyclerView mainList;

    private TransferFilesDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView lblStatus, @NonNull RecyclerView mainList) {
        this.rootView = rootView;
        this.lblStatus = lblStatus;
        this.mainList = mainList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransferFilesDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TransferFilesDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, so the root gets layout params that suit the
        // parent. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.transfer_files_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransferFilesDialogBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block.
        int id;
        missingId: {
            // lblStatus is checked first, so if both children are absent the exception names
            // lblStatus.
            id = R.id.lblStatus;
            TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
            if (lblStatus == null) {
                break missingId;
            }

            id = R.id.mainList;
            RecyclerView mainList = ViewBindings.findChildViewById(rootView, id);
            if (mainList == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a tree with a different root class fails
            // here even when both children exist.
            return new TransferFilesDialogBinding((ConstraintLayout) rootView, lblStatus, mainList);
        }
        // Turns the failing id into its package-qualified resource name, for example one ending in
        // ":id/mainList".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
