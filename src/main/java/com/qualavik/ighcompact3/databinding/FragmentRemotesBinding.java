/*
 * Wraps the fragment_remotes layout, whose root view is itself the RecyclerView. inflate builds
 * the view and hands it to bind, which needs no child lookups and only casts the root.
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

public final class FragmentRemotesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView lstRemotesMain;

  private FragmentRemotesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView lstRemotesMain) {
    this.rootView = rootView;
    this.lstRemotesMain = lstRemotesMain;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so parent only supplies layout
    // parameters. Attaching is done explicitly below and throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remotes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemotesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One object is both root and list, so a root of any other type fails here with
    // ClassCastException.
    RecyclerView lstRemotesMain = (RecyclerView) rootView;

    return new FragmentRemotesBinding((RecyclerView) rootView, lstRemotesMain);
  }
}
