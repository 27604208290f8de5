/*
 * Builds the game store screen: a five-page ViewPager with a tab strip, a looping banner gallery
 * and one list or grid per page. Each page is wired to a small listener class that reads and
 * writes this fragment's package-visible fields. onCreateView inflates and wires every page, then
 * refreshCurrentTab loads the selected tab. loadTab starts one background thread per tab
 * (PageLoadRunnable, MapLoadRunnable or GameTableLoader), and the results come back through the
 * fragment's Handlers. The per-tab requested and loaded flags, page numbers and lists are state
 * shared by the listeners, runnables and handlers.
 */
package cn.brirovo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brirovo.adapter.ContentAdapter;
import cn.brirovo.adapter.GameGridAdapter;
import cn.brirovo.adapter.ImageGalleryAdapter;
import cn.brirovo.adapter.TypeAdapter;
import cn.brirovo.crypto.ValueListener;
import cn.brirovo.ui.activity.VrGameDetailActivity;
import cn.brirovo.ui.activity.VrGameTableDetailActivity;
import cn.brirovo.ui.activity.VrMoiveDetailActivity;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.Logger;
import cn.brirovo.utils.VrApiClient;
import cn.brirovo.view.CustomGridView;
import cn.brirovo.view.ImageGallery;
import cn.brirovo.view.LoadingDialog;
import cn.brirovo.view.TabSwitchListener;
import cn.brirovo.view.VrTalkTabView;
import cn.brirovo.vr.adapter.TitleAdapter;
import cn.brirovo.vrutils.CustomSwipeRefreshLayoutGame;
import cn.trinea.android.common.view.BorderScrollView;

import com.baidu.mobstat.StatService;
import com.qitu.app.DownloadManager;
import com.qitu.app.QituApp;
import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description:游戏店页面
 */
@SuppressLint({ "HandlerLeak", "Wakelock", "ValidFragment" })
public class MarketAppFragment extends BaseTabFragment implements View.OnClickListener, ValueListener, TabSwitchListener {

	// 数据加载回调标识
	static final int SUBJECTGOT = -400;
	// These negative codes, with SUBJECTGOT above, are passed as the what value to the loader
	// threads. They are separate from the small positive codes that loadTab sends to uiHandler.
	static final int TYPEGOTGAME = -300;
	static final int NEWGOT = -200;
	static final int MUSTGOT = -100;
	
	private LinearLayout gameDots;
	// Sets how many children of gameDots selectBannerDot resets when tab 1 is current.
	private int gameDotCount = 1;
	int typePosition = 200;
	
	// 首页ViewPager
	private ViewPager viewPager;
	private List pageViews;
	private View recommendView, gameView, newView, mustView, typeView;

	/** 根目录屏幕 **/
	RelativeLayout marketLayout;
	private SharedPreferences prefs;
	
	private Context context;
	private QituApp app;
	private LinearLayout loadMoreLayout;
	private ImageView loadMoreImage;
	private DownloadManager appSessions = DownloadManager.getInstance();

	/** 网络错误，点击刷新 **/
	LinearLayout noConnectLayout;
	private Button refuseButton;

	// 加载标识(true为 为加载完成)
	private boolean recommendLoaded = false;
	private boolean gameLoaded = false;
	private boolean newLoaded = false;
	private boolean typeLoaded = false;

	
	// 数据加载标识
	boolean recommendRequested = false;
	boolean gameRequested = false;
	boolean newRequested = false;
	boolean categoryRequested = false;
	boolean mustRequested = false;
	boolean bannerTouched = false;
	// 是否加载了分类信息
	boolean categoryLoaded = false;
	// 当前列表
	int tabPosition = 0;
	// 当前页码（必备、类型、最新各自一个）
	int mustPageNo = 1;
	int typePageNo = 1;
	int newPageNo = 1;
	// 推荐列表
	List recommendList = new ArrayList();
	// 推荐网格数据
	List recommendItems = null;
	
	// 最新
	List newList = new ArrayList();
	// 必备
	List mustList = new ArrayList();
	// 分类
	List typeList = new ArrayList();
	//分类
	List gameList = null;

