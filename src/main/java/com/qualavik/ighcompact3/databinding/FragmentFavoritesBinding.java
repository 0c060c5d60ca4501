/*
 * Binds the favorites layout, whose root is a ConstraintLayout, to five non-null view references:
 * two GPCircularProgress views, a RecyclerView, an inner ConstraintLayout and a plain View.
 * Inflation hands the root to bind, which looks each one up by id and either builds the binding or
 * throws naming the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularProgress;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * GPCircularProgress comes from this app's views package. The layout must use that class or a
   * subclass for circularDetect and circularWatts, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final GPCircularProgress circularDetect;

  @NonNull
  public final GPCircularProgress circularWatts;

  @NonNull
  public final RecyclerView lstSpecificRoom;

  @NonNull
  public final ConstraintLayout topFavoritesLayout;

  @NonNull
  public final View view2;

  private FragmentFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull GPCircularProgress circularDetect, @NonNull GPCircularProgress circularWatts,
      @NonNull RecyclerView lstSpecificRoom, @NonNull ConstraintLayout topFavoritesLayout,
      @NonNull View view2) {
    this.rootView = rootView;
    this.circularDetect = circularDetect;
    this.circularWatts = circularWatts;
    this.lstSpecificRoom = lstSpecificRoom;
    this.topFavoritesLayout = topFavoritesLayout;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand only when asked; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookup order decides which id is reported when several views are missing: circularDetect
    // is checked first and view2 last.
    missingId: {
      id = R.id.circularDetect;
      GPCircularProgress circularDetect = ViewBindings.findChildViewById(rootView, id);
      if (circularDetect == null) {
        break missingId;
      }

      id = R.id.circularWatts;
      GPCircularProgress circularWatts = ViewBindings.findChildViewById(rootView, id);
      if (circularWatts == null) {
        break missingId;
      }

      id = R.id.lstSpecificRoom;
      RecyclerView lstSpecificRoom = ViewBindings.findChildViewById(rootView, id);
      if (lstSpecificRoom == null) {
        break missingId;
      }

      id = R.id.topFavoritesLayout;
      ConstraintLayout topFavoritesLayout = ViewBindings.findChildViewById(rootView, id);
      if (topFavoritesLayout == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout. topFavoritesLayout is a separate
      // ConstraintLayout found beneath it, never the root itself, because the lookups skip
      // rootView.
      return new FragmentFavoritesBinding((ConstraintLayout) rootView, circularDetect,
          circularWatts, lstSpecificRoom, topFavoritesLayout, view2);
    }
    // e.g. "com.qualavik.ighcompact3:id/view2" when view2 is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
