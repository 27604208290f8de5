/*
 * Lists search results as title-only rows, adding a video or game label by category type. Rows
 * reuse a VrSearchItemHolder from the view tag. A category other than 1 or 2 leaves the recycled
 * title as it was, and every row gets the result id on both the holder and the view.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brirovo.vrutils.SearchInfo;

import com.qitu.app.AppConfig;
import com.qitu.vr.R;

import java.util.List;

public class VrSearchItemAdapter extends BaseAdapter {

	private Activity activity;
	private List items;
	private AppConfig defaultConfig = AppConfig.getInstance();

	public VrSearchItemAdapter(Activity activity, List items) {
		this.items = items;
		this.activity = activity;
	}

	public int getCount() {

		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {

		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		VrSearchItemHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vr_searchitem_adapter,
					null);
			holder = new VrSearchItemHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.vr_tv_search_title);

			convertView.setTag(holder);
		} else {
			holder = (VrSearchItemHolder) convertView.getTag();
		}

		// Entries must be SearchInfo instances, and this cast is the only check on them.
		SearchInfo searchInf = (SearchInfo) items.get(position);

		// Category 1 gets the video label (视频), and category 2 the game label (游戏).
		if (searchInf.getCategoryType() == 1) {
			holder.title.setText(searchInf.getName() + " (视频)");

		} else if (searchInf.getCategoryType() == 2) {

			holder.title.setText(searchInf.getName() + " (游戏)");
		}

		holder.id = searchInf.getId();
		// The view id becomes the result id, matching holder.id.
		convertView.setId(searchInf.getId());

		return convertView;
	}

}
