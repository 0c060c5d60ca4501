/*
 * Wraps the inflated event-handler setup layout, whose root is a ScrollView, in an object holding
 * 34 typed, non-null references to views inside it. Either inflate entry point builds the view
 * tree from R.layout.fragment_event_handler_setup and hands its root to bind. bind looks up each
 * view by id in a fixed order and passes them all to the private constructor. A missing view makes
 * bind throw instead of returning, so a caller never holds a partly filled binding. Every field is
 * final and set once in the constructor.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.qualavik.ighcompact3.R;

public final class FragmentEventHandlerSetupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the view it was given,
   * so it is the same object the caller passed in.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is assigned once from a lookup in bind. The view the layout declares
   * for that id must be of the field's type, because the generic findChildViewById result is cast
   * on assignment to the typed local in bind, and a mismatch throws ClassCastException there.
   */
  @NonNull
  public final TextView btnEntireDay;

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

  /**
   * Typed AppCompatTextView, unlike the other trigger buttons, so code using
   * AppCompatTextView-only methods through this field relies on the layout keeping that class for
   * btnTrigger1.
   */
  @NonNull
  public final AppCompatTextView btnTrigger1;

  @NonNull
  public final TextView btnTrigger2;

  @NonNull
  public final TextView btnTrigger3;

  @NonNull
  public final TextView btnTuesday;

  @NonNull
  public final TextView btnWednesday;

  @NonNull
  public final CheckBox checkOnceADay;

  @NonNull
  public final LinearLayout daysContainer;

  @NonNull
  public final ImageView imgRepeat;

  /**
   * Filled from the resource id input_layout_1, not inputLayout1, so renaming the id in the layout
   * means changing the lookup in bind, not just this field.
   */
  @NonNull
  public final TextInputLayout inputLayout1;

  @NonNull
  public final AppCompatTextView lblRepeat;

  @NonNull
  public final TextView lblRoom;

  @NonNull
  public final TextView lblScenario;

  @NonNull
  public final TextView lblUnit;

  @NonNull
  public final ProgressBar loadingRooms;

  @NonNull
  public final ProgressBar loadingUnits;

  @NonNull
  public final Switch switchScenarios;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final EditText txtMessage;

  @NonNull
  public final EditText txtPhone1;

  @NonNull
  public final EditText txtPhone2;

  @NonNull
  public final EditText txtPhone3;

  @NonNull
  public final View view18;

  @NonNull
  public final LinearLayout viewRepeat;

  @NonNull
  public final FrameLayout viewScenarioContainer;

  @NonNull
  public final LinearLayout viewTriggers;

  private FragmentEventHandlerSetupBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnEntireDay, @NonNull TextView btnFriday, @NonNull TextView btnMonday,
      @NonNull TextView btnSaturday, @NonNull TextView btnSunday, @NonNull TextView btnThursday,
      @NonNull AppCompatTextView btnTrigger1, @NonNull TextView btnTrigger2,
      @NonNull TextView btnTrigger3, @NonNull TextView btnTuesday, @NonNull TextView btnWednesday,
      @NonNull CheckBox checkOnceADay, @NonNull LinearLayout daysContainer,
      @NonNull ImageView imgRepeat, @NonNull TextInputLayout inputLayout1,
      @NonNull AppCompatTextView lblRepeat, @NonNull TextView lblRoom, @NonNull TextView lblScenario,
      @NonNull TextView lblUnit, @NonNull ProgressBar loadingRooms, @NonNull ProgressBar loadingUnits,
      @NonNull Switch switchScenarios, @NonNull TextView textView, @NonNull TextView textView12,
      @NonNull TextView textView13, @NonNull TextView textView7, @NonNull EditText txtMessage,
      @NonNull EditText txtPhone1, @NonNull EditText txtPhone2, @NonNull EditText txtPhone3,
      @NonNull View view18, @NonNull LinearLayout viewRepeat,
      @NonNull FrameLayout viewScenarioContainer, @NonNull LinearLayout viewTriggers) {
    this.rootView = rootView;
    this.btnEntireDay = btnEntireDay;
    this.btnFriday = btnFriday;
    this.btnMonday = btnMonday;
    this.btnSaturday = btnSaturday;
    this.btnSunday = btnSunday;
    this.btnThursday = btnThursday;
    this.btnTrigger1 = btnTrigger1;
    this.btnTrigger2 = btnTrigger2;
    this.btnTrigger3 = btnTrigger3;
    this.btnTuesday = btnTuesday;
    this.btnWednesday = btnWednesday;
    this.checkOnceADay = checkOnceADay;
    this.daysContainer = daysContainer;
    this.imgRepeat = imgRepeat;
    this.inputLayout1 = inputLayout1;
    this.lblRepeat = lblRepeat;
    this.lblRoom = lblRoom;
    this.lblScenario = lblScenario;
    this.lblUnit = lblUnit;
    this.loadingRooms = loadingRooms;
    this.loadingUnits = loadingUnits;
    this.switchScenarios = switchScenarios;
    this.textView = textView;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView7 = textView7;
    this.txtMessage = txtMessage;
    this.txtPhone1 = txtPhone1;
    this.txtPhone2 = txtPhone2;
    this.txtPhone3 = txtPhone3;
    this.view18 = view18;
    this.viewRepeat = viewRepeat;
    this.viewScenarioContainer = viewScenarioContainer;
    this.viewTriggers = viewTriggers;
  }

  /**
   * Returns the bound ScrollView; it is the root of the hierarchy all fields point into, so
   * attaching or removing this one view carries all of them along.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params from the XML are not applied and the
   * root is attached nowhere; the caller must add it to a container itself.
   */
  @NonNull
  public static FragmentEventHandlerSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventHandlerSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The parent, when given, only supplies layout params
    // for the root, and attaching is done separately below. This keeps root as the layout's own
    // root rather than the parent, which inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_event_handler_setup, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so when bind throws for a missing view, the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Can be called on any view whose tree was inflated from this layout elsewhere. Lookups run over
   * rootView's descendants, and rootView must itself be a ScrollView for the final cast to
   * succeed.
   */
  @NonNull
  public static FragmentEventHandlerSetupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: if btnEntireDay and btnFriday are found but btnMonday is not, id holds
    // R.id.btnMonday when the break jumps past this block. That id is the one reported, even if
    // later views are missing too.
    missingId: {
      id = R.id.btnEntireDay;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when no view has the id.
      TextView btnEntireDay = ViewBindings.findChildViewById(rootView, id);
      if (btnEntireDay == null) {
        break missingId;
      }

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

      id = R.id.btnTrigger1;
      AppCompatTextView btnTrigger1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTrigger1 == null) {
        break missingId;
      }

      id = R.id.btnTrigger2;
      TextView btnTrigger2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTrigger2 == null) {
        break missingId;
      }

      id = R.id.btnTrigger3;
      TextView btnTrigger3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTrigger3 == null) {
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

      id = R.id.checkOnceADay;
      CheckBox checkOnceADay = ViewBindings.findChildViewById(rootView, id);
      if (checkOnceADay == null) {
        break missingId;
      }

      id = R.id.daysContainer;
      LinearLayout daysContainer = ViewBindings.findChildViewById(rootView, id);
      if (daysContainer == null) {
        break missingId;
      }

      id = R.id.imgRepeat;
      ImageView imgRepeat = ViewBindings.findChildViewById(rootView, id);
      if (imgRepeat == null) {
        break missingId;
      }

      id = R.id.input_layout_1;
      TextInputLayout inputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout1 == null) {
        break missingId;
      }

      id = R.id.lblRepeat;
      AppCompatTextView lblRepeat = ViewBindings.findChildViewById(rootView, id);
      if (lblRepeat == null) {
        break missingId;
      }

      id = R.id.lblRoom;
      TextView lblRoom = ViewBindings.findChildViewById(rootView, id);
      if (lblRoom == null) {
        break missingId;
      }

      id = R.id.lblScenario;
      TextView lblScenario = ViewBindings.findChildViewById(rootView, id);
      if (lblScenario == null) {
        break missingId;
      }

      id = R.id.lblUnit;
      TextView lblUnit = ViewBindings.findChildViewById(rootView, id);
      if (lblUnit == null) {
        break missingId;
      }

      id = R.id.loadingRooms;
      ProgressBar loadingRooms = ViewBindings.findChildViewById(rootView, id);
      if (loadingRooms == null) {
        break missingId;
      }

      id = R.id.loadingUnits;
      ProgressBar loadingUnits = ViewBindings.findChildViewById(rootView, id);
      if (loadingUnits == null) {
        break missingId;
      }

      id = R.id.switchScenarios;
      Switch switchScenarios = ViewBindings.findChildViewById(rootView, id);
      if (switchScenarios == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EditText txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtPhone1;
      EditText txtPhone1 = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone1 == null) {
        break missingId;
      }

      id = R.id.txtPhone2;
      EditText txtPhone2 = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone2 == null) {
        break missingId;
      }

      id = R.id.txtPhone3;
      EditText txtPhone3 = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone3 == null) {
        break missingId;
      }

      id = R.id.view18;
      View view18 = ViewBindings.findChildViewById(rootView, id);
      if (view18 == null) {
        break missingId;
      }

      id = R.id.viewRepeat;
      LinearLayout viewRepeat = ViewBindings.findChildViewById(rootView, id);
      if (viewRepeat == null) {
        break missingId;
      }

      id = R.id.viewScenarioContainer;
      FrameLayout viewScenarioContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewScenarioContainer == null) {
        break missingId;
      }

      id = R.id.viewTriggers;
      LinearLayout viewTriggers = ViewBindings.findChildViewById(rootView, id);
      if (viewTriggers == null) {
        break missingId;
      }

      // Reached only after all 34 lookups succeed. The cast throws ClassCastException if rootView
      // is not a ScrollView. The arguments must follow the constructor's parameter order, since
      // most neighbours are TextViews and a swapped pair would still compile but bind the wrong
      // views.
      return new FragmentEventHandlerSetupBinding((ScrollView) rootView, btnEntireDay, btnFriday,
          btnMonday, btnSaturday, btnSunday, btnThursday, btnTrigger1, btnTrigger2, btnTrigger3,
          btnTuesday, btnWednesday, checkOnceADay, daysContainer, imgRepeat, inputLayout1, lblRepeat,
          lblRoom, lblScenario, lblUnit, loadingRooms, loadingUnits, switchScenarios, textView,
          textView12, textView13, textView7, txtMessage, txtPhone1, txtPhone2, txtPhone3, view18,
          viewRepeat, viewScenarioContainer, viewTriggers);
    }
    // getResourceName gives the full name, e.g. "com.qualavik.ighcompact3:id/btnFriday" when btnFriday
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports only the first missing id. It is thrown as a NullPointerException, so callers
    // catching that type also catch this.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
