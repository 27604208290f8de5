/*
 * Caches the views of one download row together with its app id and a clickable flag;
 * DownloadToggleListener and DelayResetThread read and write that flag to debounce taps.
 */
package cn.brirovo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DownloadItemHolder {
	public ImageView icon;
	public ProgressBar progressBar;
	public Button actionButton,deleteButton;
	public TextView nameText,versionText,sizeText;
	public TextView progressText;
	public TextView speedText;
	public RelativeLayout infoLayout,downLayout;
	public RelativeLayout toggleLayout;
	public int appId;
	public boolean clickable = true;
}
