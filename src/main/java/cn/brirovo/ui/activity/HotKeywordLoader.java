/*
 * The handler is always notified. After an exception hotKeywords is null, so whatever handles
 * message 0 reads a null array.
 */
package cn.brirovo.ui.activity;

import cn.brirovo.utils.VrApiClient;

/**
 * Loads the hot keywords of the search screen off the main thread, then tells its handler.
 */
class HotKeywordLoader implements Runnable {

    final SearchActivity activity;

    HotKeywordLoader(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] keys = null;
        try {
            keys = VrApiClient.getHotKeys(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.hotKeywords = keys;
        activity.handler.sendEmptyMessage(0);
    }
}
