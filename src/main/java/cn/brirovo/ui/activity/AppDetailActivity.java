/*
 * Shows the detail screen for one app. It either loads the AppInfo by id through SingleAppInfoTask
 * or takes a serialized one from the intent, and then fillData fills the header, the description,
 * the screenshots and the related-apps grid. Background results arrive through onValueChanged: a
 * type-5 value goes to the related-apps grid and any other value replaces appInfo. The download
 * bar, the progress bar and ratingButton all mirror appInfo's download status, and onClick changes
 * that status by starting the download service or queuing a new download task. Two receivers are
 * registered in onCreate and must be unregistered in onDestroy.
 */
package cn.brirovo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovo.adapter.AppDetailAdapter;
import cn.brirovo.adapter.ImageGalleryAdapter;
import cn.brirovo.crypto.ValueListener;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.task.SingleAppInfoTask;
import cn.brirovo.task.TaggedAppListTask;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.view.ColorProgressBar;
import cn.brirovo.view.CustomGridView;
import cn.brirovo.view.ImageGallery;

import com.baidu.mobstat.StatService;
import com.qitu.vr.R;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own click listener for every view wired in initViews and as the ValueListener for
 * the async loads, so both kinds of input land in onClick and onValueChanged.
 */
public class AppDetailActivity extends Activity implements View.OnClickListener, ValueListener {
	/**
	 * Read only in the detail_rating_btn case of onClick: while false, clicks on ratingButton do
	 * nothing at all, neither the popup nor the download toggling.
	 */
	boolean popupEnabled = true;//评分按钮气泡相关
    /** 下载管理按钮 */
    private Button downloadManagerButton;
    /** 搜索按钮 */
    private Button searchButton;
    /** 下载数量 */
    private Button downloadCountButton;
    /** 返回按钮 */
    private ImageView defaultIcon;
    /**
     * Shares its click handling with defaultIcon: it closes the big-image overlay if that is open,
     * and otherwise finishes the activity.
     */
    private ImageView marketLogo;
    /** 应用详情信息父布局 */
    ScrollView infoScroll;
    /** 应用详情信息默认布局 */
    private RelativeLayout infoLayout;
    /** 打分界面 */
    private PopupWindow scorePopup; 
    /** 弹出框布局 */
    private RelativeLayout popupLayout; 
    /** 游戏评分布局 */
    private RatingBar popupRatingBar;
    /** 评分按钮 */
    private Button scoreButton;
    /* 评分文本 */ 
    private TextView popupScoreText;
    /** 评分服务*/
    private VrApiClient ratingManager = VrApiClient.getInstance();
    /** 应用图标 */
    private ImageView appIcon;
    /**
     * downloadBar and progressBar are updated together. Each status change in this class sets the
     * same state, rate and text on both, so a change to one should be copied to the other.
     */
    ColorProgressBar downloadBar;
    ColorProgressBar progressBar;
    
    /**
     * Its background drawable follows the download status (pause, start or default selector). A
     * click either toggles the score popup or switches between download statuses 1 and 2,
     * depending on the current status.
     */
    ImageView ratingButton;
    /** 详情头部 */
    private TextView nameView;//标题
    /**
     * Tapping it flips descriptionShrunk and swaps its own icon between the spread and shrink
     * images.
     */
    private ImageView expandButton;//展开折叠
    private TextView downloadCountView;//下载次数
    private RatingBar ratingBar;//评分
    private TextView sizeView;//大小
    
    private TextView versionView;//版本
    private TextView packageSizeView;//包大小
    private TextView dateView;//时间
    private TextView companyView;//开发者
    private TextView descriptionView;//描述
    
    /** 图片展示控件 */
    private LinearLayout imageContainer;

	/** 头部缩略图点击，大图浏览界面 */
	private ImageGallery bigImageGallery;
	/**
	 * Visible only while the full-size gallery is open. The back key, defaultIcon and marketLogo
	 * check it so they close the gallery before they leave the screen.
	 */
	FrameLayout bigImageLayout;
	private LinearLayout indicatorLayout;
	/** 应用缩略图个数 */
	private int imageCount;
	
    //应用详细信息
    AppInfo appInfo;
    //相关应用
    List gameList;
    /** 相关应用 */
    CustomGridView gameGrid;
    /**
     * Created only once a non-empty related list arrives, so it stays null if the list is empty or
     * the load fails.
     */
    AppDetailAdapter gameAdapter = null;
    
