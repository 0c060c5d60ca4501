/*
 * Binds the fragment_server_schedulers_timing layout, whose LinearLayout root holds two
 * RecyclerViews and two RadioButtons. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds the four children by id in declaration order and builds the binding only
 * when all of them exist; otherwise it throws, naming the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentServerSchedulersTimingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView lstServerScheds;

  @NonNull
  public final RecyclerView lstYearlyScheds;

  @NonNull
  public final RadioButton radioDaily;

  @NonNull
  public final RadioButton radioYearly;

  private FragmentServerSchedulersTimingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView lstServerScheds, @NonNull RecyclerView lstYearlyScheds,
      @NonNull RadioButton radioDaily, @NonNull RadioButton radioYearly) {
    this.rootView = rootView;
    this.lstServerScheds = lstServerScheds;
    this.lstYearlyScheds = lstYearlyScheds;
    this.radioDaily = radioDaily;
    this.radioYearly = radioYearly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSchedulersTimingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout params, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSchedulersTimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than parent. Attaching then
    // happens through addView, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_server_schedulers_timing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSchedulersTimingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so a break leaves it pointing at the view that was not found.
    int id;
    missingId: {
      id = R.id.lstServerScheds;
      RecyclerView lstServerScheds = ViewBindings.findChildViewById(rootView, id);
      if (lstServerScheds == null) {
        break missingId;
      }

      id = R.id.lstYearlyScheds;
      RecyclerView lstYearlyScheds = ViewBindings.findChildViewById(rootView, id);
      if (lstYearlyScheds == null) {
        break missingId;
      }

      id = R.id.radioDaily;
      RadioButton radioDaily = ViewBindings.findChildViewById(rootView, id);
      if (radioDaily == null) {
        break missingId;
      }

      id = R.id.radioYearly;
      RadioButton radioYearly = ViewBindings.findChildViewById(rootView, id);
      if (radioYearly == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children were found. A root of
      // another type throws ClassCastException here.
      return new FragmentServerSchedulersTimingBinding((LinearLayout) rootView, lstServerScheds,
          lstYearlyScheds, radioDaily, radioYearly);
    }
    // The message carries the full resource name, such as "com.qualavik.ighcompact3:id/radioYearly".
    String missingId = rootView.getResources().getResourceName(id);
    // If radioDaily is missing, the lookup stops there and radioYearly is never checked, so one
    // run reports at most one absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
