/*
 * Binds GameInfo rows of a caller-owned list to vr_game_list_item views. It keeps no holder, so
 * each bind runs six findViewById lookups on the reused row. Every shown field is set on every
 * call, so a recycled row carries nothing over from its last game.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.GameInfo;

import com.qitu.vr.R;

import java.util.List;

/**
 * Game rows of the game store lists: icon, name, rating, download count, size and grade.
 */
public class ContentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so changes the caller makes show after notifyDataSetChanged.
     */
    private List<GameInfo> items;

    public ContentAdapter(Context context, List<GameInfo> items) {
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the root's layout params apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.vr_game_list_item, parent, false);
        }
        GameInfo game = items.get(position);
        // The icon comes first, then every text and the rating are rebound; a grade of "8.6", for
        // example, shows 4.3 stars with the raw text 8.6 beside them.
        AppUtils.displayGameIcon((ImageView) convertView.findViewById(R.id.vr_img_game_icon), game.getIconUrl());
        ((TextView) convertView.findViewById(R.id.vr_tv_game_title)).setText(game.getTitle());
        // The grade is out of 10 and the bar shows 5 stars; an empty grade shows 3 stars.
        ((RatingBar) convertView.findViewById(R.id.vr_game_rating)).setRating(
                "".equals(game.getGrade()) ? 3 : Float.parseFloat(game.getGrade()) / 2);
        ((TextView) convertView.findViewById(R.id.vr_tv_game_count)).setText(game.getDownloadCount() + "次下载");
        ((TextView) convertView.findViewById(R.id.vr_tv_game_size)).setText(game.getSize() + "MB");
        ((TextView) convertView.findViewById(R.id.vr_tv_game_grade)).setText(game.getGrade());
        return convertView;
    }
}
