/*
 * Turns the fragment_fresh_air_humid layout into one object with typed references to its views.
 * Either inflate builds the view tree from that layout and passes its root to bind, or a caller
 * passes an existing root to bind directly. bind finds seventeen required descendants by id,
 * checks each for null, and only then calls the private constructor, so every returned instance
 * has all fields set. A missing view ends binding with an exception that names its resource id. A
 * view of the wrong class fails on its cast instead.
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

/**
 * The constructor is private, so bind is the only way to create an instance; the fields are final,
 * so a binding keeps the same view references for its whole life.
 */
public final class FragmentFreshAirHumidBinding implements ViewBinding {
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

  @NonNull
  public final ImageView viewError;

  @NonNull
  public final LinearLayout viewExtras;

  @NonNull
  public final ImageView viewFilter;

  @NonNull
  public final LinearLayout viewSettings;

  /**
   * Stores the references without checking them; bind has already rejected every null, which is
   * what makes the NonNull annotations hold.
   */
  private FragmentFreshAirHumidBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgHighFan, @NonNull ImageView imgLowFan, @NonNull ImageView imgMedFan,
      @NonNull TextView lblCoLevel, @NonNull AppCompatTextView lblError,
      @NonNull LinearLayout linearLayout4, @NonNull RecyclerView lstSettings,
      @NonNull RelativeLayout relativeLayout, @NonNull Switch switchSecondaryStatus,
      @NonNull Switch switchStatus, @NonNull TextView textView2, @NonNull TextView textView6,
      @NonNull TextView textView8, @NonNull ImageView viewError, @NonNull LinearLayout viewExtras,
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
   * Narrows the ViewBinding return type, so callers can use ConstraintLayout methods on the root
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout parameters for the root, so the
   * XML root's layout_ attributes are not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static FragmentFreshAirHumidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreshAirHumidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that inflate returns the layout's own root rather than the
    // parent, which is the view bind expects; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_fresh_air_humid, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the same root is bound whether or not it was added to the
    // parent.
    return bind(root);
  }

  /**
   * Reached from both inflate overloads, or called directly on a root that was already inflated
   * from this layout.
   */
  @NonNull
  public static FragmentFreshAirHumidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below; reaching the return
    // means all seventeen lookups succeeded.
    missingId: {
      id = R.id.imgHighFan;
      // The result is cast to the declared type at this assignment, so a view that has this id but
      // another class throws ClassCastException instead of breaking out.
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

      // The root is cast only after every child was found, so a layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentFreshAirHumidBinding((ConstraintLayout) rootView, imgHighFan, imgLowFan,
          imgMedFan, lblCoLevel, lblError, linearLayout4, lstSettings, relativeLayout,
          switchSecondaryStatus, switchStatus, textView2, textView6, textView8, viewError,
          viewExtras, viewFilter, viewSettings);
    }
    // id still holds the last id tried, which is the first missing one in lookup order; if
    // lstSettings is absent, the name has the form package:id/lstSettings.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, means a caller never gets a partly bound object; only
    // the first missing view is reported even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
