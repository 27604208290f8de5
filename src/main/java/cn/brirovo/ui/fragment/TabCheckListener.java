/*
 * Reacts to a checked category button. The checked id is the button's index from addRadioButtons,
 * so it picks that category and stores its id as categoryId. It then replaces the child with a new
 * MovieListFragment that takes 2 as its first argument. Example: checking the second button (id 1)
 * loads categories.get(1).
 */
package cn.brirovo.ui.fragment;

import android.widget.RadioGroup;

import cn.brirovo.vrutils.MovieChildInfo;

import com.qitu.vr.R;

class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final MovieTabFragment fragment;

    TabCheckListener(MovieTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        this.fragment.categoryId = ((MovieChildInfo) this.fragment.categories.get(checkedId)).getId();
        this.fragment.childFragment = new MovieListFragment(2, this.fragment.categoryId, this.fragment);
        this.fragment.transaction = this.fragment.getChildFragmentManager().beginTransaction();
        this.fragment.transaction.replace(R.id.vr_movie_fl_child, this.fragment.childFragment);
        this.fragment.transaction.commit();
    }
}
