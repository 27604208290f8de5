/*
 * Records the video view's width and height into the activity after its first layout pass.
 */
package cn.brirovo.ui.play;

import android.view.ViewTreeObserver;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final VideoPlayerActivity activity;

    LayoutSizeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first, so only the first layout is recorded and later layout changes leave
        // the stored sizes unchanged.
        this.activity.videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.videoWidth = this.activity.videoView.getWidth();
        this.activity.videoHeight = this.activity.videoView.getHeight();
    }
}
