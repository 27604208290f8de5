/*
 * Hosts the app's four-tab home screen: tab image buttons, a top bar with download, search and a
 * download-count badge, and one cached fragment per tab shown inside main_fragment_layout.
 * onCreate loads the market_info preferences, builds the UI through initAll, registers three
 * broadcast receivers that onDestroy unregisters, and starts a background thread. Tab clicks and
 * onSwitchRequest both go through showFragment, which creates a tab's fragment on its first visit
 * and later only calls selectPage, then highlights a tab through selectTab. An update check, run
 * at most once per 12 hours, reports back through onValueChanged, which stores the result and may
 * start UpdateService or show a dialog.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.brirovo.crypto.ValueListener;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.model.CategoryInfo;
import cn.brirovo.task.UpdateInfoTask;
import cn.brirovo.ui.fragment.BaseTabFragment;
import cn.brirovo.ui.fragment.FragmentCallback;
import cn.brirovo.ui.fragment.MarketAppFragment;
import cn.brirovo.ui.fragment.MovieFragment;
import cn.brirovo.ui.fragment.RecommendFragment;
import cn.brirovo.ui.fragment.ToolsFragment;
import cn.brirovo.utils.ActionReporter;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.UpdateService;

import com.qitu.app.QituApp;
import com.qitu.vr.R;

import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener ,ValueListener,FragmentCallback {

    /**
     * Indexed 0 to 3 in the same order as fragments, so button i belongs to the tab whose fragment
     * sits in slot i.
     */
    private ImageView[] tabButtons;
    private ImageView downloadButton;
    private ImageView searchButton;
    private TextView titleText;
    private RelativeLayout topBar;
    private SharedPreferences prefs;
    private Button downCountButton;
    private MainActivityDownloadReceiver receiver;
    /**
     * One slot per tab, null until showFragment first creates that tab's fragment; after that the
     * same instance is reused and only hidden or shown.
     */
    private BaseTabFragment[] fragments = new BaseTabFragment[4];

    /**
     * True after a first back press; while it is set, the next back press finishes the activity.
     */
    boolean exitPressed = false;
    private Handler handler = new MainActivityUpdateHandler(this);
    private BroadcastReceiver packageAddedReceiver = new MainActivityPluginReceiver(this);
    private BroadcastReceiver packageRemovedReceiver = new MainActivityPluginUpdateReceiver(this);

    Handler exitHandler = new MainActivityResetHandler(this);
    /**
     * Static, so its value is shared by every MainActivity instance; a click on the recommend tab
     * passes it to showFragment as the inner page.
     */
    public static int secondaryIndex = 0;

    private void initTabs() {
        tabButtons = new ImageView[4];
        tabButtons[0] = (ImageView) findViewById(R.id.tabbutton_recdomment);
        tabButtons[1] = (ImageView) findViewById(R.id.tabbutton_apk);
        tabButtons[2] = (ImageView) findViewById(R.id.tabbutton_tools);
        tabButtons[3] = (ImageView) findViewById(R.id.tabbutton_rush);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[2].setOnClickListener(this);
        tabButtons[3].setOnClickListener(this);
        selectTab(0);
    }

    /**
     * 刷新顶部栏的下载数量
     */
    final void refreshDownloadCount() {
        // Does nothing until initTopBar has assigned the badge button. The count is the size of
        // getTasks("all"), so three tasks show the text "3".
        if (null != downCountButton) {
            List list = DownloadManager.getInstance(this).getTasks("all");
            Log.i("resetDowncount: ",list.toString());
            if (list != null && list.size() > 0) {
                downCountButton.setText("" + list.size());
                // An empty task list hides the badge instead
                // of showing 0.
                downCountButton.setVisibility(View.VISIBLE);
            } else {
                downCountButton.setVisibility(View.GONE);
            }
        }
    }

    private void checkUpdate() {
        boolean shouldCheck = false;
        // 0 is the default when no check has been stored, so on first run elapsed equals the
        // current time and a check runs.
        long lastUpdate = prefs.getLong("update_time", 0);
        long now = System.currentTimeMillis();
        try {
            long elapsed = now - lastUpdate;// 距离上次更新时间
            // 12 * 60 * 60 * 1000 = 43,200,000 ms; for example, a check stored 13 hours ago gives
            // 46,800,000 ms and triggers a new one.
            if (elapsed > 12 * 60 * 60 * 1000) {// 每12小时检查一次
                shouldCheck = true;
            }
            if (shouldCheck) {
                SharedPreferences.Editor editor = prefs.edit();
                // The timestamp is saved before the task starts, so the next 12-hour window begins
                // even if the task gets no result.
                editor.putLong("update_time", System.currentTimeMillis());
                editor.commit();
                // executeOnExecutor needs API 11, so from there the task is put on the thread pool
                // explicitly, while older releases use plain execute.
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    // The task gets this app's versionCode, the constant 1, and the channel
                    // meta-data parsed as an int with "1000" as the default; only
                    // NameNotFoundException is caught here, so a non-numeric channel throws
                    // NumberFormatException out of the method.
                    new UpdateInfoTask(this, this).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, 1,
                            Integer.parseInt(AppUtils.getMetaDataOrDefault("BaiduMobAd_CHANNEL", "1000")));
                } else {
                    new UpdateInfoTask(this, this).execute(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, 1, Integer
                            .parseInt(AppUtils.getMetaDataOrDefault("BaiduMobAd_CHANNEL", "1000")));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleBackPress() {
        // A second press while exitPressed is still true finishes the activity.
        if (exitPressed) {
            finish();
        } else {
            exitPressed = true;
            Toast.makeText(this, "再按一次退出示例应用", Toast.LENGTH_SHORT).show();
            // Sends an empty message with what = 0 to exitHandler after 3000 ms.
            exitHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    public void startBackgroundLoad() {
        new MainActivityPhoneInfoThread(this).start();
    }

    public void selectTab(int pos) {
        int realPos = pos;
        // Position 5 is accepted as another name for index 3; any other value outside 0 to 3
        // throws ArrayIndexOutOfBoundsException on tabButtons.
        if (pos == 5) {
            realPos = 3;// 位置5对应第四个标签
        }
        // All four tabs are cleared first, so exactly one stays selected.
        tabButtons[0].setSelected(false);
        tabButtons[1].setSelected(false);
        tabButtons[2].setSelected(false);
        tabButtons[3].setSelected(false);
        tabButtons[realPos].setSelected(true);
    }
    
    @Override
    public void onSwitchRequest(int targetIndex, int secondPos,  int firstPos) {
        // The target index is passed both as the fragment index and as the tab to highlight.
        showFragment(targetIndex, secondPos, targetIndex);
    }

    @Override
    public void onValueChanged(int prop, Object value) {
        // Only property 1024 is acted on; any other property is ignored.
        if (prop == 1024) {
            handleUpdateInfo(value);
        }
    }

    public void handleUpdateInfo(Object value) {
        // A null value does nothing; any non-null value must be a CategoryInfo, or the cast throws
        // ClassCastException.
        if (value != null) {
            CategoryInfo category = (CategoryInfo) value;
            category.getIcon();
            String apkurl = category.getName();
            // CategoryInfo fields carry the update data here: sort is stored as versioncode,
            // description as versionname and name as the download url in market_info.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("versioncode", category.getSort());
            editor.putString("versionname", category.getDescription());
            editor.putString("url", category.getName());
            editor.commit();
            // Only a count of 1 leads to an update action.
            if (category.getCount() == 1) {
                boolean isCheck = false;
                SharedPreferences settingPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
                isCheck = settingPreferences.getBoolean("updateSetting", false);
                // The updateSetting flag in the "setting" preferences, false by default, chooses
                // between downloading at once through UpdateService and asking the user with a
                // dialog whose confirm listener receives the url.
                if (isCheck) {
                    Intent intent = new Intent(this, UpdateService.class);
                    intent.putExtra("app_name", this.getResources().getString(R.string.app_name));
                    intent.putExtra("url", apkurl);
                    this.startService(intent);
                } else {
                    new SweetAlertDialog(this).setTitleText("更新").setContentText("示例应用有更新，请马上更新!").setCancelText("取消").setConfirmText("更新")
                            .showCancelButton(true).setConfirmClickListener(new MainActivityUpdateDialogListener(this, apkurl)).show();
                }
            }

        }
    }

    public void initAll() {
        // Order matters: showFragment ends in selectTab, which needs the buttons from initTabs,
        // and refreshDownloadCount needs the badge from initTopBar.
        initTopBar();
        initTabs();
        QituApp.currentPage = 1;
        showFragment(0, 0, 0);
        refreshDownloadCount();
        checkUpdate();
    }

    public void showFragment(int index, int secondPos, int firstPos) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first visit to a tab, its fragment is created, given secondPos where that tab
        // uses it, and added with its index as a string tag, such as "1" for MovieFragment.
        if (fragments[index] == null) {
            switch (index) {
            case 0:
                fragments[0] = new RecommendFragment();
                break;
            case 1:
                fragments[1] = new MovieFragment();
                fragments[1].setPosition(secondPos);
                Bundle bundle = new Bundle();
                bundle.putInt("secondPosition", secondPos);
                
                fragments[1].setArguments(bundle);
                break;
            case 2:
                fragments[2] = new MarketAppFragment(secondPos);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("secondPosition", secondPos);
                fragments[2].setArguments(bundle2);
                break;
            case 3:
                fragments[3] = new ToolsFragment();
                break;
            // Unreachable for indexes 0 to 3; any other index has already failed on
            // fragments[index].
            default:
                break;
            }
            transaction.add(R.id.main_fragment_layout, fragments[index], "" + index);
        } else {
            // On later visits the existing fragment only switches its inner page; for example,
            // showFragment(0, 2, 0) calls selectPage(2) on the cached RecommendFragment.
            fragments[index].selectPage(secondPos);
        }
        // Every created fragment is hidden and the target is shown in the same transaction, which
        // leaves only the target visible.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            transaction.show(fragments[index]);
        }

        // commitAllowingStateLoss does not throw when it is called after the activity state has
        // been saved, for example from a receiver or callback while the activity is paused.
        transaction.commitAllowingStateLoss();
        // Highlights firstPos, which need not equal index.
        selectTab(firstPos);
    }

    public void initTopBar() {
        downloadButton = (ImageView) findViewById(R.id.top_download);
        searchButton = (ImageView) findViewById(R.id.top_search);
        titleText = (TextView) findViewById(R.id.top_left);
        downCountButton = (Button) findViewById(R.id.top_down_count);
        downloadButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        downCountButton.setOnClickListener(this);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Must run once per onCreate, because onDestroy unregisters all three receivers, and
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        System.out.println("-------监听注册apk安装广播");

        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(packageAddedReceiver, intentFilter);
        IntentFilter intentFilter1 = new IntentFilter();
        System.out.println("-------监听注册apk卸载广播");
        intentFilter1.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter1.addDataScheme("package");
        registerReceiver(packageRemovedReceiver, intentFilter1);
        receiver = new MainActivityDownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Uses the same download broadcast action that RecommendActivity listens for.
        filter.addAction("cn.brirovo.download.activities.DownloadActivityvr");
        registerReceiver(receiver, filter);
    }

    @Override
    public Resources getResources() {
        // Each call resets the shared Resources configuration to default values, such as a font
        // scale of 1, before returning it; this runs on every lookup through this method,
        // including the app_name string read in handleUpdateInfo.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Both the download icon and the count badge open VrMyDownloadActivity; only the icon
        // reports action 17.
        case R.id.top_download://下载
            ActionReporter.reportAction(this, 17);
            startActivity(new Intent(this, VrMyDownloadActivity.class));
            break;
        case R.id.top_down_count:
            startActivity(new Intent(this, VrMyDownloadActivity.class));
            break;
        case R.id.top_search://搜索
            ActionReporter.reportAction(this, 16);
            startActivity(new Intent(this, SearchActivity.class));
            break;
        case R.id.tabbutton_recdomment:
            ActionReporter.reportAction(this, 11);
            topBar.setVisibility(View.VISIBLE);
            titleText.setText("精选");
            QituApp.currentPage = 1;
            // Returns to the recommend tab on the inner page held in secondaryIndex.
            if (secondaryIndex == 0) {
                showFragment(0, 0, 0);
            } else {
                showFragment(0, secondaryIndex, 0);
            }
            break;
        case R.id.tabbutton_apk:
            topBar.setVisibility(View.VISIBLE);
            titleText.setText("影视");
            refreshDownloadCount();
            ActionReporter.reportAction(this, 12);
            showFragment(1, 0, 1);
            break;
        case R.id.tabbutton_tools:
            topBar.setVisibility(View.VISIBLE);
            titleText.setText("游戏");
            refreshDownloadCount();
            ActionReporter.reportAction(this, 13);
            showFragment(2, 0, 2);
            break;
        case R.id.tabbutton_rush:
            // This is the only tab that hides the top bar.
            topBar.setVisibility(View.GONE);
            refreshDownloadCount();
            ActionReporter.reportAction(this, 14);
            showFragment(3, 0, 3);
            break;

        default:

            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // prefs must be set before initAll, because checkUpdate inside it reads update_time from
        // prefs.
        prefs = getSharedPreferences("market_info", MODE_PRIVATE);
        initAll();
        registerReceivers();
        startBackgroundLoad();
    }

    @Override
    public void onDestroy() {
        // Each of these receivers was registered by registerReceivers during onCreate.
        unregisterReceiver(receiver);
        unregisterReceiver(packageAddedReceiver);
        unregisterReceiver(packageRemovedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The back key goes to handleBackPress instead of super.onKeyDown, so the two-press exit
        // is handled here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            handled = false;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
