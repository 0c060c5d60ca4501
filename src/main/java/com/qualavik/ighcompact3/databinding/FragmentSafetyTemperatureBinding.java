/*
 * Wraps an inflated fragment_safety_temperature layout in one object that holds typed references
 * to twenty of its views plus the root ConstraintLayout. Callers either inflate the layout through
 * one of the two inflate methods or pass an already inflated tree to bind. Both paths end in bind,
 * which looks up every view by id and fails on the first one it cannot find. The object keeps no
 * other state, and its references never change, so it is only useful while that view tree is.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.qualavik.ighcompact3.R;

public final class FragmentSafetyTemperatureBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; bind gets it by casting the view it was
   * given, so it is that same object and not a copy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkAbove;

  @NonNull
  public final CheckBox checkBelow;

  @NonNull
  public final CheckBox checkSensorsToUse;

  @NonNull
  public final CheckBox checkTrackingTemp;

  /**
   * Filled from R.id.input_layout_1, the one id here whose spelling differs from its field name.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final ConstraintLayout layoutTemperatureTracking;

  @NonNull
  public final TextView lblAbove;

  @NonNull
  public final TextView lblAboveDesc;

  @NonNull
  public final TextView lblArmed;

  @NonNull
  public final TextView lblBelow;

  @NonNull
  public final TextView lblBelowDesc;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView lstRecipients;

  @NonNull
  public final RecyclerView lstSensorsToUse;

  @NonNull
  public final Switch switchScenarios;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText txtMessage;

  @NonNull
  public final View view12;

  @NonNull
  public final FrameLayout viewArmedContainer;

  /**
   * Private, so bind is the only way to build an instance; the arguments are stored unchecked
   * because bind has already rejected nulls.
   */
  private FragmentSafetyTemperatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkAbove, @NonNull CheckBox checkBelow,
      @NonNull CheckBox checkSensorsToUse, @NonNull CheckBox checkTrackingTemp,
      @NonNull TextInputLayout inputLayout1, @NonNull ConstraintLayout layoutTemperatureTracking,
      @NonNull TextView lblAbove, @NonNull TextView lblAboveDesc, @NonNull TextView lblArmed,
      @NonNull TextView lblBelow, @NonNull TextView lblBelowDesc, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout3, @NonNull RecyclerView lstRecipients,
      @NonNull RecyclerView lstSensorsToUse, @NonNull Switch switchScenarios,
      @NonNull TextView textView7, @NonNull EditText txtMessage, @NonNull View view12,
      @NonNull FrameLayout viewArmedContainer) {
    this.rootView = rootView;
    this.checkAbove = checkAbove;
    this.checkBelow = checkBelow;
    this.checkSensorsToUse = checkSensorsToUse;
    this.checkTrackingTemp = checkTrackingTemp;
    this.inputLayout1 = inputLayout1;
    this.layoutTemperatureTracking = layoutTemperatureTracking;
    this.lblAbove = lblAbove;
    this.lblAboveDesc = lblAboveDesc;
    this.lblArmed = lblArmed;
    this.lblBelow = lblBelow;
    this.lblBelowDesc = lblBelowDesc;
    this.linearLayout = linearLayout;
    this.linearLayout3 = linearLayout3;
    this.lstRecipients = lstRecipients;
    this.lstSensorsToUse = lstSensorsToUse;
    this.switchScenarios = switchScenarios;
    this.textView7 = textView7;
    this.txtMessage = txtMessage;
    this.view12 = view12;
    this.viewArmedContainer = viewArmedContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout parameters from a container, and the caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentSafetyTemperatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving parent to LayoutInflater.inflate with attachToRoot false builds the root's layout
   * parameters for that parent without adding it. The root is added only when attachToParent is
   * true, which then needs a non-null parent because addView is called on it directly.
   */
  @NonNull
  public static FragmentSafetyTemperatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_safety_temperature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if a view is missing the exception is thrown
    // after the root has already joined parent.
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_safety_temperature tree and must be a
   * ConstraintLayout, or the cast before the return throws ClassCastException.
   */
  @NonNull
  public static FragmentSafetyTemperatureBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the current id when a required view is missing.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error code while id still holds the missing view's resource id.
    missingId: {
      // Lookups run in this fixed order, so only the first absent view is reported; if lblAbove
      // and txtMessage are both missing, the message names lblAbove.
      id = R.id.checkAbove;
      CheckBox checkAbove = ViewBindings.findChildViewById(rootView, id);
      if (checkAbove == null) {
        break missingId;
      }

      id = R.id.checkBelow;
      CheckBox checkBelow = ViewBindings.findChildViewById(rootView, id);
      if (checkBelow == null) {
        break missingId;
      }

      id = R.id.checkSensorsToUse;
      CheckBox checkSensorsToUse = ViewBindings.findChildViewById(rootView, id);
      if (checkSensorsToUse == null) {
        break missingId;
      }

      id = R.id.checkTrackingTemp;
      CheckBox checkTrackingTemp = ViewBindings.findChildViewById(rootView, id);
      if (checkTrackingTemp == null) {
        break missingId;
      }

      id = R.id.input_layout_1;
      TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.layoutTemperatureTracking;
      ConstraintLayout layoutTemperatureTracking = ViewBindings.findChildViewById(rootView, id);
      if (layoutTemperatureTracking == null) {
        break missingId;
      }

      id = R.id.lblAbove;
      TextView lblAbove = ViewBindings.findChildViewById(rootView, id);
      if (lblAbove == null) {
        break missingId;
      }

      id = R.id.lblAboveDesc;
      TextView lblAboveDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblAboveDesc == null) {
        break missingId;
      }

      id = R.id.lblArmed;
      TextView lblArmed = ViewBindings.findChildViewById(rootView, id);
      if (lblArmed == null) {
        break missingId;
      }

      id = R.id.lblBelow;
      TextView lblBelow = ViewBindings.findChildViewById(rootView, id);
      if (lblBelow == null) {
        break missingId;
      }

      id = R.id.lblBelowDesc;
      TextView lblBelowDesc = ViewBindings.findChildViewById(rootView, id);
      if (lblBelowDesc == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.lstRecipients;
      RecyclerView lstRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lstRecipients == null) {
        break missingId;
      }

      id = R.id.lstSensorsToUse;
      RecyclerView lstSensorsToUse = ViewBindings.findChildViewById(rootView, id);
      if (lstSensorsToUse == null) {
        break missingId;
      }

      id = R.id.switchScenarios;
      Switch switchScenarios = ViewBindings.findChildViewById(rootView, id);
      if (switchScenarios == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditText txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.viewArmedContainer;
      FrameLayout viewArmedContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewArmedContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view.
      return new FragmentSafetyTemperatureBinding((ConstraintLayout) rootView, checkAbove,
          checkBelow, checkSensorsToUse, checkTrackingTemp, inputLayout1,
          layoutTemperatureTracking, lblAbove, lblAboveDesc, lblArmed, lblBelow, lblBelowDesc,
          linearLayout, linearLayout3, lstRecipients, lstSensorsToUse, switchScenarios, textView7,
          txtMessage, view12, viewArmedContainer);
    }
    // getResourceName gives the id's full name with package, type and entry, so a missing
    // checkBelow produces a message ending in id/checkBelow.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull result of bind and of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
