/*
 * Slides the indicator and tab row with the swipe, and clicks the selected page's tab so the tab
 * and page stay matched.
 */
package cn.brirovo.ui.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class VrMyDownloadPageListener implements OnPageChangeListener {

	final VrMyDownloadActivity activity;

	VrMyDownloadPageListener(VrMyDownloadActivity a) {
		activity = a;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		activity.indicator
		.setX(activity.tabWidth * position + activity.tabWidth * offset);
        // dx is 0 for pages 0 and 1, otherwise the indicator offset, less the third tab's left
        // edge. For example, tabWidth 120, position 3, offset 0 and a left edge of 240 give 120.
        int dx = position > 1 ? (int) (activity.tabWidth * position + activity.tabWidth
                * offset) : 0;
        dx -= activity.tabGroup.getChildCount() > 2 ? activity.tabGroup.getChildAt(2).getLeft() : 0;
        activity.scrollNav.smoothScrollTo(dx, 0);
	}

	@Override
	public void onPageSelected(int position) {
		activity.tabGroup.getChildAt(position).performClick();
	}

}
