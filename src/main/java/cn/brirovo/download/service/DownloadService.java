/*
 * Runs downloads through one DownloadThread and takes commands as start intents with the action
 * cn.brirovo.download.services.IDownloadServicevr, chosen by the int extra type: 2 starts or
 * continues, 3 pauses, 4 cancels, 5 resumes, 6 adds, and 7 and 10 pause everything. DownloadHelper
 * sends type 6 to add tasks, and the connectivity receiver registered in onCreate sends 7 or 10
 * back to this same service. After a cancel or a pause-all the download activity is told through a
 * broadcast. The service is started, not bound: onBind returns null.
 */
package cn.brirovo.download.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.vrutils.MovieInfo;

@SuppressLint("NewApi")
public class DownloadService extends Service {

    /**
     * Created once in onCreate and used by every command; isRunning and isAlive decide whether it
     * must be started before use.
     */
    private DownloadThread downloader;

    /**
     * On a connectivity change: with no network every download is paused (type 7); with only the
     * mobile network and downloads over it turned off in the settings, type 10 pauses them too.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent("cn.brirovo.download.services.IDownloadServicevr");
            if (!DownloadUtils.isNetworkConnected(context)) {
                i.putExtra("type", 7);
            } else if (!DownloadUtils.isNetworkAllowed(context)) {
                i.putExtra("type", 10);
            } else {
                return;
            }
            // Reaches the pause code in onStartCommand by starting this service again with the
            // command intent; when the network is usable nothing is sent.
            context.startService(i);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        downloader = new DownloadThread(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system can pass a null intent when it restarts the service, and nothing is done
        // then.
        if (intent != null) {
            if ("cn.brirovo.download.services.IDownloadServicevr".equals(intent.getAction())) {
                // A missing type becomes -1 and falls to the default branch; a missing flag
                // becomes 100, the same value addApkDownloadTask sends.
                int type = intent.getIntExtra("type", -1);
                int flag = intent.getIntExtra("flag", 100);
                switch (type) {
                    case 2: {
                        // Starts the thread only when it is neither running nor alive; otherwise
                        // the break is skipped and continueDownload is called on the existing
                        // thread.
                        if (!downloader.isRunning() && !downloader.isAlive()) {
                            downloader.startDownloading();
                            break;
                        }
                        downloader.continueDownload();
                    }
                    break;
                    case 3: {
                        String url = intent.getStringExtra("url");
                        int game_id = intent.getIntExtra("game_id", 0);
                        String downtype = intent.getStringExtra("downtype");
                        System.out.println("gameid = " + game_id + "downtype = " + url);
                        // Pausing needs a url; game_id defaults to 0 and downtype may be null.
                        if (!TextUtils.isEmpty(url)) {
                            downloader.pauseTask(url, flag, game_id, downtype);

                        }
                    }
                    break;
                    case 4: {
                        String url = intent.getStringExtra("url");
                        String downtype = intent.getStringExtra("downtype");
                        int game_id = intent.getIntExtra("game_id", 0);
                        if (!TextUtils.isEmpty(url)) {
                            downloader.cancelTask(url, downtype, game_id);

                        }
                        // The activity is told of the cancel even when url is empty, in which case
                        // the url extra is null or empty and no task was cancelled.
                        Intent i = new Intent("cn.brirovo.download.activities.DownloadActivityvr");
                        i.putExtra("type", 4);
                        i.putExtra("url", url);
                        i.putExtra("flag", flag);
                        sendBroadcast(i);
                    }
                    break;
                    case 5: {
                        // Unlike type 2, resume starts the thread when needed and then still goes
                        // on to resume the task below.
                        if (!downloader.isRunning() && !downloader.isAlive()) {
                            downloader.startDownloading();
                        }
                        String url = intent.getStringExtra("url");
                        int game_id = intent.getIntExtra("game_id", 0);
                        String downtype = intent.getStringExtra("downtype");

                        // For m3u8 the id comes from the stored task found by url, replacing any
                        // game_id extra.
                        if (downtype != null && downtype.equals("m3u8")) {
                            game_id = DownloadManager.getInstance(this).getTask(url).getId();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // Marks the stored row as state 1 before the thread resumes it.
                            DownloadManager.getInstance(this).updateByUrl("downloadState", 1, url);
                            downloader.resumeTask(url, flag, game_id);
                        }
                    }
                    break;
                    case 6: {
                        // Flag 102 is what addM3u8DownloadTask sends; the movie is added from its
                        // serialized MovieInfo and none of the apk extras are read.
                        if (flag == 102) {
                            MovieInfo movie = (MovieInfo) intent.getSerializableExtra("movieInfo");
                            downloader.addMovieTask(movie, 1);
                            break;
                        }
                        String apkUrl = intent.getStringExtra("url");
                        String download_name = intent.getStringExtra("download_name");
                        String download_icon = intent.getStringExtra("download_icon");
                        int game_id = intent.getIntExtra("game_id", 0);
                        String downloadFiletime = intent.getStringExtra("filetime");
                        String alias = intent.getStringExtra("alias");
                        String filesize = intent.getStringExtra("filesize");
                        String downtype = intent.getStringExtra("downtype");
                        if (!TextUtils.isEmpty(apkUrl)) {
                            // A url that is already a task is skipped, so a repeated add does
                            // nothing; the two zeros and the 1 passed to addDownload are the same
                            // for every new apk task.
                            if (!downloader.containsTask(apkUrl, -1)) {
                                downloader.addDownload(apkUrl, download_name, download_icon, 0,
                                        0, game_id, 1, flag, downloadFiletime, alias, filesize, downtype);
                                // game_id defaults to 0 when absent, so the game state is only
                                // updated for a real id.
                                if (game_id != 0) {
                                    downloader.updateGameState(game_id, 1);
                                }
                            }
                        }
                    }
                    break;
                    case 7: {
                        // Pauses every task, shows a long toast asking the user to check the
                        // network settings, then sends type 7 to the download activity.
                        downloader.pauseAll();
                        Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_LONG).show();
                        Intent i = new Intent("cn.brirovo.download.activities.DownloadActivityvr");
                        i.putExtra("type", 7);
                        sendBroadcast(i);
                    }
                    break;
                    case 10: {
                        // Same as type 7 apart from the toast, which says a 2G/3G network is in
                        // use and all downloads were paused; the activity also receives type 7.
                        downloader.pauseAll();
                        Toast.makeText(
                                this,
                                "当前网络环境为2G/3G,已暂停所有下载，设置可更改下载状态", Toast.LENGTH_LONG)
                                .show();
                        Intent i = new Intent("cn.brirovo.download.activities.DownloadActivityvr");
                        i.putExtra("type", 7);
                        sendBroadcast(i);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        // Returns the base class's start mode whichever branch ran.
        return super.onStartCommand(intent, flags, startId);
    }
}
