package cn.brirovo.ui.play;

import android.os.Message;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Restarts playback and its progress updates once a seek finishes, then sends what 2 to the
 * controller's handler.
 */
class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

    final MediaPlayerController controller;

    SeekCompleteListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    /**
     * Called to indicate the completion of a seek operation.
     *
     * @param mp
     *            the player that issued the seek operation
     */
    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        this.controller.getPlayer().start();
        this.controller.startProgressUpdatesIfIdle();
        Message msg = new Message();
        msg.what = 2;
        this.controller.handler.sendMessage(msg);
    }
}
