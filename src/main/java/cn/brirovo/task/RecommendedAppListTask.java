/*
 * Fetches a list of apps from VrApiClient.getUpdateApps in the background behind a LoadingDialog
 * and delivers it to a ValueListener under the tag supplied at construction. onPreExecute shows
 * the dialog and installs RecommendedCancelListener; doInBackground runs loadRecommendedApps;
 * onPostExecute runs deliverResult, which dismisses the dialog first and then calls back.
 * Cancelling the dialog cancels the task, so no callback is made.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.view.LoadingDialog;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendedAppListTask extends AsyncTask<Void, Integer, List> {
	private LoadingDialog loadingDialog;
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;
	/**
	 * Passed back unchanged as the first argument of onValueChanged.
	 */
	private int tag;

	public RecommendedAppListTask(Activity activity, ValueListener callback,
			int tag) {
		this.activity = activity;
		this.callback = callback;
		this.tag = tag;
	}

	protected List loadRecommendedApps(Void... unused) {
		Logger.info("GetAppListTask---执行操作");
		List list = repository.getUpdateApps(activity);
		// A null answer from the client is replaced here, so the listener gets an empty list
		// instead of null.
		if (null == list) {
			list = new ArrayList();
		}
		return list;
	}

	protected void deliverResult(List result) {
		Logger.info("GetAppListTask---获取推荐应用列表，执行回调");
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
		return loadRecommendedApps(unused);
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
					.setOnCancelListener(new RecommendedCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
