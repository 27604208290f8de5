/*
 * Lists fixed titles in a ListView and opens the activity at the same index when a title is
 * tapped. Only the app type screen is given extras.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brirovo.ui.activity.AboutActivity;
import cn.brirovo.ui.activity.BackupApkActivity;
import cn.brirovo.ui.activity.DownloadManagerActivity;
import cn.brirovo.ui.activity.RecommendActivity;
import cn.brirovo.ui.activity.SettingActivity;
import cn.brirovo.ui.activity.TypeListActivity;
import cn.brirovo.ui.activity.VrFeedbackActivity;
import cn.brirovo.ui.activity.VrMyCollectActivity;
import cn.brirovo.ui.activity.VrMyDownloadActivity;
import cn.brirovo.ui.activity.VrSystemSetActivity;
import cn.brirovo.ui.activity.VrWatchHistoryActivity;

import com.qitu.vr.R;

/**
 * The Mine tab: the way in to the user's own screens and to the app market's.
 */
public class ToolsFragment extends BaseTabFragment implements AdapterView.OnItemClickListener {

	/**
	 * TITLES and SCREENS are parallel: entry i of one is shown for, and opens, entry i of the
	 * other, so both must keep the same length and order.
	 */
	private static final String[] TITLES = { "我的下载", "我的收藏", "观看记录", "网络设置", "设置", "意见反馈", "关于",
			"应用管理", "装机必备", "备份还原", "应用分类" };
	private static final Class[] SCREENS = { VrMyDownloadActivity.class, VrMyCollectActivity.class,
			VrWatchHistoryActivity.class, VrSystemSetActivity.class, SettingActivity.class, VrFeedbackActivity.class,
			AboutActivity.class, DownloadManagerActivity.class, RecommendActivity.class, BackupApkActivity.class,
			TypeListActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tools_fragment_layout, container, false);
		ListView list = (ListView) view.findViewById(R.id.tools_list);
		// The adapter shows TITLES in array order, so a row's position equals its index in
		// SCREENS.
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.tools_item_layout, TITLES));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: position 7, "应用管理", opens DownloadManagerActivity.
		Intent intent = new Intent(getActivity(), SCREENS[position]);
		// Only the last entry, "应用分类", gets extras.
		if (SCREENS[position] == TypeListActivity.class) {
			// The market's app type 1 of the catalogue.
			intent.putExtra("type_tag", 1).putExtra("type_name", "工具");
		}
		startActivity(intent);
	}

	/**
	 * This tab has a single page.
	 */
	@Override
	public void selectPage(int pos) {
	}
}
