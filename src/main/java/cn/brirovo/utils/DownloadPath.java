/*
 * Builds the path where an app's APK is saved, preferring a folder on mounted external storage and
 * otherwise the folder from AppUtils.getDownloadDir. It creates an empty file there when none
 * exists and records the result in shared static fields.
 */
package cn.brirovo.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DownloadPath {
    public static File downloadDir = null;
    public static File downloadFile = null;

    public static String resolveDownloadPath(String appName, Context context) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED, so only usable external storage
        // takes this branch.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            downloadDir = new File(Environment.getExternalStorageDirectory() + "/qt_vr/download");
            downloadFile = new File(downloadDir + "/" + appName + ".apk");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            if (!downloadFile.exists()) {
                // An IOException is only printed, so the path is returned even if creation failed.
                try {
                    downloadFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return downloadFile.getPath();
        }
        // This branch leaves downloadDir unchanged and does not create the parent folder.
        downloadFile = new File(AppUtils.getDownloadDir(context) + "/" + appName + ".apk");
        if (!downloadFile.exists()) {
            try {
                downloadFile.createNewFile();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return downloadFile.getPath();
    }
}
