/*
 * Binds the fragment_randomize layout, giving typed final fields for eighteen views below a
 * ConstraintLayout root. These include the custom GPSegmentedControl and GPCircularLayout and two
 * views typed only as View. inflate creates the view tree and hands the root to bind, which looks
 * up each id in declaration order; the private constructor only stores what bind found. Every
 * field is required, so a layout lacking any one of these ids cannot be bound at all, and bind
 * raises a NullPointerException carrying the missing id's resource name.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularLayout;
import com.qualavik.ighcompact3.views.GPSegmentedControl;

public final class FragmentRandomizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFrom;

  @NonNull
  public final TextView btnFromPercent;

  @NonNull
  public final TextView btnTo;

  @NonNull
  public final TextView btnToPercent;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final RecyclerView lstParticipating;

  @NonNull
  public final GPSegmentedControl segContainer;

  @NonNull
  public final TextView segOff;

  @NonNull
  public final TextView segOn;

  @NonNull
  public final GPCircularLayout segSelector;

  /**
   * Typed as plain View, so callers get only View methods on this field without a cast.
   */
  @NonNull
  public final View segSelectorBG;

  @NonNull
  public final Spinner spinnerEndOperation;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final View view10;

  /**
   * Private, so instances come only from bind, and each argument has passed bind's null checks.
   */
  private FragmentRandomizeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnFrom,
      @NonNull TextView btnFromPercent, @NonNull TextView btnTo, @NonNull TextView btnToPercent,
      @NonNull LinearLayout linearLayout11, @NonNull LinearLayout linearLayout12,
      @NonNull RecyclerView lstParticipating, @NonNull GPSegmentedControl segContainer,
      @NonNull TextView segOff, @NonNull TextView segOn, @NonNull GPCircularLayout segSelector,
      @NonNull View segSelectorBG, @NonNull Spinner spinnerEndOperation,
      @NonNull TextView textView17, @NonNull TextView textView25, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull View view10) {
    this.rootView = rootView;
    this.btnFrom = btnFrom;
    this.btnFromPercent = btnFromPercent;
    this.btnTo = btnTo;
    this.btnToPercent = btnToPercent;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.lstParticipating = lstParticipating;
    this.segContainer = segContainer;
    this.segOff = segOff;
    this.segOn = segOn;
    this.segSelector = segSelector;
    this.segSelectorBG = segSelectorBG;
    this.spinnerEndOperation = spinnerEndOperation;
    this.textView17 = textView17;
    this.textView25 = textView25;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRandomizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is not attached and receives no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRandomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root rather than parent. When
    // attaching is asked for, addView does it separately, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_randomize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRandomizeBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives a break and can
    // name the missing view below.
    int id;
    // Lookups run in a fixed order and the first null breaks out. With both segOn and view10
    // absent, only segOn is reported, and no binding is ever built from a partial set of views.
    missingId: {
      id = R.id.btnFrom;
      TextView btnFrom = ViewBindings.findChildViewById(rootView, id);
      if (btnFrom == null) {
        break missingId;
      }

      id = R.id.btnFromPercent;
      TextView btnFromPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnFromPercent == null) {
        break missingId;
      }

      id = R.id.btnTo;
      TextView btnTo = ViewBindings.findChildViewById(rootView, id);
      if (btnTo == null) {
        break missingId;
      }

      id = R.id.btnToPercent;
      TextView btnToPercent = ViewBindings.findChildViewById(rootView, id);
      if (btnToPercent == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.lstParticipating;
      RecyclerView lstParticipating = ViewBindings.findChildViewById(rootView, id);
      if (lstParticipating == null) {
        break missingId;
      }

      id = R.id.segContainer;
      // The generic lookup takes its target type from the assignment. A view with this id but a
      // different class therefore fails with ClassCastException rather than the missing-id error.
      GPSegmentedControl segContainer = ViewBindings.findChildViewById(rootView, id);
      if (segContainer == null) {
        break missingId;
      }

      id = R.id.segOff;
      TextView segOff = ViewBindings.findChildViewById(rootView, id);
      if (segOff == null) {
        break missingId;
      }

      id = R.id.segOn;
      TextView segOn = ViewBindings.findChildViewById(rootView, id);
      if (segOn == null) {
        break missingId;
      }

      id = R.id.segSelector;
      GPCircularLayout segSelector = ViewBindings.findChildViewById(rootView, id);
      if (segSelector == null) {
        break missingId;
      }

      id = R.id.segSelectorBG;
      View segSelectorBG = ViewBindings.findChildViewById(rootView, id);
      if (segSelectorBG == null) {
        break missingId;
      }

      id = R.id.spinnerEndOperation;
      Spinner spinnerEndOperation = ViewBindings.findChildViewById(rootView, id);
      if (spinnerEndOperation == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView25;
      TextView textView25 = ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      // Only here is the root cast, so a root other than ConstraintLayout throws
      // ClassCastException after all eighteen lookups have already succeeded.
      return new FragmentRandomizeBinding((ConstraintLayout) rootView, btnFrom, btnFromPercent,
          btnTo, btnToPercent, linearLayout11, linearLayout12, lstParticipating, segContainer,
          segOff, segOn, segSelector, segSelectorBG, spinnerEndOperation, textView17, textView25,
          textView3, textView4, view10);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
