/*
 * Opens the first recommended game from the games page and checks its detail fields, its
 * auto-turning banner, a posted comment, and collecting it. The collection is checked in the 我的
 * collections page, entry 1 of the tools list. A second tap on collect clears the mark. The dot()
 * helper reads which drawable a banner dot shows.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.CollectGameFragment;
import cn.brirovo.ui.fragment.GameRun;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.vrutils.CommentItem;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3: a game's detail shows its data and screenshots, which turn by themselves; a comment posted
 * there is listed; collecting puts the game in My collections, and a second tap takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Test
    public void showsTheGameTakesACommentAndCollects() {
        Activity main = Host.launch();
        // GameRun.openGames() returns the games page, and its recommended grid holds the game
        // opened here.
        AdapterView recommended = (AdapterView) GameRun.openGames(main).getView().findViewById(R.id.recommend_gridview);
        // The item click needs no view, only position 0.
        recommended.performItemClick(null, 0, 0);
        Activity detail = Host.startNext();
        assertEquals("机甲风暴", MarketRun.text(detail, R.id.vr_tv_moive_title));
        assertEquals("8.9分", MarketRun.text(detail, R.id.vr_tv_moive_grade));
        assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.vr_game_detail_rating)).getRating(), 0.01f);
        assertEquals("15300次下载 | 88MB", MarketRun.text(detail, R.id.vr_tv_moive_count));
        assertEquals("操控巨型机甲对决。", MarketRun.text(detail, R.id.vr_tv_moive_content));
        ViewGroup dots = (ViewGroup) detail.findViewById(R.id.image_banner_position);
        // One dot per screenshot, with the first selected at start.
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.binner_show_ico_sel, dot(dots, 0));
        // Advancing the clock by 2000 ms turns the banner once, moving the selection to dot 1.
        Host.advance(2000);
        assertEquals(R.drawable.binner_show_ico_sel, dot(dots, 1));
        assertEquals(R.drawable.binner_show_ico, dot(dots, 0));

        // This tap opens the input layout; after sending, the layouts swap back.
        detail.findViewById(R.id.vr_moive_comment2).performClick();
        ((EditText) detail.findViewById(R.id.vr_moive_comment)).setText("好玩，推荐！");
        detail.findViewById(R.id.vr_img_comment_send).performClick();
        Host.settle();
        ListView comments = (ListView) detail.findViewById(R.id.vr_lv_moive_comment);
        // The posted comment shows at once as the only entry.
        assertEquals(1, comments.getCount());
        assertEquals("好玩，推荐！", ((CommentItem) comments.getItemAtPosition(0)).getContent());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.vr_moive_comment_layout2).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.vr_moive_comment_layout).getVisibility());

        ImageView collect = (ImageView) detail.findViewById(R.id.vr_id_movie_collect);
        collect.performClick();
        // Collecting switches the icon to the selected drawable.
        assertEquals(R.drawable.tv_details_collection_s, shadowOf(collect.getDrawable()).getCreatedFromResId());
        FragmentActivity collections = (FragmentActivity) ToolsFragmentTest.openEntry(main, 1);
        ListView collected = null;
        // The collections screen holds several fragments, so the game list is found by the
        // fragment's type.
        for (Fragment page : collections.getSupportFragmentManager().getFragments()) {
            if (page instanceof CollectGameFragment) {
                collected = (ListView) page.getView().findViewById(R.id.vr_lv_collect);
            }
        }
        assertEquals(1, collected.getCount());
        // The collected entry is game 105.
        assertEquals(105, ((GameInfo) collected.getItemAtPosition(0)).getId());

        collect.performClick();
        // A second tap uncollects and restores the unselected icon.
        assertEquals(R.drawable.tv_details_collection_n, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    private static int dot(ViewGroup dots, int i) {
        // Returns the resource id a dot's drawable was made from, so selection shows as a resource
        // id.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }
}
