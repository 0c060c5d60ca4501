/*
 * Binds the config_settings_fragment layout. It is a ConstraintLayout holding seven
 * CircularProgressButton fields from btnAssignIghc to btnTransmit, the lblStatus label, the
 * lstMenus RecyclerView, a TabLayout and a TextView named textView9. inflate builds the view tree,
 * and bind resolves all eleven children under the root, in the order the fields are declared,
 * before the private constructor captures them. The first child bind cannot find ends the lookup
 * and is named in the thrown NullPointerException. A binding that is returned therefore always has
 * all twelve references, root included, set.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.tabs.TabLayout;
import com.qualavik.ighcompact3.R;

public final class ConfigSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the imported loadingbutton library. bind assigns whatever view has this ID to that
   * type, so a view of another class causes ClassCastException.
   */
  @NonNull
  public final CircularProgressButton btnAssignIghc;

  @NonNull
  public final CircularProgressButton btnAssignIr;

  @NonNull
  public final CircularProgressButton btnAssignSensor;

  @NonNull
  public final CircularProgressButton btnReProgram;

  @NonNull
  public final CircularProgressButton btnRead;

  @NonNull
  public final CircularProgressButton btnResetSwitch;

  @NonNull
  public final CircularProgressButton btnTransmit;

  @NonNull
  public final AppCompatTextView lblStatus;

  /**
   * Nothing in this class sets an adapter or layout manager on lstMenus; the caller supplies them.
   */
  @NonNull
  public final RecyclerView lstMenus;

  /**
   * Nothing in this class adds tabs or listeners to tabLayout; that is left to the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textView9;

  /**
   * Private; reached only from bind once all eleven children exist.
   */
  private ConfigSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressButton btnAssignIghc,
      @NonNull CircularProgressButton btnAssignIr,
      @NonNull CircularProgressButton btnAssignSensor,
      @NonNull CircularProgressButton btnReProgram, @NonNull CircularProgressButton btnRead,
      @NonNull CircularProgressButton btnResetSwitch,
      @NonNull CircularProgressButton btnTransmit, @NonNull AppCompatTextView lblStatus,
      @NonNull RecyclerView lstMenus, @NonNull TabLayout tabLayout, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.btnAssignIghc = btnAssignIghc;
    this.btnAssignIr = btnAssignIr;
    this.btnAssignSensor = btnAssignSensor;
    this.btnReProgram = btnReProgram;
    this.btnRead = btnRead;
    this.btnResetSwitch = btnResetSwitch;
    this.btnTransmit = btnTransmit;
    this.lblStatus = lblStatus;
    this.lstMenus = lstMenus;
    this.tabLayout = tabLayout;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the fragment root is returned. A true flag with a null
    // parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.config_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigSettingsFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnAssignIghc;
      // Lookups run in field order, which decides which ID is reported when several children are
      // missing.
      CircularProgressButton btnAssignIghc = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignIghc == null) {
        break missingId;
      }

      id = R.id.btnAssignIr;
      CircularProgressButton btnAssignIr = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignIr == null) {
        break missingId;
      }

      id = R.id.btnAssignSensor;
      CircularProgressButton btnAssignSensor = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignSensor == null) {
        break missingId;
      }

      id = R.id.btnReProgram;
      CircularProgressButton btnReProgram = ViewBindings.findChildViewById(rootView, id);
      if (btnReProgram == null) {
        break missingId;
      }

      id = R.id.btnRead;
      CircularProgressButton btnRead = ViewBindings.findChildViewById(rootView, id);
      if (btnRead == null) {
        break missingId;
      }

      id = R.id.btnResetSwitch;
      CircularProgressButton btnResetSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnResetSwitch == null) {
        break missingId;
      }

      id = R.id.btnTransmit;
      CircularProgressButton btnTransmit = ViewBindings.findChildViewById(rootView, id);
      if (btnTransmit == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      AppCompatTextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.lstMenus;
      RecyclerView lstMenus = ViewBindings.findChildViewById(rootView, id);
      if (lstMenus == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // tabLayout and textView9 are checked last, so a layout missing only textView9 still
      // performs all ten earlier lookups before failing.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup succeeded; any other root
      // type throws ClassCastException.
      return new ConfigSettingsFragmentBinding((ConstraintLayout) rootView, btnAssignIghc,
          btnAssignIr, btnAssignSensor, btnReProgram, btnRead, btnResetSwitch, btnTransmit,
          lblStatus, lstMenus, tabLayout, textView9);
    }
    // id is the ID whose lookup broke out of the block. If btnRead is absent, the six buttons
    // before it were found, the four views after it are skipped, and the message names btnRead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
