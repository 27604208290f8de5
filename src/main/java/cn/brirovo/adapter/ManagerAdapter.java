/*
 * Binds a list of InstalledApp entries to rows of an app manager list, each with an icon, a label,
 * two text lines, a reinstall button and a delete button. Holders are kept in row tags, so view
 * lookups run once per inflated row. Each bind gives the buttons a new ReinstallClickListener and
 * a new UninstallClickListener with this adapter and the row's app. The uninstall listener also
 * gets the position, which its confirm step uses to remove the entry from items.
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
import android.widget.TextView;

import cn.brirovo.model.InstalledApp;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import java.util.List;

public class ManagerAdapter extends BaseAdapter{
	
	/**
	 * Package-visible because UninstallConfirmListener removes entries from items and calls the
	 * handler after a delete.
	 */
	List items ;
	Activity activity;
	Handler handler;
	
	public ManagerAdapter(final Activity activity,List items,Handler handler){
		this.items = items;
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// items must not be null here; unlike the other adapters, no null check is made.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		ManagerHolder viewHolder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.manager_list_item_layout, null);
			viewHolder = new ManagerHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.manager_listview_item_img);
			viewHolder.installButton = (Button) convertView.findViewById(R.id.manager_listview_item_btn);
			viewHolder.deleteButton = (Button) convertView.findViewById(R.id.manager_item_delete_btn);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.manager_listview_item_name);
			viewHolder.versionView = (TextView) convertView.findViewById(R.id.manager_listview_item_version);
			viewHolder.sizeView = (TextView) convertView.findViewById(R.id.manager_listview_item_size);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ManagerHolder) convertView.getTag();
		}
		
		final InstalledApp app = (InstalledApp) items.get(position);
		viewHolder.installButton.setBackgroundResource(R.drawable.manager_uninstall_btn);
		viewHolder.installButton.setBackgroundResource(R.drawable.download_pause_selector);
		viewHolder.installButton.setText("重装");
		viewHolder.installButton.setTextColor(Color.parseColor("#ffffff"));
		
		viewHolder.installButton.setOnClickListener(new ReinstallClickListener(this, app));
		// The position is captured at bind time. After a removal, notifyDataSetChanged rebinds the
		// visible rows, so their listeners get the new positions.
		viewHolder.deleteButton.setOnClickListener(new UninstallClickListener(this, app, position));
		
		// Keeping the button unfocusable lets the list row itself still receive item clicks.
		viewHolder.installButton.setFocusable(false);
		viewHolder.nameView.setText(app.getLabel());
		viewHolder.versionView.setText("版本："+app.getSourceDir());
		viewHolder.sizeView.setText(AppUtils.formatFileSize(app.getUpdateTime()));
		viewHolder.icon.setImageDrawable(app.getIcon());
		
		
		return convertView;
	}
}
