/*
 * Item-click handler for mustList rows. It opens VrGameDetailActivity with the clicked game's id
 * as app_id, then records a Baidu StatService event with id n_list. Like MarketItemClickListener,
 * it reads the list by the clicked position, so rows and list must stay aligned.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.baidu.mobstat.StatService;

class MarketStatItemClickListener implements AdapterView.OnItemClickListener {
    final MarketAppFragment fragment;

    MarketStatItemClickListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), VrGameDetailActivity.class).putExtra("app_id", ((GameInfo) this.fragment.mustList.get(position)).getId()));
        StatService.onEvent(this.fragment.getActivity(), "n_list", "必备列表点击事件");
    }
}
