/*
 * Binds the fragment_rdm layout: a ConstraintLayout root with three image buttons, three
 * LinearLayout buttons, a RecyclerView, a Switch and an inner ConstraintLayout. inflate builds the
 * tree and passes the root to bind. bind resolves the nine children by id and only then constructs
 * the binding; getRoot returns the stored root. A caller that already holds an inflated root can
 * call bind directly and skip inflation, with the same all-or-nothing check on the ids.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentRdmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnBlackout;

  @NonNull
  public final LinearLayout btnDisconnected;

  @NonNull
  public final AppCompatImageView btnDiscover;

  @NonNull
  public final AppCompatImageView btnLightout;

  @NonNull
  public final LinearLayout btnNotSetup;

  @NonNull
  public final LinearLayout btnOperational;

  @NonNull
  public final RecyclerView lstUnits;

  /**
   * The platform android.widget.Switch type, as imported.
   */
  @NonNull
  public final Switch switchMode;

  @NonNull
  public final ConstraintLayout viewRdm;

  /**
   * Stores its arguments without checks; bind, its only caller in this class, has already rejected
   * nulls.
   */
  private FragmentRdmBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnBlackout, @NonNull LinearLayout btnDisconnected,
      @NonNull AppCompatImageView btnDiscover, @NonNull AppCompatImageView btnLightout,
      @NonNull LinearLayout btnNotSetup, @NonNull LinearLayout btnOperational,
      @NonNull RecyclerView lstUnits, @NonNull Switch switchMode,
      @NonNull ConstraintLayout viewRdm) {
    this.rootView = rootView;
    this.btnBlackout = btnBlackout;
    this.btnDisconnected = btnDisconnected;
    this.btnDiscover = btnDiscover;
    this.btnLightout = btnLightout;
    this.btnNotSetup = btnNotSetup;
    this.btnOperational = btnOperational;
    this.lstUnits = lstUnits;
    this.switchMode = switchMode;
    this.viewRdm = viewRdm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRdmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRdmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the layout root. addView attaches it only when
    // attachToParent is true, and that assumes parent is non-null.
    View root = inflater.inflate(R.layout.fragment_rdm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRdmBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in field order. The first one that returns null breaks out with id
    // still holding that view's id; a missing lstUnits, for example, stops the walk before
    // switchMode and viewRdm are searched.
    missingId: {
      id = R.id.btnBlackout;
      AppCompatImageView btnBlackout = ViewBindings.findChildViewById(rootView, id);
      if (btnBlackout == null) {
        break missingId;
      }

      id = R.id.btnDisconnected;
      LinearLayout btnDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnected == null) {
        break missingId;
      }

      id = R.id.btnDiscover;
      AppCompatImageView btnDiscover = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscover == null) {
        break missingId;
      }

      id = R.id.btnLightout;
      AppCompatImageView btnLightout = ViewBindings.findChildViewById(rootView, id);
      if (btnLightout == null) {
        break missingId;
      }

      id = R.id.btnNotSetup;
      LinearLayout btnNotSetup = ViewBindings.findChildViewById(rootView, id);
      if (btnNotSetup == null) {
        break missingId;
      }

      id = R.id.btnOperational;
      LinearLayout btnOperational = ViewBindings.findChildViewById(rootView, id);
      if (btnOperational == null) {
        break missingId;
      }

      id = R.id.lstUnits;
      RecyclerView lstUnits = ViewBindings.findChildViewById(rootView, id);
      if (lstUnits == null) {
        break missingId;
      }

      id = R.id.switchMode;
      // A view with this id but another class fails the inferred cast with ClassCastException, not
      // the missing-id error.
      Switch switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.viewRdm;
      ConstraintLayout viewRdm = ViewBindings.findChildViewById(rootView, id);
      if (viewRdm == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout's top element must be a
      // ConstraintLayout.
      return new FragmentRdmBinding((ConstraintLayout) rootView, btnBlackout, btnDisconnected,
          btnDiscover, btnLightout, btnNotSetup, btnOperational, lstUnits, switchMode, viewRdm);
    }
    // The numeric id becomes its package:type/entry resource name, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
