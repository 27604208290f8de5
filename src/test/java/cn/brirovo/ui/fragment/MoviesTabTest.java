/*
 * Tests the 影视 tab: the category strip, paged movie lists with pull-up load-more and an end label,
 * sort tabs and sub-category filters, and a title bar that hides on an upward drag. It also covers
 * retry without network, recovery after a failed page, and leaving before the categories arrive.
 * The static helpers are shared with other tests to reach a movie detail: openTab, then page finds
 * a category's fragment by its pager tag, list unwraps the inner ListView, and rows counts movies
 * without footers. scrollTo measures and lays out the list itself, since no frames are drawn, then
 * settles.
 */
package cn.brirovo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.vrutils.MovieListItem;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesTabTest {

    /** Launches the app and opens the 影视 tab; returns the main screen. */
    public static FragmentActivity openTab() {
        FragmentActivity main = (FragmentActivity) Host.launch();
        main.findViewById(R.id.tabbutton_apk).performClick();
        Host.settle();
        return main;
    }

    /** The 影视 tab's own view. */
    static View tab(FragmentActivity main) {
        // The movie tab's fragment is found under tag "1".
        return main.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    /** Opens the 影视 tab, its category page and the movie at the row; returns the detail. */
    public static Activity openMovie(int page, int row) {
        FragmentActivity main = openTab();
        // Page 0 is showing once the tab opens, so only later pages need their radio tapped.
        if (page > 0) {
            ((RadioGroup) tab(main).findViewById(R.id.rg_navi)).getChildAt(page).performClick();
            Host.settle();
        }
        // The row is passed as both position and id; the view is null.
        list(main, page).performItemClick(null, row, row);
        return Host.startNext();
    }

    /** The category page at the position (its sub-category radios, sort tabs and list). */
    static View page(FragmentActivity main, int position) {
        // The tag format FragmentPagerAdapter gives the fragments it adds, built from the pager's
        // view id and the page position.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + position)
                .getView();
    }

    static ListView list(FragmentActivity main, int position) {
        // The pull-to-refresh wrapper holds the actual ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) page(main, position).findViewById(R.id.vr_lv_movie_list)).getRefreshableView();
    }

    static int rows(ListView list) {
        // The adapter's count includes footer views, so they are subtracted to count movies only.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    static String title(ListView list, int row) {
        return ((MovieListItem) list.getAdapter().getItem(row)).getTitle();
    }

    /** Scrolls the list to its last movie, which pulls up for the next page. */
    static void pullUp(ListView list) {
        // Selects the last movie, not the footer, which is enough to trigger the next page.
        scrollTo(list, rows(list) - 1);
    }

    /** Scrolls the list to the row; lays it out as a frame would. */
    static void scrollTo(ListView list, int row) {
        list.setSelection(row);
        // Measures and lays out at the list's current size, so the selection moves the visible
        // rows before work settles.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        Host.settle();
    }

    /**
     * One MOVE straight to toY at x 100, then UP, and settles so the fragment's reaction is
     * visible.
     */
    static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        Host.settle();
    }

    @Test
    public void tabListsEachCategoryPagesOnAndOpensTheDetail() {
        FragmentActivity main = openTab();
        RadioGroup strip = (RadioGroup) tab(main).findViewById(R.id.rg_navi);
        assertEquals(3, strip.getChildCount());
        assertEquals("3D电影", ((TextView) strip.getChildAt(0)).getText());

        ListView movies = list(main, 0);
        // 24 movies on the first page. One pull up adds 5 to make 29, and a second adds nothing.
        assertEquals(24, rows(movies));
        assertEquals("星际远航", title(movies, 0));
        pullUp(movies);
        assertEquals(29, rows(movies));
        pullUp(movies);
        assertEquals(29, rows(movies));
        ViewGroup end = (ViewGroup) ((PullToRefreshListView) page(main, 0).findViewById(R.id.vr_lv_movie_list))
                .getLoadingLayoutProxy();
        // At the end the loading footer's first child reads 没有数据了....
        assertEquals("没有数据了...", ((TextView) end.getChildAt(0)).getText());

        strip.getChildAt(1).performClick();
        Host.settle();
        // Category page 1 holds 6 movies.
        assertEquals(6, rows(list(main, 1)));

        list(main, 1).performItemClick(null, 0, 0);
        Activity detail = Host.startNext();
        assertEquals("VrMoiveDetailActivity", detail.getClass().getSimpleName());
        // Row 0 of page 1 opens the detail for id 1301.
        assertEquals(1301, detail.getIntent().getIntExtra("app_id", 0));
    }

    @Test
    public void sortTabsOrderTheListAndSubCategoriesFilterIt() {
        FragmentActivity main = openTab();
        ((RadioGroup) tab(main).findViewById(R.id.rg_navi)).getChildAt(1).performClick();
        Host.settle();
        View page = page(main, 1);
        assertEquals("雪山日出", title(list(main, 1), 0));

        page.findViewById(R.id.vr_tv_moive_new).performClick();
        Host.settle();
        // The new sort puts 高空跳伞 first, and the fire sort returns 雪山日出 to the top.
        assertEquals("高空跳伞", title(list(main, 1), 0));
        page.findViewById(R.id.vr_tv_moive_fire).performClick();
        Host.settle();
        assertEquals("雪山日出", title(list(main, 1), 0));

        RadioGroup children = (RadioGroup) page.findViewById(R.id.rg_navi_child);
        assertEquals("极限", ((TextView) children.getChildAt(2)).getText());
        children.getChildAt(2).performClick();
        Host.settle();
        ListView extreme = list(main, 1);
        // The 极限 sub-category keeps only 2 movies, led by 高空跳伞.
        assertEquals(2, rows(extreme));
        assertEquals("高空跳伞", title(extreme, 0));
    }

    @Test
    public void draggingUpHidesTheTitleBarAndDraggingDownShowsIt() {
        FragmentActivity main = openTab();
        View titleBar = page(main, 0).findViewById(R.id.vr_movie_titlebar);
        ListView movies = list(main, 0);

        // 300 px upward hides the bar. A 10 px move downward leaves it hidden. 300 px downward
        // shows it again.
        drag(movies, 600, 300);
        assertEquals(View.GONE, titleBar.getVisibility());
        drag(movies, 300, 310);
        assertEquals(View.GONE, titleBar.getVisibility());
        drag(movies, 300, 600);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
    }

    @Test
    public void withoutNetworkTheRetryLayoutShowsAndRetryLoadsTheCategories() {
        // The network is off before the tab opens, so the retry layout shows and the strip has no
        // radios.
        RecommendTest.network(false);
        FragmentActivity main = openTab();
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.layout_network_noconnect).getVisibility());
        assertEquals(0, ((RadioGroup) tab(main).findViewById(R.id.rg_navi)).getChildCount());

        RecommendTest.network(true);
        tab(main).findViewById(R.id.refuse).performClick();
        Host.settle();
        assertEquals(View.GONE, tab(main).findViewById(R.id.layout_network_noconnect).getVisibility());
        assertEquals(3, ((RadioGroup) tab(main).findViewById(R.id.rg_navi)).getChildCount());
        assertTrue(rows(list(main, 0)) > 0);
    }

    @Test
    public void aPageThatFailsEndsTheRefreshAndTheNextPullUpAsksForItAgain() {
        FragmentActivity main = openTab();
        ListView movies = list(main, 0);
        TextView end = (TextView) ((ViewGroup) ((PullToRefreshListView) page(main, 0)
                .findViewById(R.id.vr_lv_movie_list)).getLoadingLayoutProxy()).getChildAt(0);
        // With the stub server stopped, the next page request fails. The footer going back to
        // 上拉加载更多 shows that the refresh ended, and the count stays at 24.
        StubServer.stop();
        pullUp(movies);
        Await.until(() -> "上拉加载更多".equals(end.getText().toString()));
        assertEquals(24, rows(movies));

        StubServer.start();
        // Scrolling back to the top first makes the next pullUp a new arrival at the end, which
        // asks for the page again.
        scrollTo(movies, 0);
        pullUp(movies);
        assertEquals(29, rows(movies));
    }

    @Test
    public void leavingBeforeTheCategoriesArriveEndsTheirLoadQuietly() throws InterruptedException {
        FragmentActivity main = (FragmentActivity) Host.launch();
        main.findViewById(R.id.tabbutton_apk).performClick();
        // No settle here. Pending transactions are run only so the fragment can be looked up while
        // its load is still outstanding.
        main.getSupportFragmentManager().executePendingTransactions();
        MovieFragment tab = (MovieFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        // Polls up to 400 × 25 ms, 10 s, until a message with what 0 is queued on the fragment's
        // handler: the answer has arrived but is not yet handled.
        for (int i = 0; i < 400 && !tab.handler.hasMessages(0); i++) {
            Thread.sleep(25);
        }
        assertTrue(tab.handler.hasMessages(0));
        // The user backs out of the app while the list is on its way.
        Host.leave(main);
        // After leaving, the queued answer must not fill the strip, so navGroup stays empty.
        assertEquals(0, tab.navGroup.getChildCount());
    }
}
