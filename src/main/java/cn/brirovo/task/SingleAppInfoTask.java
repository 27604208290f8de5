/*
 * Loads one AppInfo by id from VrApiClient in the background while AppUtils.showLoadingDialog
 * presents a loading view in an AlertDialog. The ImageView returned when showing is kept so
 * deliverResult can pass it to AppUtils.dismissLoadingDialog. A missing result is replaced by an
 * empty AppInfo in the background and turned back into null, by its zero id, before the listener
 * is called with tag 0.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;

public class SingleAppInfoTask extends AsyncTask<Integer, Integer, AppInfo> {
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;
	private AlertDialog progressDialog;
	/**
	 * Assigned only in onPreExecute, so it is null until the task has been executed.
	 */
	private ImageView iconView;

	public SingleAppInfoTask(Activity activity, ValueListener callback) {
		this.activity = activity;
		this.callback = callback;
		progressDialog = new AlertDialog.Builder(activity).create();
	}

	protected AppInfo loadSingleApp(Integer... id) {
		Logger.info("GetSingleAppTask---执行操作");
		AppInfo appInfo = repository.getAppInfo(activity, id[0]);
		if (null == appInfo) {
			// deliverResult calls getAppId on the result, so it must not be null, and relies on
			// this placeholder's id being 0 to map it back to null.
			appInfo = new AppInfo();
		}
		return appInfo;
	}

	protected void deliverResult(AppInfo result) {
		Logger.info("GetSingleAppTask---获取应用信息，执行回调");
		AppUtils.dismissLoadingDialog(progressDialog, iconView);
		// an id of 0 marks an empty placeholder
		if (result.getAppId() == 0) {
			result = null;
		}
		if (callback != null) {
			callback.onValueChanged(0, result);
		}
		super.onPostExecute(result);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected AppInfo doInBackground(Integer... id) {
		return loadSingleApp(id);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(AppInfo result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.info("GetSingleAppTask---初始化对话框");
		iconView = AppUtils.showLoadingDialog(activity, progressDialog);
		progressDialog.setOnCancelListener(new SingleAppCancelListener(this));
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
