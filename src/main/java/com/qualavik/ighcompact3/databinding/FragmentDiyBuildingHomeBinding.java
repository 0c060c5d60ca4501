/*
 * Binds the fragment_diy_building_home layout: a ConstraintLayout with a logo image and two text
 * labels. inflate produces the tree, and bind looks up the three children in order. bind returns a
 * binding only when all three are present; otherwise it throws with the name of the first missing
 * id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentDiyBuildingHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final TextView lblBuildingDescription;

  @NonNull
  public final TextView lblDns;

  private FragmentDiyBuildingHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgLogo, @NonNull TextView lblBuildingDescription,
      @NonNull TextView lblDns) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.lblBuildingDescription = lblBuildingDescription;
    this.lblDns = lblDns;
  }

  /**
   * Returns the ConstraintLayout type rather than View through Java's covariant return, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiyBuildingHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiyBuildingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, even with a parent; the root is added afterwards only when
    // attachToParent is true, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_diy_building_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiyBuildingHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.lblBuildingDescription;
      TextView lblBuildingDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblBuildingDescription == null) {
        break missingId;
      }

      // If only lblDns is missing, the first two lookups succeed and the exception names lblDns.
      id = R.id.lblDns;
      TextView lblDns = ViewBindings.findChildViewById(rootView, id);
      if (lblDns == null) {
        break missingId;
      }

      return new FragmentDiyBuildingHomeBinding((ConstraintLayout) rootView, imgLogo,
          lblBuildingDescription, lblDns);
    }
    // Reached only by a break, after which id names the lookup that returned null. The
    // NullPointerException signals a layout lacking a required view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
