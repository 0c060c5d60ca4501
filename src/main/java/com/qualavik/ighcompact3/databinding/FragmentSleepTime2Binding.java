/*
 * Binds the fragment_sleep_time2 layout, a ConstraintLayout root holding an AppCompatImageView, a
 * TextView, two LinearLayouts and two WheelView pickers. inflate passes the inflated root to bind,
 * which looks up the six children in order and constructs the binding only if all are present.
 * Otherwise it throws before any instance exists.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;

public final class FragmentSleepTime2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnSubmit;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final LinearLayout pickerTitles;

  @NonNull
  public final LinearLayout pickersLayout;

  @NonNull
  public final WheelView wheelHours;

  @NonNull
  public final WheelView wheelMinute;

  private FragmentSleepTime2Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnSubmit, @NonNull TextView lblTitle,
      @NonNull LinearLayout pickerTitles, @NonNull LinearLayout pickersLayout,
      @NonNull WheelView wheelHours, @NonNull WheelView wheelMinute) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.lblTitle = lblTitle;
    this.pickerTitles = pickerTitles;
    this.pickersLayout = pickersLayout;
    this.wheelHours = wheelHours;
    this.wheelMinute = wheelMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSleepTime2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSleepTime2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, not parent. A true
    // attachToParent then calls addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_sleep_time2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSleepTime2Binding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it at the id that failed.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      AppCompatImageView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.pickerTitles;
      LinearLayout pickerTitles = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitles == null) {
        break missingId;
      }

      id = R.id.pickersLayout;
      LinearLayout pickersLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickersLayout == null) {
        break missingId;
      }

      id = R.id.wheelHours;
      WheelView wheelHours = ViewBindings.findChildViewById(rootView, id);
      if (wheelHours == null) {
        break missingId;
      }

      id = R.id.wheelMinute;
      WheelView wheelMinute = ViewBindings.findChildViewById(rootView, id);
      if (wheelMinute == null) {
        break missingId;
      }

      // Reached after all six lookups succeed. Casting the root to ConstraintLayout here throws
      // ClassCastException if the layout uses another root class.
      return new FragmentSleepTime2Binding((ConstraintLayout) rootView, btnSubmit, lblTitle,
          pickerTitles, pickersLayout, wheelHours, wheelMinute);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if wheelHours is absent, the message ends in
    // com.qualavik.ighcompact3:id/wheelHours and wheelMinute is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
