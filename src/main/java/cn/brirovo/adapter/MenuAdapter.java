/*
 * Lists TypeInfo entries as menu rows and highlights the one that matches the MDVRLibrary's
 * current display mode. Each row's view id and holder id are set to the entry's type id. A
 * StatusClickListener for the entry is attached on every bind and receives this adapter, whose
 * handler field is package-private for that reason.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovo.model.TypeInfo;

import com.asha.vrlib.MDVRLibrary;
import com.qitu.vr.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private List items;

    private Context context;

    /**
     * Package-private so StatusClickListener, which receives this adapter, can reach it.
     */
    Handler handler;

    /**
     * Read on every bind to decide which row is highlighted.
     */
    private MDVRLibrary vrLibrary;

    public MenuAdapter(Context context, Handler handler, MDVRLibrary vrLibrary, List list) {
        this.items = list;
        this.context = context;
        this.handler = handler;
        this.vrLibrary = vrLibrary;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A null entry returns convertView untouched, which is null when no view is being
        // recycled.
        TypeInfo item = (TypeInfo) items.get(position);
        RowHolder holder;
        if(item != null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.menu_item, null);
                holder = new RowHolder();
                holder.container = (RelativeLayout) convertView.findViewById(R.id.menuclick);
                holder.titleView = (TextView) convertView.findViewById(R.id.menuitem);
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            holder.titleView.setText(item.getName());
            holder.itemId = item.getTypeId();
            convertView.setId(item.getTypeId());
            // The mode is read on every bind, so a notifyDataSetChanged after a mode change moves
            // the highlight. Mode 5 matches type 0, mode 6 type 1, mode 3 type 2 and mode 4 type
            // 3; any other mode leaves every row in the default colour.
            int mode = vrLibrary.getDisplayMode();
            // highlight the entry that matches the current display mode
            if ((mode == 5 && item.getTypeId() == 0)
                    || (mode == 6 && item.getTypeId() == 1)
                    || (mode == 3 && item.getTypeId() == 2)
                    || (mode == 4 && item.getTypeId() == 3)) {
                holder.titleView.setTextColor(Color.parseColor("#23b3ef"));
            } else {
                holder.titleView.setTextColor(Color.parseColor("#606060"));
            }
            // A fresh listener on each bind keeps a recycled row tied to its current entry.
            holder.container.setOnClickListener(new StatusClickListener(this, item));
        }
        return convertView;
    }
}