	// 等待加载列表
	private List pendingList = new ArrayList();
	private LayoutInflater inflater = null;
	// Banner循环
	int bannerCount = 1;
	// With 5 banners, 200 % 5 gives 0, so the first banner and the first dot show at start.
	int bannerIndex = 200; // 200张banner位置开始

	private GridView recommendGrid;
	private CustomGridView gameGridView = null;
	GameGridAdapter gameAdapter = null;
	private ListView newListView = null;
	ContentAdapter newAdapter = null;
	private ListView mustListView = null;
	ContentAdapter mustAdapter = null;
	private ListView typeListView;
	private TypeAdapter bannerAdapter = null;
	ContentAdapter typeAdapter = null;
	private ScrollView recommendScrollView = null;
	
	/*vr适配*/
	ImageGallery bannerGallery, typeGallery;
	// Banner分隔点
	private LinearLayout bannerDots;
	// VR Banner标题
	private TextView bannerName;
	// 信息加载提示框
	LoadingDialog loadingDialog;
	
	BorderScrollView recommendScroll;
	

	// Banner图片链接
	List bannerImages;
	// Banner标题
	List bannerTitles;
	// 数据接口
	VrApiClient dataManager = VrApiClient.getInstance();
	TitleAdapter recommendGridAdapter = null;

	// 内容更新网络加载完毕
	boolean syncDone = false;

	// 电源管理类
	private PowerManager powerManager = null;
	// 唤醒锁
	private PowerManager.WakeLock wakeLock = null;

	VrTalkTabView talkTab;

	private float swipeOffset = 0f;

	public MarketAppFragment() {
		super();
	}

	public MarketAppFragment(int pageType) {
		super();
		this.pageType = pageType;
	}

		
	/**
	 * 加载分页数据
	 * 
	 * @param page
	 *            页码
	 */
	final void loadPageAsync(int page, int groupId, List items, int what) {
		// The dialog exists only once initPager has run; before that it is skipped. Each call
		// starts its own thread and returns at once, and the result is tagged with the what code.
		if (loadingDialog != null)
			loadingDialog.show();

		new Thread(new PageLoadRunnable(this, groupId, page, items, what)).start();
	}

	
	// 加载专题数据
	private void loadSubjectsAsync(List tagList, int what) {
		// Same pattern as loadPageAsync, but MapLoadRunnable gets only the fragment and the what
		// code.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
		new Thread(new MapLoadRunnable(this, what)).start();
	}

	

	// 初始化分页视图
	private void initPager(View layout) {
		// This must run first in onCreateView: it creates the dialog, the inflater and the five
		// page views that the later init methods search.
		loadingDialog = new LoadingDialog(getActivity(),
				R.style.loaddialog);
		inflater = getActivity().getLayoutInflater();
		// 获取视图管理器
		viewPager = (ViewPager) layout.findViewById(R.id.market_viewpager);
		marketLayout = (RelativeLayout) layout.findViewById(R.id.vr_game_market);
		// 防止自动销毁
		viewPager.setOffscreenPageLimit(5);
		pageViews = new ArrayList();
		
		recommendView = inflater
				.inflate(R.layout.market_recommend_layout, null);
		gameView = inflater.inflate(R.layout.market_game_layout, null);

		newView = inflater.inflate(R.layout.market_new_layout, null);
		mustView = inflater.inflate(R.layout.market_must_layout, null);
		typeView = inflater.inflate(R.layout.market_type_layout, null);
		
		// The add order fixes the page index that loadTab and the tab strip use: 0 recommend, 1
		// game, 2 must-have, 3 category, 4 newest.
		pageViews.add(recommendView);
		pageViews.add(gameView);
		pageViews.add(mustView);
		pageViews.add(typeView);
		pageViews.add(newView);
		
		loadMoreLayout = (LinearLayout) layout.findViewById(R.id.recommend_load_more_layout);
		loadMoreImage = (ImageView) layout.findViewById(R.id.recommend_load_more_image);
		talkTab = (VrTalkTabView) layout.findViewById(R.id.vr_game_tabview);
		talkTab.setTabSwitchListener(this);
		viewPager.setAdapter(new ViewListPagerAdapter(this, pageViews));
		viewPager.setOnPageChangeListener(new MarketPageChangeListener(this));
	}

