/*
 * Listens for download broadcasts and updates the app detail screen. Events about the shown app
 * change its two bars, downloadBar and progressBar; events about another app change the
 * ColorProgressBar inside that app's cell in gameGrid. onReceive picks the path by comparing the
 * broadcast url with the path of activity.appInfo, and both handlers then switch on the type
 * extra. The receiver reads and writes the activity's fields directly and asks DownloadManager for
 * finished marks and for the progress of paused tasks.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.model.AppInfo;
import cn.brirovo.view.ColorProgressBar;

import com.qitu.vr.R;

  public class AppDetailDownloadReceiver extends BroadcastReceiver
  {
    /**
     * Activity whose views and appInfo every event reads; onReceive returns early while its
     * appInfo is null.
     */
    final AppDetailActivity activity;

    public AppDetailDownloadReceiver(AppDetailActivity activity)
    {
      super();
      this.activity = activity;
    }

    /**
     * Finds the grid item whose path equals the broadcast url, then its cell by appId, since cells
     * use the app id as view id. No match or no cell ends the event.
     */
    private void handleListEvent(Intent intent){
        if (activity.gameAdapter == null || activity.gameAdapter.getCount() == 0)
        	return;
        View view = null;
        AppInfo appInfo = null;
        int appId, count = activity.gameAdapter.getCount();
        String url = intent.getStringExtra("url");
		
        for (int i = 0; i < count; i++) {
            appInfo = (AppInfo) activity.gameAdapter.getItem(i);
            if ((appInfo != null) && (appInfo.getPath().equals(url))) {
	            appId = appInfo.getAppId();
	            view = activity.gameGrid.findViewById(appId);
	            break;
            }
        }
        // After the loop appInfo holds the last item even without a match, so a non-null view is
        // what proves a match was found.
        if (null == view)
            return;
        ColorProgressBar bar = (ColorProgressBar) view.findViewById(R.id.listview_item_progress);
        DownloadManager downloadManager = null;
        DownloadTask task = null;
        switch (intent.getIntExtra("type", -1)) {
        case 0: // 处理下载进度
            if (appInfo == null) {
                return;
            }
            String filePath = intent.getStringExtra("url");
            // parseInt throws NumberFormatException if the progress extra is missing or not a
            // whole number, for example "42.5".
            int progress = Integer.parseInt(intent.getStringExtra("process_progress")); // 获得下载进度
            intent.getLongExtra("process_speed", 0); // 获得当前下载速度

            // 下载状态改变
            if (TextUtils.isEmpty(filePath)) {
                return;
            } else if (appInfo.getPath().equals(filePath)) {
	            bar.setRate(progress);
	            bar.invalidate();
            }
            break;
        case 1:// 处理下载完成
        	// 更新数目
            activity.updateDownloadCount();
            String filePath2 = intent.getStringExtra("url");
            if (TextUtils.isEmpty(filePath2)) {
                return;
            } else {

	            // Rate 100 with state 3 and the install label marks the cell finished, and the
	            // item's status is set to 3 to match.
	            bar.setRate(100);
	            bar.setText("安装");
	            bar.setState(3);
	            appInfo.setDownStatus(3);
	            downloadManager = DownloadManager.getInstance(activity.getApplicationContext());
                downloadManager.setFinished(filePath2);
            }
            break;
        case 6:
        	activity.updateDownloadCount();
        	break;

        case 7:// 下载进度正常停止
            if (appInfo == null) {
                return;
            }
            String url4 = appInfo.getPath();
            // 交给全局下载管理类去进行判断
            if (!DownloadManager.getInstance(activity).isTaskAbsent(url4)) {{
            	task = DownloadManager.getInstance(activity).getTask(url4);
            	if (task != null) {
                    bar.setRate(task.getProgress());
            		bar.setState(2);
            		bar.setText("暂停");
            	}
            }
            }
            break;

        case 9:
            intent.getStringExtra("url");
            break;
        }
    }
    /**
     * Same event types as handleListEvent, applied to the detail screen's own two bars so that
     * both show the same rate, text and state.
     */
    private void handleMainEvent(Intent intent)
    {
      int what = intent.getIntExtra("type", -1);
      switch (what) {
      case 0: // 处理下载进度
          if (activity.appInfo == null) {
              return;
          }
          String filePath = intent.getStringExtra("url");
          int progress = Integer.parseInt(intent.getStringExtra("process_progress")); // 获得下载进度
          long speed = intent.getLongExtra("process_speed", 0); // 获得当前下载速度

          // 下载状态改变
          if (TextUtils.isEmpty(filePath)) {
              return;
          } else if (activity.appInfo.getPath().equals(filePath)) {
          	// Progress 42 with speed 128 shows "42%" and " (128kb/s)".
          	activity.downloadBar.setProgressText(progress + "%", " (" + speed + "kb/s)");
              activity.downloadBar.setRate(progress);
              activity.downloadBar.invalidate();
              activity.progressBar.setRate(progress);
              activity.progressBar.invalidate();
          }
          break;
      case 1:// 处理下载完成
      	// 更新数目
          activity.updateDownloadCount();
          String filePath2 = intent.getStringExtra("url");
          if (TextUtils.isEmpty(filePath2)) {
              return;
          } else {
          	activity.downloadBar.setRate(100);
          	activity.downloadBar.setText("安装");
          	activity.downloadBar.setState(3);
          	// Status 3 on appInfo keeps the model in line with the bars switched to state 3.
          	activity.appInfo.setDownStatus(3);
          	
              DownloadManager.getInstance(activity.getApplicationContext()).setFinished(filePath2);
              activity.progressBar.setRate(100);
              activity.progressBar.setText("安装");
              activity.progressBar.setState(3);

              DownloadManager.getInstance(activity.getApplicationContext()).setFinished(filePath2);
          }
          break;
      case 6:
      	activity.updateDownloadCount();
      	break;

      case 7:// 下载进度正常停止
          if (activity.appInfo == null) {
              return;
          }
          String url4 = activity.appInfo.getPath();
          // 交给全局下载管理类去进行判断
          if (!DownloadManager.getInstance(activity).isTaskAbsent(url4)) {{
          	DownloadTask task = DownloadManager.getInstance(activity).getTask(url4);
          	if (task != null) {
          		activity.downloadBar.setRate(task.getProgress());
          		activity.downloadBar.setState(2);
          		activity.downloadBar.setText("暂停");
          		activity.progressBar.setRate(task.getProgress());
          		activity.progressBar.setState(2);
          		activity.progressBar.setText("暂停");
          	}
          }
          }
          break;

      case 9:
          intent.getStringExtra("url");
          break;
      }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
	 	// Calling equals on a null action throws; intents with another action, or arriving while
	 	// appInfo is unset, are dropped.
	 	if (intent == null || !intent.getAction().equals("cn.brirovo.download.activities.DownloadActivityvr") || activity.appInfo == null)
	 		return;
		  String  url = intent.getStringExtra("url");
		  // Type 7 (all downloads paused) carries no url and concerns the shown app as well.
		  if (intent.getIntExtra("type", -1) == 7) {
			  handleMainEvent(intent);
		  } else if (!TextUtils.isEmpty(url)) {
			  // A url equal to the shown app's path goes to the main handler and any other
			  // non-empty url to the grid; an empty url is ignored.
			  boolean flag = url.equals(activity.appInfo.getPath());	
			  if (flag)
				  handleMainEvent(intent);
			  else
				  handleListEvent(intent);
		  }
	}
  }
