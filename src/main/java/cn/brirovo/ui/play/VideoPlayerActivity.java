/*
 * Creates the player before the VR library, whose video callback is SurfaceReadyCallback, then
 * starts playback and schedules a task each second plus a 3 s hide message. Playback and control
 * state live in static PlayerConstants fields that this class and its listeners read and set. Each
 * listener class gets this activity and works on its views. Leaving the screen pauses and
 * returning resumes through pendingState, and onDestroy stops the timer, audio focus and player.
 */
package cn.brirovo.ui.play;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.brirovo.adapter.MenuAdapter;
import cn.brirovo.db.CollectDB;
import cn.brirovo.model.TypeInfo;
import cn.brirovo.vrutils.MovieInfo;

import com.asha.vrlib.MDVRLibrary;
import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The VR player: plays the intent's URL or downloaded file with the "MovieInfo" extra, over
 * controls that hide after 3 s and come back on a tap. Display type 1 plays split, 2 plays 360
 * with a 360/360左右 toggle, any other type flat with a menu of all four modes.
 */
public class VideoPlayerActivity extends MD360PlayerActivity implements View.OnClickListener {

    /**
     * Required: initialDisplayMode and initViews read it with no null check.
     */
    MovieInfo movie;
    MediaPlayerController playerController;
    /**
     * The same library object as vrLibrary, set right after super.onCreate.
     */
    MDVRLibrary vrView;
    /**
     * what 1 hides the controls.
     */
    Handler handler = new UiVisibilityHandler(this);
    /**
     * Passed to MenuAdapter, together with the library, for the display mode menu.
     */
    Handler uiHandler = new PlayerMessageHandler(this);
    BaseAdapter displayModeAdapter;

    View topControls;
    View bottomControls;
    View leftControls;
    View rightControls;
    View optionsView;
    View subPanel;
    View displayModePanel;
    TextView displayModeButton;
    TextView displayModeText;
    TextView clockText;
    TextView percentText;
    TextView durationText;
    TextView positionText;
    ImageView playPauseImage;
    ImageView collectButton;
    View loadingLayout;
    View loadingLeft;
    View loadingRight;
    SeekBar progressBar;
    View videoView;
    int videoWidth;
    int videoHeight;
    int lastPosition;
    int stallCount;
    /**
     * Where playback was when the player closed, in ms, for the view log.
     */
    int playPosition;
    /**
     * Started in onCreate and cancelled in onDestroy.
     */
    private Timer clockTimer;
    private AudioManager audioManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The states are static, so each opening starts again as playing with the controls shown.
        PlayerConstants.playState = 201;
        PlayerConstants.uiState = 601;
        // 501 means nothing to resume; onPause sets 502 only when it pauses a playing video, and
        // onResume resumes only on 502.
        PlayerConstants.pendingState = 501;
        // Also read before super.onCreate: the library's display mode comes from
        // initialDisplayMode, which reads movie.
        movie = (MovieInfo) getIntent().getSerializableExtra("MovieInfo");
        // The player must exist before the library is built: its surface callback uses it.
        playerController = new MediaPlayerController();
        playerController.init(new VideoPlayerHandler(this));
        super.onCreate(savedInstanceState);
        // vrLibrary exists only after super.onCreate, so the alias is taken here.
        vrView = vrLibrary;
        initViews();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // playerController is the focus listener; onDestroy abandons focus with the same object.
        audioManager.requestAudioFocus(playerController, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        playerController.setDataSource(getVideoUri().toString());
        playerController.play();
        clockTimer = new Timer();
        // The first run is at once, then one every 1000 ms.
        clockTimer.schedule(new ClockTimerTask(this), 0, 1000);
        // Hides the controls 3 s after opening; updateUiState(3) removes this message, so a paused
        // player keeps them.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    protected MDVRLibrary createVrLibrary() {
        return MDVRLibrary.with(this)
                .displayMode(initialDisplayMode())
                .interactiveMode(MDVRLibrary.INTERACTIVE_MODE_MOTION)
                .video(new SurfaceReadyCallback(this))
                .ifNotSupport(new NotSupportCallback(this))
                .build(R.id.gl_view1, R.id.gl_view2);
    }

    /**
     * Display type 1 maps to mode 6, type 2 to 3, and anything else, say 0, to 5.
     */
    private int initialDisplayMode() {
        if (movie.getDisplayType() == 1) {
            return 6;
        }
        return movie.getDisplayType() == 2 ? 3 : 5;
    }

