/*
 * Updates the player screen on the UI thread for four what codes. 1 refreshes the clock, 2
 * switches the VR display mode chosen by arg1, 3 shows a percentage and 4 reports the result of
 * adding a download.
 */
package cn.brirovo.ui.play;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

class PlayerMessageHandler extends Handler {

    final VideoPlayerActivity activity;

    PlayerMessageHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {
                // Formats the current time as 24-hour hours and minutes, e.g. 14:05.
                this.activity.clockText.setText(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis())));
            } else if (msg.what == 2) {
                // arg1 values 0 to 3 map to library display modes 5, 6, 3 and 4, each with its own
                // label; any other value changes nothing, but the adapter is still refreshed.
                switch (msg.arg1) {
                    case 0:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, 5);
                        this.activity.displayModeText.setText("原始");
                        break;
                    case 1:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, 6);
                        this.activity.displayModeText.setText("分屏");
                        break;
                    case 2:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, 3);
                        this.activity.displayModeText.setText("360");
                        break;
                    case 3:
                        this.activity.vrLibrary.switchDisplayMode(this.activity, 4);
                        this.activity.displayModeText.setText("360左右");
                        break;
                }
                this.activity.displayModeAdapter.notifyDataSetChanged();
            } else if (msg.what == 3) {
                this.activity.percentText.setText(msg.arg1 + "%");
            } else if (msg.what == 4) {
                // These values match what PlaylistLoadRunnable sends with what 4: 1 after the
                // download task is added, and 2 when the parsed list was null or empty.
                if (msg.arg1 == 1) {
                    Toast.makeText(this.activity, "已添加到下载", Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 2) {
                    Toast.makeText(this.activity, "下载地址为null", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
