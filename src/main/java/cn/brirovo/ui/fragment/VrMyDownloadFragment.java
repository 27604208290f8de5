/*
 * Builds the tab's lists from DownloadManager and keeps them current through MyDownloadReceiver.
 * It shares its edit state with the rest of the app through static fields on QituApp and
 * DownloadAdapter. onCreateView sets up the adapters, shows the edit state, loads the rows and
 * registers the receiver, which onDestroyView unregisters. Deleting goes through onClick, a
 * confirm dialog, and then removeItems or deleteItems. On the video tab, each downloaded movie is
 * tied to its finished task by index through movies and movieTasks.
 */
package cn.brirovo.ui.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.brirovo.crypto.CompleteListener;
import cn.brirovo.crypto.Marker;
import cn.brirovo.download.manager.DownloadManager;
import cn.brirovo.download.manager.DownloadTask;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.vr.adapter.CountListener;
import cn.brirovo.vr.adapter.DownloadAdapter;
import cn.brirovo.vr.adapter.DownloadViewHolder;
import cn.brirovo.vrutils.LocalMovieInfo;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.qitu.app.QituApp;
import com.qitu.vr.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One tab of My Downloads. "视频" lists the movies being downloaded and, below them, the
 * downloaded ones, which play from their .qtts file; "游戏" lists the games being downloaded. The
 * rows follow the download broadcasts. In edit mode the ticked rows can be deleted.
 */
public class VrMyDownloadFragment extends Fragment implements Marker, CountListener, View.OnClickListener {

    /**
     * The rows of the downloads.
     */
    DownloadAdapter adapter;
    /**
     * The rows of the downloaded movies; null on the game tab.
     */
    private DownloadAdapter localAdapter;
    /**
     * The download rows; reload clears and refills this list in place and then notifies adapter.
     */
    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final List<LocalMovieInfo> movies = new ArrayList<LocalMovieInfo>();
    /**
     * The finished task of each downloaded movie, in the order of movies.
     */
    private final List<DownloadTask> movieTasks = new ArrayList<DownloadTask>();
    /**
     * Kept so updateProgress can find a row by its task id.
     */
    private ListView taskList;
    private Button deleteButton;
    /**
     * Created in onCreateView; onDestroyView unregisters this same instance.
     */
    private MyDownloadReceiver receiver;

