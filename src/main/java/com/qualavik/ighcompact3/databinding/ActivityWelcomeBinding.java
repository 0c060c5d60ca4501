/*
 * Inflates or wraps the activity_welcome layout and keeps a typed, final reference to each of its
 * named views, so callers use fields instead of repeated id lookups. Both inflate overloads end in
 * bind. bind looks up 24 child views in a fixed order and takes the root ConstraintLayout itself
 * as welcomeParentView. It builds the object only when every lookup succeeds; otherwise it throws
 * a NullPointerException naming the first id it could not find. The private constructor sets every
 * field once, so a binding stays tied to the one view tree it was made from and a new tree needs a
 * new binding.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPAutoCompleteTextView;

/**
 * Holds the root plus 25 public view fields. Instances come only from bind, because the
 * constructor is private.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding root type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnImport;

  @NonNull
  public final TextView btnRememberSsid;

  @NonNull
  public final CheckBox checkLockSettings;

  @NonNull
  public final CheckBox checkSecured;

  @NonNull
  public final CheckBox checkUdp2;

  @NonNull
  public final CheckBox checkUdp3;

  @NonNull
  public final Button discoverBluetoothBtn;

  @NonNull
  public final TextView lblSsid;

  @NonNull
  public final TextView lblVersion;

  @NonNull
  public final ProgressBar loadingConnect;

  /**
   * Typed as GPAutoCompleteTextView, so the view under this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final GPAutoCompleteTextView txtDNS;

  @NonNull
  public final EditText txtPassword;

  @NonNull
  public final EditText txtUsername;

  @NonNull
  public final LinearLayout viewDns;

  @NonNull
  public final LinearLayout viewSsid;

  @NonNull
  public final LinearLayout viewUdpParent;

  @NonNull
  public final TextView welcomeBtnConnect;

  @NonNull
  public final ImageView welcomeBtnExtra;

  @NonNull
  public final TextView welcomeBtnFlow;

  @NonNull
  public final ImageView welcomeBtnMenu;

  @NonNull
  public final ImageView welcomeBtnRxHome;

  @NonNull
  public final ProgressBar welcomeLoadingRxHome;

  @NonNull
  public final ImageView welcomeLogo;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for it.
   * This field and getRoot() are interchangeable.
   */
  @NonNull
  public final ConstraintLayout welcomeParentView;

  @NonNull
  public final ScrollView welcomeScrollSettings;

  /**
   * Called only from bind after all 24 lookups returned non-null, so it stores the references with
   * no further checks.
   */
  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnImport, @NonNull TextView btnRememberSsid,
      @NonNull CheckBox checkLockSettings, @NonNull CheckBox checkSecured,
      @NonNull CheckBox checkUdp2, @NonNull CheckBox checkUdp3,
      @NonNull Button discoverBluetoothBtn, @NonNull TextView lblSsid, @NonNull TextView lblVersion,
      @NonNull ProgressBar loadingConnect, @NonNull GPAutoCompleteTextView txtDNS,
      @NonNull EditText txtPassword, @NonNull EditText txtUsername, @NonNull LinearLayout viewDns,
      @NonNull LinearLayout viewSsid, @NonNull LinearLayout viewUdpParent,
      @NonNull TextView welcomeBtnConnect, @NonNull ImageView welcomeBtnExtra,
      @NonNull TextView welcomeBtnFlow, @NonNull ImageView welcomeBtnMenu,
      @NonNull ImageView welcomeBtnRxHome, @NonNull ProgressBar welcomeLoadingRxHome,
      @NonNull ImageView welcomeLogo, @NonNull ConstraintLayout welcomeParentView,
      @NonNull ScrollView welcomeScrollSettings) {
    this.rootView = rootView;
    this.btnImport = btnImport;
    this.btnRememberSsid = btnRememberSsid;
    this.checkLockSettings = checkLockSettings;
    this.checkSecured = checkSecured;
    this.checkUdp2 = checkUdp2;
    this.checkUdp3 = checkUdp3;
    this.discoverBluetoothBtn = discoverBluetoothBtn;
    this.lblSsid = lblSsid;
    this.lblVersion = lblVersion;
    this.loadingConnect = loadingConnect;
    this.txtDNS = txtDNS;
    this.txtPassword = txtPassword;
    this.txtUsername = txtUsername;
    this.viewDns = viewDns;
    this.viewSsid = viewSsid;
    this.viewUdpParent = viewUdpParent;
    this.welcomeBtnConnect = welcomeBtnConnect;
    this.welcomeBtnExtra = welcomeBtnExtra;
    this.welcomeBtnFlow = welcomeBtnFlow;
    this.welcomeBtnMenu = welcomeBtnMenu;
    this.welcomeBtnRxHome = welcomeBtnRxHome;
    this.welcomeLoadingRxHome = welcomeLoadingRxHome;
    this.welcomeLogo = welcomeLogo;
    this.welcomeParentView = welcomeParentView;
    this.welcomeScrollSettings = welcomeScrollSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the new root is returned unattached and its own layout attributes are
   * not resolved against any container.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since parent.addView is called on it
   * otherwise.
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params from it. Attaching stays false because
    // inflate would then return parent rather than the new root, and bind needs the new root; the
    // addView below does the attaching instead.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent was true, and
    // it stays there.
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // findChildViewById looks up the id in rootView's tree and returns null when no view has it.
    // Assigning the result to a typed local checks its class, so a view of the wrong type throws
    // ClassCastException instead of breaking out.
    missingId: {
      // The order matters only for the error message. For example, if both btnImport and txtDNS
      // are absent, the exception names btnImport because it is checked first.
      id = R.id.btnImport;
      AppCompatImageView btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.btnRememberSsid;
      TextView btnRememberSsid = ViewBindings.findChildViewById(rootView, id);
      if (btnRememberSsid == null) {
        break missingId;
      }

      id = R.id.checkLockSettings;
      CheckBox checkLockSettings = ViewBindings.findChildViewById(rootView, id);
      if (checkLockSettings == null) {
        break missingId;
      }

      id = R.id.checkSecured;
      CheckBox checkSecured = ViewBindings.findChildViewById(rootView, id);
      if (checkSecured == null) {
        break missingId;
      }

      id = R.id.checkUdp2;
      CheckBox checkUdp2 = ViewBindings.findChildViewById(rootView, id);
      if (checkUdp2 == null) {
        break missingId;
      }

      id = R.id.checkUdp3;
      CheckBox checkUdp3 = ViewBindings.findChildViewById(rootView, id);
      if (checkUdp3 == null) {
        break missingId;
      }

      id = R.id.discover_bluetooth_btn;
      Button discoverBluetoothBtn = ViewBindings.findChildViewById(rootView, id);
      if (discoverBluetoothBtn == null) {
        break missingId;
      }

      id = R.id.lblSsid;
      TextView lblSsid = ViewBindings.findChildViewById(rootView, id);
      if (lblSsid == null) {
        break missingId;
      }

      id = R.id.lblVersion;
      TextView lblVersion = ViewBindings.findChildViewById(rootView, id);
      if (lblVersion == null) {
        break missingId;
      }

      id = R.id.loadingConnect;
      ProgressBar loadingConnect = ViewBindings.findChildViewById(rootView, id);
      if (loadingConnect == null) {
        break missingId;
      }

      id = R.id.txtDNS;
      GPAutoCompleteTextView txtDNS = ViewBindings.findChildViewById(rootView, id);
      if (txtDNS == null) {
        break missingId;
      }

      id = R.id.txtPassword;
      EditText txtPassword = ViewBindings.findChildViewById(rootView, id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      EditText txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      id = R.id.viewDns;
      LinearLayout viewDns = ViewBindings.findChildViewById(rootView, id);
      if (viewDns == null) {
        break missingId;
      }

      id = R.id.viewSsid;
      LinearLayout viewSsid = ViewBindings.findChildViewById(rootView, id);
      if (viewSsid == null) {
        break missingId;
      }

      id = R.id.viewUdpParent;
      LinearLayout viewUdpParent = ViewBindings.findChildViewById(rootView, id);
      if (viewUdpParent == null) {
        break missingId;
      }

      id = R.id.welcomeBtnConnect;
      TextView welcomeBtnConnect = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnConnect == null) {
        break missingId;
      }

      id = R.id.welcomeBtnExtra;
      ImageView welcomeBtnExtra = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnExtra == null) {
        break missingId;
      }

      id = R.id.welcomeBtnFlow;
      TextView welcomeBtnFlow = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnFlow == null) {
        break missingId;
      }

      id = R.id.welcomeBtnMenu;
      ImageView welcomeBtnMenu = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnMenu == null) {
        break missingId;
      }

      id = R.id.welcomeBtnRxHome;
      ImageView welcomeBtnRxHome = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBtnRxHome == null) {
        break missingId;
      }

      id = R.id.welcomeLoadingRxHome;
      ProgressBar welcomeLoadingRxHome = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLoadingRxHome == null) {
        break missingId;
      }

      id = R.id.welcomeLogo;
      ImageView welcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLogo == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so this view can never be the one reported
      // missing.
      ConstraintLayout welcomeParentView = (ConstraintLayout) rootView;

      id = R.id.welcomeScrollSettings;
      ScrollView welcomeScrollSettings = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScrollSettings == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root cast here is the same cast used
      // for welcomeParentView, so both fields refer to one object.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, btnImport, btnRememberSsid,
          checkLockSettings, checkSecured, checkUdp2, checkUdp3, discoverBluetoothBtn, lblSsid,
          lblVersion, loadingConnect, txtDNS, txtPassword, txtUsername, viewDns, viewSsid,
          viewUdpParent, welcomeBtnConnect, welcomeBtnExtra, welcomeBtnFlow, welcomeBtnMenu,
          welcomeBtnRxHome, welcomeLoadingRxHome, welcomeLogo, welcomeParentView,
          welcomeScrollSettings);
    }
    // Reached only through a break, so id is the failed lookup. getResourceName gives the full
    // name, for example "com.qualavik.ighcompact3:id/txtDNS", which reads better in the message than
    // the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is partly built on this path, because the constructor never ran.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
