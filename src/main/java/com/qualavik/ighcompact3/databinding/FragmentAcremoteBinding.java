/*
 * Binds the fragment_acremote layout: a RelativeLayout root holding seven children. These are a
 * background image, a watts label, a channel list, a button container, a CustomDialView, a nested
 * RelativeLayout and a ConstraintLayout. inflate builds the tree and passes it to bind, which must
 * find all seven by id before creating the binding. Each child is then held in a final field for
 * direct access.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.CustomDialView;

public final class FragmentAcremoteBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

@NonNull
public final ImageView imgRemoteBackground;

@NonNull
public final TextView lblAcWatts;

@NonNull
public final RecyclerView lstRemoteChannels;

@NonNull
public final FrameLayout remoteButtons;

/**
 * remoteCircle is the app's own CustomDialView. Its id must resolve to that class, or the typed
 * lookup in bind fails with ClassCastException.
 */
@NonNull
public final CustomDialView remoteCircle;

/**
 * remoteFrontArea shares its RelativeLayout type with the root, but it is a distinct child found
 * by id, not the root.
 */
@NonNull
public final RelativeLayout remoteFrontArea;

@NonNull
public final ConstraintLayout viewGraphicRemote;

private FragmentAcremoteBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgRemoteBackground, @NonNull TextView lblAcWatts,
      @NonNull RecyclerView lstRemoteChannels, @NonNull FrameLayout remoteButtons,
      @NonNull CustomDialView remoteCircle, @NonNull RelativeLayout remoteFrontArea,
      @NonNull ConstraintLayout viewGraphicRemote) {
this.rootView = rootView;
this.imgRemoteBackground = imgRemoteBackground;
this.lblAcWatts = lblAcWatts;
this.lstRemoteChannels = lstRemoteChannels;
this.remoteButtons = remoteButtons;
this.remoteCircle = remoteCircle;
this.remoteFrontArea = remoteFrontArea;
this.viewGraphicRemote = viewGraphicRemote;
}

@Override
@NonNull
public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAcremoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcremoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root gets matching layout params. The root is attached below
    // when requested, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_acremote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcremoteBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its id.
    int id;
    // Lookups go in field order, from imgRemoteBackground to viewGraphicRemote. The first one that
    // is not found ends the search, so with only remoteButtons missing, remoteButtons is reported
    // and remoteCircle onward are never searched.
    missingId: {
      id = R.id.imgRemoteBackground;
      ImageView imgRemoteBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgRemoteBackground == null) {
        break missingId;
      }

      id = R.id.lblAcWatts;
      TextView lblAcWatts = ViewBindings.findChildViewById(rootView, id);
      if (lblAcWatts == null) {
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

      id = R.id.remoteCircle;
      // findChildViewById searches the views under rootView and returns the match typed as the
      // variable. The root itself is not examined.
      CustomDialView remoteCircle = ViewBindings.findChildViewById(rootView, id);
      if (remoteCircle == null) {
        break missingId;
      }

      id = R.id.remoteFrontArea;
      RelativeLayout remoteFrontArea = ViewBindings.findChildViewById(rootView, id);
      if (remoteFrontArea == null) {
        break missingId;
      }

      id = R.id.viewGraphicRemote;
      ConstraintLayout viewGraphicRemote = ViewBindings.findChildViewById(rootView, id);
      if (viewGraphicRemote == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once all seven children are found. The arguments
      // are positional and must keep the constructor's order.
      return new FragmentAcremoteBinding((RelativeLayout) rootView, imgRemoteBackground, lblAcWatts,
          lstRemoteChannels, remoteButtons, remoteCircle, remoteFrontArea, viewGraphicRemote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
