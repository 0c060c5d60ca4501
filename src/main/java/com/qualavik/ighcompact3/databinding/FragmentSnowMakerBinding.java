/*
 * Binds the views of the fragment_snow_maker layout to typed fields so callers can reach them
 * without looking each one up by ID. Callers build an instance through one of the inflate methods,
 * which inflate the layout and pass its root to bind, or call bind directly on a view tree they
 * already have. bind looks up every required child, builds the instance only when all are found,
 * and otherwise throws an exception naming the first missing ID. Once built, each field refers to
 * a single view for the life of the binding.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

/**
 * Holds one fixed reference per required view, plus the outer ScrollView that getRoot returns.
 */
public final class FragmentSnowMakerBinding implements ViewBinding {
  /**
   * The layout's outermost view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final AppCompatImageView btnToggle;

  @NonNull
  public final AppCompatImageView heater1;

  @NonNull
  public final AppCompatImageView heater2;

  @NonNull
  public final AppCompatImageView heater3;

  @NonNull
  public final AppCompatImageView heater4;

  @NonNull
  public final AppCompatImageView heater5;

  @NonNull
  public final AppCompatImageView imgClouds;

  @NonNull
  public final AppCompatImageView imgError;

  @NonNull
  public final AppCompatImageView imgOffTimer;

  @NonNull
  public final AppCompatTextView lbl1;

  @NonNull
  public final AppCompatTextView lbl2;

  @NonNull
  public final AppCompatTextView lbl3;

  @NonNull
  public final AppCompatTextView lbl4;

  @NonNull
  public final AppCompatTextView lbl5;

  @NonNull
  public final AppCompatTextView lblOffTimer;

  @NonNull
  public final AppCompatTextView lblTemp;

  @NonNull
  public final View middleGuideline;

  /**
   * A ConstraintLayout found under the ScrollView by the ID rootView. It is a child view, not the
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View sep1;

  @NonNull
  public final AppCompatImageView snowModeBackground;

  @NonNull
  public final AppCompatImageView snowSelector;

  @NonNull
  public final LinearLayout viewModes;

  @NonNull
  public final AppCompatImageView viewSnowAnimation;

  /**
   * Private, so bind is the only way to create an instance, and it passes only lookups that are
   * non-null.
   */
  private FragmentSnowMakerBinding(@NonNull ScrollView rootScrollView,
      @NonNull AppCompatImageView btnToggle, @NonNull AppCompatImageView heater1,
      @NonNull AppCompatImageView heater2, @NonNull AppCompatImageView heater3,
      @NonNull AppCompatImageView heater4, @NonNull AppCompatImageView heater5,
      @NonNull AppCompatImageView imgClouds, @NonNull AppCompatImageView imgError,
      @NonNull AppCompatImageView imgOffTimer, @NonNull AppCompatTextView lbl1,
      @NonNull AppCompatTextView lbl2, @NonNull AppCompatTextView lbl3,
      @NonNull AppCompatTextView lbl4, @NonNull AppCompatTextView lbl5,
      @NonNull AppCompatTextView lblOffTimer, @NonNull AppCompatTextView lblTemp,
      @NonNull View middleGuideline, @NonNull ConstraintLayout rootView, @NonNull View sep1,
      @NonNull AppCompatImageView snowModeBackground, @NonNull AppCompatImageView snowSelector,
      @NonNull LinearLayout viewModes, @NonNull AppCompatImageView viewSnowAnimation) {
    this.rootScrollView = rootScrollView;
    this.btnToggle = btnToggle;
    this.heater1 = heater1;
    this.heater2 = heater2;
    this.heater3 = heater3;
    this.heater4 = heater4;
    this.heater5 = heater5;
    this.imgClouds = imgClouds;
    this.imgError = imgError;
    this.imgOffTimer = imgOffTimer;
    this.lbl1 = lbl1;
    this.lbl2 = lbl2;
    this.lbl3 = lbl3;
    this.lbl4 = lbl4;
    this.lbl5 = lbl5;
    this.lblOffTimer = lblOffTimer;
    this.lblTemp = lblTemp;
    this.middleGuideline = middleGuideline;
    this.rootView = rootView;
    this.sep1 = sep1;
    this.snowModeBackground = snowModeBackground;
    this.snowSelector = snowSelector;
    this.viewModes = viewModes;
    this.viewSnowAnimation = viewSnowAnimation;
  }

