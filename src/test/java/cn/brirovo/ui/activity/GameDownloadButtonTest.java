/*
 * Drives the game detail screen of the first row on page 2 of the games tab and reads its download
 * button only by its label after each step. Host opens screens and returns the one started next,
 * and Host.runServices and Host.settle let the download service and queued work run, so every
 * label check follows one of them. The two tests share no state; the second installs the game with
 * Host.preinstalled before launch, so its detail can start at 打开.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.brirovo.download.service.StalledFile;
import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.GameRun;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The game detail's download button through its states: on mobile data it first asks for the
 * network setting; then download, pause, resume, install once the APK is there, open once the
 * game is installed; once the game has gone, open leaves the detail as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadButtonTest {

    @Test
    public void downloadPauseResumeInstallOpen() throws Exception {
        AdapterView must = (AdapterView) GameRun.page(GameRun.openGames(Host.launch()), 2)
                .findViewById(R.id.must_listview);
        // The row is tapped with a null view; the detail it starts is then taken with
        // Host.startNext.
        must.performItemClick(null, 0, 0);
        Activity detail = Host.startNext();
        TextView button = (TextView) detail.findViewById(R.id.vr_tv_game_download);
        assertEquals("下载", button.getText().toString());

        // Mobile data, and downloads over it not yet allowed.
        button.performClick();
        // The first tap on mobile data shows a dialog instead of downloading; its confirm button
        // leads to VrSystemSetActivity, where the net-download box is ticked, and then the same
        // dialog is cancelled.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Activity settings = Host.startNext();
        assertEquals(VrSystemSetActivity.class, settings.getClass());
        settings.findViewById(R.id.vr_cb_net_down).performClick();
        settings.finish();
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        Host.settle();
        // Changing the setting does not start anything by itself; the label stays 下载 until the
        // next tap.
        assertEquals("下载", button.getText().toString());

        // While this StalledFile for g101.apk is open the test relies on the download not
        // finishing, which lets it see 下载中 and then 继续 after the second tap pauses it; leaving the
        // block lets the resumed download complete.
        try (StalledFile slow = new StalledFile("g101.apk")) {
            button.performClick();
            Host.runServices();
            assertEquals("下载中", button.getText().toString());
            button.performClick();
            Host.runServices();
            assertEquals("继续", button.getText().toString());
        }
        button.performClick();
        Host.runServices();
        Host.settle();
        assertEquals("安装", button.getText().toString());
        // The finished APK is saved under the game id as 101.apk in the storage dir.
        assertTrue(new File(AppUtils.getStorageDir() + "101.apk").exists());

        button.performClick();
        // Host.playInstaller returns the package it installed; the detail only shows 打开 after the
        // pause and resume below.
        String game = Host.playInstaller();
        assertEquals("com.example.vrgame.g101", game);
        // The installer's screen closes and the detail comes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        assertEquals("打开", button.getText().toString());

        button.performClick();
        // Opening starts the game's own package and finishes the detail.
        assertEquals(game, shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void openAfterTheGameWentStaysOnTheDetail() {
        String game = "com.example.vrgame.g101";
        // The game is installed before launch, so its detail shows 打开 once the pause and resume
        // below have run.
        Host.preinstalled(game, "星际射手", 1, "1.0");
        AdapterView must = (AdapterView) GameRun.page(GameRun.openGames(Host.launch()), 2)
                .findViewById(R.id.must_listview);
        must.performItemClick(null, 0, 0);
        Activity detail = Host.startNext();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        TextView button = (TextView) detail.findViewById(R.id.vr_tv_game_download);
        assertEquals("打开", button.getText().toString());

        // The game is uninstalled while its detail stays on screen.
        shadowOf(Host.app().getPackageManager()).deletePackage(game);
        // The package is deleted from the package manager and the removal broadcast is sent as the
        // system would; settle lets receivers run before the tap.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + game)));
        Host.settle();
        button.performClick();
        // With the game gone, the tap starts no activity and the detail stays open.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }
}
