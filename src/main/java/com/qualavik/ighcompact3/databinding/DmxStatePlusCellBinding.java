/*
 * Wraps the dmx_state_plus_cell layout, whose root is a ConstraintLayout and which exposes no
 * child views. Both inflate overloads end in bind, and bind only checks for null and casts, so
 * getRoot is the binding's only output.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class DmxStatePlusCellBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

private DmxStatePlusCellBinding(@NonNull ConstraintLayout rootView) {
this.rootView = rootView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmxStatePlusCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmxStatePlusCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without adding the view; it is added separately below. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.dmx_state_plus_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmxStatePlusCellBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is ever changed from a
    // ConstraintLayout.
    return new DmxStatePlusCellBinding((ConstraintLayout) rootView);
  }
}
