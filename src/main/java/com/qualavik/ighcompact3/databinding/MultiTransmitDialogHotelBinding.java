/*
 * Holds typed references to the views of the multi_transmit_dialog_hotel layout so callers avoid
 * repeated id lookups. An instance comes from either inflate overload, which builds the view tree
 * and passes it to bind, or from bind on a tree already inflated from this layout. bind succeeds
 * only when all six child views are present and the root is a ConstraintLayout, and the fields
 * never change afterwards.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class MultiTransmitDialogHotelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnContinue;

    @NonNull
    public final AppCompatTextView lblUnits;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final ProgressBar spinner;

    @NonNull
    public final EditText txtRooms;

    /**
     * Private so that every instance comes through bind, which has already rejected missing views.
     */
    private MultiTransmitDialogHotelBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull Button btnClose,
                                            @NonNull Button btnContinue,
                                            @NonNull AppCompatTextView lblUnits,
                                            @NonNull RecyclerView list,
                                            @NonNull ProgressBar spinner,
                                            @NonNull EditText txtRooms) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.lblUnits = lblUnits;
        this.list = list;
        this.spinner = spinner;
        this.txtRooms = txtRooms;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent, so layout params declared on the XML root are dropped and nothing is
     * attached; the caller must place getRoot() itself.
     */
    @NonNull
    public static MultiTransmitDialogHotelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to inflate only so the root's layout params are built for that
     * container, and attaching is left to addView. With attachToParent true the parent must not be
     * null, or addView throws NullPointerException.
     */
    @NonNull
    public static MultiTransmitDialogHotelBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.multi_transmit_dialog_hotel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MultiTransmitDialogHotelBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so on an early exit it names the view that was not
        // found.
        int id;
        // The first null result breaks out to the error path and skips the rest: if btnClose is
        // found but btnContinue is not, id is R.id.btnContinue and the last four views are never
        // searched.
        missingId:
        {
            id = R.id.btnClose;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnContinue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.lblUnits;
            AppCompatTextView lblUnits = ViewBindings.findChildViewById(rootView, id);
            if (lblUnits == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.spinner;
            ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.txtRooms;
            EditText txtRooms = ViewBindings.findChildViewById(rootView, id);
            if (txtRooms == null) {
                break missingId;
            }

            return new MultiTransmitDialogHotelBinding((ConstraintLayout) rootView, btnClose,
                    btnContinue, lblUnits, list, spinner, txtRooms);
        }
        // getResourceName turns the integer id into its package:type/entry form, such as ending in
        // id/btnContinue, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
