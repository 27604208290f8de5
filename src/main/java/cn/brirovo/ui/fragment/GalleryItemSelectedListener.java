/*
 * Keeps the banner dots and title in step with the banner gallery. Each selection maps the gallery
 * position onto a banner by modulo bannerCount and records the raw position in bannerIndex.
 */
package cn.brirovo.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MarketAppFragment fragment;

	GalleryItemSelectedListener(MarketAppFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position,
			long id) {
		try {
			// Example: position 203 with 5 banners selects dot 3. A bannerCount of 0 throws here,
			// and the catch drops the event.
			fragment.selectBannerDot(position % fragment.bannerCount);
			fragment.bannerIndex = position;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
