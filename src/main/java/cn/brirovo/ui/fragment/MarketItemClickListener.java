/*
 * Item-click handler for MarketAppFragment's newList rows: it opens VrGameDetailActivity with the
 * clicked game's id as the app_id extra. The clicked position indexes newList directly, so the
 * list and the adapter rows must stay in the same order.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final MarketAppFragment fragment;

    MarketItemClickListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), VrGameDetailActivity.class).putExtra("app_id", ((GameInfo) this.fragment.newList.get(position)).getId()));
    }
}
