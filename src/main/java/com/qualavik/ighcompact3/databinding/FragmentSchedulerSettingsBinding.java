/*
 * Wraps the view tree of the fragment_scheduler_settings layout in an object whose public final
 * fields point straight at its child views. Both inflate overloads end in bind, which looks up 19
 * required children by id in a fixed order. Only when every lookup succeeds does bind pass them,
 * with the root, to the private constructor. Otherwise bind stops at the first absent view and
 * throws a NullPointerException naming its id. The root is held privately and exposed through
 * getRoot as a ScrollView.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.qualavik.ighcompact3.R;

public final class FragmentSchedulerSettingsBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot; it is the same view that was passed to
   * bind, cast to ScrollView there.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and set once by the constructor, and bind constructs an
   * instance only after each lookup returned non-null, so these fields are never null on a built
   * binding.
   */
  @NonNull
  public final TextView btnFriday;

  @NonNull
  public final TextView btnHoly;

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
  public final CheckBox checkCritical;

  @NonNull
  public final CheckBox checkWhiteLed;

  @NonNull
  public final TextView lblDots;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final View view2;

  @NonNull
  public final WheelView wheelDim;

  @NonNull
  public final WheelView wheelModes;

  @NonNull
  public final WheelView wheelOperation;

  @NonNull
  public final WheelView wheelTime1;

  @NonNull
  public final WheelView wheelTime2;

  /**
   * Private, so instances come only from bind, which is what ensures each argument was found; the
   * constructor itself checks nothing and just copies the arguments into their fields.
   */
  private FragmentSchedulerSettingsBinding(@NonNull ScrollView rootView, @NonNull TextView btnFriday,
      @NonNull TextView btnHoly, @NonNull TextView btnMonday, @NonNull TextView btnSaturday,
      @NonNull TextView btnSunday, @NonNull TextView btnThursday, @NonNull TextView btnTuesday,
      @NonNull TextView btnWednesday, @NonNull CheckBox checkCritical,
      @NonNull CheckBox checkWhiteLed, @NonNull TextView lblDots, @NonNull LinearLayout linearLayout5,
      @NonNull LinearLayout linearLayout6, @NonNull View view2, @NonNull WheelView wheelDim,
      @NonNull WheelView wheelModes, @NonNull WheelView wheelOperation, @NonNull WheelView wheelTime1,
      @NonNull WheelView wheelTime2) {
    this.rootView = rootView;
    this.btnFriday = btnFriday;
    this.btnHoly = btnHoly;
    this.btnMonday = btnMonday;
    this.btnSaturday = btnSaturday;
    this.btnSunday = btnSunday;
    this.btnThursday = btnThursday;
    this.btnTuesday = btnTuesday;
    this.btnWednesday = btnWednesday;
    this.checkCritical = checkCritical;
    this.checkWhiteLed = checkWhiteLed;
    this.lblDots = lblDots;
    this.linearLayout5 = linearLayout5;
    this.linearLayout6 = linearLayout6;
    this.view2 = view2;
    this.wheelDim = wheelDim;
    this.wheelModes = wheelModes;
    this.wheelOperation = wheelOperation;
    this.wheelTime1 = wheelTime1;
    this.wheelTime2 = wheelTime2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows ViewBinding's View return type to ScrollView, so callers can use scroll-specific
    // methods without casting.
    return rootView;
  }

  @NonNull
  public static FragmentSchedulerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so per LayoutInflater the layout_ attributes on the layout's root element
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSchedulerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. A given parent only supplies layout
    // parameters for the root, and the addView below does the attaching before bind runs.
    View root = inflater.inflate(R.layout.fragment_scheduler_settings, parent, false);
    // A non-null parent is required when attachToParent is true; with a null parent, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called directly on an already inflated tree. rootView must be a ScrollView with
   * all 19 required ids among its descendants, or the missing-id check or the cast below fails.
   */
  @NonNull
  public static FragmentSchedulerSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A labeled block rather than nested ifs: any failed lookup breaks out to the code after the
    // block with id still holding the id that failed, while the success path returns from inside.
    missingId: {
      // Lookups run in this order and stop at the first miss. If btnFriday and btnHoly are found
      // but btnMonday is not, id is R.id.btnMonday at the break and the remaining lookups never
      // run.
      id = R.id.btnFriday;
      TextView btnFriday = ViewBindings.findChildViewById(rootView, id);
      if (btnFriday == null) {
        break missingId;
      }

      id = R.id.btnHoly;
      TextView btnHoly = ViewBindings.findChildViewById(rootView, id);
      if (btnHoly == null) {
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

      id = R.id.checkCritical;
      CheckBox checkCritical = ViewBindings.findChildViewById(rootView, id);
      if (checkCritical == null) {
        break missingId;
      }

      id = R.id.checkWhiteLed;
      CheckBox checkWhiteLed = ViewBindings.findChildViewById(rootView, id);
      if (checkWhiteLed == null) {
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
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.wheelDim;
      WheelView wheelDim = ViewBindings.findChildViewById(rootView, id);
      if (wheelDim == null) {
        break missingId;
      }

      id = R.id.wheelModes;
      WheelView wheelModes = ViewBindings.findChildViewById(rootView, id);
      if (wheelModes == null) {
        break missingId;
      }

      id = R.id.wheelOperation;
      WheelView wheelOperation = ViewBindings.findChildViewById(rootView, id);
      if (wheelOperation == null) {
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

      // Reached only when all 19 lookups succeeded; the cast throws ClassCastException if the root
      // of the passed tree is not a ScrollView.
      return new FragmentSchedulerSettingsBinding((ScrollView) rootView, btnFriday, btnHoly,
          btnMonday, btnSaturday, btnSunday, btnThursday, btnTuesday, btnWednesday, checkCritical,
          checkWhiteLed, lblDots, linearLayout5, linearLayout6, view2, wheelDim, wheelModes,
          wheelOperation, wheelTime1, wheelTime2);
    }
    // Turns the numeric id back into its resource name so the message identifies the view, for the
    // trace above a name ending in id/btnMonday.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
