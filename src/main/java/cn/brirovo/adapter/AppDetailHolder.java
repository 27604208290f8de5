/*
 * Public fields only, with no logic: the views start null and id starts at 0, and each keeps
 * whatever value the binding code last assigned.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.view.ColorProgressBar;

/**
 * Cached child views of one app row, plus the bound item id.
 */
public class AppDetailHolder {
	public ImageView icon;
	public TextView size;
	public TextView name;
	public TextView downloadCount;
	public ColorProgressBar progressBar;
	public RatingBar rating;
	public int id;

}
