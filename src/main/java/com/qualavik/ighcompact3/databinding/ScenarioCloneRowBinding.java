/*
 * Wraps the scenario_clone_row layout, giving typed fields for its ConstraintLayout root, imgIcon,
 * lblName and a GPLoading loader. inflate passes the inflated tree to bind, which looks up the
 * three children in that order and throws a NullPointerException naming the first absent id.
 * scenarioRowRoot is not looked up: it is the root view itself, so it and rootView are one object.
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
import com.qualavik.ighcompact3.views.GPLoading;

public final class ScenarioCloneRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final AppCompatTextView lblName;

  @NonNull
  public final GPLoading loader;

  /**
   * The same reference that getRoot returns, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout scenarioRowRoot;

  private ScenarioCloneRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgIcon,
      @NonNull AppCompatTextView lblName, @NonNull GPLoading loader,
      @NonNull ConstraintLayout scenarioRowRoot) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.lblName = lblName;
    this.loader = loader;
    this.scenarioRowRoot = scenarioRowRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioCloneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioCloneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned rather than parent, since attaching is done separately; that
    // lets bind always receive the layout's own root.
    View root = inflater.inflate(R.layout.scenario_clone_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioCloneRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.lblName;
      AppCompatTextView lblName = ViewBindings.findChildViewById(rootView, id);
      if (lblName == null) {
        break missingId;
      }

      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below
      // rootView and never matches rootView itself; this step has no null check and cannot reach
      // the break.
      ConstraintLayout scenarioRowRoot = (ConstraintLayout) rootView;

      return new ScenarioCloneRowBinding((ConstraintLayout) rootView, imgIcon, lblName, loader,
          scenarioRowRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
