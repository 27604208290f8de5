/*
 * Runnable that fetches one page of games for GameTableFragment on the thread that loadPage
 * starts. It hands the list to the fragment's handler, a GameHandler, which applies it on the UI
 * thread.
 */
package cn.brirovo.ui.fragment;

import android.os.Message;

import java.util.List;

class GameFetchTask implements Runnable {
    GameFetchTask(GameTableFragment fragment, int page) {
    this.fragment = fragment;
    this.page = page ;
    }

    final GameTableFragment fragment;
    final int page;

    @Override
    public void run() {
        List games = null;
        try {
            // Type -10 selects the list keyed by typeId; any other type, including the default 0,
            // selects the list keyed by sortId and categoryId.
            if (this.fragment.type == -10) {
            	games = fragment.loader.getGameExtOrderList(this.fragment.getActivity(), this.fragment.typeId, this.page, 12);
            } else {
            	games = fragment.loader.getGameList(this.fragment.getActivity(), fragment.sortId, this.fragment.categoryId, this.page, 12);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = this.fragment.handler.obtainMessage();
        message.obj = games;
        // When the fetch throws or returns null, nothing is sent, so the handler never sees a null
        // list and the rows stay as they were.
        if (games != null) {
            this.fragment.handler.sendMessage(message);
        }
    }
}
