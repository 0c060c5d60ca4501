/*
 * Gives typed access to the config_reprogram_dialog layout: a ConstraintLayout holding
 * btnAssignSensor, a checkSelectAll CheckBox, a GPLoading loader and the lstSteps RecyclerView.
 * Both inflate overloads lead into bind, which finds each child by ID in a fixed order. bind
 * either returns a fully populated binding or throws a NullPointerException naming the first
 * absent ID. Because the constructor is private and all fields are final, the set of views cannot
 * change after bind returns.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class ConfigReprogramDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain Button here, while ConfigSettingsFragmentBinding holds a CircularProgressButton under
   * the same ID. Each is found under its own binding's root.
   */
  @NonNull
  public final Button btnAssignSensor;

  @NonNull
  public final CheckBox checkSelectAll;

  @NonNull
  public final GPLoading loader;

  @NonNull
  public final RecyclerView lstSteps;

  private ConfigReprogramDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAssignSensor, @NonNull CheckBox checkSelectAll, @NonNull GPLoading loader,
      @NonNull RecyclerView lstSteps) {
    this.rootView = rootView;
    this.btnAssignSensor = btnAssignSensor;
    this.checkSelectAll = checkSelectAll;
    this.loader = loader;
    this.lstSteps = lstSteps;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigReprogramDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigReprogramDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the dialog root. A true flag with a null
    // parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.config_reprogram_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigReprogramDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnAssignSensor;
      Button btnAssignSensor = ViewBindings.findChildViewById(rootView, id);
      if (btnAssignSensor == null) {
        break missingId;
      }

      id = R.id.checkSelectAll;
      // Typed as CheckBox; a view of another class with this ID fails the assignment with
      // ClassCastException.
      CheckBox checkSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkSelectAll == null) {
        break missingId;
      }

      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lstSteps;
      RecyclerView lstSteps = ViewBindings.findChildViewById(rootView, id);
      if (lstSteps == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ConfigReprogramDialogBinding((ConstraintLayout) rootView, btnAssignSensor,
          checkSelectAll, loader, lstSteps);
    }
    // id holds the failed lookup. For example, if loader is absent, lstSteps is never checked and
    // the message names loader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
