/*
 * Handles taps on a NewsAdapter row's install button by acting on the app's download status at tap
 * time. It can ask the download service to pause or resume a task, install a finished apk while
 * showing an install animation, launch an installed app, or start a new download. Row views are
 * found through the tapped view's parent, so the button must sit directly in the RelativeLayout
 * that holds them. Requests to the service are intents carrying a "type" code and the app's path
 * as "url".
 */
package cn.brirovo.adapter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

class InstallClickListener implements View.OnClickListener{
    
    final NewsAdapter adapter;
    final AppInfo app ;
    

    InstallClickListener(NewsAdapter newsAdapter, AppInfo app) {
        this.adapter = newsAdapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the button's direct parent to be a RelativeLayout; any other parent
        // throws ClassCastException on every tap.
        RelativeLayout row = (RelativeLayout) v.getParent();
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.progress);
        LinearLayout progressLayout = (LinearLayout) row.findViewById(R.id.progressLayout);
        ImageView image = (ImageView) row.findViewById(R.id.install_img);
        TextView percentTex = (TextView) row.findViewById(R.id.percent);
        TextView speedTex = (TextView) row.findViewById(R.id.speed);
        TextView statusTex = (TextView) row.findViewById(R.id.status);
        
        // The install image's background must be an AnimationDrawable, or this cast fails whatever
        // the status.
        AnimationDrawable frameAnimation = (AnimationDrawable) row.findViewById(R.id.install_img).getBackground();
        
        // Status is read from the shared AppInfo when the tap happens, so it reflects changes made
        // since the row was bound.
        switch (app.getDownStatus()) {
            case 1://正在下载
                // The pause request goes out only when the manager holds a task for this url.
                if(!DownloadManager.getInstance(adapter.context).isTaskAbsent(app.getPath())){
                    // A running download is sent with type 3; a paused one is resumed below with
                    // type 5.
                    Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                    intent.putExtra("type", 3);
                    intent.putExtra("url", app.getPath());
                    adapter.context.startService(intent);
                }
                break;
            case 2://暂停
                // Resume is refused offline with a toast before any intent is sent, so a paused
                // task is not restarted without a connection.
                if (!DownloadUtils.isNetworkConnected(adapter.context)) {
                    Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if(!DownloadManager.getInstance(adapter.context).isTaskAbsent(app.getPath())){
                    Intent it = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                    it.putExtra("type", 5);
                    it.putExtra("url", app.getPath());
                    adapter.context.startService(it);
                    // The progress bar is shown only when a resume request was actually sent.
                    progress.setVisibility(View.VISIBLE);
                }
                break;
            case 3://任务下载完毕 安装
                // These are static fields on NewsAdapter, so they are shared by all of its
                // instances and overwritten by the next install tap.
                NewsAdapter.appName=app.getName();
                NewsAdapter.packageName=app.getPackageName();
                NewsAdapter.apkPath = AppUtils.getStorageDir()+AppUtils.getApkFileName(app.getName());
                
                // The row switches to its installing look right away: percent and speed are
                // hidden, the image is shown and the label is set. A later rebind in NewsAdapter's
                // status 6 branch shows the same state.
                percentTex.setVisibility(View.INVISIBLE);
                speedTex.setVisibility(View.INVISIBLE);
                
                progressLayout.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                statusTex.setText("安装中");
                statusTex.setTextColor(Color.rgb(0, 174, 16));
                
                //显示安装动画
                frameAnimation.start();
                
                // Status 6 is set before installApk runs, so a rebind during the install shows the
                // installing row instead of the install button.
                app.setDownStatus(6);//任务安装中
                AppUtils.installApk(adapter.context, AppUtils.getStorageDir() + DownloadUtils.getApkFileName(app.getAppId()));
                break;
            case 5://应用已安装 打开
                
                PackageManager packageManager = adapter.context.getPackageManager();

                try {
                    // getPackageInfo throws NameNotFoundException when the package is not
                    // installed. That case is only logged, so the tap has no visible effect.
                    PackageInfo packageInfo = packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                    boolean result= packageInfo.applicationInfo.packageName.equals(app.getPackageName());
                    if (result) {
                        // A package without a launch intent returns null here and nothing is
                        // started.
                        Intent intent = packageManager.getLaunchIntentForPackage(app.getPackageName());
                        if (intent != null) {
                            adapter.context.startActivity(intent);
                        }
                    }
                    
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // Not-started states: offline shows a toast. Otherwise the progress, percent and speed
            // views are made visible and the download service gets the app.
            default:
                if (!DownloadUtils.isNetworkConnected(adapter.context)) {
                    Toast.makeText(adapter.context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                progress.setVisibility(View.VISIBLE);
                percentTex.setVisibility(View.VISIBLE);
                speedTex.setVisibility(View.VISIBLE);
                // The row's status label is not changed here; it is updated on the next bind.
                AppUtils.addAppDownloadTask(adapter.context, app);
                break;
        }
    }
    
}
