/*
 * Drives the download manager list: each AppInfo entry becomes a row with icon, name, version,
 * size and a progress area whose look depends on the entry's download status. Rows are recycled
 * through a DownloadItemHolder stored in the view tag, and bindItem resets the holder and wires
 * three listeners that share this adapter's activity. Progress numbers come from the
 * DownloadManager task for the entry's path when one exists, else from the entry's own size.
 * addApp and removeApp change the shared list and refresh it.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import java.util.List;

public class DownloadAdapter extends BaseAdapter {

	Activity activity;

	private List items;

	Handler resultHandler;

	/**
	 * Each getView call overwrites this with the entry it is binding.
	 */
	private AppInfo currentItem;// 当前条目项

	public DownloadAdapter(Activity activity, List items, Handler resultHandler) {
		this.items = items;
		this.activity = activity;
		this.resultHandler = resultHandler;
	}

	/**
	 * Looks up each row view once, at inflation; getView keeps the result in the view tag.
	 */
	private DownloadItemHolder createHolder(View convertView) {
		DownloadItemHolder holder = new DownloadItemHolder();
		holder.toggleLayout = (RelativeLayout) convertView
				.findViewById(R.id.expandable_toggle_button);
		holder.icon = (ImageView) convertView
				.findViewById(R.id.manager_listview_item_img);
		holder.progressBar = (ProgressBar) convertView
				.findViewById(R.id.manager_listview_item_progress_img);
		holder.actionButton = (Button) convertView
				.findViewById(R.id.manager_listview_item_btn);

		holder.deleteButton = (Button) convertView
				.findViewById(R.id.manager_item_delete_btn);

		holder.nameText = (TextView) convertView
				.findViewById(R.id.manager_listview_item_name);
		holder.versionText = (TextView) convertView
				.findViewById(R.id.manager_listview_item_version);
		holder.sizeText = (TextView) convertView
				.findViewById(R.id.manager_listview_item_size);
		holder.progressText = (TextView) convertView
				.findViewById(R.id.manager_listview_item_progress);
		holder.speedText = (TextView) convertView
				.findViewById(R.id.manager_listview_item_speed);
		holder.infoLayout = (RelativeLayout) convertView
				.findViewById(R.id.manager_listview_item_info_layout);
		holder.downLayout = (RelativeLayout) convertView
				.findViewById(R.id.manager_listview_item_down_layout);
		return holder;
	}

	/**
	 * Starts from the downloading look, then overrides it by status: 2 switches to the yellow bar
	 * and 继续 button, and 1 keeps the pause look with a blue bar. Any other status keeps the pause
	 * button but leaves the bar, progress text and speed text as the recycled row last had them.
	 */
	private void bindItem(DownloadItemHolder holder, AppInfo item) {

		AppUtils.displayGameIcon(holder.icon, item.getIconUrl());
		// Reset on every bind so a recycled row does not keep a lock set by DelayResetThread.
		holder.clickable = true;
		holder.actionButton
				.setBackgroundResource(R.drawable.download_pause_selector);
		holder.actionButton.setText("暂停");
		holder.actionButton.setTextColor(Color.parseColor("#ffffff"));
		holder.downLayout.setVisibility(View.VISIBLE);
		holder.infoLayout.setVisibility(View.GONE);

		// A new listener on each bind ties the button to this entry rather than to the entry the
		// recycled view showed before.
		holder.actionButton
				.setOnClickListener(new DownloadToggleListener(this, holder,
						item));
		holder.actionButton.setSelected(false);
		holder.actionButton.setFocusable(false);

		holder.nameText.setText(item.getName());
		holder.versionText.setText("版本：" + item.getVersionName());
		holder.sizeText.setText(AppUtils.formatFileSize(item.getSize()));

		holder.toggleLayout.setOnClickListener(new OpenDetailListener(this,
				item));
		holder.deleteButton.setOnClickListener(new DownloadDeleteClickListener(this,
				item));

		// 2: paused, 1: downloading
		if (item.getDownStatus() == 2) {
			holder.progressBar.setProgressDrawable(activity.getResources()
					.getDrawable(R.drawable.progressbar_horizontal_yellow));
			holder.actionButton
					.setBackgroundResource(R.drawable.manager_startbtn_selecor);
			holder.actionButton.setText("继续");
			holder.actionButton.setTextColor(Color.parseColor("#ffffff"));

			// Task figures are used when the manager has a task for the path; otherwise the row
			// shows 0KB of the entry's listed size and an empty bar.
			DownloadTask task = DownloadManager.getInstance(activity).getTask(
					item.getPath());
			if (task != null) {
				holder.progressText.setText(AppUtils.formatFileSize(task
						.getDownloadedSize())
						+ "/"
						+ AppUtils.formatFileSize(task.getTotalSize()));
				holder.progressBar.setProgress(task.getProgress());
			} else {
				holder.progressText.setText("0KB/"
						+ AppUtils.formatFileSize(item.getSize()));
				holder.progressBar.setProgress(0);
			}

			holder.speedText.setText("");

		} else if (item.getDownStatus() == 1) {
			holder.progressBar.setProgressDrawable(activity.getResources()
					.getDrawable(R.drawable.progressbar_horizontal_blue));
			holder.actionButton
					.setBackgroundResource(R.drawable.download_pause_selector);
			holder.actionButton.setText("暂停");
			holder.actionButton.setTextColor(Color.parseColor("#ffffff"));

			DownloadTask task = DownloadManager.getInstance(activity).getTask(
					item.getPath());

			if (task != null) {
				holder.progressText.setText(AppUtils.formatFileSize(task
						.getDownloadedSize())
						+ "/"
						+ AppUtils.formatFileSize(task.getTotalSize()));
				holder.progressBar.setProgress(task.getProgress());
				holder.speedText.setText("0KB/s");
			} else {
				holder.progressText.setText("0KB/"
						+ AppUtils.formatFileSize(item.getSize()));
				holder.progressBar.setProgress(0);
				holder.speedText.setText("0KB/s");
			}

		}
	}

	/**
	 * Removes every entry whose path equals url and refreshes after each removal; i-- re-checks
	 * the index the next entry shifted into. Example: paths [a,b,b] with url b removes index 1,
	 * steps back, then removes the new index 1, leaving [a].
	 */
	public void removeApp(String url) {
		for (int i = 0; i < items.size(); i++) {
			if (((AppInfo) items.get(i)).getPath().equals(url)) {
				items.remove(i--);
				this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Appends a minimal entry built from the given fields, in the state of its download task, and
	 * refreshes the list.
	 */
	public void addApp(String icon, String title, String url, int appId) {
		AppInfo info = new AppInfo();
		info.setPath(url);
		info.setIconUrl(icon);
		info.setName(title);
		info.setAppId(appId);
		DownloadTask task = DownloadManager.getInstance(activity).getTask(url);
		if (task != null) {
			info.setDownStatus(task.getState());
		}
		items.add(info);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		DownloadItemHolder holder = null;
		try {
			LayoutInflater inflater = LayoutInflater.from(activity);
			// A recycled view already carries the holder set in its tag when it was first
			// inflated.
			if (convertView != null) {
				holder = (DownloadItemHolder) view.getTag();
			} else {
				view = inflater.inflate(R.layout.manager_list_item_layout,
						null);
				holder = createHolder(view);
				view.setTag(holder);
			}

			currentItem = (AppInfo) items.get(position);

			bindItem(holder, currentItem);
			holder.appId = currentItem.getAppId();
			// Tags the row with its app id, both in the holder and as the view id.
			view.setId(currentItem.getAppId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Messages to this handler go to a DownloadDeleteCallback bound to this adapter; it is created
	 * with the adapter, so it uses the looper of the thread that constructs it.
	 */
	Handler uiHandler = new Handler(new DownloadDeleteCallback(this));

}
