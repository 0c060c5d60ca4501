/*
 * Turns the fragment_home layout into one object holding its ConstraintLayout root and seven
 * required descendants. These include two GPCircularProgress views, a ViewFlipper, a RecyclerView
 * and a ProgressBar. inflate builds the tree unattached, optionally adds it to the parent, and
 * passes the root to bind. bind fills every field only if each lookup succeeds. Otherwise it
 * throws with the resource name of the first id it could not find.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularProgress;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GPCircularProgress circularHomeDetect;

  @NonNull
  public final GPCircularProgress circularHomeWatts;

  @NonNull
  public final ViewFlipper loadingRandomizer;

  @NonNull
  public final RecyclerView roomGrid;

  @NonNull
  public final ProgressBar rxHomeLoading;

  @NonNull
  public final ConstraintLayout topHomeLayout;

  /**
   * Typed as plain View, so whatever class the layout declares for this id is accepted.
   */
  @NonNull
  public final View view;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull GPCircularProgress circularHomeDetect,
      @NonNull GPCircularProgress circularHomeWatts, @NonNull ViewFlipper loadingRandomizer,
      @NonNull RecyclerView roomGrid, @NonNull ProgressBar rxHomeLoading,
      @NonNull ConstraintLayout topHomeLayout, @NonNull View view) {
    this.rootView = rootView;
    this.circularHomeDetect = circularHomeDetect;
    this.circularHomeWatts = circularHomeWatts;
    this.loadingRandomizer = loadingRandomizer;
    this.roomGrid = roomGrid;
    this.rxHomeLoading = rxHomeLoading;
    this.topHomeLayout = topHomeLayout;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false at this call so that the returned view is the layout root;
    // the parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException, so callers must
    // pass a parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The lookups run in field order and stop at the first null, so when several views are missing
    // only the earliest in this order is named.
    missingId: {
      id = R.id.circularHomeDetect;
      GPCircularProgress circularHomeDetect = ViewBindings.findChildViewById(rootView, id);
      if (circularHomeDetect == null) {
        break missingId;
      }

      id = R.id.circularHomeWatts;
      GPCircularProgress circularHomeWatts = ViewBindings.findChildViewById(rootView, id);
      if (circularHomeWatts == null) {
        break missingId;
      }

      id = R.id.loadingRandomizer;
      ViewFlipper loadingRandomizer = ViewBindings.findChildViewById(rootView, id);
      if (loadingRandomizer == null) {
        break missingId;
      }

      id = R.id.roomGrid;
      RecyclerView roomGrid = ViewBindings.findChildViewById(rootView, id);
      if (roomGrid == null) {
        break missingId;
      }

      id = R.id.rxHomeLoading;
      ProgressBar rxHomeLoading = ViewBindings.findChildViewById(rootView, id);
      if (rxHomeLoading == null) {
        break missingId;
      }

      id = R.id.topHomeLayout;
      ConstraintLayout topHomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (topHomeLayout == null) {
        break missingId;
      }

      id = R.id.view;
      // Because the target type is View, this lookup can only fail by returning null, never by a
      // class mismatch.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting the root happens last, so a layout whose root is not a ConstraintLayout fails with
      // ClassCastException after all lookups have passed.
      return new FragmentHomeBinding((ConstraintLayout) rootView, circularHomeDetect,
          circularHomeWatts, loadingRandomizer, roomGrid, rxHomeLoading, topHomeLayout, view);
    }
    // getResourceName turns the id into a full name of the form package:id/roomGrid, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
