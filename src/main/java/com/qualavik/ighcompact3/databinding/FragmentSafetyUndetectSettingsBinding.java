/*
 * Wraps an inflated fragment_safety_undetect_settings layout in one object that holds typed
 * references to twenty-two of its views plus the root ConstraintLayout. Seven of those references
 * are TextViews whose names are the days of the week, and they sit next to daysContainer. Both
 * inflate methods inflate the layout and then call bind. bind resolves every view by id and throws
 * on the first missing one, so a binding exists only when the whole set was found. The object
 * keeps no state beyond these final references.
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

public final class FragmentSafetyUndetectSettingsBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same view object that bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The btn fields are typed as TextView, so callers only get TextView methods on them, whatever
   * the layout uses them for.
   */
  @NonNull
  public final TextView btnFriday;

  @NonNull
  public final TextView btnMonday;

  @NonNull
  public final TextView btnSaturday;

  @NonNull
  public final TextView btnSunday;

  @NonNull
  public final TextView btnThursday;

  @NonNull
  public final TextView btnTuesday;

  @NonNull
  public final TextView btnWednesday;

  @NonNull
  public final CheckBox checkSensorsToUse;

  @NonNull
  public final LinearLayout daysContainer;

  /**
   * Taken from R.id.input_layout_1; the field name drops the underscores of that id.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextView lblArmed;

  @NonNull
  public final TextView lblAutoTriggerMinutes;

  @NonNull
  public final TextView lblAutoTriggerTime;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView lstRecipients;

  @NonNull
  public final RecyclerView lstSensorsToUse;

  @NonNull
  public final Switch switchScenarios;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText txtMessage;

  @NonNull
  public final View view12;

  @NonNull
  public final FrameLayout viewArmedContainer;

  /**
   * Private, so bind is the only caller; each argument is already known to be non-null when it
   * arrives here.
   */
  private FragmentSafetyUndetectSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFriday, @NonNull TextView btnMonday, @NonNull TextView btnSaturday,
      @NonNull TextView btnSunday, @NonNull TextView btnThursday, @NonNull TextView btnTuesday,
      @NonNull TextView btnWednesday, @NonNull CheckBox checkSensorsToUse,
      @NonNull LinearLayout daysContainer, @NonNull TextInputLayout inputLayout1,
      @NonNull TextView lblArmed, @NonNull TextView lblAutoTriggerMinutes,
      @NonNull TextView lblAutoTriggerTime, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView lstRecipients, @NonNull RecyclerView lstSensorsToUse,
      @NonNull Switch switchScenarios, @NonNull TextView textView14, @NonNull TextView textView7,
      @NonNull EditText txtMessage, @NonNull View view12, @NonNull FrameLayout viewArmedContainer) {
    this.rootView = rootView;
    this.btnFriday = btnFriday;
    this.btnMonday = btnMonday;
    this.btnSaturday = btnSaturday;
    this.btnSunday = btnSunday;
    this.btnThursday = btnThursday;
    this.btnTuesday = btnTuesday;
    this.btnWednesday = btnWednesday;
    this.checkSensorsToUse = checkSensorsToUse;
    this.daysContainer = daysContainer;
    this.inputLayout1 = inputLayout1;
    this.lblArmed = lblArmed;
    this.lblAutoTriggerMinutes = lblAutoTriggerMinutes;
    this.lblAutoTriggerTime = lblAutoTriggerTime;
    this.linearLayout = linearLayout;
    this.lstRecipients = lstRecipients;
    this.lstSensorsToUse = lstSensorsToUse;
    this.switchScenarios = switchScenarios;
    this.textView14 = textView14;
    this.textView7 = textView7;
    this.txtMessage = txtMessage;
    this.view12 = view12;
    this.viewArmedContainer = viewArmedContainer;
  }

  /**
   * Returns the root required by ViewBinding, the view a fragment would give back as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the caller must place
   * getRoot() into a hierarchy and the root gets no parent-derived layout parameters.
   */
  @NonNull
  public static FragmentSafetyUndetectSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses parent only to build the root's layout parameters, because attachToRoot is
   * passed as false. The root is added to parent below only when attachToParent is true, and in
   * that case parent must not be null. The result always wraps the new root, never parent.
   */
  @NonNull
  public static FragmentSafetyUndetectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_safety_undetect_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached at this point, so a failure in bind leaves it inside parent.
    return bind(root);
  }

  /**
   * Resolves each required view under rootView, then casts rootView to ConstraintLayout, which
   * throws ClassCastException if the layout's root is some other type.
   */
  @NonNull
  public static FragmentSafetyUndetectSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the current id when a required view is missing.
    int id;
    // The label gives every null check one exit that skips the constructor call, with id left
    // naming whichever lookup failed.
    missingId: {
      // The day views are looked up by id in alphabetical order, Friday, Monday, Saturday, Sunday,
      // Thursday, Tuesday, Wednesday, not in week order. When both btnMonday and btnSunday are
      // missing, btnMonday is the one reported.
      id = R.id.btnFriday;
      TextView btnFriday = ViewBindings.findChildViewById(rootView, id);
      if (btnFriday == null) {
        break missingId;
      }

      id = R.id.btnMonday;
      TextView btnMonday = ViewBindings.findChildViewById(rootView, id);
      if (btnMonday == null) {
        break missingId;
      }

      id = R.id.btnSaturday;
      TextView btnSaturday = ViewBindings.findChildViewById(rootView, id);
      if (btnSaturday == null) {
        break missingId;
      }

      id = R.id.btnSunday;
      TextView btnSunday = ViewBindings.findChildViewById(rootView, id);
      if (btnSunday == null) {
        break missingId;
      }

      id = R.id.btnThursday;
      TextView btnThursday = ViewBindings.findChildViewById(rootView, id);
      if (btnThursday == null) {
        break missingId;
      }

      id = R.id.btnTuesday;
      TextView btnTuesday = ViewBindings.findChildViewById(rootView, id);
      if (btnTuesday == null) {
        break missingId;
      }

      id = R.id.btnWednesday;
      TextView btnWednesday = ViewBindings.findChildViewById(rootView, id);
      if (btnWednesday == null) {
        break missingId;
      }

      id = R.id.checkSensorsToUse;
      CheckBox checkSensorsToUse = ViewBindings.findChildViewById(rootView, id);
      if (checkSensorsToUse == null) {
        break missingId;
      }

      id = R.id.daysContainer;
      LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
      if (daysContainer == null) {
        break missingId;
      }

      id = R.id.input_layout_1;
      TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.lblArmed;
      TextView lblArmed = ViewBindings.findChildViewById(rootView, id);
      if (lblArmed == null) {
        break missingId;
      }

      id = R.id.lblAutoTriggerMinutes;
      TextView lblAutoTriggerMinutes = ViewBindings.findChildViewById(rootView, id);
      if (lblAutoTriggerMinutes == null) {
        break missingId;
      }

      id = R.id.lblAutoTriggerTime;
      TextView lblAutoTriggerTime = ViewBindings.findChildViewById(rootView, id);
      if (lblAutoTriggerTime == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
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

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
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

      // Reached only when all twenty-two lookups returned a view.
      return new FragmentSafetyUndetectSettingsBinding((ConstraintLayout) rootView, btnFriday,
          btnMonday, btnSaturday, btnSunday, btnThursday, btnTuesday, btnWednesday,
          checkSensorsToUse, daysContainer, inputLayout1, lblArmed, lblAutoTriggerMinutes,
          lblAutoTriggerTime, linearLayout, lstRecipients, lstSensorsToUse, switchScenarios,
          textView14, textView7, txtMessage, view12, viewArmedContainer);
    }
    // The resource name includes the package and type, so a missing daysContainer yields a message
    // ending in id/daysContainer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException stops construction, so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
