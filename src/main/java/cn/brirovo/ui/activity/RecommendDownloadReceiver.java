/*
 * Acts only on broadcasts whose action is the DownloadActivityvr string. Progress broadcasts (type
 * 0) find a row by game id and set its bar, percent and speed text. State broadcasts (1, 3, 5 and
 * 6) find the adapter item whose path equals the url extra, restyle its row and store a status
 * code on the item. Both paths change views directly and never call notifyDataSetChanged.
 */
package cn.brirovo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brirovo.adapter.AppViewHolder;
import cn.brirovo.model.AppInfo;

import com.qitu.vr.R;

/**
 * Updates rows of RecommendActivity.listView in place from download broadcasts, reading the static
 * list and adapter.
 */
public class RecommendDownloadReceiver extends BroadcastReceiver {
    /**
     * Used only for resources; rows and items come from RecommendActivity's static listView and
     * adapter.
     */
    final RecommendActivity activity;

    public RecommendDownloadReceiver(RecommendActivity act) {
        activity = act;
    }

    /**
     * Entry point from onReceive. A null intent is ignored, and any other action returns early.
     */
    private void handleDownloadIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!action.equals("cn.brirovo.download.activities.DownloadActivityvr")) {
            return;
        }
        // Types 5 and 6 show downloading, 3 shows paused with 继续, and 1 shows install. Type 0
        // carries progress and speed.
        int type = intent.getIntExtra("type", -1);
        // Cases 3 and 1/5/6 make the same call; updateItemState picks the look from type.
        switch (type) {
        case 3: {
            String url = intent.getStringExtra("url");
            updateItemState(url, type);
        }
            break;
        case 1:
        case 5:
        case 6: {
            String url = intent.getStringExtra("url");
            updateItemState(url, type);
        }
            break;
        // Rows are found by a view id equal to game_id, so each row's view id must be its game id
        // and its tag an AppViewHolder. process_progress is a string extra, and a missing or
        // non-numeric value makes parseInt throw.
        case 0: {
            int id = intent.getIntExtra("game_id", 0);
            // The progress value is used as given, so 57 sets the bar to 57 and shows "57%"; the
            // bar's max decides how full that looks.
            int progress = Integer.parseInt(intent.getStringExtra("process_progress"));
            // Shown as is with "kb/s" appended and no unit conversion, so 128 shows "128kb/s".
            long speed = intent.getLongExtra("process_speed", 0);
            // findViewById searches only the list's attached children, so a row that is not on
            // screen is skipped without error.
            View view = RecommendActivity.listView.findViewById(id);
            if (view != null) {
                AppViewHolder holder = (AppViewHolder) view.getTag();
                holder.progressBar.setProgress(progress);// 进度条
                holder.percentView.setText(progress + "%");
                holder.speedView.setText(speed + "kb/s");
            
            }
          
        }
            break;

        default:
            break;
        }
    }

    /**
     * url is compared with each item's download URL. Only the first match is updated, and if
     * that row has no view, for example when it is off screen, nothing changes.
     */
    private void updateItemState(String url, int type) {
        // A null or empty url returns before the adapter is touched.
        if (TextUtils.isEmpty(url))
            return;
        if (RecommendActivity.adapter == null || RecommendActivity.adapter.getCount() == 0)
            return;
        int length = RecommendActivity.adapter.getCount();
        // Scans the items in adapter order, starting from index 0.
        for (int i = 0; i < length; i++) {
            AppInfo info = (AppInfo) RecommendActivity.adapter.getItem(i);
            if (info == null)
                continue;
            // Each item reached must have a non-null path, since equals is called on it.
            if (info.getPath().equals(url)) {
                // The row is looked up by the item's app id, the same id that the progress case
                // reads from game_id.
                View view = RecommendActivity.listView.findViewById(info.getAppId());
                // When no view is found the item's stored status stays unchanged too, because
                // setDownStatus runs only after the view is found.
                if (view == null)
                    break;
                AppViewHolder holder = (AppViewHolder) view.getTag();
                if (holder == null)
                    break;
                // param is the button's own params object, so setting width changes it in place.
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.installButton.getLayoutParams();
                // All three states give the button the same btn_with_rom width.
                int right = (int) (activity.getResources().getDimension(R.dimen.btn_with_rom));
                // The state stored on the item is 1 for downloading, 2 for paused and 3 for ready
                // to install.
                switch (type) {
                case 5:
                // Downloading look: a green bar and label, with the speed text shown.
                case 6: {// 下载中状态
                    param.width = right;
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.statusView.setText("下载中");
                    holder.speedView.setVisibility(View.VISIBLE);
                    Drawable progressDrawable = activity.getResources().getDrawable(R.drawable.progressbar_horizontal_green);
                    holder.progressBar.setProgressDrawable(progressDrawable);
                    holder.statusView.setTextColor(Color.rgb(0, 174, 16));
                    info.setDownStatus(1);
                }
                    break;
                case 3: {
                    param.width = right;
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.statusView.setText("继续");
                    // The speed text is hidden in the paused look and shown again only by case 5
                    // or 6.
                    holder.speedView.setVisibility(View.GONE);
                    Drawable progressDrawable = activity.getResources().getDrawable(R.drawable.progressbar_horizontal_yellow);
                    holder.progressBar.setProgressDrawable(progressDrawable);
                    holder.statusView.setTextColor(Color.rgb(244, 152, 20));
                    info.setDownStatus(2);

                }
                    break;
                case 1: {
                    // The install look hides the whole progress area and leaves the bar drawable
                    // and the speed view as they were.
                    holder.progressLayout.setVisibility(View.GONE);
                    param.width = right;
                    holder.statusView.setText("安装");
                    holder.statusView.setTextColor(Color.rgb(41, 134, 210));
                    info.setDownStatus(3);
                }
                    break;

                }
                // Ends the loop after the first matching item, whatever the type was.
                break;
            }
        }
    }

    /**
     * A receiver registered without a handler runs on the main thread, so the view changes here
     * happen on the UI thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        handleDownloadIntent(intent);
    }
}
