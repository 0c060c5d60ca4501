/*
 * Binds the fragment_scheduler_settings_coolmaster layout to typed fields. inflate creates the
 * tree, optionally adds it to a parent, and hands the root to bind. bind finds 33 required child
 * views by id and passes them with the root to a private constructor. The lookups run in a fixed
 * order, and the first one that returns null aborts construction with a NullPointerException
 * naming the missing id. The flow matches the ScrollView-rooted scheduler settings binding, but
 * the root here is a LinearLayout and the set of required views differs.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Instances only hold references: nothing in this class reads or changes view state, so setting
 * values or listeners on these views happens through the fields after bind returns.
 */
public final class FragmentSchedulerSettingsCoolmasterBinding implements ViewBinding {
  /**
   * Private and final, exposed only through getRoot; it is the view passed to bind, cast there to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final, assigned once in the constructor, and non-null because bind
   * refuses to construct a binding when any lookup fails.
   */
  @NonNull
  public final TextView btnFriday;

  @NonNull
  public final TextView btnHoly;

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
  public final CheckBox checkAcMode;

  @NonNull
  public final CheckBox checkAutoMode;

  @NonNull
  public final CheckBox checkCritical;

  @NonNull
  public final CheckBox checkFan;

  @NonNull
  public final CheckBox checkStatus;

  @NonNull
  public final TextView lblDots;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final RadioButton radioAcModeAuto;

  @NonNull
  public final RadioButton radioAcModeCool;

  @NonNull
  public final RadioButton radioAcModeHeat;

  @NonNull
  public final RadioButton radioHighFan;

  @NonNull
  public final RadioButton radioLowFan;

  @NonNull
  public final RadioButton radioMedFan;

  @NonNull
  public final RadioButton radioModeAuto;

  @NonNull
  public final RadioButton radioModeEco;

  @NonNull
  public final RadioButton radioModeManual;

  /**
   * The three SegmentedGroup fields are looked up by id like every other view; bind checks only
   * that each id exists, not how the radio buttons are arranged relative to these groups.
   */
  @NonNull
  public final SegmentedGroup segAcMode;

  @NonNull
  public final SegmentedGroup segAutoMode;

  @NonNull
  public final SegmentedGroup segFan;

  /**
   * Typed as the platform android.widget.Switch, so the view with this id in the layout must be
   * that class or a subclass of it.
   */
  @NonNull
  public final Switch switchStatus;

  @NonNull
  public final View view2;

  @NonNull
  public final WheelView wheelSetPoint;

  @NonNull
  public final WheelView wheelTime1;

  @NonNull
  public final WheelView wheelTime2;

