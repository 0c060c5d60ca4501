/*
 * Binds the modbus_trigger_dialog layout under a ConstraintLayout root: two buttons, a check box,
 * two labels and the nested viewAirCondition ConstraintLayout. Both inflate overloads lead to
 * bind. bind guarantees every field is non-null by throwing before construction when any of the
 * six ids is absent.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ModbusTriggerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final CheckBox checkSetPoint;

  @NonNull
  public final TextView textView23;

  @NonNull
  public final TextView textView24;

  /**
   * A nested ConstraintLayout located by its own id, separate from rootView, which getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout viewAirCondition;

  private ModbusTriggerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button2, @NonNull Button button3, @NonNull CheckBox checkSetPoint,
      @NonNull TextView textView23, @NonNull TextView textView24,
      @NonNull ConstraintLayout viewAirCondition) {
    this.rootView = rootView;
    this.button2 = button2;
    this.button3 = button3;
    this.checkSetPoint = checkSetPoint;
    this.textView23 = textView23;
    this.textView24 = textView24;
    this.viewAirCondition = viewAirCondition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModbusTriggerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root has no parent and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModbusTriggerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for layout params, and the conditional addView below does the
    // attaching, so the inflater returns this layout's own root.
    View root = inflater.inflate(R.layout.modbus_trigger_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModbusTriggerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Six lookups run in a fixed order, and the first absent view ends the block with id still set
    // to it. For example, a layout missing both button3 and textView24 reports button3.
    missingId: {
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button3;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.checkSetPoint;
      CheckBox checkSetPoint = ViewBindings.findChildViewById(rootView, id);
      if (checkSetPoint == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.textView24;
      TextView textView24 = ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = R.id.viewAirCondition;
      ConstraintLayout viewAirCondition = ViewBindings.findChildViewById(rootView, id);
      if (viewAirCondition == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ModbusTriggerDialogBinding((ConstraintLayout) rootView, button2, button3,
          checkSetPoint, textView23, textView24, viewAirCondition);
    }
    // Runs only after a break; the id becomes its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
