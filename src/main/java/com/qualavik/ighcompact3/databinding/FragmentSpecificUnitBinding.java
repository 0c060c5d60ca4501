/*
 * Holds typed references to the views of the fragment_specific_unit layout that are listed as
 * fields, so callers can reach them without their own findViewById calls. Both inflate overloads
 * build the view tree from that layout resource and pass its root to bind. bind looks up each id
 * in turn and builds an instance only once every lookup has succeeded. If an id is missing, bind
 * stops at the first gap and throws a NullPointerException that names that id, so a returned
 * binding never holds a null field. An instance keeps only view references and no other state.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPCircularProgress;
import com.qualavik.ighcompact3.views.GPLoading;
import com.qualavik.ighcompact3.views.GPViewPager;

/**
 * Implements ViewBinding, whose only required method is getRoot. All other access goes through the
 * public final fields, which are set once in the constructor and never reassigned.
 */
public final class FragmentSpecificUnitBinding implements ViewBinding {
  /**
   * The layout's outermost view, returned by getRoot; it is the View that bind receives and casts
   * to LinearLayout. Not to be confused with the public rootView field, which is a
   * ConstraintLayout found inside it by id.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ImageView btnBlock;

  /**
   * Declared as plain View, so callers get only View methods through this field. The matching
   * local in bind uses the same type, and both must change together if a narrower type is needed.
   */
  @NonNull
  public final View btnDownAndFlip;

  @NonNull
  public final View btnFlip;

  @NonNull
  public final View btnForceDown;

  @NonNull
  public final View btnForceStop;

  @NonNull
  public final View btnForceUp;

  @NonNull
  public final ImageView btnIghx;

  @NonNull
  public final TextView btnNightlightOff;

  @NonNull
  public final TextView btnNightlightOn;

  @NonNull
  public final LinearLayout btnSpecificAuto;

  @NonNull
  public final LinearLayout btnSpecificEco;

  @NonNull
  public final ImageView btnSpecificHistory;

  @NonNull
  public final LinearLayout btnSpecificHoly;

  @NonNull
  public final LinearLayout btnSpecificManual;

  @NonNull
  public final View btnSpecificOff;

  @NonNull
  public final View btnSpecificOn;

  @NonNull
  public final ImageView btnSpecificRefresh;

  @NonNull
  public final ImageView btnSpecificSettings;

  @NonNull
  public final LinearLayout btnSpecificTiming;

  @NonNull
  public final LinearLayout btnSpecificVacationOff;

  @NonNull
  public final LinearLayout btnSpecificVacationOn;

  @NonNull
  public final ImageView btnToggle;

  @NonNull
  public final ImageView btnUnblock;

  @NonNull
  public final VerticalSeekBar dimmer;

  @NonNull
  public final VerticalSeekBarWrapper dimmerWrapper;

  @NonNull
  public final LinearLayout forceLayout;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of every view it
   * references, so it acts on views other than itself.
   */
  @NonNull
  public final Group groupNightLight;

  @NonNull
  public final ImageView imgForceButtons;

  @NonNull
  public final ImageView imgSpecificButtons;

  @NonNull
  public final ImageView imgSpecificIcon;

  @NonNull
  public final TextView lblNightLightTitle;

  @NonNull
  public final TextView lblNightLightTitle2;

  @NonNull
  public final AppCompatTextView lblSpecificDim;

  @NonNull
  public final TextView lblSpecificVacationOff;

  @NonNull
  public final GPLoading loadingSpecificRefresh;

  @NonNull
  public final AppCompatImageView nightlightBorder;

  @NonNull
  public final AppCompatImageView nightlightSelector;

  @NonNull
  public final GPCircularProgress pbarSpecificUnitWatts;

