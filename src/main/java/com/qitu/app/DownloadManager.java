/*
 * Singleton whose constructor calls reset, so every list begins at page 1 with 20 items per page
 * and no listeners.
 */
package com.qitu.app;

import java.util.HashMap;
import java.util.Map;

/**
 * The market session: the paging of its five lists and the listeners that follow downloads and
 * package changes, keyed by the int each registered with.
 */
public class DownloadManager {

    private static DownloadManager instance;

    /**
     * One row per list, {pageNumber, pageItemCount}: 0 recommend, 1 game, 2 new, 3 must, 4 type.
     */
    public int[][] config = new int[5][2];

    /**
     * Keyed by the registrant's int; registering again under the same key replaces the earlier
     * listener.
     */
    private final Map<Integer, Object> callbacks = new HashMap<Integer, Object>();

    private DownloadManager() {
        reset();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Returns the live map, not a copy, so callers that put into it change this session directly.
     */
    public Map getCallbacks() {
        return callbacks;
    }

    /**
     * Ends the session: every list starts again from its first page and no listener is kept.
     */
    public void reset() {
        for (int[] row : config) {
            row[0] = 1;
            row[1] = 20;
        }
        callbacks.clear();
    }
}
