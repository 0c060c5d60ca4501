/*
 * Binds the scenario_edit_row layout: a ConstraintLayout root holding two ImageViews, btnTrash and
 * scenarioIcon, and an AppCompatTextView named sensorRowName. inflate builds the tree and forwards
 * it to bind. bind checks the three children in that order and either returns a complete binding
 * or throws a NullPointerException carrying the resource name of the first id it could not find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ScenarioEditRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnTrash;

  @NonNull
  public final ImageView scenarioIcon;

  /**
   * Typed as AppCompatTextView, so the view with this id must be that class or a subclass, or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final AppCompatTextView sensorRowName;

  private ScenarioEditRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnTrash,
      @NonNull ImageView scenarioIcon, @NonNull AppCompatTextView sensorRowName) {
    this.rootView = rootView;
    this.btnTrash = btnTrash;
    this.scenarioIcon = scenarioIcon;
    this.sensorRowName = sensorRowName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioEditRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioEditRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent null, as in the one-argument inflate, the root is inflated without layout params
    // from a parent.
    View root = inflater.inflate(R.layout.scenario_edit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioEditRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so the exception message always matches the lookup that
    // returned null, for example scenarioIcon when btnTrash was found but scenarioIcon was not.
    missingId: {
      id = R.id.btnTrash;
      ImageView btnTrash = ViewBindings.findChildViewById(rootView, id);
      if (btnTrash == null) {
        break missingId;
      }

      id = R.id.scenarioIcon;
      ImageView scenarioIcon = ViewBindings.findChildViewById(rootView, id);
      if (scenarioIcon == null) {
        break missingId;
      }

      id = R.id.sensorRowName;
      AppCompatTextView sensorRowName = ViewBindings.findChildViewById(rootView, id);
      if (sensorRowName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must also be a ConstraintLayout for
      // this cast to hold.
      return new ScenarioEditRowBinding((ConstraintLayout) rootView, btnTrash, scenarioIcon,
          sensorRowName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