  /**
   * Returns the ScrollView passed to bind, which is what a fragment or activity should use as its
   * content view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static FragmentSnowMakerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller is responsible for adding getRoot()
    // to the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSnowMakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, because the parent is used
    // only to create layout parameters. When attachment is asked for, it happens in the next step,
    // so the root view is returned either way.
    View root = inflater.inflate(R.layout.fragment_snow_maker, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSnowMakerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. Reaching the return
    // inside the block therefore means every view was found.
    missingId: {
      // id is updated before each lookup, so after a break it still holds the ID that failed. The
      // lookups run in this order, so the exception names the first missing ID in this sequence.
      id = R.id.btnToggle;
      // findChildViewById searches the views below rootView rather than rootView itself, so the
      // root's own ID is never matched here.
      AppCompatImageView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.heater1;
      AppCompatImageView heater1 = ViewBindings.findChildViewById(rootView, id);
      if (heater1 == null) {
        break missingId;
      }

      id = R.id.heater2;
      AppCompatImageView heater2 = ViewBindings.findChildViewById(rootView, id);
      if (heater2 == null) {
        break missingId;
      }

      id = R.id.heater3;
      AppCompatImageView heater3 = ViewBindings.findChildViewById(rootView, id);
      if (heater3 == null) {
        break missingId;
      }

      id = R.id.heater4;
      AppCompatImageView heater4 = ViewBindings.findChildViewById(rootView, id);
      if (heater4 == null) {
        break missingId;
      }

      id = R.id.heater5;
      AppCompatImageView heater5 = ViewBindings.findChildViewById(rootView, id);
      if (heater5 == null) {
        break missingId;
      }

      id = R.id.imgClouds;
      AppCompatImageView imgClouds = ViewBindings.findChildViewById(rootView, id);
      if (imgClouds == null) {
        break missingId;
      }

      id = R.id.imgError;
      AppCompatImageView imgError = ViewBindings.findChildViewById(rootView, id);
      if (imgError == null) {
        break missingId;
      }

      id = R.id.imgOffTimer;
      AppCompatImageView imgOffTimer = ViewBindings.findChildViewById(rootView, id);
      if (imgOffTimer == null) {
        break missingId;
      }

      id = R.id.lbl1;
      AppCompatTextView lbl1 = ViewBindings.findChildViewById(rootView, id);
      if (lbl1 == null) {
        break missingId;
      }

      id = R.id.lbl2;
      AppCompatTextView lbl2 = ViewBindings.findChildViewById(rootView, id);
      if (lbl2 == null) {
        break missingId;
      }

      id = R.id.lbl3;
      AppCompatTextView lbl3 = ViewBindings.findChildViewById(rootView, id);
      if (lbl3 == null) {
        break missingId;
      }

      id = R.id.lbl4;
      AppCompatTextView lbl4 = ViewBindings.findChildViewById(rootView, id);
      if (lbl4 == null) {
        break missingId;
      }

      id = R.id.lbl5;
      AppCompatTextView lbl5 = ViewBindings.findChildViewById(rootView, id);
      if (lbl5 == null) {
        break missingId;
      }

      id = R.id.lblOffTimer;
      AppCompatTextView lblOffTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblOffTimer == null) {
        break missingId;
      }

      id = R.id.lblTemp;
      AppCompatTextView lblTemp = ViewBindings.findChildViewById(rootView, id);
      if (lblTemp == null) {
        break missingId;
      }

      id = R.id.middleGuideline;
      View middleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (middleGuideline == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The trailing underscore keeps this local apart from the rootView parameter that is being
      // searched.
      ConstraintLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.sep1;
      View sep1 = ViewBindings.findChildViewById(rootView, id);
      if (sep1 == null) {
        break missingId;
      }

      id = R.id.snowModeBackground;
      AppCompatImageView snowModeBackground = ViewBindings.findChildViewById(rootView, id);
      if (snowModeBackground == null) {
        break missingId;
      }

      id = R.id.snowSelector;
      AppCompatImageView snowSelector = ViewBindings.findChildViewById(rootView, id);
      if (snowSelector == null) {
        break missingId;
      }

      id = R.id.viewModes;
      LinearLayout viewModes = ViewBindings.findChildViewById(rootView, id);
      if (viewModes == null) {
        break missingId;
      }

      id = R.id.viewSnowAnimation;
      AppCompatImageView viewSnowAnimation = ViewBindings.findChildViewById(rootView, id);
      if (viewSnowAnimation == null) {
        break missingId;
      }

      // The cast requires the passed view to be a ScrollView; any other root type throws
      // ClassCastException even if every child was found.
      return new FragmentSnowMakerBinding((ScrollView) rootView, btnToggle, heater1, heater2,
          heater3, heater4, heater5, imgClouds, imgError, imgOffTimer, lbl1, lbl2, lbl3, lbl4, lbl5,
          lblOffTimer, lblTemp, middleGuideline, rootView_, sep1, snowModeBackground, snowSelector,
          viewModes, viewSnowAnimation);
    }
    // getResourceName turns the numeric ID into its resource name, so the message identifies the
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is raised whenever a required view is missing, so the binding is either
    // complete or not created at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
