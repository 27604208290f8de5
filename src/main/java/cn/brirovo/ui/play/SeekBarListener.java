/*
 * Seeks only when the user releases the seek bar, not while dragging, and passes the bar's
 * progress unchanged to playerController.seekTo. PlayerConstants.autoPlayEnabled stays true from
 * touch start until the seek is issued.
 */
package cn.brirovo.ui.play;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPlayerActivity activity;

    SeekBarListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PlayerConstants.autoPlayEnabled = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        System.out.print(seekBar.getProgress() + "滑动的位置");
        activity.playerController.seekTo(seekBar.getProgress());
        PlayerConstants.autoPlayEnabled = false;
    }
}
