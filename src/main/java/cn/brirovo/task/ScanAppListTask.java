/*
 * Scans the directory named by AppUtils.getStorageDir with an ApkScanner in the background and
 * returns the scanner's list to a ValueListener under the caller's tag. A LoadingDialog built from
 * the Context is shown in onPreExecute and dismissed in deliverResult before the callback.
 * Cancelling it runs ScanCancelListener, which cancels the task. Unlike the other tasks it takes a
 * Context instead of an Activity.
 */
package cn.brirovo.task;

import android.content.Context;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.ApkScanner;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.LoadingDialog;

import com.qitu.vr.R;

import java.io.File;
import java.util.List;

public class ScanAppListTask extends AsyncTask<Void, Integer, List> {
	private LoadingDialog loadingDialog;
	private Context context;
	private ValueListener callback;
	private int tag;

	public ScanAppListTask(Context context, ValueListener callback, int tag) {
		this.context = context;
		this.callback = callback;
		this.tag = tag;
	}

	protected List loadAppList(Void... unused) {
		Logger.info("GetAppListTask---执行操作");
		// The scan runs before getApkList is read, both on the worker thread; no null fallback is
		// applied, so the listener receives getApkList's value as is.
		ApkScanner apkScanner = new ApkScanner(context);
		apkScanner.scanApks(new File(AppUtils.getStorageDir()));
		return apkScanner.getApkList();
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
		return loadAppList(unused);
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
		loadingDialog = new LoadingDialog(context, R.style.loaddialog);
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setOnCancelListener(new ScanCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
