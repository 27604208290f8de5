/*
 * Hosts a four-tab app manager screen (downloading, updatable, installed and package-file lists),
 * with a button row on top and a ViewPager below. The page order, 0 to 3, is shared by the
 * buttons, currentTab, the selectTab and resetTabSelection switches and the seq numbers given to
 * background tasks. onCreate builds the views in a fixed order, registers two broadcast receivers
 * and fills the download list at once. The other three lists load lazily when their tab is
 * selected or the screen resumes on it. Each task reports back through onValueChanged, which
 * routes the list by seq into the matching field and refresh method, and the loaded flags then
 * stop repeat loads.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.brirovo.crypto.ValueListener;
import cn.brirovo.task.AppValuesListTask;
import cn.brirovo.task.EmptyAppListTask;
import cn.brirovo.task.RecommendedAppListTask;
import cn.brirovo.task.ScanAppListTask;
import cn.brirovo.utils.Logger;

/**
 * Acts as the ValueListener for every list task it starts, passing itself as both context and
 * listener, so results come back to onValueChanged on this object.
 */
public class DownloadManagerActivity extends FragmentActivity implements View.OnClickListener, ValueListener {
    // 页头
    private ImageView backIcon, logoImage;
    private TextView titleText;
    private Button searchButton;
    private Button downloadButton, updateButton, installedButton, packageButton;
    // 内容
    private LinearLayout downloadTitleLayout, updateTitleLayout, installedTitleLayout, packageTitleLayout;
    private ViewPager viewPager;
    private View downloadPage, updatePage, installedPage, packagePage;
    /**
     * Each flag turns true only after its list has been shown, so until then selectTab and
     * onResume start a new load whenever that tab is selected or current.
     */
    boolean updateLoaded = false, installedLoaded = false, packageLoaded = false;
    private LayoutInflater inflater;
    private ArrayList pageViews;
    /**
     * Index of the visible page, 0 to 3; onClick compares against it to skip setCurrentItem for
     * the tab already shown, and it starts at 0 to match the pager's first item.
     */
    int currentTab = 0;
    /**
     * updateItems and downloadItems start as empty lists, while installedList and packageList stay
     * null until onValueChanged delivers their data.
     */
    List updateItems = new ArrayList(), installedList, packageList, downloadItems = new ArrayList();
    TextView downloadTitle, updateTitle, installedTitle, packageTitle;
    private TextView downloadCountText;
    ListView downloadListView, updateListView;
    private ListView packageListView, installedListView;
    cn.brirovo.adapter.DownloadAdapter downloadAdapter;
    cn.brirovo.adapter.UpdateAdapter updateAdapter;
    cn.brirovo.adapter.ManagerAdapter packageAdapter;
    cn.brirovo.adapter.ManagerListAdapter installedAdapter;
    private Map cache = new HashMap();
    private IntentFilter intentFilter = null;

    boolean isAlive = true;

    /**
     * Passed to every list adapter built below, so all adapters share this one handler bound to
     * the activity.
     */
    private Handler handler = new DownloadManagerCountHandler(this);

    // 重新设置按钮状态
    void resetTabSelection(int index) {
        // Undoes the highlight that selectTab sets for one index; indices outside 0 to 3 do
        // nothing, and unlike selectTab it never starts a load.
        switch (index) {
            case 0:
                downloadButton.setSelected(false);
                break;
            case 1:
                updateButton.setSelected(false);
                break;
            case 2:
                installedButton.setSelected(false);
                break;
            case 3:
                packageButton.setSelected(false);
                break;
            default:

                break;
        }
    }

    /**
     * Looks up header views and tab buttons in the activity layout, so it must run after
     * setContentView; every button shares onClick as its listener.
     */
    private void initTopBar() {
        backIcon = (ImageView) findViewById(R.id.top_default_ico);
        logoImage = (ImageView) findViewById(R.id.qitu_market_logo);
        titleText = (TextView) findViewById(R.id.qitu_market_name);
        titleText.setText("应用管理");
        searchButton = (Button) findViewById(R.id.top_search_btn);
        backIcon.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        downloadButton = (Button) findViewById(R.id.dm_download);
        updateButton = (Button) findViewById(R.id.dm_update);
        installedButton = (Button) findViewById(R.id.dm_local_install);
        packageButton = (Button) findViewById(R.id.dm_package);
        downloadButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        installedButton.setOnClickListener(this);
        packageButton.setOnClickListener(this);

        // Only the download button starts highlighted, matching pager item 0 and currentTab 0.
        downloadButton.setSelected(true);
    }

