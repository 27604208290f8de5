/*
 * Opens the player for a local video and then refreshes its history entry. The intent's data is
 * the file path. A MovieInfo copied from the video's file name, id, title and icon travels with it
 * as the MovieInfo extra.
 */
package cn.brirovo.vr.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.brirovo.db.HistoryDB;
import cn.brirovo.ui.play.VideoPlayerActivity;
import cn.brirovo.utils.AppUtils;
import cn.brirovo.vrutils.LocalMovieInfo;
import cn.brirovo.vrutils.MovieInfo;

class MoviePlayClickListener implements View.OnClickListener
{
    final DownloadAdapter adapter;

    final LocalMovieInfo movie;

    MoviePlayClickListener(DownloadAdapter adapter, LocalMovieInfo movie)
    {
        this.movie = movie;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(adapter.context, VideoPlayerActivity.class);
        // The player gets a path made of the storage dir, the file name and a .qtts suffix.
        intent.setData(Uri.parse(AppUtils.getStorageDir() + movie.getFileName() + ".qtts"));

        MovieInfo info = new MovieInfo();
        info.setFileName(movie.getFileName());
        info.setId(movie.getId());
        info.setTitle(movie.getTitle());
        info.setIcon(movie.getIconUrl());

        intent.putExtra("MovieInfo", info);
        adapter.context.startActivity(intent);
        // The history entry is removed by id and saved again from the current movie, and this
        // happens after the player has been started.
        HistoryDB.getInstance(adapter.context).deleteMovie(movie.getId());
        HistoryDB.getInstance(adapter.context).saveMovieInfo(movie);
    }
}
