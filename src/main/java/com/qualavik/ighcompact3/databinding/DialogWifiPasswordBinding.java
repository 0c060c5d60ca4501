/*
 * Gives typed access to the six required views of the dialog_wifi_password layout under its
 * ConstraintLayout root. Either inflate call produces the tree and passes the root to bind, which
 * resolves each view by ID in declaration order. bind then returns a binding holding the found
 * references, or throws a NullPointerException that names the first absent ID.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qualavik.ighcompact3.R;

public final class DialogWifiPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final MaterialButton btnJoin;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblTitle;

  /**
   * Bound separately from txtPassword, so both must exist in the layout; a missing one fails the
   * bind even if the other is present.
   */
  @NonNull
  public final TextInputLayout txtInputDialogInput;

  @NonNull
  public final TextInputEditText txtPassword;

  private DialogWifiPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnCancel, @NonNull MaterialButton btnJoin,
      @NonNull TextView lblDescription, @NonNull TextView lblTitle,
      @NonNull TextInputLayout txtInputDialogInput, @NonNull TextInputEditText txtPassword) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnJoin = btnJoin;
    this.lblDescription = lblDescription;
    this.lblTitle = lblTitle;
    this.txtInputDialogInput = txtInputDialogInput;
    this.txtPassword = txtPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form inflates with no parent, so the root gets no parent layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wifi_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWifiPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Order matters only for the error message, because id is overwritten before each lookup. If
    // both lblTitle and txtPassword were missing, the message would name lblTitle, the earlier of
    // the two.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      MaterialButton btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.txtInputDialogInput;
      TextInputLayout txtInputDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInputDialogInput == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      TextInputEditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; binding a view of any other type throws
      // ClassCastException even when all six children are present.
      return new DialogWifiPasswordBinding((ConstraintLayout) rootView, btnCancel, btnJoin,
          lblDescription, lblTitle, txtInputDialogInput, txtPassword);
    }
    // getResourceName converts the int ID back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
