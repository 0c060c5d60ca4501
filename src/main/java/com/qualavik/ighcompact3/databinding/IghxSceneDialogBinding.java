/*
 * Gives typed access to the views of the ighx_scene_dialog layout. The views come in six sets
 * keyed 1, 2, 3, 4, Left and Right, and each set has an AppCompatTextView, a RecyclerView, three
 * RadioButtons, a SegmentedGroup and a LinearLayout; an apply button and a cancel button complete
 * the dialog. Both inflate overloads end in bind, which looks up every view by ID and passes the
 * results to the private constructor. The instance keeps no state beyond these final references,
 * so it can be kept for as long as its views are in use.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.qualavik.ighcompact3.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Immutable holder: it is only created by bind after every required view has been found, so no
 * public field is ever null.
 */
public final class IghxSceneDialogBinding implements ViewBinding {
  /**
   * Root of the layout, handed out only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * btn1 to btn4, btnLeft and btnRight are the text views of the six sets, and each is set once by
   * the constructor.
   */
  @NonNull
  public final AppCompatTextView btn1;

  @NonNull
  public final AppCompatTextView btn2;

  @NonNull
  public final AppCompatTextView btn3;

  @NonNull
  public final AppCompatTextView btn4;

  /**
   * The apply control is a CircularProgressButton from the loading-button library, while cancel is
   * a plain Button.
   */
  @NonNull
  public final CircularProgressButton btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final AppCompatTextView btnLeft;

  @NonNull
  public final AppCompatTextView btnRight;

  /**
   * One RecyclerView per set, named lst plus the set key plus Operation; this binding only
   * references them and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView lst1Operation;

  @NonNull
  public final RecyclerView lst2Operation;

  @NonNull
  public final RecyclerView lst3Operation;

  @NonNull
  public final RecyclerView lst4Operation;

  @NonNull
  public final RecyclerView lstLeftOperation;

  @NonNull
  public final RecyclerView lstRightOperation;

  /**
   * Each set has three RadioButtons: sets 1 to 4 use the suffixes Def, Ex and Scene, and Left and
   * Right use Def, Exchange and Scenario.
   */
  @NonNull
  public final RadioButton radio1Def;

  @NonNull
  public final RadioButton radio1Ex;

  @NonNull
  public final RadioButton radio1Scene;

  @NonNull
  public final RadioButton radio2Def;

  @NonNull
  public final RadioButton radio2Ex;

  @NonNull
  public final RadioButton radio2Scene;

  @NonNull
  public final RadioButton radio3Def;

  @NonNull
  public final RadioButton radio3Ex;

  @NonNull
  public final RadioButton radio3Scene;

  @NonNull
  public final RadioButton radio4Def;

  @NonNull
  public final RadioButton radio4Ex;

  @NonNull
  public final RadioButton radio4Scene;

  @NonNull
  public final RadioButton radioLeftDef;

  @NonNull
  public final RadioButton radioLeftExchange;

  @NonNull
  public final RadioButton radioLeftScenario;

  @NonNull
  public final RadioButton radioRightDef;

  @NonNull
  public final RadioButton radioRightExchange;

  @NonNull
  public final RadioButton radioRightScenario;

  /**
   * One SegmentedGroup per set, using the same keys as the other groups of fields.
   */
  @NonNull
  public final SegmentedGroup seg1;

  @NonNull
  public final SegmentedGroup seg2;

  @NonNull
  public final SegmentedGroup seg3;

  @NonNull
  public final SegmentedGroup seg4;

  @NonNull
  public final SegmentedGroup segLeft;

  @NonNull
  public final SegmentedGroup segRight;

  /**
   * One LinearLayout per set, named view plus the set key.
   */
  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view2;

  @NonNull
  public final LinearLayout view3;

  @NonNull
  public final LinearLayout view4;

  @NonNull
  public final LinearLayout viewLeft;

  @NonNull
  public final LinearLayout viewRight;

