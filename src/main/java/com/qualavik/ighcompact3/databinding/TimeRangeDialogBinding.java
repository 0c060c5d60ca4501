/*
 * Binds a time range dialog whose root is a LinearLayout, exposing cancel and done image buttons,
 * a GridLayout of buttons, a time label and a title label. inflate builds time_range_dialog and
 * passes it to bind, which resolves the five children in a fixed order and then casts the root.
 * Any child that is not found ends the lookup with a NullPointerException carrying that id's
 * resource name.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class TimeRangeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnDone;

  /**
   * Declared as the framework android.widget.GridLayout, so a GridLayout of another package in the
   * layout would fail the typed lookup.
   */
  @NonNull
  public final GridLayout gridButtons;

  /**
   * lblTime is a plain TextView while lblTitle is an AppCompatTextView, so each lookup expects the
   * matching class in the layout.
   */
  @NonNull
  public final TextView lblTime;

  @NonNull
  public final AppCompatTextView lblTitle;

  private TimeRangeDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull ImageView btnDone, @NonNull GridLayout gridButtons, @NonNull TextView lblTime,
      @NonNull AppCompatTextView lblTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.gridButtons = gridButtons;
    this.lblTime = lblTime;
    this.lblTitle = lblTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeRangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeRangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives parent-typed LayoutParams and returns the inflated
    // LinearLayout; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.time_range_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeRangeDialogBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // Lookups go btnCancel, btnDone, gridButtons, lblTime, lblTitle; for example, if gridButtons
    // is absent, id holds R.id.gridButtons at the break and the two labels are never searched.
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      ImageView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.gridButtons;
      GridLayout gridButtons = ViewBindings.findChildViewById(rootView, id);
      if (gridButtons == null) {
        break missingId;
      }

      id = R.id.lblTime;
      TextView lblTime = ViewBindings.findChildViewById(rootView, id);
      if (lblTime == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      AppCompatTextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all five children
      // are found.
      return new TimeRangeDialogBinding((LinearLayout) rootView, btnCancel, btnDone, gridButtons,
          lblTime, lblTitle);
    }
    // Turns the int id into its package:type/entry name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
