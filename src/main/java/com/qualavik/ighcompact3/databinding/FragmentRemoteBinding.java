/*
 * Binds the fragment_remote layout. Its RelativeLayout root holds a background image, a channel
 * list, a button frame, a ConstraintLayout group, and a vertical seek bar with its wrapper from
 * the h6ah4i verticalseekbar library. inflate creates the tree and forwards the root to bind,
 * which fetches the six children by id and builds the binding only when all are present. The
 * fields are public and final, so callers read views straight from the binding instead of
 * searching the tree.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.qualavik.ighcompact3.R;

public final class FragmentRemoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgRemoteBackground;

  @NonNull
  public final RecyclerView lstRemoteChannels;

  @NonNull
  public final FrameLayout remoteButtons;

  @NonNull
  public final ConstraintLayout viewGraphicRemote;

  @NonNull
  public final VerticalSeekBar volume;

  /**
   * Bound separately from volume; both ids are required, and either one missing stops bind.
   */
  @NonNull
  public final VerticalSeekBarWrapper volumeWrapper;

  private FragmentRemoteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgRemoteBackground, @NonNull RecyclerView lstRemoteChannels,
      @NonNull FrameLayout remoteButtons, @NonNull ConstraintLayout viewGraphicRemote,
      @NonNull VerticalSeekBar volume, @NonNull VerticalSeekBarWrapper volumeWrapper) {
    this.rootView = rootView;
    this.imgRemoteBackground = imgRemoteBackground;
    this.lstRemoteChannels = lstRemoteChannels;
    this.remoteButtons = remoteButtons;
    this.viewGraphicRemote = viewGraphicRemote;
    this.volume = volume;
    this.volumeWrapper = volumeWrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the layout root, not parent. Attaching happens only
    // through addView when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the first absent view. If
    // volume is missing, id equals R.id.volume at the break and volumeWrapper is never searched.
    missingId: {
      id = R.id.imgRemoteBackground;
      ImageView imgRemoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoteBackground == null) {
        break missingId;
      }

      id = R.id.lstRemoteChannels;
      RecyclerView lstRemoteChannels = ViewBindings.findChildViewById(rootView, id);
      if (lstRemoteChannels == null) {
        break missingId;
      }

      id = R.id.remoteButtons;
      FrameLayout remoteButtons = ViewBindings.findChildViewById(rootView, id);
      if (remoteButtons == null) {
        break missingId;
      }

      id = R.id.viewGraphicRemote;
      ConstraintLayout viewGraphicRemote = ViewBindings.findChildViewById(rootView, id);
      if (viewGraphicRemote == null) {
        break missingId;
      }

      id = R.id.volume;
      // The assignment fixes the expected class, so a view with this id that is not a
      // VerticalSeekBar throws ClassCastException instead of reporting a missing id.
      VerticalSeekBar volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      id = R.id.volumeWrapper;
      VerticalSeekBarWrapper volumeWrapper = ViewBindings.findChildViewById(rootView, id);
      if (volumeWrapper == null) {
        break missingId;
      }

      // The root is cast here, so the layout's top element must be a RelativeLayout, checked only
      // after all six lookups succeed.
      return new FragmentRemoteBinding((RelativeLayout) rootView, imgRemoteBackground,
          lstRemoteChannels, remoteButtons, viewGraphicRemote, volume, volumeWrapper);
    }
    // getResourceName converts the failing id to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
