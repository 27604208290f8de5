/*
 * Follows a movie download through a pause and a resume in My Downloads. It builds the expected
 * file from the three stub segments, starts the download, and stalls the last segment so the row
 * holds still at a known progress. The row is paused during the stall. Once the stall is closed
 * and the row is resumed, the test waits for the row to leave the list and compares the finished
 * file with the segments.
 */
package cn.brirovo.download.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirovo.download.util.StartDownloadTest;
import cn.brirovo.host.Host;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Job 2: a movie download shows its progress in My Downloads while its last segment is slow to
 * come, is paused there with its finished segments kept, and once resumed arrives whole.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

    @Test
    public void movieProgressPauseResume() throws Exception {
        Activity main = Host.launch();
        // Allows mobile data before the download so no confirmation dialog interrupts it.
        Host.app().getSharedPreferences("netconneted", 0).edit().putInt("isNetDown", 1).commit();
        // The expected movie is the three segments joined in order.
        ByteArrayOutputStream movie = new ByteArrayOutputStream();
        for (String segment : new String[] { "a0.ts", "a1.ts", "a2.ts" }) {
            movie.write(Files.readAllBytes(Paths.get("stubs/server/files/video", segment)));
        }
        Activity detail = StartDownloadTest.tapDownload(main, R.id.vr_thredd_gridview, R.id.vr_tv_moive_download);
        Await.serviceStart();
        detail.findViewById(R.id.top_down_manager_btn).performClick();
        ListView list = (ListView) Host.startNext().findViewById(R.id.vr_lv_download);
        // While unfinished, the movie lives under a .tsing name, and finished it becomes .qtts.
        File partial = new File(AppUtils.getStorageDir() + "星际远航.tsing");
        // With a2.ts stalled, two of the three segments can finish, which the bar shows as 66.
        try (StalledFile slow = new StalledFile("a2.ts")) {
            Host.runServices();
            Await.until(() -> list.getChildCount() == 1
                    && ((ProgressBar) list.getChildAt(0).findViewById(R.id.vr_pb_downspeed)).getProgress() == 66);
            View row = list.getChildAt(0);
            assertEquals("星际远航", ((TextView) row.findViewById(R.id.vr_tv_download_title)).getText().toString());
            assertEquals(66, ((ProgressBar) row.findViewById(R.id.vr_pb_downspeed)).getProgress());
            // The pause is tapped inside the stall, so the download is stopped mid-segment and not
            // after finishing.
            row.findViewById(R.id.vr_img_selector).performClick();
            Host.runServices();
        }
        Host.settle();
        ImageView toggle = (ImageView) list.getChildAt(0).findViewById(R.id.vr_img_selector);
        // A paused row swaps its icon to the continue drawable.
        assertEquals(R.drawable.my_download_continue_icon, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // The partial file keeps the bytes already fetched through the pause.
        assertEquals(1504 + 1692, partial.length());

        toggle.performClick();
        Host.runServices();
        // A finished download leaves the list, so an empty list means the movie arrived.
        Await.until(() -> list.getCount() == 0);
        assertArrayEquals(movie.toByteArray(), Files.readAllBytes(Paths.get(AppUtils.getStorageDir() + "星际远航.qtts")));
    }
}
