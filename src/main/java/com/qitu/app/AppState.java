/*
 * pageStates is the very array that DownloadManager.config holds, not a copy, so a page number
 * changed through either is seen through the other.
 */
package com.qitu.app;

/**
 * The paging table of the market lists, the same rows as DownloadManager.config.
 */
public class AppState {

    private static AppState instance;

    public int[][] pageStates = DownloadManager.getInstance().config;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
