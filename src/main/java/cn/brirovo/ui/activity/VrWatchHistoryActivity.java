/*
 * initViews finds the views, initData wires the adapter and listeners, and onResume fills the list
 * from HistoryDB. The order matters: onResume uses items and adapter, which exist only after
 * initData has run in onCreate.
 */
package cn.brirovo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.brirovo.adapter.MovieAdapter;
import cn.brirovo.db.HistoryDB;
import cn.brirovo.ui.base.BaseActivity;
import cn.brirovo.vrutils.MovieListItem;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies played on this device, the last played first. A tap opens the movie's detail.
 */
public class VrWatchHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView backButton;
    private ListView listView;
    private List items;
    private MovieAdapter adapter;

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.vr_img_history_back);
        listView = (ListView) findViewById(R.id.vr_lv_history);
    }

    @Override
    protected void initData() {
        items = new ArrayList();
        // The same items list goes to the adapter and is later refilled in place, never
        // reassigned.
        adapter = new MovieAdapter(this, items, null, 0, 1);
        listView.setAdapter(adapter);
        backButton.setOnClickListener(new WatchHistoryBackListener(this));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the id goes along, as app_id. No tag extra is set here, unlike the search and game
        // list screens.
        MovieListItem info = (MovieListItem) items.get(position);
        startActivity(new Intent(this, VrMoiveDetailActivity.class).putExtra("app_id", info.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, because findViewById needs the inflated
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_watch_history);
        initViews();
        initData();
    }

    /**
     * Reloaded on every resume, so a movie played from a detail opened here moves to the top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        items.clear();
        items.addAll(HistoryDB.getInstance(this).getMovieInfos());
        adapter.notifyDataSetChanged();
    }
}
