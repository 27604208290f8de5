/*
 * Keeps the banner dots and caption in step with the gallery, and stores the raw selected position
 * back into RecommendFragment.
 */
package cn.brirovo.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
* banner选择事件 用于Gallery标识change itemSelected
*/
class BannerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final RecommendFragment fragment;

    BannerItemSelectedListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

     @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {
        try {
            // Wraps the raw position to a banner index, e.g. 200 % 3 = 2; an exception here, such
            // as the modulo when bannerCount is 0, is printed and leaves bannerPosition as it was.
            fragment.updateBannerIndicator(position % fragment.bannerCount);
            fragment.bannerPosition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
     }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
