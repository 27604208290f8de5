/*
 * Opens the game detail screen for a tapped category item, passing the item's app id in the app_id
 * extra, and records a c_list statistics event.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.vrutils.GameInfo;

import com.baidu.mobstat.StatService;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final MarketAppFragment fragment;

    CategoryItemClickListener(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes typeList directly, so the adapter must show typeList in the same order.
        fragment.startActivity(new Intent(fragment.getActivity(), VrGameDetailActivity.class).putExtra("app_id", ((GameInfo) this
                .fragment.typeList.get(position)).getAppId()));
        StatService.onEvent(fragment.getActivity(), "c_list", "分类列表");
    }
}
