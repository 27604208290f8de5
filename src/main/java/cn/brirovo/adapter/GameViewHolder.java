/*
 * Public fields only, with no logic; the views start null and id starts at 0 until the binding
 * code assigns them.
 */
package cn.brirovo.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Cached child views of one downloaded game row, with its game id.
 */
public class GameViewHolder {
    public ImageView icon;
    public TextView title, selector, count, grade, size;
    public CheckBox deleteCheck;
    public RatingBar rating;
    public int id;
}
