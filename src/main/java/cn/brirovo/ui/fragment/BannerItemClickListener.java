/*
 * Opens the link behind a tapped banner and logs an analytics event, reading the banner count and
 * link list straight from the shared RecommendFragment.
 */
package cn.brirovo.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

/**
 * 轮播图的点击事件
 */
class BannerItemClickListener implements AdapterView.OnItemClickListener {

    final RecommendFragment fragment;

    BannerItemClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With no banners the modulo below would divide by zero, so taps are ignored until
        // setupBanner has set a count.
        if (fragment.bannerCount != 0) {
            Log.e("time",fragment.bannerLinks.toString());
            // The gallery reports raw positions far past the list size, so the index wraps:
            // position 203 with 3 banners opens link 203 % 3 = 2.
            fragment.handleBannerLink((String) fragment.bannerLinks.get(position
                    % fragment.bannerCount));
            StatService.onEvent(fragment.getActivity(), "r_tj","推荐轮播");
        }
    }
}
