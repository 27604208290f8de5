/*
 * Helpers that drive the games tab as a person would: tapping the tab and its page bar, and
 * sending touch drags to a list's parent layout. Every step ends by settling or advancing the Host
 * clock, so clicks, posted work and loads finish before the caller asserts. openGames supplies the
 * fragment that page needs and opens the tab that holds the lists pullUp and pullDown act on.
 */
package cn.brirovo.ui.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brirovo.host.Host;

import com.qitu.vr.R;

import java.lang.reflect.Method;

/**
 * Steps of the game tests, done as a person does them: open the 游戏 tab and its pages, drag a
 * list up at its end or down at its top.
 */
public final class GameRun {

    /**
     * Holds only static steps and is never instantiated.
     */
    private GameRun() {
    }

    /** Taps the 游戏 tab of the main screen and returns the tab's fragment. */
    public static MarketAppFragment openGames(Activity main) {
        main.findViewById(R.id.tabbutton_tools).performClick();
        Host.settle();
        // The games tab's fragment is found under tag "2".
        return (MarketAppFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("2");
    }

    /** Taps page INDEX (推荐, 分类, 必备, 类型, 最新) in the tab's bar and returns the tab's view. */
    public static View page(MarketAppFragment games, int index) {
        View view = games.getView();
        ((ViewGroup) view.findViewById(R.id.vr_game_tabview)).getChildAt(index).performClick();
        Host.settle();
        return view;
    }

    /** Scrolls the list to its last row and drags it on upwards: the list asks for its next page. */
    public static void pullUp(ListView list) {
        // The list must already show its last row for the drag to count as a pull up at the end.
        list.setSelection(list.getCount() - 1);
        Host.advance(100);
        // The drag goes to the list's parent, the layout that watches for pulls, from 80% down its
        // height to 20%, an upward finger motion.
        drag((View) list.getParent(), 0.8f, 0.2f);
        // 2000 ms gives the next page time to load and show.
        Host.advance(2000);
    }

    /**
     * Drags the list down from its top and lets go: the list loads its first page again. The
     * layout starts the refresh when its spinner's animation ends on a drawn frame; the host draws
     * no frames, so this plays that end for the spinner (the layout's child beside the list).
     */
    public static void pullDown(ListView list) {
        list.setSelection(0);
        Host.advance(100);
        ViewGroup swipe = (ViewGroup) list.getParent();
        // From 10% to 90% of the height, a downward pull that starts at the list's top.
        drag(swipe, 0.1f, 0.9f);
        Host.advance(300);
        try {
            // onAnimationEnd is protected on View, so reflection and setAccessible are needed to
            // call it.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // The spinner is whichever of the first two children is not the list: child 1 if the
            // list is child 0, otherwise child 0.
            end.invoke(swipe.getChildAt(swipe.getChildAt(0) == list ? 1 : 0));
        } catch (ReflectiveOperationException e) {
            // Wrapped unchecked so callers need not declare reflection exceptions.
            throw new IllegalStateException(e);
        }
        Host.advance(2000);
    }

    /**
     * Sends DOWN at from, five MOVE steps 20 ms apart, then UP at 120 ms, all at mid-width. For a
     * height of 1000 and 0.8 to 0.2, y0 is 800, the moves land at 680, 560, 440, 320 and 200, and
     * UP is at 200.
     */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y0 = view.getHeight() * from;
        float y1 = view.getHeight() * to;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y1, 0));
    }
}
