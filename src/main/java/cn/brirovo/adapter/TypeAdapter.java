/*
 * Binds a list of AppTag objects to rows that show each tag's icon, name and tag id, and reuses
 * inflated rows through a TypeViewHolder stored as the view tag.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qitu.vr.R;

import java.util.List;

import cn.brirovo.model.AppTag;
import cn.brirovo.utils.AppUtils;

public class TypeAdapter extends BaseAdapter {
	private Context context ;
	/**
	 * Must be non-null, since getCount and getItem use it without a check, and every element must
	 * be an AppTag.
	 */
	private List items;

	public TypeAdapter(Context context, List items) {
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
		return  position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeViewHolder holder ;
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.type_item_layout, null);
			holder = new TypeViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.type_item_img);
			holder.name = (TextView)convertView.findViewById(R.id.type_item_name);
			holder.count = (TextView)convertView.findViewById(R.id.type_item_count);
			convertView.setTag(holder);
		} else {
			holder = (TypeViewHolder) convertView.getTag();
		}
		AppTag tag = (AppTag) items.get(position);
		// The tag's value is used as the icon source.
		AppUtils.displayGameIcon(holder.icon, tag.getValue());
		holder.name.setText(tag.getName());
		// The count field shows the tag id, joined with an empty string to turn it into text.
		holder.count.setText(tag.getTagId() + "");
		
		return convertView;
	}

}