  /**
   * Despite its name, this is not the root returned by getRoot. It is a ConstraintLayout child
   * looked up by R.id.rootView, and bind holds it in the local rootLayout because the parameter of
   * bind already uses the name rootView.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout specificModesView;

  @NonNull
  public final ConstraintLayout specificVacationView;

  @NonNull
  public final GPViewPager specificViewPager;

  @NonNull
  public final ImageView view1;

  @NonNull
  public final View view6;

  @NonNull
  public final LinearLayout viewBlock;

  @NonNull
  public final RelativeLayout viewFlip;

  @NonNull
  public final View viewSpecificDot;

  @NonNull
  public final View viewSpecificDotVacation;

  private FragmentSpecificUnitBinding(@NonNull LinearLayout rootView_, @NonNull ImageView btnBlock,
      @NonNull View btnDownAndFlip, @NonNull View btnFlip, @NonNull View btnForceDown,
      @NonNull View btnForceStop, @NonNull View btnForceUp, @NonNull ImageView btnIghx,
      @NonNull TextView btnNightlightOff, @NonNull TextView btnNightlightOn,
      @NonNull LinearLayout btnSpecificAuto, @NonNull LinearLayout btnSpecificEco,
      @NonNull ImageView btnSpecificHistory, @NonNull LinearLayout btnSpecificHoly,
      @NonNull LinearLayout btnSpecificManual, @NonNull View btnSpecificOff,
      @NonNull View btnSpecificOn, @NonNull ImageView btnSpecificRefresh,
      @NonNull ImageView btnSpecificSettings, @NonNull LinearLayout btnSpecificTiming,
      @NonNull LinearLayout btnSpecificVacationOff, @NonNull LinearLayout btnSpecificVacationOn,
      @NonNull ImageView btnToggle, @NonNull ImageView btnUnblock, @NonNull VerticalSeekBar dimmer,
      @NonNull VerticalSeekBarWrapper dimmerWrapper, @NonNull LinearLayout forceLayout,
      @NonNull Group groupNightLight, @NonNull ImageView imgForceButtons,
      @NonNull ImageView imgSpecificButtons, @NonNull ImageView imgSpecificIcon,
      @NonNull TextView lblNightLightTitle, @NonNull TextView lblNightLightTitle2,
      @NonNull AppCompatTextView lblSpecificDim, @NonNull TextView lblSpecificVacationOff,
      @NonNull GPLoading loadingSpecificRefresh, @NonNull AppCompatImageView nightlightBorder,
      @NonNull AppCompatImageView nightlightSelector, @NonNull GPCircularProgress pbarSpecificUnitWatts,
      @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout specificModesView,
      @NonNull ConstraintLayout specificVacationView, @NonNull GPViewPager specificViewPager,
      @NonNull ImageView view1, @NonNull View view6, @NonNull LinearLayout viewBlock,
      @NonNull RelativeLayout viewFlip, @NonNull View viewSpecificDot,
      @NonNull View viewSpecificDotVacation) {
    // Each assignment stores a reference, so the binding keeps the whole view tree reachable for
    // as long as the binding itself is referenced.
    this.rootView_ = rootView_;
    this.btnBlock = btnBlock;
    this.btnDownAndFlip = btnDownAndFlip;
    this.btnFlip = btnFlip;
    this.btnForceDown = btnForceDown;
    this.btnForceStop = btnForceStop;
    this.btnForceUp = btnForceUp;
    this.btnIghx = btnIghx;
    this.btnNightlightOff = btnNightlightOff;
    this.btnNightlightOn = btnNightlightOn;
    this.btnSpecificAuto = btnSpecificAuto;
    this.btnSpecificEco = btnSpecificEco;
    this.btnSpecificHistory = btnSpecificHistory;
    this.btnSpecificHoly = btnSpecificHoly;
    this.btnSpecificManual = btnSpecificManual;
    this.btnSpecificOff = btnSpecificOff;
    this.btnSpecificOn = btnSpecificOn;
    this.btnSpecificRefresh = btnSpecificRefresh;
    this.btnSpecificSettings = btnSpecificSettings;
    this.btnSpecificTiming = btnSpecificTiming;
    this.btnSpecificVacationOff = btnSpecificVacationOff;
    this.btnSpecificVacationOn = btnSpecificVacationOn;
    this.btnToggle = btnToggle;
    this.btnUnblock = btnUnblock;
    this.dimmer = dimmer;
    this.dimmerWrapper = dimmerWrapper;
    this.forceLayout = forceLayout;
    this.groupNightLight = groupNightLight;
    this.imgForceButtons = imgForceButtons;
    this.imgSpecificButtons = imgSpecificButtons;
    this.imgSpecificIcon = imgSpecificIcon;
    this.lblNightLightTitle = lblNightLightTitle;
    this.lblNightLightTitle2 = lblNightLightTitle2;
    this.lblSpecificDim = lblSpecificDim;
    this.lblSpecificVacationOff = lblSpecificVacationOff;
    this.loadingSpecificRefresh = loadingSpecificRefresh;
    this.nightlightBorder = nightlightBorder;
    this.nightlightSelector = nightlightSelector;
    this.pbarSpecificUnitWatts = pbarSpecificUnitWatts;
    this.rootView = rootView;
    this.specificModesView = specificModesView;
    this.specificVacationView = specificVacationView;
    this.specificViewPager = specificViewPager;
    this.view1 = view1;
    this.view6 = view6;
    this.viewBlock = viewBlock;
    this.viewFlip = viewFlip;
    this.viewSpecificDot = viewSpecificDot;
    this.viewSpecificDotVacation = viewSpecificDotVacation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the outer LinearLayout, the same object that was passed to bind, not the
    // ConstraintLayout held in rootView.
    return rootView_;
  }

  @NonNull
  public static FragmentSpecificUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to turn them into
    // layout params, and the root is attached nowhere. The caller must add it to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecificUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, so that inflate returns the new layout root rather
    // than parent. With a non-null parent, that parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_specific_unit, parent, false);
    // Attaching is done by hand after inflation; when attachToParent is true, parent must not be
    // null, or the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view handed to bind is always the inflated root, never parent, so bind's lookups and its
    // LinearLayout cast apply to this layout's own tree.
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated, provided its root is a LinearLayout and every
   * id below exists in it; otherwise it throws.
   */
  @NonNull
  public static FragmentSpecificUnitBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the error path
    // with a single break, without nested ifs. Leaving the block any other way is impossible,
    // because its last statement returns.
    missingId: {
      // Each step stores the id before the lookup, so id names the view being searched when a
      // break happens. Lookups run in alphabetical order of id name; if both btnFlip and dimmer
      // were absent, btnFlip is checked first and is the one reported.
      id = R.id.btnBlock;
      // findChildViewById returns null when no view with the id is found. Its generic result is
      // cast to the declared local type, so a view with this id but an incompatible type throws
      // ClassCastException instead of giving null.
      ImageView btnBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock == null) {
        break missingId;
      }

