/*
 * Checks that two settings switches are saved in shared preferences and change later behaviour.
 * The update switch makes a stale update check download the new version at start, with no
 * confirmation dialog. The network switch lets a movie play over mobile data without a prompt.
 * Each test taps a switch, reads the stored value, then finishes the screen and either relaunches
 * the app or reopens the screen to observe the effect.
 */
package cn.brirovo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.brirovo.host.Host;
import cn.brirovo.ui.fragment.MoviesTabTest;
import cn.brirovo.ui.fragment.ToolsFragmentTest;
import cn.brirovo.ui.play.VideoPlayerActivity;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.UpdateService;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Positions passed to ToolsFragmentTest.openEntry to reach the network screen and the settings
     * screen.
     */
    private static final int NETWORK = 3, SETTINGS = 4;

    @Test
    public void updateSwitchIsKeptAndMakesTheUpdateStartWithoutAsking() {
        Activity settings = ToolsFragmentTest.openEntry(SETTINGS);
        settings.findViewById(R.id.updateSetting).performClick();
        SharedPreferences prefs = settings.getSharedPreferences("setting", 0);
        // The switch starts off, so one tap must store true under "updateSetting" in the "setting"
        // preferences file.
        assertTrue(prefs.getBoolean("updateSetting", false));
        // The other switches store nothing until they are tapped.
        assertFalse(prefs.contains("netWorkSetting"));
        assertFalse(prefs.contains("inFormSetting"));
        settings.finish();

        // Once the last check is twelve hours old, the next start finds the newer version and
        // downloads it at once.
        settings.getSharedPreferences("market_info", 0).edit()
                .putLong("update_time", System.currentTimeMillis() - 13 * 60 * 60 * 1000L).commit();
        // The update time is set 13 hours back, one hour past the twelve-hour mark, so this launch
        // must check again. Dialogs recorded by earlier steps are cleared so that the loop below
        // sees only dialogs shown during this launch.
        ShadowDialog.reset();
        Activity main = Host.launch();
        // The next service the application started must be UpdateService. No SweetAlertDialog may
        // have appeared, which proves the download began without asking.
        assertEquals(UpdateService.class.getName(),
                shadowOf(main.getApplication()).peekNextStartedService().getComponent().getClassName());
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof SweetAlertDialog);
        }
    }

    @Test
    public void networkSwitchIsKeptAndLetsMoviesPlayOverMobileData() {
        Activity screen = ToolsFragmentTest.openEntry(NETWORK);
        ((CheckBox) screen.findViewById(R.id.vr_cb_net_play)).performClick();
        SharedPreferences prefs = screen.getSharedPreferences("netconneted", 0);
        // Only the play box was tapped, so "isNetPlay" holds 1 and "isNetDown" keeps its default
        // of 0.
        assertEquals(1, prefs.getInt("isNetPlay", 0));
        assertEquals(0, prefs.getInt("isNetDown", 0));
        screen.finish();

        // A fresh screen must read the stored ints back into its checkboxes: play checked,
        // download unchecked.
        Activity again = ToolsFragmentTest.openEntry(NETWORK);
        assertTrue(((CheckBox) again.findViewById(R.id.vr_cb_net_play)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.vr_cb_net_down)).isChecked());
        again.finish();

        // On mobile data, play now starts the player without asking.
        assertTrue(AppUtils.isMobileNetworkConnected(again));
        // Row 0 of category page 0. Tapping play must start VideoPlayerActivity directly, with no
        // prompt activity or step in between.
        Activity detail = MoviesTabTest.openMovie(0, 0);
        detail.findViewById(R.id.vr_img_moive_play).performClick();
        assertEquals(VideoPlayerActivity.class, Host.startNext().getClass());
    }
}
