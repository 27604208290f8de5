/*
 * Caches one tag row's icon, name and count views and keeps a reference to its adapter.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TypeViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView count;
	
	final TypeAdapter adapter;
	TypeViewHolder(TypeAdapter adapter) {
		this.adapter = adapter;
	}
}