    private void initViews() {
        topControls = findViewById(R.id.play_top_controls);
        bottomControls = findViewById(R.id.play_bottom_controls);
        leftControls = findViewById(R.id.play_left_controls);
        rightControls = findViewById(R.id.play_right_controls);
        optionsView = findViewById(R.id.play_options);
        subPanel = findViewById(R.id.play_sub_panel);
        displayModePanel = findViewById(R.id.play_display_mode_list);
        displayModeButton = (TextView) findViewById(R.id.play_display_mode_btn);
        displayModeText = (TextView) findViewById(R.id.play_display_mode_text);
        clockText = (TextView) findViewById(R.id.play_clock);
        percentText = (TextView) findViewById(R.id.play_percent);
        durationText = (TextView) findViewById(R.id.play_duration);
        positionText = (TextView) findViewById(R.id.play_position);
        playPauseImage = (ImageView) findViewById(R.id.play_pause_btn);
        collectButton = (ImageView) findViewById(R.id.play_collect_btn);
        loadingLayout = findViewById(R.id.play_loading);
        loadingLeft = findViewById(R.id.play_loading_left);
        loadingRight = findViewById(R.id.play_loading_right);
        progressBar = (SeekBar) findViewById(R.id.play_seekbar);
        videoView = findViewById(R.id.touchFix);

        // Each name's index becomes its TypeInfo id, 0 to 3.
        String[] names = {"原始", "分屏", "360", "360左右"};
        List types = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            TypeInfo type = new TypeInfo();
            type.setTypeId(i);
            type.setName(names[i]);
            types.add(type);
        }
        displayModeAdapter = new MenuAdapter(this, uiHandler, vrLibrary, types);
        ((ListView) displayModePanel).setAdapter(displayModeAdapter);
        // Example: display type 2 sets both texts to "360"; type 1 shows "分屏" on the text and "模式"
        // on the button.
        String mode = movie.getDisplayType() == 1 ? "分屏" : movie.getDisplayType() == 2 ? "360" : "原始";
        displayModeText.setText(mode);
        displayModeButton.setText(movie.getDisplayType() == 2 ? mode : "模式");
        // A movie that is not collected shows play_collection_btn; a collected one shows
        // play_collection_btn2.
        if (CollectDB.getInstance(this).isMovieNotCollected(movie.getId())) {
            collectButton.setImageResource(R.drawable.play_collection_btn);
        } else {
            collectButton.setImageResource(R.drawable.play_collection_btn2);
        }

        findViewById(R.id.play_close_btn).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.play_info_btn).setOnClickListener(new InfoClickListener(this));
        findViewById(R.id.play_download_btn).setOnClickListener(this);
        collectButton.setOnClickListener(new CollectClickListener(this));
        playPauseImage.setOnClickListener(new PlayPauseClickListener(this));
        displayModeButton.setOnClickListener(new DisplayModeListener(this));
        progressBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        videoView.setOnClickListener(new ControlsToggleListener(this));
        // The layout listener runs on every layout pass of the video view, not just once.
        videoView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));
    }

    /**
     * For example 3725000 ms gives "01:02:05".
     */
    String formatTime(int ms) {
        // Integer division drops the leftover ms, so 1999 ms shows as "00:00:01"; hours are not
        // wrapped, so 100 hours gives "100:00:00".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 2 is playback complete: progress stops and the next play tap starts again (state 204). 3 is
     * paused: the controls stay on screen.
     */
    void updateUiState(int state) {
        // States other than 2 and 3 change nothing here.
        if (state == 2) {
            playerController.stopTimer();
            loadingLayout.setVisibility(View.GONE);
            playPauseImage.setImageResource(R.drawable.play_play_btn);
            PlayerConstants.playState = 204;
        } else if (state == 3) {
            handler.removeMessages(1);
        }
    }

    static void showMovieInfo(VideoPlayerActivity activity, MovieInfo movie) {
        // A null button listener means the button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(movie.getTitle())
                .setMessage(movie.getInfo())
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * The download button: the playlist is read off the UI thread and the result shown as what 4.
     */
    @Override
    public void onClick(View v) {
        // Each tap starts its own thread with the current movie.
        new Thread(new PlaylistLoadRunnable(this, movie)).start();
    }

    /**
     * Leaving the screen pauses playing video and coming back resumes it; closing logs how far it
     * was watched.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused, and only then is 502 set, so a video the user paused
        // stays paused on return.
        if (PlayerConstants.playState == 201) {
            playerController.pause();
            PlayerConstants.pendingState = 502;
        }
        if (isFinishing()) {
            // The position is read here, before onDestroy releases the player.
            playPosition = playerController.getCurrentPosition();
            // The log runs on its own thread, so closing does not wait for it.
            new Thread(new LogVideoViewTask(this, 2)).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only what onPause paused, then clears the mark.
        if (PlayerConstants.pendingState == 502) {
            playerController.resume();
            PlayerConstants.pendingState = 501;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the hide message are stopped first, and focus is abandoned before the
        // player it listens with is released.
        clockTimer.cancel();
        handler.removeMessages(1);
        audioManager.abandonAudioFocus(playerController);
        playerController.release();
    }
}
