/*
 * Binds a list of GameInfo objects to rows of a game list. getView reuses rows through a holder
 * stored as the view tag, shows either the selector or a delete checkbox according to the static
 * editMode flag, and attaches fresh click listeners that capture the row's current game. viewType
 * sets the selector's look here and is also read by ChmodClickListener, which acts only when it is
 * not 1.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qitu.vr.R;

import java.util.List;

import cn.brirovo.vr.adapter.CountListener;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.GameInfo;

public class GameDownloadAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getView casts to GameInfo; when it is null the list shows no rows.
     */
    private List items;
    int viewType;
    CountListener listener;
    Activity activity;
    //是否为编辑模式
    public static boolean editMode = false;


    public GameDownloadAdapter(Activity activity, List items, int viewType) {
        this.items = items;
        this.activity = activity;
        this.viewType = viewType;

    }

    /**
     * Must be set before a checkbox is clicked in edit mode, since CheckClickListener calls it
     * without a null check.
     */
    public void setListener(CountListener listener) {
        this.listener = listener;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vr_gamedown_success_adapter, null);
            holder = new GameViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vr_img_download_icon);
            holder.title = (TextView) convertView.findViewById(R.id.vr_tv_download_title);
            holder.selector = (TextView) convertView.findViewById(R.id.vr_img_selector);
            holder.count = (TextView) convertView.findViewById(R.id.vr_tv_game_count);
            holder.grade = (TextView) convertView.findViewById(R.id.vr_tv_game_grade);
            holder.size = (TextView) convertView.findViewById(R.id.vr_tv_game_size);
            holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.vr_cb_delete);
            holder.rating = (RatingBar) convertView.findViewById(R.id.vr_game_detail_rating);
            convertView.setTag(holder);
        } else {
            holder = (GameViewHolder) convertView.getTag();
        }
        if (viewType == 1) {
            holder.selector.setText("下载");
            holder.selector.setBackgroundResource(R.drawable.game_download_box);
            holder.selector.setTextColor(activity.getResources().getColor(R.color.vr_app_size_color_blue));
        } else if (viewType == 2){
        }
        if (editMode) {
            holder.selector.setVisibility(View.GONE);
            holder.deleteCheck.setVisibility(View.VISIBLE);
        } else {
            holder.deleteCheck.setVisibility(View.GONE);
            holder.selector.setVisibility(View.VISIBLE);
        }
        GameInfo game = (GameInfo) items.get(position);
        // The checkbox state comes from the game, not the recycled view, so a reused row does not
        // keep a previous game's tick.
        holder.deleteCheck.setChecked(game.checked);
        holder.deleteCheck.setOnClickListener(new CheckClickListener(this, holder, game));
        holder.selector.setOnClickListener(new ChmodClickListener(this, game));
        AppUtils.displayGameIcon(holder.icon, game.getIconUrl());
        holder.title.setText(game.getTitle());
        // An empty grade gives 3 stars; any other grade must parse as a float and is halved, so
        // "8.0" shows 4 stars.
        holder.rating.setRating("".equals(game.getGrade()) ? 3 : Float.parseFloat(game.getGrade()) / 2);
        holder.count.setText(game.getDownloadCount() + "次下载");
        holder.size.setText(game.getSize() + "MB");
        holder.grade.setText(game.getGrade());
        holder.id=game.getId();
        // The row's view id is set to the game id so the row can be found by that id.
        convertView.setId(game.getId());
        return convertView;
    }

}
