/*
 * Checked-change listener on the collection tab group that drives the ViewPager.
 */
package cn.brirovo.ui.activity;

import android.widget.RadioGroup;

/**
 * A tab's id is its index, so checking a tab shows the page at that position.
 */
class CollectTabChangeListener implements RadioGroup.OnCheckedChangeListener {

	final VrMyCollectActivity activity;

	CollectTabChangeListener(VrMyCollectActivity a) {
		activity = a;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab ids must run from 0 to count minus 1 for this to pick the right page.
		activity.viewPager.setCurrentItem(checkedId);
	}
}
