/*
 * Binds the preference_cell layout to typed fields: a ConstraintLayout root, two TextViews, a
 * Switch and two EditTexts. inflate builds the tree from the layout resource and hands it to bind,
 * and bind can also wrap a tree that already exists. Lookups run in field order, and the first
 * missing view aborts the whole binding with a NullPointerException naming it.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * Immutable once built: every field is final and set once in the private constructor.
 */
public final class PreferenceCellBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView lblKWCurrency;

    @NonNull
    public final TextView lblPreferenceCellName;

    /**
     * Declared as android.widget.Switch; if the view with this id is of another class, the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Switch preferencesCheckbox;

    @NonNull
    public final EditText preferencesTextBox;

    @NonNull
    public final EditText txtPreferencesKWPrice;

    private PreferenceCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lblKWCurrency,
                                  @NonNull TextView lblPreferenceCellName, @NonNull Switch preferencesCheckbox,
                                  @NonNull EditText preferencesTextBox,
                                  @NonNull EditText txtPreferencesKWPrice) {
        this.rootView = rootView;
        this.lblKWCurrency = lblKWCurrency;
        this.lblPreferenceCellName = lblPreferenceCellName;
        this.preferencesCheckbox = preferencesCheckbox;
        this.preferencesTextBox = preferencesTextBox;
        this.txtPreferencesKWPrice = txtPreferencesKWPrice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Convenience overload with no parent and no attachment, so the returned root is detached.
     */
    @NonNull
    public static PreferenceCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; the explicit addView step does, and only when attachToParent is
     * true, which then requires a non-null parent.
     */
    @NonNull
    public static PreferenceCellBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.preference_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceCellBinding bind(@NonNull View rootView) {
        // Holds the id being searched; the error path after the labeled block reads it to report
        // which view was absent.
        int id;
        missingId:
        {
            id = R.id.lblKWCurrency;
            TextView lblKWCurrency = ViewBindings.findChildViewById(rootView, id);
            if (lblKWCurrency == null) {
                break missingId;
            }

            id = R.id.lblPreferenceCellName;
            TextView lblPreferenceCellName = ViewBindings.findChildViewById(rootView, id);
            if (lblPreferenceCellName == null) {
                break missingId;
            }

            id = R.id.preferencesCheckbox;
            Switch preferencesCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (preferencesCheckbox == null) {
                break missingId;
            }

            id = R.id.preferencesTextBox;
            EditText preferencesTextBox = ViewBindings.findChildViewById(rootView, id);
            if (preferencesTextBox == null) {
                break missingId;
            }

            // Last required view; only when this lookup also succeeds does control reach the
            // constructor call.
            id = R.id.txtPreferencesKWPrice;
            EditText txtPreferencesKWPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtPreferencesKWPrice == null) {
                break missingId;
            }

            // Casting to ConstraintLayout assumes the layout's root element is of that type;
            // otherwise ClassCastException is thrown here.
            return new PreferenceCellBinding((ConstraintLayout) rootView, lblKWCurrency,
                    lblPreferenceCellName, preferencesCheckbox, preferencesTextBox, txtPreferencesKWPrice);
        }
        // Only reached by a break, so id is the resource id of the first view that was null, e.g.
        // R.id.preferencesCheckbox if both labels were found but the switch was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