  /**
   * Private, so bind is the only way to obtain an instance; the constructor performs no checks and
   * just copies all 34 arguments, root included, into their fields.
   */
  private FragmentSchedulerSettingsCoolmasterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFriday, @NonNull TextView btnHoly, @NonNull TextView btnMonday,
      @NonNull TextView btnSaturday, @NonNull TextView btnSunday, @NonNull TextView btnThursday,
      @NonNull TextView btnTuesday, @NonNull TextView btnWednesday, @NonNull CheckBox checkAcMode,
      @NonNull CheckBox checkAutoMode, @NonNull CheckBox checkCritical, @NonNull CheckBox checkFan,
      @NonNull CheckBox checkStatus, @NonNull TextView lblDots, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull RadioButton radioAcModeAuto,
      @NonNull RadioButton radioAcModeCool, @NonNull RadioButton radioAcModeHeat,
      @NonNull RadioButton radioHighFan, @NonNull RadioButton radioLowFan,
      @NonNull RadioButton radioMedFan, @NonNull RadioButton radioModeAuto,
      @NonNull RadioButton radioModeEco, @NonNull RadioButton radioModeManual,
      @NonNull SegmentedGroup segAcMode, @NonNull SegmentedGroup segAutoMode,
      @NonNull SegmentedGroup segFan, @NonNull Switch switchStatus, @NonNull View view2,
      @NonNull WheelView wheelSetPoint, @NonNull WheelView wheelTime1,
      @NonNull WheelView wheelTime2) {
    this.rootView = rootView;
    this.btnFriday = btnFriday;
    this.btnHoly = btnHoly;
    this.btnMonday = btnMonday;
    this.btnSaturday = btnSaturday;
    this.btnSunday = btnSunday;
    this.btnThursday = btnThursday;
    this.btnTuesday = btnTuesday;
    this.btnWednesday = btnWednesday;
    this.checkAcMode = checkAcMode;
    this.checkAutoMode = checkAutoMode;
    this.checkCritical = checkCritical;
    this.checkFan = checkFan;
    this.checkStatus = checkStatus;
    this.lblDots = lblDots;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.radioAcModeAuto = radioAcModeAuto;
    this.radioAcModeCool = radioAcModeCool;
    this.radioAcModeHeat = radioAcModeHeat;
    this.radioHighFan = radioHighFan;
    this.radioLowFan = radioLowFan;
    this.radioMedFan = radioMedFan;
    this.radioModeAuto = radioModeAuto;
    this.radioModeEco = radioModeEco;
    this.radioModeManual = radioModeManual;
    this.segAcMode = segAcMode;
    this.segAutoMode = segAutoMode;
    this.segFan = segFan;
    this.switchStatus = switchStatus;
    this.view2 = view2;
    this.wheelSetPoint = wheelSetPoint;
    this.wheelTime1 = wheelTime1;
    this.wheelTime2 = wheelTime2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as LinearLayout, narrowing ViewBinding's View return type so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static FragmentSchedulerSettingsCoolmasterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root receives no layout parameters
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulerSettingsCoolmasterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: a given parent only supplies layout parameters for the root,
    // and attaching is done by addView below so that bind always receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.fragment_scheduler_settings_coolmaster, parent, false);
    // Requires a non-null parent when attachToParent is true; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a LinearLayout holding all 33 required ids among its
   * descendants. The R.id constants are shared across the app's layouts, so the same ids used by
   * the other scheduler binding are valid here.
   */
  @NonNull
  public static FragmentSchedulerSettingsCoolmasterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Leaving this block by break means a lookup failed and id names it; falling through is
    // impossible, since the block's last statement returns the finished binding.
    missingId: {
      // Lookups run top to bottom and stop at the first null. If only btnFriday is missing, id
      // stays R.id.btnFriday and none of the later 32 lookups run.
      id = R.id.btnFriday;
      TextView btnFriday = ViewBindings.findChildViewById(rootView, id);
      if (btnFriday == null) {
        break missingId;
      }

      id = R.id.btnHoly;
      TextView btnHoly = ViewBindings.findChildViewById(rootView, id);
      if (btnHoly == null) {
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

      // The check box lookups come after the day buttons and lblDots comes after them. A layout
      // missing both checkFan and radioLowFan reports only checkFan, because its lookup comes
      // first.
      id = R.id.checkAcMode;
      CheckBox checkAcMode = ViewBindings.findChildViewById(rootView, id);
      if (checkAcMode == null) {
        break missingId;
      }

      id = R.id.checkAutoMode;
      CheckBox checkAutoMode = ViewBindings.findChildViewById(rootView, id);
      if (checkAutoMode == null) {
        break missingId;
      }

      id = R.id.checkCritical;
      CheckBox checkCritical = ViewBindings.findChildViewById(rootView, id);
      if (checkCritical == null) {
        break missingId;
      }

      id = R.id.checkFan;
      CheckBox checkFan = ViewBindings.findChildViewById(rootView, id);
      if (checkFan == null) {
        break missingId;
      }

      id = R.id.checkStatus;
      CheckBox checkStatus = ViewBindings.findChildViewById(rootView, id);
      if (checkStatus == null) {
        break missingId;
      }

      id = R.id.lblDots;
      TextView lblDots = ViewBindings.findChildViewById(rootView, id);
      if (lblDots == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      // Each of the nine radio buttons is required on its own, so removing a single option from
      // the layout makes the whole bind fail rather than leaving that field unset.
      id = R.id.radioAcModeAuto;
      RadioButton radioAcModeAuto = ViewBindings.findChildViewById(rootView, id);
      if (radioAcModeAuto == null) {
        break missingId;
      }

      id = R.id.radioAcModeCool;
      RadioButton radioAcModeCool = ViewBindings.findChildViewById(rootView, id);
      if (radioAcModeCool == null) {
        break missingId;
      }

      id = R.id.radioAcModeHeat;
      RadioButton radioAcModeHeat = ViewBindings.findChildViewById(rootView, id);
      if (radioAcModeHeat == null) {
        break missingId;
      }

      id = R.id.radioHighFan;
      RadioButton radioHighFan = ViewBindings.findChildViewById(rootView, id);
      if (radioHighFan == null) {
        break missingId;
      }

      id = R.id.radioLowFan;
      RadioButton radioLowFan = ViewBindings.findChildViewById(rootView, id);
      if (radioLowFan == null) {
        break missingId;
      }

      id = R.id.radioMedFan;
      RadioButton radioMedFan = ViewBindings.findChildViewById(rootView, id);
      if (radioMedFan == null) {
        break missingId;
      }

      id = R.id.radioModeAuto;
      RadioButton radioModeAuto = ViewBindings.findChildViewById(rootView, id);
      if (radioModeAuto == null) {
        break missingId;
      }

      id = R.id.radioModeEco;
      RadioButton radioModeEco = ViewBindings.findChildViewById(rootView, id);
      if (radioModeEco == null) {
        break missingId;
      }

      id = R.id.radioModeManual;
      RadioButton radioModeManual = ViewBindings.findChildViewById(rootView, id);
      if (radioModeManual == null) {
        break missingId;
      }

      id = R.id.segAcMode;
      SegmentedGroup segAcMode = ViewBindings.findChildViewById(rootView, id);
      if (segAcMode == null) {
        break missingId;
      }

      id = R.id.segAutoMode;
      SegmentedGroup segAutoMode = ViewBindings.findChildViewById(rootView, id);
      if (segAutoMode == null) {
        break missingId;
      }

      id = R.id.segFan;
      SegmentedGroup segFan = ViewBindings.findChildViewById(rootView, id);
      if (segFan == null) {
        break missingId;
      }

      id = R.id.switchStatus;
      // The generic lookup casts to the declared type. If the layout held a different widget class
      // under this id, the assignment throws ClassCastException instead of reaching the
      // missing-view error.
      Switch switchStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchStatus == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.wheelSetPoint;
      WheelView wheelSetPoint = ViewBindings.findChildViewById(rootView, id);
      if (wheelSetPoint == null) {
        break missingId;
      }

      id = R.id.wheelTime1;
      WheelView wheelTime1 = ViewBindings.findChildViewById(rootView, id);
      if (wheelTime1 == null) {
        break missingId;
      }

      id = R.id.wheelTime2;
      WheelView wheelTime2 = ViewBindings.findChildViewById(rootView, id);
      if (wheelTime2 == null) {
        break missingId;
      }

      // Reached only when all 33 lookups returned non-null; the cast throws ClassCastException if
      // the root of the passed tree is not a LinearLayout.
      return new FragmentSchedulerSettingsCoolmasterBinding((LinearLayout) rootView, btnFriday,
          btnHoly, btnMonday, btnSaturday, btnSunday, btnThursday, btnTuesday, btnWednesday,
          checkAcMode, checkAutoMode, checkCritical, checkFan, checkStatus, lblDots, linearLayout5,
          linearLayout6, radioAcModeAuto, radioAcModeCool, radioAcModeHeat, radioHighFan,
          radioLowFan, radioMedFan, radioModeAuto, radioModeEco, radioModeManual, segAcMode,
          segAutoMode, segFan, switchStatus, view2, wheelSetPoint, wheelTime1, wheelTime2);
    }
    // Converts the id left by the break into its resource name, for example one ending in
    // id/checkFan for the trace above, so the message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to mark a required view that is null; callers see this rather
    // than a binding with empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
