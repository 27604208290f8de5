/*
 * Reacts to a tap on one row's progress bar by reading the row's AppInfo downStatus and choosing
 * an action: a pause or resume request to the download service through an action-string Intent, an
 * APK install, a launch of the installed app, or a new download. AppListAdapter.getView binds each
 * listener to one item and its holder. The listener writes the new downStatus back into that
 * shared AppInfo, so later getView calls and updateProgress broadcasts draw the matching state.
 * Branches that change the bar's state call invalidate afterwards.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.ColorProgressBar;

/**
 * Handles taps on a row's progress bar by moving downStatus: 1 to 2 (pause, service type 3), 2 to
 * 1 (resume, service type 5), 3 starts the install, 5 launches the app, and anything else sets 1
 * with rate 0 and starts the download.
 */
class AppItemClickListener implements View.OnClickListener
{
    /**
     * The adapter whose activity supplies the Context for services, toasts and package lookups.
     */
    final AppListAdapter owner;
    /**
     * The row's model object; downStatus changes made here are what getView reads on the next
     * redraw.
     */
    final AppInfo item;
    /**
     * Row views; only its progress bar is used, in the resume branch, and it is the same bar as
     * the clicked view.
     */
    final AppListHolder holder;

    AppItemClickListener(AppListAdapter owner, AppInfo item, AppListHolder holder)
    {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because getView attaches this listener only to holder.progressBar.
        ColorProgressBar progressBar = (ColorProgressBar)v;
        int status = item.getDownStatus();
        switch (status) {
            case 1:  //下载
                String pauseUrl = item.getPath();
                // Nothing happens unless DownloadManager still has a task for this URL; otherwise
                // the item stays at status 1 and the bar is untouched.
                if (!DownloadManager.getInstance(owner.activity).isTaskAbsent(pauseUrl)) {
                    Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                    DownloadTask downloadTask = DownloadManager.getInstance(owner.activity).getTask(item.getPath());
                    int state = downloadTask.getState();
                    // The pause request is sent only when the state is not already 2.
                    if (state != 2) {
                        intent.putExtra("type", 3);
                        intent.putExtra("url", item.getPath());
                        owner.activity.startService(intent);
                    }
                    // The item is marked paused and the bar shows the resume label whether or not
                    // a request was sent, so the next tap takes the resume branch.
                    item.setDownStatus(2);
                    progressBar.setState(2);
                    progressBar.setText("继续");
                    progressBar.invalidate();
                    Logger.info("下载状态：" + item.getDownStatus());
                }
                break;
            case 2:
                // Resuming needs a network; without one the tap only shows a toast and neither
                // item nor bar changes.
                if (!DownloadUtils.isNetworkConnected(owner.activity)) {
                    Toast.makeText(owner.activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                String resumeUrl = item.getPath();
                // As with pause, a URL with no known task makes the tap do nothing.
                if (!DownloadManager.getInstance(owner.activity).isTaskAbsent(resumeUrl)) {
                    Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                    intent.putExtra("type", 5);
                    intent.putExtra("url", item.getPath());
                    owner.activity.startService(intent);
                    progressBar.setState(1);
                    DownloadTask downloadTask = DownloadManager.getInstance(owner.activity).getTask(item.getPath());
                    // The text comes from the task's last known percentage, e.g. 42 gives "42%",
                    // until the next type 0 broadcast replaces it.
                    holder.progressBar.setText(downloadTask.getProgress() + "%");
                    item.setDownStatus(1);
                    progressBar.invalidate();
                }
                break;
            case 3: //已下载，未安装
                progressBar.setText("安装");
                // Status 6 marks that installation has been started. getView shows it as 3.
                item.setDownStatus(6);
                // The storage directory and the file name derived from the app id are concatenated
                // directly, with no separator added here.
                AppUtils.installApk(owner.activity, AppUtils.getStorageDir() + DownloadUtils.getApkFileName(item.getAppId()));
                return;
            case 5: // 已安装
                final PackageManager packageManager = owner.activity.getPackageManager();
                try{
                    // getPackageInfo throws NameNotFoundException when the package is gone, so an
                    // app uninstalled after being marked 5 only prints the trace and nothing
                    // opens.
                    PackageInfo packageInfo = packageManager.getPackageInfo(item.getPackageName(),PackageManager.GET_META_DATA);
                    boolean isAppInstalled =  packageInfo.applicationInfo.packageName.equals(item.getPackageName());
                    if(isAppInstalled){
                        Intent resultIntent = packageManager.getLaunchIntentForPackage(item.getPackageName());
                        // getLaunchIntentForPackage gives null for a package without a launcher
                        // activity; such an app is not started.
                        if (resultIntent != null) {
                            owner.activity.startActivity(resultIntent);
                        }
                    }
                }catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return;
            // Not started yet: the download service gets the app.
            default:
                // A new download also needs a network; the toast path leaves the item at its old
                // status.
                if (!DownloadUtils.isNetworkConnected(owner.activity)) {
                    Toast.makeText(owner.activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bar is reset to 0% in downloading state before the task is queued, so
                // progress broadcasts fill it from zero.
                progressBar.setRate(0);
                progressBar.setState(1);
                item.setDownStatus(1);
                // Queues the download for this item after its status is already 1.
                AppUtils.addAppDownloadTask(owner.activity, item);
                progressBar.invalidate();
                break;
        }
    }
}
