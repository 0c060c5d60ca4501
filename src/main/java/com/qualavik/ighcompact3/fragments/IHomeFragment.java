/*
 * Callbacks used to refresh the home list, its loader and root navigation.
 */
package com.qualavik.ighcompact3.fragments;

public interface IHomeFragment {
    void updateList();
    void updateLoading();
    void backToRoot();
}
