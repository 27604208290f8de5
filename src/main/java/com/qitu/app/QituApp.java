/*
 * Android creates this class once per process and calls onCreate before any activity starts, which
 * is when the static context is captured; getAppContext returns null if read earlier.
 */
package com.qitu.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: keeps the application context for code without one, the counters that the
 * download and collection lists share, and sets up the image loader that AppUtils uses.
 */
public class QituApp extends Application {

    private static Context appContext;

    /**
     * Plain static ints with no locking, shared across screens for the life of the process and
     * back to their initial values when the process starts again.
     */
    public static int currentPage = 1;
    /**
     * Ticked rows in the video, game and downloaded-games lists.
     */
    public static int selectedCount = 0;
    public static int selectedGameCount = 0;
    public static int checkedCount = 0;
    /**
     * 1 while the video or game tab of My Downloads is in edit mode.
     */
    public static int downloadVideoState = 0;
    public static int downloadGameState = 0;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Initialised here once; ImageLoader's display calls fail if init was never done.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
