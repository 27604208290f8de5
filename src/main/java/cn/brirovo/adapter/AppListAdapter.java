/*
 * Binds a list of AppInfo models to list or grid rows, each with a ColorProgressBar that shows the
 * app's download or install state, and keeps those rows in step with package and download events.
 * The constructor registers the adapter with AppManager under registerKey. dispatchIntent and
 * routeIntent add or remove a PackageInfo in AppManager's installed list and refresh matching rows
 * for package-added and package-removed actions. forwardIntent passes download-service intents to
 * updateProgress, which finds a row by its view id, the app id set in getView, and repaints its
 * bar. Each item's downStatus is the shared state: getView draws from it, and updateProgress and
 * AppItemClickListener change it.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.brirovo.crypto.IntentListener;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.model.AppInfo;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.view.ColorProgressBar;

import com.qitu.app.AppManager;
import com.qitu.vr.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter implements IntentListener {
    /**
     * Raw list of AppInfo; it may be null, in which case getCount reports 0.
     */
    private List items;

    /**
     * View searched by updateProgress for a row whose id equals an item's app id; it has to
     * contain the rows built by getView.
     */
    private View rootView;
    /**
     * Package-private so AppItemClickListener can use it as its Context.
     */
    Activity activity;
    private AppManager appManager = AppManager.getInstance();
    /**
     * Key under which register() subscribes this adapter to AppManager callbacks.
     */
    private int registerKey;
    /**
     * 0 inflates the list row layout; any other value inflates the grid layout.
     */
    private int viewMode;

    public AppListAdapter(Activity context, List list, View rootView, int viewMode, int registerKey) {
        this.items = list;
        this.activity = context;
        this.rootView = rootView;
        this.registerKey = registerKey;
        this.viewMode = viewMode;
        // Registration happens in the constructor, so callbacks can arrive as soon as the adapter
        // exists.
        register();
    }

    public void register() {
        AppManager.getInstance().registerCallback(this, registerKey);
    }

    @Override
    public void dispatchIntent(Intent intent) {
        // addPackageInfo runs for every intent dispatched here, before the action is checked.
        addPackageInfo(intent);
        // equals is called on the action, so an intent passed here needs a non-null action.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            refreshByPackage(intent, this);
        }
    }

    /**
     * Every item whose package matches is marked installed (downStatus 5), and notifyDataSetChanged
     * runs once for each, so duplicate entries cause repeated refreshes. A null or empty adapter
     * does nothing.
     */
    public void refreshByPackage(Intent intent, BaseAdapter adapter) {
        String packageName = intent.getDataString();
        // skip the 8-character "package:" prefix of the data string
        packageName = packageName.substring(8);
        if (adapter != null && adapter.getCount() != 0) {
            int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                if (((AppInfo) adapter.getItem(i)).getPackageName().equals(packageName)) {
                    ((AppInfo) adapter.getItem(i)).setDownStatus(5);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void routeIntent(Intent intent) {
        removePackageInfo(intent);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // Unlike refreshByPackage, the matched item's downStatus is not changed, and the
            // adapter redraws at most once, at the first matching package.
            refreshAfterRemoval(intent, this);
        }
    }

    public void refreshAfterRemoval(Intent intent, BaseAdapter adapter) {
        if (adapter != null && adapter.getCount() != 0) {
            String packageName = intent.getDataString();
            packageName = packageName.substring(8);
            final int adapterCount = adapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                if (((AppInfo) adapter.getItem(i)).getPackageName().equals(packageName)) {
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void forwardIntent(Intent intent) {
        // Download-service updates are written straight into the visible row views rather than
        // through notifyDataSetChanged.
        updateProgress(intent, this, rootView);
    }

    public void addPackageInfo(Intent intent) {
        // Same 8-character prefix removal as in refreshByPackage.
        String packageName = intent.getDataString().substring(8);
        PackageInfo info = null;
        try {
            // If the package cannot be found, nothing is added and the exception is only printed.
            info = activity.getPackageManager().getPackageInfo(packageName, 0);
            appManager.getInstalledPackages().add(info);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void removePackageInfo(Intent intent) {
        String packageName = intent.getDataString().substring(8);
        // Only the first entry whose package name matches is removed, after which the method
        // returns; a null list leaves nothing to do.
        if (appManager.installedPackages != null) {
            int size = appManager.installedPackages.size();
            for (int i = 0; i < size; i++) {
                if (((PackageInfo) appManager.installedPackages.get(i)).packageName.equals(packageName)) {
                    appManager.getInstalledPackages().remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Finds the first item whose path equals the intent's url, looks up its row in view by app id,
     * and applies the change named by the intent's type extra. An empty url, a null adapter or an
     * empty list ends the call at once. When the row is not found, the update is dropped and
     * downStatus is left unchanged as well.
     */
    private void updateProgress(Intent intent, final BaseAdapter adapter, View view) {
        final String downloadUrl = intent.getStringExtra("url");
        if (TextUtils.isEmpty(downloadUrl) || adapter == null || adapter.getCount() == 0) {
            return;
        }
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            AppInfo appInfo = (AppInfo)adapter.getItem(i);
            if (appInfo != null && appInfo.getPath().equals(downloadUrl)) {
                // getView sets each row's view id to its app id, which is what makes this lookup
                // work; rows that are not on screen are not found.
                View row = view.findViewById(appInfo.getAppId());
                if (row != null) {
                    ColorProgressBar progressBar = (ColorProgressBar) row.findViewById(R.id.listview_item_progress);
                    // Values of "type": 0 shows percent progress; 1 shows the install label
                    // (downStatus 3) and drops the task; 4 resets to state 0 and drops the task;
                    // 3 shows paused (downStatus 2); 5 shows downloading again (downStatus 1).
                    // Type 9 and unknown values change nothing.
                    switch (intent.getIntExtra("type", -1)) {
                        case 0:
                            String url = intent.getStringExtra("url");
                            // process_progress arrives as a string and must parse as an integer,
                            // e.g. "37" gives the text 37% and rate 37; a missing or non-numeric
                            // value throws NumberFormatException.
                            int progress = Integer.parseInt(intent.getStringExtra("process_progress"));
                            intent.getLongExtra("process_speed", 0);
                            // The intent's url equals this item's path by the outer loop's check.
                            if (!TextUtils.isEmpty(url) && appInfo.getPath().equals(url)) {
                                progressBar.setText(progress + "%");
                                progressBar.setState(1);
                                progressBar.setRate(progress);
                                progressBar.invalidate();
                            }
                            break;

                        case 1:
                            String finishedUrl = intent.getStringExtra("url");
                            if (!TextUtils.isEmpty(finishedUrl)) {
                                progressBar.setRate(100);
                                progressBar.setText("安装");
                                progressBar.setState(3);
                                // The item becomes "downloaded", so getView later draws it with
                                // the install label in state 3.
                                appInfo.setDownStatus(3);
                                progressBar.invalidate();
                                // After the task is removed, status 1 lookups in getView find no
                                // task, so the item's status 3 alone drives its display.
                                DownloadManager.getInstance(activity.getApplicationContext()).removeTask(finishedUrl);
                            }
                            break;

                        case 4:
                            progressBar.setRate(100);
                            progressBar.setText("安装");
                            appInfo.setDownStatus(0);
                            progressBar.setState(0);
                            progressBar.invalidate();
                            DownloadManager.getInstance(activity.getApplicationContext()).removeTask(downloadUrl);
                            appInfo.setDownStatus(0);
                            break;

                        case 3:
                            String pausedUrl = appInfo.getPath();
                            // The bar is changed only while DownloadManager still knows the task,
                            // so the paused rate is the task's last progress.
                            if (!DownloadManager.getInstance(activity).isTaskAbsent(pausedUrl)) {
                                DownloadTask downloadTask = DownloadManager.getInstance(activity).getTask(pausedUrl);
                                if (downloadTask != null) {
                                    progressBar.setRate(downloadTask.getProgress());
                                    appInfo.setDownStatus(2);
                                    progressBar.setState(2);
                                    progressBar.setText("继续");
                                    progressBar.invalidate();
                                }
                            }
                            break;

                        case 9:
                            intent.getStringExtra("url");
                            break;
                        case 5:
                            String resumedUrl = appInfo.getPath();
                            // Same task check as the pause case; both rate and percentage text
                            // come from the task.
                            if (!DownloadManager.getInstance(activity).isTaskAbsent(resumedUrl)) {
                                DownloadTask downloadTask = DownloadManager.getInstance(activity).getTask(resumedUrl);
                                if (downloadTask != null) {
                                    progressBar.setRate(downloadTask.getProgress());
                                    appInfo.setDownStatus(1);
                                    progressBar.setState(1);
                                    DownloadTask downloadTask1 = DownloadManager.getInstance(activity).getTask(appInfo.getPath());
                                    progressBar.setText(downloadTask1.getProgress() + "%");
                                    progressBar.invalidate();
                                }
                            }
                            break;
                    }
                }
                // Only the first item with this url is handled, whether or not its row was found.
                return;
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list there is no item to return, so null is returned for any position.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its item when the list changes.
        return position;
    }

    /**
     * Rows are recycled, so every field, the click listener and the view id are rebound on each
     * call. downStatus 0 and 4 (a failed download) are idle, 1 is downloading, 2 is paused, 3 is
     * downloaded, as is the 6 set when install starts, and 5 is installed.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        AppListHolder holder;
        if (convertView == null) {
            if(viewMode == 0) {
                convertView = inflater.inflate(R.layout.listview_item_layout, null);
            }else {
                convertView = inflater.inflate(R.layout.gridview_item_layout, null);
            }
            holder = new AppListHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.listview_item_img);
            holder.progressBar = (ColorProgressBar) convertView
                    .findViewById(R.id.listview_item_progress);
            holder.name = (TextView) convertView
                    .findViewById(R.id.listview_item_name);
            holder.size = (TextView) convertView
                    .findViewById(R.id.listview_item_size);
            holder.downloadCount = (TextView) convertView
                    .findViewById(R.id.listview_item_down_count);
            holder.rating = (RatingBar) convertView
                    .findViewById(R.id.listview_item_rating);
            convertView.setTag(holder);
        } else {
            holder = (AppListHolder) convertView.getTag();
        }

        // items is read directly here; getView is only asked for positions below getCount, which
        // is 0 for a null list.
        AppInfo item = (AppInfo) items.get(position);
        AppUtils.displayGameIcon(holder.icon, item.getIconUrl());
        holder.name.setText(item.getName());
        holder.size.setText(AppUtils.formatFileSize(item.getSize()));
        holder.downloadCount.setText(AppUtils.formatDownloadCount(item.getCount())
                + " | ");
        holder.rating.setRating(item.getScore());
        holder.rating.setFocusable(false);
        holder.rating.setEnabled(false);
        DownloadManager.getInstance(activity).getTask(item.getPath());
        int status = item.getDownStatus();
        if (status == 0) {
            holder.progressBar.setState(0);
            holder.progressBar.setRate(100);
            holder.progressBar.setText("安装");
        } else if (status == 1) {
            holder.progressBar.setText("安装");
            holder.progressBar.setState(1);
            if (!DownloadManager.getInstance(activity).isTaskAbsent(item.getPath())) {
                DownloadTask downloadTask = DownloadManager.getInstance(activity).getTask(item.getPath());
                if (downloadTask != null) {
                    holder.progressBar.setRate(downloadTask.getProgress());
                    holder.progressBar.setText(downloadTask.getProgress() + "%");
                }
            }
        } else if (status == 2) {
            // The paused rate is updated only when a task exists; otherwise the bar keeps whatever
            // rate the recycled view last had.
            DownloadTask downloadTask = DownloadManager.getInstance(activity).getTask(item.getPath());
            if (downloadTask != null) {
                holder.progressBar.setRate(downloadTask.getProgress());
            }
            holder.progressBar.setState(2);
            holder.progressBar.setText("继续");
        } else if (status == 3 || status == 6) {
            holder.progressBar.setRate(100);
            holder.progressBar.setState(3);
            holder.progressBar.setText("安装");
        } else if (status == 4) {
            holder.progressBar.setState(0);
            holder.progressBar.setRate(100);
            holder.progressBar.setText("安装");
        } else if (status == 5) {
            holder.progressBar.setRate(100);
            holder.progressBar.setState(3);
            holder.progressBar.setText("打开");
        }
        // A new listener is attached on every bind, so a recycled bar acts on the current item.
        holder.progressBar.setOnClickListener(new AppItemClickListener(this, item, holder));
        holder.appId = item.getAppId();
        // The app id doubles as the view id that updateProgress uses to find this row.
        convertView.setId(item.getAppId());
        return convertView;
    }
}
