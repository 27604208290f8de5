/*
 * Holds the child views of one row in the update list, which DownloadClickListener updates in
 * place, plus the id of the app that row shows.
 */
package cn.brirovo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ManagerViewHolder {

    public ImageView icon;
    public ProgressBar progressBar;
    public Button startButton;
    public Button deleteButton;
    public TextView nameText;
    public TextView versionText;
    public TextView sizeText;
    public TextView progressText;
    public TextView speedText;
    public RelativeLayout infoLayout;
    public RelativeLayout downLayout;

    public int appId;

}