      id = R.id.btnDownAndFlip;
      View btnDownAndFlip = ViewBindings.findChildViewById(rootView, id);
      if (btnDownAndFlip == null) {
        break missingId;
      }

      id = R.id.btnFlip;
      View btnFlip = ViewBindings.findChildViewById(rootView, id);
      if (btnFlip == null) {
        break missingId;
      }

      id = R.id.btnForceDown;
      View btnForceDown = ViewBindings.findChildViewById(rootView, id);
      if (btnForceDown == null) {
        break missingId;
      }

      id = R.id.btnForceStop;
      View btnForceStop = ViewBindings.findChildViewById(rootView, id);
      if (btnForceStop == null) {
        break missingId;
      }

      id = R.id.btnForceUp;
      View btnForceUp = ViewBindings.findChildViewById(rootView, id);
      if (btnForceUp == null) {
        break missingId;
      }

      id = R.id.btnIghx;
      ImageView btnIghx = ViewBindings.findChildViewById(rootView, id);
      if (btnIghx == null) {
        break missingId;
      }

      id = R.id.btnNightlightOff;
      TextView btnNightlightOff = ViewBindings.findChildViewById(rootView, id);
      if (btnNightlightOff == null) {
        break missingId;
      }

      id = R.id.btnNightlightOn;
      TextView btnNightlightOn = ViewBindings.findChildViewById(rootView, id);
      if (btnNightlightOn == null) {
        break missingId;
      }

