/*
 * Fetches one of several app lists from VrApiClient, chosen by the first execute argument, and
 * returns it to a ValueListener with that argument as the tag. The tag is written to a field in
 * the background and read in deliverResult, which AsyncTask runs after doInBackground finishes.
 * The caller supplies the LoadingDialog, which may be null; when present it is shown with
 * TaggedCancelListener attached and dismissed after the callback.
 */
package cn.brirovo.task;

import android.app.Activity;
import android.os.AsyncTask;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TaggedAppListTask extends AsyncTask<Integer, Integer, List> {
	private LoadingDialog loadingDialog;
	private VrApiClient repository = VrApiClient.getInstance();
	private Activity activity;
	private ValueListener callback;
	private int tag;

	public TaggedAppListTask(Activity activity, ValueListener callback,
			LoadingDialog loadingDialog) {
		this.activity = activity;
		this.callback = callback;
		this.loadingDialog = loadingDialog;
	}

	protected List loadAppsByTag(Integer... types) {
		// Values 0 to 7 pick a source; any other value leaves appList null, which becomes an empty
		// list below.
		tag = types[0];
		Logger.info("GetAppListTask---执行操作---tag:" + tag);
		List appList = null;
		switch (tag) {
		// Cases 0 to 3 also store the fetched list through saveAppList with -1 before returning
		// it; cases 4 to 7 do not store anything.
		case 0:
			appList = repository.getGameApps(activity);
			repository.saveAppList(activity, appList, -1);
			break;
		case 1:
			appList = repository.getNewApps(activity);
			repository.saveAppList(activity, appList, -1);
			break;
		case 2:
			appList = repository.getMustApps(activity);
			repository.saveAppList(activity, appList, -1);
			break;
		case 3:
			appList = repository.getRecommendList(activity);
			repository.saveAppList(activity, appList, -1);
			break;
		case 4:
			// Case 4 reads three more arguments, as in execute(4, a, b, c), and case 5 reads one;
			// fewer throw ArrayIndexOutOfBoundsException, since nothing here catches it.
			appList = repository.getTypeApps(activity, types[1], types[2], types[3]);
			break;
		case 5:
			appList = repository.getRecommendApps(activity, types[1]);
			break;
		case 6:
			appList = repository.getToolTab(activity);
			break;
		case 7:
			appList = repository.getBeautifyTab(activity);
			break;
		default:
			break;
		}
		if (null == appList) {
			appList = new ArrayList();
		}
		return appList;
	}

	protected void deliverResult(List result) {
		Logger.info("GetAppListTask---获取推荐应用列表，执行回调,tag==" + tag);
		// The callback runs before the dialog is dismissed, the reverse of the tasks that create
		// their own dialog.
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
	protected List doInBackground(Integer... param) {
		return loadAppsByTag(param);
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
		if (loadingDialog != null) {
			loadingDialog.show();
			loadingDialog.setOnCancelListener(new TaggedCancelListener(this));
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
