package com.qualavik.ighcompact3.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualavik.ighcompact3.R;
import com.qualavik.ighcompact3.databinding.FragmentCameraBinding;

/**
 * Camera window of a ProvisionCam unit (type 25), shown over the current screen in its own
 * container. It starts full screen in landscape; the minimize button toggles between that and a
 * small portrait window, which leaves Back to the screen underneath. The video and PTZ traffic
 * belong to the camera vendor's SDK, which the app does not have, so the window only reports that
 * the stream is not available.
 */
public class CameraFragment extends BaseFragment {

    private static final String ARG_CAM_ID = "camId";
    private static final String ARG_USERNAME = "username";
    private static final String ARG_PASSWORD = "password";
    private static final String ARG_NAME = "name";

    private FragmentCameraBinding binding;
    private boolean minimized = false;

    public static CameraFragment newInstance(String camId, String username, String password, String name) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAM_ID, camId);
        args.putString(ARG_USERNAME, username);
        args.putString(ARG_PASSWORD, password);
        args.putString(ARG_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isMinimzed() {
        return minimized;
    }

    // Turning the screen recreates the activity, so the window keeps its state across it.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) minimized = savedInstanceState.getBoolean("minimized", false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("minimized", minimized);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_camera);
    }

    @Override
    public String getCorrectTitle() {
        return "";
    }

    // The screen underneath keeps its title and toolbar buttons.
    @Override
    protected void setTitle(String title) {
    }

    @Override
    public void setToolbarButtons() {
    }

    @Override
    public boolean showBottomNavigation() {
        return false;
    }

    @Override
    protected void findViews(View v) {
        binding = FragmentCameraBinding.bind(v);
    }

    @Override
    protected boolean isValid() {
        return getArguments() != null && getArguments().getString(ARG_CAM_ID, "").length() > 0;
    }

    @Override
    protected void initialLogic(View v) {
        binding.camLoading.setVisibility(View.GONE);
        binding.viewPtzControls.setVisibility(View.GONE);
        binding.btnCameraMic.setVisibility(View.GONE);
        binding.btnCameraSound.setVisibility(View.GONE);
        binding.lblStatus.setText(getArguments().getString(ARG_NAME, "") + ": video stream not available");
        binding.btnMinimzeMaximize.setOnClickListener(view -> setMinimized(!minimized));
        setMinimized(minimized);
    }

    private void setMinimized(boolean minimized) {
        this.minimized = minimized;
        if (mainActivity == null) return;
        mainActivity.setRequestedOrientation(minimized ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mainActivity.updateTabAppearance(!minimized);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
