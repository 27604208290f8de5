/*
 * Covers the 我的收藏 screen after movies are collected through their own detail screens: newest-first
 * order, opening a detail, switching tabs, and edit mode, where the marker image toggles a hint
 * and a row tap removes the movie instead of opening it. collect builds the collection through the
 * app itself, and each test then opens the screen as entry 1 of the 我的 tab.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.MoviesTabTest;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.vrutils.MovieListItem;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    /** Collects the movies at the rows of the first category page, in that order. */
    static void collect(int... rows) {
        // Each row opens its own detail screen and taps its collect button, so the order of rows
        // is the order of collecting.
        for (int row : rows) {
            MoviesTabTest.openMovie(0, row).findViewById(R.id.vr_tv_moive_collect).performClick();
        }
    }

    @Test
    public void collectionsListTheCollectedMoviesNewestFirstAndOpenTheirDetail() {
        collect(0, 1);
        Activity collect = ToolsFragmentTest.openEntry(1);
        assertEquals("我的收藏", ((TextView) collect.findViewById(R.id.vr_tv_user_title)).getText());
        RadioGroup tabs = (RadioGroup) collect.findViewById(R.id.rg_navi);
        assertEquals("视频", ((TextView) tabs.getChildAt(0)).getText());
        ListView videos = (ListView) collect.findViewById(R.id.vr_lv_collect);
        assertEquals(2, videos.getAdapter().getCount());
        // Row 0 is 星际远航 2, collected second from row 1, so the newest comes first; its detail
        // below carries app_id 1002.
        assertEquals("星际远航 2", ((MovieListItem) videos.getAdapter().getItem(0)).getTitle());

        videos.performItemClick(null, 0, 0);
        Activity detail = Host.startNext();
        assertEquals(1002, detail.getIntent().getIntExtra("app_id", 0));

        tabs.getChildAt(1).performClick();
        // The second radio button moves the pager to page 1.
        assertEquals(1, ((ViewPager) collect.findViewById(R.id.vp)).getCurrentItem());
    }

    @Test
    public void inEditModeATapRemovesTheMovieAndEndsEditMode() {
        collect(0, 1);
        Activity collect = ToolsFragmentTest.openEntry(1);
        ImageView marker = (ImageView) collect.findViewById(R.id.vr_download_marker);
        View hint = collect.findViewById(R.id.vr_tv_collect_hint);
        // Two marker taps enter and leave edit mode, ending with the hint hidden; the third enters
        // it again.
        marker.performClick();
        marker.performClick();
        assertEquals(View.GONE, hint.getVisibility());

        marker.performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        ListView videos = (ListView) collect.findViewById(R.id.vr_lv_collect);
        // In edit mode the tap removes 星际远航 2, leaving 星际远航, and also ends edit mode: the hint
        // hides, the marker gets vr_img_downloadchoice back and no activity starts.
        videos.performItemClick(null, 0, 0);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals("星际远航", ((MovieListItem) videos.getAdapter().getItem(0)).getTitle());
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(R.drawable.vr_img_downloadchoice, shadowOf(marker.getDrawable()).getCreatedFromResId());
        assertEquals(null, Host.startNext());
    }

    @Test
    public void leavingInEditModeAndComingBackReturnsBothPagesToBrowsing() {
        collect(0);
        Activity collect = ToolsFragmentTest.openEntry(1);
        View hint = collect.findViewById(R.id.vr_tv_collect_hint);
        collect.findViewById(R.id.vr_download_marker).performClick();
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The screen goes off and on again.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming ends edit mode: the hint hides and a row tap opens the detail of
        // movie 1001 again rather than removing it.
        device.callActivityOnPause(collect);
        device.callActivityOnResume(collect);
        assertEquals(View.GONE, hint.getVisibility());

        ((ListView) collect.findViewById(R.id.vr_lv_collect)).performItemClick(null, 0, 0);
        assertEquals(1001, Host.startNext().getIntent().getIntExtra("app_id", 0));
    }
}
