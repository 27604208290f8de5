/*
 * Toggles whether the activity's current movie is stored in CollectDB as a favourite, then shows a
 * toast and swaps the collect button image. The stored state is read back after the write, so the
 * feedback matches what the database now holds.
 */
package cn.brirovo.ui.play;

import android.view.View;
import android.widget.Toast;

import cn.brirovo.db.CollectDB;
import cn.brirovo.vrutils.MovieListItem;

import com.qitu.vr.R;

class CollectClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    CollectClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isMovieNotCollected is negated here, so this branch runs when the movie is already
        // stored, and it removes the movie.
        if (!CollectDB.getInstance(activity).isMovieNotCollected(activity.movie.getId())) {
            CollectDB.getInstance(activity).deleteMovie(activity.movie.getId());
        } else {
            // Only the title, id and icon are copied into the saved item.
            MovieListItem item = new MovieListItem();
            item.setTitle(activity.movie.getTitle());
            item.setId(activity.movie.getId());
            item.setIcon(activity.movie.getIcon());
            CollectDB.getInstance(activity).saveMovieInfo(item);
        }
        if (CollectDB.getInstance(activity).isMovieNotCollected(activity.movie.getId())) {
            Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
            activity.collectButton.setImageResource(R.drawable.play_collection_btn);
            return;
        }
        Toast.makeText(activity, "已收藏", Toast.LENGTH_SHORT).show();
        activity.collectButton.setImageResource(R.drawable.play_collection_btn2);
    }
}
