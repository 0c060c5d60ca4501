/*
 * Inflates the recipients_cell layout and keeps typed references to its ConstraintLayout root,
 * btnPlus and txtRecipient, so callers need no findViewById calls of their own. Both inflate
 * overloads end in bind, which also serves a view tree inflated elsewhere; bind either returns a
 * binding with every field set or throws.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class RecipientsCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnPlus;

  @NonNull
  public final EditText txtRecipient;

  private RecipientsCellBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnPlus,
      @NonNull EditText txtRecipient) {
    this.rootView = rootView;
    this.btnPlus = btnPlus;
    this.txtRecipient = txtRecipient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipientsCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false and adds the root afterwards, so parent only supplies
   * layout parameters unless the flag is set; a true flag needs a non-null parent, because
   * parent.addView is called on it.
   */
  @NonNull
  public static RecipientsCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recipients_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipientsCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still holds the first view not found;
    // btnPlus is checked before txtRecipient.
    missingId: {
      id = R.id.btnPlus;
      ImageView btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.txtRecipient;
      EditText txtRecipient = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipient == null) {
        break missingId;
      }

      return new RecipientsCellBinding((ConstraintLayout) rootView, btnPlus, txtRecipient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
