/*
 * Fetches update information through VrApiClient on an AsyncTask worker thread and hands it to a
 * ValueListener on the UI thread. Each AsyncTask callback forwards to a plain method:
 * doInBackground to checkUpdate, onPostExecute to deliverResult and onProgressUpdate to
 * reportProgress. The activity and listener given to the constructor are the only state the task
 * needs.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.model.CategoryInfo;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;

/**
 * Calls checkUpdate and reports the result under tag 1024. Execute arguments are ignored, and no
 * dialog is shown.
 */
public class UpdateInfoTask extends AsyncTask<Integer, Integer, CategoryInfo> {
	/**
	 * Client taken from getInstance when the task object is built, not when it runs.
	 */
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;

	public UpdateInfoTask(Activity activity, ValueListener callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Any exception is logged and gives null, so the callback may receive null.
	 */
	protected CategoryInfo checkUpdate(Integer... params) {
		Logger.info("GetSingleAppTask---执行操作");
		CategoryInfo update = null;
		try {
			update = repository.checkUpdate(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;

	}

	/**
	 * Nothing in this task cancels it, so this always runs unless a caller cancels it.
	 */
	protected void deliverResult(CategoryInfo result) {
		Logger.info("GetSingleAppTask---获取应用信息，执行回调");
		if (callback != null) {
			callback.onValueChanged(1024, result);
		}
		// Calls the base onPostExecute directly, since this method is reached from the override
		// below.
		super.onPostExecute(result);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected CategoryInfo doInBackground(Integer... params) {
		// Worker-thread step, so the activity handed to checkUpdate is used off the UI thread
		// here.
		return checkUpdate(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(CategoryInfo result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.info("GetSingleAppTask---初始化对话框");
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
