/*
 * Binds the activity_widget_settings layout. inflate builds the view tree and hands it to bind,
 * which finds nine required child views under a ConstraintLayout root and keeps typed, final
 * references to them. A missing id stops the lookups at once and raises a NullPointerException
 * carrying that id's resource name, so a partial binding is never returned. Each found view must
 * match its field's class, including the AndroidX Toolbar and RecyclerView and the SegmentedGroup
 * from the segmented library.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityWidgetSettingsBinding implements ViewBinding {
  /**
   * This is the view given to bind, not one of the nine looked-up children, and getRoot returns
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnExample;

  @NonNull
  public final RecyclerView lstWidget;

  @NonNull
  public final RadioButton radioChannels;

  @NonNull
  public final RadioButton radioScenarios;

  @NonNull
  public final RadioButton radioUnits;

  @NonNull
  public final SegmentedGroup segUnitType;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLeftButton;

  @NonNull
  public final ImageView toolbarRightButton;

  /**
   * Reached only from bind, once all nine lookups have succeeded.
   */
  private ActivityWidgetSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnExample, @NonNull RecyclerView lstWidget,
      @NonNull RadioButton radioChannels, @NonNull RadioButton radioScenarios,
      @NonNull RadioButton radioUnits, @NonNull SegmentedGroup segUnitType,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarLeftButton,
      @NonNull ImageView toolbarRightButton) {
    this.rootView = rootView;
    this.btnExample = btnExample;
    this.lstWidget = lstWidget;
    this.radioChannels = radioChannels;
    this.radioScenarios = radioScenarios;
    this.radioUnits = radioUnits;
    this.segUnitType = segUnitType;
    this.toolbar = toolbar;
    this.toolbarLeftButton = toolbarLeftButton;
    this.toolbarRightButton = toolbarRightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWidgetSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflate returns the new root unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWidgetSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the new root rather than parent. parent only
    // supplies layout params, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_widget_settings, parent, false);
    // parent must be non-null on this branch, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A root already added to parent stays there even if bind then throws.
    return bind(root);
  }

  @NonNull
  public static ActivityWidgetSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that returns null decides which id the
      // exception names.
      id = R.id.btnExample;
      AppCompatTextView btnExample = ViewBindings.findChildViewById(rootView, id);
      if (btnExample == null) {
        break missingId;
      }

      id = R.id.lstWidget;
      RecyclerView lstWidget = ViewBindings.findChildViewById(rootView, id);
      if (lstWidget == null) {
        break missingId;
      }

      id = R.id.radioChannels;
      RadioButton radioChannels = ViewBindings.findChildViewById(rootView, id);
      if (radioChannels == null) {
        break missingId;
      }

      id = R.id.radioScenarios;
      RadioButton radioScenarios = ViewBindings.findChildViewById(rootView, id);
      if (radioScenarios == null) {
        break missingId;
      }

      id = R.id.radioUnits;
      RadioButton radioUnits = ViewBindings.findChildViewById(rootView, id);
      if (radioUnits == null) {
        break missingId;
      }

      id = R.id.segUnitType;
      SegmentedGroup segUnitType = ViewBindings.findChildViewById(rootView, id);
      if (segUnitType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLeftButton;
      ImageView toolbarLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftButton == null) {
        break missingId;
      }

      id = R.id.toolbarRightButton;
      ImageView toolbarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightButton == null) {
        break missingId;
      }

      // Every typed assignment above has already checked its view's class; only the root cast can
      // still fail here.
      return new ActivityWidgetSettingsBinding((ConstraintLayout) rootView, btnExample, lstWidget,
          radioChannels, radioScenarios, radioUnits, segUnitType, toolbar, toolbarLeftButton,
          toolbarRightButton);
    }
    // getResourceName turns the numeric id into package:type/name text, for example ending in
    // id/toolbar, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
