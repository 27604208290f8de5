/*
 * Checks that each entry of the 我的 list opens its own screen. openEntry is public so other tests
 * can reach those screens the same way, from a new launch or from a main screen they already hold.
 */
package cn.brirovo.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import cn.brirovo.host.Host;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    /** Launches the app and taps the 我的 tab's entry at the position; returns the screen it opened. */
    public static Activity openEntry(int position) {
        // Each call launches anew, with a new process state and server, so entries do not see each
        // other's leftovers.
        return openEntry(Host.launch(), position);
    }

    /** Opens the 我的 tab of the main screen and taps its entry at the position; returns that screen. */
    public static Activity openEntry(Activity main, int position) {
        main.findViewById(R.id.tabbutton_rush).performClick();
        Host.settle();
        ListView list = (ListView) main.findViewById(R.id.tools_list);
        // The click passes no view and uses the position as id, so the list's listener must work
        // from the position alone.
        list.performItemClick(null, position, position);
        return Host.startNext();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // Simple class names in the list's order: row i must open screens[i].
        String[] screens = { "VrMyDownloadActivity", "VrMyCollectActivity", "VrWatchHistoryActivity",
                "VrSystemSetActivity", "SettingActivity", "VrFeedbackActivity", "AboutActivity",
                "DownloadManagerActivity", "RecommendActivity", "BackupApkActivity", "TypeListActivity" };
        for (int i = 0; i < screens.length; i++) {
            Activity screen = openEntry(i);
            assertEquals(screens[i], screen.getClass().getSimpleName());
            // The next pass launches a new main screen and clears the kept activities, so
            // finishing is enough here.
            screen.finish();
        }
    }
}
