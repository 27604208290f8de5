/*
 * Holds the views of one app manager row, so ManagerAdapter finds them once per inflated row and
 * reuses them through the row's tag.
 */
package cn.brirovo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//ViewHolder：用来存放子项的视图句柄
public class ManagerHolder {
	
	public TextView nameView;
	
	public TextView versionView;
	
	public TextView sizeView;
	
	public ImageView icon;
	
	public Button installButton;
	
	public Button deleteButton;

	
}
