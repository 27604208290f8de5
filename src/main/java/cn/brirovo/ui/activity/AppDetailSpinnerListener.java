/*
 * Passes each selected position to the activity's highlightIndicator; clearing the selection
 * changes nothing, since onNothingSelected is empty.
 */
package cn.brirovo.ui.activity;

import android.view.View;
import android.widget.AdapterView;

class AppDetailSpinnerListener implements AdapterView.OnItemSelectedListener {

	final AppDetailActivity activity;

	AppDetailSpinnerListener(AppDetailActivity a) {
		activity = a;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.highlightIndicator(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
