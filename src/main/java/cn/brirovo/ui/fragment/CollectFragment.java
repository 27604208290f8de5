/*
 * Template for a collection page: subclasses supply the adapter, data source, item id, removal and
 * detail screen. This class keeps the items list and runs the click and reload flow. items is
 * created once and only cleared and refilled, so the adapter built in onCreateView always sees the
 * current rows. The host activity must implement CompleteListener.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovo.crypto.CompleteListener;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of My collections: the collected items, newest first. A tap opens the item; in edit mode
 * a tap removes it from the collection and ends edit mode.
 */
public abstract class CollectFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List items = new ArrayList();
    private BaseAdapter adapter;
    private TextView hintText;
    /**
     * Package-visible. toggleEditMode flips it, and onCreateView reads it to set the hint's
     * visibility.
     */
    boolean editMode = false;

    abstract BaseAdapter createAdapter(List items);

    abstract List loadItems();

    abstract int idOf(Object item);

    abstract void remove(int id);

    abstract Class detailScreen();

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
        adapter = createAdapter(items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * Reloaded on every resume, so an item collected or removed on its detail screen shows here.
     */
    @Override
    public void onResume() {
        super.onResume();
        items.clear();
        items.addAll(loadItems());
        // This relies on onCreateView having already built adapter, which happens before onResume
        // in the fragment lifecycle.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is read before the row is removed, because items.remove shifts the later rows up.
        int itemId = idOf(items.get(position));
        if (editMode) {
            // Storage is updated before the in-memory list, so a later reload on resume shows the
            // same result.
            remove(itemId);
            items.remove(position);
            adapter.notifyDataSetChanged();
            // The cast below requires the host activity to implement CompleteListener. If it does
            // not, the removal has already happened when the cast throws.
            Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
            ((CompleteListener) getActivity()).onComplete();
        } else {
            // Only app_id goes along; detailScreen decides which detail screen opens.
            startActivity(new Intent(getActivity(), detailScreen()).putExtra("app_id", itemId));
        }
    }
}