      id = R.id.btnSpecificAuto;
      LinearLayout btnSpecificAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificAuto == null) {
        break missingId;
      }

      id = R.id.btnSpecificEco;
      LinearLayout btnSpecificEco = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificEco == null) {
        break missingId;
      }

      id = R.id.btnSpecificHistory;
      ImageView btnSpecificHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificHistory == null) {
        break missingId;
      }

      id = R.id.btnSpecificHoly;
      LinearLayout btnSpecificHoly = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificHoly == null) {
        break missingId;
      }

      id = R.id.btnSpecificManual;
      LinearLayout btnSpecificManual = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificManual == null) {
        break missingId;
      }

      id = R.id.btnSpecificOff;
      View btnSpecificOff = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificOff == null) {
        break missingId;
      }

      id = R.id.btnSpecificOn;
      View btnSpecificOn = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificOn == null) {
        break missingId;
      }

      id = R.id.btnSpecificRefresh;
      ImageView btnSpecificRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificRefresh == null) {
        break missingId;
      }

      id = R.id.btnSpecificSettings;
      ImageView btnSpecificSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificSettings == null) {
        break missingId;
      }

      id = R.id.btnSpecificTiming;
      LinearLayout btnSpecificTiming = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificTiming == null) {
        break missingId;
      }

      id = R.id.btnSpecificVacationOff;
      LinearLayout btnSpecificVacationOff = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificVacationOff == null) {
        break missingId;
      }

      id = R.id.btnSpecificVacationOn;
      LinearLayout btnSpecificVacationOn = ViewBindings.findChildViewById(rootView, id);
      if (btnSpecificVacationOn == null) {
        break missingId;
      }

      id = R.id.btnToggle;
      ImageView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.btnUnblock;
      ImageView btnUnblock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnblock == null) {
        break missingId;
      }

      id = R.id.dimmer;
      VerticalSeekBar dimmer = ViewBindings.findChildViewById(rootView, id);
      if (dimmer == null) {
        break missingId;
      }

      id = R.id.dimmerWrapper;
      VerticalSeekBarWrapper dimmerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (dimmerWrapper == null) {
        break missingId;
      }

      id = R.id.forceLayout;
      LinearLayout forceLayout = ViewBindings.findChildViewById(rootView, id);
      if (forceLayout == null) {
        break missingId;
      }

      id = R.id.groupNightLight;
      // A Group is itself a View in the tree, so it is found by id in the same way as the widgets
      // it controls.
      Group groupNightLight = ViewBindings.findChildViewById(rootView, id);
      if (groupNightLight == null) {
        break missingId;
      }

      id = R.id.imgForceButtons;
      ImageView imgForceButtons = ViewBindings.findChildViewById(rootView, id);
      if (imgForceButtons == null) {
        break missingId;
      }

      id = R.id.imgSpecificButtons;
      ImageView imgSpecificButtons = ViewBindings.findChildViewById(rootView, id);
      if (imgSpecificButtons == null) {
        break missingId;
      }

      id = R.id.imgSpecificIcon;
      ImageView imgSpecificIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgSpecificIcon == null) {
        break missingId;
      }

      id = R.id.lblNightLightTitle;
      TextView lblNightLightTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblNightLightTitle == null) {
        break missingId;
      }

      id = R.id.lblNightLightTitle2;
      TextView lblNightLightTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (lblNightLightTitle2 == null) {
        break missingId;
      }

      id = R.id.lblSpecificDim;
      AppCompatTextView lblSpecificDim = ViewBindings.findChildViewById(rootView, id);
      if (lblSpecificDim == null) {
        break missingId;
      }

      id = R.id.lblSpecificVacationOff;
      TextView lblSpecificVacationOff = ViewBindings.findChildViewById(rootView, id);
      if (lblSpecificVacationOff == null) {
        break missingId;
      }

      id = R.id.loadingSpecificRefresh;
      GPLoading loadingSpecificRefresh = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpecificRefresh == null) {
        break missingId;
      }

      id = R.id.nightlightBorder;
      AppCompatImageView nightlightBorder = ViewBindings.findChildViewById(rootView, id);
      if (nightlightBorder == null) {
        break missingId;
      }

      id = R.id.nightlightSelector;
      AppCompatImageView nightlightSelector = ViewBindings.findChildViewById(rootView, id);
      if (nightlightSelector == null) {
        break missingId;
      }

      id = R.id.pbarSpecificUnitWatts;
      GPCircularProgress pbarSpecificUnitWatts = ViewBindings.findChildViewById(rootView, id);
      if (pbarSpecificUnitWatts == null) {
        break missingId;
      }

      // The local is named rootLayout because rootView is already the method parameter; it fills
      // the constructor's rootView slot.
      id = R.id.rootView;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.specificModesView;
      ConstraintLayout specificModesView = ViewBindings.findChildViewById(rootView, id);
      if (specificModesView == null) {
        break missingId;
      }

      id = R.id.specificVacationView;
      ConstraintLayout specificVacationView = ViewBindings.findChildViewById(rootView, id);
      if (specificVacationView == null) {
        break missingId;
      }

      id = R.id.specificViewPager;
      GPViewPager specificViewPager = ViewBindings.findChildViewById(rootView, id);
      if (specificViewPager == null) {
        break missingId;
      }

      id = R.id.view1;
      ImageView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.viewBlock;
      LinearLayout viewBlock = ViewBindings.findChildViewById(rootView, id);
      if (viewBlock == null) {
        break missingId;
      }

      id = R.id.viewFlip;
      RelativeLayout viewFlip = ViewBindings.findChildViewById(rootView, id);
      if (viewFlip == null) {
        break missingId;
      }

      id = R.id.viewSpecificDot;
      View viewSpecificDot = ViewBindings.findChildViewById(rootView, id);
      if (viewSpecificDot == null) {
        break missingId;
      }

      id = R.id.viewSpecificDotVacation;
      // Last of the 48 lookups; reaching the return below means every one of them found its view.
      View viewSpecificDotVacation = ViewBindings.findChildViewById(rootView, id);
      if (viewSpecificDotVacation == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after every lookup has succeeded. A root
      // of another type then throws ClassCastException, not the missing-view NullPointerException.
      return new FragmentSpecificUnitBinding((LinearLayout) rootView, btnBlock, btnDownAndFlip,
          btnFlip, btnForceDown, btnForceStop, btnForceUp, btnIghx, btnNightlightOff,
          btnNightlightOn, btnSpecificAuto, btnSpecificEco, btnSpecificHistory, btnSpecificHoly,
          btnSpecificManual, btnSpecificOff, btnSpecificOn, btnSpecificRefresh, btnSpecificSettings,
          btnSpecificTiming, btnSpecificVacationOff, btnSpecificVacationOn, btnToggle, btnUnblock,
          dimmer, dimmerWrapper, forceLayout, groupNightLight, imgForceButtons, imgSpecificButtons,
          imgSpecificIcon, lblNightLightTitle, lblNightLightTitle2, lblSpecificDim,
          lblSpecificVacationOff, loadingSpecificRefresh, nightlightBorder, nightlightSelector,
          pbarSpecificUnitWatts, rootLayout, specificModesView, specificVacationView,
          specificViewPager, view1, view6, viewBlock, viewFlip, viewSpecificDot,
          viewSpecificDotVacation);
    }
    // This line is reached only through a break, so id always holds one of the R.id values above.
    // getResourceName gives the full name, for example "com.qualavik.ighcompact3:id/btnBlock" when
    // btnBlock is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly filled binding. The only ways out of bind are a complete
    // instance, this exception, or a ClassCastException from a view of the wrong type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
