/*
 * Binds the fragment_versions layout, whose single required view is the RecyclerView lstVersions
 * below a ConstraintLayout root; bind finds it by id or throws a NullPointerException carrying its
 * resource name.
 */
package com.qualavik.ighcompact3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualavik.ighcompact3.R;

public final class FragmentVersionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up below the root rather than being the root itself.
     */
    @NonNull
    public final RecyclerView lstVersions;

    private FragmentVersionsBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull RecyclerView lstVersions) {
        this.rootView = rootView;
        this.lstVersions = lstVersions;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVersionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVersionsBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root, not parent, is what bind receives.
        View root = inflater.inflate(R.layout.fragment_versions, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentVersionsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // With only one lookup, reaching the throw means id is R.id.lstVersions.
        missingId: {
            id = R.id.lstVersions;
            RecyclerView lstVersions = ViewBindings.findChildViewById(rootView, id);
            if (lstVersions == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException.
            return new FragmentVersionsBinding((ConstraintLayout) rootView, lstVersions);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
