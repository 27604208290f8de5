package cn.brirovo.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Keeps the tabs in step with swipes. Selecting a different page resets the old tab, selects the
 * new one and records it in currentTab, while reselecting the current page does nothing.
 */
public class DownloadManagerPageListener implements OnPageChangeListener {

	final DownloadManagerActivity activity;

	public DownloadManagerPageListener(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (activity.currentTab != position) {
			activity.resetTabSelection(activity.currentTab);
			activity.selectTab(position);
			activity.currentTab = position;
		}
	}
}
