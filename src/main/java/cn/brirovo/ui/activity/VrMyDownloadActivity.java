/*
 * Shows the user's downloads in a two-tab pager, one tab for videos and one for games, with a
 * strip of radio buttons above it and a marker button that toggles both fragments between browse
 * and edit mode. initAll finds the views, binds the clicks, sets the title, builds the titles and
 * a map from tab title to fragment, adds one radio button per title and attaches the adapter and
 * the page and tab listeners. The map starts with a null value for each title, so a fragment has
 * to be stored under both titles before the marker or onComplete is used. Leaving by the back
 * button or the back key sets QituApp's downloadVideoState and downloadGameState to 0.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirovo.crypto.CompleteListener;
import cn.brirovo.crypto.Marker;
import cn.brirovo.ui.fragment.VrMyDownloadFragment;

import com.qitu.app.QituApp;
import com.qitu.vr.R;

import java.util.HashMap;

/**
 * Gets marker and back clicks through OnClickListener, and completion through CompleteListener's
 * onComplete.
 */
public class VrMyDownloadActivity extends FragmentActivity implements View.OnClickListener, CompleteListener {

    private ImageView backButton;
    private TextView titleView;
    private ImageView markerButton;
    /**
     * Because this field is static, all instances of the activity share one mode for as long as
     * the process lives. onResume sets it back to 0 each time the screen returns.
     */
    private static int editMode = 0;
    private VrMyDownloadFragment videoFragment = null;
    private VrMyDownloadFragment gameFragment = null;
    private Marker listener;

    private LayoutInflater inflater;
    String[] tabTitles;
    int tabWidth;
    ViewPager viewPager;
    private VrMyDownloadPagerAdapter pagerAdapter;
    HorizontalScrollView scrollNav;
    RadioGroup tabGroup;
    ImageView indicator;
    private FragmentManager fragmentManager;
    /**
     * Maps each tab title to its fragment. The edit toggle and onComplete look up both entries
     * here and cast them to VrMyDownloadFragment.
     */
    HashMap fragmentMap;

    /**
     * The order of these calls matters. setTitle needs titleView from findViews, computeTabWidth
     * reads the indicator, and addTabs needs the tabWidth and inflater that initData sets.
     */
    private void initAll() {
        findViews();
        bindClicks();
        setTitle();
        initData();
        addTabs();
        setupPager();
        setPagerListeners();
    }

    private void setTitle() {
        titleView.setText("我的下载");
    }

    private void bindClicks() {
        backButton.setOnClickListener(this);
        markerButton.setOnClickListener(this);
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.vp);
        scrollNav = (HorizontalScrollView) findViewById(R.id.hsv_navi);
        indicator = (ImageView) findViewById(R.id.iv_navi_indicator);
        tabGroup = (RadioGroup) findViewById(R.id.rg_navi);
        backButton = (ImageView) findViewById(R.id.vr_img_user_back);
        titleView = (TextView) findViewById(R.id.vr_tv_user_title);
        markerButton = (ImageView) findViewById(R.id.vr_download_marker);
    }

    private void initData() {
        tabTitles = new String[] { "视频", "游戏" };
        computeTabWidth();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap();
        // Each title is entered with a null fragment, and a later lookup by title returns whatever
        // has been put in its place.
        for (int i = 0; i < tabTitles.length; i++) {
            fragmentMap.put(tabTitles[i], null);
        }
    }

    /**
     * Splits the screen width across at most five tabs. For example, two titles on a 720-pixel
     * screen give 360-pixel tabs and a 360-pixel indicator.
     */
    private void computeTabWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        int maxTabs = tabTitles.length <= 5 ? tabTitles.length : 5;
        tabWidth = outMetrics.widthPixels / maxTabs;
        layoutParams.width = tabWidth;
        indicator.setLayoutParams(layoutParams);
    }

    private void addTabs() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tabWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < tabTitles.length; i++) {
            View view = inflater.inflate(
                    R.layout.vr_item_others_nav_radiogroup_item, null);
            view.setLayoutParams(layoutParams);
            RadioButton radioButton = (RadioButton) view;
            radioButton.setText(tabTitles[i]);
            // Each button's id is its index, and only the first tab starts checked, matching the
            // pager's first page.
            radioButton.setId(i);
            if (i == 0)
                radioButton.setChecked(true);
            tabGroup.addView(radioButton);
        }
    }

    private void setupPager() {
        pagerAdapter = new VrMyDownloadPagerAdapter(this, fragmentManager);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setPagerListeners() {
        viewPager.setOnPageChangeListener(new VrMyDownloadPageListener(this));
        tabGroup.setOnCheckedChangeListener(new DownloadTabChangeListener(this));
        // This fragment instance is created only to be handed to setListener as the Marker.
        // videoFragment is replaced by the map lookup on the next toggle or completion.
        videoFragment = new VrMyDownloadFragment();

        setListener(videoFragment);
    }

    @Override
    public void onComplete() {
        System.out.println("dhnjnjnjnjnjnjnjk");
        markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
        videoFragment = (VrMyDownloadFragment) fragmentMap
                .get(tabTitles[0]);
        gameFragment = (VrMyDownloadFragment) fragmentMap
                .get(tabTitles[1]);
        videoFragment.toggleEditMode();
        gameFragment.toggleEditMode();
        editMode = 0;
    }

    public void setListener(Marker listener) {
        this.listener = listener;
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
            case R.id.vr_download_marker:

                // Each press toggles both fragments and flips editMode between 0 and 1, and the
                // icon follows the new mode.
                if (editMode == 0) {
                    markerButton
                            .setImageResource(R.drawable.vr_img_downloaddelete);

                    videoFragment = (VrMyDownloadFragment) fragmentMap
                            .get(tabTitles[0]);
                    gameFragment = (VrMyDownloadFragment) fragmentMap
                            .get(tabTitles[1]);
                    videoFragment.toggleEditMode();
                    gameFragment.toggleEditMode();
                    editMode = 1;
                } else {
                    markerButton
                            .setImageResource(R.drawable.vr_img_downloadchoice);
                    videoFragment = (VrMyDownloadFragment) fragmentMap
                            .get(tabTitles[0]);
                    gameFragment = (VrMyDownloadFragment) fragmentMap
                            .get(tabTitles[1]);
                    videoFragment.toggleEditMode();
                    gameFragment.toggleEditMode();
                    editMode = 0;
                }
                break;
            case R.id.vr_img_user_back:
                // Both QituApp states are cleared before finishing, the same reset the back key
                // does in onKeyDown.
                QituApp.downloadVideoState = 0;
                QituApp.downloadGameState = 0;
                finish();
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vr_activity_others_pagerfragtopnavi_outside);
        initAll();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // On the back key the download states are cleared first, and default handling
        // still runs afterwards, so back still finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            QituApp.downloadVideoState = 0;
            QituApp.downloadGameState = 0;
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        // Only the icon and editMode are reset on resume. The fragments are not toggled here.
        super.onResume();
        markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
        editMode = 0;
    }

}
