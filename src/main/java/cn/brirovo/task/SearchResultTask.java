/*
 * Runs a keyword search through VrApiClient.searchAppList in the background and passes the matches
 * to a ValueListener under the fixed tag -2. The LoadingDialog is created in the constructor,
 * shown in onPreExecute along with a no-network prompt when AppUtils reports no network, and
 * dismissed in deliverResult before the callback. Cancelling the dialog triggers
 * SearchCancelListener, which cancels the task and so suppresses the callback.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.view.LoadingDialog;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTask extends AsyncTask<String, Integer, List> {
	private LoadingDialog loadingDialog;
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;

	public SearchResultTask(Activity activity, ValueListener callback) {
		this.activity = activity;
		this.callback = callback;
		// Created at construction rather than in onPreExecute, so the constructor must run on the
		// UI thread, where the dialog's later calls also run.
		loadingDialog = new LoadingDialog(activity, R.style.loaddialog);
	}

	protected List searchApps(String... keywords) {
		Logger.info("GetSearchResultTask---执行操作");
		List appList = null;
		try {
			appList = repository.searchAppList(activity, keywords[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Covers both a null reply and a caught exception, including a missing first argument, so
		// the listener gets an empty list rather than null.
		if (null == appList) {
			appList = new ArrayList();
		}
		return appList;
	}

	protected void deliverResult(List result) {
		Logger.info("GetSearchResultTask---获取推荐应用列表，执行回调");
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (callback != null) {
			callback.onValueChanged(-2, result);
		}

		super.onPostExecute(result);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected List doInBackground(String... keywords) {
		return searchApps(keywords);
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
		Logger.info("GetSearchResultTask---初始化对话框");
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		if (!AppUtils.isNetworkAvailable(activity)) {
			AppUtils.showNoNetworkDialog(activity);
		}
		// Attached after show, while the dialog is already visible.
		loadingDialog.setOnCancelListener(new SearchCancelListener(this));
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
