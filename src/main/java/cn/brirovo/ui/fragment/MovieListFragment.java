/*
 * Builds the list once, caches its root view and reuses it whenever the tab's view is recreated.
 * Pages are fetched by PageLoadTask, one new thread per load, and reach the UI through handler.
 * PullUpListener and TouchHideListener each take this fragment and work on its fields. A tapped
 * row opens the detail screen of its movie.
 */
package cn.brirovo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.brirovo.adapter.MovieAdapter;
import cn.brirovo.crypto.StartStopListener;
import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.vrutils.MovieListItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies of one sub-category in one order, 24 a page; pulling up loads the next page and a
 * drag up or down hides or shows the parent's title bar.
 */
@SuppressLint({"ValidFragment"})
public class MovieListFragment extends Fragment implements AdapterView.OnItemClickListener {

    // The page number passed to the first load, which onCreateView starts at 1.
    int pageNo = 1;
    int categoryId;
    int sortId;
    VrApiClient apiClient = VrApiClient.getInstance();
    Handler handler = new ChildHandler(this);
    StartStopListener parentListener;
    // Holds the loaded movies; it is created in onCreateView and passed to the adapter, so it
    // stays null until the first view is made.
    List items;
    PullToRefreshListView listView;
    BaseAdapter adapter;
    float touchY;
    /**
     * Drags shorter than this, in pixels, neither hide nor show the title bar.
     */
    int threshold;
    boolean movingUp;
    boolean armed;
    /**
     * Whether the parent's title bar is hidden.
     */
    boolean hidden = false;
    // Kept across view recreations so the list and its loaded items are built only once.
    private View rootView;

    // The parent tab is stored only through its StartStopListener side; sortId and categoryId
    // select which movies are listed.
    public MovieListFragment(int sortId, int categoryId, MovieTabFragment parent) {
        this.sortId = sortId;
        this.categoryId = categoryId;
        this.parentListener = parent;
    }

    /**
     * Each call starts a new thread, and the page comes back through handler as message 500.
     */
    static void loadPage(MovieListFragment fragment, int page) {
        new Thread(new PageLoadTask(fragment, page)).start();
    }

    // Only the flag changes here; this method touches no view.
    void hideTool() {
        hidden = true;
    }

    void showTool() {
        hidden = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and its pages are built once. Later calls only detach the cached root from its
        // old parent so it can be added again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.vr_fragment_movie_list, container, false);
        items = new ArrayList();
        // The platform's touch slop for this screen's density, so the dead zone is the same
        // physical distance on any device.
        threshold = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.vr_lv_movie_list);
        // Only pulling up past the end of the list triggers a refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new MovieAdapter(getActivity(), items, null, 0, 1);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullUpListener(this));
        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setOnTouchListener(new TouchHideListener(this));
        // Only the first creation loads a page; a cached root returns earlier with what it already
        // holds.
        loadPage(this, pageNo);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's own adapter counts its header rows, so it maps the position to the movie.
        MovieListItem info = (MovieListItem) parent.getAdapter().getItem(position);
        // The movie id travels as "app_id", the extra the detail screen is opened with.
        startActivity(new Intent(getActivity(), VrMoiveDetailActivity.class).putExtra("app_id", info.getId()));
    }
}
