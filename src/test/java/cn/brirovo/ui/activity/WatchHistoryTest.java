/*
 * Plays two movies, then opens the history screen from tools entry 2. It checks that rows are
 * newest first, that a row opens its movie's detail, and that replaying a movie moves its single
 * row to the top without adding another. history and title are package-visible so other tests can
 * read the list.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.MoviesTabTest;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.ui.play.VideoPlayerTest;
import cn.brirovo.vrutils.MovieListItem;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    /**
     * Opens a new history screen on each call, so the list reflects the history stored at that
     * moment.
     */
    static ListView history() {
        return (ListView) ToolsFragmentTest.openEntry(2).findViewById(R.id.vr_lv_history);
    }

    static String title(ListView list, int row) {
        return ((MovieListItem) list.getAdapter().getItem(row)).getTitle();
    }

    @Test
    public void historyListsThePlayedMoviesNewestFirstOpensTheirDetailAndMovesAReplayToTheTop() {
        // 星际远航, row 0 of page 0, plays first and 雪山日出, row 0 of page 1, plays second. Newest first
        // therefore puts 雪山日出 at the top.
        VideoPlayerTest.close(VideoPlayerTest.play(MoviesTabTest.openMovie(0, 0)));
        VideoPlayerTest.close(VideoPlayerTest.play(MoviesTabTest.openMovie(1, 0)));
        ListView list = history();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("雪山日出", title(list, 0));
        assertEquals("星际远航", title(list, 1));

        // Position 1 is 星际远航; the view argument is null because only the position matters here.
        list.performItemClick(null, 1, 1);
        Activity detail = Host.startNext();
        assertEquals("星际远航", ((TextView) detail.findViewById(R.id.vr_tv_moive_title)).getText());
        // Playing a movie again moves its one row to the top.
        VideoPlayerTest.close(VideoPlayerTest.play(detail));

        list = history();
        // Still 2 rows: a replay reorders the history instead of adding a duplicate.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("星际远航", title(list, 0));
        assertEquals("雪山日出", title(list, 1));
    }
}
