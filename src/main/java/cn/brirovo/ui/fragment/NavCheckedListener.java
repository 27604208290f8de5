/*
 * Moves the pager to the checked tab; radio ids equal page indexes, so checkedId is the page
 * number.
 */
package cn.brirovo.ui.fragment;

import android.widget.RadioGroup;

class NavCheckedListener implements
		RadioGroup.OnCheckedChangeListener {

	final MovieFragment fragment;
	NavCheckedListener(MovieFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		fragment.viewPager.setCurrentItem(checkedId);
	}
}
