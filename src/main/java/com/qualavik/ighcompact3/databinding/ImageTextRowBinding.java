/*
 * Binds the image_text_row layout, a ConstraintLayout root holding an ImageView and a TextView, to
 * typed fields. The inflate overloads create the row and call bind, which finds both children by
 * ID and fails with the name of the first one missing.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class ImageTextRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lblImageTextName;

  private ImageTextRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull TextView lblImageTextName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.lblImageTextName = lblImageTextName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.image_text_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextRowBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the block can report which view was missing.
    int id;
    // A failed lookup breaks out of this block and reaches the throw below; a successful pass
    // returns from inside the block.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Checked only after imageView is found, so if both views are absent, the reported ID is
      // imageView.
      id = R.id.lblImageTextName;
      TextView lblImageTextName = ViewBindings.findChildViewById(rootView, id);
      if (lblImageTextName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws a ClassCastException even
      // though both children were found.
      return new ImageTextRowBinding((ConstraintLayout) rootView, imageView, lblImageTextName);
    }
    // For example, a missing label leaves id equal to R.id.lblImageTextName, and the message ends
    // in id/lblImageTextName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
