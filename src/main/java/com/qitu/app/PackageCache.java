/*
 * Singleton view over AppManager.installedPackages: getItems and setItems read and write that
 * field directly, so both classes always see the same list, and setItems(null) returns the cache
 * to unread.
 */
package com.qitu.app;

import android.content.pm.PackageInfo;

import java.util.List;

/**
 * The installed launcher packages, kept once read; null while not read yet.
 */
public class PackageCache {

    private static PackageCache instance;

    public static synchronized PackageCache getInstance() {
        if (instance == null) {
            instance = new PackageCache();
        }
        return instance;
    }

    public List<PackageInfo> getItems() {
        return AppManager.getInstance().installedPackages;
    }

    public void setItems(List<PackageInfo> items) {
        AppManager.getInstance().installedPackages = items;
    }
}