	//打开内容详细页面
	final void openLink(String link, String title){
		// 跳转url数据
		if (link.contains("video://id=")){
			String id=link.substring(link.indexOf("=")+1,link.length());
			startActivity(new Intent(getActivity(), VrMoiveDetailActivity.class)
			.putExtra("tag", 0) .putExtra("app_id", Integer.parseInt(id))
		 );
		} else if(link.contains("game://id=")){
			String id=link.substring(link.indexOf("=")+1,link.length());
			startActivity(new Intent(getActivity(),
					VrGameDetailActivity.class).putExtra("tag",
							0).putExtra("app_id", Integer.parseInt(id))
				 );
		}else if(link.contains("videoindex")){
			// Hands the switch to the host activity through the callback captured in onAttach.
			listener.onSwitchRequest(1, 0, 0);
			
		}else if(link.contains("gamelist")){
			// With orderTag, categoryId lies between the first '=' and the first '&', and orderTag
			// starts 10 characters after '&', the length of "&orderTag=". Example:
			// gamelist?id=5&orderTag=2 gives 5 and 2.
			if(link.contains("orderTag")){
				int orderTag;
				int categoryId;
				 categoryId=Integer.parseInt(link.substring(link.indexOf("=")+1,link.indexOf("&")));
				 orderTag=Integer.parseInt(link.substring(link.indexOf("&")+10, link.length()));
				 Log.e("jjjjjjjjjjjj", categoryId+"=="+orderTag);
				startActivity(new Intent(getActivity(), VrGameTableDetailActivity.class).putExtra("title",title)
			 .putExtra("categoryId", categoryId)
			 .putExtra("orderTag", orderTag)
				 );
			}else{
				int categoryId;
				// Without orderTag, everything after '=' is the category id, and orderTag 0 is
				// sent.
				categoryId=Integer.parseInt(link.substring(link.indexOf("=")+1,link.length()));
				 Log.e("jjjjjjjjjjjj", categoryId+"==");
				startActivity(new Intent(getActivity(), VrGameTableDetailActivity.class).putExtra("title",title)
			 .putExtra("categoryId", categoryId)
			 .putExtra("orderTag", 0)
				 );
			}
		}else if(link.contains("gamearea")){
			Log.e("jjjjjjjjjjjj", link.substring(link.indexOf("=")+1,link.length()));
			// gamearea links carry a group id rather than a category id, and they open with
			// orderTag -10.
			int groupId=Integer.parseInt(link.substring(link.indexOf("=") + 1, link.length()));
			startActivity(new Intent(getActivity(), VrGameTableDetailActivity.class).putExtra("title",title)
			 .putExtra("groupId", groupId)
			 .putExtra("orderTag", -10)
				 );
		}
        
		
	}
	//显示banner数据
	void showBanner(List images) {
		Logger.info("加载横幅:" + (images == null));
		// A null list leaves the banner unchanged. bannerTitles should hold one title per image,
		// because selectBannerDot looks the title up by the same index.
		if (images != null) {
			bannerCount = images.size();
			bannerGallery.setAdapter(new ImageGalleryAdapter(getActivity(),
					images));
			bannerGallery.setSelection(bannerIndex);
			buildBannerDots(bannerTitles);
			// The first auto-scroll step runs 2 seconds later on loadHandler.
			loadHandler.postDelayed(scrollTask, 2000L);

		}
	}
	
	private void initGameList() {
		// The adapter and GameListItemClickListener both read this same list object.
		gameList = new ArrayList();
		gameGridView = (CustomGridView) gameView.findViewById(R.id.game_listview);
		gameGridView.setOnItemClickListener(new GameListItemClickListener(this));
		gameAdapter=new GameGridAdapter(getActivity(), gameList);
		gameGridView.setAdapter(gameAdapter);
	}
	