    /** 上一页标识*/
    private int tag;
    //简介是否处于折叠状态
    private boolean descriptionShrunk = true;
   

    /** 下载广播接收器 */
    private AppDetailDownloadReceiver downloadReceiver;
    /** 安装广播接收器*/
    private BroadcastReceiver installReceiver = new AppDetailPackageReceiver(this);
    /** 用户操作handler */
    @SuppressLint("HandlerLeak")
	Handler handler = new AppDetailMessageHandler(this);
    
    
    /** 缩略图 */
    final void highlightIndicator(int index) {
        // Marks the dot at index as selected and resets every other dot among the first imageCount
        // children. An index with no child leaves nothing selected but still resets the rest.
        ImageView imageView = (ImageView) indicatorLayout.getChildAt(index);
        if (imageView != null) {
        	imageView.setImageResource(R.drawable.detail_big_image_show_sel);
        }

        // Relies on indicatorLayout holding at least imageCount children, which createIndicators
        // provides by adding exactly imageCount dots.
        for (int i = 0; i < imageCount; i++) {
            if (i != index) {
                imageView = (ImageView) indicatorLayout.getChildAt(i);
                imageView.setImageResource(R.drawable.detail_big_image_show);
            }
        }
    }
    
    /**
     * Delegates to AppUtils.displayGameIcon, which does the loading.
     */
    private void loadImage(ImageView icon, String iconUrl) {
    	AppUtils.displayGameIcon(icon, iconUrl);
    }

    /** 初始化控件 */
    private void initViews() {
    	
        // Must run after setContentView, because every lookup goes through findViewById on
        // app_detail_layout. Every listener set here is this activity, so all clicks are handled
        // by onClick.
        imageContainer = (LinearLayout) findViewById(R.id.app_detail_img_layout);
        bigImageLayout = (FrameLayout) findViewById(R.id.detail_big_img_layout);
        bigImageGallery = (ImageGallery) findViewById(R.id.app_big_image_gallery);
        indicatorLayout = (LinearLayout) findViewById(R.id.app_big_image_position);
        infoScroll = (ScrollView) findViewById(R.id.app_detail_info_scroll);

        defaultIcon = (ImageView) findViewById(R.id.top_default_ico);
        defaultIcon.setOnClickListener(this);
        marketLogo = (ImageView) findViewById(R.id.qitu_market_logo);
        marketLogo.setOnClickListener(this);
        
        //游戏基本信息
        appIcon = (ImageView) findViewById(R.id.app_detail_ico);
        //下载按钮
        ratingButton = (ImageView) findViewById(R.id.detail_rating_btn);
        ratingButton.setOnClickListener(this);
        
        expandButton = (ImageView) findViewById(R.id.detail_ph);
        expandButton.setOnClickListener(this);
        
        downloadBar = (ColorProgressBar) findViewById(R.id.detail_down_bar);
        // Only downloadBar gets a radius of 30; progressBar keeps whatever radius it has by
        // default.
        downloadBar.setRadius(30);
        progressBar = (ColorProgressBar) findViewById(R.id.app_detail_progress);

        downloadBar.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        //下载管理，搜索
        downloadManagerButton = (Button) findViewById(R.id.top_down_manager_btn);
        downloadManagerButton.setOnClickListener(this);
        searchButton = (Button) findViewById(R.id.top_search_btn);
        searchButton.setOnClickListener(this);
        
        downloadCountButton = (Button) findViewById(R.id.detail_top_down_count);
        //评分
        ratingBar = (RatingBar) findViewById(R.id.app_detail_rating);
        // The header rating bar is display-only. It is disabled and unfocusable, so the score
        // taken from appInfo cannot be changed by touch; user ratings go through the popup
        // instead.
        ratingBar.setFocusable(false);
        ratingBar.setEnabled(false);
        //游戏标题
        nameView = (TextView) findViewById(R.id.app_detail_name);
        //下载计数
        downloadCountView = (TextView) findViewById(R.id.app_detail_down_count);
        //游戏大小
        sizeView = (TextView) findViewById(R.id.app_detail_size);
        
        //版本名称
        versionView = (TextView) findViewById(R.id.detail_version_name);
        //包大小
        packageSizeView = (TextView) findViewById(R.id.detail_package_size);
        //更新时间
        dateView = (TextView) findViewById(R.id.detail_datetime);
        //开发商
        companyView = (TextView) findViewById(R.id.detail_company);

        //简介
        descriptionView = (TextView) findViewById(R.id.detail_base);
        descriptionView.setLineSpacing(1.0f, 1.5f);//行间距
        infoLayout = (RelativeLayout) findViewById(R.id.detail_info_layout4);
        //相关应用
        gameGrid = (CustomGridView) findViewById(R.id.detail_gridview_game);
        gameGrid.setFocusable(false);
    }
    