    /**
     * The title goes into the arguments, where isGameTab reads it; a fragment made without this
     * method has no arguments, and isGameTab would fail.
     */
    public static VrMyDownloadFragment newInstance(String title) {
        VrMyDownloadFragment fragment = new VrMyDownloadFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isGameTab() {
        // Any title other than "游戏", including a missing one, makes a video tab.
        return "游戏".equals(getArguments().getString("title"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vr_fragment_my_download, container, false);
        taskList = (ListView) view.findViewById(R.id.vr_lv_download);
        ListView localList = (ListView) view.findViewById(R.id.vr_lv_local_video);
        deleteButton = (Button) view.findViewById(R.id.vr_btn_download_delete);
        deleteButton.setOnClickListener(this);
        if (isGameTab()) {
            // The game tab's adapter gets the extra argument 3, and localAdapter stays null there,
            // which the later null checks rely on.
            adapter = new DownloadAdapter(getActivity(), tasks, 1, 3);
            localList.setVisibility(View.GONE);
        } else {
            adapter = new DownloadAdapter(getActivity(), tasks, 1);
            localAdapter = new DownloadAdapter(getActivity(), movies, 2);
            localAdapter.setListener(this);
            localList.setAdapter(localAdapter);
        }
        adapter.setListener(this);
        taskList.setAdapter(adapter);
        // Runs before reload so the static row flags and the button match this tab's state before
        // the rows are loaded.
        showEditMode();
        reload();
        receiver = new MyDownloadReceiver(this);
        // Listens on the activity for the download broadcasts; each registration here is balanced
        // by the one in onDestroyView.
        getActivity().registerReceiver(receiver, new IntentFilter("cn.brirovo.download.activities.DownloadActivityvr"));
        return view;
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Switches this tab between browsing and edit mode (QituApp.downloadVideoState or
     * downloadGameState), with no row ticked.
     */
    public void toggleEditMode() {
        if (isGameTab()) {
            // Flips between 0 and 1; the ticked count restarts at 0 because the ticks are cleared
            // below.
            QituApp.downloadGameState = QituApp.downloadGameState == 0 ? 1 : 0;
            QituApp.selectedGameCount = 0;
        } else {
            QituApp.downloadVideoState = QituApp.downloadVideoState == 0 ? 1 : 0;
            QituApp.selectedCount = 0;
        }
        // Both lists are unticked; on the game tab movies is empty, so only the downloads change.
        for (DownloadTask task : tasks) {
            task.selected = false;
        }
        for (LocalMovieInfo movie : movies) {
            movie.selected = false;
        }
        // Before its view exists the tab shows the state when the view is made.
        if (deleteButton != null) {
            showEditMode();
        }
    }

    private void showEditMode() {
        // Reads the state of this tab's kind, so the video and game tabs can be in different
        // modes.
        boolean editing = (isGameTab() ? QituApp.downloadGameState : QituApp.downloadVideoState) == 1;
        // The row flags are static: download rows read editMode, downloaded movie rows gameEditMode.
        DownloadAdapter.editMode = editing;
        if (!isGameTab()) {
            DownloadAdapter.gameEditMode = editing;
        }
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The label restarts at "删除（0）" whatever is ticked; later onCountChanged calls set the
        // real count.
        onCountChanged(0);
        // Both adapters are notified so every row redraws with the new flag.
        adapter.notifyDataSetChanged();
        if (localAdapter != null) {
            localAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCountChanged(int count) {
        deleteButton.setText("删除（" + count + "）");
    }

    /**
     * The delete button: asks before deleting the ticked rows.
     */
    @Override
    public void onClick(View v) {
        // Downloads come first, then downloaded movies; on the game tab the list holds only
        // DownloadTask items.
        List selected = new ArrayList();
        for (DownloadTask task : tasks) {
            if (task.selected) {
                selected.add(task);
            }
        }
        for (LocalMovieInfo movie : movies) {
            if (movie.selected) {
                selected.add(movie);
            }
        }
        // With nothing ticked, the user is asked to pick something and no dialog opens.
        if (selected.isEmpty()) {
            Toast.makeText(getActivity(), "请选择要删除的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // deleteItems casts every item to DownloadTask, so a list that may hold downloaded movies
        // must go through removeItems.
        SweetAlertDialog.OnSweetClickListener listener = isGameTab() ? new DeleteConfirmListener(this, selected)
                : new DeleteListConfirmListener(this, selected);
        // Example: 3 ticked rows ask "确定删除选中的3项吗？".
        new SweetAlertDialog(getActivity()).setTitleText("删除").setContentText("确定删除选中的" + selected.size() + "项吗？")
                .setCancelText("取消").setConfirmText("删除").showCancelButton(true)
                .setConfirmClickListener(listener).show();
    }

    /**
     * Cancels the ticked downloads: the download service stops each one, deletes its partial file
     * and takes it off the list. Edit mode ends.
     */
    static void deleteItems(VrMyDownloadFragment fragment, List items) {
        // The host activity must implement CompleteListener: after the loop it is cast and its
        // onComplete is called, even when the list is empty.
        for (Object item : items) {
            DownloadTask task = (DownloadTask) item;
            // Type 4 asks the download service to cancel; the URL, download type and id name the
            // task.
            Intent intent = new Intent("cn.brirovo.download.services.IDownloadServicevr");
            intent.putExtra("type", 4);
            intent.putExtra("url", task.getUrl());
            intent.putExtra("downtype", task.getDownType());
            intent.putExtra("game_id", task.getId());
            fragment.getActivity().startService(intent);
            // The row leaves the adapter at once, keyed by URL, without waiting for the service.
            fragment.adapter.removeTask(task.getUrl());
        }
        ((CompleteListener) fragment.getActivity()).onComplete();
    }

    /**
     * Deletes the ticked rows of the video tab: downloads are cancelled as by deleteItems, and a
     * downloaded movie loses its file and its entry.
     */
    void removeItems(List items) {
        List downloads = new ArrayList();
        for (Object item : items) {
            if (item instanceof LocalMovieInfo) {
                // Items come from movies itself, so indexOf finds them, and the same index picks
                // the matching entry of movieTasks.
                int index = movies.indexOf(item);
                new File(AppUtils.getStorageDir() + movies.get(index).getFileName() + ".qtts").delete();
                // reload lists a movie only while both its finished task and its file remain, so
                // both are removed here.
                DownloadManager.getInstance(getActivity()).removeTask(movieTasks.get(index).getUrl());
                // Removing the same index from both lists keeps them aligned.
                movies.remove(index);
                movieTasks.remove(index);
            } else {
                downloads.add(item);
            }
        }
        // The downloaded movies are redrawn here; deleteItems handles only the downloads and ends
        // edit mode once, even when there are none.
        localAdapter.notifyDataSetChanged();
        deleteItems(this, downloads);
    }

    /**
     * Reads the lists again from DownloadManager, keeping the ticks.
     */
    void reload() {
        DownloadManager manager = DownloadManager.getInstance(getActivity());
        // Ticks are kept by URL, so each one survives the rebuild as long as its URL is still
        // listed; a ticked row whose task is gone is dropped.
        Set<String> ticked = new HashSet<String>();
        for (DownloadTask task : tasks) {
            if (task.selected) {
                ticked.add(task.getUrl());
            }
        }
        for (int i = 0; i < movies.size(); i++) {
            if (movies.get(i).selected) {
                // A movie's URL comes from movieTasks at the same index.
                ticked.add(movieTasks.get(i).getUrl());
            }
        }
        tasks.clear();
        // The game tab lists "apk" tasks and the video tab lists "m3u8" tasks.
        for (DownloadTask task : manager.getTasks(isGameTab() ? "apk" : "m3u8")) {
            task.selected = ticked.contains(task.getUrl());
            tasks.add(task);
        }
        adapter.notifyDataSetChanged();
        if (localAdapter != null) {
            movies.clear();
            movieTasks.clear();
            for (DownloadTask task : manager.getFinishedTasks("m3u8")) {
                // The file is the task's name plus ".qtts" in the storage dir; for example, a
                // 1572864-byte file gets the size "1.5".
                File file = new File(AppUtils.getStorageDir() + task.getName() + ".qtts");
                // A finished task whose file is gone gets no row.
                if (file.exists()) {
                    LocalMovieInfo movie = new LocalMovieInfo();
                    movie.setId(task.getId());
                    movie.setTitle(task.getName());
                    movie.setIconUrl(task.getIconUrl());
                    // In MB; the row adds the "M".
                    movie.setSize(new DecimalFormat("0.0").format(file.length() / (1024 * 1024.0)));
                    movie.selected = ticked.contains(task.getUrl());
                    movies.add(movie);
                    movieTasks.add(task);
                }
            }
            localAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress broadcast on the row of its task (the row's view id is the task id).
     */
    void updateProgress(Intent intent) {
        // Only the first task with this URL is updated before the method returns; an unknown URL
        // changes nothing.
        String url = intent.getStringExtra("url");
        for (DownloadTask task : tasks) {
            if (task.getUrl().equals(url)) {
                // The progress arrives as a string; a missing or non-numeric value makes parseInt
                // throw.
                int progress = Integer.parseInt(intent.getStringExtra("process_progress"));
                task.setProgress(progress);
                View row = taskList.findViewById(task.getId());
                // If no view has that id, the row is not shown and only the task keeps the new
                // progress.
                if (row != null) {
                    DownloadViewHolder holder = (DownloadViewHolder) row.getTag();
                    holder.progressBar.setProgress(progress);
                    // Missing size or speed extras show as 0.
                    holder.downloadedSize.setText(AppUtils.formatFileSize(intent.getLongExtra("tmplength", 0)));
                    holder.speed.setText(AppUtils.formatSpeed(intent.getLongExtra("process_speed", 0)));
                    if (isGameTab()) {
                        // Only game rows show the total size, as "/" followed by the formatted
                        // length.
                        holder.fileSize.setText("/" + AppUtils.formatFileSize(intent.getLongExtra("totallenght", 0)));
                    }
                }
                return;
            }
        }
    }
}
