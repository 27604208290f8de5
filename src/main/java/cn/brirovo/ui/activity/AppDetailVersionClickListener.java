/*
 * A tapped list item becomes the activity's current app by its index in gameList. The info view is
 * then scrolled to the top, the list is redrawn and fillData refills the details.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.model.AppInfo;

class AppDetailVersionClickListener implements AdapterView.OnItemClickListener {

	final AppDetailActivity activity;

	AppDetailVersionClickListener(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.appInfo = (AppInfo) activity.gameList.get(position);
		activity.infoScroll.scrollTo(0, 0);
		activity.gameAdapter.notifyDataSetChanged();
		activity.fillData();
	}
}
