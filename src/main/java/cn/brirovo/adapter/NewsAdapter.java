/*
 * Binds AppInfo entries from the inherited dataList to app rows and renders each row by download
 * status. A row shows open, install, a progress bar while downloading or paused, an animation
 * while installing, or download. Row views and the install animation are kept in an AppViewHolder
 * stored as the row's tag. Each bind attaches a new InstallClickListener to the install button,
 * and the handler built with a MessageCallback receives install result messages.
 */
package cn.brirovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;

import com.qitu.vr.R;

public class NewsAdapter extends NewsBaseAdapter {

	private LayoutInflater inflater = null;
	private int position = 0;
	/**
	 * This field initializer runs before the constructor assigns context. That is harmless,
	 * because the callback reads the adapter's context only when a message arrives.
	 */
	private Handler handler = new Handler(new MessageCallback(this));
    /**
     * Public and static: InstallClickListener writes these three fields when an install starts, so
     * they hold the last app installed from any NewsAdapter.
     */
    public static String packageName =null;
    public static String apkPath =null;
    public static String appName =null;
	
	/**
	 * The inflater is built once from the given context and reused for every row.
	 */
	public NewsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// dataList must be non-null, since no check is made.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppViewHolder holder;
		
		if(convertView == null){
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row; the list attaches it itself.
			convertView = inflater.inflate(R.layout.news_list_item_layout, parent, false);
			holder = new AppViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.sizeView = (TextView) convertView.findViewById(R.id.size);
			holder.countView = (TextView) convertView.findViewById(R.id.down_count);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.installImage = (ImageView) convertView.findViewById(R.id.install_img);
			holder.progressLayout = (LinearLayout) convertView.findViewById(R.id.progressLayout);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.speedView = (TextView) convertView.findViewById(R.id.speed);
			holder.percentView = (TextView) convertView.findViewById(R.id.percent);
			
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.gridview_item_rating);
			
			holder.installButton = (LinearLayout) convertView.findViewById(R.id.install_btn);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			// The install image's background must be an AnimationDrawable. The holder keeps it so
			// each bind can start or stop it without another lookup.
			holder.installAnimation = (AnimationDrawable) holder.installImage.getBackground();
			
			convertView.setTag(holder);
		}else {
			holder = (AppViewHolder) convertView.getTag();
		}
		
		final AppInfo app = (AppInfo) dataList.get(position);
		holder.nameView.setText(app.getName());
		holder.sizeView.setText(AppUtils.formatFileSize(app.getSize()));
		holder.countView.setText(" | "+AppUtils.formatDownloadCount(app.getCount()));
		holder.iconView.setBackground(null);
		
		holder.ratingBar.setRating(app.getScore());
		// Turning off focus and enabled keeps the rating as a display that does not take taps or
		// focus from the row.
		holder.ratingBar.setFocusable(false);
        holder.ratingBar.setEnabled(false);
		
		AppUtils.displayGameIcon(holder.iconView,app.getIconUrl());
		
		int status = app.getDownStatus();
		// The progress bar and install image are hidden before the branches run. Only the
		// downloading and paused branches show the bar again, and only the installing branch shows
		// the image.
		holder.progressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.installButton.getLayoutParams();
		// Every branch except status 6 sets the button's width to this dimension.
		int normalWidth = (int)context.getResources().getDimension(R.dimen.btn_with_rom);
		holder.installImage.setVisibility(View.INVISIBLE);
		
		if(status == 5){//应用已安装
			// A recycled row may come from an app that was installing, so a running animation is
			// stopped before showing another state.
			if(holder.installAnimation.isRunning()){
				holder.installAnimation.stop();
				holder.installImage.setVisibility(View.INVISIBLE);
			}
			params.width = normalWidth;
			holder.progressLayout.setVisibility(View.GONE);
			holder.statusView.setTextColor(Color.rgb(41, 134, 210));
		    holder.statusView.setText("打开");
		}else if(status == 3){//任务下载完成
			if(holder.installAnimation.isRunning()){
				holder.installAnimation.stop();
				holder.installImage.setVisibility(View.INVISIBLE);
			}
			params.width = normalWidth;
			holder.progressLayout.setVisibility(View.GONE);
			holder.statusView.setText("安装");
			holder.statusView.setTextColor(Color.rgb(41, 134, 210));
		}else if(status == 1){//任务正在下载
			if(holder.installAnimation.isRunning()){
				holder.installAnimation.stop();
				holder.installImage.setVisibility(View.INVISIBLE);
			}
			
			// A downloading row with no task in the manager shows the bar at 0.
			DownloadTask downloadTask = DownloadManager.getInstance(context).getTask(app.getPath());
			if( downloadTask != null){
	            holder.progressBar.setProgress(downloadTask.getProgress());
			}else{
				holder.progressBar.setProgress(0);
			}
			holder.progressLayout.setVisibility(View.VISIBLE);
			params.width = normalWidth;
			holder.speedView.setVisibility(View.VISIBLE);
			Drawable progressDrawble = context.getResources().getDrawable(R.drawable.progressbar_horizontal_green);
    	    holder.progressBar.setProgressDrawable(progressDrawble);//下载中显示绿色进度条
    	    holder.progressBar.setVisibility(View.VISIBLE);
	        holder.percentView.setVisibility(View.VISIBLE);
	        holder.statusView.setText("下载中");
	        holder.statusView.setTextColor(Color.rgb(3, 206, 0));
		}else if(status == 2){//任务暂停
			final DownloadTask downloadTask = DownloadManager.getInstance(context).getTask(app.getPath());
			if(downloadTask != null){
			    holder.progressBar.setProgress(downloadTask.getProgress());
	            // A paused task at 40 shows the bar at 40 with the text 40%.
	            holder.percentView.setText(downloadTask.getProgress()+"%");
			}else{
				holder.progressBar.setProgress(0);
			}
			params.width = normalWidth;
			holder.progressLayout.setVisibility(View.VISIBLE);
	        holder.statusView.setText("继续");
	        holder.progressBar.setVisibility(View.VISIBLE);
			holder.percentView.setVisibility(View.VISIBLE);
			// Speed is hidden while paused, leaving only the percent next to the yellow bar.
			holder.speedView.setVisibility(View.GONE);
			Drawable progressDrawble = context.getResources().getDrawable(R.drawable.progressbar_horizontal_yellow);
	        holder.progressBar.setProgressDrawable(progressDrawble);//下载暂停显示黄色进度条
	        holder.statusView.setTextColor(Color.rgb(244, 152, 20));
		}else if(status == 6){//任务安装中
			// The views are set on every bind, as the row may show another app; the animation is
			// started only when it is not running yet.
			if(!holder.installAnimation.isRunning()){
				holder.installAnimation.start();
			}
			holder.progressLayout.setVisibility(View.VISIBLE);
			holder.installImage.setVisibility(View.VISIBLE);
			holder.statusView.setText("安装中");
		    holder.statusView.setTextColor(Color.rgb(0, 174, 16));
		}
		else {
			holder.progressLayout.setVisibility(View.GONE);
			params.width = normalWidth;
			// Only this branch passes params back through setLayoutParams.
			holder.installButton.setLayoutParams(params);
			holder.statusView.setTextColor(Color.rgb(41, 134, 210));
			holder.statusView.setText("下载");
		}
		
        // A new listener is attached on every bind, so the button acts on the app the row shows
        // now.
        holder.installButton.setOnClickListener(new InstallClickListener(this, app));
        
        holder.appId = app.getAppId();
        // The app id is stored both in the holder and as the row's view id.
        convertView.setId(app.getAppId());

		return convertView;
	}
}
