/*
 * Caches one download or video row's child views so recycled rows skip the view lookups, plus the
 * id of the task last bound to the row.
 */
package cn.brirovo.vr.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadViewHolder
{
    public ProgressBar progressBar;

    public ImageView icon;

    public TextView title;

    public TextView speed;

    public TextView fileSize;

    public TextView downloadedSize;

    public CheckBox checkBox;

    public ImageView selector;

    public int taskId;
}
