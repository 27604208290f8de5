/*
 * Binds GameCategory items of a caller-owned list to type_item_layout cells. No holder is kept, so
 * the icon and name views are found again on every bind. Both are rewritten each time, so a reused
 * cell shows only its current category.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.GameCategory;

import com.qitu.vr.R;

import java.util.List;

/**
 * Game category cells: the category's icon and name.
 */
public class GameGridAdapter extends BaseAdapter {
    private Context context;
    private List<GameCategory> items;

    public GameGridAdapter(Context context, List<GameCategory> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list throws here, so the list must exist before the adapter is attached.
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
        if (convertView == null) {
            // Inflated against parent without attaching, so the root's layout params apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.type_item_layout, parent, false);
        }
        GameCategory category = items.get(position);
        AppUtils.displayGameIcon((ImageView) convertView.findViewById(R.id.type_item_img), category.getIcon());
        ((TextView) convertView.findViewById(R.id.type_item_name)).setText(category.getName());
        return convertView;
    }
}
