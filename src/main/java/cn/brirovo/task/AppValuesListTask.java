/*
 * Lists the apps returned by AppUtils.getInstalledUserApps in the background while a LoadingDialog
 * is shown, then passes the list to a ValueListener under the caller's tag. onPreExecute shows the
 * dialog and wires cancellation to AppValuesCancelListener. doInBackground copies the map's values
 * into a new list. onPostExecute dismisses the dialog before firing the callback.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.model.AppListItem;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.LoadingDialog;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppValuesListTask extends AsyncTask<Void, Integer, List> {
	private LoadingDialog loadingDialog;
	private Activity activity;
	/**
	 * Holds the map from the last load; only its values are passed on and the keys are dropped.
	 */
	private Map appMap;
	private ValueListener callback;
	private int tag;

	public AppValuesListTask(Activity activity, ValueListener callback, int tag) {
		this.activity = activity;
		this.callback = callback;
		this.tag = tag;
	}

	protected List loadAppValues(Void... unused) {
		appMap = AppUtils.getInstalledUserApps(activity, 1);
		List list = new ArrayList();
		// Each value is cast to AppListItem, so the map must hold only that type; list order
		// follows the map's value iteration.
		for (Iterator iterator = appMap.values().iterator(); iterator.hasNext();) {
			AppListItem itemInfo = (AppListItem) iterator.next();
			list.add(itemInfo);
		}
		return list;
	}

	protected void deliverResult(List result) {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		if (callback != null) {
			callback.onValueChanged(tag, result);
		}
		super.onPostExecute(result);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected List doInBackground(Void... unused) {
		return loadAppValues(unused);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.info("GetAppListTask---初始化对话框");
		loadingDialog = new LoadingDialog(activity, R.style.loaddialog);
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog
					.setOnCancelListener(new AppValuesCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
