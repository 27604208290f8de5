package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovo.adapter.MovieAdapter2;
import cn.brirovo.crypto.CompleteListener;
import cn.brirovo.db.CollectDB;
import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected games, newest first. A tap opens the game; in edit mode a tap removes it from
 * the collection and ends edit mode.
 */
public class CollectGameFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List items = new ArrayList();
    private MovieAdapter2 adapter;
    private TextView hintText;
    boolean editMode = false;

    public static CollectGameFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);
        CollectGameFragment fragment = new CollectGameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode may change before the page has a view; the hint follows once it has.
     */
    public void toggleEditMode() {
        editMode = !editMode;
        if (hintText != null) {
            hintText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.vr_fragment_collect, container, false);
        hintText = (TextView) rootView.findViewById(R.id.vr_tv_collect_hint);
        hintText.setVisibility(editMode ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) rootView.findViewById(R.id.vr_lv_collect);
        adapter = new MovieAdapter2(getActivity(), items, null, 0, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Reloaded on every resume, so a game collected or removed on its detail screen shows here.
     */
    @Override
    public void onResume() {
        super.onResume();
        items.clear();
        items.addAll(CollectDB.getInstance(getActivity()).getApkInfos());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GameInfo info = (GameInfo) items.get(position);
        if (editMode) {
            CollectDB.getInstance(getActivity()).deleteApk(info.getId());
            items.remove(position);
            adapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
            ((CompleteListener) getActivity()).onComplete();
        } else {
            startActivity(new Intent(getActivity(), VrGameDetailActivity.class).putExtra("app_id", info.getId()));
        }
    }
}