    /**
     * Unlike the update and installed lists, the package list is replaced by the delivered list
     * and a new adapter is built on every call. Example: a list of 5 packages gives the title
     * 全部安装包（5）.
     */
    private void showPackages(List packages) {
        packageList = packages;
        packageAdapter = new cn.brirovo.adapter.ManagerAdapter(DownloadManagerActivity.this, packageList,
                handler);
        packageListView.setAdapter(packageAdapter);
        packageTitle.setText("全部安装包（" + packageAdapter.getCount() + "）");
        packageLoaded = true;
    }

    /**
     * 初始化页面翻转控件
     */
    private void initPager() {
        // Pages are inflated with no parent. Their order in pageViews fixes the indices used
        // everywhere else: 0 download, 1 update, 2 installed, 3 package.
        inflater = getLayoutInflater();
        viewPager = (ViewPager) findViewById(R.id.dm_viewpager);
        downloadPage = inflater.inflate(R.layout.manager_download_layout, null);
        updatePage = inflater.inflate(R.layout.manager_update_layout, null);
        installedPage = inflater.inflate(R.layout.manager_local_install_layout, null);
        packagePage = inflater.inflate(R.layout.manager_package_layout, null);

        pageViews = new ArrayList();
        pageViews.add(downloadPage);
        pageViews.add(updatePage);
        pageViews.add(installedPage);
        pageViews.add(packagePage);
        viewPager.setAdapter(new cn.brirovo.adapter.ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);

        // Page changes are handed to DownloadManagerPageListener, which is given this activity.
        viewPager.setOnPageChangeListener(new DownloadManagerPageListener(this));
    }

