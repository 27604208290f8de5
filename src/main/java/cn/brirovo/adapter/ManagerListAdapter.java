/*
 * Shows installed apps as AppListItem rows with icon, name and version, plus an open and a delete
 * button in each row. Every bind attaches a fresh OpenAppClickListener and DeleteAppClickListener
 * for the current item; both use the item's summary as the package name and reach back into this
 * adapter's package-private activity and handler fields.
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

import cn.brirovo.model.AppListItem;

import com.qitu.vr.R;

import java.util.List;

public class ManagerListAdapter extends BaseAdapter {

    /**
     * Unlike AppListAdapter, a null list is not handled here, so getCount and getItem need a
     * non-null list.
     */
    private List apps;

    /**
     * Package-private so both row listeners can start activities and uninstalls with it.
     */
    Activity activity;

    /**
     * Receives the message posted by DeleteAppClickListener after a delete.
     */
    Handler handler;

    public ManagerListAdapter(Activity context, List list, Handler handler) {
        this.apps = list;
        this.activity = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ManagerListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.manager_list_item_layout, null);
            holder = new ManagerListHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.manager_listview_item_img);
            holder.openButton = (Button) convertView.findViewById(R.id.manager_listview_item_btn);
            holder.deleteButton = (Button) convertView.findViewById(R.id.manager_item_delete_btn);
            holder.name = (TextView) convertView.findViewById(R.id.manager_listview_item_name);
            holder.version= (TextView) convertView.findViewById(R.id.manager_listview_item_version);
            holder.size = (TextView) convertView.findViewById(R.id.manager_listview_item_size);
            convertView.setTag(holder);
        } else {
            holder = (ManagerListHolder) convertView.getTag();
        }

        AppListItem item = (AppListItem) apps.get(position);
        // The open button's look is reset on every bind, because recycled rows keep their earlier
        // settings.
        holder.openButton.setBackgroundResource(R.drawable.download_pause_selector);
        holder.openButton.setText("打开");
        holder.openButton.setTextColor(Color.parseColor("#ffffff"));
        holder.openButton.setOnClickListener(new OpenAppClickListener(this, item));
        holder.deleteButton.setOnClickListener(new DeleteAppClickListener(this, position, item));
        holder.openButton.setSelected(false);
        holder.openButton.setFocusable(false);
        holder.name.setText(item.getTitle());
        // The subtitle is shown as the version text.
        holder.version.setText("版本："+item.getSubtitle());
        holder.icon.setImageDrawable(item.getIcon());
        return convertView;
    }

}
