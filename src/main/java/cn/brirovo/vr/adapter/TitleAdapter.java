/*
 * Lists game subjects, each row showing an icon, a name and a content text. getView inflates a row
 * once, caches its views in a TitleViewHolder kept as the view tag, and refills all three fields
 * from the subject at that position on every call.
 */
package cn.brirovo.vr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

import cn.brirovo.vrutils.GameSubject;

import java.util.List;

public class TitleAdapter extends BaseAdapter
{
    private Context context;

    private List<GameSubject> items;

    /**
     * The list is held by reference, so changes to it appear after notifyDataSetChanged.
     */
    public TitleAdapter(Context context,List<GameSubject> items) {
        super();
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        TitleViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the row's root in XML are
            // not applied.
            convertView = inflater.inflate(R.layout.vr_gametitle_item, null);
            holder = new TitleViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.title_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.title_item_name);
            holder.content = (TextView) convertView.findViewById(R.id.title_item_content);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        GameSubject sub = items.get(position);
        // Each field is set on every bind, so recycled rows never keep the previous subject's icon
        // or text.
        AppUtils.displayGameIcon(holder.icon, sub.getIconUrl());
        holder.title.setText(sub.getName());
        holder.content.setText(sub.getContent());
        return convertView;
    }
}
