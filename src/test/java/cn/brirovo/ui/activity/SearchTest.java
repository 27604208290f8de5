/*
 * Drives the search screen from the main screen's top_search button, typing into its edit text and
 * tapping hot words, results and history, with Host.settle after each step so results and saved
 * history are in place before they are read. Grid items are read as maps by their text key,
 * results as SearchInfo, and opened details by their app_id extra. History outlives the screen:
 * both tests read it on a new instance from open.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.brirovo.host.Host;
import cn.brirovo.vrutils.SearchInfo;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The search screen, opened from the main screen's top bar, against the server stand-in's
 * catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void suggestsSearchesAndOpensResults() {
        Activity main = Host.launch();
        Activity search = open(main);
        AdapterView hot = (AdapterView) search.findViewById(R.id.search_hint_1_gridview);
        // Hot word 3 is 射手; tapping it later searches that word and finds one result, game 101.
        assertEquals("射手", text(hot, 3));
        AdapterView results = (AdapterView) search.findViewById(R.id.search_result_list);
        TextView count = (TextView) search.findViewById(R.id.search_result_count_txt);

        EditText edit = (EditText) search.findViewById(R.id.search_edit_text);
        edit.requestFocus();
        // Typing into the focused edit lists matches but keeps the count hidden; only the search
        // button shows it.
        edit.setText("星际");
        Host.settle();
        assertEquals(View.GONE, count.getVisibility());
        assertNames(results, "星际");

        search.findViewById(R.id.search_btn).performClick();
        Host.settle();
        // The label carries the result count, e.g. 搜索结果 ( 1 ) for the single 射手 result.
        assertEquals("搜索结果 ( " + results.getCount() + " )", count.getText().toString());
        assertNames(results, "星际");
        tap(results, 0);
        assertEquals(VrMoiveDetailActivity.class, opened(1001).getClass());

        // The empty-edit button clears the text before the hot word is tapped.
        search.findViewById(R.id.search_empty_edit_btn).performClick();
        tap(hot, 3);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("搜索结果 ( 1 )", count.getText().toString());
        assertNames(results, "射手");
        tap(results, 0);
        assertEquals(VrGameDetailActivity.class, opened(101).getClass());

        search.findViewById(R.id.search_back_btn).performClick();
        AdapterView history = (AdapterView) open(main).findViewById(R.id.search_hint_2_gridview);
        // History lists the newest first: 射手, then 星际.
        assertEquals(2, history.getCount());
        assertEquals("射手", text(history, 0));
        assertEquals("星际", text(history, 1));
    }

    @Test
    public void historyKeepsEachKeywordOnceRefusesEmptyAndIsCleared() {
        Activity main = Host.launch();
        Activity search = open(main);
        EditText edit = (EditText) search.findViewById(R.id.search_edit_text);
        // 星际 and 射手 are saved; 星际 with a trailing space moves 星际 back to the front instead of
        // adding it again, and two spaces are refused with the toast, leaving two entries.
        for (String key : new String[] { "星际", "射手", "星际 ", "  " }) {
            edit.setText(key);
            search.findViewById(R.id.search_btn).performClick();
            Host.settle();
        }
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        search.finish();
        search = open(main);
        AdapterView history = (AdapterView) search.findViewById(R.id.search_hint_2_gridview);
        assertEquals(2, history.getCount());
        assertEquals("星际", text(history, 0));
        assertEquals("射手", text(history, 1));

        search.findViewById(R.id.vr_search_clear).performClick();
        // Clearing empties the shown list at once and the saved history too, as the next screen
        // shows none.
        assertEquals(0, history.getCount());
        search.finish();
        assertEquals(0, ((AdapterView) open(main).findViewById(R.id.search_hint_2_gridview)).getCount());
    }

    private static Activity open(Activity main) {
        main.findViewById(R.id.top_search).performClick();
        Activity search = Host.startNext();
        // Also fails the test if the top bar started anything other than SearchActivity.
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    private static Activity opened(int id) {
        Activity detail = Host.startNext();
        // A missing extra reads as -1, which matches no expected id.
        assertEquals(id, detail.getIntent().getIntExtra("app_id", -1));
        return detail;
    }

    private static void tap(AdapterView view, int position) {
        // Passes the laid-out child, null if that position is not laid out, and the position as
        // the id.
        view.performItemClick(view.getChildAt(position), position, position);
        Host.settle();
    }

    private static String text(AdapterView grid, int position) {
        return (String) ((Map) grid.getItemAtPosition(position)).get("text");
    }

    private static void assertNames(AdapterView list, String key) {
        // An empty list fails too, so a search that finds nothing cannot pass.
        assertTrue(list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(((SearchInfo) list.getItemAtPosition(i)).getName().contains(key));
        }
    }
}
