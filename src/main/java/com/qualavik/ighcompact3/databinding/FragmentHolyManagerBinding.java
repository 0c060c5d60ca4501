/*
 * Turns the fragment_holy_manager layout into one object holding its FrameLayout root and seven
 * required descendants. inflate builds the tree without attaching it, adds it to the parent if
 * asked, then passes the root to bind. bind checks the views in field order and constructs the
 * binding only when every one is present. Otherwise it throws with the first missing id.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.views.GPLoading;

public final class FragmentHolyManagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnAdd;

  @NonNull
  public final CheckBox checkAutoFriSat;

  @NonNull
  public final GPLoading holyLoader;

  @NonNull
  public final RecyclerView lstHolyManager;

  @NonNull
  public final Switch switchHolyMode;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final LinearLayout viewHolyMain;

  /**
   * Only bind calls this, after its null checks, so each final field is set exactly once to a
   * non-null view.
   */
  private FragmentHolyManagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnAdd,
      @NonNull CheckBox checkAutoFriSat, @NonNull GPLoading holyLoader,
      @NonNull RecyclerView lstHolyManager, @NonNull Switch switchHolyMode,
      @NonNull TextView textView20, @NonNull LinearLayout viewHolyMain) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.checkAutoFriSat = checkAutoFriSat;
    this.holyLoader = holyLoader;
    this.lstHolyManager = lstHolyManager;
    this.switchHolyMode = switchHolyMode;
    this.textView20 = textView20;
    this.viewHolyMain = viewHolyMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHolyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHolyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; with true, the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.fragment_holy_manager, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHolyManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any lookup that returns null leaves this block with id still set to that lookup's id, which
    // the throw below reports.
    missingId: {
      id = R.id.btnAdd;
      ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.checkAutoFriSat;
      CheckBox checkAutoFriSat = ViewBindings.findChildViewById(rootView, id);
      if (checkAutoFriSat == null) {
        break missingId;
      }

      id = R.id.holyLoader;
      // The found view is cast to GPLoading here; a view with this id but another class throws
      // ClassCastException rather than being treated as missing.
      GPLoading holyLoader = ViewBindings.findChildViewById(rootView, id);
      if (holyLoader == null) {
        break missingId;
      }

      id = R.id.lstHolyManager;
      RecyclerView lstHolyManager = ViewBindings.findChildViewById(rootView, id);
      if (lstHolyManager == null) {
        break missingId;
      }

      id = R.id.switchHolyMode;
      Switch switchHolyMode = ViewBindings.findChildViewById(rootView, id);
      if (switchHolyMode == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.viewHolyMain;
      LinearLayout viewHolyMain = ViewBindings.findChildViewById(rootView, id);
      if (viewHolyMain == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all seven lookups succeed, so a wrong root type
      // shows up as ClassCastException, not as a missing id.
      return new FragmentHolyManagerBinding((FrameLayout) rootView, btnAdd, checkAutoFriSat,
          holyLoader, lstHolyManager, switchHolyMode, textView20, viewHolyMain);
    }
    // Resolves the numeric id to its full resource name, such as package:id/switchHolyMode when
    // that switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
