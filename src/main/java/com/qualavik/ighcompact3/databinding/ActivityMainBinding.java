/*
 * View binding for the activity_main layout, holding the toolbar parts, drawer and navigation
 * views, fragment frames, and reconnect and loading views as typed fields. inflate creates the
 * layout and hands its root to bind. bind looks up sixteen child ids in a fixed order and stops at
 * the first one that is absent. It then throws NullPointerException naming that id, so a binding
 * exists only when every view is present. The constructor is private, so each caller gets the
 * views through bind.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.qualavik.ighcompact3.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelReconnect;

  @NonNull
  public final Button btnReconnect;

  @NonNull
  public final FrameLayout fragmentCameraWindow;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final AppCompatTextView lblReconnectTimer;

  /**
   * A ConstraintLayout found by id under the root, separate from rootView, even though the root is
   * also cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainActivityMainView;

  @NonNull
  public final DrawerLayout mainDrawerLayout;

  @NonNull
  public final NavigationView sideNav;

  @NonNull
  public final BottomNavigationViewEx tabBarView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLeftButton;

  @NonNull
  public final ImageView toolbarRightButton;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final RelativeLayout viewConnecting;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDisabler;

  @NonNull
  public final RelativeLayout viewLoadingMain;

  /**
   * Takes each view in the same order bind finds them; adding a view to the layout means adding it
   * here, to the fields and to bind together.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelReconnect, @NonNull Button btnReconnect,
      @NonNull FrameLayout fragmentCameraWindow, @NonNull FrameLayout fragmentContainer,
      @NonNull AppCompatTextView lblReconnectTimer,
      @NonNull ConstraintLayout mainActivityMainView, @NonNull DrawerLayout mainDrawerLayout,
      @NonNull NavigationView sideNav, @NonNull BottomNavigationViewEx tabBarView,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarLeftButton,
      @NonNull ImageView toolbarRightButton, @NonNull AppCompatTextView toolbarTitle,
      @NonNull RelativeLayout viewConnecting, @NonNull View viewDisabler,
      @NonNull RelativeLayout viewLoadingMain) {
    this.rootView = rootView;
    this.btnCancelReconnect = btnCancelReconnect;
    this.btnReconnect = btnReconnect;
    this.fragmentCameraWindow = fragmentCameraWindow;
    this.fragmentContainer = fragmentContainer;
    this.lblReconnectTimer = lblReconnectTimer;
    this.mainActivityMainView = mainActivityMainView;
    this.mainDrawerLayout = mainDrawerLayout;
    this.sideNav = sideNav;
    this.tabBarView = tabBarView;
    this.toolbar = toolbar;
    this.toolbarLeftButton = toolbarLeftButton;
    this.toolbarRightButton = toolbarRightButton;
    this.toolbarTitle = toolbarTitle;
    this.viewConnecting = viewConnecting;
    this.viewDisabler = viewDisabler;
    this.viewLoadingMain = viewLoadingMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout's own root; adding it to the
    // parent afterwards keeps bind working on that root instead of on the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id first and then searches; a null result jumps past the return, and id still
    // holds the failed view for the error message.
    missingId: {
      // The lookups run in constructor order, so when several views are absent only the earliest
      // in this order is reported.
      id = R.id.btnCancelReconnect;
      Button btnCancelReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReconnect == null) {
        break missingId;
      }

      id = R.id.btnReconnect;
      Button btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      // The resource id fragment_camera_window maps to the field fragmentCameraWindow; ids with
      // underscores get camel-case field names, as fragment_container and side_nav below also
      // show.
      id = R.id.fragment_camera_window;
      FrameLayout fragmentCameraWindow = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCameraWindow == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.lblReconnectTimer;
      AppCompatTextView lblReconnectTimer = ViewBindings.findChildViewById(rootView, id);
      if (lblReconnectTimer == null) {
        break missingId;
      }

      // Found by id like the rest, so it must be a child view, distinct from the root that is
      // passed in.
      id = R.id.mainActivityMainView;
      ConstraintLayout mainActivityMainView = ViewBindings.findChildViewById(rootView, id);
      if (mainActivityMainView == null) {
        break missingId;
      }

      // The lookup result is assigned to a DrawerLayout variable; a view of another type under
      // this id throws ClassCastException rather than breaking to the missing-id path.
      id = R.id.mainDrawerLayout;
      DrawerLayout mainDrawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawerLayout == null) {
        break missingId;
      }

      // side_nav is looked up by its resource name and stored as sideNav.
      id = R.id.side_nav;
      NavigationView sideNav = ViewBindings.findChildViewById(rootView, id);
      if (sideNav == null) {
        break missingId;
      }

      // Typed as BottomNavigationViewEx from the bottomnavigationviewex library, so the layout
      // must declare that class under this id.
      id = R.id.tabBarView;
      BottomNavigationViewEx tabBarView = ViewBindings.findChildViewById(rootView, id);
      if (tabBarView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLeftButton;
      ImageView toolbarLeftButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftButton == null) {
        break missingId;
      }

      id = R.id.toolbarRightButton;
      ImageView toolbarRightButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightButton == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // From here the three remaining lookups cover the connecting, disabler and loading views;
      // any of them being absent still fails the whole bind.
      id = R.id.viewConnecting;
      RelativeLayout viewConnecting = ViewBindings.findChildViewById(rootView, id);
      if (viewConnecting == null) {
        break missingId;
      }

      // No narrower type is needed, so any view class under this id satisfies the lookup.
      id = R.id.viewDisabler;
      View viewDisabler = ViewBindings.findChildViewById(rootView, id);
      if (viewDisabler == null) {
        break missingId;
      }

      id = R.id.viewLoadingMain;
      RelativeLayout viewLoadingMain = ViewBindings.findChildViewById(rootView, id);
      if (viewLoadingMain == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root is cast to ConstraintLayout,
      // which throws if the layout's root is of another type.
      return new ActivityMainBinding((ConstraintLayout) rootView, btnCancelReconnect, btnReconnect,
          fragmentCameraWindow, fragmentContainer, lblReconnectTimer, mainActivityMainView,
          mainDrawerLayout, sideNav, tabBarView, toolbar, toolbarLeftButton, toolbarRightButton,
          toolbarTitle, viewConnecting, viewDisabler, viewLoadingMain);
    }
    // getResourceName turns the last id tried into its name, so the message reads as the id
    // written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
