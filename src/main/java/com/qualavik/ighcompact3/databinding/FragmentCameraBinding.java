/*
 * Gives typed access to the views of the fragment_camera layout: seven ImageView fields, a
 * ProgressBar, a status TextView, a GLSurfaceView and a ConstraintLayout, all under a
 * RelativeLayout root. Either inflate overload inflates the layout and passes its root to bind.
 * bind resolves the eleven children in field order and throws NullPointerException naming the
 * first missing id. Instances come only from bind through the private constructor, so every field
 * is non-null once an instance exists. The binding only holds references and configures none of
 * the views.
 */
package com.qualavik.ighcompact3.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The btn fields are ImageViews, not Buttons, and bind attaches no listeners to them.
   */
  @NonNull
  public final ImageView btnCameraMic;

  @NonNull
  public final ImageView btnCameraSound;

  @NonNull
  public final ImageView btnMinimzeMaximize;

  @NonNull
  public final ImageView btnPtzDown;

  @NonNull
  public final ImageView btnPtzLeft;

  @NonNull
  public final ImageView btnPtzRight;

  @NonNull
  public final ImageView btnPtzUp;

  @NonNull
  public final ProgressBar camLoading;

  @NonNull
  public final TextView lblStatus;

  /**
   * bind only stores this GLSurfaceView and sets no renderer on it; that setup is left to the code
   * holding the binding.
   */
  @NonNull
  public final GLSurfaceView surfaceView;

  @NonNull
  public final ConstraintLayout viewPtzControls;

  private FragmentCameraBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnCameraMic,
      @NonNull ImageView btnCameraSound, @NonNull ImageView btnMinimzeMaximize,
      @NonNull ImageView btnPtzDown, @NonNull ImageView btnPtzLeft, @NonNull ImageView btnPtzRight,
      @NonNull ImageView btnPtzUp, @NonNull ProgressBar camLoading, @NonNull TextView lblStatus,
      @NonNull GLSurfaceView surfaceView, @NonNull ConstraintLayout viewPtzControls) {
    this.rootView = rootView;
    this.btnCameraMic = btnCameraMic;
    this.btnCameraSound = btnCameraSound;
    this.btnMinimzeMaximize = btnMinimzeMaximize;
    this.btnPtzDown = btnPtzDown;
    this.btnPtzLeft = btnPtzLeft;
    this.btnPtzRight = btnPtzRight;
    this.btnPtzUp = btnPtzUp;
    this.camLoading = camLoading;
    this.lblStatus = lblStatus;
    this.surfaceView = surfaceView;
    this.viewPtzControls = viewPtzControls;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which bind needs, instead of parent. A
    // true attachToParent requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first null lookup ends the block, so if camLoading and surfaceView are both absent,
      // the message names camLoading because it is checked earlier.
      id = R.id.btnCameraMic;
      ImageView btnCameraMic = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraMic == null) {
        break missingId;
      }

      id = R.id.btnCameraSound;
      ImageView btnCameraSound = ViewBindings.findChildViewById(rootView, id);
      if (btnCameraSound == null) {
        break missingId;
      }

      id = R.id.btnMinimzeMaximize;
      ImageView btnMinimzeMaximize = ViewBindings.findChildViewById(rootView, id);
      if (btnMinimzeMaximize == null) {
        break missingId;
      }

      id = R.id.btnPtzDown;
      ImageView btnPtzDown = ViewBindings.findChildViewById(rootView, id);
      if (btnPtzDown == null) {
        break missingId;
      }

      id = R.id.btnPtzLeft;
      ImageView btnPtzLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnPtzLeft == null) {
        break missingId;
      }

      id = R.id.btnPtzRight;
      ImageView btnPtzRight = ViewBindings.findChildViewById(rootView, id);
      if (btnPtzRight == null) {
        break missingId;
      }

      id = R.id.btnPtzUp;
      ImageView btnPtzUp = ViewBindings.findChildViewById(rootView, id);
      if (btnPtzUp == null) {
        break missingId;
      }

      id = R.id.camLoading;
      ProgressBar camLoading = ViewBindings.findChildViewById(rootView, id);
      if (camLoading == null) {
        break missingId;
      }

      id = R.id.lblStatus;
      TextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      // If the view under this id is not a GLSurfaceView, the assignment from the generic lookup
      // throws ClassCastException instead of reporting a missing id.
      GLSurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.viewPtzControls;
      ConstraintLayout viewPtzControls = ViewBindings.findChildViewById(rootView, id);
      if (viewPtzControls == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout.
      return new FragmentCameraBinding((RelativeLayout) rootView, btnCameraMic, btnCameraSound,
          btnMinimzeMaximize, btnPtzDown, btnPtzLeft, btnPtzRight, btnPtzUp, camLoading, lblStatus,
          surfaceView, viewPtzControls);
    }
    // getResourceName returns the package:type/entry form, for example
    // com.qualavik.ighcompact3:id/lblStatus when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
