/*
 * Queues apk and m3u8 downloads by sending type 6 start intents to DownloadService, after checking
 * storage and, for apks, whether the file or task already exists. Each successful enqueue logs the
 * start through VrApiClient on a new thread and sets the item's download state to 1; apks also get
 * a toast. It also installs an apk from a path and looks up whether a package is among the
 * launcher packages.
 */
package cn.brirovo.download.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.GameInfo;
import cn.brirovo.vrutils.MovieInfo;

import java.io.File;
import java.util.List;

public class DownloadHelper {
    /**
     * 检查该应用的下载状态，文件已存在则安装，已在下载列表中则提示
     * 
     * @return 0表示文件已存在，1表示已在下载列表中，2表示可以添加到下载列表
     */
    public static int checkDownloadStatus(Context context, GameInfo item, boolean isPrompt) {
        // Starts at 0, the result when the apk file is already on disk. For game id 42 the file
        // checked is the storage dir plus 42.apk; for id 0 the name is a new random UUID, so the
        // file is never found and the task list decides.
        int ret = 0;
        String fileName = DownloadUtils.getApkFileName(item.getGameId());
        File file = new File(new StringBuilder(AppUtils.getStorageDir()).append(fileName).toString());
        if (file.exists()) {
            if (isPrompt) {
                installApk(context, new StringBuilder(AppUtils.getStorageDir()).append(fileName).toString());
            }
        } else if (!DownloadManager.getInstance(context).isTaskAbsent(item.getDownloadUrl())) {
            ret = 1;
            if (isPrompt) {
                Toast.makeText(context, new StringBuilder(item.getAlias()).append("不能重复添加到下载列表").toString(), Toast.LENGTH_SHORT).show();
            }
        } else {
            ret = 2;
        }
        return ret;
    }

    public static int checkM3u8DownloadStatus(Context context, MovieInfo item, boolean isPrompt) {
        // Always reports 2, so addM3u8DownloadTask never finds a movie already present or queued.
        return 2;
    }

    public static void checkStorage(Context context) {
        if (!StorageUtils.isSdCardReadWritable()) {
            toast(context, "未发现SD卡");
        } else if (!StorageUtils.isSdCardMounted()) {
            toast(context, "SD卡不能读写");
        } else {
            // The directory is made only when external storage reports mounted; otherwise only a
            // toast is shown and the caller carries on.
            StorageUtils.createDownloadDir();
        }
    }

    /**
     * Shows the toast on the UI thread: the m3u8 path checks storage on a background thread.
     */
    private static void toast(final Context context, final String text) {
        // Posting to the main looper lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void addApkDownloadTask(Context context, GameInfo item, int downPos) {
        enqueueApkDownload(context, item, 100, downPos);
    }

    /**
     * flags travels to the service in the intent; downPos is only used for the download log call.
     */
    public static void enqueueApkDownload(Context context, GameInfo item, int flags, int downPos) {
        // checkStorage only toasts or makes the directory; checkDownloadStatus with prompting
        // installs an existing file or toasts a duplicate, and only status 2 goes on.
        checkStorage(context);
        int status = checkDownloadStatus(context, item, true);
        Log.e("tagtag", status + "");
        if (status == 2) {
            Intent i = new Intent("cn.brirovo.download.services.IDownloadServicevr");
            i.putExtra("type", 6);
            i.putExtra("url", item.getDownloadUrl());
            // The same name checkDownloadStatus looks for, built from the game id.
            i.putExtra("download_name", DownloadUtils.getApkFileName(item.getGameId()));
            i.putExtra("download_icon", item.getIconUrl());
            i.putExtra("game_id", item.getGameId());
            i.putExtra("alias", item.getAlias());
            i.putExtra("flag", flags);
            i.putExtra("downtype", "apk");
            context.startService(i);


            // The log call runs on its own thread, so the caller continues at once; its exceptions
            // are only printed.
            new Thread(new StartApkDownloadTask(context, item, downPos)).start();


            // Sets the state on the caller's object only; the service updates the stored game
            // state separately after adding the task.
            item.setDownloadState(1);
            Toast.makeText(context, new StringBuilder(item.getAlias()).append("已添加到下载列表").toString(), Toast.LENGTH_LONG).show();
        }

    }


    public static void addM3u8DownloadTask(Context context, MovieInfo item) {
        checkStorage(context);
        if (checkM3u8DownloadStatus(context, item, true) == 2) {
            Intent i = new Intent("cn.brirovo.download.services.IDownloadServicevr");
            i.putExtra("type", 6);
            // Flag 102 sends the service down its MovieInfo branch, which reads only movieInfo;
            // the downtype and icon extras here are not read there.
            i.putExtra("flag", 102);
            i.putExtra("downtype", "m3u8");
            i.putExtra("movieInfo", item);
            i.putExtra("download_icon", item.getIconUrl());
            context.startService(i);


            item.setDownloadState(1);

            new Thread(new StartM3u8DownloadTask(context, item)).start();
        }

    }


    /**
     * 安装APK
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start an activity from a non-activity context such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        boolean ret = false;
        List<PackageInfo> infos = AppUtils.getLauncherPackages(context);
        // Stops at the first matching package name; both the system and non-system branches return
        // true, so any launcher package with that name counts as installed.
        for (PackageInfo info : infos) {
            if (info.packageName.equals(packageName)) {
                // 判断是否为系统应用
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    ret = true;
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    }
                } else {
                    ret = true;
                }
                break;
            }
        }
        return ret;
    }
}
