/*
 * Gives typed access to the views of the config_source_dialog layout. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up five required children by ID in
 * a fixed order and stops at the first one that is absent. The resulting object holds only
 * references fixed at construction, and getRoot returns the same root view that bind was given.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class ConfigSourceDialogBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts whatever view it receives to ConstraintLayout, so a
   * root of another type fails with ClassCastException before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final CheckBox checkOldUnits;

  @NonNull
  public final GPLoading loader;

  @NonNull
  public final RecyclerView lstUnits;

  @NonNull
  public final TextView viewInstructions;

  private ConfigSourceDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSave,
      @NonNull CheckBox checkOldUnits, @NonNull GPLoading loader, @NonNull RecyclerView lstUnits,
      @NonNull TextView viewInstructions) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.checkOldUnits = checkOldUnits;
    this.loader = loader;
    this.lstUnits = lstUnits;
    this.viewInstructions = viewInstructions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigSourceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout params
    // and attachment is decided below. Because addView dereferences parent, passing attachToParent
    // as true requires a non-null parent.
    View root = inflater.inflate(R.layout.config_source_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigSourceDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the ID that failed. For
    // example, with btnSave present but checkOldUnits absent, the exception names checkOldUnits
    // and no later lookup runs.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.checkOldUnits;
      CheckBox checkOldUnits = ViewBindings.findChildViewById(rootView, id);
      if (checkOldUnits == null) {
        break missingId;
      }

      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lstUnits;
      RecyclerView lstUnits = ViewBindings.findChildViewById(rootView, id);
      if (lstUnits == null) {
        break missingId;
      }

      id = R.id.viewInstructions;
      TextView viewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (viewInstructions == null) {
        break missingId;
      }

      return new ConfigSourceDialogBinding((ConstraintLayout) rootView, btnSave, checkOldUnits,
          loader, lstUnits, viewInstructions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
