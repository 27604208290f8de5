/*
 * Supplies image views to a Gallery from either a fixed URL array or a list of strings. With the
 * array, the count is its length and each position shows a detail image. With the list, the count
 * is Integer.MAX_VALUE and positions wrap by modulo, so the images repeat endlessly.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.brirovo.utils.AppUtils;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {

	private Activity activity;
	private List list;
	private String[] urls = null;

	public ImageGalleryAdapter(Activity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	public ImageGalleryAdapter(Activity activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
	}

	public int getCount() {
		return urls != null ? urls.length : Integer.MAX_VALUE;
	}

	public Object getItem(int position) {

		return urls != null ? urls[position] : list.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView iv = new ImageView(activity);
		try {
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));

			if (urls != null) {
				AppUtils.displayDetailBigImage(iv, urls[position]);
			} else {
				// Example: with 3 images, position 7 shows list item 7 % 3 = 1; an empty list
				// throws ArithmeticException here, which the catch below prints.
				AppUtils.displayShuffleImage(iv,
						(String) list.get(position % list.size()));
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return iv;
	}

}
