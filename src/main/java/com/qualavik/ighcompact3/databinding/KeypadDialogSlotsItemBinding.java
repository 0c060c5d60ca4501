/*
 * Binds the keypad_dialog_slots_item layout, a LinearLayout root containing one EditText named
 * editTextNumber. inflate creates the item, optionally attaches it to a parent, and calls bind,
 * which finds the EditText by ID or throws.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class KeypadDialogSlotsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextNumber;

  private KeypadDialogSlotsItemBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextNumber) {
    this.rootView = rootView;
    this.editTextNumber = editTextNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypadDialogSlotsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadDialogSlotsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; when attachToParent is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.keypad_dialog_slots_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadDialogSlotsItemBinding bind(@NonNull View rootView) {
    // The EditText must be present with this ID, and a view of another class under the same ID
    // fails with a ClassCastException.
    EditText editTextNumber = ViewBindings.findChildViewById(rootView, R.id.editTextNumber);
    if (editTextNumber == null) {
      // Only runs on failure, so the resource name is not resolved on the normal path; the message
      // ends in id/editTextNumber.
      String missingId = rootView.getResources().getResourceName(R.id.editTextNumber);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a LinearLayout; any other root class fails this cast with a
    // ClassCastException.
    return new KeypadDialogSlotsItemBinding((LinearLayout) rootView, editTextNumber);
  }
}
