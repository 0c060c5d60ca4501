/*
 * Gives typed access to the scenario_row layout: its ConstraintLayout root, six ImageViews, two
 * ProgressBars, an AppCompatTextView, a plain View, and the root again as scenarioRowRoot. inflate
 * creates the tree, attaches it to parent only on request, and hands it to bind. bind looks up
 * nine descendants in a fixed order and aliases the root in between. It returns a binding only
 * when every lookup succeeds; otherwise it throws a NullPointerException naming the first id not
 * found.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ScenarioRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView scenarioIcon;

  @NonNull
  public final ImageView scenarioRowExtraButton;

  @NonNull
  public final ImageView scenarioRowFavorite;

  @NonNull
  public final ImageView scenarioRowHidden;

  /**
   * scenarioRowLoadingPlay and scenarioRowLoadingRunning share the ProgressBar type and are told
   * apart only by id, so swapping the ids in the layout would swap them here without any error.
   */
  @NonNull
  public final ProgressBar scenarioRowLoadingPlay;

  @NonNull
  public final ProgressBar scenarioRowLoadingRunning;

  @NonNull
  public final AppCompatTextView scenarioRowName;

  @NonNull
  public final ImageView scenarioRowPlayButton;

  /**
   * Holds the same object as rootView; bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout scenarioRowRoot;

  /**
   * Declared as plain View, so any view class with this id is accepted.
   */
  @NonNull
  public final View transparentView;

  private ScenarioRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView scenarioIcon,
      @NonNull ImageView scenarioRowExtraButton, @NonNull ImageView scenarioRowFavorite,
      @NonNull ImageView scenarioRowHidden, @NonNull ProgressBar scenarioRowLoadingPlay,
      @NonNull ProgressBar scenarioRowLoadingRunning, @NonNull AppCompatTextView scenarioRowName,
      @NonNull ImageView scenarioRowPlayButton, @NonNull ConstraintLayout scenarioRowRoot,
      @NonNull View transparentView) {
    this.rootView = rootView;
    this.scenarioIcon = scenarioIcon;
    this.scenarioRowExtraButton = scenarioRowExtraButton;
    this.scenarioRowFavorite = scenarioRowFavorite;
    this.scenarioRowHidden = scenarioRowHidden;
    this.scenarioRowLoadingPlay = scenarioRowLoadingPlay;
    this.scenarioRowLoadingRunning = scenarioRowLoadingRunning;
    this.scenarioRowName = scenarioRowName;
    this.scenarioRowPlayButton = scenarioRowPlayButton;
    this.scenarioRowRoot = scenarioRowRoot;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScenarioRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScenarioRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is always the layout root that bind
    // expects; the root is added to parent afterwards only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.scenario_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScenarioRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from scenarioIcon to transparentView, and the first null ends the search. For
    // example, if scenarioRowFavorite and transparentView are both absent, the exception names
    // scenarioRowFavorite, because it is checked first.
    missingId: {
      id = R.id.scenarioIcon;
      ImageView scenarioIcon = ViewBindings.findChildViewById(rootView, id);
      if (scenarioIcon == null) {
        break missingId;
      }

      id = R.id.scenarioRowExtraButton;
      ImageView scenarioRowExtraButton = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowExtraButton == null) {
        break missingId;
      }

      id = R.id.scenarioRowFavorite;
      ImageView scenarioRowFavorite = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowFavorite == null) {
        break missingId;
      }

      id = R.id.scenarioRowHidden;
      ImageView scenarioRowHidden = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowHidden == null) {
        break missingId;
      }

      id = R.id.scenarioRowLoadingPlay;
      ProgressBar scenarioRowLoadingPlay = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowLoadingPlay == null) {
        break missingId;
      }

      id = R.id.scenarioRowLoadingRunning;
      ProgressBar scenarioRowLoadingRunning = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowLoadingRunning == null) {
        break missingId;
      }

      id = R.id.scenarioRowName;
      AppCompatTextView scenarioRowName = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowName == null) {
        break missingId;
      }

      id = R.id.scenarioRowPlayButton;
      ImageView scenarioRowPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (scenarioRowPlayButton == null) {
        break missingId;
      }

      // Sits between two lookups but needs no check: it is the root itself, which
      // findChildViewById would not return, since that search only covers views below rootView. A
      // root that is not a ConstraintLayout fails here with a ClassCastException, before
      // transparentView is looked up.
      ConstraintLayout scenarioRowRoot = (ConstraintLayout) rootView;

      id = R.id.transparentView;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      // Only reached when all nine lookups have returned non-null, so every field of the new
      // binding is set.
      return new ScenarioRowBinding((ConstraintLayout) rootView, scenarioIcon,
          scenarioRowExtraButton, scenarioRowFavorite, scenarioRowHidden, scenarioRowLoadingPlay,
          scenarioRowLoadingRunning, scenarioRowName, scenarioRowPlayButton, scenarioRowRoot,
          transparentView);
    }
    // For example, a missing transparentView gives "Missing required view with ID:
    // com.qualavik.ighcompact3:id/transparentView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
