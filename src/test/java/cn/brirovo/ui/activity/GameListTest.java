/*
 * Opens the first category on page 1 of the games tab and checks the list screen it starts, first
 * by paging and tapping, then by recreating the activity. Each pull gesture, done by
 * GameRun.pullUp and pullDown, is checked by the row count before and after it.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.GameRun;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 2: a category of the 游戏 tab opens its game list, which pages by 12, starts again when
 * pulled down, and opens a tapped game's detail; turned with the device, it shows its list again.
 */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {

    @Test
    public void categoryListPagesRefreshesAndOpensAGame() {
        AdapterView categories = (AdapterView) GameRun.page(GameRun.openGames(Host.launch()), 1)
                .findViewById(R.id.game_listview);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Activity list = Host.startNext();
        ListView rows = (ListView) list.findViewById(R.id.vr_listview_gametable);
        // The first page holds 12 rows; one pull up appends the next page, a single game here,
        // giving 13, and a pull down reloads only the first page, back to 12.
        assertEquals(12, rows.getCount());
        GameRun.pullUp(rows);
        assertEquals(13, rows.getCount());
        GameRun.pullDown(rows);
        assertEquals(12, rows.getCount());
        GameRun.pullUp(rows);
        // After the reload, pulling up again puts game 113 at position 12, the first of the second
        // page.
        assertEquals(113, ((GameInfo) rows.getItemAtPosition(12)).getId());

        rows.performItemClick(null, 12, 0);
        Activity detail = Host.startNext();
        assertEquals(VrGameDetailActivity.class, detail.getClass());
        assertEquals("极地救援", ((TextView) detail.findViewById(R.id.vr_tv_moive_title)).getText().toString());
    }

    @Test
    public void listMadeAgainWhenTheDeviceTurns() {
        AdapterView categories = (AdapterView) GameRun.page(GameRun.openGames(Host.launch()), 1)
                .findViewById(R.id.game_listview);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        // The list activity is built from the intent that the category tap started, so the test
        // holds a controller it can recreate.
        ActivityController<VrGameTableDetailActivity> screen = Robolectric
                .buildActivity(VrGameTableDetailActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
        screen.recreate();
        Host.settle();
        // The new instance loads its first page again, 12 rows.
        assertEquals(12, ((ListView) screen.get().findViewById(R.id.vr_listview_gametable)).getCount());
    }
}
