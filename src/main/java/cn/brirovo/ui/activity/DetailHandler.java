/*
 * Applies results from the detail screen's worker threads to its views on the thread this handler
 * is bound to. Each what value selects one update, and unknown values are ignored. The movie from
 * what 1 is stored on the activity, and the later messages read the activity's lists, adapter and
 * views.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.utils.ImageDisplayHelper;
import cn.brirovo.vrutils.MovieInfo;
import cn.brirovo.vrutils.VrUtils;

import com.qitu.vr.R;

import java.util.List;

/**
 * UI-thread side of the detail screen: what 1 the loaded movie, 2 the comments, 3 a posted
 * comment's result, 5005 a queued download.
 */
class DetailHandler extends Handler {

    final VrMoiveDetailActivity activity;

    DetailHandler(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // The movie is kept on the activity because what 5005 reads its title later.
                MovieInfo info = (MovieInfo) msg.obj;
                activity.movieInfo = info;
                new ImageDisplayHelper().displayWithDefault(activity.movieIcon, info.getIcon(),
                        R.drawable.recommended_shuffling_default);
                activity.titleView.setText(info.getTitle());
                activity.gradeView.setText(info.getGrade());
                activity.countView.setText(info.getViewCount() + "次播放");
                activity.contentView.setText(info.getInfo());
                // The grade is out of 10 and the bar has five stars; an empty grade shows three.
                activity.ratingBar.setRating("".equals(info.getGrade()) ? 3 : Float.parseFloat(info.getGrade()) / 2);
                // The loading overlay is hidden only once the movie has arrived.
                activity.loadingLayout.setVisibility(View.GONE);
                break;
            case 2:
                // Clearing first makes the reload after a post replace the list instead of adding
                // to it.
                activity.comments.clear();
                activity.comments.addAll((List) msg.obj);
                activity.commentAdapter.notifyDataSetChanged();
                // The list sits in a scroll view, so it is given the height of all its rows.
                VrUtils.setListViewHeightBasedOnChildren(activity.commentListView);
                break;
            case 3:
                // The server answers result 1 for an accepted comment.
                if (msg.arg1 == 1) {
                    Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
                    // Reloads on a new thread so the new comment appears; the list comes back as
                    // what 2.
                    new Thread(new CommentLoader(activity)).start();
                } else {
                    Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5005:
                // Relies on movieInfo having been set by an earlier what 1 message.
                activity.refreshDownloadCount();
                Toast.makeText(activity, activity.movieInfo.getTitle() + "已添加到下载列表", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
