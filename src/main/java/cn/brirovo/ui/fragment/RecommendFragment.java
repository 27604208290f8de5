/*
 * Shows the recommend screen: an auto-scrolling banner gallery above four grids, each opening a
 * detail screen on tap. onCreateView inflates or reuses the root view, wires the views, creates
 * adapters over the fragment's own lists and calls loadRecommend, which runs TaggedAppMapTask; its
 * result returns through onValueChanged to onDataLoaded, which refills the lists and banner.
 * Listener classes in the same package read bannerCount, bannerLinks and the lists directly, and
 * bannerAutoScroll is posted on recommendHandler. Section tiles and some banner links call
 * listener.onSwitchRequest to switch to other tabs.
 */
package cn.brirovo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovo.adapter.ImageGalleryAdapter;
import cn.brirovo.adapter.MovieAdapter;
import cn.brirovo.adapter.GameAdapter;
import cn.brirovo.crypto.ValueListener;
import cn.brirovo.task.TaggedAppMapTask;
import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.CustomGridView;
import cn.brirovo.view.ImageGallery;
import cn.brirovo.view.LoadingDialog;
import cn.trinea.android.common.view.BorderScrollView;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐界面
 */
public class RecommendFragment extends BaseTabFragment implements
        View.OnClickListener, ValueListener {

    /**
     * Request code handed to TaggedAppMapTask for the recommend load.
     */
    private static final int LOAD_RECOMMEND = 0;

    private View rootView = null;
    private ImageView typeAppImage;
    private ImageView typeGameImage;
    private ImageView typeToolImage;
    private RelativeLayout threeDPageLayout;// 3D布局
    private RelativeLayout fullPageLayout;// 全视布局
    private RelativeLayout panoramaPageLayout;// 动漫布局
    private RelativeLayout gamePageLayout;// 游戏布局
    private CustomGridView threeDGrid;// 3D
    private CustomGridView fullGrid = null;
    private CustomGridView gameGrid;
    private CustomGridView panoramaGrid;
    private LinearLayout noConnectLayout;// 没有网络的布局
    private Button refuseButton;
    ImageGallery bannerGallery;
    private LinearLayout bannerIndicatorLayout;// 盛放banner
    // indicator的layout
    private TextView bannerNameText;// banner的名字显示
    private BorderScrollView scrollContent;// 整体滚动的布局

    /**
     * RecommendBannerTouchListener sets this while a finger is on the banner.
     */
    boolean touching = false;

    private MovieAdapter threeDAdapter;// 3D的adapter
    private MovieAdapter panoramaAdapter;// 全景的adapter
    private MovieAdapter fullAdapter;
    private GameAdapter gameAdapter;

    /**
     * The lists are handed to the adapters as their data and are only cleared and refilled, never
     * reassigned, so the adapters and the click listeners keep reading the same objects.
     */
    List threeDList = new ArrayList();// 3D的数据
    List panoramaList = new ArrayList();// 全景的数据
    List fullList = new ArrayList();
    List gameList = new ArrayList();
    /**
     * Set from "link_list" on each load; BannerItemClickListener indexes it by the wrapped gallery
     * position.
     */
    List bannerLinks;
    private List bannerTitles;
    private List threeDCache = new ArrayList();
    private List panoramaCache = new ArrayList();
    private List fullCache = new ArrayList();

    /**
     * Starts at 1 so the modulo in the banner listeners is defined before any banner arrives;
     * setupBanner sets it to the real banner count.
     */
    int bannerCount = 1;
    /**
     * Raw gallery position; the listeners wrap it with % bannerCount, so with 4 banners the
     * starting 200 maps to banner 0.
     */
    int bannerPosition = 200;

    private LoadingDialog loadingDialog;

    /**
     * Set by onDataLoaded; while false, selectPage starts another load.
     */
    private boolean dataLoaded = false;

    Runnable bannerAutoScroll = new BannerScrollRunnable(this);
    Handler recommendHandler = new RecommendHandler(this);

    public RecommendFragment() {
    }

    public void initViews() {

        loadingDialog = new LoadingDialog(getActivity(), R.style.loaddialog);
        bannerNameText = (TextView) rootView.findViewById(R.id.vr_tv_banner_name);// banner文字
        noConnectLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_network_noconnect);
        refuseButton = (Button) rootView.findViewById(R.id.refuse);
        refuseButton.setOnClickListener(new RecommendRetryListener(this));

        scrollContent = (BorderScrollView) rootView
                .findViewById(R.id.recommend_scroll_content);// 整体滚动布局
        threeDGrid = (CustomGridView) rootView.findViewById(R.id.vr_thredd_gridview);

        bannerGallery = (ImageGallery) rootView.findViewById(R.id.image_banner);
        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerGallery
                .getLayoutParams();
        // The banner height follows the screen width at 19:36, e.g. 1080 px wide gives 570 px.
        params.height = width * 19 / 36;
        bannerGallery.setLayoutParams(params);
        bannerGallery
                .setOnItemClickListener(new BannerItemClickListener(this));
        bannerGallery
                .setOnItemSelectedListener(new BannerItemSelectedListener(this));
        bannerGallery.setOnTouchListener(new RecommendBannerTouchListener(this));
        bannerIndicatorLayout = (LinearLayout) rootView
                .findViewById(R.id.image_banner_position);
    }

    @Override
    public void onValueChanged(int key, Object value) {
        // The key is ignored; any value is treated as the recommend map.
        onDataLoaded(value);
    }

    /**
     * Reads the keys "threed", "quanjing", "GameList", "full", "url_list", "title_list" and
     * "link_list". A missing key skips that section. Items replace those of the current lists, so
     * a load run again for a new view shows each once. A null map, or one that arrives after the
     * fragment has left its activity, leaves the screen as it was.
     */
    public void onDataLoaded(Object data) {
        HashMap map = (HashMap) data;
        if (map != null && getActivity() != null) {
            Collection threeDListTemp = (Collection) map.get("threed");
            Collection panoramaListTemp = (Collection) map.get("quanjing");
            Collection gameListTemp = (Collection) map.get("GameList");
            Collection fullListTemp = (Collection) map.get("full");
            List bannerList = (List) map.get("url_list");
            this.bannerTitles = (List) map.get("title_list");
            this.bannerLinks = (List) map.get("link_list");
            // The banner is rebuilt only when "url_list" is present, while bannerTitles and
            // bannerLinks above are replaced on every load.
            if (bannerList != null) {
                setupBanner(bannerList, bannerTitles);
            }
            if (null != threeDListTemp) {
                threeDList.clear();
                threeDList.addAll(threeDListTemp);
                // The adapters must already exist, so the init*Section methods have to run before
                // data arrives. The lists are the adapters' own data, so the adapters are notified
                // after clear and addAll.
                threeDAdapter.notifyDataSetChanged();
            }

            if (null != fullListTemp) {
                fullList.clear();
                fullList.addAll(fullListTemp);
                fullAdapter.notifyDataSetChanged();
            }

            if (gameListTemp != null) {
                gameList.clear();
                gameList.addAll(gameListTemp);
                gameAdapter.notifyDataSetChanged();
            }

            if (panoramaListTemp != null) {
                panoramaList.clear();
                panoramaList.addAll(panoramaListTemp);
                panoramaAdapter.notifyDataSetChanged();
            }
            // The content is shown and the offline layout hidden whenever the map is non-null,
            // even if it held none of the keys.
            noConnectLayout.setVisibility(View.GONE);
            scrollContent.setVisibility(View.VISIBLE);
            dataLoaded = true;
        }

    }

    public void loadRecommend() {
        // Returns while detached, since both the network check and the task need an activity.
        if (getActivity() == null) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            // Offline, only the no-connection layout is shown; its retry button calls this method
            // again.
            noConnectLayout.setVisibility(View.VISIBLE);
        } else {
            // From API 11 AsyncTask.execute runs tasks one at a time on a serial executor, so the
            // thread pool is chosen to let this load run beside other tasks.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                new TaggedAppMapTask(getActivity(), this, loadingDialog)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                LOAD_RECOMMEND);
            } else {
                new TaggedAppMapTask(getActivity(), this, loadingDialog).execute(LOAD_RECOMMEND);
            }
        }
    }

    @Override
    public void selectPage(int position) {
        // Until onDataLoaded has succeeded, each selection of this tab starts another load;
        // afterwards reselecting keeps what is shown.
        if (!dataLoaded) {
            this.loadRecommend();
        }
    }

    @Override
    public void onClick(View v) {
        // A tile and its image share a target, sent as three numbers to listener.onSwitchRequest;
        // the full-view tile has no image of its own here.
        switch (v.getId()) {
            case R.id.page_type_01:// 3D页面的点击事件
            case R.id.recomment_type_app:
                listener.onSwitchRequest(1, 0, 0);
                break;
            case R.id.page_type_full:// 全景页面的点击事件
                listener.onSwitchRequest(1, 1, 0);
                break;
            case R.id.page_type_03:// 游戏页面的点击事件
            case R.id.recomment_type_tool:
                listener.onSwitchRequest(2, 0, 2);
                break;
            case R.id.page_type_02:// 动漫页面的点击事件
            case R.id.recomment_type_game:
                listener.onSwitchRequest(1, 2, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 点击轮播执行的方法逻辑
     */
    void handleBannerLink(String link) {
        if (link.contains("video://id=")) {
            String id = link.substring(link.indexOf("=") + 1, link.length());
            startActivity(new Intent(getActivity(), VrMoiveDetailActivity.class)
                    .putExtra("tag", 0).putExtra("app_id", Integer.parseInt(id)));
        } else if (link.contains("game://id=")) {
            String id = link.substring(link.indexOf("=") + 1, link.length());
            startActivity(new Intent(getActivity(), VrGameDetailActivity.class)
                    .putExtra("tag", 0).putExtra("app_id", Integer.parseInt(id)));
        }

        else if (link.contains("videoindex")) {
            listener.onSwitchRequest(1, 0, 0);

        } else if (link.contains("videolist")) {
            // The text after the first '=' is parsed and passed as the second argument of
            // onSwitchRequest, with 1 as the first; links matching none of the four patterns do
            // nothing.
            String index = link.substring(link.indexOf("=") + 1, link.length());
            listener.onSwitchRequest(1, Integer.parseInt(index), 0);
        }
    }

    private void setupBanner(List bannerList, List bannerTitles) {
        Logger.info("加载横幅:" + (bannerList == null));
        if (bannerList != null) {
            // Set before the dots are built, which add one dot per banner; an empty list gives
            // bannerCount 0, so no dots appear and banner taps are ignored.
            bannerCount = bannerList.size();
            ImageGalleryAdapter adapter = new ImageGalleryAdapter(
                    getActivity(), bannerList);
            bannerGallery.setAdapter(adapter);
            // Reselects the stored raw position, so a reload keeps the banner last selected, e.g.
            // bannerPosition 203 with 3 banners selects banner 2.
            bannerGallery.setSelection(bannerPosition);
            buildBannerIndicators();
            // Each call posts bannerAutoScroll once more, to run 2000 ms later.
            recommendHandler
                    .postDelayed(bannerAutoScroll, 2000);
        }
    }

    /**
     * 初始化3D部分
     */
    private void initThreeDSection() {
        threeDPageLayout = (RelativeLayout) rootView
                .findViewById(R.id.page_type_01);
        threeDPageLayout.setOnClickListener(this);
        typeAppImage = (ImageView) rootView.findViewById(R.id.recomment_type_app);
        typeAppImage.setOnClickListener(this);
        threeDGrid.setOnItemClickListener(new ThreeDItemClickListener(this));
        threeDGrid.setFocusable(false);
        threeDAdapter = new MovieAdapter(getActivity(), threeDList, threeDGrid,
                1, 11);
        threeDGrid.setAdapter(threeDAdapter);
    }

    /**
     * 更新banner的标识 清除之前的标识绑定新的标识
     */
    final void updateBannerIndicator(int index) {
        // index must be below the sizes of bannerTitles and of the dot row; the selected listener
        // passes position % bannerCount.
        bannerNameText.setText((CharSequence) bannerTitles.get(index));
        ImageView iv = (ImageView) bannerIndicatorLayout.getChildAt(index);
        if (iv != null) {
            iv.setImageResource(R.drawable.binner_show_ico_sel);
        }
        // Every other dot is reset, so only the dot at index can show as selected after this call.
        for (int i = 0; i < bannerCount; i++) {
            if (i == index) {
                continue;
            }
            ((ImageView) bannerIndicatorLayout.getChildAt(i))
                    .setImageResource(R.drawable.binner_show_ico);
        }
    }

    /**
     * 初始化全景部分
     */
    private void initFullSection() {
        fullPageLayout = (RelativeLayout) rootView
                .findViewById(R.id.page_type_full);
        fullPageLayout.setOnClickListener(this);
        fullGrid = (CustomGridView) rootView.findViewById(R.id.vr_full_gridview);
        fullGrid.setOnItemClickListener(new FullItemClickListener(this));
        fullGrid.setFocusable(false);
        fullAdapter = new MovieAdapter(getActivity(), fullList, fullGrid,
                1, 12);
        fullGrid.setAdapter(fullAdapter);

    }

    /**
     * 初始化动漫的部分
     */
    private void initPanoramaSection() {
        panoramaPageLayout = (RelativeLayout) rootView
                .findViewById(R.id.page_type_02);
        panoramaPageLayout.setOnClickListener(this);
        typeGameImage = (ImageView) rootView
                .findViewById(R.id.recomment_type_game);
        typeGameImage.setOnClickListener(this);
        panoramaGrid = (CustomGridView) rootView.findViewById(R.id.quanjing_gridview);
        panoramaGrid.setOnItemClickListener(new PanoramaItemClickListener(this));
        panoramaGrid.setFocusable(false);
        panoramaAdapter = new MovieAdapter(getActivity(), panoramaList, panoramaGrid,
                1, 12);
        panoramaGrid.setAdapter(panoramaAdapter);
    }

    /**
     * 初始化游戏部分
     */
    private void initGameSection() {
        gamePageLayout = (RelativeLayout) rootView
                .findViewById(R.id.page_type_03);
        gamePageLayout.setOnClickListener(this);
        typeToolImage = (ImageView) rootView.findViewById(R.id.recomment_type_tool);
        typeToolImage.setOnClickListener(this);
        gameGrid = (CustomGridView) rootView.findViewById(R.id.game_listview);
        // The games grid uses GameAdapter and GameItemClickListener; the other three sections use
        // MovieAdapter.
        gameGrid.setOnItemClickListener(new GameItemClickListener(this));
        gameGrid.setFocusable(false);
        gameAdapter = new GameAdapter(getActivity(), gameList, gameGrid,
                1, 13);
        gameGrid.setAdapter(gameAdapter);
    }

    /**
     * 创建banner的indicator
     */
    private void buildBannerIndicators() {
        // Old dots are removed first so a repeated load does not add a second row; dot 0 starts
        // selected until the gallery reports a selection.
        bannerIndicatorLayout.removeAllViews();
        ImageView iv;
        for (int i = 0; i < bannerCount; i++) {
            iv = new ImageView(getActivity());
            // 8 px of left padding spaces the dots apart.
            iv.setPadding(8, 0, 0, 0);
            if (i == 0) {
                iv.setImageResource(R.drawable.binner_show_ico_sel);
            } else {
                iv.setImageResource(R.drawable.binner_show_ico);
            }
            bannerIndicatorLayout.addView(iv);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 复用已创建的View，先从原父View中移除
        if (rootView != null) {
             // A view can have only one parent, so the reused root is detached from the container
             // it was last added to before it is returned again.
             ViewGroup parent =(ViewGroup) rootView.getParent();
             if(parent != null){
                parent.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(R.layout.fragment_recomment, null);
        }
        // Views are looked up and adapters created again on every call, even when rootView is
        // reused. The data lists are kept, and loadRecommend runs each time and refills them.
        initViews();
        initThreeDSection();

        initFullSection();// 全视
        initPanoramaSection();// 全景
        initGameSection();// 游戏
        loadRecommend();
        return rootView;
    }

}
