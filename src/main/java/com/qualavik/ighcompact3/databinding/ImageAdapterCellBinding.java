/*
 * Wraps the image_adapter_cell layout, whose root is a single ImageView. That view is exposed both
 * through getRoot and as imageAdapterImage. Both inflate overloads hand the inflated view to bind,
 * which performs no child lookups.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class ImageAdapterCellBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView imageAdapterImage;

  private ImageAdapterCellBinding(@NonNull ImageView rootView,
      @NonNull ImageView imageAdapterImage) {
    this.rootView = rootView;
    this.imageAdapterImage = imageAdapterImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageAdapterCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageAdapterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_adapter_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageAdapterCellBinding bind(@NonNull View rootView) {
    // The explicit check gives an exception that names rootView, instead of a failure at the cast
    // or the first method call.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the image, so imageAdapterImage and rootView refer to the same object; a
    // root of any other class fails this cast with a ClassCastException.
    ImageView imageAdapterImage = (ImageView) rootView;

    return new ImageAdapterCellBinding((ImageView) rootView, imageAdapterImage);
  }
}
