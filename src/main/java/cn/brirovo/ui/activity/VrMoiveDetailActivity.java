/*
 * Shows one movie's detail screen and lets the user play it, queue it for download, collect or
 * uncollect it, expand its description and post comments. onCreate sets the layout, then initViews
 * finds the widgets, initData registers a broadcast receiver, starts the background loader threads
 * and sets the initial visibility and icons, and bindClickListeners routes each button to the
 * single onClick switch. The movieInfo field is shared state needed by the play, download and
 * collect branches, and each of those branches does nothing while it is null. Playback and
 * download first check for a mobile-data connection and then read a flag from the "netconneted"
 * preferences, showing a confirmation dialog when the flag is not 1.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog2;
import cn.brirovo.adapter.CommentAdapter;
import cn.brirovo.db.CollectDB;
import cn.brirovo.db.HistoryDB;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.download.util.DownloadUtils;
import cn.brirovo.ui.base.BaseActivity;
import cn.brirovo.ui.play.VideoPlayerActivity;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.view.VrCustomReLaytive;
import cn.brirovo.vrutils.MovieInfo;
import cn.brirovo.vrutils.MovieListItem;

import com.baidu.mobstat.StatService;
import com.qitu.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every button it binds, and onClick picks the action from the
 * view id.
 */
public class VrMoiveDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private ImageView playButton;
    ImageView movieIcon;
    TextView titleView;
    TextView gradeView;
    TextView countView;
    TextView contentView;
    private ImageView collectButton;
    ImageView extensionButton;
    ListView commentListView;
    EditText commentInput;
    private TextView commentToggle;
    private ImageView sendButton;
    RatingBar ratingBar;
    private ImageView downloadButton;
    private ImageView searchButton;
    LinearLayout commentLayout;
    LinearLayout commentBarLayout;
    private ImageView downloadManagerButton;
    private Button downloadCountButton;
    RelativeLayout loadingLayout;
    VrCustomReLaytive loadingContent;

    /**
     * Read from the "app_id" extra in loadMovieData and defaults to 0 when the extra is absent.
     * initData uses it for the first collect icon, while the collect click uses movieInfo.getId()
     * instead.
     */
    int appId;
    MovieInfo movieInfo;
    CommentAdapter commentAdapter = null;
    /**
     * Created empty in initData and passed to the CommentAdapter that backs commentListView.
     */
    List comments = null;
    private int pendingTasks = 0;
    private int errorCount = 0;
    /**
     * DetailHandler is given this activity, and addToDownloadQueue posts an empty message 5005 to
     * it right after adding a task.
     */
    Handler messageHandler = new DetailHandler(this);
    /**
     * 0 means the description is collapsed, and the expand branch sets it to 3. Only zero versus
     * nonzero is tested, so any nonzero value makes the next click collapse it.
     */
    int descExpanded = 0;

    InputMethodManager inputMethodManager;
    private MovieDetailDownloadReceiver receiver;

    /**
     * Runs on a new thread so the click handler returns at once. The text it receives is the
     * trimmed, non-empty input from the send branch of onClick.
     */
    private void postComment(String content) {
        new Thread(new CommentPoster(this, content)).start();
    }

    /**
     * appId is set before either loader thread starts. The info load and the comment load run on
     * separate threads with nothing ordering them against each other, and initData goes on without
     * waiting for either.
     */
    private void loadMovieData() {
        appId = getIntent().getIntExtra("app_id", 0);
        new Thread(new MovieInfoLoader(this)).start();
        new Thread(new CommentLoader(this)).start();
    }

    /**
     * Only these ten views get this activity as their click listener, and each id they carry has
     * its own case in onClick.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        extensionButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        downloadManagerButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        commentToggle.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        downloadCountButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
    }

    /**
     * The on-disk check comes first, so a file that already exists is reported instead of queued.
     * isTaskAbsent then refuses a URL that is already in the queue. Every branch dereferences
     * movieInfo, so this must only run after the info has loaded.
     */
    final void addToDownloadQueue() {
        // The existence check depends only on this name derived from the title, so two movies
        // whose titles give the same name count as one file.
        String filename = DownloadUtils.getQttsFileName(movieInfo.getTitle());
        Log.i("completeTask: ", filename + System.currentTimeMillis());
        // The storage directory string is joined directly to the file name, so it has to end with
        // a separator for the file to land inside that directory.
        File downloadedFile = new File(AppUtils.getStorageDir() + filename);
        if (downloadedFile.exists()) {
            Toast.makeText(VrMoiveDetailActivity.this, movieInfo.getTitle() + "已存在", Toast.LENGTH_SHORT).show();
        } else if (DownloadManager.getInstance(this).isTaskAbsent(movieInfo.getUrl())) {
            // A new task starts in state 1 with progress 0, download type "m3u8" and type code
            // 102. These values are passed to the manager as they are and are not interpreted
            // here.
            DownloadTask item = new DownloadTask();
            item.setName(movieInfo.getTitle());
            item.setIcon(movieInfo.getIcon());
            item.setUrl(movieInfo.getUrl());
            item.setId(movieInfo.getId());
            item.setState(1);
            item.setProgress(0);
            item.setFileSize(movieInfo.getFileSize());
            item.setDownType("m3u8");
            item.setType(102);
            DownloadManager.getInstance(this).addTask(item);
            // The task is already in the manager when the message is posted and when the start
            // runnable begins on its own thread.
            messageHandler.sendEmptyMessage(5005);
            new Thread(new DownloadStartRunnable(this)).start();
        } else {
            Toast.makeText(VrMoiveDetailActivity.this, movieInfo.getTitle() + "不能重复添加到下载列表",
                    Toast.LENGTH_SHORT).show();
        }
        Log.i("completeTask: ", filename + System.currentTimeMillis());
    }

    /**
     * Opens the player with the stream URL as the intent data and the whole MovieInfo as an extra,
     * so MovieInfo has to be Parcelable or Serializable for putExtra to accept it.
     */
    final void playMovie() {
        Intent intent = new Intent(VrMoiveDetailActivity.this, VideoPlayerActivity.class);
        intent.setData(Uri.parse(movieInfo.getUrl()));
        intent.putExtra("MovieInfo", movieInfo);
        startActivity(intent);

        // Deleting the id before saving means that replaying a movie rewrites its history entry
        // instead of adding a second one beside it.
        HistoryDB.getInstance(VrMoiveDetailActivity.this).deleteMovie(movieInfo.getId());
        MovieListItem info = new MovieListItem();
        info.setTitle(movieInfo.getTitle());
        info.setId(movieInfo.getId());
        info.setIcon(movieInfo.getIcon());
        HistoryDB.getInstance(VrMoiveDetailActivity.this).saveMovieInfo(info);
    }

    /**
     * Shows the number of all tasks as a badge and hides the badge when the list is null or empty.
     * For example, three tasks show "3". The null check on the button keeps a layout without the
     * badge from failing here.
     */
    final void refreshDownloadCount() {
        if (downloadCountButton != null) {
            List downloadItems = DownloadManager.getInstance(this).getTasks("all");
            if (downloadItems == null || downloadItems.size() <= 0) {
                downloadCountButton.setVisibility(View.GONE);
            } else {
                downloadCountButton.setVisibility(View.VISIBLE);
                downloadCountButton.setText("" + downloadItems.size());
            }
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.vr_img_moiveback);
        playButton = (ImageView) findViewById(R.id.vr_img_moive_play);
        movieIcon = (ImageView) findViewById(R.id.vr_img_moive_icon);
        titleView = (TextView) findViewById(R.id.vr_tv_moive_title);
        gradeView = (TextView) findViewById(R.id.vr_tv_moive_grade);
        countView = (TextView) findViewById(R.id.vr_tv_moive_count);
        collectButton = (ImageView) findViewById(R.id.vr_tv_moive_collect);
        contentView = (TextView) findViewById(R.id.vr_tv_moive_content);
        extensionButton = (ImageView) findViewById(R.id.vr_img_moive_extension);
        commentListView = (ListView) findViewById(R.id.vr_lv_moive_comment);
        downloadButton = (ImageView) findViewById(R.id.vr_tv_moive_download);
        downloadManagerButton = (ImageView) findViewById(R.id.top_down_manager_btn);
        searchButton = (ImageView) findViewById(R.id.vr_moive_detail_search);
        downloadCountButton = (Button) findViewById(R.id.detail_top_down_count);
        commentInput = (EditText) findViewById(R.id.vr_moive_comment);
        commentToggle = (TextView) findViewById(R.id.vr_moive_comment2);
        sendButton = (ImageView) findViewById(R.id.vr_img_comment_send);
        commentLayout = (LinearLayout) findViewById(R.id.vr_moive_comment_layout);
        commentBarLayout = (LinearLayout) findViewById(R.id.vr_moive_comment_layout2);
        ratingBar = (RatingBar) findViewById(R.id.vr_movie_detail_rating);
        loadingLayout = (RelativeLayout) findViewById(R.id.vr_rl_loading);
        loadingContent = (VrCustomReLaytive) findViewById(R.id.vr_sv_loading_content);
    }

    @Override
    protected void initData() {
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired or a destroyed activity leaks a registration.
        receiver = new MovieDetailDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
        registerReceiver(receiver, filter);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadMovieData();
        refreshDownloadCount();
        comments = new ArrayList();
        commentAdapter = new CommentAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);
        // The list and the rating bar are kept out of focus, and the rating bar is disabled so it
        // only displays a score.
        commentListView.setFocusable(false);
        // The screen starts with the input row hidden and the placeholder bar shown. The
        // comment-toggle branch of onClick swaps them, and the send branch swaps them back.
        commentLayout.setVisibility(View.GONE);
        commentBarLayout.setVisibility(View.VISIBLE);
        ratingBar.setFocusable(false);
        ratingBar.setEnabled(false);
        // Uses appId from the intent rather than movieInfo. The _n icon marks a movie that is not
        // collected and the _s icon a collected one, and the collect click keeps the same meaning.
        if (CollectDB.getInstance(VrMoiveDetailActivity.this).isMovieNotCollected(appId)) {
            collectButton.setImageResource(R.drawable.tv_details_collection_n);
        } else {
            collectButton.setImageResource(R.drawable.tv_details_collection_s);
        }
        loadingContent.setListener(new LoadingViewListener(this));
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored, and an id with no case falls through the switch without any
        // action.
        if (v != null) {
            switch (v.getId()) {
                // The download-manager icon and its count badge both open the download list.
                case R.id.top_down_manager_btn:
                case R.id.detail_top_down_count:
                    startActivity(new Intent(this, VrMyDownloadActivity.class));
                    break;
                case R.id.vr_img_moive_extension:
                    // Tapping a collapsed description removes the ellipsis and allows several
                    // lines. The next tap sees 3, limits the text to three lines and sets the
                    // value back to 0.
                    if (descExpanded == 0) {
                        contentView.setEllipsize(null);
                        contentView.setSingleLine(false);
                        extensionButton.setImageResource(R.drawable.tv_details_extension_icon02);
                        descExpanded = 3;
                    } else {
                        contentView.setMaxLines(3);
                        contentView.setHorizontallyScrolling(false);
                        extensionButton.setImageResource(R.drawable.tv_details_extension_icon);
                        descExpanded = 0;
                    }
                    break;
                case R.id.vr_img_moiveback:
                    finish();
                    break;
                case R.id.vr_img_moive_play:
                    if (movieInfo != null) {
                        // On mobile data, playback needs "isNetPlay" to equal 1, and it reads 0
                        // when unset; otherwise a dialog offers to turn it on. On any other
                        // connection the activity finishes after starting the player, while the
                        // mobile-data path leaves it open.
                        if (AppUtils.isMobileNetworkConnected(VrMoiveDetailActivity.this)) {
                            SharedPreferences pref = getSharedPreferences("netconneted", Context.MODE_PRIVATE);
                            if (pref.getInt("isNetPlay", 0) == 1) {
                                playMovie();
                            } else {
                                SweetAlertDialog2 alert = new SweetAlertDialog2(VrMoiveDetailActivity.this);
                                alert.setTitleText("当前非WiFi网络，为保护您的流量，您需要打开移动网络播放开关才能在线播放。")
                                        .setConfirmText("打开移动网络播放开关")
                                        .setCancelText("取消")
                                        .setConfirmClickListener(new NetPlayConfirmListener(this)).show();
                            }
                        } else {
                            playMovie();
                            finish();
                        }
                    }
                    break;
                case R.id.vr_tv_moive_download:
                    // Downloads follow the same rule as playback: nothing before the info has
                    // loaded. Other connections queue directly, while mobile data requires
                    // "isNetDown" to equal 1.
                    if (movieInfo == null) {
                        break;
                    }
                    if (!AppUtils.isMobileNetworkConnected(VrMoiveDetailActivity.this)) {
                        addToDownloadQueue();
                    } else {
                        SharedPreferences pref = getSharedPreferences("netconneted", Context.MODE_PRIVATE);
                        if (pref.getInt("isNetDown", 0) == 1) {
                            addToDownloadQueue();
                        } else {
                            SweetAlertDialog2 alert = new SweetAlertDialog2(VrMoiveDetailActivity.this);
                            alert.setTitleText("当前非WiFi网络，为保护您的流量，您需要打开移动网络下载开关才能下载。")
                                    .setConfirmText("打开移动网络下载开关")
                                    .setCancelText("取消")
                                    .setConfirmClickListener(new NetDownConfirmListener(this)).show();
                        }
                    }
                    break;
                case R.id.vr_tv_moive_collect:
                    if (movieInfo == null) {
                        break;
                    }
                    // The collect branch flips the stored state and then reads it back from
                    // CollectDB. The toast and the icon therefore show what the database holds
                    // afterwards, not which branch ran.
                    if (!CollectDB.getInstance(VrMoiveDetailActivity.this).isMovieNotCollected(movieInfo.getId())) {
                        CollectDB.getInstance(VrMoiveDetailActivity.this).deleteMovie(movieInfo.getId());
                    } else {
                        MovieListItem info = new MovieListItem();
                        info.setTitle(movieInfo.getTitle());
                        info.setId(movieInfo.getId());
                        info.setIcon(movieInfo.getIcon());
                        CollectDB.getInstance(VrMoiveDetailActivity.this).saveMovieInfo(info);
                    }
                    if (CollectDB.getInstance(VrMoiveDetailActivity.this).isMovieNotCollected(movieInfo.getId())) {
                        Toast.makeText(VrMoiveDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                        collectButton.setImageResource(R.drawable.tv_details_collection_n);
                    } else {
                        Toast.makeText(VrMoiveDetailActivity.this, "已收藏", Toast.LENGTH_SHORT).show();
                        collectButton.setImageResource(R.drawable.tv_details_collection_s);
                    }
                    break;
                // Swaps the placeholder bar for the input row, focuses the input and opens the
                // soft keyboard. A new focus listener is attached on every tap.
                case R.id.vr_moive_comment2:
                    commentLayout.setVisibility(View.VISIBLE);
                    commentBarLayout.setVisibility(View.GONE);
                    commentInput.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentInput, 0);
                    commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
                    break;
                case R.id.vr_img_comment_send:
                    // Whitespace-only input trims to an empty string, so it gets the "empty" toast
                    // instead of being posted.
                    String commentDesc = commentInput.getText().toString().trim();
                    if (commentDesc == null || "".equals(commentDesc)) {
                        Toast.makeText(VrMoiveDetailActivity.this, "评论为空!", Toast.LENGTH_SHORT).show();
                    } else {
                        postComment(commentDesc);
                        // Emptied before the row hides, so the focus listener lets the placeholder come back.
                        commentInput.setText("");
                    }
                    // The input row closes after either outcome, including when the comment was
                    // empty.
                    commentLayout.setVisibility(View.GONE);
                    commentBarLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.vr_moive_detail_search:
                    startActivity(new Intent(this, SearchActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_moive_detail);
        // initViews has to run before initData and bindClickListeners, because both use the view
        // fields it fills.
        initViews();
        initData();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registerReceiver call in initData.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The StatService calls are paired across onResume and onPause so the statistics library
        // can time each visit to this screen.
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
