/*
 * Checks the 应用管理 screen across its update, package, installed and downloading tabs. Each tab's
 * count is shown in its title, so the tests wait on title text before reading rows. Rows in the
 * update and downloading lists use the app id as their view id. The first test takes an update
 * through download and install until it leaves both lists. The second installs an APK put on
 * storage, opens it and uninstalls it. The third stalls all APKs so two downloading rows can be
 * paused, opened, deleted and resumed.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.service.Await;
import cn.brirovo.download.service.StalledFile;
import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 1, 应用管理: of the installed apps only the one older than the catalogue's is offered an
 * update, which is downloaded, installed from the 安装包 tab and leaves the lists; an APK on
 * storage installs, then opens and uninstalls; downloading rows pause, open their app's detail,
 * delete and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Reads a manager row's app name.
     */
    private static String name(View row) {
        return MarketRun.text(row, R.id.manager_listview_item_name);
    }

    /**
     * Reads a manager row's button text, which names the action the next tap takes.
     */
    private static String button(View row) {
        return MarketRun.text(row, R.id.manager_listview_item_btn);
    }

    @Test
    public void updateIsDownloadedInstalledAndLeavesTheLists() {
        // Installs packages with a label, version code and version name; of these four, the update
        // list is expected to hold only 文件管家.
        Host.preinstalled("com.example.market.a3", "文件管家", 20, "2.0");
        Host.preinstalled("com.example.market.a1", "快捷清理", 21, "2.1");
        Host.preinstalled("com.example.market.a7", "星空壁纸", 13, "1.3");
        Host.preinstalled("com.example.other", "其他", 1, "1.0");
        DownloadManagerActivity manager = (DownloadManagerActivity) ToolsFragmentTest.openEntry(7);
        manager.findViewById(R.id.dm_update).performClick();
        Await.until(() -> manager.updateTitle.getText().toString().equals("可更新（1）"));
        // The row is found by app id 3, matching the file 3.apk below.
        View row = manager.updateListView.findViewById(3);
        assertEquals("文件管家", name(row));
        assertEquals("版本：3.0", MarketRun.text(row, R.id.manager_listview_item_version));

        row.findViewById(R.id.manager_listview_item_btn).performClick();
        Host.runServices();
        File apk = new File(AppUtils.getStorageDir() + "3.apk");
        assertTrue(apk.exists());
        // After the download finishes, the update row still reads 更新, because installing happens
        // from the 安装包 tab.
        assertEquals("更新", button(manager.updateListView.findViewById(3)));

        manager.findViewById(R.id.dm_package).performClick();
        Await.until(() -> manager.packageTitle.getText().toString().equals("全部安装包（1）"));
        View apkRow = ((ListView) manager.findViewById(R.id.package_listview)).getChildAt(0);
        assertEquals("文件管家", name(apkRow));
        apkRow.findViewById(R.id.manager_listview_item_btn).performClick();
        assertEquals("com.example.market.a3", Host.playInstaller());
        // Installing removes the APK, so the package count drops to 0 and the file is gone.
        Await.until(() -> manager.packageTitle.getText().toString().equals("全部安装包（0）"));
        assertFalse(apk.exists());
        manager.findViewById(R.id.dm_update).performClick();
        // Once installed, the app no longer counts as an update.
        Await.until(() -> manager.updateTitle.getText().toString().equals("可更新（0）"));
    }

    @Test
    public void apkOnStorageInstallsThenOpensAndUninstalls() throws Exception {
        Activity main = Host.launch();
        // The copy is named by app id, as the app names its own downloads, so the 安装包 tab picks it
        // up.
        Files.copy(new File("stubs/server/files/apk/com.example.market.a12.apk").toPath(),
                new File(AppUtils.getStorageDir() + "12.apk").toPath());
        DownloadManagerActivity manager = (DownloadManagerActivity) ToolsFragmentTest.openEntry(main, 7);
        manager.findViewById(R.id.dm_package).performClick();
        Await.until(() -> manager.packageTitle.getText().toString().equals("全部安装包（1）"));
        ((ListView) manager.findViewById(R.id.package_listview)).getChildAt(0)
                .findViewById(R.id.manager_listview_item_btn).performClick();
        assertEquals("com.example.market.a12", Host.playInstaller());

        manager.findViewById(R.id.dm_local_install).performClick();
        // The installed list count must reach 2 before its rows are read.
        Await.until(() -> manager.installedTitle.getText().toString().equals("已安装应用（2）"));
        ListView list = (ListView) manager.findViewById(R.id.local_install_listview);
        View row = null;
        // Rows are matched by name because the order of installed apps isn't fixed; if none
        // matches, row stays null and the click below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)).equals("消消乐")) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.manager_listview_item_btn).performClick();
        assertEquals("com.example.market.a12", shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());

        row.findViewById(R.id.manager_item_delete_btn).performClick();
        // Uninstalling goes through an ACTION_DELETE activity, which the host then completes for
        // this package.
        assertEquals(Intent.ACTION_DELETE, shadowOf(Host.app()).peekNextStartedActivity().getAction());
        assertEquals("com.example.market.a12", MarketRun.playUninstaller());
        Await.until(() -> manager.installedTitle.getText().toString().equals("已安装应用（1）"));
    }

    @Test
    public void downloadingRowsPauseDeleteAndResume() throws Exception {
        Activity main = Host.launch();
        ListView apps = (ListView) ToolsFragmentTest.openEntry(main, 10).findViewById(R.id.type_listview);
        DownloadManagerActivity manager;
        View row;
        // ".apk" matches every APK, so both downloads stay running while their rows are handled.
        try (StalledFile slow = new StalledFile(".apk")) {
            apps.findViewById(1).findViewById(R.id.listview_item_progress).performClick();
            apps.findViewById(2).findViewById(R.id.listview_item_progress).performClick();
            Host.runServices();
            manager = (DownloadManagerActivity) ToolsFragmentTest.openEntry(main, 7);
            Host.runServices();
            assertEquals("正在下载（2）", manager.downloadTitle.getText().toString());
            row = manager.downloadListView.findViewById(1);
            assertEquals("暂停", button(row));
            row.findViewById(R.id.manager_listview_item_btn).performClick();
            // A paused row's button switches to 继续.
            assertEquals("继续", button(row));

            // Tapping the row itself opens that app's detail.
            manager.downloadListView.findViewById(2).performClick();
            assertEquals("手电筒", MarketRun.text(Host.startNext(), R.id.app_detail_name));
            manager.downloadListView.findViewById(2).findViewById(R.id.manager_item_delete_btn).performClick();
            // Delete asks first; only the dialog's confirm removes the task, which drops the count
            // from 2 to 1.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
            Host.settle();
            Host.runServices();
            assertEquals("正在下载（1）", manager.downloadTitle.getText().toString());
        }
        Host.settle();
        // The deleted task is absent by its URL even after the stall ends.
        assertTrue(DownloadManager.getInstance(manager).isTaskAbsent("http://files.example/apk/com.example.market.a2.apk"));
        Thread.sleep(1100); // the button takes one tap a second
        row.findViewById(R.id.manager_listview_item_btn).performClick();
        assertEquals("暂停", button(row));
        Host.runServices();
        assertTrue(new File(AppUtils.getStorageDir() + "1.apk").exists());
        // Once app 1 completes, it leaves the downloading list and the count reaches 0.
        assertEquals("正在下载（0）", manager.downloadTitle.getText().toString());
    }
}
