/*
 * Gives typed access to the program_keypad_dialog_layout tree: a ConstraintLayout root with seven
 * required children, among them a CircularProgressButton, an ImageView and a RecyclerView. It has
 * the same shape as the program button dialog binding plus imageView2, which is looked up between
 * btnTransmit and lblInstructions. Callers either inflate, which creates the tree and calls bind,
 * or call bind on an existing tree. In both cases a missing child stops construction with an
 * exception naming it.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * All view fields are public and final, so callers read them directly and cannot swap them after
 * bind.
 */
public final class ProgramKeypadDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final CircularProgressButton btnTransmit;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final AppCompatTextView lblInstructions;

    @NonNull
    public final RecyclerView lstChannels;

    @NonNull
    public final AppCompatTextView textView18;

    /**
     * Declared as LinearLayout, so a different container class under this id fails the assignment
     * in bind.
     */
    @NonNull
    public final LinearLayout viewTransmit;

    /**
     * Only bind calls this, passing views it has already checked for null.
     */
    private ProgramKeypadDialogLayoutBinding(@NonNull ConstraintLayout rootView,
                                             @NonNull Button btnCancel,
                                             @NonNull CircularProgressButton btnTransmit,
                                             @NonNull ImageView imageView2,
                                             @NonNull AppCompatTextView lblInstructions,
                                             @NonNull RecyclerView lstChannels,
                                             @NonNull AppCompatTextView textView18,
                                             @NonNull LinearLayout viewTransmit) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnTransmit = btnTransmit;
        this.imageView2 = imageView2;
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
     * Delegates with parent null and attachToParent false; the result is not in any hierarchy yet.
     */
    @NonNull
    public static ProgramKeypadDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attachment is kept out of inflate and done by addView afterwards, so bind always sees the
     * layout's own root rather than the parent; a true flag needs a non-null parent.
     */
    @NonNull
    public static ProgramKeypadDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.program_keypad_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgramKeypadDialogLayoutBinding bind(@NonNull View rootView) {
        // Written before each search so the error path knows which id failed.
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

            // Compared with the button dialog binding, this extra lookup means a layout lacking
            // imageView2 fails here even when every other view exists.
            id = R.id.imageView2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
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

            id = R.id.viewTransmit;
            LinearLayout viewTransmit = ViewBindings.findChildViewById(rootView, id);
            if (viewTransmit == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException
            // after all seven lookups have passed.
            return new ProgramKeypadDialogLayoutBinding((ConstraintLayout) rootView, btnCancel,
                    btnTransmit, imageView2, lblInstructions, lstChannels, textView18, viewTransmit);
        }
        // Example: if lstChannels is absent, id equals R.id.lstChannels and the message ends in
        // id/lstChannels; textView18 and viewTransmit were never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
