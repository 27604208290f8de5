/*
 * Subclasses read dataList and supply context; setData is the only mutator here, and it copies
 * rows in instead of keeping the caller's list.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app list adapters: keeps its own copy of the rows, so the caller's list can be
 * refilled and handed in again.
 */
public abstract class NewsBaseAdapter extends BaseAdapter {
	protected Context context;
	protected List dataList = new ArrayList();

	/**
	 * Adds list's rows after the current ones, or in their place when clear is set, and redraws
	 * when notify is set.
	 */
	public void setData(List list, boolean clear, boolean notify) {
		if (clear) {
			dataList.clear();
		}
		// A null list throws NullPointerException here, after clear has already emptied the rows.
		dataList.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}
}
