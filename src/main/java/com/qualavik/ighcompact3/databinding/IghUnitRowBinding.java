/*
 * Wraps one row of the unit list layout under a ConstraintLayout root. It exposes nine child
 * views, among them a name text, a time label, favorite, vacation and scenario images, and three
 * plain View fields. Bind resolves all nine children once, in a fixed order, and every field is
 * final and set only in the private constructor. Any missing child stops binding with an
 * exception, so a returned object never holds null views.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class IghUnitRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ighRowFavorite;

  /**
   * Declared as plain View, so only View methods such as visibility or click listeners are
   * available without a cast; the same holds for ighUnitBtnOn and ighUnitMode.
   */
  @NonNull
  public final View ighUnitBtnOff;

  @NonNull
  public final View ighUnitBtnOn;

  @NonNull
  public final ImageView ighUnitButtons;

  @NonNull
  public final View ighUnitMode;

  /**
   * Typed as AppCompatTextView, so the layout's element with this ID must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView ighUnitName;

  @NonNull
  public final ImageView imgVacation;

  @NonNull
  public final ImageView scenarioIcon;

  @NonNull
  public final TextView sensorRowTime;

  /**
   * The constructor is private, so instances come only from bind, which passes it non-null views
   * only.
   */
  private IghUnitRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ighRowFavorite, @NonNull View ighUnitBtnOff, @NonNull View ighUnitBtnOn,
      @NonNull ImageView ighUnitButtons, @NonNull View ighUnitMode,
      @NonNull AppCompatTextView ighUnitName, @NonNull ImageView imgVacation,
      @NonNull ImageView scenarioIcon, @NonNull TextView sensorRowTime) {
    this.rootView = rootView;
    this.ighRowFavorite = ighRowFavorite;
    this.ighUnitBtnOff = ighUnitBtnOff;
    this.ighUnitBtnOn = ighUnitBtnOn;
    this.ighUnitButtons = ighUnitButtons;
    this.ighUnitMode = ighUnitMode;
    this.ighUnitName = ighUnitName;
    this.imgVacation = imgVacation;
    this.scenarioIcon = scenarioIcon;
    this.sensorRowTime = sensorRowTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IghUnitRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IghUnitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the row's root; attaching happens only through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.igh_unit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IghUnitRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each of the nine lookups writes its ID to id before searching, so the first view found
    // missing is the one reported. If ighRowFavorite through ighUnitName exist but imgVacation
    // does not, scenarioIcon and sensorRowTime are never searched and the message names
    // imgVacation.
    missingId: {
      id = R.id.ighRowFavorite;
      ImageView ighRowFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ighRowFavorite == null) {
        break missingId;
      }

      id = R.id.ighUnitBtnOff;
      View ighUnitBtnOff = ViewBindings.findChildViewById(rootView, id);
      if (ighUnitBtnOff == null) {
        break missingId;
      }

      id = R.id.ighUnitBtnOn;
      View ighUnitBtnOn = ViewBindings.findChildViewById(rootView, id);
      if (ighUnitBtnOn == null) {
        break missingId;
      }

      id = R.id.ighUnitButtons;
      ImageView ighUnitButtons = ViewBindings.findChildViewById(rootView, id);
      if (ighUnitButtons == null) {
        break missingId;
      }

      id = R.id.ighUnitMode;
      View ighUnitMode = ViewBindings.findChildViewById(rootView, id);
      if (ighUnitMode == null) {
        break missingId;
      }

      id = R.id.ighUnitName;
      AppCompatTextView ighUnitName = ViewBindings.findChildViewById(rootView, id);
      if (ighUnitName == null) {
        break missingId;
      }

      id = R.id.imgVacation;
      ImageView imgVacation = ViewBindings.findChildViewById(rootView, id);
      if (imgVacation == null) {
        break missingId;
      }

      id = R.id.scenarioIcon;
      ImageView scenarioIcon = ViewBindings.findChildViewById(rootView, id);
      if (scenarioIcon == null) {
        break missingId;
      }

      id = R.id.sensorRowTime;
      TextView sensorRowTime = ViewBindings.findChildViewById(rootView, id);
      if (sensorRowTime == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; a different root class fails here with
      // ClassCastException, even after all lookups succeeded.
      return new IghUnitRowBinding((ConstraintLayout) rootView, ighRowFavorite, ighUnitBtnOff,
          ighUnitBtnOn, ighUnitButtons, ighUnitMode, ighUnitName, imgVacation, scenarioIcon,
          sensorRowTime);
    }
    // Reached only through a break, so id holds the missing view's ID; getResourceName gives its
    // full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
