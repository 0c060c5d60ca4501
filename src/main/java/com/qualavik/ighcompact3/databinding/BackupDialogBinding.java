/*
 * Gives typed access to the views of the backup_dialog layout. inflate builds the view tree and
 * passes its root to bind, which finds the button, description label and progress bar under that
 * root and stores them with the root FrameLayout. The constructor is private, so every instance
 * comes from bind, and each field is set once and is non-null after bind succeeds. A missing child
 * stops bind with a NullPointerException naming that child's resource.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class BackupDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to FrameLayout only after all three children
   * are found, so a root of another type fails with ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final ProgressBar loader;

  private BackupDialogBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull TextView lblDescription, @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.button = button;
    this.lblDescription = lblDescription;
    this.loader = loader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root and not the parent, while
    // parent still supplies layout params. Attaching is done by hand below; a true flag with a
    // null parent throws NullPointerException on addView.
    View root = inflater.inflate(R.layout.backup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackupDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      return new BackupDialogBinding((FrameLayout) rootView, button, lblDescription, loader);
    }
    // id still holds the last ID tried. If button and lblDescription are found but loader is not,
    // id is R.id.loader and the message carries loader's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
