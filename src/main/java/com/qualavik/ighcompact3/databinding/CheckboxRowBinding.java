/*
 * Binds checkbox_row, whose whole layout is a single AppCompatCheckBox. No child lookup is needed,
 * and the root itself serves as the checkbox.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class CheckboxRowBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  /**
   * Same object as rootView; both fields point to the one inflated checkbox.
   */
  @NonNull
  public final AppCompatCheckBox checkbox;

  private CheckboxRowBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkbox_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxRowBinding bind(@NonNull View rootView) {
    // A null root is rejected here because casting null succeeds, and it would otherwise yield a
    // binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any view other than an AppCompatCheckBox.
    AppCompatCheckBox checkbox = (AppCompatCheckBox) rootView;

    return new CheckboxRowBinding((AppCompatCheckBox) rootView, checkbox);
  }
}
