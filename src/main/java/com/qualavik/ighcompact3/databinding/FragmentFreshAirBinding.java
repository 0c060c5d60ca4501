/*
 * Binds the fresh-air layout, rooted at a ConstraintLayout, to 17 non-null references made up of
 * ImageViews, Switches, text views, a RecyclerView and several layouts. Both inflate overloads
 * build the tree from R.layout.fragment_fresh_air and pass its root to bind. bind checks each id
 * in a fixed order and stops at the first absent view, throwing with its resource name. Otherwise
 * it hands every view to the private constructor. The fields are final and assigned once, so a
 * binding always reflects the tree it was made from.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentFreshAirBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgHighFan;

  @NonNull
  public final ImageView imgLowFan;

  @NonNull
  public final ImageView imgMedFan;

  @NonNull
  public final TextView lblCoLevel;

  /**
   * Declared AppCompatTextView, while the other labels are TextView; the view behind this id must
   * be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatTextView lblError;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final RecyclerView lstSettings;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final Switch switchSecondaryStatus;

  @NonNull
  public final Switch switchStatus;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  /**
   * viewError and viewFilter are ImageViews, while viewExtras and viewSettings are LinearLayouts;
   * code that treats the first two as containers would not compile against these fields.
   */
  @NonNull
  public final ImageView viewError;

  @NonNull
  public final LinearLayout viewExtras;

  @NonNull
  public final ImageView viewFilter;

  @NonNull
  public final LinearLayout viewSettings;

  /**
   * Only bind calls this, after every argument has passed its null check, so no field can hold
   * null.
   */
  private FragmentFreshAirBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgHighFan,
      @NonNull ImageView imgLowFan, @NonNull ImageView imgMedFan, @NonNull TextView lblCoLevel,
      @NonNull AppCompatTextView lblError, @NonNull LinearLayout linearLayout4,
      @NonNull RecyclerView lstSettings, @NonNull RelativeLayout relativeLayout,
      @NonNull Switch switchSecondaryStatus, @NonNull Switch switchStatus,
      @NonNull TextView textView2, @NonNull TextView textView6, @NonNull TextView textView8,
      @NonNull ImageView viewError, @NonNull LinearLayout viewExtras,
      @NonNull ImageView viewFilter, @NonNull LinearLayout viewSettings) {
    this.rootView = rootView;
    this.imgHighFan = imgHighFan;
    this.imgLowFan = imgLowFan;
    this.imgMedFan = imgMedFan;
    this.lblCoLevel = lblCoLevel;
    this.lblError = lblError;
    this.linearLayout4 = linearLayout4;
    this.lstSettings = lstSettings;
    this.relativeLayout = relativeLayout;
    this.switchSecondaryStatus = switchSecondaryStatus;
    this.switchStatus = switchStatus;
    this.textView2 = textView2;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.viewError = viewError;
    this.viewExtras = viewExtras;
    this.viewFilter = viewFilter;
    this.viewSettings = viewSettings;
  }

  /**
   * Returns the ConstraintLayout that bind was given, which is the top of the tree every field
   * lies in.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreshAirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreshAirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent says, so inflate returns the layout's own
    // root rather than parent. A non-null parent still supplies layout params for it.
    View root = inflater.inflate(R.layout.fragment_fresh_air, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, before any lookup
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreshAirBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // This order fixes which id is named on failure. With imgHighFan present and imgLowFan absent,
    // id is R.id.imgLowFan at the break, whatever else is missing.
    missingId: {
      id = R.id.imgHighFan;
      ImageView imgHighFan = ViewBindings.findChildViewById(rootView, id);
      if (imgHighFan == null) {
        break missingId;
      }

      id = R.id.imgLowFan;
      ImageView imgLowFan = ViewBindings.findChildViewById(rootView, id);
      if (imgLowFan == null) {
        break missingId;
      }

      id = R.id.imgMedFan;
      ImageView imgMedFan = ViewBindings.findChildViewById(rootView, id);
      if (imgMedFan == null) {
        break missingId;
      }

      id = R.id.lblCoLevel;
      TextView lblCoLevel = ViewBindings.findChildViewById(rootView, id);
      if (lblCoLevel == null) {
        break missingId;
      }

      id = R.id.lblError;
      AppCompatTextView lblError = ViewBindings.findChildViewById(rootView, id);
      if (lblError == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.lstSettings;
      RecyclerView lstSettings = ViewBindings.findChildViewById(rootView, id);
      if (lstSettings == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.switchSecondaryStatus;
      Switch switchSecondaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchSecondaryStatus == null) {
        break missingId;
      }

      id = R.id.switchStatus;
      Switch switchStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchStatus == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.viewError;
      ImageView viewError = ViewBindings.findChildViewById(rootView, id);
      if (viewError == null) {
        break missingId;
      }

      id = R.id.viewExtras;
      LinearLayout viewExtras = ViewBindings.findChildViewById(rootView, id);
      if (viewExtras == null) {
        break missingId;
      }

      id = R.id.viewFilter;
      ImageView viewFilter = ViewBindings.findChildViewById(rootView, id);
      if (viewFilter == null) {
        break missingId;
      }

      id = R.id.viewSettings;
      LinearLayout viewSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewSettings == null) {
        break missingId;
      }

      // Every lookup has passed when control gets here. A rootView that is not a ConstraintLayout
      // fails this cast with ClassCastException. Same-typed arguments such as the two Switches or
      // the TextViews must stay in constructor order, since swapping them still compiles.
      return new FragmentFreshAirBinding((ConstraintLayout) rootView, imgHighFan, imgLowFan,
          imgMedFan, lblCoLevel, lblError, linearLayout4, lstSettings, relativeLayout,
          switchSecondaryStatus, switchStatus, textView2, textView6, textView8, viewError,
          viewExtras, viewFilter, viewSettings);
    }
    // e.g. "com.qualavik.ighcompact3:id/lblCoLevel" when lblCoLevel is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break from the block above; a successful bind returns inside the
    // block and never gets here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
