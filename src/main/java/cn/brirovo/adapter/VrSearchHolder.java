/*
 * Caches one search row's views and the id of the result it shows.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class VrSearchHolder {

	ImageView actionIcon;
	public int id;
	public TextView title;
	ImageView videoIcon;
	ImageView gameIcon;
	public TextView count;
	public RatingBar rating;

}
