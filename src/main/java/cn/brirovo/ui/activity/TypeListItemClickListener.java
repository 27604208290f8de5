/*
 * Bridges rows of the type list to AppDetailActivity.
 */
package cn.brirovo.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Opens the detail screen of the tapped app, handing the app itself over as app_info.
 */
class TypeListItemClickListener implements AdapterView.OnItemClickListener {

	final TypeListActivity activity;

	TypeListItemClickListener(TypeListActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The app is looked up in displayItems by position, so that list must follow the adapter's
		// order. Tag 1 travels with the app, which must be Serializable or the cast fails.
		activity.startActivity(new Intent(activity, AppDetailActivity.class).putExtra("tag", 1)
				.putExtra("app_info", (Serializable) activity.displayItems.get(position)));
	}
}
