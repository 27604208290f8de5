/*
 * Supplies one fragment per tabTitles entry, kept in the activity's fragmentMap under its title so
 * each tab reuses it. getItem creates a VrMyDownloadFragment only when that title has none yet.
 */
package cn.brirovo.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.brirovo.ui.fragment.VrMyDownloadFragment;

class VrMyDownloadPagerAdapter extends FragmentPagerAdapter {

	final VrMyDownloadActivity activity;

	public VrMyDownloadPagerAdapter(VrMyDownloadActivity a, FragmentManager fm) {
		super(fm);
		activity = a;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// The map is keyed by title, so duplicate titles would share one entry and one fragment.
		if (activity.fragmentMap.get(activity.tabTitles[position]) == null) {
			activity.fragmentMap.put(activity.tabTitles[position],
					VrMyDownloadFragment.newInstance(activity.tabTitles[position]));
		}
		return (Fragment) activity.fragmentMap.get(activity.tabTitles[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A recreated screen gets back its fragments without getItem; they go into fragmentMap too.
		Object fragment = super.instantiateItem(container, position);
		// Overwrites any entry made by getItem, so the map holds the fragment the pager actually
		// attached at this position.
		activity.fragmentMap.put(activity.tabTitles[position], fragment);
		return fragment;
	}

}