  /**
   * Private so that bind is the only way to build an instance, which guarantees that every
   * argument has already been checked for null.
   */
  private IghxSceneDialogBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatTextView btn1,
      @NonNull AppCompatTextView btn2, @NonNull AppCompatTextView btn3,
      @NonNull AppCompatTextView btn4, @NonNull CircularProgressButton btnApply,
      @NonNull Button btnCancel, @NonNull AppCompatTextView btnLeft,
      @NonNull AppCompatTextView btnRight, @NonNull RecyclerView lst1Operation,
      @NonNull RecyclerView lst2Operation, @NonNull RecyclerView lst3Operation,
      @NonNull RecyclerView lst4Operation, @NonNull RecyclerView lstLeftOperation,
      @NonNull RecyclerView lstRightOperation, @NonNull RadioButton radio1Def,
      @NonNull RadioButton radio1Ex, @NonNull RadioButton radio1Scene, @NonNull RadioButton radio2Def,
      @NonNull RadioButton radio2Ex, @NonNull RadioButton radio2Scene, @NonNull RadioButton radio3Def,
      @NonNull RadioButton radio3Ex, @NonNull RadioButton radio3Scene, @NonNull RadioButton radio4Def,
      @NonNull RadioButton radio4Ex, @NonNull RadioButton radio4Scene,
      @NonNull RadioButton radioLeftDef, @NonNull RadioButton radioLeftExchange,
      @NonNull RadioButton radioLeftScenario, @NonNull RadioButton radioRightDef,
      @NonNull RadioButton radioRightExchange, @NonNull RadioButton radioRightScenario,
      @NonNull SegmentedGroup seg1, @NonNull SegmentedGroup seg2, @NonNull SegmentedGroup seg3,
      @NonNull SegmentedGroup seg4, @NonNull SegmentedGroup segLeft,
      @NonNull SegmentedGroup segRight, @NonNull LinearLayout view1, @NonNull LinearLayout view2,
      @NonNull LinearLayout view3, @NonNull LinearLayout view4, @NonNull LinearLayout viewLeft,
      @NonNull LinearLayout viewRight) {
    this.rootView = rootView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.lst1Operation = lst1Operation;
    this.lst2Operation = lst2Operation;
    this.lst3Operation = lst3Operation;
    this.lst4Operation = lst4Operation;
    this.lstLeftOperation = lstLeftOperation;
    this.lstRightOperation = lstRightOperation;
    this.radio1Def = radio1Def;
    this.radio1Ex = radio1Ex;
    this.radio1Scene = radio1Scene;
    this.radio2Def = radio2Def;
    this.radio2Ex = radio2Ex;
    this.radio2Scene = radio2Scene;
    this.radio3Def = radio3Def;
    this.radio3Ex = radio3Ex;
    this.radio3Scene = radio3Scene;
    this.radio4Def = radio4Def;
    this.radio4Ex = radio4Ex;
    this.radio4Scene = radio4Scene;
    this.radioLeftDef = radioLeftDef;
    this.radioLeftExchange = radioLeftExchange;
    this.radioLeftScenario = radioLeftScenario;
    this.radioRightDef = radioRightDef;
    this.radioRightExchange = radioRightExchange;
    this.radioRightScenario = radioRightScenario;
    this.seg1 = seg1;
    this.seg2 = seg2;
    this.seg3 = seg3;
    this.seg4 = seg4;
    this.segLeft = segLeft;
    this.segRight = segRight;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.viewLeft = viewLeft;
    this.viewRight = viewRight;
  }

  /**
   * Narrows the View return type of ViewBinding to NestedScrollView, so callers get the scroll
   * container without casting.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams derived from a parent and is not
   * attached to anything.
   */
  @NonNull
  public static IghxSceneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater, so a non-null parent is used only to create the root's
   * LayoutParams. Attaching is done afterwards with addView, which means root is always this
   * layout's own root and not the parent that an attaching inflate would return.
   */
  @NonNull
  public static IghxSceneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ighx_scene_dialog, parent, false);
    // If attachToParent is true, parent must be non-null, otherwise addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IghxSceneDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path below can still read it; at each step
    // it holds the ID being tried, so after a break it names the view that was not found.
    int id;
    // The labeled block gives one shared exit for every failed lookup: a break skips the return
    // and falls through to the single error path after the block.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so when several IDs are absent
      // only the first one in this order is reported.
      id = R.id.btn1;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view with this ID but of another class fails with a ClassCastException, not
      // the missing-ID error.
      AppCompatTextView btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      AppCompatTextView btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      AppCompatTextView btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      AppCompatTextView btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      // Same pattern as above, but typed as the library's CircularProgressButton, so the layout
      // must hold that class or a subclass under btnApply.
      id = R.id.btnApply;
      CircularProgressButton btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      AppCompatTextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatTextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.lst1Operation;
      RecyclerView lst1Operation = ViewBindings.findChildViewById(rootView, id);
      if (lst1Operation == null) {
        break missingId;
      }

      id = R.id.lst2Operation;
      RecyclerView lst2Operation = ViewBindings.findChildViewById(rootView, id);
      if (lst2Operation == null) {
        break missingId;
      }

      id = R.id.lst3Operation;
      RecyclerView lst3Operation = ViewBindings.findChildViewById(rootView, id);
      if (lst3Operation == null) {
        break missingId;
      }

      id = R.id.lst4Operation;
      RecyclerView lst4Operation = ViewBindings.findChildViewById(rootView, id);
      if (lst4Operation == null) {
        break missingId;
      }

      id = R.id.lstLeftOperation;
      RecyclerView lstLeftOperation = ViewBindings.findChildViewById(rootView, id);
      if (lstLeftOperation == null) {
        break missingId;
      }

      id = R.id.lstRightOperation;
      RecyclerView lstRightOperation = ViewBindings.findChildViewById(rootView, id);
      if (lstRightOperation == null) {
        break missingId;
      }

      id = R.id.radio1Def;
      RadioButton radio1Def = ViewBindings.findChildViewById(rootView, id);
      if (radio1Def == null) {
        break missingId;
      }

      id = R.id.radio1Ex;
      RadioButton radio1Ex = ViewBindings.findChildViewById(rootView, id);
      if (radio1Ex == null) {
        break missingId;
      }

      id = R.id.radio1Scene;
      RadioButton radio1Scene = ViewBindings.findChildViewById(rootView, id);
      if (radio1Scene == null) {
        break missingId;
      }

      id = R.id.radio2Def;
      RadioButton radio2Def = ViewBindings.findChildViewById(rootView, id);
      if (radio2Def == null) {
        break missingId;
      }

      id = R.id.radio2Ex;
      RadioButton radio2Ex = ViewBindings.findChildViewById(rootView, id);
      if (radio2Ex == null) {
        break missingId;
      }

      id = R.id.radio2Scene;
      RadioButton radio2Scene = ViewBindings.findChildViewById(rootView, id);
      if (radio2Scene == null) {
        break missingId;
      }

      id = R.id.radio3Def;
      RadioButton radio3Def = ViewBindings.findChildViewById(rootView, id);
      if (radio3Def == null) {
        break missingId;
      }

      id = R.id.radio3Ex;
      RadioButton radio3Ex = ViewBindings.findChildViewById(rootView, id);
      if (radio3Ex == null) {
        break missingId;
      }

      id = R.id.radio3Scene;
      RadioButton radio3Scene = ViewBindings.findChildViewById(rootView, id);
      if (radio3Scene == null) {
        break missingId;
      }

      id = R.id.radio4Def;
      RadioButton radio4Def = ViewBindings.findChildViewById(rootView, id);
      if (radio4Def == null) {
        break missingId;
      }

      id = R.id.radio4Ex;
      RadioButton radio4Ex = ViewBindings.findChildViewById(rootView, id);
      if (radio4Ex == null) {
        break missingId;
      }

      id = R.id.radio4Scene;
      RadioButton radio4Scene = ViewBindings.findChildViewById(rootView, id);
      if (radio4Scene == null) {
        break missingId;
      }

      id = R.id.radioLeftDef;
      RadioButton radioLeftDef = ViewBindings.findChildViewById(rootView, id);
      if (radioLeftDef == null) {
        break missingId;
      }

      id = R.id.radioLeftExchange;
      RadioButton radioLeftExchange = ViewBindings.findChildViewById(rootView, id);
      if (radioLeftExchange == null) {
        break missingId;
      }

      id = R.id.radioLeftScenario;
      RadioButton radioLeftScenario = ViewBindings.findChildViewById(rootView, id);
      if (radioLeftScenario == null) {
        break missingId;
      }

      id = R.id.radioRightDef;
      RadioButton radioRightDef = ViewBindings.findChildViewById(rootView, id);
      if (radioRightDef == null) {
        break missingId;
      }

      id = R.id.radioRightExchange;
      RadioButton radioRightExchange = ViewBindings.findChildViewById(rootView, id);
      if (radioRightExchange == null) {
        break missingId;
      }

      id = R.id.radioRightScenario;
      RadioButton radioRightScenario = ViewBindings.findChildViewById(rootView, id);
      if (radioRightScenario == null) {
        break missingId;
      }

      // The SegmentedGroup lookups follow the same null check; a failure here reports a seg ID
      // only if every earlier lookup has succeeded.
      id = R.id.seg1;
      SegmentedGroup seg1 = ViewBindings.findChildViewById(rootView, id);
      if (seg1 == null) {
        break missingId;
      }

      id = R.id.seg2;
      SegmentedGroup seg2 = ViewBindings.findChildViewById(rootView, id);
      if (seg2 == null) {
        break missingId;
      }

      id = R.id.seg3;
      SegmentedGroup seg3 = ViewBindings.findChildViewById(rootView, id);
      if (seg3 == null) {
        break missingId;
      }

      id = R.id.seg4;
      SegmentedGroup seg4 = ViewBindings.findChildViewById(rootView, id);
      if (seg4 == null) {
        break missingId;
      }

      id = R.id.segLeft;
      SegmentedGroup segLeft = ViewBindings.findChildViewById(rootView, id);
      if (segLeft == null) {
        break missingId;
      }

      id = R.id.segRight;
      SegmentedGroup segRight = ViewBindings.findChildViewById(rootView, id);
      if (segRight == null) {
        break missingId;
      }

      id = R.id.view1;
      LinearLayout view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      LinearLayout view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      LinearLayout view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      LinearLayout view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.viewLeft;
      LinearLayout viewLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.viewRight;
      LinearLayout viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      // Reached only when all 44 lookups succeeded. The root cast requires the layout's root to be
      // a NestedScrollView; any other root class throws a ClassCastException here.
      return new IghxSceneDialogBinding((NestedScrollView) rootView, btn1, btn2, btn3, btn4,
          btnApply, btnCancel, btnLeft, btnRight, lst1Operation, lst2Operation, lst3Operation,
          lst4Operation, lstLeftOperation, lstRightOperation, radio1Def, radio1Ex, radio1Scene,
          radio2Def, radio2Ex, radio2Scene, radio3Def, radio3Ex, radio3Scene, radio4Def, radio4Ex,
          radio4Scene, radioLeftDef, radioLeftExchange, radioLeftScenario, radioRightDef,
          radioRightExchange, radioRightScenario, seg1, seg2, seg3, seg4, segLeft, segRight, view1,
          view2, view3, view4, viewLeft, viewRight);
    }
    // getResourceName turns the failed ID into package:type/entry form. For example, a missing
    // btnApply leaves id equal to R.id.btnApply, so the message ends in id/btnApply. It throws
    // Resources.NotFoundException if the ID cannot be resolved at all.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on failure. The error surfaces as a NullPointerException carrying the
    // resource name rather than as a null result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
