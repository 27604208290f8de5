/*
 * Binds AppInfo items of a caller-owned list to manager_list_item_layout rows. getView caches a
 * row's views in a ManagerViewHolder tag and reads the app's download status. For statuses 1 and 2
 * it also reads the DownloadManager task at the app's path to fill in progress. Each bind attaches
 * a fresh DownloadClickListener and DeleteClickListener built with this adapter. activity,
 * callbackHandler and handler are package-private, so those classes can reach them, and handler
 * wraps a DownloadMessageCallback built with this adapter.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qitu.app.AppManager;
import com.qitu.vr.R;

import java.util.List;

import cn.brirovo.model.AppInfo;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.VrApiClient;

/**
 * Adapter for the download manager list. Each row follows its app's download status: 1 shows
 * pause, 2 shows continue, and any other value shows update.
 */
public class UpdateAdapter extends BaseAdapter {
    private List items;
    /**
     * Used for inflating rows, loading drawables and looking up DownloadManager.
     */
    Activity activity;
    /**
     * Kept from the constructor; getView never sends to it.
     */
    Handler callbackHandler;
    private VrApiClient apiClient = VrApiClient.getInstance();

    /**
     * Shared by all binds, so code that reads it after getView sees the last row bound, not
     * necessarily the row it is looking at.
     */
    private AppInfo currentApp;
    private AppManager appManager;

    public UpdateAdapter(Activity activity, List items, Handler callback) {
        this.items = items;
        this.activity = activity;
        this.callbackHandler = callback;
        appManager = AppManager.getInstance();
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view instead of an exception.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it changes when items shift.
        return position;
    }

    /**
     * Rows are recycled. Every branch below must set each visibility, text and drawable it relies
     * on, or values from the previous app leak into this row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManagerViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params are dropped.
            convertView = inflater.inflate(R.layout.manager_list_item_layout, null);
            holder = new ManagerViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.manager_listview_item_img);
            holder.progressBar = (ProgressBar)convertView.findViewById(R.id.manager_listview_item_progress_img);
            holder.startButton = (Button)convertView.findViewById(R.id.manager_listview_item_btn);
            holder.deleteButton = (Button)convertView.findViewById(R.id.manager_item_delete_btn);
            holder.nameText = (TextView)convertView.findViewById(R.id.manager_listview_item_name);
            holder.versionText = (TextView)convertView.findViewById(R.id.manager_listview_item_version);
            holder.sizeText = (TextView)convertView.findViewById(R.id.manager_listview_item_size);
            holder.progressText = (TextView)convertView.findViewById(R.id.manager_listview_item_progress);
            holder.speedText = (TextView)convertView.findViewById(R.id.manager_listview_item_speed);
            holder.infoLayout = (RelativeLayout)convertView.findViewById(R.id.manager_listview_item_info_layout);
            holder.downLayout = (RelativeLayout)convertView.findViewById(R.id.manager_listview_item_down_layout);
            convertView.setTag(holder);
        } else {
            holder = (ManagerViewHolder)convertView.getTag();
        }
        // This field is overwritten on every bind, so it always holds the most recently bound row.
        currentApp = (AppInfo) items.get(position);
        AppUtils.displayGameIcon(holder.icon, currentApp.getIconUrl());

        // Status 2 is the paused state: yellow bar, "continue" label, blank speed, and the
        // progress area in place of the info area.
        if (currentApp.getDownStatus() == 2){
            holder.startButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
            holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_horizontal_yellow));
            holder.startButton.setText("继续");
            holder.startButton.setTextColor(Color.parseColor("#ffffff"));
            holder.downLayout.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            // The task is looked up by the app's path, the same value
            // DownloadDeleteConfirmListener sends to the service as url.
            DownloadTask task =DownloadManager
                    .getInstance(activity).getTask(currentApp.getPath());

            if(task!=null){
                // Progress text reads completed/total.
                holder.progressText.setText(AppUtils.formatFileSize(task.getDownloadedSize())
                        + "/" + AppUtils.formatFileSize(task.getTotalSize()));
                holder.progressBar.setProgress(task.getProgress());
            }else{
                // With no task, the text reads 0KB against the app's own formatted size, and the
                // bar is emptied so a recycled row shows no earlier progress.
                holder.progressText.setText("0KB/"+AppUtils.formatFileSize(currentApp.getSize()));
                holder.progressBar.setProgress(0);
            }

            // Cleared, since a recycled view may still hold the speed of a running app bound
            // earlier.
            holder.speedText.setText("");
        }else if(currentApp.getDownStatus() == 1){
            // Status 1 is the running state: blue bar and a "pause" label, with the same switch
            // from the info area to the download area as status 2.
            holder.startButton.setBackgroundResource(R.drawable.download_pause_selector);
            holder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progressbar_horizontal_blue));
            holder.startButton.setText("暂停");
            holder.startButton.setTextColor(Color.parseColor("#ffffff"));
            holder.downLayout.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            DownloadTask task =DownloadManager
                    .getInstance(activity).getTask(currentApp.getPath());
            if(task!=null){
                holder.progressText.setText(AppUtils.formatFileSize(task.getDownloadedSize()) + "/" + AppUtils.formatFileSize(task.getTotalSize()));
                holder.progressBar.setProgress(task.getProgress());
                // Set in both cases, so every rebind of a running row starts at 0KB/s.
                holder.speedText.setText("0KB/s");
            }else{
                holder.progressText.setText("0KB/"+AppUtils.formatFileSize(currentApp.getSize()));
                holder.progressBar.setProgress(0);
                holder.speedText.setText("0KB/s");
            }
        }else{
            // Any other status, for example 0 or 3, gets the "update" label and shows the info
            // area in place of the download area and delete button.
            holder.startButton.setBackgroundResource(R.drawable.manager_startbtn_selecor);
            holder.startButton.setText("更新");
            holder.startButton.setTextColor(Color.parseColor("#ffffff"));
            holder.downLayout.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
        }
        // New listeners are attached on each bind so a click acts on the app bound now, not on the
        // one this recycled view showed before.
        holder.startButton.setOnClickListener(new DownloadClickListener(this, holder, currentApp));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, currentApp));
        // Cleared on every bind so a selected state left by an earlier app does not carry over.
        holder.startButton.setSelected(false);
        // A focusable button inside a row would stop the list from receiving the row's own clicks.
        holder.startButton.setFocusable(false);

        holder.nameText.setText(currentApp.getName());
        // For example, a versionName of "1.2" shows as 版本：1.2.
        holder.versionText.setText("版本：" + currentApp.getVersionName());
        holder.sizeText.setText(AppUtils.formatFileSize(currentApp.getSize()));

        // Set together with the view id below, so the holder and its view name the same app.
        holder.appId = currentApp.getAppId();
        // The row view's id is the app id, so the view for one app can be looked up by that id.
        convertView.setId(currentApp.getAppId());
        return convertView;
    }

    /**
     * With no Looper given, this handler runs its callback on the thread that built the adapter,
     * normally the UI thread.
     */
    Handler handler = new Handler(new DownloadMessageCallback(this));
}
