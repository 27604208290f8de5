/*
 * Checks the app detail screen for the first app of the 工具 list, opened by firstToolApp(). The
 * first test reads the catalogue fields and screenshots, posts a rating, and walks the detail bar
 * through download, install and open. The second stalls the APK so the bar can pause and resume.
 * The third does the same download, install and open cycle from a related app's bar. downStatus
 * moves 1 while downloading, 2 paused, 3 downloaded and 5 installed.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.service.Await;
import cn.brirovo.download.service.StalledFile;
import cn.brirovo.host.Host;
import cn.brirovo.model.AppInfo;
import cn.brirovo.server.StubServer;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

/**
 * Job 2, the app detail: the catalogue's data, screenshots, related apps, a rating the server
 * keeps, and the download button from download to open; the button's pause and resume; a
 * related app's bar from download to open.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    /** The detail of the first app of the 工具 list, opened by tapping its row. */
    private static AppDetailActivity firstToolApp() {
        // Entry 10 of the tools list is the 工具 app list, and its first row is 快捷清理 with app id 1.
        Activity types = ToolsFragmentTest.openEntry(10);
        ListView apps = (ListView) types.findViewById(R.id.type_listview);
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        return (AppDetailActivity) Host.startNext();
    }

    /** True when others may write the downloaded APK of this app id. */
    private static boolean othersMayWrite(int appId) throws Exception {
        // Reads POSIX permissions of the APK named by the app id, as in 1.apk.
        return Files.getPosixFilePermissions(new File(AppUtils.getStorageDir() + appId + ".apk").toPath())
                .contains(PosixFilePermission.OTHERS_WRITE);
    }

    @Test
    public void showsAppThenDownloadsInstallsAndOpens() throws Exception {
        AppDetailActivity detail = firstToolApp();
        assertEquals("快捷清理", MarketRun.text(detail, R.id.app_detail_name));
        assertEquals("2.1", MarketRun.text(detail, R.id.detail_version_name));
        assertEquals("2016-06-12", MarketRun.text(detail, R.id.detail_datetime));
        assertEquals("示例工作室", MarketRun.text(detail, R.id.detail_company));
        // The related grid holds 21 apps from the catalogue.
        assertEquals(21, detail.gameAdapter.getCount());

        ((ViewGroup) detail.findViewById(R.id.app_detail_img_layout)).getChildAt(1).performClick();
        // Tapping a screenshot opens the large gallery, and the top icon returns to the info
        // scroll.
        assertEquals(View.VISIBLE, detail.bigImageLayout.getVisibility());
        assertEquals(2, ((AdapterView) detail.findViewById(R.id.app_big_image_gallery)).getCount());
        detail.findViewById(R.id.top_default_ico).performClick();
        assertEquals(View.VISIBLE, detail.infoScroll.getVisibility());

        detail.findViewById(R.id.detail_rating_btn).performClick();
        View popup = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        ((RatingBar) popup.findViewById(R.id.detail_bottom_score)).setRating(2);
        popup.findViewById(R.id.detail_score_btn).performClick();
        Await.until(() -> StubServer.posted("scores").size() == 1);
        JSONObject score = StubServer.posted("scores").get(0);
        assertEquals(1, score.optInt("appId"));
        assertEquals(2, score.optInt("score"));

        detail.findViewById(R.id.detail_down_bar).performClick();
        // First tap starts the download (status 1); after the service runs, status 3 means
        // complete.
        assertEquals(1, detail.appInfo.getDownStatus());
        Host.runServices();
        assertTrue(new File(AppUtils.getStorageDir() + "1.apk").exists());
        assertEquals(3, detail.appInfo.getDownStatus());
        detail.findViewById(R.id.detail_down_bar).performClick();
        // Checked after the tap that installs, showing the APK is not writable by others when
        // handed to the installer.
        assertFalse(othersMayWrite(1));
        assertEquals("com.example.market.a1", Host.playInstaller());
        assertEquals(5, detail.appInfo.getDownStatus());
        // After install (status 5), the same bar opens the app by its package.
        detail.findViewById(R.id.detail_down_bar).performClick();
        Intent open = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("com.example.market.a1", open.getComponent().getPackageName());
    }

    @Test
    public void downloadPausesAndResumes() throws Exception {
        AppDetailActivity detail = firstToolApp();
        View button = detail.findViewById(R.id.app_detail_progress);
        // Stalls this app's APK so the download is still running when the bar is tapped again.
        try (StalledFile slow = new StalledFile("com.example.market.a1.apk")) {
            button.performClick();
            Host.runServices();
            assertEquals(1, detail.appInfo.getDownStatus());
            button.performClick();
            assertEquals(2, detail.appInfo.getDownStatus());
            // The pause tap marks status 2 at once and starts the service with type 3; resuming
            // later uses type 5.
            assertEquals(3, shadowOf(Host.app()).peekNextStartedService().getIntExtra("type", 0));
            Host.runServices();
        }
        Host.settle();
        // The download manager keys this task by the APK path and holds it paused after the stall
        // ends.
        assertEquals(2, DownloadManager.getInstance(detail).getTask(detail.appInfo.getPath()).getState());

        button.performClick();
        assertEquals(1, detail.appInfo.getDownStatus());
        assertEquals(5, shadowOf(Host.app()).peekNextStartedService().getIntExtra("type", 0));
        Host.runServices();
        assertEquals(3, detail.appInfo.getDownStatus());
        assertTrue(new File(AppUtils.getStorageDir() + "1.apk").exists());
        button.performClick();
        assertFalse(othersMayWrite(1));
        assertEquals("com.example.market.a1", Host.playInstaller());
    }

    @Test
    public void relatedAppDownloadsInstallsAndOpensFromItsBar() {
        AppDetailActivity detail = firstToolApp();
        AppInfo related = (AppInfo) detail.gameAdapter.getItem(0);
        // Each related item's view carries the app id as its view id, so the bar is found by id.
        View bar = detail.gameGrid.findViewById(related.getAppId()).findViewById(R.id.listview_item_progress);
        bar.performClick();
        Host.runServices();
        assertTrue(new File(AppUtils.getStorageDir() + related.getAppId() + ".apk").exists());
        bar.performClick();
        assertEquals(related.getPackageName(), Host.playInstaller());
        bar.performClick();
        assertEquals(related.getPackageName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getPackageName());
    }
}
