/*
 * Exposes the views of the fragment_detect_server layout, whose root is a FrameLayout. bind
 * matches seventeen ids one after another: two MaterialButtons, six images, six labels and three
 * ConstraintLayouts. It either returns a binding holding all of them or throws naming the first
 * absent id. inflate only inflates the layout and delegates to bind. Which of the
 * ConstraintLayouts is shown is left to the code using the binding; here views are only found and
 * stored.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.qualavik.ighcompact3.R;

public final class FragmentDetectServerBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a FrameLayout, so getRoot and the cast in bind use
   * that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnEnableBt;

  @NonNull
  public final MaterialButton btnTryAgain;

  @NonNull
  public final AppCompatImageView imgBt;

  @NonNull
  public final AppCompatImageView imgBtBt;

  @NonNull
  public final AppCompatImageView imgBtNoServer;

  @NonNull
  public final AppCompatImageView imgLogo;

  @NonNull
  public final AppCompatImageView imgLogoBt;

  @NonNull
  public final AppCompatImageView imgLogoNoServer;

  @NonNull
  public final TextView lblDescription;

  @NonNull
  public final TextView lblDescriptionBt;

  @NonNull
  public final TextView lblDescriptionNoServers;

  @NonNull
  public final TextView lblTitle;

  @NonNull
  public final TextView lblTitleBt;

  @NonNull
  public final TextView lblTitleNoServers;

  @NonNull
  public final ConstraintLayout viewFindingServers;

  @NonNull
  public final ConstraintLayout viewNoBt;

  @NonNull
  public final ConstraintLayout viewNoServersFound;

  /**
   * Private, so only bind creates instances, and every field of a binding is therefore non-null.
   */
  private FragmentDetectServerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnEnableBt, @NonNull MaterialButton btnTryAgain,
      @NonNull AppCompatImageView imgBt, @NonNull AppCompatImageView imgBtBt,
      @NonNull AppCompatImageView imgBtNoServer, @NonNull AppCompatImageView imgLogo,
      @NonNull AppCompatImageView imgLogoBt, @NonNull AppCompatImageView imgLogoNoServer,
      @NonNull TextView lblDescription, @NonNull TextView lblDescriptionBt,
      @NonNull TextView lblDescriptionNoServers, @NonNull TextView lblTitle,
      @NonNull TextView lblTitleBt, @NonNull TextView lblTitleNoServers,
      @NonNull ConstraintLayout viewFindingServers, @NonNull ConstraintLayout viewNoBt,
      @NonNull ConstraintLayout viewNoServersFound) {
    this.rootView = rootView;
    this.btnEnableBt = btnEnableBt;
    this.btnTryAgain = btnTryAgain;
    this.imgBt = imgBt;
    this.imgBtBt = imgBtBt;
    this.imgBtNoServer = imgBtNoServer;
    this.imgLogo = imgLogo;
    this.imgLogoBt = imgLogoBt;
    this.imgLogoNoServer = imgLogoNoServer;
    this.lblDescription = lblDescription;
    this.lblDescriptionBt = lblDescriptionBt;
    this.lblDescriptionNoServers = lblDescriptionNoServers;
    this.lblTitle = lblTitle;
    this.lblTitleBt = lblTitleBt;
    this.lblTitleNoServers = lblTitleNoServers;
    this.viewFindingServers = viewFindingServers;
    this.viewNoBt = viewNoBt;
    this.viewNoServersFound = viewNoServersFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returning FrameLayout rather than View, through a covariant override, lets callers use it
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentDetectServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetectServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout parameters only; attaching happens after inflation, so the inflated
    // FrameLayout, not parent, reaches bind.
    View root = inflater.inflate(R.layout.fragment_detect_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetectServerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, and a layout missing several ids reports only the first. For
      // example, with imgBt and lblTitle both gone, the message names imgBt.
      id = R.id.btnEnableBt;
      MaterialButton btnEnableBt = ViewBindings.findChildViewById(rootView, id);
      if (btnEnableBt == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      MaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.imgBt;
      AppCompatImageView imgBt = ViewBindings.findChildViewById(rootView, id);
      if (imgBt == null) {
        break missingId;
      }

      id = R.id.imgBtBt;
      AppCompatImageView imgBtBt = ViewBindings.findChildViewById(rootView, id);
      if (imgBtBt == null) {
        break missingId;
      }

      id = R.id.imgBtNoServer;
      AppCompatImageView imgBtNoServer = ViewBindings.findChildViewById(rootView, id);
      if (imgBtNoServer == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      AppCompatImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgLogoBt;
      AppCompatImageView imgLogoBt = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoBt == null) {
        break missingId;
      }

      id = R.id.imgLogoNoServer;
      AppCompatImageView imgLogoNoServer = ViewBindings.findChildViewById(rootView, id);
      if (imgLogoNoServer == null) {
        break missingId;
      }

      // findViewById on each child searches its whole subtree, so these labels are found even when
      // nested inside one of the ConstraintLayouts.
      id = R.id.lblDescription;
      TextView lblDescription = ViewBindings.findChildViewById(rootView, id);
      if (lblDescription == null) {
        break missingId;
      }

      id = R.id.lblDescriptionBt;
      TextView lblDescriptionBt = ViewBindings.findChildViewById(rootView, id);
      if (lblDescriptionBt == null) {
        break missingId;
      }

      id = R.id.lblDescriptionNoServers;
      TextView lblDescriptionNoServers = ViewBindings.findChildViewById(rootView, id);
      if (lblDescriptionNoServers == null) {
        break missingId;
      }

      id = R.id.lblTitle;
      TextView lblTitle = ViewBindings.findChildViewById(rootView, id);
      if (lblTitle == null) {
        break missingId;
      }

      id = R.id.lblTitleBt;
      TextView lblTitleBt = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleBt == null) {
        break missingId;
      }

      id = R.id.lblTitleNoServers;
      TextView lblTitleNoServers = ViewBindings.findChildViewById(rootView, id);
      if (lblTitleNoServers == null) {
        break missingId;
      }

      // The ConstraintLayouts are found by id like the leaf views. An id carried by the root
      // FrameLayout itself would not match, since the search covers only what lies beneath it.
      id = R.id.viewFindingServers;
      ConstraintLayout viewFindingServers = ViewBindings.findChildViewById(rootView, id);
      if (viewFindingServers == null) {
        break missingId;
      }

      id = R.id.viewNoBt;
      ConstraintLayout viewNoBt = ViewBindings.findChildViewById(rootView, id);
      if (viewNoBt == null) {
        break missingId;
      }

      id = R.id.viewNoServersFound;
      ConstraintLayout viewNoServersFound = ViewBindings.findChildViewById(rootView, id);
      if (viewNoServersFound == null) {
        break missingId;
      }

      // All seventeen views are passed by position, so argument order must match the constructor's
      // parameters. Because several share a type, a swap would still compile yet bind the wrong
      // view.
      return new FragmentDetectServerBinding((FrameLayout) rootView, btnEnableBt, btnTryAgain,
          imgBt, imgBtBt, imgBtNoServer, imgLogo, imgLogoBt, imgLogoNoServer, lblDescription,
          lblDescriptionBt, lblDescriptionNoServers, lblTitle, lblTitleBt, lblTitleNoServers,
          viewFindingServers, viewNoBt, viewNoServersFound);
    }
    // The message comes from the id's resource name; for viewNoBt it ends in id/viewNoBt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
