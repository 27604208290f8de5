/*
 * Main-thread handler that leaves messages to Handler's default handling; RecommendFragment uses
 * it to post bannerAutoScroll with a delay.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 推荐界面的Handler类
 */
class RecommendHandler extends Handler {

     final RecommendFragment fragment;

    RecommendHandler(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
