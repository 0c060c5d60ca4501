/*
 * Wraps the fastscroll__default_bubble layout, whose root is itself a TextView with no child views
 * bound. bind checks for null and casts the root, so getRoot returns that TextView directly.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qualavik.ighcompact3.R;

public final class FastscrollDefaultBubbleBinding implements ViewBinding {
@NonNull
private final TextView rootView;

private FastscrollDefaultBubbleBinding(@NonNull TextView rootView) {
this.rootView = rootView;
}

@Override
@NonNull
public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FastscrollDefaultBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastscrollDefaultBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. Attaching is done below, and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fastscroll__default_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastscrollDefaultBubbleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Because the root is the TextView itself, no child lookup is needed. A root of any other
    // class throws ClassCastException here.
    return new FastscrollDefaultBubbleBinding((TextView) rootView);
  }
}