    /** 填充数据 */
    final void fillData() {
    	
        // Requires a non-null appInfo. It is called from onCreate with the intent's AppInfo or
        // from onValueChanged after a load. It refreshes the badge first, then the text fields,
        // then requests related apps, builds thumbnails and sets the button state.
        updateDownloadCount();

        //游戏名称
        nameView.setText(appInfo.getName());
        //游戏图标
        loadImage(appIcon, appInfo.getIconUrl());
        //游戏下载量count
        downloadCountView.setText(AppUtils.formatDownloadCount(appInfo.getCount()));
        //版本名称
        versionView.setText(appInfo.getVersionName());
        //游戏大小和包大小
        sizeView.setText(AppUtils.formatFileSize(appInfo.getSize()));
        // Both size fields show the same appInfo.getSize() value, formatted by
        // AppUtils.formatFileSize.
        packageSizeView.setText(AppUtils.formatFileSize(appInfo.getSize()));
        //更新时间
        dateView.setText(AppUtils.formatDate(appInfo.getDatetime()));
        //开发商
        companyView.setText(appInfo.getDeveloper());
        //简介
        descriptionView.setText(appInfo.getSummary());
        // Replaces the 1.5x multiplier set in initViews with 3.4 pixels of extra spacing and a
        // multiplier of 1.0, so the spacing seen after data loads is this one.
        descriptionView.setLineSpacing(3.4f, 1.0f);//行间距
        //评星
        ratingBar.setRating(appInfo.getScore());
        //获取相关游戏的信息
        if (Build.VERSION.SDK_INT > 10) {
			// Above API 10, executeOnExecutor puts the task on the shared thread pool, so it is
			// not queued behind other AsyncTasks on the serial executor. Older levels only offer
			// execute. The leading 5 equals the type that onValueChanged treats as the
			// related-apps list.
			new TaggedAppListTask(this, this, null).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					new Integer[] { 5, appInfo.getAppId() });
		} else {
			new TaggedAppListTask(this, this, null).execute(5, appInfo.getAppId());
		}

