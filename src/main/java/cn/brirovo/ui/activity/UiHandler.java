/*
 * Every branch writes straight into fields of VrGameDetailActivity, so the handler must run on the
 * thread that owns that activity's views. DETAIL expects msg.obj to be a GameInfo or null,
 * COMMENTS expects a List, and POSTED reads its status from arg1. An object of the wrong type
 * fails at the cast.
 */
package cn.brirovo.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.GameInfo;
import cn.brirovo.vrutils.VrUtils;

import java.util.List;

/**
 * Applies the game detail screen's loads on the UI thread: the game (message 1), its comments
 * (message 2) and the result of posting a comment (message 3).
 */
class UiHandler extends Handler {
    static final int DETAIL = 1;
    static final int COMMENTS = 2;
    static final int POSTED = 3;

    final VrGameDetailActivity activity;

    UiHandler(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Records the game and sets hasLoaded before touching any view. It then fills the header,
     * stats, text and screenshots, and only after that swaps the loading layout for the game
     * layout.
     */
    private void showGame(GameInfo info) {
        activity.appInfo = info;
        activity.hasLoaded = true;
        AppUtils.displayGameIcon(activity.iconImage, info.getIconUrl());
        activity.titleText.setText(info.getTitle());
        // For a grade of 8.6 the text reads 8.6分 and the bar below gets 4.3. A grade that is
        // neither empty nor numeric makes parseFloat throw.
        activity.gradeText.setText(info.getGrade() + "分");
        // The grade is out of 10 and the bar shows 5 stars; an empty grade shows 3 stars.
        activity.ratingBar.setRating("".equals(info.getGrade()) ? 3 : Float.parseFloat(info.getGrade()) / 2);
        activity.countText.setText(info.getDownloadCount() + "次下载 | " + info.getSize() + "MB");
        activity.contentText.setText(info.getInfo());
        List images = info.getBigImgList();
        // A null or empty screenshot list hides the photo area rather than building an empty
        // banner.
        if (images == null || images.isEmpty()) {
            activity.gamePhotoLayout.setVisibility(View.GONE);
        } else {
            activity.showBanners(images);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.gameLayout.setVisibility(View.VISIBLE);
        // The shared AppUtils helper runs with the new info before the activity's own
        // updateDownloadState.
        AppUtils.updateDownloadState(activity, info);
        activity.updateDownloadState();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case DETAIL:
                if (msg.obj == null) {
                    // The loading circle gives way to the failure text.
                    activity.loadingProgressLayout.setVisibility(View.GONE);
                    activity.blankText.setVisibility(View.VISIBLE);
                } else {
                    showGame((GameInfo) msg.obj);
                }
                break;
            case COMMENTS:
                // The list is replaced in place, not reassigned, so anything already holding
                // activity.comments sees the new rows. A null obj throws in addAll.
                activity.comments.clear();
                activity.comments.addAll((List) msg.obj);
                activity.commentAdapter.notifyDataSetChanged();
                // The list sits in a scroll view, so it is sized to show every row.
                VrUtils.setListViewHeightBasedOnChildren(activity.commentList);
                break;
            case POSTED:
                // Only arg1 equal to 1 counts as success; any other value gets the failure toast.
                // On success, the comments reload on a fresh thread.
                if (msg.arg1 == 1) {
                    Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
                    new Thread(new LoadCommentsTask(activity)).start();
                } else {
                    Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
