/*
 * Binds each comment of a caller-owned list to a vr_comment_item row. getView inflates a row once,
 * caches its four views in a CommentHolder tag, and on every call rebinds them from the
 * CommentItem at that position. The list is kept by reference, so the caller changes it and then
 * notifies the adapter.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.utils.ImageDisplayHelper;
import cn.brirovo.vrutils.CommentItem;

import com.qitu.vr.R;

import java.util.List;

/**
 * Comments of the movie and game detail screens: the user's icon and name, the text and the date.
 */
public class CommentAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * A raw list: each element is cast to CommentItem in getView, so any other type fails there
     * with ClassCastException.
     */
    private List items;

    public CommentAdapter(Activity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the row's root are dropped.
            convertView = LayoutInflater.from(activity).inflate(R.layout.vr_comment_item, null);
            holder = new CommentHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vr_img_comment_icon);
            holder.name = (TextView) convertView.findViewById(R.id.vr_tv_comment_name);
            holder.content = (TextView) convertView.findViewById(R.id.vr_tv_comment_content);
            holder.pubdate = (TextView) convertView.findViewById(R.id.vr_tv_comment_pubdate);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        CommentItem item = (CommentItem) items.get(position);
        // A fresh helper is created on every bind, and the default drawable is handed over with
        // each call.
        new ImageDisplayHelper().displayWithDefault(holder.icon, item.getUserIcon(), R.drawable.game_default_icon);
        holder.name.setText(item.getUserName());
        holder.content.setText(item.getContent());
        holder.pubdate.setText(item.getPubdate());
        return convertView;
    }
}
