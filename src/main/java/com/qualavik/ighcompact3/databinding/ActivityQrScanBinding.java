/*
 * View binding for the activity_qr_scan layout, whose root is itself the FrameLayout container.
 * inflate inflates the layout and passes its root to bind. bind performs no lookups and just wraps
 * the root, so both fields hold the same view.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

import java.util.Objects;

public final class ActivityQrScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Both parameters receive the same FrameLayout when called from bind.
   */
  private ActivityQrScanBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation so the layout root is returned; it is added to the parent
    // afterwards if asked.
    View root = inflater.inflate(R.layout.activity_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrScanBinding bind(@NonNull View rootView) {
    // Fails at once with a NullPointerException whose message is "rootView", since there are no
    // child lookups that could report a missing id.
    Objects.requireNonNull(rootView, "rootView");
    // The container is the root view, not a child, so no findChildViewById search is needed; a
    // root that isn't a FrameLayout throws ClassCastException here.
    FrameLayout container = (FrameLayout) rootView;

    // rootView and container end up as one object, so a change made through either field shows
    // through the other.
    return new ActivityQrScanBinding((FrameLayout) rootView, container);
  }
}
