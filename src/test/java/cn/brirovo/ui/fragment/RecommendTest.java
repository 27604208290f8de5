/*
 * Drives the recommend tab end to end: each test calls Host.launch for a new process and server,
 * reads views of the main screen, and moves the app on with Host.settle, Host.advance (which moves
 * the clock) and Host.startNext (which builds the activity the app last asked to start). Network
 * state lives in the ConnectivityManager shadow. It is set by network(boolean), or by hand before
 * launch, so that the first load already sees it. The banner turns once per 4 s of advanced clock,
 * so tests step it with advance(4000) before each tap.
 */
package cn.brirovo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.host.Host;
import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.ui.activity.VrMoiveDetailActivity;

import com.qitu.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The recommend tab (精选), the first screen, against the server stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    /**
     * The four lists of the tab, from top to bottom; the screens and ids arrays in the first test
     * are indexed in step with this order, so reordering one means reordering them.
     */
    private static final int[] GRIDS = { R.id.vr_thredd_gridview, R.id.vr_full_gridview, R.id.quanjing_gridview,
            R.id.game_listview };

    @Test
    public void showsBannerAndGridsAndOpensTappedItems() {
        Activity main = Host.launch();
        for (int grid : GRIDS) {
            // The catalogue gives four entries per section, so any other count means a section was
            // loaded twice or not at all.
            assertEquals(4, ((AdapterView) main.findViewById(grid)).getCount());
        }
        TextView title = (TextView) main.findViewById(R.id.vr_tv_banner_name);
        ViewGroup dots = (ViewGroup) main.findViewById(R.id.image_banner_position);
        assertEquals("星际远航", title.getText().toString());
        assertEquals(4, dots.getChildCount());
        // One banner turn: the second banner's title shows, and the second dot (index 1) is drawn
        // from the selected-dot resource.
        Host.advance(4000);
        assertEquals("星际射手", title.getText().toString());
        // getCreatedFromResId tells which drawable resource the dot's image was built from, since
        // the drawable itself cannot be compared.
        assertEquals(R.drawable.binner_show_ico_sel,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // The most watched of each movie section, then the first game.
        Class[] screens = { VrMoiveDetailActivity.class, VrMoiveDetailActivity.class, VrMoiveDetailActivity.class,
                VrGameDetailActivity.class };
        // The app_id each click must carry; the default of -1 makes a missing extra fail the
        // comparison.
        int[] ids = { 1001, 1301, 1201, 105 };
        for (int i = 0; i < GRIDS.length; i++) {
            AdapterView grid = (AdapterView) main.findViewById(GRIDS[i]);
            // Clicks the first row (position 0, id 0); startNext consumes that one start request,
            // so each pass checks only the start made by its own click.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            Activity detail = Host.startNext();
            assertEquals(screens[i], detail.getClass());
            assertEquals(ids[i], detail.getIntent().getIntExtra("app_id", -1));
        }
    }

    @Test
    public void aRecreatedViewShowsEachItemOnce() {
        FragmentActivity main = (FragmentActivity) Host.launch();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment tab = fm.findFragmentByTag("0");
        // Detaching and attaching again destroys and rebuilds the tab's view while the fragment
        // instance stays; commitNow applies each step at once, so the attach follows a finished
        // detach.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        // Lets the rebuilt view's load finish; a rebuild that appended to the kept lists would
        // show 8 rows instead of 4.
        Host.settle();
        for (int grid : GRIDS) {
            assertEquals(4, ((AdapterView) main.findViewById(grid)).getCount());
        }
    }

    @Test
    public void bannerOpensWhatItsLinkNames() {
        FragmentActivity main = (FragmentActivity) Host.launch();
        // The banner's items, in the order of the comment below; each turn advances the selection
        // by one.
        AdapterView banner = (AdapterView) main.findViewById(R.id.image_banner);
        // video://id=1001, game://id=101, videoindex, videolist=1; one shows every 4 s.
        tapSelected(banner);
        assertEquals(1001, opened(VrMoiveDetailActivity.class).getIntent().getIntExtra("app_id", -1));
        Host.advance(4000);
        tapSelected(banner);
        assertEquals(101, opened(VrGameDetailActivity.class).getIntent().getIntExtra("app_id", -1));
        Host.advance(4000);
        tapSelected(banner);
        // The videoindex link switches to the movie tab on its first page; movieTab also checks
        // that this tab is the one on screen.
        assertEquals(0, movieTab(main).viewPager.getCurrentItem());
        // Returns to the recommend tab so that the banner is on screen again before its fourth
        // item is tapped.
        main.findViewById(R.id.tabbutton_recdomment).performClick();
        Host.advance(4000);
        tapSelected(banner);
        // videolist=1 names page 1 of the movie tab.
        assertEquals(1, movieTab(main).viewPager.getCurrentItem());
    }

    @Test
    public void sectionHeadersSwitchToTheirTabAndPage() {
        FragmentActivity main = (FragmentActivity) Host.launch();
        // A section header names a tab and a page: page_type_02 leads to page 2 of the movie tab.
        main.findViewById(R.id.page_type_02).performClick();
        Host.settle();
        assertEquals(2, movieTab(main).viewPager.getCurrentItem());
        main.findViewById(R.id.tabbutton_recdomment).performClick();
        // The section's mark, a view of its own in the header, switches too.
        main.findViewById(R.id.recomment_type_tool).performClick();
        Host.settle();
        // The tool mark leads to the tab under tag "2", and the movie tab (tag "1") must be hidden
        // again.
        assertTrue(main.findViewById(R.id.tabbutton_tools).isSelected());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isHidden());
    }

    @Test
    public void withoutNetworkShowsRetryWhoseButtonLoadsAgain() {
        // Set before launch so that the first load already finds no network.
        network(false);
        Activity main = Host.launch();
        View retry = main.findViewById(R.id.layout_network_noconnect);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(0, ((AdapterView) main.findViewById(R.id.vr_thredd_gridview)).getCount());
        network(true);
        // refuse is the retry button; the load runs in the background, so settle must pass before
        // the layout hides.
        main.findViewById(R.id.refuse).performClick();
        Host.settle();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(4, ((AdapterView) main.findViewById(R.id.vr_thredd_gridview)).getCount());
    }

    @Test
    public void wifiOnlyDeviceLoadsOverWifi() {
        // Such a device has no mobile network at all.
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile NetworkInfo at all, the app must go by Wi-Fi alone and not need a mobile
        // entry.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        Activity main = Host.launch();
        assertEquals(View.GONE, main.findViewById(R.id.layout_network_noconnect).getVisibility());
        assertEquals(4, ((AdapterView) main.findViewById(R.id.vr_thredd_gridview)).getCount());
    }

    @Test
    public void leavingWhileItLoadsEndsTheLoadQuietly() {
        network(false);
        Activity main = Host.launch();
        network(true);
        // The click starts a reload; the assertion below needs it to have shown a dialog, since
        // getLatestDialog is read without a null check.
        main.findViewById(R.id.refuse).performClick();
        // The user backs out of the app before the list arrives.
        Host.leave(main);
        // Host.leave destroys the screen before the load's result arrives, so the dialog must end
        // up dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void tapSelected(AdapterView view) {
        // Clicks whatever the banner shows now, at its own position, then settles so the started
        // screen or tab switch has happened.
        view.performItemClick(view.getSelectedView(), view.getSelectedItemPosition(), 0);
        Host.settle();
    }

    private static Activity opened(Class screen) {
        // Consumes the next start request and checks its class before the caller reads its intent.
        Activity activity = Host.startNext();
        assertEquals(screen, activity.getClass());
        return activity;
    }

    /** The movie tab, checked to be the one on screen. */
    private static MovieFragment movieTab(FragmentActivity main) {
        // Both the tab button and the fragment's visibility are checked, so a tab shown without
        // its button (or the reverse) fails here.
        assertTrue(main.findViewById(R.id.tabbutton_apk).isSelected());
        MovieFragment tab = (MovieFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        assertFalse(tab.isHidden());
        return tab;
    }

    /** Puts the device on mobile data, or takes it off every network. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On means mobile CONNECTED with isConnected true; off means DISCONNECTED and not
        // connected, while isAvailable stays true. Public so that other tests can set the network
        // the same way.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, on));
        // Wi-Fi is always disconnected here, so on means mobile data only, which is why the player
        // asks before playing.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
    }
}
