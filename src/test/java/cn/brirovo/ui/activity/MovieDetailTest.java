/*
 * Checks the movie detail screen opened through MoviesTabTest.openMovie: its fields and text
 * expansion, posting and refusing comments, toggling collect, and taps made before the movie has
 * loaded. collected is shared with other tests to count the 视频 tab of 我的收藏, opened as entry 1 of
 * the 我的 tab. Comments are checked both on screen and through StubServer.posted, and the last test
 * stops StubServer after launch so the detail never receives its movie.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.db.CollectDB;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.ui.fragment.MoviesTabTest;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.vrutils.CommentItem;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailTest {

    /** The movies that 我的收藏's 视频 tab lists, opened from the 我的 tab. */
    static int collected() {
        Activity collect = ToolsFragmentTest.openEntry(1);
        // The count comes from the adapter, so it does not depend on how many rows are laid out.
        return ((ListView) collect.findViewById(R.id.vr_lv_collect)).getAdapter().getCount();
    }

    @Test
    public void detailShowsTheMovieAndItsCommentsAndPostsOne() {
        Activity detail = MoviesTabTest.openMovie(0, 0);
        assertEquals("星际远航", ((TextView) detail.findViewById(R.id.vr_tv_moive_title)).getText());
        assertEquals("8.6", ((TextView) detail.findViewById(R.id.vr_tv_moive_grade)).getText());
        assertEquals("98000次播放", ((TextView) detail.findViewById(R.id.vr_tv_moive_count)).getText());
        TextView info = (TextView) detail.findViewById(R.id.vr_tv_moive_content);
        assertTrue(info.getText().toString().startsWith("一艘飞船"));
        detail.findViewById(R.id.vr_img_moive_extension).performClick();
        // The extension image toggles the description between unlimited lines, Integer.MAX_VALUE,
        // and 3.
        assertEquals(Integer.MAX_VALUE, info.getMaxLines());
        detail.findViewById(R.id.vr_img_moive_extension).performClick();
        assertEquals(3, info.getMaxLines());

        ListView comments = (ListView) detail.findViewById(R.id.vr_lv_moive_comment);
        assertEquals(2, comments.getAdapter().getCount());
        // comment2 opens the input; after a successful send the list grows from 2 to 3 with the
        // new comment first, the box is emptied and layout2 is shown again in place of the input
        // layout.
        detail.findViewById(R.id.vr_moive_comment2).performClick();
        ((EditText) detail.findViewById(R.id.vr_moive_comment)).setText("好看");
        detail.findViewById(R.id.vr_img_comment_send).performClick();
        Host.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, comments.getAdapter().getCount());
        assertEquals("好看", ((CommentItem) comments.getAdapter().getItem(0)).getContent());
        assertEquals("", ((EditText) detail.findViewById(R.id.vr_moive_comment)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vr_moive_comment_layout2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.vr_moive_comment_layout).getVisibility());
    }

    @Test
    public void anEmptyCommentIsNotPosted() {
        Activity detail = MoviesTabTest.openMovie(0, 0);
        detail.findViewById(R.id.vr_moive_comment2).performClick();
        ((EditText) detail.findViewById(R.id.vr_moive_comment)).setText("  ");
        detail.findViewById(R.id.vr_img_comment_send).performClick();
        Host.settle();
        assertEquals("评论为空!", ShadowToast.getTextOfLatestToast());
        // Two spaces count as empty: the toast says so and the server's posted comments stay at 3.
        assertEquals(3, StubServer.posted("comments").size());
    }

    @Test
    public void collectTogglesAndUncollectLeavesMyCollectionsEmpty() {
        Activity detail = MoviesTabTest.openMovie(1, 0);
        detail.findViewById(R.id.vr_tv_moive_collect).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.vr_tv_moive_collect).performClick();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Collect then uncollect leaves the 视频 tab of 我的收藏 with no rows.
        assertEquals(0, collected());
    }

    @Test
    public void beforeTheMovieHasLoadedCollectAndDownloadDoNothing() {
        Activity main = Host.launch();
        // The server stops after launch, so the detail for app_id 1001 stays on its loading view.
        StubServer.stop();
        main.startActivity(new Intent(main, VrMoiveDetailActivity.class).putExtra("app_id", 1001));
        Activity detail = Host.startNext();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vr_rl_loading).getVisibility());

        detail.findViewById(R.id.vr_tv_moive_collect).performClick();
        detail.findViewById(R.id.vr_tv_moive_download).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // The download tap may or may not show a dialog; if it does it is confirmed, so the zero
        // counts below also cover a confirmed download.
        if (asked != null && asked.isShowing()) {
            asked.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        }
        Host.settle();
        // Neither the collect table nor the download manager's tasks of kind all hold anything.
        assertEquals(0, CollectDB.getInstance(detail).getMovieInfos().size());
        assertEquals(0, DownloadManager.getInstance(detail).getTasks("all").size());
    }
}
