/*
 * Holds typed references to the fragment_dali layout: two buttons, a RangeSeekBar, a label and a
 * RecyclerView. inflate creates the tree and calls bind, which resolves the five children in
 * declaration order and builds the binding only when all of them exist. Nothing here reacts to the
 * views; the binding only stores them for its caller.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public final class FragmentDaliBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDiscover;

  @NonNull
  public final Button btnStopIdentifying;

  @NonNull
  public final RangeSeekBar discoverSlider;

  @NonNull
  public final TextView lblDiscovering;

  @NonNull
  public final RecyclerView unitList;

  private FragmentDaliBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDiscover,
      @NonNull Button btnStopIdentifying, @NonNull RangeSeekBar discoverSlider,
      @NonNull TextView lblDiscovering, @NonNull RecyclerView unitList) {
    this.rootView = rootView;
    this.btnDiscover = btnDiscover;
    this.btnStopIdentifying = btnStopIdentifying;
    this.discoverSlider = discoverSlider;
    this.lblDiscovering = lblDiscovering;
    this.unitList = unitList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDaliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDaliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; because attach is false, the call returns the
    // new root itself. If attachToParent is true, parent must not be null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_dali, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDaliBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnDiscover;
      Button btnDiscover = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscover == null) {
        break missingId;
      }

      id = R.id.btnStopIdentifying;
      Button btnStopIdentifying = ViewBindings.findChildViewById(rootView, id);
      if (btnStopIdentifying == null) {
        break missingId;
      }

      id = R.id.discoverSlider;
      // The variable's type fixes the generic return, so a view with this id but of another class
      // fails here with ClassCastException, not with a null.
      RangeSeekBar discoverSlider = ViewBindings.findChildViewById(rootView, id);
      if (discoverSlider == null) {
        break missingId;
      }

      id = R.id.lblDiscovering;
      TextView lblDiscovering = ViewBindings.findChildViewById(rootView, id);
      if (lblDiscovering == null) {
        break missingId;
      }

      id = R.id.unitList;
      // Last lookup: once unitList is found, every id has matched and the constructor receives
      // five non-null views.
      RecyclerView unitList = ViewBindings.findChildViewById(rootView, id);
      if (unitList == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout throws ClassCastException at this cast.
      return new FragmentDaliBinding((ConstraintLayout) rootView, btnDiscover, btnStopIdentifying,
          discoverSlider, lblDiscovering, unitList);
    }
    // getResourceName gives package:type/name, for example com.qualavik.ighcompact3:id/unitList. An id
    // unknown to these resources throws NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
