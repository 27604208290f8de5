/*
 * Pages through a fixed list of prebuilt views for MarketAppFragment; each page's key object is
 * its own view, added to the pager when shown and removed when destroyed.
 */
package cn.brirovo.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    final MarketAppFragment fragment;
    private List views;

    public ViewListPagerAdapter(MarketAppFragment fragment, List views) {
        super();
        this.fragment = fragment;
        this.views = views;
    }
    @Override
    public void destroyItem(ViewGroup container, int position,
            Object object) {
        // Removes the view instantiateItem added but keeps it in the list, so the page can be
        // shown again later.
        container.removeView((View) views.get(position));
    }
    @Override
    public int getCount() {
        return views.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adding a view that already has a parent throws, so a view is added only after
        // destroyItem has removed it or before it was ever shown; it goes in at child index 0.
        container.addView((View)views.get(position),0);
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the view itself as the key.
        return view==object;
    }
}
