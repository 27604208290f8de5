/*
 * Checks that the download worker follows the 设置 switches. start() allows mobile data, download()
 * opens the first recommend game and starts it, tapSwitch() flips one switch, and network()
 * changes the connection and broadcasts the change. The two network tests wrap the download in a
 * StalledFile, so the download is still under way when the broadcast arrives. The install tests
 * let it finish and then watch the installer step and the APK file. The defaults these tests rely
 * on are auto-install on and delete-after-install off, which is why each test taps only the switch
 * it wants changed.
 */
package cn.brirovo.download.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.util.StartDownloadTest;
import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.RecommendTest;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The 设置 switches that the download worker reads: 使用移动网络下载 on a connectivity change,
 * 下载完成自动安装 when an APK is in, 安装后删除安装包 once its package is added.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {

    @Test
    public void mobileOnlyPausesDownloadsOnlyWithTheMobileSwitchOff() throws Exception {
        Activity main = start();
        // The stall keeps g105.apk from finishing, so the task stays in state 1 until a broadcast
        // pauses it; closing the stall lets the request through again.
        try (StalledFile slow = new StalledFile("g105.apk")) {
            download(main);
            network(true);
            // While mobile data is still allowed, a broadcast for a mobile-only network leaves the
            // task running.
            assertEquals(1, state());

            // Turning off 使用移动网络下载 makes the next identical broadcast pause everything: state goes
            // from 1 to 2 and the toast appears.
            tapSwitch(main, R.id.netWorkSetting);
            network(true);
            assertEquals("当前网络环境为2G/3G,已暂停所有下载，设置可更改下载状态", ShadowToast.getTextOfLatestToast());
            assertEquals(2, state());
        }
    }

    @Test
    public void lostNetworkPausesDownloads() throws Exception {
        Activity main = start();
        try (StalledFile slow = new StalledFile("g105.apk")) {
            download(main);
            // Losing every network pauses the download whatever the mobile switch says.
            network(false);
            assertEquals("网络异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
            assertEquals(2, state());
        }
    }

    @Test
    public void finishedApkAsksToInstallAndGoesOnceInstalled() {
        Activity main = start();
        // Tapping the delete switch turns it on; auto-install is left on.
        tapSwitch(main, R.id.deleteROMSettiing);
        download(main);
        // With auto-install on, a finished APK starts the install screen without any tap.
        Await.until(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        File apk = new File(AppUtils.getStorageDir() + "105.apk");
        // The file must still exist while the installer is pending, or the next assertions would
        // prove nothing.
        assertTrue(apk.exists());
        assertEquals("com.example.vrgame.g105", Host.playInstaller());
        // The file is deleted only after the package has been added.
        assertFalse(apk.exists());
    }

    @Test
    public void withBothSwitchesOffTheApkWaitsOnInstallAndStays() {
        Activity main = start();
        // Tapping the auto-install switch turns it off, so the finished download waits on the
        // button, and the delete switch keeps its default.
        tapSwitch(main, R.id.autoInstall);
        Activity detail = download(main);
        TextView button = (TextView) detail.findViewById(R.id.vr_tv_game_download);
        // The button text turns to 安装 once the APK is complete.
        Await.until(() -> button.getText().toString().equals("安装"));
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        button.performClick();
        assertEquals("com.example.vrgame.g105", Host.playInstaller());
        // With delete-after-install off, the APK outlives the install.
        assertTrue(new File(AppUtils.getStorageDir() + "105.apk").exists());
    }

    /** Launches the app, downloads over mobile data allowed in 网络设置. */
    private static Activity start() {
        Activity main = Host.launch();
        // Mobile data is allowed through this preference, set before any download starts. commit()
        // writes it synchronously, so the first tap already sees it.
        Host.app().getSharedPreferences("netconneted", 0).edit().putInt("isNetDown", 1).commit();
        return main;
    }

    /** Starts the download of the recommend tab's first game from its detail; returns the detail. */
    private static Activity download(Activity main) {
        Activity detail = StartDownloadTest.tapDownload(main, R.id.game_listview, R.id.vr_tv_game_download);
        // Lets the service started by the tap do its work before the caller asserts anything.
        Host.runServices();
        return detail;
    }

    /** The state of that game's download: 1 under way, 2 paused. */
    private static int state() {
        // 105 is the id of the first recommend game, the same id that names its file 105.apk.
        return DownloadManager.getInstance(Host.app()).getTask(105).getState();
    }

    /** Flips one switch in 我的 › 设置. */
    private static void tapSwitch(Activity main, int id) {
        // Entry 4 of the tools list opens the settings screen.
        Activity settings = ToolsFragmentTest.openEntry(main, 4);
        settings.findViewById(id).performClick();
        // The settings screen is finished and settled before returning, so the switch's new value
        // is in place for the next step.
        settings.finish();
        Host.settle();
    }

    /** Puts the device on mobile data only, or off every network, and tells the app. */
    private static void network(boolean mobile) {
        RecommendTest.network(mobile);
        // Changing the shadow network alone sends nothing, so the connectivity broadcast the app
        // listens for is sent by hand.
        Host.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.settle();
        Host.runServices();
    }
}
