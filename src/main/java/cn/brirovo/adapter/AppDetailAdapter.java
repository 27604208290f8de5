/*
 * Binds a list of AppInfo entries to rows of an app detail list. Inflated rows are reused through
 * an AppDetailHolder kept in each row's tag. Each bind fills the name, size, download count and a
 * read-only rating. It then maps the app's download status onto a ColorProgressBar state, fill
 * rate and label. For downloading and paused apps, live progress comes from the DownloadManager
 * task keyed by the app's path. Taps on the bar go to a ProgressClickListener built with this
 * adapter and the row's app.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.view.ColorProgressBar;

import com.qitu.app.AppManager;
import com.qitu.vr.R;

import java.util.List;

public class AppDetailAdapter extends BaseAdapter {
	
    Activity activity;
    private Handler handler;
    /**
     * Raw list whose elements are cast to AppInfo in getView, so any other element type throws
     * ClassCastException there.
     */
    private List items;
    private AppManager appManager = AppManager.getInstance();

    public AppDetailAdapter (Activity activity, List items, Handler handler) {
        this.items = items;
        this.handler = handler;
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
    	// A null list reports zero rows, so getView is never asked for a position.
    	return items != null ? items.size() : 0;
    }
    
    @Override
    public Object getItem (int position) {
        return (items != null ? items.get (position) : null);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        AppDetailHolder holder;

        // A row is inflated only when the list offers no recycled view. A recycled view already
        // carries its holder as tag, so the id lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_detail_item_layout, null);
            holder = new AppDetailHolder();
            holder.icon = (ImageView) convertView.findViewById (R.id.listview_item_img);
            holder.progressBar = (ColorProgressBar) convertView.findViewById (R.id.listview_item_progress);
            holder.name = (TextView) convertView.findViewById (R.id.listview_item_name);
            holder.size = (TextView) convertView.findViewById (R.id.listview_item_size);
            holder.downloadCount = (TextView) convertView.findViewById (R.id.listview_item_down_count);
            holder.rating = (RatingBar) convertView.findViewById(R.id.listview_item_rating);

            convertView.setTag(holder);
        } else {
            holder = (AppDetailHolder) convertView.getTag();
        }
        
        // Unlike getItem, this does not check items for null; it is reached only when getCount was
        // above zero.
        final AppInfo info = (AppInfo) items.get(position);
        AppUtils.displayGameIcon(holder.icon,info.getIconUrl());
        holder.name.setText(info.getName());
        holder.size.setText(AppUtils.formatFileSize(info.getSize()));
        holder.downloadCount.setText(AppUtils.formatDownloadCount(info.getCount())+" | ");
        holder.rating.setRating(info.getScore());
        // Turning off focus and enabled keeps the rating as a display of the score that takes no
        // taps or focus from the row.
        holder.rating.setFocusable(false);
        holder.rating.setEnabled(false);
        
        DownloadTask task = DownloadManager.getInstance(activity).getTask(info.getPath());

        // Status codes used here: 0 and 4 not started, 1 downloading, 2 paused, 3 downloaded (and 6,
        // set when its install starts), 5 installed.
        int status = info.getDownStatus();
        // Each branch sets only some of state, rate and text. Status 1 sets no label and, when no
        // task is found, no rate, so the bar keeps those values from the row view's previous bind.
        if(status == 0){
        	holder.progressBar.setState(0);
        	holder.progressBar.setRate(100);
        	holder.progressBar.setText("安装");
        }else if(status == 1){//正在下载
        	holder.progressBar.setState(1);
        	// Progress is read only when the manager holds a task for this path; a task at 40
        	// fills the bar to 40.
        	if(!DownloadManager.getInstance(activity).isTaskAbsent(info.getPath())){
        		task = DownloadManager.getInstance(activity).getTask(info.getPath());
        		if(task != null){
                    holder.progressBar.setRate(task.getProgress());
        		}
        	}
        	
        }else if(status == 2){//任务暂停
        	// A paused app keeps the partial rate from its task, shown with the resume label.
        	task = DownloadManager.getInstance(activity).getTask(info.getPath());
        	if(task != null){
                holder.progressBar.setRate(task.getProgress());
        	}
        	holder.progressBar.setState(2);
        	holder.progressBar.setText("继续");
        }else if(status == 3 || status == 6){//任务下载完成
        	holder.progressBar.setRate(100);
        	holder.progressBar.setState(3);
        	holder.progressBar.setText("安装");
        }else if(status == 4){
        	holder.progressBar.setState(0);
        	holder.progressBar.setRate(100);
        	holder.progressBar.setText("安装");
        }else if(status == 5){//已安装
        	holder.progressBar.setRate(100);
        	holder.progressBar.setState(3);
        	holder.progressBar.setText("打开");
        }

        // A new listener is attached on every bind, so a recycled row acts on the app it shows now
        // and not the one it showed before.
        holder.progressBar.setOnClickListener(new ProgressClickListener(this, info));
        
        holder.id = info.getAppId();
        // The app id is stored both in the holder and as the row's view id, so code holding the
        // row can read which app it shows.
        convertView.setId(info.getAppId());

        return convertView;
    }
}
