/*
 * Runs a search screen: onCreate starts a background HotKeywordLoader, and initViews turns
 * hotKeywords and the stored search history into two grids of one-key maps under "text". The
 * search button runs SearchResultTask with the trimmed keyword and records that keyword through
 * VrApiClient. Results come back through onValueChanged, which fills resultList and swaps the
 * default layout for the result layout. The same ListView serves two result shapes, told apart by
 * msgType, and resultType keeps the last type seen. The empty-edit button resets the input and the
 * clear button resets the history.
 */
package cn.brirovo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovo.adapter.VrSearchAdapter;
import cn.brirovo.adapter.VrSearchItemAdapter;
import cn.brirovo.crypto.ValueListener;
import cn.brirovo.task.SearchResultTask;
import cn.brirovo.utils.VrApiClient;

import com.baidu.mobstat.StatService;
import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener,ValueListener{
	EditText searchEditText;                                // 搜索关键字输入框
	private TextView searchButton;                          // 点击搜索按钮
	private ImageView backButton;                           // 点击返回按钮
	private TextView clearButton;                           // 清除搜索记录按钮
	ImageView emptyEditButton;                              // 清空输入框按钮
	private RelativeLayout defaultLayout,resultLayout;
	private ListView resultList;
	private VrSearchAdapter resultAdapter;
	private TextView resultCountText;
	InputMethodManager inputMethodManager;
	RelativeLayout editLayout;
	private GridView hotKeywordGridView,historyGridView;
	/**
	 * Stays null until filled; initHotKeywords reads its length, so it must be set before
	 * initViews runs.
	 */
	String[] hotKeywords = null;   // 热门搜索词
	/**
	 * Rows for the hot keyword grid, each a HashMap with one "text" entry, the key the
	 * SimpleAdapter binds to the hint text view.
	 */
	private List hotKeywordItems = new ArrayList();
	List historyItems = new ArrayList();
	List simpleResults,keywordResults;

	Handler handler = new SearchInitHandler(this);

	/**
	 * Holds the msgType of the last non-null result, whether or not it was one of the two kinds
	 * handled below.
	 */
	int resultType;                         // 搜索结果显示的数据类型
	private SimpleAdapter historyAdapter = null;
	
	private void loadData(){
		// Loads hot keywords on a new thread so onCreate returns without blocking the UI thread.
		new Thread(new HotKeywordLoader(this)).start();
	}
	
	/**
	 * Finds the views, wires every listener to this activity or to its helper listeners, and
	 * builds both grid adapters. It must run on the UI thread, after setContentView and after
	 * hotKeywords is set.
	 */
	final void initViews(){

		inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		defaultLayout = (RelativeLayout) findViewById(R.id.search_default_layout); 
		resultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
		editLayout = (RelativeLayout) findViewById(R.id.search_edit_layout);

		emptyEditButton = (ImageView) findViewById(R.id.search_empty_edit_btn);
		resultCountText = (TextView) findViewById(R.id.search_result_count_txt);
		searchEditText = (EditText) findViewById(R.id.search_edit_text);
		clearButton = (TextView) findViewById(R.id.vr_search_clear);
		clearButton.setOnClickListener(this);

		searchEditText.setOnFocusChangeListener(new SearchEditFocusListener(this));
		searchEditText.addTextChangedListener(new SearchTextWatcher(this));
		backButton = (ImageView) findViewById(R.id.search_back_btn);
		searchButton = (TextView) findViewById(R.id.search_btn);
		emptyEditButton = (ImageView) findViewById(R.id.search_empty_edit_btn);           

		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		emptyEditButton.setOnClickListener(this);

		hotKeywordGridView = (GridView) findViewById(R.id.search_hint_1_gridview);
		historyGridView = (GridView) findViewById(R.id.search_hint_2_gridview);

		hotKeywordGridView.setOnItemClickListener(new HotKeywordClickListener(this));

		historyGridView.setOnItemClickListener(new HistoryKeywordClickListener(this));

		resultList = (ListView) findViewById(R.id.search_result_list);
		resultList.setOnItemClickListener(new SearchResultClickListener(this));
		//热词
		initHotKeywords();
		// Each saved keyword becomes one history row, in list order.
		List  searchHistory = VrApiClient.getInstance().getSearchHistory(this);
		for(int i=0;i<searchHistory.size();i++){
			HashMap item = new HashMap();
			item.put("text", searchHistory.get(i));
			historyItems.add(item);
		}
		hotKeywordGridView.setAdapter(new SimpleAdapter(this, 
				hotKeywordItems, 
				R.layout.search_hint_item_layout,
				new String[]{"text"},new int[]{R.id.search_hint_item_text}));
		// Kept in a field and backed by historyItems itself, so clearing that list and notifying
		// this adapter empties the grid.
		historyAdapter = new SimpleAdapter(this, 
				historyItems, 
				R.layout.search_hint_item_layout,
				new String[]{"text"},new int[]{R.id.search_hint_item_text});
		historyGridView .setAdapter(historyAdapter);
	}
	private void initHotKeywords() {
		// Copies each hot keyword, in array order, into its own row map; an empty array gives an
		// empty grid.
		for (int i = 0; i < hotKeywords.length; i++) {
			HashMap item = new HashMap();
			item.put("text", hotKeywords[i]);
			hotKeywordItems.add(item);
		}
	}
	@Override
	public void onValueChanged(int msgType, Object value) {
		// A null value leaves the screen and resultType unchanged.
		if(value != null){
			// -1 carries a plain list shown through VrSearchItemAdapter, with the count line
			// hidden.
			if (msgType == -1 ){
				simpleResults = (List) value;
				if (simpleResults != null) {
					resultList.setAdapter(new VrSearchItemAdapter(this,simpleResults));
					// 隐藏默认显示界面，显示结果界面
					defaultLayout.setVisibility(View.GONE);
					resultLayout.setVisibility(View.VISIBLE);
					resultCountText.setVisibility(View.GONE);
				}
			}else if (msgType == -2 ){
				keywordResults = (List) value;
				resultAdapter = new VrSearchAdapter(this, keywordResults);
				resultList.setAdapter(resultAdapter);
				resultCountText.setText("搜索结果 ( "+keywordResults.size()+" )");
				resultCountText.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
			}
			resultType = msgType ;
		} 
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.search_btn:
            // The keyboard is hidden before the blank check, so it closes even when no search
            // starts.
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            StatService.onEvent(this, "btn_searche", "搜索按钮");
            if(searchEditText.getText().toString().trim().length()>0){
            	// From API 11 on, executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run
            	// alongside other AsyncTasks instead of queueing behind them on the default serial
            	// executor; older releases only have execute.
            	if(Build.VERSION.SDK_INT > 10 ){
            		new SearchResultTask(this,this).executeOnExecutor(
            				AsyncTask.THREAD_POOL_EXECUTOR,
            				new String[]{searchEditText.getText().toString().trim()});
            	}else{
            		new SearchResultTask(this,this).execute(
            				new String[]{searchEditText.getText().toString().trim()});
            	}

            	// The keyword is saved right after the task is started, without waiting for its
            	// results.
            	VrApiClient.getInstance().saveSearchKeyword(this, searchEditText.getText().toString().trim());
            }else{
            	// Blank or whitespace-only input never starts a search.
            	Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show(); 
            }
			break;
		case R.id.search_back_btn:
			inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			SearchActivity.this.finish();
			break;
		case R.id.search_empty_edit_btn:
			// Clearing the text returns to the default hot and history view but leaves
			// resultList's adapter in place.
			searchEditText.setText("");
			defaultLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			break;
			//清纪录
		case R.id.vr_search_clear:
			// Clears both the stored history and the rows on screen; the adapter is notified only
			// after the list has changed.
			VrApiClient.getInstance().clearSearchHistory(this);
			historyItems.clear();
			historyAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_search_layout);
        // initViews is not called here; only the background hot keyword load is started.
        loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	}
}
