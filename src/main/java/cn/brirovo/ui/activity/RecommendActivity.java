/*
 * Shows a list of recommended items. onCreate binds a NewsAdapter over the static dataList,
 * registers a package-added receiver and a download broadcast receiver, shows a loading dialog and
 * starts a RecommendLoadThread. The list view and adapter live in static fields, and onDestroy
 * unregisters both receivers and clears those fields only when they belong to this screen.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brirovo.adapter.NewsAdapter;
import cn.brirovo.ui.base.BaseActivity;
import cn.brirovo.view.LoadingDialog;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {

    /**
     * These are static so RecommendDownloadReceiver can reach the list and adapter. onDestroy
     * clears the list and adapter of its own screen; dataList keeps its items across instances.
     */
    static ListView listView = null;
    static NewsAdapter adapter = null;
    static List dataList = new ArrayList();
    private View backIcon;
    private LoadingDialog loadingDialog;
    LinearLayout noConnectLayout;

    private RecommendDownloadReceiver receiver;
    Handler handler = new RecommendHandler(this);
    private BroadcastReceiver packageReceiver = new RecommendPackageReceiver(this);

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        System.out.println("-------监听注册广播");

        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    private void showLoading() {
        // The dialog is created on first use and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if showLoading has never created the dialog.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initView() {
        noConnectLayout = (LinearLayout) findViewById(R.id.layout_network_noconnect);
        backIcon = findViewById(R.id.back_icon);
        listView = (ListView) findViewById(R.id.recommend_listview);
        adapter = new NewsAdapter(this);
        // The adapter wraps the static dataList, so items kept from an earlier instance appear as
        // soon as the view is built.
        adapter.setData(dataList, false, true);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        backIcon.setOnClickListener(new RecommendBackListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_layout);
        initView();
        initListener();
        registerPackageReceiver();

        // Receives download state and progress broadcasts for the rows in the list, and is
        // unregistered with packageReceiver in onDestroy.
        receiver = new RecommendDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
        registerReceiver(receiver, filter);
        // The dialog is shown before the load thread starts, so it is already up when a load
        // result comes back.
        showLoading();
        RecommendLoadThread loadThread = new RecommendLoadThread(this);
        loadThread.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so each onCreate is matched by exactly one
        // unregister of each here.
        unregisterReceiver(receiver);
        unregisterReceiver(packageReceiver);

        // Clears the static view and adapter only if they still point at this screen's list; if a
        // newer RecommendActivity has already replaced them, its references stay.
        if (listView == findViewById(R.id.recommend_listview)) {
            listView = null;
            adapter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
