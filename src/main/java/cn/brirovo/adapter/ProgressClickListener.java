/*
 * Handles clicks on the progress bar of an app detail row and chooses an action from the app's
 * download status: 1 requests a stop and marks the app 2, 2 sends a type 5 request and marks it 1,
 * 3 opens the installer and marks it 6, 5 launches the installed app, and any other status starts
 * a fresh download. Each branch that changes the status also updates the clicked
 * ColorProgressBar's state and text and redraws it, so the next click follows the new status.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.model.AppInfo;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.view.ColorProgressBar;

class ProgressClickListener implements View.OnClickListener {
    final AppDetailAdapter owner;
    final AppInfo app;

    ProgressClickListener(AppDetailAdapter owner, AppInfo app) {
        this.owner = owner;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The listener must be set on a ColorProgressBar, since the clicked view is cast to that
        // type.
        ColorProgressBar curProgBar = (ColorProgressBar) v;

        switch (app.getDownStatus()) {
            case 1:
                // A task the download manager reports as finished is left untouched.
                if (DownloadManager
                        .getInstance(owner.activity).isFinished(
                                app.getPath())) {
                    break;
                }
                Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                int state = DownloadManager
                        .getInstance(owner.activity)
                        .getTask(app.getPath())
                        .getState();
                // The stop request is skipped when the manager's task is already in state 2, but
                // the app status and bar are still set to 2.
                if (state != 2) {
                    intent.putExtra("type", 3);
                    intent.putExtra("url", app.getPath());
                    owner.activity.startService(intent);
                }
                //修改下载状态
                app.setDownStatus(2);
                curProgBar.setState(2);
                curProgBar.setText("继续");
                curProgBar.invalidate();
                cn.brirovo.utils.Logger.info("下载状态：" + app.getDownStatus());
                break;
            case 2:
                // Without a network the click only shows a toast and the status stays 2.
                if (!DownloadUtils.isNetworkConnected(owner.activity)) {
                    Toast.makeText(owner.activity, "网络异常，请检查网络", Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                if (DownloadManager
                        .getInstance(owner.activity).isFinished(
                                app.getPath())) {
                    break;
                }
                Intent intent2 = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                intent2.putExtra("type", 5);
                intent2.putExtra("url", app.getPath());
                owner.activity.startService(intent2);
                curProgBar.setState(1);
                curProgBar.setText("安装");
                //修改下载状态
                app.setDownStatus(1);
                //进度条重绘
                curProgBar.invalidate();
                break;
            case 3:
                curProgBar.setText("安装");
                app.setDownStatus(6);
                // The APK path is the storage directory plus the file name derived from the app
                // id.
                AppUtils.installApk(owner.activity,
                        AppUtils.getStorageDir() + DownloadUtils.getApkFileName(app.getAppId()));
                break;
            case 5:
                PackageManager pm = owner.activity.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed, so nothing launches; a package with no launch intent is also
                    // skipped.
                    boolean installed = pm.getPackageInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA).applicationInfo.packageName
                            .equals(app.getPackageName());
                    if (installed) {
                        Intent launchIntent = pm.getLaunchIntentForPackage(app.getPackageName());
                        if (launchIntent != null) {
                            owner.activity.startActivity(launchIntent);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            // Any other status needs a network connection. The bar and status are reset to start
            // from zero and the download service gets the app.
            default:
                if (!DownloadUtils.isNetworkConnected(owner.activity)) {
                    Toast.makeText(owner.activity, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                }
                curProgBar.setRate(0);
                curProgBar.setState(1);
                app.setDownStatus(1);
                AppUtils.addAppDownloadTask(owner.activity, app);
                curProgBar.invalidate();
                break;
        }
    }
}
