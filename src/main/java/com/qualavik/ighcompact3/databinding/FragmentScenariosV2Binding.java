/*
 * Wraps an inflated fragment_scenarios_v2 layout in one object with typed references to eight of
 * its views and the root ConstraintLayout. The views include two RecyclerViews, lstScenarios and
 * lstRecordScenario, and the pair btnExpand and viewExpand. Both inflate methods inflate the
 * layout and then call bind. bind checks every view by id in a fixed order and throws on the first
 * one that is absent. Once built, the references stay fixed for the life of the object.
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

public final class FragmentScenariosV2Binding implements ViewBinding {
  /**
   * The view bind was given, cast to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnExpand is an ImageView and viewExpand a LinearLayout, so each is exposed only with the
   * methods of its type.
   */
  @NonNull
  public final ImageView btnExpand;

  @NonNull
  public final LinearLayout btnSpecificTiming;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imgSort;

  @NonNull
  public final ProgressBar loadingScenarios;

  @NonNull
  public final RecyclerView lstRecordScenario;

  @NonNull
  public final RecyclerView lstScenarios;

  @NonNull
  public final LinearLayout viewExpand;

  /**
   * Private, so instances come only from bind, after all eight views have been found non-null.
   */
  private FragmentScenariosV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnExpand, @NonNull LinearLayout btnSpecificTiming,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imgSort,
      @NonNull ProgressBar loadingScenarios, @NonNull RecyclerView lstRecordScenario,
      @NonNull RecyclerView lstScenarios, @NonNull LinearLayout viewExpand) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.btnSpecificTiming = btnSpecificTiming;
    this.constraintLayout = constraintLayout;
    this.imgSort = imgSort;
    this.loadingScenarios = loadingScenarios;
    this.lstRecordScenario = lstRecordScenario;
    this.lstScenarios = lstScenarios;
    this.viewExpand = viewExpand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the caller then adds getRoot() to a hierarchy.
   */
  @NonNull
  public static FragmentScenariosV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent shapes the root's layout parameters during inflation but is joined only through addView
   * when attachToParent is true. That case needs a non-null parent, and the returned binding still
   * wraps the root, not parent.
   */
  @NonNull
  public static FragmentScenariosV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scenarios_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a fragment_scenarios_v2 root of type ConstraintLayout, or the cast before the
   * return throws ClassCastException.
   */
  @NonNull
  public static FragmentScenariosV2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the current id when a required view is missing.
    int id;
    // Each null lookup leaves through this label, skipping the constructor call and keeping the
    // failing id for the message.
    missingId: {
      // The order here sets which view is reported; with btnExpand and viewExpand both missing,
      // the error names btnExpand.
      id = R.id.btnExpand;
      ImageView btnExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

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

      id = R.id.lstRecordScenario;
      RecyclerView lstRecordScenario = ViewBindings.findChildViewById(rootView, id);
      if (lstRecordScenario == null) {
        break missingId;
      }

      id = R.id.lstScenarios;
      RecyclerView lstScenarios = ViewBindings.findChildViewById(rootView, id);
      if (lstScenarios == null) {
        break missingId;
      }

      id = R.id.viewExpand;
      LinearLayout viewExpand = ViewBindings.findChildViewById(rootView, id);
      if (viewExpand == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view.
      return new FragmentScenariosV2Binding((ConstraintLayout) rootView, btnExpand,
          btnSpecificTiming, constraintLayout, imgSort, loadingScenarios, lstRecordScenario,
          lstScenarios, viewExpand);
    }
    // For a missing lstRecordScenario, the name from getResourceName ends in id/lstRecordScenario
    // and follows the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
