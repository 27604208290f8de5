/*
 * When the dialog's button is tapped, starts UpdateService with the app's name and this listener's
 * url as extras, then cancels the dialog. The url is fixed at construction, so each url needs its
 * own listener.
 */
package cn.brirovo.ui.activity;

import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.brirovo.utils.UpdateService;

import com.qitu.vr.R;

class MainActivityUpdateDialogListener implements
		SweetAlertDialog.OnSweetClickListener {

	final MainActivity activity;
	final String url;

	MainActivityUpdateDialogListener(MainActivity a, String u) {
		activity = a;
		url = u;
	}

	@Override
	public void onClick(SweetAlertDialog dialog) {
		Intent intent = new Intent(activity, UpdateService.class);
		intent.putExtra("app_name", activity.getResources().getString(R.string.app_name));
		intent.putExtra("url", url);
		activity.startService(intent);
		dialog.cancel();
	}
}