        //应用图片：列表中的小图
        fillImages();
        //下载
        updateDownloadButtons();
    }

    /** 填充图片（列表中的小图点击）*/
    private void fillImages() {
        //	游戏截图
    	imageContainer.removeAllViews();
        // Old thumbnails are removed first, so a repeated fillData does not stack duplicates. Each
        // thumbnail is a third of the screen height tall with 5px side margins and width wrapped
        // to content; on a 1920px-tall screen that gives 640px. getImagePath() must not be null
        // here.
        LinearLayout.LayoutParams params;
        ImageView imageView;
        for (int i = 0; i < appInfo.getImagePath().length; i++) {
			params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					AppUtils.getScreenHeight(this) / 3);
			params.bottomMargin = 0;
			params.leftMargin = 5;
			params.topMargin = 0;
			params.rightMargin = 5;

			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageContainer.addView(imageView);
			imageView.setOnClickListener(new AppDetailImageClickListener(this));//（列表中的小图点击）
			AppUtils.displayDetailImage(imageView, appInfo.getImagePath()[i]);
		}
    }

    /** 显示大图gallery */
    final void showBigImages() {
    	// Shows the overlay and binds fresh listeners on each call. The adapter and the dots are
    	// rebuilt only when big-image paths exist; otherwise imageCount keeps its earlier value, 0
    	// before the first successful build.
    	bigImageLayout.setVisibility(View.VISIBLE);
    	// 设置响应事件
		bigImageGallery.setOnItemClickListener(new AppDetailItemClickListener(this));//gallery点击事件
		bigImageGallery.setOnItemSelectedListener(new AppDetailSpinnerListener(this));
		// 添加适配器
		if (appInfo.getBigImagePath() != null) {
			bigImageGallery.setAdapter(new ImageGalleryAdapter(this,appInfo.getBigImagePath()));// 应用截图imgurl
			// Taking the count from the gallery keeps the number of dots equal to the number of
			// adapter items.
			imageCount = bigImageGallery.getCount();
			createIndicators();
		}
    }
    
    /** 创建指示器，显示应用大图 */
	private void createIndicators() {
		// Rebuilds one 20x20 dot per image with a 10px left margin and marks the first dot as
		// selected. Clearing first keeps the number of children equal to imageCount, which
		// highlightIndicator depends on.
		indicatorLayout.removeAllViews();
		ImageView imageView;
		for (int i = 0; i < imageCount; i++) {
			imageView = new ImageView(AppDetailActivity.this);
			if (i == 0) {
				imageView.setImageResource(R.drawable.detail_big_image_show_sel);
			} else {
				imageView.setImageResource(R.drawable.detail_big_image_show);
			}
			indicatorLayout.addView(imageView);
			// The params are read after addView because LinearLayout gives a child default
			// LinearLayout.LayoutParams when it is added; before that the child has none. Editing
			// them in place takes effect on the next layout pass.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.leftMargin = 10;
			params.width = 20;
			params.height = 20;
		}
	}
    
    /** 显示相关应用信息 */
    private void setupGameList() {
        // Builds a new adapter from the current gameList on each call and hands it the activity's
        // handler. Item clicks are routed to AppDetailVersionClickListener.
        gameAdapter = new AppDetailAdapter(this,gameList,handler);
        gameGrid.setAdapter(gameAdapter);
        gameGrid.setOnItemClickListener(new AppDetailVersionClickListener(this));
    }

    /** 显示评分窗口 */
    private void showScorePopup() {
        // The negative y offset lifts the popup above ratingButton instead of dropping it below.
        // For example, a popup 274px tall and a button 60px tall give an offset of -(334+10) =
        // -344.
        int height = scorePopup.getHeight() + ratingButton.getHeight();
        scorePopup.showAsDropDown(ratingButton, 0, -(height+10));
    }

    /** 更新下载按键 */
    private void updateDownloadButtons() {
    	// Returns early while appInfo has not arrived. Each status maps to a fixed set of bar
    	// state, rate, label and ratingButton drawable; status 1 keeps whatever text the bars
    	// already show.
    	if(appInfo == null) {
    		return;
    	}
        // For status 1, shows the pause drawable and restores the bars' rate from the
        // DownloadManager task for appInfo.getPath(), if such a task exists.
        if (appInfo.getDownStatus() == 1) {
        	ratingButton.setBackgroundResource(R.drawable.detail_download_pause_btn);
        	downloadBar.setState(1);
        	progressBar.setState(1);
        	//保存在下载管理中
        	if (!DownloadManager.getInstance(this).isTaskAbsent(appInfo.getPath())) {
        		DownloadTask task = DownloadManager.getInstance(this).getTask(
        				appInfo.getPath());
        		if (task != null) {
        			downloadBar.setRate(task.getProgress());
        			progressBar.setRate(task.getProgress());
        		}
        	}
        	
        } else if (appInfo.getDownStatus() == 2) {
        	// For status 2, saved progress is restored the same way, and both bars are labelled 暂停
        	// in state 2.
        	DownloadTask task = DownloadManager.getInstance(this).getTask(appInfo.getPath());
        	if(task != null) {
        		downloadBar.setRate(task.getProgress());
        		progressBar.setRate(task.getProgress());
        	}
        	downloadBar.setState(2);
        	progressBar.setState(2);
        	downloadBar.setText("暂停");
        	progressBar.setText("暂停");
            ratingButton.setBackgroundResource(R.drawable.detail_download_start_btn);
        } else if (appInfo.getDownStatus() == 4) {
        	// Status 4 resets both bars to state 0 and shows an error toast; the rate and text the
        	// bars already have are left as they are.
        	downloadBar.setState(0);
        	progressBar.setState(0);
        	ratingButton.setBackgroundResource(R.drawable.detail_btn_selector);
            Toast.makeText(AppDetailActivity.this, "下载出错", Toast.LENGTH_SHORT).show();
        } else if (appInfo.getDownStatus() == 3) {
        	//进度恢复
        	downloadBar.setRate(100);
        	// Statuses 3 and 5 both use bar state 3 at full rate and differ only in the label (安装
        	// or 打开). onClick chooses its action from appInfo's status, not from the bar state.
        	downloadBar.setState(3);
        	downloadBar.setText("安装");
        	progressBar.setRate(100);
        	progressBar.setState(3);
        	progressBar.setText("安装");
            ratingButton.setBackgroundResource(R.drawable.detail_btn_selector);
        } else if(appInfo.getDownStatus() == 5) {
        	downloadBar.setRate(100);
        	downloadBar.setState(3);
        	downloadBar.setText("打开");
        	progressBar.setRate(100);
        	progressBar.setState(3);
        	progressBar.setText("打开");
        	ratingButton.setBackgroundResource(R.drawable.detail_btn_selector);
        } else if (appInfo.getDownStatus() == 0) {
        	// Status 0 shows full bars in state 0 labelled 下载, ready to start a download.
        	downloadBar.setState(0);
        	downloadBar.setRate(100);
        	downloadBar.setText("下载");
        	progressBar.setState(0);
        	progressBar.setRate(100);
        	progressBar.setText("下载");
            ratingButton.setBackgroundResource(R.drawable.detail_btn_selector);
        }
    }
    
    /**
     * Shows the badge with the total number of tasks as soon as any task's file name contains
     * "apk"; if no name matches, the badge ends up hidden. For tasks [a.zip, b.apk, c.mp4], a.zip
     * hides it, b.apk shows "3" and stops the loop, so all tasks are counted, not only the apk
     * ones.
     */
    final void updateDownloadCount() {
        if (downloadCountButton != null) {
            List list = DownloadManager.getInstance(this).getTasks("all");
            if (list != null && list.size() > 0) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    DownloadTask downloadTask = (DownloadTask) it.next();
                    System.out.println("===="+downloadTask.getFileName());
					if (downloadTask.getFileName().indexOf("apk") > -1) {
						downloadCountButton.setVisibility(View.VISIBLE);
						downloadCountButton.setText(list.size() + "");
						break;
		            } else {
		            	downloadCountButton.setVisibility(View.GONE);
		            }
                }
            } else {
                downloadCountButton.setVisibility(View.GONE);
            }
        }
    }

    
    /**
     * Builds the score popup lazily on the first rating click. Its height is a seventh of the
     * screen height with integer division, so 1920/7 gives 274; its width wraps the content. The
     * popup's views are cached in fields for onClick's detail_score_btn case.
     */
    protected void initScorePopup() {
        popupLayout = (RelativeLayout) LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.detail_bottom_score_layout, null);
        //评分框高度
        int height =  (AppUtils.getScreenHeight(this))/7;
       
        scorePopup = new PopupWindow(findViewById(R.id.detail_bottom_score_layout), LayoutParams.WRAP_CONTENT, height);
        scorePopup.setContentView(popupLayout);
        scorePopup.setOutsideTouchable(true);
        scorePopup.setAnimationStyle(R.style.popwin_anim_style);
        popupRatingBar = (RatingBar) popupLayout.findViewById(R.id.detail_bottom_score);
        popupScoreText = (TextView) popupLayout.findViewById(R.id.detail_bottom_score_txt);
        scoreButton = (Button) popupLayout.findViewById(R.id.detail_score_btn);
        scoreButton.setOnClickListener(this);
        scorePopup.setTouchable(true);
        // A non-null background drawable is what lets setOutsideTouchable dismiss the popup on
        // outside taps on older Android versions.
        scorePopup.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onValueChanged(int type, Object value) {
    	// Type 5 carries the related-apps list; a null value keeps any earlier gameList, and the
    	// grid is set up only for a non-empty list. Every other type is taken as the single
    	// AppInfo result: null shows a failure toast, otherwise the value replaces appInfo and the
    	// screen is filled again.
    	if(type == 5) {
            if (value != null) {
                gameList = (List) value;
            }
            if (gameList != null && gameList.size() > 0) {
                setupGameList();
            }
        } else {
            if (value == null) {
                Toast.makeText(this, "应用数据获取失败", Toast.LENGTH_LONG).show();
            } else {
                appInfo = (AppInfo) value;
                fillData();
            }
            // Runs whether or not the AppInfo load succeeded, so the badge is refreshed either
            // way.
            updateDownloadCount();
        }
    }

    @Override
    public void onClick(View view) {
    	// Any exception thrown inside a case is printed instead of crashing the activity; this
    	// includes a click that arrives while appInfo is still null.
    	try {
    		switch (view.getId()) {
    		case R.id.top_down_manager_btn:
    			Intent intent = new Intent(this,DownloadManagerActivity.class);
    			startActivity(intent);
    			// Opening the download manager or search also finishes this screen, so going back
    			// from there does not return here.
    			finish();
    			break;
    		case R.id.top_search_btn:
    			Intent searchIntent = new Intent(this,SearchActivity.class);
    			startActivity(searchIntent);
    			finish();
    			break;
    		case R.id.top_default_ico:
    		case R.id.qitu_market_logo:
    			// While the big-image overlay is open, these icons close it and show the info
    			// scroll view again instead of leaving.
    			if(bigImageLayout.getVisibility() == View.VISIBLE) {
    				infoScroll.setVisibility(View.VISIBLE);
    				bigImageLayout.setVisibility(View.GONE);
    			} else {
    				finish();
    			}
    			break;
    		case R.id.detail_ph:
	               //详细信息气泡收缩
    			if (descriptionShrunk) {//true
    				// 100 lines is the expanded limit and 3 lines the collapsed one;
    				// descriptionShrunk starts true, so the first tap expands.
    				descriptionView.setMaxLines(100);
    				expandButton.setImageResource(R.drawable.detail_spread);
    				descriptionShrunk = false;
    			}else{
    				descriptionView.setMaxLines(3);
    				expandButton.setImageResource(R.drawable.detail_shrink);
    				descriptionShrunk = true;
    			}
    			break;
    		case R.id.detail_rating_btn:
    			if (popupEnabled) {
    				//启动线程
    				new AppDetailDelayThread(this).start();
    				// 下载按钮根据下载状态进行操作
    				Logger.info("下载状态：" + appInfo.getDownStatus());
    				// For statuses 0, 3 and 5 the button works as a popup toggle: the first click
    				// builds and shows the popup, and later clicks dismiss or reshow it.
    				if (appInfo.getDownStatus() == 0||appInfo.getDownStatus() == 3||appInfo.getDownStatus() == 5) {
    					if (scorePopup == null) {
    						initScorePopup();
    						showScorePopup();
    					} else if (scorePopup != null && scorePopup.isShowing()) {
    						scorePopup.dismiss();
    					} else if (scorePopup != null && !scorePopup.isShowing()) {
    						showScorePopup();
    					}
    				} else if (appInfo.getDownStatus() == 1) {
    					if (!DownloadManager.getInstance(AppDetailActivity.this)
    							.isTaskAbsent(appInfo.getPath())) {
    						Intent serviceIntent = new Intent(
    								"cn.brirovo.download.services.IDownloadServicevr");
    						// The service receives type 3 only when the stored task's state is not
    						// 2, but the UI moves to status 2 either way. This relies on getTask
    						// returning a task because isTaskAbsent was false; a null would end in
    						// the outer catch.
    						if (
    								DownloadManager.getInstance(AppDetailActivity.this)
    										.getTask(appInfo.getPath()).getState()
    										!= 2) {
    							serviceIntent.putExtra("type", 3);
    							serviceIntent.putExtra("url", appInfo.getPath());
    							startService(serviceIntent);
    						}
    						ratingButton.setBackgroundResource(R.drawable.detail_download_start_btn);
    						appInfo.setDownStatus(2);
    						downloadBar.setState(2);
    						downloadBar.setText("暂停");
    						progressBar.setState(2);
    						progressBar.setText("暂停");
    						Logger.info("下载状态：" + appInfo.getDownStatus());
    					}

    				} else if (appInfo.getDownStatus() == 2) {
    					// Status 2 first requires a network connection; it then sends type 5 with
    					// the url to the service and moves the UI back to status 1.
    					if (!DownloadUtils
    							.isNetworkConnected(AppDetailActivity.this)) {
    						Toast.makeText(AppDetailActivity.this, "网络异常，请检查网络",
    								Toast.LENGTH_SHORT).show();
    					} else {
    						if (!DownloadManager.getInstance(AppDetailActivity.this)
    								.isTaskAbsent(appInfo.getPath())) {
    							Intent serviceIntent = new Intent(
    									"cn.brirovo.download.services.IDownloadServicevr");
    							serviceIntent.putExtra("type", 5);
    							serviceIntent.putExtra("url", appInfo.getPath());
    							startService(serviceIntent);
    							ratingButton.setBackgroundResource(R.drawable.detail_download_pause_btn);
    							downloadBar.setState(1);
    							progressBar.setState(1);
    							progressBar.setText("下载");
    							downloadBar.setText("下载");
    							appInfo.setDownStatus(1);
    						}
    					}
    				}
    			}
    			break;
    		case R.id.detail_down_bar:
    			// Records a StatService event for each tap on the detail download bar, whatever
    			// the current status is.
    			StatService.onEvent(AppDetailActivity.this, "btn_download_x", "下载按钮_详情界面");
    			// Status 3 runs chmod 644 on the downloaded apk at storage dir plus file name by
    			// app id and waits for it to finish. The same path then goes to
    			// AppUtils.installApk. chmod failures are only printed, so the install is
    			// attempted anyway.
    			if (appInfo.getDownStatus() == 3) {
    				String command = "chmod 644 " + AppUtils.getStorageDir()
							+ DownloadUtils.getApkFileName(appInfo.getAppId());
	    			// 修改Apk文件权限：其他应用可读，不可写
					try {
						Process p = Runtime.getRuntime().exec(command);
						Log.i("==========", command);
					    p.waitFor();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				AppUtils.installApk(AppDetailActivity.this, AppUtils
							.getStorageDir()
							+ DownloadUtils.getApkFileName(appInfo.getAppId()));
    				
				}else if( appInfo.getDownStatus() == 5 ) {
					//直接打开APP
					startActivity(getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName()));
					// Leaves this screen after launching the installed app through its launch
					// intent.
					finish();
				} else if (appInfo.getDownStatus() == 0) {
					// 判断网络是否可用
					if (!DownloadUtils.isNetworkConnected(this)) {
						Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					} else {
	        			// Starting from status 0 zeroes both bars, marks the status as 1 and
	        			// queues the download through AppUtils.addAppDownloadTask. On this bar,
	        			// taps in status 1, 2 or 4 do nothing.
	        			ratingButton.setBackgroundResource(R.drawable.detail_download_pause_btn);
	        			// 进度条恢复
	        			downloadBar.setRate(0);
	        			downloadBar.setState(1);
	                	progressBar.setRate(0);
	                	progressBar.setState(1);
						appInfo.setDownStatus(1);
						AppUtils.addAppDownloadTask(this, appInfo);
					}
				}
    			break;
    		case R.id.app_detail_progress:
    			// The progress bar handles statuses 0, 1, 2, 3 and 5 with the same steps as
    			// detail_down_bar and ratingButton, so a change to one branch should be repeated
    			// in the others.
    			if (appInfo.getDownStatus() == 0) {
					// 判断网络是否可用
					if (!DownloadUtils.isNetworkConnected(this)) {
						Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT)
								.show();
					} else {
						ratingButton.setBackgroundResource(R.drawable.detail_download_pause_btn);
	        			// 进度条恢复
	        			downloadBar.setRate(0);
	        			downloadBar.setState(1);
	                	progressBar.setRate(0);
	                	progressBar.setState(1);
						appInfo.setDownStatus(1);
						AppUtils.addAppDownloadTask(this, appInfo);
					}
				} else if (appInfo.getDownStatus() == 1) {
					if (!DownloadManager.getInstance(AppDetailActivity.this)
							.isTaskAbsent(appInfo.getPath())) {
						Intent serviceIntent = new Intent(
								"cn.brirovo.download.services.IDownloadServicevr");
						if (
								DownloadManager.getInstance(AppDetailActivity.this)
										.getTask(appInfo.getPath()).getState()
										!= 2) {
							serviceIntent.putExtra("type", 3);
							serviceIntent.putExtra("url", appInfo.getPath());
							startService(serviceIntent);
						}
						ratingButton.setBackgroundResource(R.drawable.detail_download_start_btn);
						appInfo.setDownStatus(2);
						downloadBar.setState(2);
						downloadBar.setText("暂停");
						progressBar.setState(2);
						progressBar.setText("暂停");
						Logger.info("下载状态：" + appInfo.getDownStatus());
					}
				} else if (appInfo.getDownStatus() == 2) {
					if (!DownloadUtils
							.isNetworkConnected(AppDetailActivity.this)) {
						Toast.makeText(AppDetailActivity.this, "网络异常，请检查网络",
								Toast.LENGTH_SHORT).show();
					} else {
						if (!DownloadManager.getInstance(AppDetailActivity.this)
								.isTaskAbsent(appInfo.getPath())) {
							Intent serviceIntent = new Intent(
									"cn.brirovo.download.services.IDownloadServicevr");
							serviceIntent.putExtra("type", 5);
							serviceIntent.putExtra("url", appInfo.getPath());
							startService(serviceIntent);
							ratingButton.setBackgroundResource(R.drawable.detail_download_pause_btn);
							downloadBar.setState(1);
							progressBar.setState(1);
							progressBar.setText("下载");
							downloadBar.setText("下载");
							appInfo.setDownStatus(1);
						}

					}
				} else if (appInfo.getDownStatus() == 3) {
					String command = "chmod 644 " + AppUtils.getStorageDir()
							+ DownloadUtils.getApkFileName(appInfo.getAppId());
	    			// 修改Apk文件权限：其他应用可读，不可写
					try {
						Process p = Runtime.getRuntime().exec(command);
						Log.i("==========", command);
					    p.waitFor();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    				AppUtils.installApk(AppDetailActivity.this, AppUtils
							.getStorageDir()
							+ DownloadUtils.getApkFileName(appInfo.getAppId()));
				} else if( appInfo.getDownStatus() == 5 ) {
					//直接打开APP
					startActivity(getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName()));
					finish();
				} 
    			break;
    		case R.id.detail_score_btn://评分确认
    			scoreButton.setBackgroundResource(R.drawable.detail_score_btn_sel);
	               //用户评分
    			ratingManager.sendStatsAsync(appInfo.getAppId(), (int)popupRatingBar.getRating());
    			popupRatingBar.setEnabled(false);
    			scoreButton.setEnabled(false);
    			popupScoreText.setText("您已成功评价");
    			Toast.makeText(AppDetailActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
    			scorePopup.dismiss();
    			break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initViews must come before both branches below, because fillData writes into the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_detail_layout);
        initViews();
        Intent intent = getIntent();
        // With tag 0 the AppInfo is loaded by app_id in the background. Any other tag reads a
        // serialized AppInfo from the intent and fills the screen at once.
        tag = intent.getIntExtra("tag", 0);
        if(tag == 0){
	        if (Build.VERSION.SDK_INT > 10) {
				// A missing app_id extra falls back to 0, and that 0 is passed to the task.
				new SingleAppInfoTask(this, this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new Integer[] { intent.getIntExtra("app_id", 0) });
			} else {
				new SingleAppInfoTask(this, this).execute(intent.getIntExtra("app_id", 0));
			}
        }else{
        	appInfo = (AppInfo) getIntent().getSerializableExtra("app_info");
        	fillData();
        }
        // Package-added broadcasts carry a package: URI, so the filter must declare that scheme or
        // the broadcast will not match.
        IntentFilter installFilter = new IntentFilter();
    	installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    	installFilter.addDataScheme("package");
    	registerReceiver(installReceiver, installFilter);
        
        downloadReceiver = new AppDetailDownloadReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		// Receives broadcasts sent with this custom action string; AppDetailDownloadReceiver
		// handles them.
		intentFilter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
		registerReceiver(downloadReceiver, intentFilter);
	}

	
	@Override
	protected void onDestroy() {
		// Removes both receivers registered in onCreate. Unregistering a receiver that was never
		// registered throws an IllegalArgumentException.
		unregisterReceiver(installReceiver);                                                    //卸载安装监听器 
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The back key first closes an open big-image overlay; only after that does it reach the
		// default handling, which finishes the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK && bigImageLayout.getVisibility() == View.VISIBLE) {
			infoScroll.setVisibility(View.VISIBLE);
			bigImageLayout.setVisibility(View.GONE);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("AppDetailActivity", "==onPause==");
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		// Only the intent-supplied AppInfo path refreshes the buttons and badge on resume. With
		// tag 0, appInfo may still be null, and onValueChanged refreshes them once the load
		// completes.
		if(tag != 0){
			updateDownloadButtons();
			updateDownloadCount();
		}
		super.onResume();
		StatService.onResume(this);
	}
}
