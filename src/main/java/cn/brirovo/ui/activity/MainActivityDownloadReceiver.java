/*
 * Receives download broadcasts for MainActivity and runs two independent steps on each one. The
 * first refreshes the badge for certain type values. The second forwards the intent to listeners
 * in DownloadManager's shared callback map, which is keyed by the integer carried in the "flag"
 * extra.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brirovo.crypto.IntentListener;

import com.qitu.app.DownloadManager;

import java.util.Map;
import java.util.Set;

/**
 * Refreshes the download badge and forwards download broadcasts to the IntentListener callbacks
 * held by DownloadManager.
 */
public class MainActivityDownloadReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public MainActivityDownloadReceiver(MainActivity main) {
        activity = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Though named gameId, this value comes from the "flag" extra and defaults to 0.
        int gameId = intent.getIntExtra("flag", 0);
        // A missing "type" extra reads as -1, which matches no badge type, but forwarding below
        // still happens.
        int status = intent.getIntExtra("type", -1);
        // Only types 6, 1 and 4 change the badge count.
        if (status == 6 || status == 1 || status == 4) {
            activity.refreshDownloadCount();// 刷新界面上的下载数量
        }
        // A flag above 60 goes to every registered listener. Otherwise only the listener keyed by
        // that id gets it, and a missing flag looks up key 0.
        if (gameId > 60) {// 大于60时分发给所有监听者
            Map callbacks = DownloadManager.getInstance().getCallbacks();

            // Null values are skipped, and every non-null listener gets the same Intent object.
            for (Map.Entry entry : (Set<Map.Entry>) callbacks.entrySet()) {
                IntentListener listener = (IntentListener) entry.getValue();
                if (null != listener) {
                    listener.forwardIntent(intent);
                }
            }
        } else {
            // The cast boxes gameId to an Integer so that get looks up a map key. For example,
            // flag 12 reaches only the listener stored under 12.
            IntentListener listener = (IntentListener) DownloadManager.getInstance().getCallbacks().get((Integer) gameId);
            if (null != listener) {
                listener.forwardIntent(intent);
            }
        }
    }
}
