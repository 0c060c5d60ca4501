/*
 * Binds a dialog layout with a ConstraintLayout root, a title label, an input field and two text
 * buttons. inflate builds text_dialog and hands it to bind, which resolves the four children by id
 * and then casts the root. A missing child stops the lookup and throws a NullPointerException
 * naming that id, so a returned binding always has all four fields set.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TextDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnInputDialogCancel;

  @NonNull
  public final TextView btnInputDialogOk;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final EditText txtInputDialogInput;

  private TextDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnInputDialogCancel, @NonNull TextView btnInputDialogOk,
      @NonNull TextView lblTitle, @NonNull EditText txtInputDialogInput) {
    this.rootView = rootView;
    this.btnInputDialogCancel = btnInputDialogCancel;
    this.btnInputDialogOk = btnInputDialogOk;
    this.lblTitle = lblTitle;
    this.txtInputDialogInput = txtInputDialogInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching later keeps the parent's LayoutParams and still returns the
    // inflated view, not the parent; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextDialogBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // The order is Cancel, Ok, title, input; for example, if only lblTitle is absent, the two
    // buttons resolve, id holds R.id.lblTitle at the break, and txtInputDialogInput is never
    // searched.
    missingId: {
      id = R.id.btnInputDialogCancel;
      TextView btnInputDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnInputDialogCancel == null) {
        break missingId;
      }

      id = R.id.btnInputDialogOk;
      TextView btnInputDialogOk = ViewBindings.findChildViewById(rootView, id);
      if (btnInputDialogOk == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.txtInputDialogInput;
      EditText txtInputDialogInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInputDialogInput == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even though all four
      // children were found.
      return new TextDialogBinding((ConstraintLayout) rootView, btnInputDialogCancel, btnInputDialogOk, lblTitle,
          txtInputDialogInput);
    }
    // The int id becomes its package:type/entry name, which is appended to the exception message
    // so the log shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
