/*
 * Binds a timers screen whose FrameLayout root holds a GPLoading view and a RecyclerView of
 * timers. inflate builds timers_fragment and hands it to bind, which resolves loader and then
 * lstTimers by id, casts the root and returns the binding. If either child is absent, bind throws
 * a NullPointerException naming the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class TimersFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as GPLoading, so the view with this id must be a GPLoading or a subclass of it.
   */
  @NonNull
  public final GPLoading loader;

  @NonNull
  public final RecyclerView lstTimers;

  private TimersFragmentBinding(@NonNull FrameLayout rootView, @NonNull GPLoading loader,
      @NonNull RecyclerView lstTimers) {
    this.rootView = rootView;
    this.loader = loader;
    this.lstTimers = lstTimers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the FrameLayout itself because attach is false; attaching is done below with
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.timers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimersFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // loader is looked up first, so a layout missing both views reports loader.
    missingId: {
      id = R.id.loader;
      GPLoading loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.lstTimers;
      RecyclerView lstTimers = ViewBindings.findChildViewById(rootView, id);
      if (lstTimers == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new TimersFragmentBinding((FrameLayout) rootView, loader, lstTimers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
