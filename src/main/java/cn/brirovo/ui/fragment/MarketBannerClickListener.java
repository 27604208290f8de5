/*
 * Opens the link behind a tapped banner of the market fragment's gallery, passing an empty second
 * argument, then logs the tap to the statistics service as a banner event.
 */
package cn.brirovo.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

class MarketBannerClickListener implements AdapterView.OnItemClickListener {

    final MarketAppFragment fragment;

    MarketBannerClickListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The gallery position keeps growing, so it wraps by bannerCount, which must be non-zero.
        // Example: position 7 with 3 banners opens link 1.
        this.fragment.openLink((String) this.fragment.bannerImages.get(position % this.fragment.bannerCount), "");
        // Sent after openLink, so the event is logged only when openLink returns normally.
        StatService.onEvent(this.fragment.getActivity(), "r_tj", "推荐轮播");
    }
}