    /**
     * Highlights the button for index i and, for tabs 1 to 3, starts that tab's list task if its
     * data is not yet loaded. The seq passed to each task (1, 2, 3) is the one onValueChanged
     * switches on. Index 0 starts nothing because onCreate fills the download list.
     */
    final void selectTab(int i) {
        switch (i) {
            case 0:
                downloadButton.setSelected(true);
                break;
            case 1:
                updateButton.setSelected(true);
                if (!updateLoaded) {
                    // From API 11 plain AsyncTask.execute runs tasks one after another on a single
                    // background thread, so executeOnExecutor with the thread pool lets list loads
                    // run side by side. executeOnExecutor does not exist below API 11, hence the
                    // plain execute branch.
                    if (Build.VERSION.SDK_INT > 10)
                        new RecommendedAppListTask(DownloadManagerActivity.this,
                                DownloadManagerActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new RecommendedAppListTask(DownloadManagerActivity.this,
                                DownloadManagerActivity.this, 1).execute();
                }
                break;
            case 2:
                installedButton.setSelected(true);
                if (!installedLoaded) {
                    if (Build.VERSION.SDK_INT > 10)
                        new AppValuesListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new AppValuesListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 2).execute();
                }
                break;
            case 3:
                packageButton.setSelected(true);
                if (!packageLoaded) {
                    if (Build.VERSION.SDK_INT > 10)
                        new ScanAppListTask(DownloadManagerActivity.this,
                                DownloadManagerActivity.this, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new ScanAppListTask(DownloadManagerActivity.this,
                                DownloadManagerActivity.this, 3).execute();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reads views from the inflated download page, so initPager must have run first; the same
     * holds for the other three page init methods.
     */
    private void initDownloadPage() {
        downloadTitle = (TextView) downloadPage.findViewById(R.id.list_title_txt);
        downloadTitle.setText("正在下载");
        downloadCountText = (TextView) downloadPage.findViewById(R.id.down_over_count_txt);
        downloadTitleLayout = (LinearLayout) downloadPage.findViewById(R.id.manager_list_title_update_all_layout);
        // The extra title layout is hidden on all four pages when they are set up.
        downloadTitleLayout.setVisibility(View.GONE);
        downloadListView = (ListView) downloadPage.findViewById(R.id.down_listview);
    }

    private void initUpdatePage() {
        updateTitle = (TextView) updatePage.findViewById(R.id.list_title_txt);
        updateTitle.setText("无更新");
        updateTitleLayout = (LinearLayout) updatePage.findViewById(R.id.manager_list_title_update_all_layout);
        updateTitleLayout.setVisibility(View.GONE);
        updateTitleLayout.setOnClickListener(new DownloadManagerClickListener(this));
        updateListView = (ListView) updatePage.findViewById(R.id.update_listview);
        updateListView.setOnItemClickListener(new DownloadManagerItemClickListener(this));
    }

    private void initInstalledPage() {
        installedTitle = (TextView) installedPage.findViewById(R.id.list_title_txt);
        installedTitle.setText("已安装应用（0）");
        installedTitleLayout = (LinearLayout) installedPage.findViewById(R.id.manager_list_title_update_all_layout);
        installedTitleLayout.setVisibility(View.GONE);
        installedListView = (ListView) installedPage.findViewById(R.id.local_install_listview);
        installedListView.setOnItemClickListener(new DownloadManagerInstalledClickListener(this));
    }

    private void initPackagePage() {
        packageTitle = (TextView) packagePage.findViewById(R.id.list_title_txt);
        packageTitle.setText("全部安装包（0）");
        packageTitleLayout = (LinearLayout) packagePage.findViewById(R.id.manager_list_title_update_all_layout);
        packageTitleLayout.setVisibility(View.GONE);
        packageListView = (ListView) packagePage.findViewById(R.id.package_listview);
        packageListView.setOnItemClickListener(new DownloadManagerPackageClickListener(this));
    }

    /**
     * Builds the download adapter over downloadItems, which starts empty, and writes its count
     * into the title. Any exception is printed and swallowed, so the title then keeps the plain
     * 正在下载 text from initDownloadPage.
     */
    private void refreshDownloadList() {
        try {
            downloadAdapter = new cn.brirovo.adapter.DownloadAdapter(DownloadManagerActivity.this,
                    downloadItems, handler);
            downloadListView.setAdapter(downloadAdapter);
            downloadTitle.setText("正在下载（" + downloadAdapter.getCount() + "）");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUpdateList() {
        if (updateItems != null && updateItems.size() > 0) {
        }
        // An existing adapter already wraps the same updateItems list that onValueChanged refilled
        // in place, so setting it again is enough to show the new rows. Otherwise a new adapter is
        // built over that list.
        if (updateItems != null && updateAdapter != null) {
            updateListView.removeAllViewsInLayout();
            updateListView.setAdapter(updateAdapter);
        } else {
            updateAdapter = new cn.brirovo.adapter.UpdateAdapter(DownloadManagerActivity.this,
                    updateItems, handler);
            updateListView.setAdapter(updateAdapter);
        }
        // Example: three updatable apps give 可更新（3）; setting the flag then stops further automatic
        // loads for this tab.
        updateTitle.setText("可更新（" + updateAdapter.getCount() + "）");
        updateLoaded = true;
    }

    private void refreshInstalledList() {
        // The adapter is built once over installedList. Later results refill that same list
        // object, so notifyDataSetChanged is enough to show them.
        if (installedAdapter == null) {
            installedAdapter = new cn.brirovo.adapter.ManagerListAdapter(DownloadManagerActivity.this,
                    installedList, handler);
            installedListView.setAdapter(installedAdapter);
        } else {
            installedAdapter.notifyDataSetChanged();
        }
        installedTitle.setText("已安装应用（" + installedAdapter.getCount() + "）");
        installedLoaded = true;
    }

    private BroadcastReceiver packageReceiver = new DownloadManagerPackageReceiver(this);

    /**
     * Watches for apps being installed or removed, with packageReceiver handling the broadcasts.
     */
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        System.out.println("-------监听注册广播");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
    }

    private DownloadManagerDownloadReceiver downloadReceiver;

    /**
     * Starts the download service through an action intent carrying type 2, then registers
     * downloadReceiver for a second action string. The receiver is kept in a field so onDestroy
     * can unregister it.
     */
    private void registerDownloadReceiver() {
        Intent serviceIntent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
        serviceIntent.putExtra("type", 2);
        startService(serviceIntent);
        downloadReceiver = new DownloadManagerDownloadReceiver(this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
        registerReceiver(downloadReceiver, myIntentFilter);
    }

    @Override
    public void onValueChanged(int seq, final Object value) {
        // Null results and seq 0 change nothing here, and seq 0 is the EmptyAppListTask started in
        // onCreate. Every other seq matches the tab index its task was started for.
        if (value != null && seq != 0) {
            if (seq == 1) {
                // Refilling the existing list instead of replacing it keeps an adapter already
                // built over updateItems pointing at the current data.
                if (updateItems != null)
                    updateItems.clear();
                else
                    updateItems = new ArrayList();
                updateItems.addAll((List) value);
                refreshUpdateList();
            } else if (seq == 2) {
                // Uses the same in-place refill, which is what lets refreshInstalledList rely on
                // notifyDataSetChanged after the first load.
                if (installedList != null)
                    installedList.clear();
                else
                    installedList = new ArrayList();
                installedList.addAll((List) value);
                refreshInstalledList();
            } else if (seq == 3) {
                showPackages((List) value);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs the result code before the default handling.
        Logger.verbose("返回值：" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The back icon and the logo both close the screen. The four tab buttons log a StatService
        // event and move the pager, but they do not call selectTab themselves.
        switch (view.getId()) {
            case R.id.top_default_ico:
            case R.id.qitu_market_logo:
                finish();
                break;
            case R.id.top_search_btn:
                startActivity(new Intent(DownloadManagerActivity.this, SearchActivity.class));
                break;
            case R.id.dm_download:
                StatService.onEvent(DownloadManagerActivity.this, "download_tab", "下载管理-下载");
                // Skips the move when the requested tab already equals currentTab.
                if (currentTab != 0) {
                    viewPager.setCurrentItem(0);
                }

                break;
            case R.id.dm_update:
                StatService.onEvent(DownloadManagerActivity.this, "updage_tab", "下载管理-更新");
                if (currentTab != 1) {
                    viewPager.setCurrentItem(1);
                }

                break;
            case R.id.dm_local_install:
                StatService.onEvent(DownloadManagerActivity.this, "installed-tab", "下载管理-已安装");
                if (currentTab != 2) {
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.dm_package:
                StatService.onEvent(DownloadManagerActivity.this, "package-tab", "下载管理-安装包");
                if (currentTab != 3) {
                    viewPager.setCurrentItem(3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. setContentView comes before any lookup, initPager before the page
        // init methods that search the inflated pages, and those before refreshDownloadList uses
        // downloadListView and downloadTitle.
        setContentView(R.layout.download_manager_layout);
        initTopBar();
        initPager();
        initDownloadPage();
        initUpdatePage();
        initInstalledPage();
        initPackagePage();
        // 注册广播器
        registerDownloadReceiver();
        registerPackageReceiver();
        // 加载数据
        refreshDownloadList();
        // Starts a seq 0 task, whose result onValueChanged ignores, using the same API-level
        // executor choice as selectTab.
        if (Build.VERSION.SDK_INT > 10)
            new EmptyAppListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            new EmptyAppListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 0).execute();
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        // Releases both receivers registered in onCreate; unregisterReceiver throws if a receiver
        // is not registered, so this depends on onCreate having registered both.
        unregisterReceiver(packageReceiver);
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the StatService page session that onResume opens.
        StatService.onPause(DownloadManagerActivity.this);
    }

    @Override
    protected void onResume() {
        // Refreshes the download rows and the count in the title each time the screen returns, so
        // both reflect the current contents of downloadItems.
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
            downloadTitle.setText("正在下载（" + downloadAdapter.getCount() + "）");
        }
        // Retries the lazy load for the tab being shown if its data never arrived, using the same
        // tasks and seq numbers as selectTab; only the current tab is loaded.
        if (!updateLoaded && currentTab == 1) {
            if (Build.VERSION.SDK_INT > 10)
                new RecommendedAppListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new RecommendedAppListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 1).execute();
        }
        if (!installedLoaded && currentTab == 2) {
            if (Build.VERSION.SDK_INT > 10)
                new AppValuesListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new AppValuesListTask(DownloadManagerActivity.this, DownloadManagerActivity.this, 2).execute();
        }
        if (!packageLoaded && currentTab == 3) {
            if (Build.VERSION.SDK_INT > 10)
                new ScanAppListTask(DownloadManagerActivity.this,
                        DownloadManagerActivity.this, 3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                new ScanAppListTask(DownloadManagerActivity.this,
                        DownloadManagerActivity.this, 3).execute();
        }
        super.onResume();
        StatService.onResume(DownloadManagerActivity.this);
    }


}
