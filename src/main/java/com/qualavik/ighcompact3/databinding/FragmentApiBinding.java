/*
 * Wraps the fragment_api layout, whose root is a RecyclerView. The binding exposes that root
 * twice: through getRoot and as the table field. bind needs no id lookups, only a null check and
 * casts.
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

public final class FragmentApiBinding implements ViewBinding {
@NonNull
private final RecyclerView rootView;

/**
 * table refers to the same object as rootView, because the layout's root is the list itself.
 */
@NonNull
public final RecyclerView table;

private FragmentApiBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView table) {
this.rootView = rootView;
this.table = table;
}

@Override
@NonNull
public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching the view. A later addView runs only when
    // attachToParent is true, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApiBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the list, so it is cast rather than searched for. A root of another class throws
    // ClassCastException here, before the binding is built.
    RecyclerView table = (RecyclerView) rootView;

    return new FragmentApiBinding((RecyclerView) rootView, table);
  }
}
