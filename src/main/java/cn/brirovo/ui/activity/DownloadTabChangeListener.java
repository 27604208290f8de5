/*
 * Links the tab RadioGroup to the activity's ViewPager in one direction only: checking a tab moves
 * the pager, and nothing here updates the radio group from the pager.
 */
package cn.brirovo.ui.activity;

import android.widget.RadioGroup;

/**
 * Shows the page of the checked tab of My Downloads.
 */
class DownloadTabChangeListener implements RadioGroup.OnCheckedChangeListener {

	final VrMyDownloadActivity activity;

	DownloadTabChangeListener(VrMyDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The radio button ids equal the tab indexes set in addTabs, so checkedId is the page
		// position.
		activity.viewPager.setCurrentItem(checkedId);
	}
}
