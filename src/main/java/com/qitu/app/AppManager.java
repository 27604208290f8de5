/*
 * Singleton front for package and listener bookkeeping. registerCallback stores the listener in
 * DownloadManager's callback map, so a later registration under the same key overwrites an earlier
 * one and DownloadManager.reset drops them all. getInstalledPackages queries AppUtils afresh on
 * each call and neither reads nor fills the cached installedPackages field.
 */
package com.qitu.app;

import cn.brirovo.crypto.IntentListener;
import cn.brirovo.utils.AppUtils;

import java.util.List;

/**
 * Registers the adapters that follow downloads and package changes, and holds the cache of
 * installed launcher packages.
 */
public class AppManager {

    private static AppManager instance;

    /**
     * Null until the cache is first filled; PackageCache reads and writes this same list.
     */
    public List installedPackages;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void registerCallback(IntentListener listener, int key) {
        DownloadManager.getInstance().getCallbacks().put(key, listener);
    }

    public List getInstalledPackages() {
        return AppUtils.getLauncherPackages(QituApp.getAppContext());
    }
}
