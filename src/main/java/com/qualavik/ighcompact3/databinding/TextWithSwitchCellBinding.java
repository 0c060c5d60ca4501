/*
 * Binds a cell holding a label and an on/off switch under a ConstraintLayout root. inflate builds
 * text_with_switch_cell and calls bind, which resolves label and then switchOnOff before casting
 * the root. The first child not found is named in a NullPointerException, so callers get either
 * both views or an exception.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TextWithSwitchCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView label;

  /**
   * This is the framework android.widget.Switch, so the view in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final Switch switchOnOff;

  private TextWithSwitchCellBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label,
      @NonNull Switch switchOnOff) {
    this.rootView = rootView;
    this.label = label;
    this.switchOnOff = switchOnOff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextWithSwitchCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextWithSwitchCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the cell itself; addView below then attaches it, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.text_with_switch_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextWithSwitchCellBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // label is checked before switchOnOff, so if both are missing the error names label.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.switchOnOff;
      Switch switchOnOff = ViewBindings.findChildViewById(rootView, id);
      if (switchOnOff == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new TextWithSwitchCellBinding((ConstraintLayout) rootView, label, switchOnOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