	// 初始化推荐页面
	private void initRecommend(View layout) {

		// Views are looked up inside recommendView, so initPager must have inflated it.
		// noConnectLayout and the refresh button come from the outer layout.
		noConnectLayout = (LinearLayout) layout.findViewById(R.id.layout_network_noconnect);
		// Banner标题
		bannerName = (TextView) recommendView
				.findViewById(R.id.vr_tv_banner_name);
		// 刷新按钮
		refuseButton = (Button) layout.findViewById(R.id.refuse);
		refuseButton.setOnClickListener(new MarketClickListener(this));
		recommendItems = new ArrayList();

		// 顶部滚动条容器
		recommendScroll = (BorderScrollView) recommendView.findViewById(R.id.recommend_scroll_content);
		recommendListView = (ListView) recommendView.findViewById(R.id.recommend_gridview);
		recommendListView.setOnItemClickListener(new RecommendListItemClickListener(this));
		// 内容列表
		recommendGrid = (CustomGridView) recommendView.findViewById(R.id.vr_gv_game_recommand);

		
		// Banner图片
		bannerGallery = (ImageGallery) recommendView
				.findViewById(R.id.image_banner);
		
		// 获取屏幕像素
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// 设备宽高
		int width = dm.widthPixels;
		// 设置图片控件高度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerGallery.getLayoutParams();
		// The banner height is 19/36 of the screen width; for example, 1080 px wide gives 570 px
		// high. Integer division rounds down.
		params.height = width * 19 / 36;
		
		bannerGallery.setLayoutParams(params);
		
		
		// Banner点击事件
		bannerGallery.setOnItemClickListener(new MarketBannerClickListener(this));
		// Banner停留事件
		bannerGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		// Banner按压事件
		bannerGallery.setOnTouchListener(new BannerTouchListener(this));
		// Banner点数
		bannerDots = (LinearLayout) recommendView
				.findViewById(R.id.image_banner_position);

		// onResume calls notifyDataSetChanged on recommendAdapter, which exists only after this
		// method has run.
		recommendAdapter = new ContentAdapter(getActivity(), recommendList);
		recommendListView.setAdapter(recommendAdapter);
		//绑定category列表适配器
		recommendGridAdapter = new TitleAdapter(getActivity(), recommendItems);
		recommendGrid.setAdapter(recommendGridAdapter);
		//绑定点击监听
		recommendGrid.setOnItemClickListener(new RecommendItemClickListener(this));
	}

	private void buildBannerDots(List bannerTitles) {
		// Dots are rebuilt only while tab 0 is current: one per banner, with the first one
		// selected. The loop also stops if the fragment is detached, because each dot needs the
		// activity as its context.
		if (tabPosition == 0) {
			// 轮播图点
			bannerDots.removeAllViews();
			int i = 0;
			while (i < bannerCount && getActivity() != null) {
				ImageView showImage = new ImageView(getActivity());
				// A left padding of 8 px spaces the dots apart.
				showImage.setPadding(8, 0, 0, 0);
				if (i == 0) {
					// 设置选中值
					showImage
							.setImageResource(R.drawable.binner_show_ico_sel);
				} else {
					// 设置非选中值
					showImage
							.setImageResource(R.drawable.binner_show_ico);
				}
				bannerDots.addView(showImage);
				i += 1;
			}
		}

	}
	
	//加载游戏分类数据
	private void loadGameTable() {
		// The categories arrive later as message 1314 on gameHandler.
		if (loadingDialog != null)
			loadingDialog.show();

		new Thread(new GameTableLoader(this)).start();
	}
	
