/*
 * Supplies the three fragments of a swipe pager: rooms at index 0, favorites at 1 and the third
 * screen at 2. Each new fragment is also stored in the matching MainActivity field, so the
 * activity can reach it once the pager has asked for it.
 */
package com.qualavik.ighcompact3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabsPagerAdapter extends FragmentPagerAdapter {
	MainActivity mainActivity = null;
	FragmentManager fm2			  = null;

	
	public TabsPagerAdapter(FragmentManager fm, MainActivity tmpMain) {
		super(fm);
		mainActivity = tmpMain;
		fm2	= fm;
	}

	@Override
	public Fragment getItem(int index) {
		// Any index outside 0 to 2 returns null.
		Fragment fragment = null;

		switch (index) {
			case 0:
				FragmentRooms chRooms = new FragmentRooms();
				mainActivity.fragRooms = chRooms;
				fragment = chRooms;
				break;
			case 1:
				FragmentFavorites chFavorites = new FragmentFavorites();
				mainActivity.fragFavorites = chFavorites;
				fragment = chFavorites;
				break;
			case 2:
				FragmentThirdScreen chThirdScreen = new FragmentThirdScreen();
				mainActivity.fragThirdScreen = chThirdScreen;
				fragment = chThirdScreen;
				break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return 3; // Number of tabs
	}

}
