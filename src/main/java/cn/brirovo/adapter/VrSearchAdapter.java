/*
 * Shows search results as rows with a title, icon, play or download marker, count and star rating.
 * Rows are recycled through a VrSearchHolder in the view tag. getView picks the video look for
 * category 1 and the game look for category 2, and leaves a recycled row's old content as it was
 * for any other category. It then tags the row with the result id.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.utils.ImageDisplayHelper;
import cn.brirovo.vrutils.SearchInfo;

import com.qitu.app.AppConfig;
import com.qitu.vr.R;

import java.util.List;

public class VrSearchAdapter extends BaseAdapter {
	private Activity activity;
	private List items;
	private AppConfig defaultConfig = AppConfig.getInstance();

	public VrSearchAdapter(Activity activity, List items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		VrSearchHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vr_search_adapter, null);
			holder = new VrSearchHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.vr_tv_search_title);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.vr_img_search_icon);
			holder.gameIcon = (ImageView) convertView
					.findViewById(R.id.vr_img_search_icon2);
			holder.actionIcon = (ImageView) convertView
					.findViewById(R.id.vr_search_img);

			holder.count = (TextView) convertView
					.findViewById(R.id.vr_tv_search_cvount);
			holder.rating = (RatingBar) convertView
					.findViewById(R.id.vr_srarch_detail_rating);
			convertView.setTag(holder);
		} else {
			holder = (VrSearchHolder) convertView.getTag();
		}

		// Entries must be SearchInfo instances, and this cast is the only check on them.
		SearchInfo searchInf = (SearchInfo) items.get(position);

		if (searchInf.getCategoryType() == 1) {
			holder.title.setText(searchInf.getName() + " (视频)");
			holder.actionIcon.setImageResource(R.drawable.tv_details_play);
			ImageDisplayHelper helper = new ImageDisplayHelper();
			// Video rows show videoIcon and hide gameIcon, and game rows do the reverse, so only one
			// icon view is visible.
			holder.gameIcon.setVisibility(View.GONE);
			holder.videoIcon.setVisibility(View.VISIBLE);
			helper.display(holder.videoIcon, searchInf.getIcon());

			// Video counts are labelled as plays (次播放), while game counts below are labelled as
			// downloads (次下载).
			holder.count.setText(searchInf.getDownCount() + "次播放");
			// The grade string is parsed and halved for the bar, so a grade of 8.0 shows four
			// stars; a null or non-numeric grade throws here.
			float grade = Float.parseFloat(searchInf.getGrade());
			holder.rating.setRating(grade / 2);

		} else if (searchInf.getCategoryType() == 2) {

			holder.title.setText(searchInf.getName() + " (游戏)");
			holder.actionIcon.setImageResource(R.drawable.vr_img_moive_download);

			holder.videoIcon.setVisibility(View.GONE);
			holder.gameIcon.setVisibility(View.VISIBLE);
			ImageDisplayHelper helper = new ImageDisplayHelper();
			helper.display(holder.gameIcon, searchInf.getIcon());

			holder.count.setText(searchInf.getDownCount() + "次下载");
			float grade = Float.parseFloat(searchInf.getGrade());
			holder.rating.setRating(grade / 2);
		}

		// The result id goes on both the holder and the view for every category, including ones
		// not matched above.
		holder.id = searchInf.getId();
		convertView.setId(searchInf.getId());

		return convertView;
	}

}
