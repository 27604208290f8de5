/*
 * Drives the app-type list opened from tools entry 10. It checks paging when the list reaches its
 * end, the download button of one row, a row tap opening the detail, and separate state for each
 * sort tab. scrollToEnd stands in for a fling: it selects the last row, moves the clock on, and
 * hands the idle scroll state to the list's own listener so the load-more check runs. The tests
 * read the activity's displayItems and pageCounts fields directly rather than the drawn rows.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;

import cn.brirovo.host.Host;
import cn.brirovo.model.AppInfo;
import cn.brirovo.ui.fragment.ToolsFragmentTest;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 3, 应用分类: a type's apps a page at a time with load-more at the end of the list, a row's
 * download button from download to install and 打开, a tap opening the detail; each sort tab keeps
 * its own order and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TypeListTest {

    /**
     * Reads from displayItems, the list the activity pages into, so it sees every loaded app, not
     * only the rows on screen.
     */
    private static String name(TypeListActivity list, int position) {
        return ((AppInfo) list.displayItems.get(position)).getName();
    }

    /** Scrolls to the last row and lets the list come to rest, as a fling to the end does. */
    private static void scrollToEnd(TypeListActivity list) {
        ListView view = (ListView) list.findViewById(R.id.type_listview);
        view.setSelection(view.getCount() - 1);
        Host.advance(100);
        // Selecting a row does not report a scroll-state change here, so the idle state is
        // delivered by hand to the listener the list registered.
        shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Host.settle();
    }

    @Test
    public void loadsNextPageInstallsFromRowAndOpensDetail() {
        TypeListActivity list = (TypeListActivity) ToolsFragmentTest.openEntry(10);
        assertEquals("工具", MarketRun.text(list, R.id.qitu_market_name));
        // The first page holds 20 apps. The end scroll grows this to 22, so the second page adds
        // 2.
        assertEquals(20, list.displayItems.size());
        assertEquals("快捷清理", name(list, 0));
        scrollToEnd(list);
        assertEquals(22, list.displayItems.size());
        assertEquals("电池检测", name(list, 21));

        ListView view = (ListView) list.findViewById(R.id.type_listview);
        view.setSelection(0);
        Host.advance(100);
        // The row view found by id 2 is the row for position 1, the app held as torch below. Its
        // progress view is the download button.
        view.findViewById(2).findViewById(R.id.listview_item_progress).performClick();
        // Lets the started download service run to completion, so the app's status is 3 before the
        // second tap.
        Host.runServices();
        AppInfo torch = (AppInfo) list.displayItems.get(1);
        assertEquals(3, torch.getDownStatus());
        view.findViewById(2).findViewById(R.id.listview_item_progress).performClick();
        // With the download done, a second tap on the same button hands this package to the
        // installer and moves the status on to 5.
        assertEquals("com.example.market.a2", Host.playInstaller());
        assertEquals(5, torch.getDownStatus());

        view.performItemClick(view.findViewById(2), 1, 1);
        AppDetailActivity detail = (AppDetailActivity) Host.startNext();
        assertEquals("手电筒", MarketRun.text(detail, R.id.app_detail_name));
    }

    @Test
    public void sortTabsKeepTheirOwnOrderAndPages() {
        TypeListActivity list = (TypeListActivity) ToolsFragmentTest.openEntry(10);
        scrollToEnd(list);
        // A new sort tab loads from its first page, so the count drops back to 20 with a different
        // first app.
        list.findViewById(R.id.sort_tag_1).performClick();
        Host.settle();
        assertEquals("最新", MarketRun.text(list, R.id.sort_tag_1));
        assertEquals(20, list.displayItems.size());
        assertEquals("文件管家", name(list, 0));
        list.findViewById(R.id.sort_tag_3).performClick();
        Host.settle();
        assertEquals("好评", MarketRun.text(list, R.id.sort_tag_3));
        // Under 好评 the first app has score 5; the delta of 0 demands an exact match.
        assertEquals(5, ((AppInfo) list.displayItems.get(0)).getScore(), 0);
        // No settle follows this tap, yet 22 apps are back at once: the tab's earlier pages are
        // kept, not fetched again.
        list.findViewById(R.id.sort_tag_2).performClick();
        assertEquals(22, list.displayItems.size());
        assertEquals("快捷清理", name(list, 0));
        // Each tab keeps its own entry in pageCounts. Leaving a tab does not reset the counts of
        // the others.
        assertEquals(2, list.pageCounts[1]);
        assertEquals(3, list.pageCounts[0]);
        scrollToEnd(list);
        // Paging on the restored tab appends at the end, so the first app is unchanged.
        assertEquals("快捷清理", name(list, 0));
        assertEquals(2, list.pageCounts[2]);
    }
}
