/*
 * Turns the fragment_ir_automation layout into one object holding its ConstraintLayout root and
 * seven required descendants. These are two TextViews and a TextView button, a GPSegmentedControl,
 * a GPCircularLayout, and two plain Views. inflate builds the tree unattached, adds it to the
 * parent only on request, and passes the root to bind. bind stores the views only when all are
 * found. The first absent id ends binding with an exception naming it.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularLayout;
import com.qualavik.ighcompact3.views.GPSegmentedControl;

public final class FragmentIrAutomationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMotionTimer;

  @NonNull
  public final GPSegmentedControl segContainer;

  @NonNull
  public final TextView segSafetyHome;

  @NonNull
  public final TextView segSafetyOff;

  @NonNull
  public final GPCircularLayout segSafetySelector;

  /**
   * Declared as plain View, so any view class carrying this id in the layout is accepted.
   */
  @NonNull
  public final View segSafetySelectorBG;

  @NonNull
  public final View view10;

  private FragmentIrAutomationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMotionTimer, @NonNull GPSegmentedControl segContainer,
      @NonNull TextView segSafetyHome, @NonNull TextView segSafetyOff,
      @NonNull GPCircularLayout segSafetySelector, @NonNull View segSafetySelectorBG,
      @NonNull View view10) {
    this.rootView = rootView;
    this.btnMotionTimer = btnMotionTimer;
    this.segContainer = segContainer;
    this.segSafetyHome = segSafetyHome;
    this.segSafetyOff = segSafetyOff;
    this.segSafetySelector = segSafetySelector;
    this.segSafetySelectorBG = segSafetySelectorBG;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIrAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIrAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned object as the layout root, which is what bind
    // and the root cast require.
    View root = inflater.inflate(R.layout.fragment_ir_automation, parent, false);
    // A caller asking for attachment must supply a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIrAutomationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out here with id naming the view that was not found; the return
    // inside is reached only when all seven are present.
    missingId: {
      id = R.id.btnMotionTimer;
      TextView btnMotionTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnMotionTimer == null) {
        break missingId;
      }

      id = R.id.segContainer;
      // The lookup result is cast to GPSegmentedControl at this assignment; a view with this id of
      // another class throws ClassCastException rather than taking the missing-view path.
      GPSegmentedControl segContainer = ViewBindings.findChildViewById(rootView, id);
      if (segContainer == null) {
        break missingId;
      }

      id = R.id.segSafetyHome;
      TextView segSafetyHome = ViewBindings.findChildViewById(rootView, id);
      if (segSafetyHome == null) {
        break missingId;
      }

      id = R.id.segSafetyOff;
      TextView segSafetyOff = ViewBindings.findChildViewById(rootView, id);
      if (segSafetyOff == null) {
        break missingId;
      }

      id = R.id.segSafetySelector;
      GPCircularLayout segSafetySelector = ViewBindings.findChildViewById(rootView, id);
      if (segSafetySelector == null) {
        break missingId;
      }

      id = R.id.segSafetySelectorBG;
      // This lookup and the one for view10 target plain View, so only a null result can make them
      // fail.
      View segSafetySelectorBG = ViewBindings.findChildViewById(rootView, id);
      if (segSafetySelectorBG == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has passed; a different root
      // type throws ClassCastException.
      return new FragmentIrAutomationBinding((ConstraintLayout) rootView, btnMotionTimer,
          segContainer, segSafetyHome, segSafetyOff, segSafetySelector, segSafetySelectorBG, view10);
    }
    // If segSafetyOff were the first missing view, id would hold R.id.segSafetyOff and the name
    // would read package:id/segSafetyOff.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
