package cn.brirovo.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

public class DownloadManagerPageListener implements OnPageChangeListener {

	final DownloadManagerActivity activity;

	public DownloadManagerPageListener(DownloadManagerActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Reselecting the current page does nothing. Otherwise the old tab is reset first, then
		// the new one is selected and recorded.
		if (activity.currentTab != arg0) {
			activity.resetTabSelection(activity.currentTab);
			activity.selectTab(arg0);
			activity.currentTab = arg0;
		}
	}
}