	private void initNewList() {
		newListView = (ListView) newView.findViewById(R.id.new_listview);
		newListView.setFocusable(true);
		// newRefresh handles pull-to-refresh and load-more for the newest page. The refresh path
		// is RefreshListener, then RefreshTask, which restarts at page 1.
		newRefresh = (CustomSwipeRefreshLayoutGame) newView.findViewById(R.id.vr_swipe_game_new);
		// 设置下拉刷新的按钮的颜色
		newRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		// 设置手势下拉刷新监听器
		newRefresh.setOnRefreshListener(new RefreshListener(this));
		// 加载监听器
		newRefresh.setOnLoadListener(new MarketLoadListener(this));

		// 单击列表项
		newListView.setOnItemClickListener(new MarketItemClickListener(this));

		// 将数据绑定到适配器
		newAdapter = new ContentAdapter(getActivity(), newList);
		newListView.setAdapter(newAdapter);
	}

	//初始化游戏必备列表
	private void initMustList() {
		mustListView = (ListView) mustView.findViewById(R.id.must_listview);
		// The must-have page has its own refresh and scroll listeners, but it shares the paging
		// pattern with the newest page.
		gameRefresh = (CustomSwipeRefreshLayoutGame) mustView.findViewById(R.id.vr_swipe_game);
		// 设置下拉刷新的按钮的颜色
		gameRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		// 设置手势下拉刷新监听器
		gameRefresh.setOnRefreshListener(new MarketRefreshListener(this));
		// 加载监听器
		gameRefresh.setOnLoadListener(new MarketScrollListener(this));

		// 单击列表项
		mustListView
				.setOnItemClickListener(new MarketStatItemClickListener(this));
		mustListView.setFocusable(false);
		// 将数据绑定到适配器
		mustAdapter = new ContentAdapter(getActivity(), mustList);
		mustListView.setAdapter(mustAdapter);
	}

	final void selectBannerDot(int id) {
		// 设置Banner标题
		bannerName
				.setText((CharSequence) this.bannerTitles.get(id));
		// Tab 0 updates the dots that bannerDots holds, and tab 1 updates gameDots with
		// gameDotCount once it has them. On other tabs only the title changes.
		if (tabPosition == 0) {
			// getChildAt returns null when there is no dot at id, so the selected dot is set only
			// when it exists. The reset loop visits only existing children.
			ImageView imageDot = (ImageView) this.bannerDots.getChildAt(id);
			if (imageDot != null)
				imageDot.setImageResource(R.drawable.binner_show_ico_sel);
			int i = 0;
			while (i < this.bannerDots.getChildCount()) {
				if (i != id) {
					imageDot = (ImageView) this.bannerDots.getChildAt(i);
					imageDot.setImageResource(R.drawable.binner_show_ico);
				}
				i++;
			}
		} else if (tabPosition == 1 && this.gameDots != null) {
			ImageView showImage = (ImageView) this.gameDots
					.getChildAt(id);
			if (showImage != null) {
				showImage
						.setImageResource(R.drawable.binner_show_ico_sel);
			}
			for (int i = 0; i < this.gameDotCount; i++) {
				if (i != id) {
					showImage = (ImageView) this.gameDots
							.getChildAt(i);
					showImage
							.setImageResource(R.drawable.binner_show_ico);
				}
			}
		}

	}

	private void initTypeList() {
		typeListView = (ListView) typeView.findViewById(R.id.type_gridview_type);
		//将数据适配
		typeAdapter = new ContentAdapter(getActivity(), typeList);
		typeListView.setAdapter(typeAdapter);
		typeListView.setFocusable(false);
		// The category page is paged by CategoryRefreshListener and CategoryLoadListener instead
		// of the listeners used by the other list pages.
		typeRefresh = (CustomSwipeRefreshLayoutGame) typeView.findViewById(R.id.vr_swipe_game_type);
		// 设置下拉刷新的按钮的颜色
		typeRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);

		// 设置手势下拉刷新监听器
		typeRefresh.setOnRefreshListener(new CategoryRefreshListener(this));
		// 加载监听器
		typeRefresh.setOnLoadListener(new CategoryLoadListener(this));
		
		//单击列表项
		typeListView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	private void initPlaceholder() {
	}

