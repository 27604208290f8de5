/*
 * Lists the APK files directly inside one directory on a new thread and hands the result to a
 * Handler, so the Handler's own thread receives the list. Each startScan call starts a fresh
 * thread that ends by sending one message.
 */
package cn.brirovo.utils;

import android.os.Handler;
import android.os.Message;

import cn.brirovo.model.DownloadRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans a folder for .apk files on its own thread and posts what=1 with a DownloadRecord list
 * (name, path, lastModified as downloadedSize, length as totalSize), or what=2 when there are none.
 */
public class FileScanner implements Runnable {

    private final Handler handler;
    private final File dir;

    public FileScanner(Handler handler, File dir) {
        this.handler = handler;
        this.dir = dir;
    }

    public void startScan() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        List records = new ArrayList();
        // listFiles returns null when dir is not a readable directory; that case falls through to
        // an empty list and message what=2.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix match ignores case, so "GAME.APK" counts; subdirectories are neither
                // matched nor searched.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".apk")) {
                    DownloadRecord record = new DownloadRecord();
                    record.setFilePath(file.getName());
                    record.setFileUrl(file.getAbsolutePath());
                    record.setDownloadedSize(file.lastModified());
                    record.setTotalSize(file.length());
                    records.add(record);
                }
            }
        }
        // The list travels as the message's obj; with what=2 an empty list is still attached.
        Message msg = handler.obtainMessage(records.isEmpty() ? 2 : 1, records);
        handler.sendMessage(msg);
    }
}
