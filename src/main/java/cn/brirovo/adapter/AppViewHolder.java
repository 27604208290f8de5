/*
 * Public fields only, with no logic or thread checks; the views are touched directly, so updates
 * through this holder must run on the UI thread, as Android views require.
 */
package cn.brirovo.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Cached views of one NewsAdapter row, stored as the row's tag; the download receivers update
 * the row through it.
 */
public class AppViewHolder {
	public TextView nameView;
	public TextView sizeView;
	public TextView countView;
	public TextView statusView;
	public TextView speedView;
	public TextView percentView;
	public ImageView iconView;
	public ImageView installImage;
	public LinearLayout progressLayout;
	public ProgressBar progressBar;
	public RatingBar ratingBar;
	public LinearLayout installButton;
	public AnimationDrawable installAnimation;
	/**
	 * Stays 0 until a binding sets it.
	 */
	public int appId;
}
