/*
 * Binds a layout whose root view is itself the list, so no child lookup takes place. inflate
 * creates the tree and passes it to bind. bind simply wraps the root, storing the same
 * RecyclerView both as the root and as the list field.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class FragmentEventHandlerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView lstEventHandler;

  private FragmentEventHandlerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView lstEventHandler) {
    this.rootView = rootView;
    this.lstEventHandler = lstEventHandler;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventHandlerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventHandlerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_event_handler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventHandlerBinding bind(@NonNull View rootView) {
    // This is the only failure path besides the cast below. There is no id lookup, so there is no
    // missing-id error to report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the list, so getRoot and lstEventHandler return the same object. A root
    // that is not a RecyclerView throws ClassCastException here.
    RecyclerView lstEventHandler = (RecyclerView) rootView;

    return new FragmentEventHandlerBinding((RecyclerView) rootView, lstEventHandler);
  }
}
