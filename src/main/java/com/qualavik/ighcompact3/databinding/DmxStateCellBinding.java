/*
 * Binds the dmx_state_cell layout, exposing its ConstraintLayout root, an image view and a label.
 * inflate creates the tree and hands it to bind, which finds both children by ID. If either child
 * is absent, bind throws a NullPointerException with that child's resource name.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class DmxStateCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgExpanded;

  @NonNull
  public final TextView lblName;

  /**
   * Reached only from bind after both lookups succeed, so neither field is ever null.
   */
  private DmxStateCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgExpanded, @NonNull TextView lblName) {
    this.rootView = rootView;
    this.imgExpanded = imgExpanded;
    this.lblName = lblName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmxStateCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmxStateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. attachToParent true adds the root through
    // addView, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dmx_state_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmxStateCellBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgExpanded;
      AppCompatImageView imgExpanded = ViewBindings.findChildViewById(rootView, id);
      if (imgExpanded == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the bound view is the layout's root; passing a view
      // of a different type raises ClassCastException here.
      return new DmxStateCellBinding((ConstraintLayout) rootView, imgExpanded, lblName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
