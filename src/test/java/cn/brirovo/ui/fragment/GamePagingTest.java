/*
 * The 最新 page opens with 12 games. One pull up brings 4 more, and a second brings none. The 类型
 * page still opens on its own first page after that. A pull down on 最新 drops it back to 12, and
 * the next pull up fetches page 2 again, which shows the page counter was reset.
 */
package cn.brirovo.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import cn.brirovo.host.Host;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The 游戏 tab's lists page by 12: the end of a list brings its next page, past the last page
 * nothing more, each list counts its own pages, and pulling down starts again from page 1.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePagingTest {

    @Test
    public void eachListPagesOnItsOwnAndRefreshStartsAgain() {
        MarketAppFragment games = GameRun.openGames(Host.launch());
        // Index 4 in the bar is 最新.
        View tab = GameRun.page(games, 4);
        ListView newest = (ListView) tab.findViewById(R.id.new_listview);
        assertEquals(12, newest.getCount());
        GameRun.pullUp(newest);
        // 12 + 4 = 16, and the 16th row is id 113. A page of 4, short of 12, is the last.
        assertEquals(16, newest.getCount());
        assertEquals(113, ((GameInfo) newest.getItemAtPosition(15)).getId());
        GameRun.pullUp(newest);
        // Past the last page the count stays at 16.
        assertEquals(16, newest.getCount());

        // 类型 opens on its own first page after 最新 has gone to its third.
        GameRun.page(games, 3);
        ListView type = (ListView) tab.findViewById(R.id.type_gridview_type);
        // 6 games led by 101, the first page of 类型, so 最新's paging did not carry over.
        assertEquals(6, type.getCount());
        assertEquals(101, ((GameInfo) type.getItemAtPosition(0)).getId());

        GameRun.page(games, 4);
        GameRun.pullDown(newest);
        // The refresh shows only the first 12 again, and the following pull up reaches 16 once
        // more.
        assertEquals(12, newest.getCount());
        GameRun.pullUp(newest);
        assertEquals(16, newest.getCount());
    }
}
