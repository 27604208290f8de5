/*
 * The test turns the network preference on, taps a movie's download button on the grid and waits
 * for the service start. It then drops the started services and launches again, so the relaunched
 * screen's badge and list can only come from the stored task. Two selector clicks, each followed
 * by running the services, carry the task on until the badge hides.
 */
package cn.brirovo.download.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.download.service.Await;
import cn.brirovo.download.util.StartDownloadTest;
import cn.brirovo.host.Host;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 3: a movie queued on its detail screen is still on the download list after the app is
 * started anew (a new DownloadManager over the same database), and from My Downloads it goes on
 * to arrive whole.
 */
@RunWith(RobolectricTestRunner.class)
public class RestartTest {

    @Test
    public void queuedMovieOutlivesRestart() throws Exception {
        Activity main = Host.launch();
        // Set before the tap so that the download path reads it when the button is pressed.
        Host.app().getSharedPreferences("netconneted", 0).edit().putInt("isNetDown", 1).commit();
        StartDownloadTest.tapDownload(main, R.id.vr_thredd_gridview, R.id.vr_tv_moive_download);
        Await.serviceStart();

        // The process ends before the download service was started.
        shadowOf(Host.app()).clearStartedServices();
        main = Host.launch();

        Button badge = (Button) main.findViewById(R.id.top_down_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        badge.performClick();
        // Host.startNext brings up the activity that the badge click started.
        ListView list = (ListView) Host.startNext().findViewById(R.id.vr_lv_download);
        assertEquals("星际远航", ((TextView) list.getChildAt(0).findViewById(R.id.vr_tv_download_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.vr_img_selector).performClick();
        Host.runServices();
        list.getChildAt(0).findViewById(R.id.vr_img_selector).performClick();
        Host.runServices();
        // The badge hiding is the sign that no download is left.
        Await.until(() -> badge.getVisibility() == View.GONE);
        // The expected length is 1504 + 1692 + 1880 = 5076 bytes; a short or doubled write fails
        // the check.
        assertEquals(1504 + 1692 + 1880, new File(AppUtils.getStorageDir() + "星际远航.qtts").length());
    }
}
