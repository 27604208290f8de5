/*
 * Downloads a movie, then a game, from their detail screens opened off the recommend tab, and
 * checks the results. It checks the files' contents and final names, the server's download logs,
 * the absence of an SD-card toast, and the refusal to fetch the movie again. tapDownload() is
 * shared by other tests to start the download of a grid's first item.
 */
package cn.brirovo.download.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.GridView;

import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Job 1: a game and a movie are downloaded from their detail screens, opened from the recommend
 * tab, once the user has allowed downloads over mobile data; they arrive whole under the names the
 * app checks, the server has logged both, the storage check found the device's storage, and the
 * movie is not fetched twice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDownloadTest {

    @Test
    public void gameAndMovieArriveWholeAndLogged() throws Exception {
        Activity main = Host.launch();
        // Mobile data hasn't been allowed yet in this test, so the movie tap brings up the
        // confirmation dialog handled next.
        Activity movieDetail = tapDownload(main, R.id.vr_thredd_gridview, R.id.vr_tv_moive_download);
        // The device is on mobile data: the app asks before it downloads.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Await.serviceStart();
        tapDownload(main, R.id.game_listview, R.id.vr_tv_game_download);
        Host.runServices();
        File apk = new File(AppUtils.getStorageDir() + "105.apk");
        File movie = new File(AppUtils.getStorageDir() + "星际远航.qtts");
        // Waits for both final files and both log posts, since the logs may arrive after the
        // files.
        Await.until(() -> apk.exists() && movie.exists() && StubServer.posted("downloadLogs").size() == 2);

        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/com.example.vrgame.g105.apk")),
                Files.readAllBytes(apk.toPath()));
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (String segment : new String[] { "a0.ts", "a1.ts", "a2.ts" }) {
            whole.write(Files.readAllBytes(Paths.get("stubs/server/files/video", segment)));
        }
        assertArrayEquals(whole.toByteArray(), Files.readAllBytes(movie.toPath()));
        // The .download and .tsing working names must be gone, showing each file was renamed once
        // complete.
        assertFalse(new File(apk.getPath() + ".download").exists());
        assertFalse(new File(AppUtils.getStorageDir() + "星际远航.tsing").exists());
        Set<String> logged = new HashSet<String>();
        for (JSONObject log : StubServer.posted("downloadLogs")) {
            // Each log is reduced to categoryType:id; the game logs as "2:105" and the movie as
            // "1:1001".
            logged.add(log.getInt("categoryType") + ":" + log.getInt("id"));
        }
        assertEquals(new HashSet<String>(Arrays.asList("2:105", "1:1001")), logged);
        assertFalse(ShadowToast.showedToast("未发现SD卡"));

        // Tapping the movie again after it is complete only shows a toast naming it as already
        // present.
        movieDetail.findViewById(R.id.vr_tv_moive_download).performClick();
        assertEquals("星际远航已存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the detail screen of the first item of a recommend grid and taps its download button;
     * returns the detail.
     */
    public static Activity tapDownload(Activity main, int grid, int button) {
        // Always takes the first item, position 0 with id 0, so callers get the same game or movie
        // each time.
        GridView items = (GridView) main.findViewById(grid);
        items.performItemClick(items.getChildAt(0), 0, 0);
        // The item click starts the detail screen, which the caller needs in order to tap its
        // button.
        Activity detail = Host.startNext();
        detail.findViewById(button).performClick();
        return detail;
    }
}
