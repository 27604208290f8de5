/*
 * Shows one app category as a paged list with three sort tabs. onCreate reads type_tag and asks
 * TaggedAppListTask for page 1 of the default tab. Each non-null result comes back through
 * onValueChanged, which appends it to that tab's cache, advances the tab's page counter and copies
 * the cache into displayItems, the list that backs the adapter. Switching tabs shows a tab's cache
 * at once, or requests its next page when the cache is empty. A broadcast receiver is registered
 * in onCreate and unregistered in onDestroy, and the top bar opens search and download management.
 */
package cn.brirovo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.adapter.AppListAdapter;
import cn.brirovo.crypto.ValueListener;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.task.TaggedAppListTask;
import cn.brirovo.utils.Logger;
import cn.brirovo.view.LoadingDialog;

import com.baidu.mobstat.StatService;
import com.qitu.app.AppState;
import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

public class TypeListActivity extends Activity implements View.OnClickListener,ValueListener{

	private ImageView topBackIcon;
	private ListView listView;
	private TextView sortText1,sortText2,sortText3;
	private ImageView sortIcon1,sortIcon2,sortIcon3;
	private TextView titleText;
	private Button downloadManagerButton;
	private Button downloadCountButton;
	private Button topSearchButton;
	private AppListAdapter listAdapter;
	private LinearLayout loadMoreLayout;//加载更多
	private ImageView loadMoreImage;
	private List sortTab1Items,sortTab2Items,sortTab3Items;
	private LoadingDialog loadingDialog;
	private TypeListDownloadReceiver receiver;
	/**
	 * sortMode is the tab the user sees, 1 to 3, and starts at 2 to match the tab highlighted in
	 * initViews.
	 */
	private int typeTag ,sortMode =2;
	/**
	 * currentTab indexes pageCounts and picks the cache: sort tab 2 is index 0, sort tab 1 is
	 * index 1, sort tab 3 is index 2. Each counter is the next page to request for its tab and
	 * starts at 1.
	 */
	public int currentTab =0,pageCounts[]={1,1,1};
	boolean loading;
	List displayItems = new ArrayList();
	/**
	 * itemCount is the adapter's row count after the last refresh.
	 */
	int viewType,itemCount;

