/*
 * Handles a click on a download row's delete checkbox. In edit mode only, it copies the check
 * state onto the task, moves a global selection counter by one and reports the new count to the
 * adapter's listener. Game adapters, with layoutType 3, use the separate game counter.
 */
package cn.brirovo.vr.adapter;

import android.view.View;

import cn.brirovo.download.manager.DownloadTask;

import com.qitu.app.QituApp;

class DownloadCheckClickListener implements View.OnClickListener
{
    final DownloadAdapter adapter;

    final DownloadViewHolder holder;

    final DownloadTask task;

    DownloadCheckClickListener(DownloadAdapter adapter, DownloadViewHolder holder, DownloadTask task)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        // Outside edit mode a click changes nothing, not even task.selected.
        if (DownloadAdapter.editMode)
        {

            // The checkbox has already toggled when onClick runs, so isChecked gives the new
            // state.
            if (holder.checkBox.isChecked())
            {
                task.selected = true;
                if (adapter.layoutType != 3)
                {
                    QituApp.selectedCount++;
                    adapter.listener.onCountChanged(QituApp.selectedCount);

                } else
                {

                    QituApp.selectedGameCount++;
                    adapter.listener.onCountChanged(QituApp.selectedGameCount);
                }

            } else
            {
                task.selected = false;

                if (adapter.layoutType != 3)
                {
                    QituApp.selectedCount--;
                    adapter.listener.onCountChanged(QituApp.selectedCount);
                } else
                {
                    QituApp.selectedGameCount--;
                    adapter.listener.onCountChanged(QituApp.selectedGameCount);
                }

            }

        }
    }
}
