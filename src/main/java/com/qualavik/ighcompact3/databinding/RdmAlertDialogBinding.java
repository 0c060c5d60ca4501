/*
 * Binds the rdm_alert_dialog layout: a ConstraintLayout root with five required children mixing
 * AppCompat widgets, a plain Button, a TextView and an EditText. inflate builds the tree and
 * passes it to bind, and bind either returns an instance with every field set or throws a
 * NullPointerException naming the first view it could not find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class RdmAlertDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as AppCompatImageView; a view of another class under this id makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final AppCompatImageView btnAutoIdentify;

    /**
     * An AppCompatButton, unlike btnSetAddress which is a plain Button; each field's type must
     * match the view class in the layout.
     */
    @NonNull
    public final AppCompatButton btnIdentify;

    @NonNull
    public final Button btnSetAddress;

    @NonNull
    public final TextView lblUuid;

    @NonNull
    public final EditText txtAddress;

    /**
     * Called only from bind, with views already confirmed present.
     */
    private RdmAlertDialogBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull AppCompatImageView btnAutoIdentify,
                                  @NonNull AppCompatButton btnIdentify,
                                  @NonNull Button btnSetAddress,
                                  @NonNull TextView lblUuid,
                                  @NonNull EditText txtAddress) {
        this.rootView = rootView;
        this.btnAutoIdentify = btnAutoIdentify;
        this.btnIdentify = btnIdentify;
        this.btnSetAddress = btnSetAddress;
        this.lblUuid = lblUuid;
        this.txtAddress = txtAddress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RdmAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; attachment happens through addView after
     * inflation, so bind receives this layout's root.
     */
    @NonNull
    public static RdmAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.rdm_alert_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RdmAlertDialogBinding bind(@NonNull View rootView) {
        // Tracks which id is being searched; read after the labeled block to build the error
        // message.
        int id;
        missingId:
        {
            id = R.id.btnAutoIdentify;
            AppCompatImageView btnAutoIdentify = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoIdentify == null) {
                break missingId;
            }

            id = R.id.btnIdentify;
            AppCompatButton btnIdentify = ViewBindings.findChildViewById(rootView, id);
            if (btnIdentify == null) {
                break missingId;
            }

            id = R.id.btnSetAddress;
            Button btnSetAddress = ViewBindings.findChildViewById(rootView, id);
            if (btnSetAddress == null) {
                break missingId;
            }

            id = R.id.lblUuid;
            TextView lblUuid = ViewBindings.findChildViewById(rootView, id);
            if (lblUuid == null) {
                break missingId;
            }

            // Final check; if txtAddress alone is missing, the four earlier views were found but
            // still no instance is returned.
            id = R.id.txtAddress;
            EditText txtAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtAddress == null) {
                break missingId;
            }

            return new RdmAlertDialogBinding((ConstraintLayout) rootView, btnAutoIdentify,
                    btnIdentify, btnSetAddress, lblUuid, txtAddress);
        }
        // Example: with btnSetAddress absent, id is R.id.btnSetAddress and the message names it in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
