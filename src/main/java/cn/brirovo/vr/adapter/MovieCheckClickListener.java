/*
 * Handles the checkbox of a local video row. While editing, it records the check on the movie,
 * moves QituApp.selectedCount (the same counter that non-game download rows use) and reports the
 * new value to the adapter's listener.
 */
package cn.brirovo.vr.adapter;

import android.view.View;

import cn.brirovo.vrutils.LocalMovieInfo;

import com.qitu.app.QituApp;

class MovieCheckClickListener implements View.OnClickListener
{

    final DownloadAdapter adapter;

    final DownloadViewHolder holder;

    final LocalMovieInfo movie;

    MovieCheckClickListener(DownloadAdapter adapter, DownloadViewHolder holder, LocalMovieInfo movie)
    {
        this.movie = movie;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {

        // Counting happens only while gameEditMode, the edit flag of local video rows, is on.
        if (DownloadAdapter.gameEditMode)
        {

            // The box has already toggled, so isChecked is the new state, and each click moves the
            // count by exactly one.
            if (holder.checkBox.isChecked())
            {
                movie.selected = true;
                QituApp.selectedCount++;
                adapter.listener.onCountChanged(QituApp.selectedCount);
            } else
            {

                movie.selected = false;
                QituApp.selectedCount--;
                adapter.listener.onCountChanged(QituApp.selectedCount);

            }

        }
    }
}
