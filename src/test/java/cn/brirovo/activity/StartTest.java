/*
 * Robolectric tests of the main screen's tab switching. Each test launches the app through Host,
 * clicks a tab button, lets Host.settle run pending work and then checks which fragment the
 * support FragmentManager shows under that tab's tag. A tag is the tab's position as a string, "0"
 * for the recommend tab. The second test sets the static MainActivity.secondaryIndex before
 * launching and restores it in finally, since static state outlives a single test.
 */
package cn.brirovo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.brirovo.host.Host;
import cn.brirovo.ui.activity.MainActivity;
import cn.brirovo.ui.fragment.MarketAppFragment;
import cn.brirovo.ui.fragment.MovieFragment;
import cn.brirovo.ui.fragment.RecommendFragment;
import cn.brirovo.ui.fragment.ToolsFragment;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToMainScreenWhoseTabsShowTheirFragments() {
        Activity main = Host.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_bar).getVisibility());
        assertTrue(shown(main, "0") instanceof RecommendFragment);

        // tabs[i] pairs with fragments[i] and the tag i + 1, so the order of the buttons here must
        // follow the tag numbering.
        int[] tabs = { R.id.tabbutton_apk, R.id.tabbutton_tools, R.id.tabbutton_rush };
        Class[] fragments = { MovieFragment.class, MarketAppFragment.class, ToolsFragment.class };
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Settling lets the fragment transaction started by the click run before anything is
            // checked.
            Host.settle();
            assertEquals(fragments[i], shown(main, "" + (i + 1)).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        // The 我的 tab has no top bar.
        assertEquals(View.GONE, main.findViewById(R.id.top_bar).getVisibility());
    }

    @Test
    public void firstTabShowsTheRecommendTabWhileASecondaryIndexIsSet() {
        MainActivity.secondaryIndex = 1;
        try {
            Activity main = Host.launch();
            main.findViewById(R.id.tabbutton_apk).performClick();
            Host.settle();
            main.findViewById(R.id.tabbutton_recdomment).performClick();
            Host.settle();
            assertTrue(shown(main, "0") instanceof RecommendFragment);
            assertTrue(main.findViewById(R.id.tabbutton_recdomment).isSelected());
        } finally {
            // Reset even when an assertion fails, so later tests start with index 0.
            MainActivity.secondaryIndex = 0;
        }
    }

    private static Object shown(Activity activity, String tag) {
        android.support.v4.app.Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(tag);
        // Fails the test when the tagged fragment is added but hidden; a missing fragment throws
        // here instead.
        assertTrue(fragment.isVisible());
        return fragment;
    }
}
