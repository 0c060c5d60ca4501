/*
 * Base screen for the app's fragments that fixes their setup order. A subclass's onCreateView
 * calls the three-argument onCreateView with its layout id, which captures the MainActivity and
 * resets the update modes. onViewCreated then runs findViews and isValid; a valid screen gets its
 * title, toolbar buttons and initialLogic, and an invalid one sends the user home. Most other
 * members are no-op or false defaults for subclasses to override.
 */
package com.qualavik.ighcompact3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualavik.ighcompact3.MainActivity;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {

    public abstract String getCorrectTitle();

    protected MainActivity mainActivity;

    protected abstract void findViews(View v);
    protected abstract boolean isValid();
    protected abstract void initialLogic(View v);

    public abstract boolean showBottomNavigation();

    protected void setTitle(String title) {
        if (this.mainActivity != null)
            this.mainActivity.setTitle(title);
    }

    public boolean backPressed() {
        return false;
    }

    /**
     * All the adapter-refresh overloads below end in updateAdapter(boolean); only the two-argument
     * form keeps the caller's smooth flag, and the rest pass true.
     */
    public void updateAdapter(boolean smooth) {}
    public void updateAdapter() {
        this.updateAdapter(true);
    }
    public void updateAdapterDelete() {
        updateAdapter(true);
    }
    public void updateAdapterForObject(Object obj) {
        updateAdapter(true);
    }
    public void updateAdapter(boolean smooth, String something) {
        this.updateAdapter(smooth);
    }

    public void updateRightCircle(boolean enabled) {}
    public void updateLeftCircle(boolean enabled) {}

    public void leftButtonClicked() {}
    public void rightButtonClicked() {}
    public void rightButtonClicked(View v) {
        this.rightButtonClicked();
    }
    public boolean overridesScenarioButtons() {
        return false;
    }

    protected int getRightButtonId() {
        return -1;
    }

    protected int getLeftButtonId() {
        return -1;
    }

    protected ArrayList<Integer> updateModes;

    /**
     * Returns false instead of throwing when updateModes has not been created yet, as before
     * onCreateView has run.
     */
    public boolean containsUpdateMode(int update_mode) {
        try {
            return this.getUpdateModes().contains(update_mode);
        }
        catch (NullPointerException e) {
            return false;
        }
    }

    private ArrayList<Integer> getUpdateModes() {
        return updateModes;
    }

    /**
     * Called from onCreateView, so each view creation starts from an empty list; subclasses can
     * override it to register their modes.
     */
    public void setUpdateModes(){
        updateModes = new ArrayList<>();

    }

    /**
     * Returns null when no MainActivity is attached, e.g. before onCreateView runs.
     */
    public final String getString2(int id) {
        if (this.mainActivity != null) {
            return this.mainActivity.getString(id);
        }
        return null;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, int id) {
        try {
            // A host that is not a MainActivity leaves mainActivity null, which setTitle,
            // setToolbarButtons and getString2 all check for.
            this.mainActivity = (MainActivity) getActivity();
        }
        catch (ClassCastException ignored) {}
        this.setUpdateModes();
        return inflater.inflate(id, container, false);
    }

    public void setToolbarButtons() {
        if (this.mainActivity != null)
            mainActivity.setToolbarButtons(getRightButtonId(), getLeftButtonId(), this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViews runs first so that isValid and initialLogic can use the looked-up views.
        this.findViews(view);
        if (this.isValid()) {
            String title = getCorrectTitle();
            setTitle(title);
            setToolbarButtons();
            this.initialLogic(view);
        }
        else {
            if (this.mainActivity != null)
                this.mainActivity.backHome();
        }
    }
}
