/*
 * Wraps an inflated fragment_scenarios layout in one object with typed references to five of its
 * views and the root ConstraintLayout. The inflate methods inflate the layout and hand the root to
 * bind, which resolves each view by id and throws on the first one it cannot find. The references
 * are final and are never changed after construction.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentScenariosBinding implements ViewBinding {
  /**
   * Same object that bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnSpecificTiming is typed as a LinearLayout, not a Button, so only LinearLayout methods are
   * available on it.
   */
  @NonNull
  public final LinearLayout btnSpecificTiming;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final ProgressBar loadingScenarios;

  @NonNull
  public final RecyclerView lstScenarios;

  private FragmentScenariosBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnSpecificTiming, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imgSort, @NonNull ProgressBar loadingScenarios,
      @NonNull RecyclerView lstScenarios) {
    this.rootView = rootView;
    this.btnSpecificTiming = btnSpecificTiming;
    this.constraintLayout = constraintLayout;
    this.imgSort = imgSort;
    this.loadingScenarios = loadingScenarios;
    this.lstScenarios = lstScenarios;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentScenariosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflate call; attaching happens through addView and only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static FragmentScenariosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scenarios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this fixed order; with imgSort and lstScenarios both missing, only imgSort is
   * reported, and a root that is not a ConstraintLayout fails the cast with ClassCastException.
   */
  @NonNull
  public static FragmentScenariosBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the current id when a required view is missing.
    int id;
    // A failed lookup breaks out here with id still set, skipping the constructor call.
    missingId: {
      id = R.id.btnSpecificTiming;
      LinearLayout btnSpecificTiming = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificTiming == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imgSort;
      ImageView imgSort = ViewBindings.findChildViewById(rootView, id);
      if (imgSort == null) {
        break missingId;
      }

      id = R.id.loadingScenarios;
      ProgressBar loadingScenarios = ViewBindings.findChildViewById(rootView, id);
      if (loadingScenarios == null) {
        break missingId;
      }

      id = R.id.lstScenarios;
      RecyclerView lstScenarios = ViewBindings.findChildViewById(rootView, id);
      if (lstScenarios == null) {
        break missingId;
      }

      return new FragmentScenariosBinding((ConstraintLayout) rootView, btnSpecificTiming,
          constraintLayout, imgSort, loadingScenarios, lstScenarios);
    }
    // Turns the numeric id into its full resource name, package, type and entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
