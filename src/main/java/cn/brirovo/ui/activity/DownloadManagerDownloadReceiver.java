/*
 * Keeps the download manager screen in step with download broadcasts. Each event carries a type
 * and usually a url or game_id. Rows are found by matching the url against the paths of the items
 * in updateItems and downloadItems, then by looking up the row view whose id is the app id and
 * reading the view holder in its tag. Update-list rows hold a ManagerViewHolder and download-list
 * rows a DownloadItemHolder, and the two progress helpers fill either kind. Completion, cancel,
 * start and wait also change the download list's contents and its title count, and completion
 * starts a rescan of installed apps.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.qitu.vr.R;

import cn.brirovo.adapter.DownloadItemHolder;
import cn.brirovo.adapter.ManagerViewHolder;
import cn.brirovo.model.AppInfo;
import cn.brirovo.task.ScanAppListTask;
import cn.brirovo.utils.AppUtils;

/**
 * Holds no state of its own beyond the activity; every event works on that activity's lists,
 * adapters and views.
 */
public class DownloadManagerDownloadReceiver extends BroadcastReceiver {



	    /**
	     * Dispatches one broadcast by its type extra; type 2 and values outside 0 to 9 match no
	     * case and have no effect.
	     */
	    private void handleDownloadIntent(Intent intent) {
	        // getAction() is called on the non-null intent, so an intent with no action would
	        // throw here.
	        if (intent != null
	                && intent.getAction().equals("cn.brirovo.download.activities.DownloadActivityvr")) {
	            // The flag extra defaults to 100, so intents without it pass; a flag of 101 or
	            // more drops the event.
	            if (intent.getIntExtra("flag", 100) < 101) {
	                // A missing type gives -1, which matches no case.
	                int type = intent.getIntExtra("type", -1);
	                switch (type) {
	                    case 0: // 更新
	                        System.out.println("downok------------upcn.qitu.download.activities.DownloadActivityvr");
	                        // Progress is addressed by game_id, not url: rows in both lists use
	                        // the app id as view id.
	                        int upgameid = intent.getIntExtra("game_id", 0);

	                        // Lengths arrive as longs and are widened to float, then cast back to
	                        // long for formatting.
	                        float uptmplength = intent.getLongExtra("tmplength", 0);
	                        float uptotallenght = intent.getLongExtra("totallenght", 0);
	                        long upprocess_speed = intent.getLongExtra("process_speed", 0);
	                        // parseInt throws if process_progress is missing or not a whole
	                        // number.
	                        int upprocess_progress = Integer.parseInt(intent.getStringExtra("process_progress"));
	                        // Only row views that exist in the list at this moment are found; a
	                        // missing row is skipped.
	                        View upview = this.activity.updateListView.findViewById(upgameid);
	                        if (upview != null) {
	                            updateUpdateProgress(upview, uptmplength, uptotallenght, upprocess_speed,
	                                    upprocess_progress);
	                        }
	                        // The same download may show in both lists, so both are updated.
	                        View downview = this.activity.downloadListView.findViewById(upgameid);
	                        if (downview != null) {
	                            updateDownloadProgress(downview, uptmplength, uptotallenght,
	                                    upprocess_speed, upprocess_progress);
	                        }

	                        break;
	                    case 1:// 完成
	                        Log.i("", "downok------------1111--COMPLETE:");
	                        // With a null url the update search below matches nothing, because
	                        // equals(null) is false.
	                        String download_url = intent.getStringExtra("url");
	                        if (!TextUtils.isEmpty(download_url)) {
	                            // The finished download leaves both the download list and the
	                            // manager's task list.
	                            this.activity.downloadAdapter.removeApp(download_url);
	                            // The title shows the adapter count after removal: three rows with
	                            // one finished shows 2.
	                            this.activity.downloadTitle.setText("正在下载（" + this.activity.downloadAdapter.getCount() + "）");
	                            cn.brirovo.download.manager.DownloadManager.getInstance(this.activity.getApplicationContext()).removeTask(
	                                    download_url);
	                        }
	                        // 处理更新界面
	                        int upposition = -1;
	                        // Search pattern used by the cases below: after the loop the item
	                        // variable holds the last item even without a match, so the position
	                        // check is what proves a match was found.
	                        AppInfo upappInfo = null;
	                        for (int i = 0; i < this.activity.updateItems.size(); i++) {
	                            upappInfo = (AppInfo) this.activity.updateItems.get(i);
	                            if (upappInfo != null
	                                    && upappInfo.getPath().equals(download_url)) {
	                                upposition = i;
	                                break;
	                            }
	                        }
	                        // A finished update row goes back to its idle look: update label,
	                        // progress area and delete button hidden, info shown.
	                        if (upposition != -1 && upappInfo != null) {
	                            View view = this.activity.updateListView.findViewById(upappInfo.getAppId());
	                            if (view != null) {
	                                // Row views carry their holder as tag; a row without one is
	                                // left alone.
	                                ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.startButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
	                                    holder.startButton.setText("更新");
	                                    holder.startButton.setTextColor(Color.parseColor("#ffffff"));
	                                    holder.downLayout.setVisibility(View.GONE);
	                                    holder.deleteButton.setVisibility(View.GONE);
	                                    holder.infoLayout.setVisibility(View.VISIBLE);
	                                }
	                            }
	                        }
	                        // Rescans installed apps only after the package list has loaded; the
	                        // task gets this activity twice and mode 3.
	                        if (activity.packageLoaded) {
	                            // From API 11 plain execute runs tasks one at a time, so the
	                            // thread pool executor is chosen there; older versions use
	                            // execute.
	                            if (Build.VERSION.SDK_INT > 10)
	                                new ScanAppListTask(this.activity,
	                                        this.activity, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	                            else
	                                new ScanAppListTask(this.activity,
	                                        this.activity, 3).execute();
	                        }
	                        break;

	                    case 3:// 暂停
	                        // Pause: in both lists the row gets the resume label, a cleared speed
	                        // and the yellow progress drawable.
	                        String pausecd_url = intent.getStringExtra("url");
	                        int pausecd_position = -1;
	                        AppInfo pausecd_appInfo = null;
	                        for (int i = 0; i < this.activity.updateItems.size(); i++) {
	                            pausecd_appInfo = (AppInfo) this.activity.updateItems.get(i);
	                            if (pausecd_appInfo != null
	                                    && pausecd_appInfo.getPath().equals(pausecd_url)) {
	                                pausecd_position = i;
	                                break;
	                            }
	                        }
	                        // The update row changes only if it was found both in updateItems and
	                        // on screen.
	                        if (pausecd_position != -1 && pausecd_appInfo != null) {
	                            View view = this.activity.updateListView.findViewById(pausecd_appInfo.getAppId());
	                            if (view != null) {
	                                ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.speedText.setText("");
	                                    holder.startButton.setText("继续");
	                                    holder.startButton.setTextColor(Color.parseColor("#ffffff"));
	                                    holder.progressBar.setProgressDrawable(this.activity.getResources()
	                                            .getDrawable(R.drawable.progressbar_horizontal_yellow));
	                                    holder.startButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
	                                }
	                            }
	                        }
	                        // 处理下载列表
	                        pausecd_position = -1;
	                        // pausecd_position was set back to -1 just above, so this second
	                        // search over downloadItems starts fresh.
	                        AppInfo pausercd_appInfo = null;
	                        for (int i = 0; i < this.activity.downloadItems.size(); i++) {
	                            pausercd_appInfo = (AppInfo) this.activity.downloadItems.get(i);
	                            if (pausercd_appInfo != null
	                                    && pausercd_appInfo.getPath().equals(pausecd_url)) {
	                                pausecd_position = i;
	                                break;
	                            }
	                        }
	                        // Same change for the download row, which uses actionButton instead of
	                        // startButton.
	                        if (pausecd_position != -1 && pausercd_appInfo != null) {
	                            View view = this.activity.downloadListView.findViewById(pausercd_appInfo
	                                    .getAppId());
	                            if (view != null) {
	                                DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.speedText.setText("");
	                                    holder.actionButton.setText("继续");
	                                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
	                                    holder.progressBar
	                                            .setProgressDrawable(this.activity.getResources()
	                                                    .getDrawable(R.drawable.progressbar_horizontal_yellow));
	                                    holder.actionButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
	                                }
	                            }
	                        }
	                        break;
	                    case 4:// 取消

	                        // Cancel: the row leaves the download list, the update row returns to
	                        // idle, and the item's status is reset to 0.
	                        String cancel_url = intent.getStringExtra("url");
	                        if (!TextUtils.isEmpty(cancel_url)) {
	                            this.activity.downloadAdapter.removeApp(cancel_url);
	                            this.activity.downloadTitle.setText("正在下载（" + this.activity.downloadAdapter.getCount() + "）");
	                        }
	                        int cancel_position = -1;
	                        AppInfo appInfo_c = null;
	                        for (int i = 0; i < this.activity.updateItems.size(); i++) {
	                            appInfo_c = (AppInfo) this.activity.updateItems.get(i);
	                            if (appInfo_c != null && appInfo_c.getPath().equals(cancel_url)) {
	                                cancel_position = i;
	                                break;
	                            }
	                        }
	                        // The cancelled update row is reset exactly as on completion.
	                        if (cancel_position != -1 && appInfo_c != null) {
	                            View view = this.activity.updateListView.findViewById(appInfo_c.getAppId());
	                            if (view != null) {
	                                ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.startButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
	                                    holder.startButton.setText("更新");
	                                    holder.startButton.setTextColor(Color.parseColor("#ffffff"));
	                                    holder.downLayout.setVisibility(View.GONE);
	                                    holder.deleteButton.setVisibility(View.GONE);
	                                    holder.infoLayout.setVisibility(View.VISIBLE);
	                                }
	                            }
	                            // Status 0 is set whenever the url matched an update item, even
	                            // when no row view exists.
	                            appInfo_c.setDownStatus(0);
	                        }
	                        break;
	                    case 5: // 恢复
	                        // Resume mirrors pause, with the pause label, the pause selector and
	                        // the blue drawable in both lists.
	                        String hfurl = intent.getStringExtra("url");
	                        int hfPosition = -1;
	                        AppInfo hfAppInfo = null;
	                        for (int i = 0; i < this.activity.updateItems.size(); i++) {
	                            hfAppInfo = (AppInfo) this.activity.updateItems.get(i);
	                            if (hfAppInfo != null && hfAppInfo.getPath().equals(hfurl)) {
	                                hfPosition = i;
	                                break;
	                            }
	                        }
	                        // Rows missing from the screen are skipped, and the item itself is not
	                        // changed on resume.
	                        if (hfPosition != -1 && hfAppInfo != null) {
	                            View view = this.activity.updateListView.findViewById(hfAppInfo.getAppId());
	                            if (view != null) {
	                                ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.speedText.setText("");
	                                    holder.startButton.setText("暂停");
	                                    holder.startButton.setTextColor(Color.parseColor("#ffffff"));
	                                    holder.progressBar.setProgressDrawable(this.activity.getResources()
	                                            .getDrawable(R.drawable.progressbar_horizontal_blue));
	                                    holder.startButton.setBackgroundResource(R.drawable.download_pause_selector);
	                                }
	                            }
	                        }
	                        // 恢复下载处理
	                        hfPosition = -1;
	                        AppInfo appInfo_hf = null;
	                        for (int i = 0; i < this.activity.downloadItems.size(); i++) {
	                            appInfo_hf = (AppInfo) this.activity.downloadItems.get(i);
	                            if (appInfo_hf != null && appInfo_hf.getPath().equals(hfurl)) {
	                                hfPosition = i;
	                                break;
	                            }
	                        }
	                        // The second search over downloadItems reuses hfPosition, set back to
	                        // -1 just above.
	                        if (hfPosition != -1 && appInfo_hf != null) {
	                            View view = this.activity.downloadListView.findViewById(appInfo_hf.getAppId());
	                            if (view != null) {
	                                DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.speedText.setText("");
	                                    holder.actionButton.setText("暂停");
	                                    holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
	                                    holder.progressBar
	                                            .setProgressDrawable(this.activity.getResources()
	                                                    .getDrawable(R.drawable.progressbar_horizontal_blue));
	                                    holder.actionButton.setBackgroundResource(R.drawable.download_pause_selector);
	                                }
	                            }
	                        }
	                        break;
	                    case 6: // 开始
	                        // Start: the extras describe the new download; game_id is 0 when
	                        // absent.
	                        String start_url = intent.getStringExtra("url");
	                        String start_name = intent.getStringExtra("download_name");
	                        String start_icon = intent.getStringExtra("download_icon");
	                        int game_id = intent.getIntExtra("game_id", 0);
	                        Log.i("", "downok------------1111--add:" + start_name + ":" + game_id + ":" + start_url);
	                        // An empty url changes nothing, not even the download list.
	                        if (!TextUtils.isEmpty(start_url)) {
	                            // 更新界面处理
	                            int position = -1;
	                            AppInfo appInfo_s = null;
	                            for (int i = 0; i < this.activity.updateItems.size(); i++) {
	                                appInfo_s = (AppInfo) this.activity.updateItems.get(i);
	                                if (appInfo_s != null && appInfo_s.getPath().equals(start_url)) {
	                                    position = i;
	                                    break;
	                                }
	                            }
	                            // The update row switches to its downloading look: progress area
	                            // and delete button shown, info hidden.
	                            if (position != -1 && appInfo_s != null) {
	                                View view = this.activity.updateListView.findViewById(appInfo_s.getAppId());
	                                if (view != null) {
	                                    ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	                                    if (holder != null) {
	                                        holder.startButton.setBackgroundResource(R.drawable.download_pause_selector);
	                                        holder.startButton.setText("暂停");
	                                        holder.startButton.setTextColor(Color.parseColor("#ffffff"));
	                                        holder.progressBar.setProgressDrawable(this.activity.getResources()
	                                                .getDrawable(R.drawable.progressbar_horizontal_blue));
	                                        holder.downLayout.setVisibility(View.VISIBLE);
	                                        holder.deleteButton.setVisibility(View.VISIBLE);
	                                        holder.infoLayout.setVisibility(View.GONE);
	                                    }
	                                }
	                            }
	                            // 下载开始处理
	                            appInfo_s = new AppInfo();
	                            // A new item is built from the extras rather than taken from the
	                            // update list.
	                            appInfo_s.setPath(start_url);
	                            appInfo_s.setName(start_name);
	                            appInfo_s.setIconUrl(start_icon);
	                            appInfo_s.setAppId(game_id);
	                            cn.brirovo.download.manager.DownloadTask task = cn.brirovo.download.manager.DownloadManager
	                                    .getInstance(activity).getTask(start_url);
	                            // Without a task in the manager the new item keeps AppInfo's
	                            // default status.
	                            if (task != null) {
	                                appInfo_s.setDownStatus(task.getState());
	                            }
	                            // Only urls containing "apk" anywhere are added, such as one
	                            // ending in ".apk". No existing entry is looked for, so a url
	                            // already in downloadItems gets a second entry.
	                            if (appInfo_s.getPath().indexOf("apk") > -1) {
	                                System.out.println("====appInfo2=" + appInfo_s.toString());
	                                this.activity.downloadItems.add(appInfo_s);
	                            }
	                            // The adapter is refreshed and the title recounted even when
	                            // nothing was added.
	                            this.activity.downloadAdapter.notifyDataSetChanged();
	                            this.activity.downloadTitle.setText("正在下载（" + this.activity.downloadAdapter.getCount() + "）");
	                        }
	                        break;
	                    case 7:// 下载中断
	                        // Interrupt carries no url, so every row of the download adapter is
	                        // marked interrupted and given the start button.
	                        for (int i = 0; i < this.activity.downloadAdapter.getCount(); i++) {
	                            AppInfo appInfo = (AppInfo) this.activity.downloadAdapter.getItem(i);
	                            // Rows come from the adapter's items here rather than
	                            // downloadItems, and each is looked up by app id.
	                            View view = this.activity.downloadListView.findViewById(appInfo.getAppId());
	                            if (view != null) {
	                                DownloadItemHolder holder = (DownloadItemHolder) view
	                                        .getTag();
	                                if (holder != null) {
	                                    holder.speedText.setText("下载中断");
	                                    holder.actionButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
	                                }
	                            }
	                        }
	                        break;
	                    case 8:// 等待
	                        // Wait: the update row shows waiting; the download list either gains a
	                        // new entry or marks the row it already has.
	                        String download_wait_url = intent.getStringExtra("url");
	                        int waitposition = -1;
	                        AppInfo appInfo_w = null;
	                        for (int i = 0; i < this.activity.updateItems.size(); i++) {
	                            appInfo_w = (AppInfo) this.activity.updateItems.get(i);
	                            if (appInfo_w != null
	                                    && appInfo_w.getPath().equals(download_wait_url)) {
	                                waitposition = i;
	                                break;
	                            }
	                        }
	                        // Only the speed text changes on the update row; its buttons keep
	                        // their state.
	                        if (waitposition != -1 && appInfo_w != null) {
	                            View view = this.activity.updateListView.findViewById(appInfo_w.getAppId());
	                            if (view != null) {
	                                ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	                                if (holder != null) {
	                                    holder.speedText.setText("等待中");
	                                }
	                            }
	                        }
	                        // 下载等待
	                        AppInfo appInfo_download = null;
	                        int position = -1;
	                        for (int i = 0; i < this.activity.downloadItems.size(); i++) {
	                            appInfo_download = (AppInfo) this.activity.downloadItems.get(i);
	                            if (appInfo_download != null
	                                    && appInfo_download.getPath().equals(download_wait_url)) {
	                                position = i;
	                                break;
	                            }
	                        }

	                        // A url not yet in downloadItems is added through the adapter with the
	                        // name, icon and game_id extras, so repeated wait events add it only
	                        // while it is absent.
	                        if (position == -1
	                                && !TextUtils.isEmpty(download_wait_url)) {
	                            String downloadName = intent
	                                    .getStringExtra("download_name");
	                            String downloadIcon = intent
	                                    .getStringExtra("download_icon");
	                            // game_id is 0 when missing, and that value becomes the row's id.
	                            int gameId = intent.getIntExtra("game_id", 0);
	                            this.activity.downloadAdapter.addApp(downloadIcon, downloadName,
	                                    download_wait_url, gameId);
	                            this.activity.downloadTitle.setText("正在下载（" + this.activity.downloadAdapter.getCount() + "）");
	                        } else {
	                            // A url already listed only gets its row text changed.
	                            if (position != -1 && appInfo_download != null) {
	                                View view = this.activity.downloadListView.findViewById(appInfo_download
	                                        .getAppId());
	                                if (view != null) {
	                                    DownloadItemHolder holder = (DownloadItemHolder) view
	                                            .getTag();
	                                    if (holder != null) {
	                                        holder.speedText.setText("等待中");
	                                    }
	                                }
	                            }
	                        }
	                        break;
	                    // Failure only logs; rows keep their last state.
	                    case 9: // 下载失败
	                        System.out.println("downok------------errorcn.qitu.download.activities.DownloadActivityvr");

	                        break;
	                }
	            }
	        }
	    }

	    /**
	     * Activity whose lists and adapters every handler reads; it stays fixed for the receiver's
	     * lifetime.
	     */
	    final DownloadManagerActivity activity;

	    public DownloadManagerDownloadReceiver(final DownloadManagerActivity activity) {
			super();
	        this.activity = activity;
		}

		/**
		 * Fills a download-list row; the tag must be a DownloadItemHolder or the cast throws.
		 */
		private void updateDownloadProgress(View view, float downloadpart,
	                                        float downloadtotal, long process_speed, int progress) {
	        // A row whose tag is null is skipped without error.
	        DownloadItemHolder holder = (DownloadItemHolder) view.getTag();
	        if (holder != null) {
	            holder.progressBar.setProgress(progress);
	            // The text is done/total, each side truncated to long and formatted by
	            // AppUtils.formatFileSize.
	            holder.progressText.setText(
	                    AppUtils.formatFileSize(((long) downloadpart)) + "/"
	                            + AppUtils.formatFileSize(((long) downloadtotal)));
	            // The speed goes to AppUtils.formatSpeed as received, in whatever unit the sender
	            // uses.
	            holder.speedText.setText(AppUtils.formatSpeed(process_speed));
	        }

	    }

	    /**
	     * Same steps as updateDownloadProgress, for the update list's rows.
	     */
	    private void updateUpdateProgress(View view, float downloadpart,
	                                      float downloadtotal, long process_speed, int progress) {

	        // Update-list rows carry ManagerViewHolder tags, so the cast must match them.
	        ManagerViewHolder holder = (ManagerViewHolder) view.getTag();
	        if (holder != null) {
	            holder.progressBar.setProgress(progress);
	            holder.progressText.setText(
	                    AppUtils.formatFileSize(((long) downloadpart)) + "/"
	                            + AppUtils.formatFileSize(((long) downloadtotal)));
	            holder.speedText.setText(AppUtils.formatSpeed(process_speed));
	        }
	    }
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		// All handling runs inside onReceive except the rescan task that completion starts.
		handleDownloadIntent(intent);
	}
	
}
