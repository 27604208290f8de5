/*
 * Handles a click on a game row's selector when the adapter's view type is not 1: it runs chmod on
 * the game's downloaded APK, waits for the command to end, then asks the install helper to open
 * the APK for the adapter's activity.
 */
package cn.brirovo.adapter;

import android.util.Log;
import android.view.View;

import java.io.IOException;

import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.GameInfo;

class ChmodClickListener implements View.OnClickListener {
    final GameDownloadAdapter adapter;
    final GameInfo game;
    ChmodClickListener(GameDownloadAdapter adapter, GameInfo game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        if (adapter.viewType != 1) {
            // chmod 644 makes the file readable, not writable, by other processes before the
            // installer is opened.
            String command = "chmod 644 " +
                    AppUtils.getStorageDir() +
                    DownloadUtils.getApkFileName(game.getId());
            try {
                // waitFor blocks the click thread until chmod exits, so the mode change is done
                // before the installer starts; failures are only printed and installation still
                // goes ahead.
                Process process = Runtime.getRuntime().exec(command);
                process.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("onClick: ", AppUtils.getStorageDir() + "==" + game.toString());
            AppUtils.installApk(adapter.activity, AppUtils.getStorageDir() + game.getFileName());
        }
    }
}
