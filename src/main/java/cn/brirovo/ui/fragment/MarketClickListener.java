/*
 * Click handler for MarketAppFragment: it clears recommendRequested and then loads tab 0 through
 * loadTab.
 */
package cn.brirovo.ui.fragment;

import android.view.View;

class MarketClickListener implements View.OnClickListener {
    final MarketAppFragment fragment;

    MarketClickListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.recommendRequested = false;
        this.fragment.loadTab(0);
    }
}
