/*
 * Follows pager swipes in MovieFragment: slides the indicator under the current tab, scrolls the
 * tab strip along with it, and checks the tab of the selected page.
 */
package cn.brirovo.ui.fragment;

import android.support.v4.view.ViewPager;

class NavPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final MovieFragment fragment;
	
	NavPageChangeListener(MovieFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
	        int positionOffsetPixels) {
		
		// The indicator's x is itemWidth times the fractional page: itemWidth 200, position 3,
		// offset 0.5 gives 700.
		fragment.navIndicator.setX(fragment.itemWidth * position + fragment.itemWidth
	            * positionOffset);
	    int x = 0;
	    if (position > 1) {
	        x = (int) (fragment.itemWidth * position + fragment.itemWidth
	                * positionOffset);
	    }
	    // From page 2 on, the scroll target is reduced by the third tab's left edge; with 200-px
	    // tabs and the third tab at 400, page 3 half-scrolled scrolls to 700 - 400 = 300.
	    x -= fragment.navGroup.getChildCount() > 2 ? fragment.navGroup.getChildAt(2).getLeft()
	            : 0;
	    fragment.navScroll.smoothScrollTo(x, 0);
	}

	@Override
	public void onPageSelected(int position) {
	        // Clicking the button checks it, and NavCheckedListener then sets this same page on
	        // the pager.
	        fragment.navGroup.getChildAt(position).performClick();
	}
}
