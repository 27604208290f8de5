/*
 * Downloads an update APK from the url extra to a file named after the app_name extra and shows
 * progress in a notification. onStartCommand resolves the path, calls showNotification and then
 * startDownload. That order matters because downloadFile, run from the worker thread, updates the
 * notification fields that showNotification creates. installApk hands a finished file to the
 * system installer.
 */
package cn.brirovo.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import cn.brirovo.activity.StartUpActivity;

import com.qitu.vr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    String appName;
    PendingIntent contentIntent;
    String downloadPath;
    int notificationId = 0;
    NotificationManager notificationManager;
    RemoteViews notificationView;
    Notification notification;
    Intent startIntent;
    String url = "";

    void installApk(File file, Context context) {
        // ACTION_VIEW with the APK MIME type opens the package installer. FLAG_ACTIVITY_NEW_TASK
        // is required when starting an activity from a non-activity context such as this service.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Streams url into filepath, overwriting any earlier file, and returns the number of bytes
     * written. Exceptions, the 404 case included, are rethrown unchecked.
     */
    public long downloadFile(String url, String filepath) {
        HttpURLConnection httpURLConnection;
        int fileSize = 0;
        InputStream inputStream;
        OutputStream fileOut;
        try {
            int progress = 0;
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            int contentSize = httpURLConnection.getContentLength();
            // Only 404 becomes an exception here. Other error codes make getInputStream throw an
            // IOException.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new Exception("fail!");
            }
            inputStream = httpURLConnection.getInputStream();
            fileOut = new FileOutputStream(filepath, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                fileOut.write(buffer, 0, len);
                fileSize += len;
                // Refresh the notification in steps of 5 percent
                if (progress == 0 || (100L * fileSize) / contentSize - 5 >= progress) {
                    // The shown value rises by at most 5 per chunk, and only while the real
                    // percentage is at least 5 ahead. Example: with contentSize 10240 and
                    // 1024-byte reads, the first chunk shows 5%, the second (20% real) shows 10%,
                    // and the third (30%) shows 15%.
                    progress += 5;
                    String percent = progress + "%";
                    this.notificationView.setTextViewText(R.id.notificationPercent, percent);
                    this.notificationView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    this.notificationManager.notify(this.notificationId, this.notification);
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            inputStream.close();
            fileOut.close();
            return fileSize;
        } catch (Throwable th) {
            // This lets downloadFile declare no checked exceptions while its caller still receives
            // the original throwable.
            throw sneakyThrow(th);
        }
    }

    public void startDownload() {
        // The download runs on a new thread as an UpdateDownloadTask, given this service, a fresh
        // Message and an UpdateHandler for this service.
        new Thread(new UpdateDownloadTask(this, new Message(), new UpdateHandler(this))).start();
    }

    public void showNotification() {
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        this.notification = new Notification();
        this.notificationView = new RemoteViews(getPackageName(), R.layout.notification_item);
        this.notificationView.setTextViewText(R.id.notificationTitle, "正在下载");
        this.notificationView.setTextViewText(R.id.notificationPercent, "0%");
        this.notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        this.notification.icon = R.drawable.down_big_btn;
        this.notification.contentView = this.notificationView;
        this.startIntent = new Intent(this, StartUpActivity.class);
        this.startIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification opens StartUpActivity. SINGLE_TOP reuses it if it is already on
        // top.
        this.contentIntent = PendingIntent.getActivity(this, 0, this.startIntent, 0);
        this.notification.contentIntent = this.contentIntent;
        this.notificationManager.notify(this.notificationId, this.notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Restarted by the system after its process was killed: the url went with the intent.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        this.appName = intent.getStringExtra("app_name");
        this.url = intent.getStringExtra("url");
        AppUtils.getStorageDir();
        LogcatDumper.dumpLog("log", "log");
        this.downloadPath = DownloadPath.resolveDownloadPath(this.appName, this);
        showNotification();
        startDownload();
        // The base return value decides whether the system restarts the service after its process
        // is killed, and such a restart arrives with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
