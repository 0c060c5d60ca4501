/*
 * Supplies a callable factory that, each time it is invoked, asks ViewModelProvider for the
 * HomeViewModel scoped to the given HomeFragmentV2, so repeated calls reuse that fragment's
 * instance.
 */
package com.qualavik.ighcompact3.fragments

import androidx.lifecycle.ViewModelProvider

import com.qualavik.ighcompact3.fragments.viewmodels.HomeViewModel

class HomeViewModelFactory(
        private val fragment: HomeFragmentV2
) : () -> HomeViewModel {
    override fun invoke() =
            ViewModelProvider(fragment).get(HomeViewModel::class.java)
}
