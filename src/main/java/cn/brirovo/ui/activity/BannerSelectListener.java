/*
 * Selection listener on the detail gallery that passes updateIndicators an index wrapped into the
 * image count.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Lights the dot of the selected screenshot; the gallery position wraps by the image count.
 */
class BannerSelectListener implements AdapterView.OnItemSelectedListener {
    final VrGameDetailActivity activity;

    BannerSelectListener(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With bannerCount 4, position 9 lights dot 1; a bannerCount of 0 makes the modulo throw.
        activity.updateIndicators(position % activity.bannerCount);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
