/*
 * Binds GameInfo items of a caller-owned list to vr_moive_item_layout rows that show a title and
 * an icon. getView inflates a row once and caches icon and title in a GameItemHolder tag. On each
 * bind it writes the title, starts the icon load and marks both the holder and the view with the
 * game id. The list is kept by reference.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qitu.app.AppManager;
import com.qitu.vr.R;

import java.util.List;

import cn.brirovo.utils.ImageDisplayHelper;
import cn.brirovo.vrutils.GameInfo;

/**
 * 游戏列表页面专用adapter
 *
 *
 */
public class GameAdapter extends BaseAdapter {
    /**
     * List page adapter for games. Each row shows only a title and an icon.
     */
    private List items;
    private View headerView;
    private AppManager appManager = AppManager.getInstance();
    private int spanCount;
    private int itemWidth;
    private Activity activity;

    public GameAdapter(Activity activity, List items, View headerView,
                         int itemWidth, int spanCount) {
        this.items = items;
        this.activity = activity;
        this.headerView = headerView;
        this.spanCount = spanCount;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameItemHolder holder;
        // Fetched on every call, though only the inflate branch uses it.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params are dropped.
            convertView = inflater.inflate(R.layout.vr_moive_item_layout, null);
            holder = new GameItemHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vr_img_moive_item);
            holder.title = (TextView) convertView.findViewById(R.id.vr_tv_title_item);
            convertView.setTag(holder);
        } else {
            holder = (GameItemHolder) convertView.getTag();
        }
        // A raw list cast: an element that is not a GameInfo throws ClassCastException here.
        GameInfo game = (GameInfo) items.get(position);
        holder.title.setText(game.getTitle());
        // A new helper is created for every bind. The 0 passed to it is forwarded as is.
        new ImageDisplayHelper().displayWithDefault(holder.icon, game.getIconUrl(), 0);
        // gameId and the view id both carry the game id, so a row can be matched to its game.
        holder.gameId = game.getId();
        // A later bind overwrites both ids, so a lookup by id finds only rows that show that game
        // now.
        convertView.setId(game.getId());
        return convertView;
    }

}
