/*
 * Binds the button_cell layout, a LinearLayout row holding the image views btnConfigureAcSlots and
 * btnDelete and a text label. inflate creates the views, and bind resolves the three children by
 * ID before the private constructor stores them. A binding that is returned therefore always has
 * all four references set.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ButtonCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnConfigureAcSlots;

  @NonNull
  public final AppCompatImageView btnDelete;

  @NonNull
  public final AppCompatTextView label;

  private ButtonCellBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnConfigureAcSlots, @NonNull AppCompatImageView btnDelete,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.btnConfigureAcSlots = btnConfigureAcSlots;
    this.btnDelete = btnDelete;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the row. Attaching happens
    // separately, so bind receives the inflated root and not parent.
    View root = inflater.inflate(R.layout.button_cell, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonCellBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnConfigureAcSlots;
      AppCompatImageView btnConfigureAcSlots = ViewBindings.findChildViewById(rootView, id);
      if (btnConfigureAcSlots == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only once all three children were found. A root that is not a LinearLayout then
      // fails with ClassCastException instead of the missing-view error.
      return new ButtonCellBinding((LinearLayout) rootView, btnConfigureAcSlots, btnDelete, label);
    }
    // id is the ID whose lookup failed. For example, when btnConfigureAcSlots is found and
    // btnDelete is not, id is R.id.btnDelete and label is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
