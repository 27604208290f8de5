/*
 * Builds a tabbed movie screen from categories loaded on a background thread. loadCategories
 * starts the load, and MovieHandler takes the category list and calls setTitles, addNavItems,
 * initPager and bindListeners in that order. A row of radio buttons and a ViewPager stay in step
 * through NavCheckedListener and NavPageChangeListener, with each button's id equal to its page
 * index, and the indicator image slides itemWidth per page. Without a network only the
 * no-connection layout is shown, and its retry button starts the load again.
 */
package cn.brirovo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.brirovo.utils.AppUtils;
import cn.brirovo.view.LoadingDialog;
import cn.brirovo.vrutils.MovieTableInfo;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieFragment extends BaseTabFragment implements View.OnClickListener {
	public View rootView;
	LinearLayout noConnectLayout;// 没有网络的布局
	private Button refuseButton;
	/**
	 * Replaced wholesale by the list MovieHandler receives; element i is tab i and page i.
	 */
	List categories = null;
	Handler handler = new MovieHandler(this);
	private List pendingApps = null;
	private FragmentManager fragmentManager;
	private LayoutInflater inflater;
	HorizontalScrollView navScroll;
	RadioGroup navGroup;
	ImageView navIndicator;
	ViewPager viewPager;
	String[] titles;
	private MovieFragmentPagerAdapter pagerAdapter;
	/**
	 * Title-keyed cache of page fragments that MovieFragmentPagerAdapter fills on demand;
	 * setTitles seeds every key with null.
	 */
	Map pageFragments;
	int itemWidth;// 单个RadioGroupItem的宽度

	LoadingDialog loadingDialog;

	private int currentIndex = 0;
	
	private void initViews() {
		findViews();
		categories = new ArrayList();
		loadingDialog=new LoadingDialog(getActivity(), R.style.loaddialog);
		loadCategories();
	}

	/**
	 * Must run before addNavItems and initPager, because it creates the inflater, fragment manager
	 * and page cache they use.
	 */
	void setTitles(String[] titles) {
		this.titles = titles;
		initIndicatorWidth();
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		fragmentManager = this.getActivity().getSupportFragmentManager();
		pageFragments = new HashMap();
		for (int i = 0; i < this.titles.length; i++) {
			pageFragments.put(this.titles[i], null);
		}
	}

	/**
	 * Titles keep list order, so tab i always matches categories.get(i).
	 */
	String[] extractTitles(List categories) {
		int size = categories.size();
		String[] result = new String[size];
		for (int i = 0; i < size; i++) {
			// Each element must be a MovieTableInfo, or the cast throws ClassCastException.
			MovieTableInfo info = (MovieTableInfo) categories.get(i);
			result[i] = info.getName();
		}
		return result;
	}

	/**
	 * 加载分类数据
	 */
	void loadCategories() {
		// With no network nothing is loaded; the retry button wired in findViews calls this method
		// again.
		if (!AppUtils.isNetworkAvailable(getActivity())) {
			noConnectLayout.setVisibility(View.VISIBLE);
		} else {
			if(loadingDialog!=null){
				// MovieHandler cancels this dialog when the category list arrives.
				loadingDialog.show();
			}
			new Thread(new MovieCategoryLoadRunnable(this)).start();
		}
	}

	private void findViews() {
		noConnectLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_network_noconnect);
		refuseButton = (Button) rootView.findViewById(R.id.refuse);
		refuseButton.setOnClickListener(new MovieRetryListener(this));

		viewPager = (ViewPager) rootView.findViewById(R.id.vp);
		navScroll = (HorizontalScrollView) rootView.findViewById(R.id.hsv_navi);
		navIndicator = (ImageView) rootView.findViewById(R.id.iv_navi_indicator);
		navGroup = (RadioGroup) rootView.findViewById(R.id.rg_navi);
	}

	private void initIndicatorWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = navIndicator.getLayoutParams();
		// At most five tabs share the screen width: 1080 px with 3 titles gives 360 px each, with
		// 8 titles 216 px, and the rest are reached by scrolling.
		itemWidth = dm.widthPixels / (titles.length <= 5 ? titles.length : 5);
		params.width = itemWidth;
		navIndicator.setLayoutParams(params);
	}

	final void addNavItems() {
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth,
				ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < titles.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(
					R.layout.vr_item_others_nav_radiogroup_item2, null);
			rb.setLayoutParams(params);
			rb.setText(titles[i]);
			// The id is the tab index, which NavCheckedListener passes straight to the pager as
			// the page number.
			rb.setId(i);
			if (i == 0) {
				// This check happens before bindListeners sets the checked-change listener, so it
				// does not move the pager.
				rb.setChecked(true);
			}
			navGroup.addView(rb);
		}
	}

	final void initPager() {
		pagerAdapter = new MovieFragmentPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
	}

	final void bindListeners() {
		viewPager.setOnPageChangeListener(new NavPageChangeListener(this));
		navGroup.setOnCheckedChangeListener(new NavCheckedListener(this));
	}
	public MovieFragment() {
	}
	
	@Override
	public void selectPage(int position) {
		System.out.println("========================="+position);
		// Before onCreateView has run the pager does not exist, and the request is dropped.
		if(viewPager!=null){
			viewPager.setCurrentItem(position);
		}
		
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.vr_fragment_moives, null,false);
		initViews();
		// The fragment must have been given arguments; a null getArguments() would throw here.
		currentIndex=getArguments().getInt("secondPosition");
		System.out.println("=====================currIndex===="+currentIndex);
		return rootView;
	}
}
