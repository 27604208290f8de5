/*
 * FragmentPagerAdapter for the collection screen that reads tabTitles and fragmentMap from the
 * activity on every call.
 */
package cn.brirovo.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One page per tab title; the pages are the fragments that the activity put in fragmentMap.
 */
class CollectPagerAdapter extends FragmentPagerAdapter {

	final VrMyCollectActivity activity;

	public CollectPagerAdapter(VrMyCollectActivity a, FragmentManager fm) {
		super(fm);
		activity = a;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Titles act as map keys, so two equal titles would show the same fragment.
		return (Fragment) activity.fragmentMap.get(activity.tabTitles[position]);
	}

}
