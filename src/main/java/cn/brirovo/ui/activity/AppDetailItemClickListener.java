/*
 * Any item tap hides the activity's big-image layout and shows its info scroll view again; which
 * item was tapped makes no difference.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class AppDetailItemClickListener implements AdapterView.OnItemClickListener {

	final AppDetailActivity activity;

	AppDetailItemClickListener(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.bigImageLayout.setVisibility(View.GONE);
		activity.infoScroll.setVisibility(View.VISIBLE);
	}

}
