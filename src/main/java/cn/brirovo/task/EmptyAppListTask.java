/*
 * Shows a LoadingDialog, produces a new empty list in the background, then dismisses the dialog
 * and hands that list to a ValueListener under the caller's tag. onPreExecute shows the dialog and
 * installs EmptyListCancelListener, doInBackground calls loadEmptyList, and onPostExecute calls
 * deliverResult.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.LoadingDialog;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

public class EmptyAppListTask extends AsyncTask<Void, Integer, List> {
	private LoadingDialog loadingDialog;
	private Activity activity;
	private ValueListener callback;
	private int tag;

	public EmptyAppListTask(Activity activity, ValueListener callback, int tag) {
		this.activity = activity;
		this.callback = callback;
		this.tag = tag;
	}

	/**
	 * Returns a fresh empty ArrayList each run, so the listener gets a non-null list of size 0.
	 */
	protected List loadEmptyList(Void... unused) {
		return new ArrayList();
	}

	protected void deliverResult(List result) {
		Logger.info("GetAppListTask---获取推荐应用列表，执行回调");
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		// Not reached when the dialog was cancelled, because cancel makes AsyncTask call
		// onCancelled instead of onPostExecute.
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
		return loadEmptyList(unused);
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
			loadingDialog.setOnCancelListener(new EmptyListCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