	final void clearTabFlag(int index) {
		// Only tabs 0, 1 and 4 have loaded flags. Clearing a flag that was set also hides the
		// load-more footer; any other index does nothing.
		switch (index) {
		case 0:
			if (recommendLoaded) {
				recommendLoaded = false;
				hideLoadMore();
			}
			break;
		case 1:
			if (gameLoaded) {
				gameLoaded = false;
				hideLoadMore();
			}
			break;
		case 4:
			if (newLoaded) {
				newLoaded = false;
				hideLoadMore();
			}
			break;
		default:
			break;
		}
	}

	//隐藏更多内容
	final void hideLoadMore() {
		// The cast requires loadMoreImage's background to be an AnimationDrawable; stopping it
		// halts the spinner animation.
		loadMoreLayout.setVisibility(View.GONE);
		((AnimationDrawable) loadMoreImage.getBackground()).stop();
	}
	// 加载单页
	final void loadTab(int index) {
		// Every case records a stat event. Only when that tab's requested flag is clear and the
		// network is up does it start the tab's loader and send that tab's code (0, 1, 3, 1003 or
		// 2) to uiHandler.
		switch (index) {
		case 0:
			StatService.onEvent(getActivity(), "Home_recommend", "推荐");
			if (!recommendRequested) {
				// Tab 0 also needs an attached activity. When offline, it swaps the content for
				// the no-connection layout; the other tabs simply return.
				if(getActivity()!=null){
					if (!AppUtils.isNetworkAvailable(this.getActivity())) {
						noConnectLayout.setVisibility(View.VISIBLE);
						recommendScroll.setVisibility(View.GONE);
						return;
					}
					loadSubjectsAsync(recommendList, SUBJECTGOT);
					uiHandler.sendEmptyMessage(0);
				}
			}
			break;
		case 1:
			StatService.onEvent(getActivity(), "Home_game", "游戏");
			if (!gameRequested){
				if (!AppUtils.isNetworkAvailable(this.getActivity()))
					return;
				loadGameTable();
				uiHandler.sendEmptyMessage(1);

			}
			break;
		case 2:
			StatService.onEvent(getActivity(), "Home_must", "必备");
			if (!mustRequested){
				if (!AppUtils.isNetworkAvailable(this.getActivity()))
					return;
				// The group ids are 104 must-have, 105 category and 103 newest, and each tab keeps
				// its own page number.
				loadPageAsync(this.mustPageNo, 104, mustList, MUSTGOT);
				uiHandler.sendEmptyMessage(3);
			}
			break;
		case 3:
			StatService.onEvent(getActivity(), "Home_cat", "分类");
			if (!this.categoryRequested) {
				if (!AppUtils.isNetworkAvailable(this.getActivity()))
					return;
				loadPageAsync(this.typePageNo, 105, mustList, TYPEGOTGAME);
				uiHandler.sendEmptyMessage(1003);
			}
			break;
		case 4:
			StatService.onEvent(getActivity(), "Home_new", "最新");
			if (!newRequested){
				if (!AppUtils.isNetworkAvailable(this.getActivity()))
					return;
				loadPageAsync(this.newPageNo, 103, newList, NEWGOT);
				uiHandler.sendEmptyMessage(2);
			}
			break;
		}
	}

	// 产生相应推荐
	public void refreshCurrentTab() {
		// This uses the context set in onCreate, so it must run after onCreate. When online, it
		// loads the current tab and moves both the pager and the tab strip to tabPosition so they
		// agree.
		if (!AppUtils.isNetworkAvailable(context)) {
			recommendScroll.setVisibility(View.GONE);
			noConnectLayout.setVisibility(View.VISIBLE);
		} else {
			this.loadTab(this.tabPosition);
			viewPager.setCurrentItem(this.tabPosition);
			talkTab.setCurrentPosition(this.tabPosition);
		}
	}

	
	// 显示banner线程
	Runnable scrollTask = new BannerAutoScrollRunnable(this);

	// 开始轮询
	Runnable loadTask = new TypeGalleryScrollRunnable(this);

	ListView recommendListView = null;
	ContentAdapter recommendAdapter = null;
	
