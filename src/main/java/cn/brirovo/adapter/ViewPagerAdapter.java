/*
 * Pages a fixed list of prebuilt Views: instantiateItem adds the page view to the container and
 * returns it as the page key, destroyItem removes it, and isViewFromObject matches by identity.
 */
package cn.brirovo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List pages;
    public ViewPagerAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = (View) pages.get(position);
        // The position is stored as the view's tag before the view is added at index 0.
        view.setTag(position);
        ((ViewPager) container).addView(view, 0);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
