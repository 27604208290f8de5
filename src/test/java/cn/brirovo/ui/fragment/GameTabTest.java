/*
 * Checks what the games tab shows on each of its five pages: banner rotation, subject tiles,
 * recommended games, categories and the group lists. It also checks that a tab opened without
 * network shows the retry layout, whose button loads the tab once the network returns. A page
 * whose request times out must close its loading dialog. assertIds demands an exact match of row
 * count and ids in order.
 */
package cn.brirovo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.download.service.Await;
import cn.brirovo.download.service.StalledFile;
import cn.brirovo.host.Host;
import cn.brirovo.vrutils.GameCategory;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 1: the 游戏 tab shows the catalogue on each of its pages; without a network it shows the
 * retry layout, whose button loads the tab once the network is back; a page whose load fails
 * closes its loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTabTest {

    @Test
    public void eachPageShowsTheCatalogue() {
        MarketAppFragment games = GameRun.openGames(Host.launch());
        View tab = games.getView();
        TextView bannerName = (TextView) tab.findViewById(R.id.vr_tv_banner_name);
        ViewGroup dots = (ViewGroup) tab.findViewById(R.id.image_banner_position);
        assertEquals("机甲风暴", bannerName.getText().toString());
        // One position dot per banner entry, four in all.
        assertEquals(4, dots.getChildCount());
        // After 4 seconds the banner has moved to its second entry, and dot 1 shows the selected
        // drawable.
        Host.advance(4000);
        assertEquals("热门动作", bannerName.getText().toString());
        assertEquals(R.drawable.binner_show_ico_sel,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        AdapterView subjects = (AdapterView) tab.findViewById(R.id.vr_gv_game_recommand);
        assertEquals(4, subjects.getCount());
        assertEquals("射击精选", ((TextView) subjects.getChildAt(0).findViewById(R.id.title_item_name)).getText().toString());
        // The most downloaded games.
        assertIds((AdapterView) tab.findViewById(R.id.recommend_gridview), 105, 114, 101, 111, 102, 112);

        GameRun.page(games, 1);
        AdapterView categories = (AdapterView) tab.findViewById(R.id.game_listview);
        // Three categories; the one at index 1 is 竞速.
        assertEquals(3, categories.getCount());
        assertEquals("竞速", ((GameCategory) categories.getItemAtPosition(1)).getName());
        // 必备, 类型 and 最新 are groups 104, 105 and 103, newest first.
        GameRun.page(games, 2);
        assertIds((AdapterView) tab.findViewById(R.id.must_listview), 101, 114, 102, 103, 104, 107, 109, 111);
        GameRun.page(games, 3);
        assertIds((AdapterView) tab.findViewById(R.id.type_gridview_type), 101, 114, 103, 105, 108, 112);
        GameRun.page(games, 4);
        AdapterView newest = (AdapterView) tab.findViewById(R.id.new_listview);
        // 12 rows, one full page, the last being id 109.
        assertEquals(12, newest.getCount());
        assertEquals(109, ((GameInfo) newest.getItemAtPosition(11)).getId());
    }

    @Test
    public void withoutNetworkShowsRetryWhoseButtonLoadsTheTab() {
        Activity main = Host.launch();
        // The network is switched off before the tab opens, so its first load finds no connection.
        RecommendTest.network(false);
        View tab = GameRun.openGames(main).getView();
        View retry = tab.findViewById(R.id.layout_network_noconnect);
        AdapterView recommended = (AdapterView) tab.findViewById(R.id.recommend_gridview);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, recommended.getCount());
        RecommendTest.network(true);
        // The refuse button is the retry button inside the no-network layout.
        tab.findViewById(R.id.refuse).performClick();
        Host.settle();
        assertEquals(View.GONE, retry.getVisibility());
        // After the retry the layout is hidden and the recommended grid holds its 6 games.
        assertEquals(6, recommended.getCount());
    }

    @Test
    public void aPageWhoseLoadFailsClosesItsLoadingDialog() throws Exception {
        MarketAppFragment games = GameRun.openGames(Host.launch());
        // The server does not answer, and the request runs out of time.
        try (StalledFile down = new StalledFile("Adapter.ashx")) {
            GameRun.page(games, 2);
            // Reads the fragment's loadingDialog field and polls until the request's timeout has
            // dismissed it.
            Await.until(() -> !games.loadingDialog.isShowing());
        }
    }

    /**
     * Unlike assertFirstIds in GameLinkTest, the count must equal the number of ids given.
     */
    private static void assertIds(AdapterView list, int... ids) {
        assertEquals(ids.length, list.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], ((GameInfo) list.getItemAtPosition(i)).getId());
        }
    }
}
