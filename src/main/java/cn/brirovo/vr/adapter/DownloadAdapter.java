/*
 * Backs a list view that shows either download tasks or local videos, chosen by the mode passed to
 * a constructor. getView binds each row through a cached DownloadViewHolder and attaches four
 * click listeners, which reach back into the adapter for its context, listener, layoutType and
 * progressStep. Download rows take their sizes from the task and from a partial file on storage,
 * and take progress from the task that the download manager holds for the same URL. The static
 * edit flags are shared by every instance and decide whether rows show a delete checkbox or the
 * action button.
 */
package cn.brirovo.vr.adapter;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.utils.ImageDisplayHelper;
import cn.brirovo.vrutils.LocalMovieInfo;

import com.qitu.app.DownloadManager;
import com.qitu.vr.R;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends BaseAdapter
{
    private DownloadManager manager = DownloadManager.getInstance();

    private int mode = 0;       // 1为下载任务列表，2为本地视频列表

    private List<DownloadTask> downloadList;

    private List<LocalMovieInfo> videoList;

    /**
     * Package visible so the click listeners can load resources and start services and activities
     * with it.
     */
    Context context;

    /**
     * 3 selects the game row layout and the game selection counter; any other value uses the movie
     * layout.
     */
    int layoutType = 0;

    /**
     * Scratch value that DownloadToggleClickListener writes while it forces a progress bar to
     * redraw.
     */
    int progressStep = 0;

    /**
     * Must be set through setListener before a checkbox is clicked in edit mode, because the check
     * listeners call it without a null test.
     */
    CountListener listener;

    //编辑模式下显示删除复选框（editMode用于下载任务，gameEditMode用于本地视频）
    public static boolean editMode = false;

    /**
     * Because both flags are static, they apply to every adapter instance at once; visible rows
     * pick up a change only when they are bound again, for example through notifyChanged.
     */
    public static boolean gameEditMode = false;

    /**
     * Used for download task lists; layoutType stays 0, so rows use the movie layout.
     */
    public DownloadAdapter(Context context, List<DownloadTask> downloadList, int type)
    {
        super();
        this.context = context;
        this.downloadList = downloadList;
        this.mode = type;
    }

    /**
     * Used for local video lists; with type 1 the adapter reports zero rows because downloadList
     * stays null.
     */
    public DownloadAdapter(FragmentActivity context, List<LocalMovieInfo> items, int type)
    {
        super();
        this.context = context;
        this.videoList = items;
        mode = type;
    }

    /**
     * Pass 3 as layoutType for game downloads.
     */
    public DownloadAdapter(FragmentActivity context, List<DownloadTask> downloadList, int type, int layoutType)
    {
        super();
        this.context = context;
        this.downloadList = downloadList;
        mode = type;
        this.layoutType = layoutType;

    }

    /**
     * Acts only in mode 1. It compares each task URL with the given one using equals, removes
     * matches and refreshes the list; the returned id is that of the last task removed, or 0 when
     * none matched.
     */
    public int removeTask(String url)
    {
        int removedId = 0;
        if (mode == 1)
        {

            for (int i = 0; i < downloadList.size(); i++)
            {

                String taskUrl = downloadList.get(i).getUrl();

                System.out.println("entititititi===" + url + "===" + taskUrl);
                if (taskUrl.equals(url))
                {

                    removedId = downloadList.get(i).getId();
                    downloadList.remove(i);
                    notifyDataSetChanged();
                }
            }
        }
        return removedId;
    }

    public void setListener(CountListener listener)
    {
        this.listener = listener;
    }

    /**
     * Public entry point so outside code can force a rebind, for example after it flips the static
     * edit flags.
     */
    public void notifyChanged()
    {
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Mode 1 counts download tasks, every other mode counts videos, and a null list counts as
        // zero rows.
        if (mode == 1)
        {
            return downloadList != null ? downloadList.size() : 0;
        } else
        {
            return videoList != null ? videoList.size() : 0;
        }
    }

    @Override
    public Object getItem(int position)
    {
        if (mode == 1)
        {
            // With a null list the boxed integer 0 is returned in place of an item.
            return downloadList != null ? downloadList.get(position) : 0;
        } else
        {
            return videoList != null ? videoList.get(position) : 0;
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        DownloadViewHolder holder = null;
        // New rows inflate a layout chosen by layoutType and cache their child views in a holder
        // kept as the view tag; recycled rows reuse that holder. Both layouts are looked up with
        // the same ids.
        if (convertView == null)
        {
            if (layoutType != 3)
            {
                convertView = inflater.inflate(R.layout.vr_moive_download_adapter, parent, false);

            } else if (layoutType == 3)
            {
                convertView = inflater.inflate(R.layout.vr_game_download_adapter, parent, false);
            }

            holder = new DownloadViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vr_img_download_icon);
            holder.title = (TextView) convertView.findViewById(R.id.vr_tv_download_title);
            holder.selector = (ImageView) convertView.findViewById(R.id.vr_img_selector);
            holder.downloadedSize = (TextView) convertView.findViewById(R.id.vr_tv_has_download);
            holder.fileSize = (TextView) convertView.findViewById(R.id.vr_tv_filesize);
            holder.speed = (TextView) convertView.findViewById(R.id.vr_tv_speed);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.vr_pb_downspeed);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.vr_cb_delete);
            convertView.setTag(holder);
        } else
        {
            holder = (DownloadViewHolder) convertView.getTag();
        }

        if (mode == 1)
        {
            // Edit mode swaps the action button for the delete checkbox.
            if (editMode)
            {
                holder.selector.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else
            {
                holder.checkBox.setVisibility(View.GONE);
                holder.selector.setVisibility(View.VISIBLE);
            }
            // 下载
            final DownloadTask task = downloadList.get(position);

            // Everything is reset from the task on each bind, because a recycled row still holds
            // the check state and texts of the task it showed before.
            holder.checkBox.setChecked(task.selected);
            holder.taskId = task.getId();
            convertView.setId(task.getId());
            holder.speed.setText("0kb/s");
            if (layoutType != 3)
            {
                holder.title.setText(task.getName());
                long fileSize = 0;
                try
                {
                    // A size text that is not a plain integer leaves fileSize at 0, which then
                    // shows as the formatted zero size.
                    fileSize = Long.valueOf(task.getFileSizeText());
                } catch (NumberFormatException ignored)
                {}
                // Bytes already written to the partial .tsing file under the storage dir are added
                // to the task's own count. For example, a 3,000,000-byte file plus a task count of
                // 1,000,000 shows as the formatted 4,000,000.
                File file = new File(AppUtils.getStorageDir() + task.getName() + ".tsing");
                long hasDownloadSize = 0;
                if (file.exists())
                {
                    hasDownloadSize = file.length();
                }
                holder.downloadedSize.setText(AppUtils.formatFileSize(hasDownloadSize + task.getDownloadedSize()));     // 已经下载文件大小
                holder.fileSize.setText("/" + AppUtils.formatFileSize(fileSize));           // 文件总大小
                new ImageDisplayHelper().displayWithPlaceholder(holder.icon, task.getIconUrl(), ""); // 图片
            } else
            {
                // Game rows take both sizes from the task directly.
                holder.downloadedSize.setText(AppUtils.formatFileSize(task.getDownloadedSize()));     // 已经下载文件大小
                holder.fileSize.setText("/" + AppUtils.formatFileSize(task.getTotalSize()));           // 文件总大小
                holder.title.setText(task.getName());
                new ImageDisplayHelper().display(holder.icon, task.getIconUrl());
            }

            // 下载任务

            DownloadTask storedTask = cn.brirovo.download.manager.DownloadManager.getInstance(context).getTask(task.getUrl());

            // 进度条 state : 1 正在下载 ; 2 暂停

            if (task.getState() == 2 && storedTask != null)
            {

                // The bar is drawn only when the store finds a task for this URL. Its value
                // comes from that stored copy, not from the list item. The clip drawable reveals
                // from the left in proportion to progress.
                Drawable drawable = context.getResources().getDrawable(R.drawable.my_download_schedule_background03);
                ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                holder.progressBar.setProgressDrawable(d);
                holder.progressBar.setBackgroundResource(R.drawable.my_download_schedule_background);

                Log.e("cccc==", storedTask.toString() + "");

                holder.progressBar.setProgress(storedTask.getProgress());

            } else if (task.getState() == 1 && storedTask != null)
            {

                // A downloading task uses the 02 drawable and a paused one uses the 03 drawable;
                // the toggle listener swaps between the same two when the state changes.
                Drawable drawable = context.getResources().getDrawable(R.drawable.my_download_schedule_background02);
                ClipDrawable d = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                holder.progressBar.setProgressDrawable(d);
                holder.progressBar.setBackgroundResource(R.drawable.my_download_schedule_background);
                holder.progressBar.setProgress(storedTask.getProgress());

                Log.e("cccc==2", storedTask.getProgress() + "");

            }
            // 勾选时更新选中数量
            holder.checkBox.setOnClickListener(new DownloadCheckClickListener(this, holder, task));

            // The selector icon follows the state: state 1 shows the suspended icon and state 2
            // the continue icon. The listeners above and below are created anew on each bind, so
            // they always hold this row's current task and holder.
            if (task.getState() == 1)
            {

                holder.selector.setImageResource(R.drawable.my_download_suspended_icon);
            } else if (task.getState() == 2)
            {

                holder.selector.setImageResource(R.drawable.my_download_continue_icon);
            }

            // 开始暂停任务
            holder.selector.setOnClickListener(new DownloadToggleClickListener(this, task, holder));

        } else if (mode == 2)
        {
            // Local video rows use gameEditMode, not editMode, for the same swap between checkbox
            // and button.
            if (gameEditMode)
            {
                holder.selector.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else
            {
                holder.checkBox.setVisibility(View.GONE);
                holder.selector.setVisibility(View.VISIBLE);
            }
            // 本地视频
            LocalMovieInfo movie = videoList.get(position);
            // 勾选
            holder.checkBox.setOnClickListener(new MovieCheckClickListener(this, holder, movie));

            // Tapping the button plays the video, while the check listener keeps the shared
            // selection count.
            holder.selector.setOnClickListener(new MoviePlayClickListener(this, movie));
            // 是否选中
            holder.checkBox.setChecked(movie.selected);
            new ImageDisplayHelper().displayWithPlaceholder(holder.icon, movie.getIconUrl(), ""); // 图片
            holder.title.setText(movie.getTitle());            // 标题
            holder.selector.setImageResource(R.drawable.my_download_play_icon);
            // Only the downloaded-size view is filled, with the size followed by M.
            holder.downloadedSize.setText(movie.getSize() + "M");    // 文件总大小
            // Video rows hide the speed and progress views because they have no transfer to show.
            holder.speed.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else
        {
            // Any mode other than 1 or 2 returns null, even when a view was just inflated.
            convertView = null;
        }

        return convertView;
    }

}
