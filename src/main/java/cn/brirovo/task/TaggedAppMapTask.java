/*
 * Fetches a map from VrApiClient.getRecommend in the background and hands it to a ValueListener
 * under the tag given as the first execute argument. The caller owns the LoadingDialog, which may
 * be null; onPreExecute shows it with TaggedMapCancelListener attached, and deliverResult
 * dismisses it after the callback. The tag only labels the result, since every value makes the
 * same call.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.view.LoadingDialog;

import java.util.Map;

public class TaggedAppMapTask extends AsyncTask<Integer, Integer, Map> {
	private LoadingDialog loadingDialog;
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;
	private int tag;

	public TaggedAppMapTask(Activity activity, ValueListener callback,
			LoadingDialog loadingDialog) {
		this.activity = activity;
		this.callback = callback;
		this.loadingDialog = loadingDialog;
	}

	protected Map loadAppMap(Integer... types) {
		tag = types[0];
		Logger.info("GetAppListTask---执行操作---tag:" + tag);
		// Stays null when getRecommend throws, and no empty fallback is substituted, so the
		// listener can receive null.
		Map appMap = null;
		try {
			appMap = repository.getRecommend(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appMap;
	}

	protected void deliverResult(Map result) {
		Logger.info("GetAppListTask---获取推荐应用列表，执行回调,tag==" + tag);
		if (callback != null) {
			callback.onValueChanged(tag, result);
		}
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		super.onPostExecute(result);
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Map doInBackground(Integer... param) {
		return loadAppMap(param);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Map result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.info("GetAppListTask---初始化对话框");
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setOnCancelListener(new TaggedMapCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
