/*
 * Holds typed references to the four required views of the fragment_users layout plus its
 * LinearLayout root. bind resolves them by id in declaration order and throws on the first absent
 * one, naming it. Both inflate overloads end in bind, so a freshly inflated tree and an
 * already-existing one are validated the same way.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentUsersBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView lstUsers;

    /**
     * Both radio buttons and segUsersLinks are stored separately; bind does not tie the buttons to
     * that group.
     */
    @NonNull
    public final RadioButton radioUsersLinks;

    @NonNull
    public final RadioButton radioUsersUsers;

    @NonNull
    public final SegmentedGroup segUsersLinks;

    /**
     * Private so that the only way to get an instance is through bind's checks.
     */
    private FragmentUsersBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView lstUsers,
                                 @NonNull RadioButton radioUsersLinks, @NonNull RadioButton radioUsersUsers,
                                 @NonNull SegmentedGroup segUsersLinks) {
        this.rootView = rootView;
        this.lstUsers = lstUsers;
        this.radioUsersLinks = radioUsersLinks;
        this.radioUsersUsers = radioUsersUsers;
        this.segUsersLinks = segUsersLinks;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the view detached; the caller adds getRoot() to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUsersBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but false makes the inflater size the root for parent while still
        // returning the layout root itself.
        View root = inflater.inflate(R.layout.fragment_users, parent, false);
        // parent must be non-null in this branch or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUsersBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any break jumps past the return to the throw below, with id holding the last id tried.
        missingId: {
            id = R.id.lstUsers;
            RecyclerView lstUsers = ViewBindings.findChildViewById(rootView, id);
            if (lstUsers == null) {
                break missingId;
            }

            id = R.id.radioUsersLinks;
            RadioButton radioUsersLinks = ViewBindings.findChildViewById(rootView, id);
            if (radioUsersLinks == null) {
                break missingId;
            }

            // Example: if only radioUsersUsers is missing, the first two lookups succeed, id is
            // R.id.radioUsersUsers at the break, and segUsersLinks is skipped.
            id = R.id.radioUsersUsers;
            RadioButton radioUsersUsers = ViewBindings.findChildViewById(rootView, id);
            if (radioUsersUsers == null) {
                break missingId;
            }

            id = R.id.segUsersLinks;
            SegmentedGroup segUsersLinks = ViewBindings.findChildViewById(rootView, id);
            if (segUsersLinks == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed in is not a LinearLayout.
            return new FragmentUsersBinding((LinearLayout) rootView, lstUsers, radioUsersLinks,
                    radioUsersUsers, segUsersLinks);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
