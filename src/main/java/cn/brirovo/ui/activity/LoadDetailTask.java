/*
 * Unlike the comment load, a message is always sent, so the code handling DETAIL has to check obj
 * for null, which is what an exception leaves.
 */
package cn.brirovo.ui.activity;

import android.os.Message;

import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.GameInfo;

/**
 * Loads the game of the detail screen off the UI thread and hands it to uiHandler as message 1;
 * a failed load hands on null.
 */
class LoadDetailTask implements Runnable {
    final VrGameDetailActivity activity;

    LoadDetailTask(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameInfo info = null;
        try {
            info = VrApiClient.getGameInfo(activity, activity.appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = activity.uiHandler.obtainMessage(UiHandler.DETAIL, info);
        activity.uiHandler.sendMessage(msg);
    }
}
