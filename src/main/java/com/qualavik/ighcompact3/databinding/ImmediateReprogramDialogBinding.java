/*
 * Binds the immediate_reprogram_dialog layout, a FrameLayout root around one
 * CircularProgressButton field named loader. inflate creates the layout and passes it to bind,
 * which requires that button to be present among the root's descendants.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.qualavik.ighcompact3.R;

public final class ImmediateReprogramDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircularProgressButton loader;

  private ImmediateReprogramDialogBinding(@NonNull FrameLayout rootView,
      @NonNull CircularProgressButton loader) {
    this.rootView = rootView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImmediateReprogramDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImmediateReprogramDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a given parent supply only LayoutParams; addView then attaches the root,
    // and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.immediate_reprogram_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImmediateReprogramDialogBinding bind(@NonNull View rootView) {
    // There is only one required view, so a direct lookup and check replace the labeled-block
    // pattern used for layouts with several children.
    CircularProgressButton loader = ViewBindings.findChildViewById(rootView, R.id.loader);
    if (loader == null) {
      // The resource name is resolved only on failure, giving a message that ends in id/loader.
      String missingId = rootView.getResources().getResourceName(R.id.loader);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a FrameLayout, otherwise this cast throws a ClassCastException after the
    // lookup has succeeded.
    return new ImmediateReprogramDialogBinding((FrameLayout) rootView, loader);
  }
}