	@SuppressLint("HandlerLeak")
	Handler loadHandler = new PlaceholderHandler(this);


	// 更新Banner列表
	@SuppressLint("HandlerLeak")
	Handler imageHandler = new PlaceholderHandler2(this);
	public int pageType;

		
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new FlagHandler(this);

	CustomSwipeRefreshLayoutGame gameRefresh;
	CustomSwipeRefreshLayoutGame newRefresh;
	CustomSwipeRefreshLayoutGame typeRefresh;
	// 返回数据处理
	Handler gameHandler = new DataLoadHandler(this);

	@Override
	public void onCreate(Bundle bundle) {
		// context, app and prefs come from the host activity, which is already attached when
		// onCreate runs.
		super.onCreate(bundle);
		
		context = getActivity();
		app = (QituApp) getActivity().getApplication();
		prefs = context.getSharedPreferences("market_info" , Context.MODE_PRIVATE);
	}

	 @Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
			View layout = getActivity().getLayoutInflater().inflate(R.layout.market_layout, null);
			// The fragment's arguments must carry secondPosition; without any arguments,
			// getArguments returns null and this line throws.
			tabPosition = getArguments().getInt("secondPosition");
			
			// The order matters: initPager creates the page views that the next init calls search.
			// refreshCurrentTab runs last because it touches views set up by all of them.
			initPager(layout);
			
			initRecommend(layout);
			initGameList();
			initNewList();
			initMustList();
			initTypeList();
			initPlaceholder();
			refreshCurrentTab();
		return layout;

	}

	@Override
	public void onDestroy() {
		if (wakeLock != null)
			wakeLock.release();
		// Resetting downloads and clearing the cached app list may throw. The error is printed so
		// that teardown still reaches app.onTerminate and super.onDestroy.
		try {
			// 取消全部下载
			this.appSessions.reset();
			// 清除缓存
			VrApiClient.getInstance().clearAppList(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		app.onTerminate();
		bannerTouched = false;
		// After this, hideLoadMore would fail, because loadMoreLayout is null.
		loadMoreLayout = null;
		super.onDestroy();
	}

	/*
	 * 当游戏店Fragment 屏幕不可见时执行百度统计方法
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/*
	 * 当游戏店Fragment 屏幕可见时刷新推荐列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		// recommendAdapter is set, because onCreateView runs before onResume; this redraws the
		// recommend list.
		recommendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onValueChanged(int what, Object parms) {
		
			List list = null;
			Map map = null;
			// Codes above 1000 carry a Map, and only 1003 is forwarded. Lower codes carry a List,
			// and all except 4 are forwarded. Null or empty payloads are dropped; for example,
			// what 3 with an empty list sends nothing.
			if (what > 1000) {
				if (what==1003) {
					map = (Map)parms;
					if (map != null && map.size() > 0) {
						// Posting through uiHandler moves the update onto that handler's thread.
						Message msg = new Message();
						msg.what = what;
						msg.obj = parms;
						uiHandler.sendMessage(msg);
					}
				}
			} else {
				if (what != 4) {
					list = (List) parms;
					if (list != null && list.size() > 0) {
						Message msg = new Message();
						msg.what = what;
						msg.obj = parms;
						uiHandler.sendMessage(msg);
					}
				}
			}
		} 
	
	@Override
	public void selectPage(int pos) {
		// Host requests go through showPage, which ignores calls made before initPager has set
		// viewPager.
		this.showPage(pos);
	}
	/**
	 * 游戏店页面切换Fragment
	 */
	@Override
	public void onTabSelected(int position) {
		// Changing the item fires the pager's MarketPageChangeListener, just as a swipe would.
		viewPager.setCurrentItem(position);
	}

	public void showPage(int pos) {
		if (this.viewPager != null)
			this.viewPager.setCurrentItem(pos);
	}

	@Override
	public void onClick(View v) {
		// Only the download manager button is handled, and only as a stat event.
		switch (v.getId()) {
		case R.id.top_down_manager_btn:
			StatService.onEvent(context, "download", "下载界面");
			break;
		}
	}

	
}
