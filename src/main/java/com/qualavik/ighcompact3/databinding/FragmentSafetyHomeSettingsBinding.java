/*
 * Binds the fragment_safety_home_settings layout to 16 typed fields, the same ones the
 * away-settings binding uses minus its day labels, days container, both auto-trigger labels and
 * textView14. inflate inflates without attaching, adds the root to parent only on request, then
 * hands it to bind. bind looks the views up in lexical order of field name and throws
 * NullPointerException with the resource name of the first id it cannot find. When every lookup
 * succeeds, it passes all views to the private constructor, the only writer of the public final
 * fields.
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

public final class FragmentSafetyHomeSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkSensorsToUse;

  /**
   * Bound from the resource id input_layout_1, so a missing-view message shows that name rather
   * than inputLayout1.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final TextView lblArmed;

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
  public final TextView textView5;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final FrameLayout triggeredContainer;

  @NonNull
  public final EditText txtMessage;

  /**
   * Declared as plain View, so any widget with the id view12 satisfies this binding.
   */
  @NonNull
  public final View view12;

  @NonNull
  public final FrameLayout viewArmedContainer;

  /**
   * Several parameters share a type (six TextView or Switch, three FrameLayout or RecyclerView),
   * so the order here and in bind must match exactly or views are silently swapped.
   */
  private FragmentSafetyHomeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkSensorsToUse, @NonNull TextInputLayout inputLayout1,
      @NonNull TextView lblArmed, @NonNull TextView lblTriggered,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView lstRecipients,
      @NonNull RecyclerView lstSensorsToUse, @NonNull Switch switchScenarios,
      @NonNull Switch switchTriggered, @NonNull TextView textView11, @NonNull TextView textView5,
      @NonNull TextView textView7, @NonNull FrameLayout triggeredContainer,
      @NonNull EditText txtMessage, @NonNull View view12, @NonNull FrameLayout viewArmedContainer) {
    this.rootView = rootView;
    this.checkSensorsToUse = checkSensorsToUse;
    this.inputLayout1 = inputLayout1;
    this.lblArmed = lblArmed;
    this.lblTriggered = lblTriggered;
    this.linearLayout = linearLayout;
    this.lstRecipients = lstRecipients;
    this.lstSensorsToUse = lstSensorsToUse;
    this.switchScenarios = switchScenarios;
    this.switchTriggered = switchTriggered;
    this.textView11 = textView11;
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
    return rootView;
  }

  @NonNull
  public static FragmentSafetyHomeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given a container to
    // draw layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSafetyHomeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when it is requested, leaving the explicit addView below
    // as the single attach point.
    View root = inflater.inflate(R.layout.fragment_safety_home_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null, before any view
      // lookup happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSafetyHomeSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each failed check breaks out with id set to that lookup, and the success path returns from
    // inside the block, so code after it runs only for a missing view.
    missingId: {
      id = R.id.checkSensorsToUse;
      // findChildViewById returns null for an absent id, which leads to the error below. A present
      // view of the wrong type instead throws ClassCastException at this assignment.
      CheckBox checkSensorsToUse = ViewBindings.findChildViewById(rootView, id);
      if (checkSensorsToUse == null) {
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
      Switch switchScenarios = ViewBindings.findChildViewById(rootView, id);
      if (switchScenarios == null) {
        break missingId;
      }

      id = R.id.switchTriggered;
      Switch switchTriggered = ViewBindings.findChildViewById(rootView, id);
      if (switchTriggered == null) {
        break missingId;
      }

      // String order puts textView11 before textView5 and textView7, so with textView11 and
      // textView5 both absent the message names textView11.
      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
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
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.viewArmedContainer;
      FrameLayout viewArmedContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewArmedContainer == null) {
        break missingId;
      }

      // Runs only after all 16 lookups succeed. The root must itself be a ConstraintLayout or this
      // cast throws.
      return new FragmentSafetyHomeSettingsBinding((ConstraintLayout) rootView, checkSensorsToUse,
          inputLayout1, lblArmed, lblTriggered, linearLayout, lstRecipients, lstSensorsToUse,
          switchScenarios, switchTriggered, textView11, textView5, textView7, triggeredContainer,
          txtMessage, view12, viewArmedContainer);
    }
    // getResourceName converts the failing id into its package:type/entry name. The label of the
    // same name is in a separate namespace, so the two do not collide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
