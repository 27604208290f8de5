/*
 * Public fields only, with no logic; nothing here keeps appId and the row view's id in step, so
 * code that sets one must set the other.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.view.ColorProgressBar;

/**
 * Holds one row's child views, stored in the row's tag so recycled rows skip findViewById. appId
 * mirrors the id given to the row view.
 */
public class AppListHolder {
    public ImageView icon;
    public TextView name;
    public TextView size;
    public TextView downloadCount;
    public RatingBar rating;
    public ColorProgressBar progressBar;
    public int appId;
}
