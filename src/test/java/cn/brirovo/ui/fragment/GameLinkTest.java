/*
 * Taps the games tab's subject grid and banner and checks that each link opens the activity and
 * content it names. It also checks that the "videoindex" link switches the main screen to the
 * movie tab. tap clicks a position and returns the activity that the click started. assertFirstIds
 * checks a list's full row count and its leading ids.
 */
package cn.brirovo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.brirovo.host.Host;
import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 游戏 tab's links open what they name: a category in an order, a category, an area, a game,
 * a movie, and the movie tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLinkTest {

    @Test
    public void subjectsAndBannerOpenWhatTheirLinksName() {
        FragmentActivity main = (FragmentActivity) Host.launch();
        MarketAppFragment games = GameRun.openGames(main);
        // Four subject tiles, each tapped in turn, cover list, category, area and game links.
        AdapterView subjects = (AdapterView) games.getView().findViewById(R.id.vr_gv_game_recommand);
        // gamelist?categoryId=1&orderTag=2: category 1, most downloaded first.
        Activity list = tap(subjects, 0);
        assertEquals("射击精选", ((TextView) list.findViewById(R.id.vr_tv_gametable_title)).getText().toString());
        // 12 games in the list, led by ids 105, 101, 111.
        assertFirstIds(list, 12, 105, 101, 111);
        // gamelist?categoryId=2: category 2 in the catalogue's order.
        assertFirstIds(tap(subjects, 1), 2, 114, 115);
        // gamearea?groupId=105: the area's games, newest first.
        assertFirstIds(tap(subjects, 2), 6, 101, 114, 103);
        // game://id=114
        Activity game = tap(subjects, 3);
        assertEquals(VrGameDetailActivity.class, game.getClass());
        assertEquals(114, game.getIntent().getIntExtra("app_id", -1));
        // video://id=1201, the banner's fourth, at whichever turn of the gallery.
        AdapterView banner = (AdapterView) games.getView().findViewById(R.id.image_banner);
        // The gallery repeats its four entries, so position 203 = 50 × 4 + 3 lands on entry index
        // 3, the fourth.
        Activity movie = tap(banner, 203);
        assertEquals(VrMoiveDetailActivity.class, movie.getClass());
        assertEquals(1201, movie.getIntent().getIntExtra("app_id", -1));

        // Called directly with an empty argument. Afterwards the 影视 tab button must be selected
        // and the fragment tagged "1" must be visible.
        games.openLink("videoindex", "");
        Host.settle();
        assertTrue(main.findViewById(R.id.tabbutton_apk).isSelected());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("1").isHidden());
    }

    /**
     * The view argument is null and the id is 0; the click is identified by position alone.
     */
    private static Activity tap(AdapterView view, int position) {
        view.performItemClick(null, position, 0);
        return Host.startNext();
    }

    /**
     * count is the whole row count, while ids need only list the first rows, so a long list can be
     * checked by its head.
     */
    private static void assertFirstIds(Activity list, int count, int... ids) {
        AdapterView rows = (AdapterView) list.findViewById(R.id.vr_listview_gametable);
        assertEquals(count, rows.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], ((GameInfo) rows.getItemAtPosition(i)).getId());
        }
    }
}
