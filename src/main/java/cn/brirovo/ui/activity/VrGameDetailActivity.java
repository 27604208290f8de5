/*
 * Shows one game's detail page and drives its download control. onCreate runs initViews, then
 * initData (which registers DownloadReceiver, starts loadData's background tasks and sizes the
 * banner), then bindClickListeners. The shared appInfo status chooses what the two download
 * buttons show and do. Status 0 starts a download, 1 asks the download service to pause, 2 asks it
 * to resume, 3 installs the saved APK, 4 only shows a toast and 5 launches the installed package.
 * onClick moves the status between states as the user taps. Broadcasts from the download side,
 * through DownloadReceiver, and onResume's refresh move it again.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog2;
import cn.brirovo.adapter.CommentAdapter;
import cn.brirovo.adapter.ImageGalleryAdapter;
import cn.brirovo.db.CollectDB;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadHelper;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.ui.base.BaseActivity;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.ImageGallery;
import cn.brirovo.view.VrCustomReLaytive;
import cn.brirovo.vrutils.GameInfo;
import com.qitu.vr.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
public class VrGameDetailActivity extends BaseActivity implements OnClickListener{
    /**
     * Banner gallery whose adapter is set in showBanners and whose height initData derives from
     * the screen width.
     */
    ImageGallery bannerGallery;
    /**
     * Two rows of indicator dots; bannerMode decides which row updateIndicators touches, and
     * buildIndicators only fills bannerIndicators.
     */
    private LinearLayout posterIndicators, bannerIndicators;
    RelativeLayout  loadingLayout,gameLayout,gamePhotoLayout;
    TextView blankText;
    VrCustomReLaytive loadingScrollView;
    LinearLayout loadingProgressLayout;

    boolean hasLoaded = false;

    /**
     * Stays 1 until showBanners replaces it with the image count; it bounds the indicator loops in
     * buildIndicators and updateIndicators.
     */
    int bannerCount = 1;
    /**
     * Position handed to bannerGallery.setSelection when banner images arrive.
     */
    int bannerStartPosition = 200;// 横联开始位置
    private int posterCount = 1;
    private int posterStartPosition = 200;
    /**
     * 0 selects bannerIndicators and 1 selects posterIndicators. It is only assigned here, so the
     * banner row is the one in use.
     */
    private int bannerMode = 0;// 初始'横版'
    CommentAdapter commentAdapter = null;

    /**
     * One list instance, created in initData and handed to CommentAdapter, so the adapter sees
     * whatever is added to it.
     */
    List comments = null;

    /**
     * Each of these helpers gets this activity at construction; scrollRunnable is posted through
     * scrollHandler by showBanners.
     */
    Handler uiHandler = new UiHandler(VrGameDetailActivity.this);
    Handler scrollHandler = new ScrollHandler(VrGameDetailActivity.this);
    Runnable scrollRunnable = new ScrollRunnable(VrGameDetailActivity.this);

    InputMethodManager inputMethodManager;

    ImageView iconImage;
    TextView titleText;
    TextView gradeText;
    TextView countText;
    TextView contentText;
    TextView downloadButton;
    private ImageView collectImage;
    ImageView extensionImage;
    RatingBar ratingBar;
    private ImageView commentSendImage;
    ListView commentList;
    EditText commentInput;
    private TextView commentHintText;
    TextView speedButton;
    ProgressBar downloadProgress;
    LinearLayout commentLayout;
    LinearLayout commentBarLayout;
    private ImageView downloadManagerImage;
    private ImageView searchImage;
    private ImageView backImage;
    private Button downloadCountButton;

    /**
     * Read from the "app_id" extra in loadData, default 0; onResume skips the status refresh while
     * it is 0.
     */
    int appId;

    /**
     * 0 means the description is collapsed to three lines and 3 means expanded; the extension
     * image toggles between them.
     */
    int extensionState = 0;// 内容展开收缩状态
    /**
     * Created empty in initData so status checks never hit null. Its getStatus value is the state
     * that onClick, updateDownloadState and DownloadReceiver all read and set.
     */
    GameInfo appInfo;
    /**
     * Registered in initData and unregistered in onDestroy; both calls use this one instance.
     */
    private DownloadReceiver receiver;


    /**
     * Counts every task the DownloadManager returns for "all" and shows that number on the badge,
     * for example 3 tasks shows "3". A null or empty list hides the badge.
     */
    final void updateDownloadCount(){
        if (downloadCountButton != null){
            List<DownloadTask> allTasks = DownloadManager.getInstance(this).getTasks("all");
            if (allTasks != null && allTasks.size() > 0){
                downloadCountButton.setVisibility(View.VISIBLE);
                downloadCountButton.setText(allTasks.size()+"");
            }else {
                downloadCountButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Repaints both download buttons and the progress bar from appInfo's status without changing
     * the status. A status outside 0 to 5 leaves every view as it is.
     */
    final void updateDownloadState() {
        if(appInfo==null)
            return ;
        if (appInfo.getStatus() == 1) {
            downloadButton.setText("下载中");
            downloadButton.setBackgroundResource(R.drawable.game_download_box);
            downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
           // Progress is copied only when the manager still holds a task for this URL; a progress
           // of 42 sets the bar to 42 and the text to "42%".
           if(!DownloadManager.getInstance(this).isTaskAbsent(appInfo.getUrl())){
               DownloadTask task = DownloadManager.getInstance(this).getTask(appInfo.getUrl());
               if(task!=null){
                   downloadProgress.setProgress(task.getProgress());
                   speedButton.setText(task.getProgress()+"%");
               }
           }
        } else if (appInfo.getStatus() == 2) {
            // The continue state restores the bar from the task if one exists, and keeps the
            // previous bar value otherwise.
            DownloadTask task = DownloadManager.getInstance(this).getTask(appInfo.getUrl());
            if(task!=null){
                downloadProgress.setProgress(task.getProgress());
            }
            downloadButton.setText("继续");
            downloadButton.setBackgroundResource(R.drawable.game_suspended);
            downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
            speedButton.setText("继续");
        } else if (appInfo.getStatus() == 4){
                // Status 4 only shows a toast; buttons and bar keep whatever they showed before.
                Toast.makeText(this,"下载出错",Toast.LENGTH_SHORT).show();
        } else if (appInfo.getStatus() == 3) {
            // Status 3 fills the bar and gives both buttons the install look, which onClick
            // answers by installing the APK.
            downloadButton.setText("安装");
            downloadProgress.setProgress(100);
            speedButton.setText("安装");
            speedButton.setBackgroundResource(R.drawable.game_download_btn_background03);
            downloadButton.setBackgroundResource(R.drawable.game_open_box);
            downloadButton.setTextColor(getResources().getColor(R.color.green_color));

        } else if (appInfo.getStatus() == 5) {
            // Status 5 uses the same look as 3 with the open label; onClick answers it by
            // launching the package.
            downloadButton.setText("打开");
            downloadProgress.setProgress(100);
            speedButton.setText("打开");
            speedButton.setBackgroundResource(R.drawable.game_download_btn_background03);
            downloadButton.setBackgroundResource(R.drawable.game_open_box);
            downloadButton.setTextColor(getResources().getColor(R.color.green_color));

        }else if (appInfo.getStatus() == 0) {
            // Status 0 resets the bar to 0 and shows the start-download label.
            downloadButton.setText("下载");
            speedButton.setText("下载");
            downloadProgress.setProgress(0);
            downloadButton.setBackgroundResource(R.drawable.game_download_box);
            downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
        }

    }

    /**
     * Marks the dot at current as selected and resets every other dot up to the count. With
     * bannerCount 4 and current 2, dot 2 gets the selected image and dots 0, 1 and 3 get the plain
     * one.
     */
    void updateIndicators(int current)
    {
        if (bannerMode == 0)
        {
            // getChildAt returns null when current is past the last child, so the selected image
            // is set only when the dot exists.
            ImageView selectImg = (ImageView) bannerIndicators.getChildAt(current);
            if (selectImg != null){
                selectImg.setImageResource(R.drawable.binner_show_ico_sel);
            }
            for (int i = 0;i < bannerCount;i++)
            {
                if(i != current){
                    ((ImageView) bannerIndicators.getChildAt(i)).setImageResource(R.drawable.binner_show_ico);
                }
            }
        }
        else if (bannerMode == 1)
        {
            ImageView selectImg = (ImageView) posterIndicators.getChildAt(current);
            if (selectImg != null){
                selectImg.setImageResource(R.drawable.binner_show_ico_sel);
            }
            for (int i = 0;i < posterCount;i++)
            {
                if(i != current){
                    ((ImageView) posterIndicators.getChildAt(i)).setImageResource(R.drawable.binner_show_ico);
                }
            }
        }
    }

    /**
     * Fills the banner gallery from the loaded images, rebuilds the dots to match, and starts the
     * delayed auto-scroll. A null list leaves the gallery and the default count untouched.
     */
    void showBanners(List images)
    {
        Logger.info("加载横幅:" + (images == null));
        if (images != null)
        {
            // The count must be set before buildIndicators, whose loop uses it to decide how many
            // dots to create.
            bannerCount = images.size();
            bannerGallery.setAdapter(new ImageGalleryAdapter(this, images));
            bannerGallery.setSelection(bannerStartPosition);

            buildIndicators();
            // scrollRunnable first runs 2000 ms after the banners are shown.
            scrollHandler.postDelayed(scrollRunnable, 2000);
        }
    }

    /**
     * Runs PostCommentTask on a new thread so the posting work stays off the UI thread; the
     * activity and text are its only inputs here.
     */
    private void sendComment(String comment)
    {
        new Thread(new PostCommentTask(this,comment)).start();
    }

    /**
     * Clears the banner dot row and adds one dot per banner, with dot 0 selected to match the
     * gallery's first shown image. Nothing is built when bannerMode is not 0.
     */
    private void buildIndicators()
    {
        if (bannerMode == 0)
        {
            bannerIndicators.removeAllViews();

            for (int i = 0; i < bannerCount; i++)
            {
                ImageView imageView = new ImageView(this);
                // The 8 px left padding keeps adjacent dots apart.
                imageView.setPadding(8, 0, 0, 0);
                if (i == 0){
                    imageView.setImageResource(R.drawable.binner_show_ico_sel);
                }else {
                    imageView.setImageResource(R.drawable.binner_show_ico);
                }

                bannerIndicators.addView(imageView);
            }
        }
    }

    /**
     * Reads the app id, then starts the detail and comment loads on two separate threads that run
     * at the same time, so either may finish first.
     */
    private void loadData()
    {
        // initData calls this before the collect check, so isApkNotCollected gets the real id and
        // not the default 0.
        appId = getIntent().getIntExtra("app_id", 0);
        System.out.println("====="+appId);
        new Thread(new LoadDetailTask(VrGameDetailActivity.this)).start();
        new Thread(new LoadCommentsTask(VrGameDetailActivity.this)).start();
    }


    /**
     * Sends every tappable view to onClick, which tells them apart by id; it runs after initViews
     * so none of these fields is null.
     */
    private void bindClickListeners(){
        extensionImage.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
       downloadManagerImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        commentHintText.setOnClickListener(this);
        commentSendImage.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        speedButton.setOnClickListener(this);
    }
    @Override
    protected void initViews() {
        iconImage = (ImageView) findViewById(R.id.vr_img_moive_icon);
        titleText = (TextView) findViewById(R.id.vr_tv_moive_title);
        gradeText = (TextView) findViewById(R.id.vr_tv_moive_grade);
        countText = (TextView) findViewById(R.id.vr_tv_moive_count);
        contentText = (TextView) findViewById(R.id.vr_tv_moive_content);
        extensionImage = (ImageView) findViewById(R.id.vr_img_moive_extension);
        backImage=(ImageView)findViewById(R.id.top_default_ico);
        commentList = (ListView) findViewById(R.id.vr_lv_moive_comment);
        downloadManagerImage=(ImageView)findViewById(R.id.top_down_manager_btn);
        searchImage=(ImageView)findViewById(R.id.top_search_btn);
        downloadCountButton = (Button) findViewById(R.id.detail_top_down_count);
        ratingBar = (RatingBar) findViewById(R.id.vr_game_detail_rating);
        speedButton=(TextView)findViewById(R.id.vr_tv_speed_game);
        bannerGallery = (ImageGallery) findViewById(R.id.image_banner);
        bannerIndicators = (LinearLayout) findViewById(R.id.image_banner_position);
        commentInput = (EditText) findViewById(R.id.vr_moive_comment);
        commentHintText = (TextView) findViewById(R.id.vr_moive_comment2);
        commentSendImage = (ImageView) findViewById(R.id.vr_img_comment_send);
        commentLayout = (LinearLayout) findViewById(R.id.vr_moive_comment_layout);
        commentBarLayout = (LinearLayout) findViewById(R.id.vr_moive_comment_layout2);
        downloadButton = (TextView) findViewById(R.id.vr_tv_game_download);
        downloadProgress=(ProgressBar) findViewById(R.id.vr_pb_gamedetail);
        collectImage = (ImageView) findViewById(R.id.vr_id_movie_collect);
        loadingLayout = (RelativeLayout) findViewById(R.id.vr_rl_loading);
        gameLayout = (RelativeLayout) findViewById(R.id.vr_rlayout_game);
        gamePhotoLayout = (RelativeLayout) findViewById(R.id.vr_rlayout_game_photo);
        blankText = (TextView) findViewById(R.id.vr_tv_blank);
        loadingScrollView = (VrCustomReLaytive) findViewById(R.id.vr_sv_loading_content);
        loadingProgressLayout = (LinearLayout) findViewById(R.id.vr_ll_loading_progress);

    }

    @Override
    protected void initData() {
        appInfo=new GameInfo();
        receiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach DownloadReceiver, which checks the same string
        // again before acting.
        intentFilter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
        registerReceiver(receiver, intentFilter);
        // Loading starts right after the receiver is registered, so download broadcasts sent
        // during the load are already received.
        loadData();
        updateDownloadCount();
        // The banner height is derived from the full display width so the banner keeps a fixed
        // shape on any screen.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width =metrics.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerGallery.getLayoutParams();
        // Integer math: a 1080 px width gives 1080 * 19 / 36 = 570 px, and 720 px gives 380 px.
        params.height = width * 19 / 36;
        bannerGallery.setLayoutParams(params);
        bannerGallery.setOnItemSelectedListener(new BannerSelectListener(VrGameDetailActivity.this));
        bannerGallery.setOnTouchListener(new BannerTouchListener(VrGameDetailActivity.this));
        // The comment input row starts hidden with the tap-to-comment bar shown; onClick swaps
        // them.
        commentLayout.setVisibility(View.GONE);
        commentBarLayout.setVisibility(View.VISIBLE);

        // The list is empty at first; the adapter is bound to this same instance.
        comments = new ArrayList();
        commentAdapter = new CommentAdapter(this,comments);
        commentList.setAdapter(commentAdapter);
        commentList.setFocusable(false);
        // The rating bar is for display only, so it can take neither focus nor touch.
        ratingBar.setFocusable(false);
        ratingBar.setEnabled(false);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The collect icon is chosen from the database by appId, which loadData has already read
        // from the intent.
        if (CollectDB.getInstance(this).isApkNotCollected(appId)){
            collectImage.setImageResource(R.drawable.tv_details_collection_n);
        }else{
            collectImage.setImageResource(R.drawable.tv_details_collection_s);
        }
        // loadingScrollView gets a listener built on this activity; what it reacts to lives in
        // LoadingViewListener.
        loadingScrollView.setListener(new LoadingViewListener(this));
    }


    @Override
    public void onClick(View v) {
        if(v==null)return;
        switch (v.getId()){
            case R.id.top_down_manager_btn:
                Intent it = new Intent(VrGameDetailActivity.this, VrMyDownloadActivity.class);
                startActivity(it);
                break;
            case R.id.vr_id_movie_collect:
                Log.e("zheshishenmegui a ==", appInfo.toString());
               // Toggles the collected state by appInfo's id. The icon and toast then come from a
               // fresh database read by appId, so they reflect what was stored.
               if(!CollectDB.getInstance(this).isApkNotCollected(appInfo.getId())){
                   CollectDB.getInstance(this).deleteApk(appInfo.getId());
                }else{
                   CollectDB.getInstance(this).saveApkInfo(appInfo);
                }

                if (CollectDB.getInstance(this).isApkNotCollected(appId)){
                    Toast.makeText(VrGameDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                    collectImage.setImageResource(R.drawable.tv_details_collection_n);
                } else{
                    Toast.makeText(VrGameDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                    collectImage.setImageResource(R.drawable.tv_details_collection_s);
                }
                break;
            case R.id.top_default_ico:
                finish();
                break;
            case R.id.top_search_btn:
                startActivity(new Intent(VrGameDetailActivity.this,SearchActivity.class));
                break;
            case R.id.vr_tv_speed_game:
                // Status 3 sets file mode 644 on the downloaded APK and then starts the installer
                // on that path. waitFor blocks until the command ends. If it fails, the stack
                // trace is printed and the install is still attempted.
                if (appInfo.getStatus()==3){
                    String command = "chmod 644 " + AppUtils.getStorageDir() +
                            DownloadUtils.getApkFileName(appInfo.getId());
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        Process proc = runtime.exec(command);
                        Log.i("==========",command);
                        proc.waitFor();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    AppUtils.installApk(this, AppUtils.getStorageDir() +
                            DownloadUtils.getApkFileName(appInfo.getId()));

                } else if(appInfo.getStatus()==5){
                    // Status 5 launches the package's launcher intent and closes this page. When
                    // the package has no launch intent, nothing happens.
                    Intent intent = getPackageManager().
                            getLaunchIntentForPackage(appInfo.getPackageName());
                    if (intent != null) {
                        startActivity(intent);
                        finish();
                    }
                }
                else if (appInfo.getStatus()==0){
                    // Status 0 needs a network. On a mobile network, downloads start only when the
                    // "isNetDown" value in the "netconneted" preferences is 1; otherwise a dialog
                    // offers to open the settings screen. Any other connected network starts the
                    // download directly.
                    if (!DownloadUtils.isNetworkConnected(this)){
                        Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    }else if (AppUtils.isMobileNetworkConnected(this)){
                        SharedPreferences sp = this.getSharedPreferences("netconneted", MODE_PRIVATE);
                        int isAllowDown = sp.getInt("isNetDown", 0);
                        if (isAllowDown == 1){
                            speedButton.setText("下载中");
                            downloadButton.setText("下载中");
                            downloadButton.setBackgroundResource(R.drawable.game_download_box);
                            downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                            // The status is set to 1 at once, so the next tap takes the pause
                            // branch without waiting for a broadcast.
                            DownloadHelper.addApkDownloadTask(this, appInfo, 2);
                            appInfo.setStatus(1);
                        }else{
                            // Confirming opens VrSystemSetActivity; cancelling leaves the status
                            // at 0 so the user can tap again.
                            new SweetAlertDialog2(this)
                                    .setTitleText("当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
                                    .setConfirmText("打开移动网络下载开关")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog2.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog2 sweetAlert) {
                                            Intent intent = new Intent(VrGameDetailActivity.this, VrSystemSetActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }

                    }else{
                        speedButton.setText("下载中");
                        downloadButton.setText("下载中");
                        downloadButton.setBackgroundResource(R.drawable.game_download_box);
                        downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                        DownloadHelper.addApkDownloadTask(this, appInfo, 2);
                        appInfo.setStatus(1);
                    }

                }else if (appInfo.getStatus() == 1) {
                    // Status 1 acts only when the manager holds a task for this URL. It sends type
                    // 3 with the URL to the download service unless the task's state is already 2,
                    // then shows the continue look and sets status 2.
                    if (!DownloadManager.getInstance(this).isTaskAbsent(appInfo.getUrl())){
                        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                        DownloadTask task = DownloadManager.getInstance(this).getTask(appInfo.getUrl());
                        int status = task.getState();
                        if (status!=2){
                            intent.putExtra("type", 3);
                            intent.putExtra("url",appInfo.getUrl());
                            startService(intent);
                        }
                        if(task!=null){
                            downloadProgress.setProgress(task.getProgress());
                        }
                        downloadButton.setText("继续");
                        downloadButton.setBackgroundResource(R.drawable.game_suspended);
                        downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
                        speedButton.setText("继续");
                        appInfo.setStatus(2);
                    }
                } else if (appInfo.getStatus() == 2) {
                    // Status 2 needs a network and an existing task. It sends type 5 with the URL
                    // to the download service, restores the downloading look and sets status 1.
                    if (!DownloadUtils.isNetworkConnected(this)){
                        Toast.makeText(this,"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }else if (!DownloadManager.getInstance(this).isTaskAbsent(appInfo.getUrl())){
                        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                        intent.putExtra("type", 5);
                        intent.putExtra("url",appInfo.getUrl());
                        startService(intent);

                        speedButton.setText("下载中");
                        downloadButton.setText("下载中");
                        downloadButton.setBackgroundResource(R.drawable.game_download_box);
                        downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                        appInfo.setStatus(1);
                    }

                }
                break;
            case R.id.vr_img_moive_extension:
                // Expanding removes the ellipsis and the single-line limit. Collapsing caps the
                // text at three lines again.
                if (extensionState == 0) {
                    contentText.setEllipsize(null);
                    contentText.setSingleLine(false);
                    extensionImage.setImageResource(R.drawable.tv_details_extension_icon02);
                    extensionState = 3;
                } else {
                    contentText.setMaxLines(3);
                    contentText.setHorizontallyScrolling(false);
                    extensionImage.setImageResource(R.drawable.tv_details_extension_icon);
                    extensionState = 0;
                }
                break;
            case R.id.vr_tv_game_download:
                // Same status handling as the speed button branch above: install on 3, launch on
                // 5, start on 0, pause on 1, resume on 2.
                if (appInfo.getStatus()==3){
                    String command = "chmod 644 " + AppUtils.getStorageDir() +
                            DownloadUtils.getApkFileName(appInfo.getId());
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        Process proc = runtime.exec(command);
                        Log.i("==========",command);
                        proc.waitFor();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    AppUtils.installApk(this, AppUtils.getStorageDir() +
                            DownloadUtils.getApkFileName(appInfo.getId()));

                } else if(appInfo.getStatus()==5){
                    Intent intent = getPackageManager().
                            getLaunchIntentForPackage(appInfo.getPackageName());
                    if (intent != null) {
                        startActivity(intent);
                        finish();
                    }
                }
                else if (appInfo.getStatus()==0){
                    if (!DownloadUtils.isNetworkConnected(this)){
                        Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    }else if (AppUtils.isMobileNetworkConnected(this)){
                        SharedPreferences sp = this.getSharedPreferences("netconneted", MODE_PRIVATE);
                        int isAllowDown = sp.getInt("isNetDown", 0);
                        if (isAllowDown == 1){
                            downloadButton.setText("下载中");
                            speedButton.setText("下载中");
                            downloadButton.setBackgroundResource(R.drawable.game_download_box);
                            downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                            // As in the speed branch, the status moves to 1 right after the task
                            // is queued with mode 2.
                            DownloadHelper.addApkDownloadTask(this, appInfo, 2);
                            appInfo.setStatus(1);
                        }else{
                            new SweetAlertDialog2(this)
                                    .setTitleText("当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
                                    .setConfirmText("打开移动网络下载开关")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new SweetAlertDialog2.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog2 sweetAlert) {
                                            Intent intent = new Intent(VrGameDetailActivity.this, VrSystemSetActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }

                    }else{
                        downloadButton.setText("下载中");
                        speedButton.setText("下载中");
                        downloadButton.setBackgroundResource(R.drawable.game_download_box);
                        downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                        DownloadHelper.addApkDownloadTask(this, appInfo, 2);
                        appInfo.setStatus(1);
                    }

                }else if (appInfo.getStatus() == 1) {
                    // The pause request and the switch to status 2 happen only while a task for
                    // this URL exists.
                    if (!DownloadManager.getInstance(this).isTaskAbsent(appInfo.getUrl())){
                        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                        DownloadTask task = DownloadManager.getInstance(this).getTask(appInfo.getUrl());
                        int status = task.getState();
                        if (status!=2){
                            intent.putExtra("type", 3);
                            intent.putExtra("url",appInfo.getUrl());
                            startService(intent);
                        }
                        if(task!=null){
                            downloadProgress.setProgress(task.getProgress());
                        }
                        downloadButton.setText("继续");
                        downloadButton.setBackgroundResource(R.drawable.game_suspended);
                        downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
                        speedButton.setText("继续");
                        appInfo.setStatus(2);
                    }
                } else if (appInfo.getStatus() == 2) {
                    // The resume request is sent only with a network and an existing task;
                    // otherwise the status stays 2.
                    if (!DownloadUtils.isNetworkConnected(this)){
                        Toast.makeText(this,"网络异常，请检查网络",Toast.LENGTH_SHORT).show();
                    }else if (!DownloadManager.getInstance(this).isTaskAbsent(appInfo.getUrl())){
                        Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
                        intent.putExtra("type", 5);
                        intent.putExtra("url",appInfo.getUrl());
                        startService(intent);

                        downloadButton.setText("下载中");
                        speedButton.setText("下载中");
                        downloadButton.setBackgroundResource(R.drawable.game_download_box);
                        downloadButton.setTextColor(getResources().getColor(R.color.vr_app_size_color_blue));
                        appInfo.setStatus(1);
                    }

                }
                break;
            case R.id.vr_img_comment_send:
                // Text is trimmed first, so input of only spaces counts as empty and gets the
                // toast instead of being sent.
                String comment = commentInput.getText().toString().trim();
                if(comment!=null&&!"".equals(comment)){
                    sendComment(comment);
                    // Emptied before the row hides, so the focus listener lets the bar come back.
                    commentInput.setText("");
                }else{
                    Toast.makeText(this, "评论为空!", Toast.LENGTH_SHORT).show();
                }
                // Whether or not anything was sent, the input row is hidden and the comment bar
                // comes back.
                commentLayout.setVisibility(View.GONE);
                commentBarLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.vr_moive_comment2:
                // Shows the input row, focuses it and opens the soft keyboard. The focus listener
                // is set again on each tap, replacing the one from the tap before.
                commentLayout.setVisibility(View.VISIBLE);
                commentBarLayout.setVisibility(View.GONE);
                commentInput.requestFocus();
                InputMethodManager inputManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentInput, 0);
                commentInput.setOnFocusChangeListener(new OnFocusChangeListener(){

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // When focus leaves the input, typed text keeps the row open; an empty
                        // input swaps back to the bar.
                        if(!hasFocus){
                            String content = commentInput.getText().toString();
                            if(content!=null && content.length()>0){
                                commentLayout.setVisibility(View.VISIBLE);
                                commentBarLayout.setVisibility(View.GONE);
                            }else{
                                commentLayout.setVisibility(View.GONE);
                                commentBarLayout.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_game_detail);
        initViews();
        initData();
        bindClickListeners();
    }

    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        loadingScrollView.fullScroll(ScrollView.FOCUS_UP);
        if (appId != 0) {
            AppUtils.updateDownloadState(this,appInfo);
            Log.e("nihaoa ", appInfo.getStatus()+"");
            updateDownloadState();
            updateDownloadCount();
        }
        super.onResume();
    }
    /**
     * Turns download broadcasts into updates of this page's buttons, progress bar and badge. Type
     * 7 is handled whatever URL it carries. Every other type needs a non-empty URL equal to
     * appInfo's URL.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context,Intent intent) {
            if (intent == null){
                return;
            }
            String action = intent.getAction();
            if(action.equals("cn.brirovo.download.activities.DownloadActivityvr")) {
                if (appInfo == null){
                    return;
                }
                String url = intent.getStringExtra("url");
                if(intent.getIntExtra("type", -1) == 7){
                    handleIntent(intent);
                }else if(TextUtils.isEmpty(url)){
                    return ;
                }else if(url.equals(appInfo.getUrl())) {
                    Log.e("fkdkd==", "======================================" + intent + "intent");
                    handleIntent(intent);
                }
            }
        }

        /**
         * Dispatches on the "type" extra; a missing type is -1 and matches no case.
         */
        private void handleIntent(Intent intent) {
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                // Type 1 sets the install look, sets status 3 and removes the task for that URL
                // from the manager. It runs only when the broadcast carries a URL.
                case 1:
                    updateDownloadCount();
                    String url2 = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url2)) {
                        downloadButton.setText("安装");
                        downloadProgress.setProgress(100);
                        downloadButton.setBackgroundResource(R.drawable.game_open_box);
                        downloadButton.setTextColor(getResources().getColor(R.color.green_color));

                        speedButton.setBackgroundResource(R.drawable.game_download_btn_background03);
                        speedButton.setText("安装");
                        appInfo.setStatus(3);
                        DownloadManager.getInstance(getApplicationContext()).removeTask(url2);
                        DownloadManager.getInstance(getApplicationContext()).removeTask(url2);
                    }
                    break;
                // Type 0 carries progress as a string extra, parsed to an int. For example "57"
                // sets the bar to 57 and the text to "57%", but only when the URL matches
                // appInfo's.
                case 0:
                    if (appInfo == null){return;}
                    String url = intent.getStringExtra("url");
                    int progress = Integer.parseInt(intent.getStringExtra("process_progress"));
                    Log.e("fkdkd==", "======================================" + progress);
                    long speed = intent.getLongExtra("process_speed", 0);
                    if(TextUtils.isEmpty(url)){
                        return ;
                    }else if(!appInfo.getUrl().equals(url)) {
                        return;
                    }else {
                        downloadProgress.setProgress(progress);
                        downloadProgress.invalidate();
                        speedButton.setText(progress+"%");
                    }
                    break;
                // Type 7 reads the progress from the manager's task and shows the continue look.
                // It leaves appInfo's status and the speed button text unchanged.
                case 7:
                    if (appInfo == null){return;}
                    String url3 = appInfo.getUrl();
                    if (!DownloadManager.getInstance(VrGameDetailActivity.this).isTaskAbsent(url3)) {
                        DownloadTask task = DownloadManager.getInstance(VrGameDetailActivity.this).getTask(url3);
                        if (task != null) {
                            downloadProgress.setProgress(task.getProgress());
                            downloadButton.setText("继续");
                            downloadButton.setBackgroundResource(R.drawable.game_suspended);
                            downloadButton.setTextColor(getResources().getColor(R.color.yellow_color2));
                        }
                    }
                    break;
                // Type 9 is received and ignored.
                case 9:
                    break;
                // Type 6 only refreshes the download count badge.
                case 6:
                    updateDownloadCount();
                    break;
            }
        }
    }
}
