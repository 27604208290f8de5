package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.view.ColorProgressBar;

/**
 * Cached child views of one movie row, plus the bound item id.
 */
public class MovieItemHolder {
	public ImageView icon;
	public TextView version;
	public TextView name;
	public TextView size;
	public ColorProgressBar progressBar;
	public RatingBar rating;
	public int id;

}
