/*
 * Shows the user's collected items in a two-tab pager, one tab for videos and one for games, with
 * a strip of radio buttons above it and a single marker button that switches both fragments
 * between browse and edit mode. onCreate calls initAll, which finds the views, binds the clicks,
 * builds the titles and the fragment map, adds one radio button per title and then attaches the
 * adapter and the page and tab listeners. The click and completion handlers look up both fragments
 * in fragmentMap by title and toggle them together, so the two fragments stay in the same mode.
 */
package cn.brirovo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brirovo.crypto.CompleteListener;
import cn.brirovo.ui.fragment.CollectGameFragment;
import cn.brirovo.ui.fragment.CollectVideoFragment;

import com.qitu.vr.R;

import java.util.HashMap;

/**
 * Gets marker and back clicks through OnClickListener, and completion through CompleteListener's
 * onComplete.
 */
public class VrMyCollectActivity extends FragmentActivity implements View.OnClickListener, CompleteListener {
    private ImageView backButton;
    private ImageView markerButton;
    private LayoutInflater inflater;
    private CollectVideoFragment videoFragment;
    private CollectGameFragment gameFragment;
    String[] tabTitles;
    int tabWidth;
    ViewPager viewPager;
    private CollectPagerAdapter pagerAdapter;
    HorizontalScrollView scrollNav;
    RadioGroup tabGroup;
    ImageView indicator;
    private FragmentManager fragmentManager;
    /**
     * Keyed by tab title, with one fragment created per title in initData. The edit toggle and
     * onComplete fetch both fragments from here.
     */
    HashMap fragmentMap;
    /**
     * 0 is browse mode and 1 is edit mode. It is set back to 0, with both fragments, on resume and
     * on completion.
     */
    int editMode = 0;

    /**
     * The order of these calls matters. computeTabWidth inside initData reads the indicator found
     * by findViews, and addTabs needs the tabWidth and inflater that initData sets.
     */
    private void initAll() {
        findViews();
        bindClicks();
        initData();
        addTabs();
        setupPager();
        setPagerListeners();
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
        markerButton = (ImageView) findViewById(R.id.vr_download_marker);
        ((TextView) findViewById(R.id.vr_tv_user_title)).setText("我的收藏");
    }

    private void initData() {
        tabTitles = new String[]{"视频", "游戏"};
        computeTabWidth();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap();
        fragmentMap.put(tabTitles[0], CollectVideoFragment.newInstance(tabTitles[0]));
        fragmentMap.put(tabTitles[1], CollectGameFragment.newInstance(tabTitles[1]));
    }

    /**
     * Splits the screen width across at most five tabs. With two titles on a 1080-pixel screen,
     * each tab and the indicator are 540 pixels wide; with more than five titles the strip becomes
     * wider than the screen and scrolls.
     */
    private void computeTabWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        android.view.ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        int maxTabs = tabTitles.length <= 5 ? tabTitles.length : 5;
        tabWidth = outMetrics.widthPixels / maxTabs;
        layoutParams.width = tabWidth;
        indicator.setLayoutParams(layoutParams);
    }

    private void addTabs() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < tabTitles.length; i++) {
            View view = inflater.inflate(R.layout.vr_item_others_nav_radiogroup_item, null);
            view.setLayoutParams(layoutParams);
            RadioButton radioButton = (RadioButton) view;
            radioButton.setText(tabTitles[i]);
            // Each button's id is its index (0, 1, ...), and only the first tab starts checked,
            // matching the pager's first page.
            radioButton.setId(i);
            if (i == 0)
                radioButton.setChecked(true);
            tabGroup.addView(radioButton);
        }
    }

    private void setupPager() {
        pagerAdapter = new CollectPagerAdapter(this, fragmentManager);
        viewPager.setAdapter(pagerAdapter);
    }

    private void setPagerListeners() {
        viewPager.setOnPageChangeListener(new CollectPageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new CollectTabChangeListener(this));
    }

    @Override
    public void onComplete() {
        markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
        videoFragment = (CollectVideoFragment) fragmentMap.get(tabTitles[0]);
        gameFragment = (CollectGameFragment) fragmentMap.get(tabTitles[1]);
        videoFragment.toggleEditMode();
        gameFragment.toggleEditMode();
        editMode = 0;
    }

    public void goBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.vr_download_marker:
                    // Each press toggles both fragments and flips editMode between 0 and 1. The
                    // icon shows the delete image while editing and the choice image while
                    // browsing.
                    if (editMode == 0) {
                        markerButton.setImageResource(R.drawable.vr_img_downloaddelete);
                        videoFragment = (CollectVideoFragment) fragmentMap.get(tabTitles[0]);
                        gameFragment = (CollectGameFragment) fragmentMap.get(tabTitles[1]);
                        videoFragment.toggleEditMode();
                        gameFragment.toggleEditMode();
                        editMode = 1;
                    } else {
                        markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
                        videoFragment = (CollectVideoFragment) fragmentMap.get(tabTitles[0]);
                        gameFragment = (CollectGameFragment) fragmentMap.get(tabTitles[1]);
                        videoFragment.toggleEditMode();
                        gameFragment.toggleEditMode();
                        editMode = 0;
                    }
                    break;
                // Back closes the screen without changing either fragment's mode.
                case R.id.vr_img_user_back:
                    finish();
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
    protected void onResume() {
        super.onResume();
        // Resuming shows the browse icon and resets editMode to 0; fragments left in edit mode go
        // back to browsing with it.
        if (editMode == 1) {
            onComplete();
        }
        markerButton.setImageResource(R.drawable.vr_img_downloadchoice);
        editMode = 0;
    }
}
