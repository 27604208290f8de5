/*
 * Caches a backup row's icon, name, time and restore-button views for reuse.
 */
package cn.brirovo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ApkItemHolder {
	ImageView icon;
	TextView fileName;
	TextView createTime;
	Button restoreButton;
}
