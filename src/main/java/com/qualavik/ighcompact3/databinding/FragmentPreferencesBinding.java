/*
 * Binds the fragment_preferences layout, whose root view is itself the RecyclerView exposed as
 * preferencesTable. getRoot and preferencesTable therefore return the same object, and bind does
 * no id lookup at all.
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

public final class FragmentPreferencesBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView preferencesTable;

  private FragmentPreferencesBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView preferencesTable) {
    this.rootView = rootView;
    this.preferencesTable = preferencesTable;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreferencesBinding bind(@NonNull View rootView) {
    // There is no child lookup to fail, so this check is what rejects a null root. Casting null
    // does not throw, so a null root would otherwise reach the constructor unnoticed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The inflated root must be a RecyclerView; any other root type throws ClassCastException
    // here.
    RecyclerView preferencesTable = (RecyclerView) rootView;

    return new FragmentPreferencesBinding((RecyclerView) rootView, preferencesTable);
  }
}
