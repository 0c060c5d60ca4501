/*
 * Gives typed access to seventeen views of the fragment_cool_master_automation layout under a
 * ConstraintLayout root. They are a Button and four TextViews, three check boxes, three
 * RecyclerViews, a GPSegmentedControl, a GPCircularLayout, two plain Views and two LinearLayouts.
 * Either inflate overload inflates the layout and hands its root to bind. bind resolves the
 * children in field order, stops at the first one missing and throws, naming its id. The private
 * constructor is called only from bind, so every instance holds non-null references. The binding
 * reads no state from the views and configures none of them.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularLayout;
import com.qualavik.ighcompact3.views.GPSegmentedControl;

public final class FragmentCoolMasterAutomationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMotionTimer;

  @NonNull
  public final Button btnTransmit;

  @NonNull
  public final CheckBox checkDuplicate;

  @NonNull
  public final CheckBox checkExtSensor;

  @NonNull
  public final CheckBox checkMultiSensor;

  @NonNull
  public final RecyclerView lstRooms;

  @NonNull
  public final RecyclerView lstSettings;

  @NonNull
  public final RecyclerView lstTempSensors;

  @NonNull
  public final GPSegmentedControl segContainer;

  @NonNull
  public final TextView segSafetyAway;

  @NonNull
  public final TextView segSafetyHome;

  @NonNull
  public final TextView segSafetyOff;

  @NonNull
  public final GPCircularLayout segSafetySelector;

  @NonNull
  public final View segSafetySelectorBG;

  @NonNull
  public final View view10;

  @NonNull
  public final LinearLayout viewAdvanced;

  @NonNull
  public final LinearLayout viewExtSetup;

  private FragmentCoolMasterAutomationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMotionTimer, @NonNull Button btnTransmit,
      @NonNull CheckBox checkDuplicate, @NonNull CheckBox checkExtSensor,
      @NonNull CheckBox checkMultiSensor, @NonNull RecyclerView lstRooms,
      @NonNull RecyclerView lstSettings, @NonNull RecyclerView lstTempSensors,
      @NonNull GPSegmentedControl segContainer, @NonNull TextView segSafetyAway,
      @NonNull TextView segSafetyHome, @NonNull TextView segSafetyOff,
      @NonNull GPCircularLayout segSafetySelector, @NonNull View segSafetySelectorBG,
      @NonNull View view10, @NonNull LinearLayout viewAdvanced, @NonNull LinearLayout viewExtSetup) {
    this.rootView = rootView;
    this.btnMotionTimer = btnMotionTimer;
    this.btnTransmit = btnTransmit;
    this.checkDuplicate = checkDuplicate;
    this.checkExtSensor = checkExtSensor;
    this.checkMultiSensor = checkMultiSensor;
    this.lstRooms = lstRooms;
    this.lstSettings = lstSettings;
    this.lstTempSensors = lstTempSensors;
    this.segContainer = segContainer;
    this.segSafetyAway = segSafetyAway;
    this.segSafetyHome = segSafetyHome;
    this.segSafetyOff = segSafetyOff;
    this.segSafetySelector = segSafetySelector;
    this.segSafetySelectorBG = segSafetySelectorBG;
    this.view10 = view10;
    this.viewAdvanced = viewAdvanced;
    this.viewExtSetup = viewExtSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoolMasterAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoolMasterAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than parent, which bind needs.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_cool_master_automation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoolMasterAutomationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow field order and end at the first null, so with both lstRooms and
      // viewExtSetup absent, the error names lstRooms.
      id = R.id.btnMotionTimer;
      TextView btnMotionTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnMotionTimer == null) {
        break missingId;
      }

      id = R.id.btnTransmit;
      Button btnTransmit = ViewBindings.findChildViewById(rootView, id);
      if (btnTransmit == null) {
        break missingId;
      }

      id = R.id.checkDuplicate;
      CheckBox checkDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (checkDuplicate == null) {
        break missingId;
      }

      id = R.id.checkExtSensor;
      CheckBox checkExtSensor = ViewBindings.findChildViewById(rootView, id);
      if (checkExtSensor == null) {
        break missingId;
      }

      id = R.id.checkMultiSensor;
      CheckBox checkMultiSensor = ViewBindings.findChildViewById(rootView, id);
      if (checkMultiSensor == null) {
        break missingId;
      }

      id = R.id.lstRooms;
      RecyclerView lstRooms = ViewBindings.findChildViewById(rootView, id);
      if (lstRooms == null) {
        break missingId;
      }

      id = R.id.lstSettings;
      RecyclerView lstSettings = ViewBindings.findChildViewById(rootView, id);
      if (lstSettings == null) {
        break missingId;
      }

      id = R.id.lstTempSensors;
      RecyclerView lstTempSensors = ViewBindings.findChildViewById(rootView, id);
      if (lstTempSensors == null) {
        break missingId;
      }

      id = R.id.segContainer;
      // As with every lookup here, the generic call casts to the declared type, so a view of
      // another class under segContainer throws ClassCastException rather than breaking out of the
      // block.
      GPSegmentedControl segContainer = ViewBindings.findChildViewById(rootView, id);
      if (segContainer == null) {
        break missingId;
      }

      id = R.id.segSafetyAway;
      TextView segSafetyAway = ViewBindings.findChildViewById(rootView, id);
      if (segSafetyAway == null) {
        break missingId;
      }

      id = R.id.segSafetyHome;
      TextView segSafetyHome = ViewBindings.findChildViewById(rootView, id);
      if (segSafetyHome == null) {
        break missingId;
      }

      id = R.id.segSafetyOff;
      TextView segSafetyOff = ViewBindings.findChildViewById(rootView, id);
      if (segSafetyOff == null) {
        break missingId;
      }

      id = R.id.segSafetySelector;
      GPCircularLayout segSafetySelector = ViewBindings.findChildViewById(rootView, id);
      if (segSafetySelector == null) {
        break missingId;
      }

      id = R.id.segSafetySelectorBG;
      View segSafetySelectorBG = ViewBindings.findChildViewById(rootView, id);
      if (segSafetySelectorBG == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      id = R.id.viewAdvanced;
      LinearLayout viewAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (viewAdvanced == null) {
        break missingId;
      }

      id = R.id.viewExtSetup;
      LinearLayout viewExtSetup = ViewBindings.findChildViewById(rootView, id);
      if (viewExtSetup == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a ConstraintLayout; this is the
      // only exit of the block that does not break.
      return new FragmentCoolMasterAutomationBinding((ConstraintLayout) rootView, btnMotionTimer,
          btnTransmit, checkDuplicate, checkExtSensor, checkMultiSensor, lstRooms, lstSettings,
          lstTempSensors, segContainer, segSafetyAway, segSafetyHome, segSafetyOff,
          segSafetySelector, segSafetySelectorBG, view10, viewAdvanced, viewExtSetup);
    }
    // id holds the lookup that failed, and getResourceName gives its full form, for example
    // com.qualavik.ighcompact3:id/segSafetyHome when that view is the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
