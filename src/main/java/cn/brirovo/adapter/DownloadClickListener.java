/*
 * Handles the start/pause button of a row in the update list. With no network it shows a dialog
 * pointing to the settings; otherwise the app's download status picks the action: 1 sends a stop
 * request to the download service, 2 sends a type 5 request, and any other status deletes a
 * leftover APK and queues a new download task. Each branch updates the row's button, progress bar
 * and stored status, so the next click takes the other path.
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.qitu.vr.R;

import java.io.File;

import cn.brirovo.model.AppInfo;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.SettingsClickListener;
import cn.brirovo.view.MessageDialog;

/**
 * 下载开始，暂停事件
 *
 *
 */
class DownloadClickListener implements View.OnClickListener {
    final UpdateAdapter adapter;
    private ManagerViewHolder holder;
    private AppInfo app;

    public DownloadClickListener(UpdateAdapter adapter, ManagerViewHolder holder, AppInfo app) {
        this.adapter = adapter;
        this.holder = holder;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The intent is built up front but is only sent in the status 1 and 2 branches.
        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
        // 判断网络连接
        if (!AppUtils.isNetworkAvailable(adapter.activity)) {
            MessageDialog downdialog = new MessageDialog(adapter.activity,
                    "您的手机未连接任何网络", "设置",
                    new SettingsClickListener(adapter.activity), R.style.dialog);
            downdialog.setCanceledOnTouchOutside(false);
            // Together with setCanceledOnTouchOutside(false), the key listener keeps back presses
            // and outside touches from dismissing the no-network dialog.
            downdialog.setOnKeyListener(new DialogKeyListener(this));
            downdialog.show();
        } else {
            int downloadState = app.getDownStatus();
            String path = app.getPath();
            // Status 1 becomes 2 here and 2 becomes 1 below, so repeated clicks alternate between
            // type 3 and type 5 requests for the same URL.
            if (downloadState == 1 ) {
                intent.putExtra("type", 3);
                intent.putExtra("url", path);
                adapter.activity.startService(intent);
                holder.startButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
                holder.startButton.setText("继续");
                holder.startButton.setTextColor(Color.parseColor("#ffffff"));
                holder.progressBar.setProgressDrawable(adapter.activity.getResources().getDrawable(R.drawable.progressbar_horizontal_yellow));
                holder.speedText.setText("");
                //修改下载状态
                app.setDownStatus(2);
            } else if (downloadState == 2) {
                intent.putExtra("type", 5);
                intent.putExtra("url", path);
                adapter.activity.startService(intent);
                holder.startButton.setBackgroundResource(R.drawable.download_pause_selector);
                holder.startButton.setText("暂停");
                holder.startButton.setTextColor(Color.parseColor("#ffffff"));
                holder.progressBar.setProgressDrawable(adapter.activity.getResources().getDrawable(R.drawable.progressbar_horizontal_blue));
                //修改下载状态
                app.setDownStatus(1);
            } else {
                // A file left at this path by an earlier attempt is deleted first, so the new task
                // starts with no file there.
                String filePath = AppUtils.getStorageDir()
                        + DownloadUtils.getApkFileName(app.getAppId());
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                    System.gc();
                }
                holder.startButton.setBackgroundResource(R.drawable.download_pause_selector);
                //修改下载状态
                app.setDownStatus(1);
                AppUtils.addAppDownloadTask(adapter.activity, app);
            }
        }
    }
}
