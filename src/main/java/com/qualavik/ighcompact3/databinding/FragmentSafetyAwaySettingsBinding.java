/*
 * Holds typed references to the views of the fragment_safety_away_settings layout: seven day
 * labels, checkboxes, switches, two recycler lists, a message field and several containers and
 * labels. Both inflate overloads inflate the layout without attaching it, add it to parent only on
 * request, then pass the root to bind. bind looks up 27 views in a fixed order and throws
 * NullPointerException naming the first id it cannot find. Otherwise it passes all of them to the
 * private constructor, which is the only place the public final fields are set.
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

public final class FragmentSafetyAwaySettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field is public, final and non-null once constructed, because bind refuses to build the
   * object if any lookup returned null.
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
   * Bound from the resource id input_layout_1, whose name differs from this field's name.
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
  public final TextView lblTriggered;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView lstRecipients;

  @NonNull
  public final RecyclerView lstSensorsToUse;

  @NonNull
  public final Switch switchScenarios;

  @NonNull
  public final Switch switchTriggered;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final FrameLayout triggeredContainer;

  @NonNull
  public final EditText txtMessage;

  /**
   * Typed as plain View, so whatever view carries the id view12 is accepted without a type check.
   */
  @NonNull
  public final View view12;

  @NonNull
  public final FrameLayout viewArmedContainer;

  /**
   * Many parameters share a type (eighteen are TextView), so swapping two in this list or in the
   * call in bind would compile and silently bind the wrong view; the two orders must match.
   */
  private FragmentSafetyAwaySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFriday, @NonNull TextView btnMonday, @NonNull TextView btnSaturday,
      @NonNull TextView btnSunday, @NonNull TextView btnThursday, @NonNull TextView btnTuesday,
      @NonNull TextView btnWednesday, @NonNull CheckBox checkSensorsToUse,
      @NonNull LinearLayout daysContainer, @NonNull TextInputLayout inputLayout1,
      @NonNull TextView lblArmed, @NonNull TextView lblAutoTriggerMinutes,
      @NonNull TextView lblAutoTriggerTime, @NonNull TextView lblTriggered,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView lstRecipients,
      @NonNull RecyclerView lstSensorsToUse, @NonNull Switch switchScenarios,
      @NonNull Switch switchTriggered, @NonNull TextView textView11, @NonNull TextView textView14,
      @NonNull TextView textView5, @NonNull TextView textView7,
      @NonNull FrameLayout triggeredContainer, @NonNull EditText txtMessage, @NonNull View view12,
      @NonNull FrameLayout viewArmedContainer) {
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
    this.lblTriggered = lblTriggered;
    this.linearLayout = linearLayout;
    this.lstRecipients = lstRecipients;
    this.lstSensorsToUse = lstSensorsToUse;
    this.switchScenarios = switchScenarios;
    this.switchTriggered = switchTriggered;
    this.textView11 = textView11;
    this.textView14 = textView14;
    this.textView5 = textView5;
    this.textView7 = textView7;
    this.triggeredContainer = triggeredContainer;
    this.txtMessage = txtMessage;
    this.view12 = view12;
    this.viewArmedContainer = viewArmedContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSafetyAwaySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root has no container to draw layout parameters from, and it
    // is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyAwaySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, even when attachToParent is true, so that the attach step
    // below is the only place the view is added to a parent.
    View root = inflater.inflate(R.layout.fragment_safety_away_settings, parent, false);
    if (attachToParent) {
      // Adds the root after inflation. A null parent with attachToParent true throws
      // NullPointerException here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyAwaySettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in lexical order of field name, not weekday order. If both btnMonday and
      // btnFriday are missing, the message names btnFriday because it is checked first.
      id = R.id.btnFriday;
      // Returns null when no view under rootView has this id. The result type is inferred from the
      // assignment, so a view of the wrong type throws ClassCastException instead of taking the
      // missing-view path.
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

      // Uses input_layout_1, the resource name behind field inputLayout1, so the error message
      // shows input_layout_1 if this view is absent.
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

      id = R.id.lblTriggered;
      TextView lblTriggered = ViewBindings.findChildViewById(rootView, id);
      if (lblTriggered == null) {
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
      // The view under switchScenarios must be an android.widget.Switch or a subclass; any other
      // widget type fails with ClassCastException rather than a missing-view error.
      Switch switchScenarios = ViewBindings.findChildViewById(rootView, id);
      if (switchScenarios == null) {
        break missingId;
      }

      id = R.id.switchTriggered;
      Switch switchTriggered = ViewBindings.findChildViewById(rootView, id);
      if (switchTriggered == null) {
        break missingId;
      }

      // The textView ids also follow string order, so textView11 and textView14 are checked before
      // textView5 and textView7.
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.triggeredContainer;
      FrameLayout triggeredContainer = ViewBindings.findChildViewById(rootView, id);
      if (triggeredContainer == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditText txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.view12;
      // No cast is needed for view12, so this lookup fails only when the id is absent, never
      // because of a type mismatch.
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.viewArmedContainer;
      FrameLayout viewArmedContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewArmedContainer == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeed. rootView itself must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new FragmentSafetyAwaySettingsBinding((ConstraintLayout) rootView, btnFriday,
          btnMonday, btnSaturday, btnSunday, btnThursday, btnTuesday, btnWednesday,
          checkSensorsToUse, daysContainer, inputLayout1, lblArmed, lblAutoTriggerMinutes,
          lblAutoTriggerTime, lblTriggered, linearLayout, lstRecipients, lstSensorsToUse,
          switchScenarios, switchTriggered, textView11, textView14, textView5, textView7,
          triggeredContainer, txtMessage, view12, viewArmedContainer);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a
    // package:type/entry string. This local variable shares its name with the block label without
    // conflict, because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Uses NullPointerException so a missing view surfaces like a null check, with the resource
    // name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
