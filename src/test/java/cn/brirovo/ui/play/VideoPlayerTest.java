/*
 * Tests the video player, reached through MoviesTabTest.openMovie and play. The tests move the
 * app's clock with Host.advance and read the shown position through shown, which also waits real
 * time for the progress timer. close ends the player so that its view log reaches the server, and
 * the first test reads that log from StubServer.posted.
 */
package cn.brirovo.ui.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.download.service.Await;
import cn.brirovo.host.Host;
import cn.brirovo.server.StubServer;
import cn.brirovo.ui.fragment.MoviesTabTest;

import com.qitu.vr.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** Taps 播放 on the detail; the device is on mobile data, so the app asks once before it plays. */
    public static Activity play(Activity detail) {
        detail.findViewById(R.id.vr_img_moive_play).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // On mobile data a confirm dialog comes first; if none is showing, the start request is
        // already recorded.
        if (asked != null && asked.isShowing()) {
            // The confirm button is found by the dialog library's id, not the app's.
            asked.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            Host.settle();
        }
        return Host.startNext();
    }

    /** Taps 返回; the device then pauses, stops and destroys the finished player. */
    public static void close(Activity player) {
        player.findViewById(R.id.play_close_btn).performClick();
        Host.settle();
    }

    /** The position on screen, in seconds, once the progress timer (one tick a second) has ticked again. */
    static int shown(Activity player) throws InterruptedException {
        // The sleep is real time, 1.5 s, so a timer ticking once a second has ticked at least once
        // more; settle then lets it post the text.
        Thread.sleep(1500);
        Host.settle();
        String[] time = ((TextView) player.findViewById(R.id.play_position)).getText().toString().split(":");
        // Text such as "00:01:05" gives 0 * 3600 + 1 * 60 + 5 = 65 seconds.
        return Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
    }

    static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // A press and a release 50 ms apart at x, halfway up the view, read as one tap at that
        // point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        Host.settle();
    }

    @Test
    public void playerPlaysPausesResumesSeeksAndLogsTheViewOnClose() throws Exception {
        Activity player = play(MoviesTabTest.openMovie(0, 0));
        assertEquals(0, shown(player));
        assertEquals("00:00:30", ((TextView) player.findViewById(R.id.play_duration)).getText());
        Host.advance(5000);
        // The clip is 30 s long; 5 s of advanced clock shows 5.
        assertEquals(5, shown(player));

        player.findViewById(R.id.play_pause_btn).performClick();
        Host.advance(5000);
        // While paused, advancing the clock must leave the position where it was.
        assertEquals(5, shown(player));
        player.findViewById(R.id.play_pause_btn).performClick();
        Host.advance(2000);
        assertEquals(7, shown(player));
        View seekBar = player.findViewById(R.id.play_seekbar);
        // 80% of the bar's width is 24 s of a 30 s clip; the check asks only for at least 20.
        tap(seekBar, seekBar.getWidth() * 0.8f);
        assertTrue(shown(player) >= 20);

        player.findViewById(R.id.play_collect_btn).performClick();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.play_info_btn).performClick();
        assertEquals("星际远航", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        close(player);
        // The log is sent in the background after close, so the test waits for it; exactly one
        // entry may arrive.
        Await.until(() -> !StubServer.posted("viewLogs").isEmpty());
        List<JSONObject> logs = StubServer.posted("viewLogs");
        assertEquals(1, logs.size());
        assertEquals(1001, logs.get(0).getInt("id"));
        assertEquals(2, logs.get(0).getInt("viewStatus"));
        // viewTime is in milliseconds and must cover at least the 20 s that the seek reached.
        assertTrue(logs.get(0).getLong("viewTime") >= 20000);
    }

    @Test
    public void controlsHideAfterThreeSecondsComeBackOnATapAndStayWhilePaused() {
        Activity player = play(MoviesTabTest.openMovie(0, 0));
        View top = player.findViewById(R.id.play_top_controls);
        View clock = player.findViewById(R.id.play_clock);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertTrue(((TextView) clock).getText().toString().matches("\\d\\d:\\d\\d"));
        // Three seconds without a touch hide both the top controls and the clock.
        Host.advance(3000);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, clock.getVisibility());

        // touchFix takes the tap that brings the controls back and starts the 3 s count again.
        player.findViewById(R.id.touchFix).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, clock.getVisibility());
        Host.advance(3000);
        assertEquals(View.GONE, top.getVisibility());

        player.findViewById(R.id.touchFix).performClick();
        // With the player paused, the controls must stay after 3 s.
        player.findViewById(R.id.play_pause_btn).performClick();
        Host.advance(3000);
        assertEquals(View.VISIBLE, top.getVisibility());
        close(player);
    }

    @Test
    public void atTheEndPlayWaitsForATapAndThenStartsAgain() throws Exception {
        Activity player = play(MoviesTabTest.openMovie(0, 0));
        assertEquals(0, shown(player));
        // 31 s runs past the end of the 30 s clip.
        Host.advance(31000);
        // 204 is the state the test expects once the clip has run out, and 201 the one expected
        // after the tap.
        assertEquals(204, PlayerConstants.playState);

        player.findViewById(R.id.play_pause_btn).performClick();
        Host.settle();
        assertEquals(201, PlayerConstants.playState);
        Host.advance(3000);
        // Three seconds after the tap the position is 3, so play began again from 0.
        assertEquals(3, shown(player));
        close(player);
    }

    @Test
    public void modeMenuOfAPanoramaSwitchesTheDisplayMode() {
        Activity player = play(MoviesTabTest.openMovie(1, 0));
        TextView mode = (TextView) player.findViewById(R.id.play_display_mode_text);
        assertEquals("原始", mode.getText());
        player.findViewById(R.id.play_display_mode_btn).performClick();
        ListView menu = (ListView) player.findViewById(R.id.play_display_mode_list);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's rows are laid out on the looper; 100 ms lets all four be created.
        Host.advance(100);
        assertEquals(4, menu.getChildCount());

        menu.getChildAt(1).performClick();
        Host.settle();
        assertEquals("分屏", mode.getText());
        // Row 1 of the menu must set both the label and the view's display mode.
        assertEquals(6, ((VideoPlayerActivity) player).vrView.getDisplayMode());
        close(player);
    }
}