	/**
	 * Dims the old tab and lights the new one, and points currentTab at it. Cached items are shown
	 * at once; only an empty tab requests its next page.
	 */
	private void switchSortTab(int newSort, int oldSort){
		//将老的tab重置 
		switch (oldSort) {
		case 1:
			sortIcon1.setSelected(false);
			sortText1.setTextColor(Color.parseColor("#999999"));
			break;
		case 2:
			sortIcon2.setSelected(false);
			sortText2.setTextColor(Color.parseColor("#999999"));
			break;
		case 3:
			sortIcon3.setSelected(false);
			sortText3.setTextColor(Color.parseColor("#999999"));
			break;
		}
		//将新的tab点亮
        switch (newSort) {
		case 1:
			sortIcon1.setSelected(true);
            sortText1.setTextColor(getResources().getColor(R.color.tab_font_color));
            if(sortTab1Items.size()>0){
            	displayItems.clear();
            	displayItems.addAll(sortTab1Items);
            	currentTab =1;
            	refreshList();
            }else{
            	currentTab =1;
            	requestData(true, currentTab, pageCounts[currentTab]);
            }
			break;
		case 2:
			sortIcon2.setSelected(true);
            sortText2.setTextColor(getResources().getColor(R.color.tab_font_color));
			if(sortTab2Items.size()>0){
            	displayItems.clear();
            	displayItems.addAll(sortTab2Items);
            	// Sort tab 2 maps to index 0, not 2, so its page counter and cache match the
            	// default tab loaded in onCreate.
            	currentTab =0;
            	refreshList();
            }else{
            	currentTab =0;
            	requestData(true, currentTab, pageCounts[currentTab]);
            }
			break;
		case 3:
			sortIcon3.setSelected(true);
            sortText3.setTextColor(getResources().getColor(R.color.tab_font_color));
            if(sortTab3Items.size()>0){
            	displayItems.clear();
            	displayItems.addAll(sortTab3Items);
            	currentTab =2;
            	refreshList();
            }else{
            	currentTab =2;
            	requestData(true, currentTab, pageCounts[currentTab]);
            }
			break;
		}
        // Updated last, so a later click on this same tab is ignored by onClick.
        sortMode =newSort;
	}
	/**
	 * Starts one TaggedAppListTask with parameters {4, typeTag, tab, page}. With showLoading the
	 * activity's dialog is shown and the task gets its own LoadingDialog; otherwise the task gets
	 * null.
	 */
	final void requestData(boolean showLoading, int tab, int page){
		if(showLoading){
			showLoading();
			// From API 11 on, executeOnExecutor runs the task on the parallel pool rather than on
			// the default serial executor.
			if(Build.VERSION.SDK_INT > 10 ){
				new TaggedAppListTask(this,this,new LoadingDialog(this)).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new Integer[]{4,typeTag,tab, page});
			}else{
				new TaggedAppListTask(this,this,new LoadingDialog(this)).execute(
						new Integer[]{4,typeTag,tab, page});
			}

		}else{
			if(Build.VERSION.SDK_INT > 10 ){
				new TaggedAppListTask(this,this,null).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new Integer[]{4,typeTag,tab, page});
			}else{
				new TaggedAppListTask(this,this,null).execute(
						new Integer[]{4,typeTag,tab, page});
			}
		}
	}
	private void showLoading(){
		// The dialog is created once and reused for every later request.
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(this,R.style.loaddialog);
		}
		if(loadingDialog!=null){
			loadingDialog.show();
		}
	}

	private void hideLoading(){
		if(loadingDialog!=null)
			loadingDialog.dismiss();
	}
	private void initViews() {

		topBackIcon = (ImageView) findViewById(R.id.top_default_ico);
		sortIcon1 = (ImageView) findViewById(R.id.sort_img_1);
		sortIcon2 = (ImageView) findViewById(R.id.sort_img_2);
		sortIcon2.setSelected(true);
		sortIcon3 = (ImageView) findViewById(R.id.sort_img_3);
		loadMoreImage = (ImageView) findViewById(R.id.type_load_more_image);
		titleText = (TextView) findViewById(R.id.qitu_market_name);
		titleText.setText(getIntent().getStringExtra("type_name"));
		sortText1 = (TextView) findViewById(R.id.sort_tag_1);
		sortText2 = (TextView) findViewById(R.id.sort_tag_2);
		sortText2.setTextColor(getResources().getColor(R.color.tab_font_color));
		sortText3 = (TextView) findViewById(R.id.sort_tag_3);

		downloadManagerButton = (Button) findViewById(R.id.top_down_manager_btn);
		topSearchButton = (Button) findViewById(R.id.top_search_btn);
		downloadCountButton = (Button) findViewById(R.id.top_down_count);

		topBackIcon.setOnClickListener(this);

		sortIcon1.setOnClickListener(this);
		sortIcon2.setOnClickListener(this);
		sortIcon3.setOnClickListener(this);
		sortText1.setOnClickListener(this);
		sortText2.setOnClickListener(this);
		sortText3.setOnClickListener(this);

		downloadManagerButton.setOnClickListener(this);
		topSearchButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.type_listview);
		loadMoreLayout = (LinearLayout) findViewById(R.id.type_load_more_layout);
		listView.setOnItemClickListener(new TypeListItemClickListener(this));

		listView.setOnScrollListener(new TypeListScrollListener(this));

	}
	final void refreshDownloadCount(){
		if(downloadCountButton!=null){
			// The badge shows the number of tasks returned for "all", e.g. 3 tasks show "3", and
			// is hidden when the list is null or empty.
			List   records= DownloadManager.getInstance(TypeListActivity.this).getTasks("all");
			if(records!=null&&records.size()>0){
				downloadCountButton.setVisibility(View.VISIBLE);
				downloadCountButton.setText(records.size()+"");
			}else{
				downloadCountButton.setVisibility(View.GONE);
			}
		}
	}
	final void showLoadMore(){
		// The image's background must be an AnimationDrawable, since it is cast in order to start
		// and stop the animation.
		loadMoreLayout.setVisibility(View.VISIBLE);
		((AnimationDrawable)loadMoreImage.getBackground()).start();
	}

	private void hideLoadMore(){
		loadMoreLayout.setVisibility(View.GONE);
		((AnimationDrawable)loadMoreImage.getBackground()).stop();
	}

	private void refreshList(){
		// The adapter is made once and bound to displayItems itself, so later changes to that list
		// only need notifyDataSetChanged.
		if(listAdapter == null){
			listAdapter = new AppListAdapter(this,displayItems,listView,0,71);
			listView.setAdapter(listAdapter);

		}
		listAdapter.notifyDataSetChanged();		
        itemCount = listAdapter.getCount();
        // Clearing loading and hiding the footer marks the current page request as finished.
        loading = false;
		hideLoadMore();
	}	

	public void registerDownloadReceiver(){
		receiver = new TypeListDownloadReceiver(this);

		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this action reach the receiver.
		intentFilter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
		registerReceiver(receiver, intentFilter);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onValueChanged(int msgType, Object value) {

		if(value!=null){
			List typeList =(List) value;
			Logger.info("有多少数据："+typeList.size() );
			// displayItems is rebuilt from the whole cache of the tab, not just from the new page.
			displayItems.clear();
			// The page goes to whichever tab currentTab names when the result arrives, and the
			// counter advances only on a non-null result; e.g. after page 1 of sort tab 2,
			// pageCounts[0] becomes 2.
			pageCounts[currentTab]++;
			switch (currentTab) {
			case 0:
                sortTab2Items.addAll(typeList);
                displayItems.addAll(sortTab2Items);
				break;
			case 1:
                sortTab1Items.addAll(typeList);
                displayItems.addAll(sortTab1Items);
				break;
			case 2:
                sortTab3Items.addAll(typeList);
                displayItems.addAll(sortTab3Items);
				break;
			}
			refreshList();
		}
		// The loading dialog is dismissed even when the task returned null.
		hideLoading();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.sort_img_1:
		case R.id.sort_tag_1:
			// Clicking the tab already shown does nothing, so its cache is not reloaded.
			if(sortMode != 1)
				switchSortTab(1, sortMode);
			break;
		case R.id.sort_img_2:
		case R.id.sort_tag_2:
			if(sortMode != 2)
				switchSortTab(2, sortMode);
			break;
		case R.id.sort_img_3:
		case R.id.sort_tag_3:
			if(sortMode != 3)
				switchSortTab(3, sortMode);
			break;
		case R.id.top_default_ico:
			finish();
			break;
		case R.id.top_search_btn:
			startActivity(new Intent(TypeListActivity.this, SearchActivity.class));
			break;
		case R.id.top_down_manager_btn:
			startActivity(new Intent(TypeListActivity.this, DownloadManagerActivity.class));
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.type_app_list_layout);
        initViews();
        registerDownloadReceiver();
		// typeTag is read before the first request, which sends it; it is 0 when the extra is
		// absent.
		typeTag = getIntent().getIntExtra("type_tag", 0);

		// The three caches must exist before requestData, since onValueChanged and switchSortTab
		// read them.
		sortTab2Items= new ArrayList();
		sortTab1Items= new ArrayList();
		sortTab3Items= new ArrayList();
        
		requestData(true, currentTab, pageCounts[currentTab]);
	}

	@Override
	protected void onDestroy() {
		AppState.getInstance().pageStates[4][0]=1;
		// Pairs with the registration in onCreate, which sets receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		// Redraws the rows from the current data each time the screen returns to the foreground.
		if(listAdapter!=null){
			listAdapter.notifyDataSetChanged();
		}
        super.onResume();
        StatService.onResume(this);
	}
}
