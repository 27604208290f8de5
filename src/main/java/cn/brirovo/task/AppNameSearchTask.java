/*
 * Runs a paged name search for apps on a background thread and hands the result to a ValueListener
 * on the UI thread. doInBackground delegates to searchAppNames, which uses the first execute
 * argument as the query and asks the shared VrApiClient for page 1 with 15 entries. onPostExecute
 * delegates to deliverResult, which reports under the fixed tag -1; no dialog is shown.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;

import java.util.List;

public class AppNameSearchTask extends AsyncTask<String, Integer, List> {
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;

	public AppNameSearchTask(Activity activity, ValueListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	protected List searchAppNames(String... params) {
		Logger.info("GetAppNameTask---执行操作");
		// Stays null if the client call throws, so the listener then receives null rather than an
		// empty list.
		List appList = null;
		try {
			// Calling execute with no arguments makes params[0] throw inside the try, which is
			// caught and also yields null.
			appList = repository.searchAppListByName(activity, params[0], 1, 15);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appList;

	}

	protected void deliverResult(List result) {
		Logger.info("GetAppNameTask---获取应用信息，执行回调");
		if (callback != null) {
			callback.onValueChanged(-1, result);
		}
		super.onPostExecute(result);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected List doInBackground(String... params) {
		return searchAppNames(params);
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
		Logger.info("GetAppNameTask---初始化对话框");
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
