/*
 * Backs a list of backup APK entries, each a DownloadRecord, with one row per entry. getView
 * inflates or recycles a row through an ApkItemHolder kept in the view tag, fills it from the
 * record and attaches a RestoreClickListener carrying the row position. That listener calls
 * removeItem, which drops the entry and refreshes the list.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.model.DownloadRecord;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.TimeFormatter;

import com.qitu.vr.R;

import java.util.List;

public class BackupApkAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;

	private List items;

	public BackupApkAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Entries after the removed index shift down by one; the refresh makes the list rebind rows,
	 * giving each RestoreClickListener its new position.
	 */
	final void removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ApkItemHolder holder;
		if (convertView == null) {
			holder = new ApkItemHolder();
			convertView = inflater.inflate(R.layout.item_backup_apk, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.apk_icon);
			holder.fileName = (TextView) convertView.findViewById(R.id.apk_file);
			holder.createTime = (TextView) convertView.findViewById(R.id.apk_create_time);
			holder.restoreButton = (Button)convertView.findViewById(R.id.restore_apk);
			convertView.setTag(holder);
		} else {
			holder = (ApkItemHolder) convertView.getTag();
		}
		// Entries must be DownloadRecord instances, and this cast is the only check on them.
		DownloadRecord item = (DownloadRecord) items.get(position);
		
		holder.fileName.setText(item.getFilePath());
		// The time text comes from getDownloadedSize and the size text from getTotalSize, joined
		// by a space.
		holder.createTime.setText(TimeFormatter.formatTime(item.getDownloadedSize())
				+ " " + AppUtils.formatFileSize(item.getTotalSize()));
		Drawable drawable = AppUtils.getApkIcon(context,item.getFileUrl());
		// Above API 16 it uses setBackground; API 16 and below use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			holder.icon.setBackground(drawable);
		} else {
			holder.icon.setBackgroundDrawable(drawable);
		}
		holder.restoreButton.setOnClickListener(new RestoreClickListener(this, item, position));
		return convertView;
	}

}
