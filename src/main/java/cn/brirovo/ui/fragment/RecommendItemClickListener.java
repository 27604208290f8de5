/*
 * Handles taps on the recommend grid. The GameSubject at the tapped position in recommendItems
 * supplies the link and title that openLink turns into a detail page or a tab switch.
 */
package cn.brirovo.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.vrutils.GameSubject;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final MarketAppFragment fragment;

	RecommendItemClickListener(MarketAppFragment f) {
		this.fragment = f;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		String link = ((GameSubject) fragment.recommendItems.get(position)).getLink();
		String title = ((GameSubject) fragment.recommendItems.get(position)).getTitle();
		fragment.openLink(link, title);
	}
}
