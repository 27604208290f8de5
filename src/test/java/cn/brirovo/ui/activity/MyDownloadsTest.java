/*
 * Starts three downloads from the main screen's recommend grids, one movie left to finish, one
 * movie held part-way by a StalledFile and one game, and then checks My Downloads through its
 * tabGroup, viewPager and fragmentMap fields, reaching each tab's list by its title. download is
 * the shared step: StartDownloadTest.tapDownload opens a grid's first item and taps its button,
 * then Await.serviceStart and Host.runServices let the service take the task. Files in the storage
 * dir are checked throughout: the finished movie's .qtts, the partial .tsing and the game's APK.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.download.service.Await;
import cn.brirovo.download.service.StalledFile;
import cn.brirovo.download.util.StartDownloadTest;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.ui.fragment.VrMyDownloadFragment;
import cn.brirovo.ui.play.VideoPlayerTest;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Job 4: My Downloads, opened from the main screen's download button, lists a movie under way and
 * a downloaded one on 视频 and a waiting game on 游戏, and in edit mode deletes the ticked movies
 * after the confirm; the count badges follow. A downloaded movie plays from its file as that movie.
 * Edit mode still turns on once the screen is made anew.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    @Test
    public void listPlayAndDelete() throws Exception {
        Activity main = Host.launch();
        // The net-download setting is stored as allowed before any tap; none of the downloads
        // below has a dialog answered.
        Host.app().getSharedPreferences("netconneted", 0).edit().putInt("isNetDown", 1).commit();
        File partial = new File(AppUtils.getStorageDir() + "星际远航.tsing");
        File local = new File(AppUtils.getStorageDir() + "森林奇遇.qtts");
        download(main, R.id.quanjing_gridview, R.id.vr_tv_moive_download);
        // The first movie is allowed to finish, its .qtts present, before the second is held.
        Await.until(local::exists);
        Button badge = (Button) main.findViewById(R.id.top_down_count);
        // Inside this block a2.ts does not finish, so the second movie stays partial and the game
        // waits.
        try (StalledFile slow = new StalledFile("a2.ts")) {
            download(main, R.id.vr_thredd_gridview, R.id.vr_tv_moive_download);
            Await.until(partial::exists);
            Activity detail = download(main, R.id.game_listview, R.id.vr_tv_game_download);
            // Both badges read 2, the movie under way and the waiting game; the finished movie is
            // not among them.
            assertEquals("2", ((TextView) detail.findViewById(R.id.detail_top_down_count)).getText().toString());
            assertEquals("2", badge.getText().toString());
            assertTrue(local.exists() && partial.exists());

            main.findViewById(R.id.top_download).performClick();
            VrMyDownloadActivity downloads = (VrMyDownloadActivity) Host.startNext();
            // Tab 1 is 游戏 and the pager follows it; tab 0 holds two lists, downloads under way and
            // local movies.
            downloads.tabGroup.getChildAt(1).performClick();
            assertEquals(1, downloads.viewPager.getCurrentItem());
            assertEquals("机甲风暴", title(list(downloads, "游戏", R.id.vr_lv_download)));
            downloads.tabGroup.getChildAt(0).performClick();
            ListView movies = list(downloads, "视频", R.id.vr_lv_download);
            ListView localMovies = list(downloads, "视频", R.id.vr_lv_local_video);
            assertEquals("星际远航", title(movies));
            assertEquals("/5.0K", ((TextView) movies.getChildAt(0).findViewById(R.id.vr_tv_filesize)).getText());
            assertEquals("森林奇遇", title(localMovies));

            // Tapping the local movie's selector plays it: the player's intent data is the file
            // path, and closing after 2000 ms of play posts a view log with id 1201.
            localMovies.getChildAt(0).findViewById(R.id.vr_img_selector).performClick();
            Activity player = Host.startNext();
            assertEquals(local.getPath(), player.getIntent().getData().toString());
            Host.advance(2000);
            VideoPlayerTest.close(player);
            Await.until(() -> !StubServer.posted("viewLogs").isEmpty());
            assertEquals(1201, StubServer.posted("viewLogs").get(0).getInt("id"));

            // In edit mode each ticked row is counted on the delete button, 删除（2）; deletion
            // happens only after the dialog is confirmed, and runServices lets it remove both rows
            // and both files.
            downloads.findViewById(R.id.vr_download_marker).performClick();
            movies.getChildAt(0).findViewById(R.id.vr_cb_delete).performClick();
            localMovies.getChildAt(0).findViewById(R.id.vr_cb_delete).performClick();
            Button delete = (Button) ((VrMyDownloadFragment) downloads.fragmentMap.get("视频")).getView()
                    .findViewById(R.id.vr_btn_download_delete);
            assertEquals("删除（2）", delete.getText().toString());
            delete.performClick();
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            Host.runServices();
            assertEquals(0, movies.getCount());
            assertEquals(0, localMovies.getCount());
            assertFalse(local.exists() || partial.exists());
        }
        // The waiting game goes next.
        Await.until(() -> badge.getVisibility() == View.GONE);
        assertTrue(new File(AppUtils.getStorageDir() + "105.apk").exists());
    }

    @Test
    public void editModeAfterTheScreenIsMadeAgain() {
        Activity main = Host.launch();
        main.findViewById(R.id.top_download).performClick();
        // Built from the intent the download button started, so the test holds a controller it can
        // recreate.
        ActivityController<VrMyDownloadActivity> screen = Robolectric
                .buildActivity(VrMyDownloadActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        // Turning the device makes the screen anew; its pager gets back the tabs it had.
        screen.recreate();
        Host.settle();
        VrMyDownloadActivity downloads = screen.get();
        // On the recreated instance the marker still enters edit mode, shown by the 视频 fragment's
        // delete button.
        downloads.findViewById(R.id.vr_download_marker).performClick();
        View delete = ((VrMyDownloadFragment) downloads.fragmentMap.get("视频")).getView()
                .findViewById(R.id.vr_btn_download_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
    }

    /** Starts the download of the first item of a recommend grid and lets the service take it. */
    private static Activity download(Activity main, int grid, int button) {
        // Returns the detail screen so callers can read its own badge.
        Activity detail = StartDownloadTest.tapDownload(main, grid, button);
        Await.serviceStart();
        Host.runServices();
        return detail;
    }

    private static ListView list(VrMyDownloadActivity downloads, String tab, int id) {
        // The fragment is looked up by tab title in fragmentMap, then the view by id inside it.
        return (ListView) ((VrMyDownloadFragment) downloads.fragmentMap.get(tab)).getView().findViewById(id);
    }

    private static String title(ListView list) {
        // getChildAt indexes laid-out rows, so this reads the first row only while the list is at
        // its top.
        return ((TextView) list.getChildAt(0).findViewById(R.id.vr_tv_download_title)).getText().toString();
    }
}
