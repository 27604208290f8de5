package cn.brirovo.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.brirovo.vrutils.MovieTableInfo;

import java.util.List;

/**
 * Page fragments are cached by title in pageFragments. Each is created on first request from its
 * category's child list.
 */
class MovieFragmentPagerAdapter extends FragmentPagerAdapter {
	final MovieFragment fragment;
	public MovieFragmentPagerAdapter(MovieFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// categories and titles share the same order, so categories.get(position) is the category
		// for this title. Categories with the same name share one fragment.
		if(fragment.pageFragments.get(fragment.titles[position])==null){
		    MovieTableInfo info = (MovieTableInfo) fragment.categories.get(position);
		    List childCategories = info.getChildren();
	        MovieTabFragment tabFragment = MovieTabFragment.newInstance(fragment.titles[position],childCategories);
			fragment.pageFragments.put(fragment.titles[position], tabFragment);
		}
		return (Fragment) fragment.pageFragments.get(fragment.titles[position]);
	}
}
