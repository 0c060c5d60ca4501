/*
 * Collects typed references to the views of the menu_layout screen: a title label, accept and
 * cancel images, two GpWheelView pickers with their titles, three radio buttons, a SegmentedGroup
 * and the viewPicker container. Creation goes through inflate or bind. bind checks all twelve ids
 * in a fixed order and either returns a complete binding or throws, so no field is left null. The
 * object keeps no other state and adds no listeners; callers wire behaviour to the public fields.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GpWheelView;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class MenuLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAccept;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final AppCompatTextView lblMenuName;

  @NonNull
  public final GpWheelView picker1;

  @NonNull
  public final TextView picker1Title;

  @NonNull
  public final GpWheelView picker2;

  @NonNull
  public final TextView picker2Title;

  /**
   * seg1, seg2 and seg3 are found by their own ids anywhere under the root, independently of
   * segGroup, so each lookup succeeds even if a button sits outside that group.
   */
  @NonNull
  public final RadioButton seg1;

  @NonNull
  public final RadioButton seg2;

  @NonNull
  public final RadioButton seg3;

  @NonNull
  public final SegmentedGroup segGroup;

  /**
   * viewPicker is typed LinearLayout, so a view of another type under that id fails with
   * ClassCastException in bind rather than with the missing-view error.
   */
  @NonNull
  public final LinearLayout viewPicker;

  private MenuLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAccept,
      @NonNull ImageView btnCancel, @NonNull AppCompatTextView lblMenuName,
      @NonNull GpWheelView picker1, @NonNull TextView picker1Title, @NonNull GpWheelView picker2,
      @NonNull TextView picker2Title, @NonNull RadioButton seg1, @NonNull RadioButton seg2,
      @NonNull RadioButton seg3, @NonNull SegmentedGroup segGroup,
      @NonNull LinearLayout viewPicker) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.lblMenuName = lblMenuName;
    this.picker1 = picker1;
    this.picker1Title = picker1Title;
    this.picker2 = picker2;
    this.picker2Title = picker2Title;
    this.seg1 = seg1;
    this.seg2 = seg2;
    this.seg3 = seg3;
    this.segGroup = segGroup;
    this.viewPicker = viewPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view, with no parent whose layout params the root could use.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater size the root from parent's
    // layout params, while the returned view stays the menu root itself.
    View root = inflater.inflate(R.layout.menu_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // Twelve lookups run in a row, and the first null one breaks out with id still set to that
    // view. For example, a layout lacking only picker2Title reports picker2Title. viewPicker is
    // checked last, so its absence is reported only when all the others exist.
    missingId: {
      id = R.id.btnAccept;
      ImageView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.lblMenuName;
      AppCompatTextView lblMenuName = ViewBindings.findChildViewById(rootView, id);
      if (lblMenuName == null) {
        break missingId;
      }

      id = R.id.picker1;
      GpWheelView picker1 = ViewBindings.findChildViewById(rootView, id);
      if (picker1 == null) {
        break missingId;
      }

      id = R.id.picker1Title;
      TextView picker1Title = ViewBindings.findChildViewById(rootView, id);
      if (picker1Title == null) {
        break missingId;
      }

      id = R.id.picker2;
      GpWheelView picker2 = ViewBindings.findChildViewById(rootView, id);
      if (picker2 == null) {
        break missingId;
      }

      id = R.id.picker2Title;
      TextView picker2Title = ViewBindings.findChildViewById(rootView, id);
      if (picker2Title == null) {
        break missingId;
      }

      id = R.id.seg1;
      RadioButton seg1 = ViewBindings.findChildViewById(rootView, id);
      if (seg1 == null) {
        break missingId;
      }

      id = R.id.seg2;
      RadioButton seg2 = ViewBindings.findChildViewById(rootView, id);
      if (seg2 == null) {
        break missingId;
      }

      id = R.id.seg3;
      RadioButton seg3 = ViewBindings.findChildViewById(rootView, id);
      if (seg3 == null) {
        break missingId;
      }

      id = R.id.segGroup;
      SegmentedGroup segGroup = ViewBindings.findChildViewById(rootView, id);
      if (segGroup == null) {
        break missingId;
      }

      id = R.id.viewPicker;
      LinearLayout viewPicker = ViewBindings.findChildViewById(rootView, id);
      if (viewPicker == null) {
        break missingId;
      }

      return new MenuLayoutBinding((LinearLayout) rootView, btnAccept, btnCancel, lblMenuName,
          picker1, picker1Title, picker2, picker2Title, seg1, seg2, seg3, segGroup, viewPicker);
    }
    // Converts the held id into its resource name for the message; this path runs only after a
    // break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
