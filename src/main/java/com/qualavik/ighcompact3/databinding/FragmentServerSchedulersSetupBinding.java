/*
 * Binds the fragment_server_schedulers_setup layout: a ConstraintLayout root with fifteen required
 * children, namely seven TextViews named btnMonday through btnSunday, the lblDots label, two
 * LinearLayouts, a plain View and four WheelView pickers from the com.contrarywind library. Either
 * inflate overload ends in bind, which looks up the children in the order the fields are declared
 * and then calls the private constructor. bind throws on the first absent child, so a returned
 * instance never holds a null field. getRoot gives the view a caller adds to a hierarchy.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;

public final class FragmentServerSchedulersSetupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it by casting the passed view, so
   * the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFriday;

  @NonNull
  public final TextView btnMonday;

  @NonNull
  public final TextView btnSaturday;

  @NonNull
  public final TextView btnSunday;

  @NonNull
  public final TextView btnThursday;

  @NonNull
  public final TextView btnTuesday;

  @NonNull
  public final TextView btnWednesday;

  @NonNull
  public final TextView lblDots;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final View view2;

  @NonNull
  public final WheelView wheelRunMode;

  @NonNull
  public final WheelView wheelScenario;

  @NonNull
  public final WheelView wheelTime1;

  @NonNull
  public final WheelView wheelTime2;

  /**
   * Private, so bind is the only path to an instance. The constructor only stores references and
   * does no checks of its own, because bind has already proven each argument non-null.
   */
  private FragmentServerSchedulersSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnFriday, @NonNull TextView btnMonday, @NonNull TextView btnSaturday,
      @NonNull TextView btnSunday, @NonNull TextView btnThursday, @NonNull TextView btnTuesday,
      @NonNull TextView btnWednesday, @NonNull TextView lblDots,
      @NonNull LinearLayout linearLayout5, @NonNull LinearLayout linearLayout6, @NonNull View view2,
      @NonNull WheelView wheelRunMode, @NonNull WheelView wheelScenario, @NonNull WheelView wheelTime1,
      @NonNull WheelView wheelTime2) {
    this.rootView = rootView;
    this.btnFriday = btnFriday;
    this.btnMonday = btnMonday;
    this.btnSaturday = btnSaturday;
    this.btnSunday = btnSunday;
    this.btnThursday = btnThursday;
    this.btnTuesday = btnTuesday;
    this.btnWednesday = btnWednesday;
    this.lblDots = lblDots;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.view2 = view2;
    this.wheelRunMode = wheelRunMode;
    this.wheelScenario = wheelScenario;
    this.wheelTime1 = wheelTime1;
    this.wheelTime2 = wheelTime2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSchedulersSetupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached. The
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSchedulersSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_server_schedulers_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSchedulersSetupBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. A failed lookup breaks with id still set to it, and
    // the code after the block turns that id into the error message.
    int id;
    // The label and the String variable declared after the block share a name without clashing,
    // since Java keeps statement labels in a separate namespace from variables.
    missingId: {
      id = R.id.btnFriday;
      TextView btnFriday = ViewBindings.findChildViewById(rootView, id);
      if (btnFriday == null) {
        break missingId;
      }

      id = R.id.btnMonday;
      TextView btnMonday = ViewBindings.findChildViewById(rootView, id);
      if (btnMonday == null) {
        break missingId;
      }

      id = R.id.btnSaturday;
      TextView btnSaturday = ViewBindings.findChildViewById(rootView, id);
      if (btnSaturday == null) {
        break missingId;
      }

      id = R.id.btnSunday;
      TextView btnSunday = ViewBindings.findChildViewById(rootView, id);
      if (btnSunday == null) {
        break missingId;
      }

      id = R.id.btnThursday;
      TextView btnThursday = ViewBindings.findChildViewById(rootView, id);
      if (btnThursday == null) {
        break missingId;
      }

      id = R.id.btnTuesday;
      TextView btnTuesday = ViewBindings.findChildViewById(rootView, id);
      if (btnTuesday == null) {
        break missingId;
      }

      id = R.id.btnWednesday;
      TextView btnWednesday = ViewBindings.findChildViewById(rootView, id);
      if (btnWednesday == null) {
        break missingId;
      }

      id = R.id.lblDots;
      TextView lblDots = ViewBindings.findChildViewById(rootView, id);
      if (lblDots == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.view2;
      // Declared as plain View, so any view class under this id satisfies the lookup. Only its
      // absence can fail here.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.wheelRunMode;
      WheelView wheelRunMode = ViewBindings.findChildViewById(rootView, id);
      if (wheelRunMode == null) {
        break missingId;
      }

      id = R.id.wheelScenario;
      WheelView wheelScenario = ViewBindings.findChildViewById(rootView, id);
      if (wheelScenario == null) {
        break missingId;
      }

      id = R.id.wheelTime1;
      WheelView wheelTime1 = ViewBindings.findChildViewById(rootView, id);
      if (wheelTime1 == null) {
        break missingId;
      }

      id = R.id.wheelTime2;
      WheelView wheelTime2 = ViewBindings.findChildViewById(rootView, id);
      if (wheelTime2 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. A root that is not a ConstraintLayout
      // fails here with ClassCastException rather than the missing-view error.
      return new FragmentServerSchedulersSetupBinding((ConstraintLayout) rootView, btnFriday,
          btnMonday, btnSaturday, btnSunday, btnThursday, btnTuesday, btnWednesday, lblDots,
          linearLayout5, linearLayout6, view2, wheelRunMode, wheelScenario, wheelTime1, wheelTime2);
    }
    // getResourceName yields the package-qualified name of the failed id, such as
    // com.qualavik.ighcompact3:id/wheelTime2 when only the last picker is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
