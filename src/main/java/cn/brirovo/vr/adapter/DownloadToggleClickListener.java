/*
 * Switches a download between state 1, downloading, and state 2, paused, when its row button is
 * tapped. Each switch sends the download service an intent with a type code, 3 when leaving state
 * 1 and 5 when leaving state 2, together with the task URL, id and download type. It then updates
 * the row in place: progress drawable, button icon, speed text and the task's state. A resume is
 * refused with a toast when the mobile-only check and the mobile network check both hold and the
 * stored choice is not 1.
 */
package cn.brirovo.vr.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

class DownloadToggleClickListener implements View.OnClickListener
{

    final DownloadAdapter adapter;

    final DownloadTask task;

    final DownloadViewHolder holder;

    DownloadToggleClickListener(DownloadAdapter adapter, DownloadTask task, DownloadViewHolder holder)
    {
        this.adapter = adapter;
        this.task = task;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {

        // 1 正在下载 ; 2 暂停
        if (task.getState() == 1)
        {
            // A paused row uses the 03 drawable, the same one DownloadAdapter binds for state 2.
            Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.my_download_schedule_background03);
            ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            holder.progressBar.setProgressDrawable(d);

            // The service is addressed by its action string, and type 3 goes with the switch from
            // downloading to paused.
            Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
            intent.putExtra("type", 3);
            intent.putExtra("url", task.getUrl());
            intent.putExtra("game_id", task.getId());
            intent.putExtra("downtype", task.getDownType());
            adapter.context.startService(intent);

            //设置下载进度条，先减后加以刷新新的进度图
            holder.progressBar.setBackgroundResource(R.drawable.my_download_schedule_background);
            // Moving the progress down by one and then back up forces the bar to redraw with the
            // new drawable. For example, 50 goes to 49 and then back to 50; 0 stays 0.
            adapter.progressStep = holder.progressBar.getProgress();
            holder.progressBar.setProgress(adapter.progressStep - 1);
            holder.progressBar.setProgress(adapter.progressStep);

            holder.selector.setImageResource(R.drawable.my_download_continue_icon);
            holder.speed.setText("");
            // Updating the task object directly means the next bind of this row shows the new
            // state without reloading the list.
            task.setState(2);  // 设置下载状态
            System.out.println("jjjjjjjjjj" + task.getName() + "" + holder.taskId);
        } else if (task.getState() == 2)
        {
            // 仅WiFi下载且当前为移动网络，未允许移动网络下载时提示
            if (DownloadUtils.isMobileOnly(adapter.context))
            {

                // The preference is read only when both the mobile-only check and the mobile
                // network check return true; in any other case the resume goes ahead.
                if (AppUtils.isMobileNetworkConnected(adapter.context))
                {
                    SharedPreferences settingPreference = adapter.context.getSharedPreferences("netconneted",
                            Context.MODE_PRIVATE);
                    // isNetDown defaults to 0 when it was never stored, so unless it is explicitly
                    // 1 the resume is refused and neither the row nor the task changes.
                    int netDownloadchoice = settingPreference.getInt("isNetDown", 0);
                    if (netDownloadchoice != 1)
                    {
                        Toast.makeText(adapter.context, "当前为2G/3G/4G网络环境, " + "在设置中可更改支持2G/3G/4G网络环境下载", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            Drawable drawable = adapter.context.getResources().getDrawable(R.drawable.my_download_schedule_background02);
            ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
            holder.progressBar.setProgressDrawable(d);

            Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
            // Type 5 goes with the switch from paused to downloading.
            intent.putExtra("type", 5);
            intent.putExtra("url", task.getUrl());
            intent.putExtra("game_id", task.getId());
            intent.putExtra("downtype", task.getDownType());
            adapter.context.startService(intent);

            //设置下载进度条，先减后加以刷新新的进度图
            holder.progressBar.setBackgroundResource(R.drawable.my_download_schedule_background);
            // progressStep is overwritten on each click, so it holds only the last bar that was
            // redrawn.
            adapter.progressStep = holder.progressBar.getProgress();
            holder.progressBar.setProgress(adapter.progressStep - 1);
            holder.progressBar.setProgress(adapter.progressStep);

            holder.selector.setImageResource(R.drawable.my_download_suspended_icon);
            // Speed restarts at 0kb/s, the same text a fresh bind shows.
            holder.speed.setText("0kb/s");
            task.setState(1);
        }
    }
}
