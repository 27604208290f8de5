/*
 * Changes MarketAppFragment's tab when the pager lands on a new page: it moves the tab strip,
 * loads the tab, clears the old tab's flag and hides load-more.
 */
package cn.brirovo.ui.fragment;

import android.support.v4.view.ViewPager;

public class MarketPageChangeListener implements ViewPager.OnPageChangeListener {
	final MarketAppFragment fragment;
	public MarketPageChangeListener(MarketAppFragment fragment) {
		this.fragment = fragment;
	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int position) {
		// Reselecting the current page does nothing, so the tab is not loaded twice.
		if(fragment.tabPosition==position){
			return ;
		}
		fragment.talkTab.setCurrentPosition(position);
		fragment.loadTab(position);
		// Runs before tabPosition is overwritten, so the flag cleared is the one on the tab being
		// left.
		fragment.clearTabFlag(fragment.tabPosition);
		fragment.hideLoadMore();
		fragment.tabPosition = position;
	}
}
