/*
 * Wraps the program_button_dialog_layout view tree in an object whose fields point at its
 * ConstraintLayout root and six named children, including a CircularProgressButton from the
 * loading-button library and a RecyclerView. Creation goes through inflate, which then calls bind,
 * or straight to bind. bind searches for the children in declaration order and either returns a
 * fully populated instance or throws, so no instance ever holds a null field.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.qualavik.ighcompact3.R;

public final class ProgramButtonDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancel;

    /**
     * Typed as the library's CircularProgressButton, so bind fails with ClassCastException if the
     * layout puts a plain Button under btnTransmit.
     */
    @NonNull
    public final CircularProgressButton btnTransmit;

    @NonNull
    public final AppCompatTextView lblInstructions;

    @NonNull
    public final RecyclerView lstChannels;

    /**
     * Required like the others: its absence makes bind throw rather than leaving this field null.
     */
    @NonNull
    public final AppCompatTextView textView18;

    @NonNull
    public final LinearLayout viewTransmit;

    /**
     * All arguments are the views found by bind, in the same order as the fields.
     */
    private ProgramButtonDialogLayoutBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull Button btnCancel,
                                             @NonNull CircularProgressButton btnTransmit,
                                             @NonNull AppCompatTextView lblInstructions,
                                             @NonNull RecyclerView lstChannels,
                                             @NonNull AppCompatTextView textView18,
                                             @NonNull LinearLayout viewTransmit) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnTransmit = btnTransmit;
        this.lblInstructions = lblInstructions;
        this.lstChannels = lstChannels;
        this.textView18 = textView18;
        this.viewTransmit = viewTransmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Produces a detached tree with no parent-derived layout params; the caller is responsible for
     * adding getRoot() to a window or container.
     */
    @NonNull
    public static ProgramButtonDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Mirrors LayoutInflater's three-argument form, but inflation itself always gets false and
     * attachment happens through addView; a true flag with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static ProgramButtonDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.program_button_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgramButtonDialogLayoutBinding bind(@NonNull View rootView) {
        // Carries the id of the lookup in progress out of the labeled block, since the view
        // variables are scoped inside it.
        int id;
        missingId:
        {
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnTransmit;
            CircularProgressButton btnTransmit = ViewBindings.findChildViewById(rootView, id);
            if (btnTransmit == null) {
                break missingId;
            }

            id = R.id.lblInstructions;
            AppCompatTextView lblInstructions = ViewBindings.findChildViewById(rootView, id);
            if (lblInstructions == null) {
                break missingId;
            }

            id = R.id.lstChannels;
            RecyclerView lstChannels = ViewBindings.findChildViewById(rootView, id);
            if (lstChannels == null) {
                break missingId;
            }

            id = R.id.textView18;
            AppCompatTextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            // viewTransmit is checked last, so a layout missing both btnCancel and viewTransmit
            // reports btnCancel.
            id = R.id.viewTransmit;
            LinearLayout viewTransmit = ViewBindings.findChildViewById(rootView, id);
            if (viewTransmit == null) {
                break missingId;
            }

            return new ProgramButtonDialogLayoutBinding((ConstraintLayout) rootView, btnCancel,
                    btnTransmit, lblInstructions, lstChannels, textView18, viewTransmit);
        }
        // Resolves the numeric id to its resource name for a readable message; the exception type
        // is NullPointerException, matching the non-null contract of the fields.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
