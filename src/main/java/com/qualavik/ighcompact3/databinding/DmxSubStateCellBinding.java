/*
 * Binds the dmx_sub_state_cell layout: a ConstraintLayout root with a delete image, btnDelete, and
 * a name label, lblName. inflate builds the view tree and passes its root to bind. bind finds both
 * children once and keeps them in final fields, so callers reach them without further lookups.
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

public final class DmxSubStateCellBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final AppCompatImageView btnDelete;

@NonNull
public final TextView lblName;

private DmxSubStateCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnDelete, @NonNull TextView lblName) {
this.rootView = rootView;
this.btnDelete = btnDelete;
this.lblName = lblName;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmxSubStateCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmxSubStateCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The view is attached by hand afterwards, so a
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dmx_sub_state_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmxSubStateCellBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // The labelled block sends every failed lookup to the one error path after it. Because id
    // always holds the id last tried, a found btnDelete with a missing lblName yields a message
    // naming lblName's resource, such as "com.qualavik.ighcompact3:id/lblName".
    missingId: {
      id = R.id.btnDelete;
      AppCompatImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.lblName;
      TextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new DmxSubStateCellBinding((ConstraintLayout) rootView, btnDelete, lblName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
