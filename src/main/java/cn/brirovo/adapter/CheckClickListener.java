/*
 * Keeps a game's checked flag and a shared selection count in step with a row's delete checkbox
 * while the game list is in edit mode, then reports the new count through the adapter's listener.
 */
package cn.brirovo.adapter;

import android.view.View;

import com.qitu.app.QituApp;

import cn.brirovo.vrutils.GameInfo;

class CheckClickListener implements View.OnClickListener {
    final GameDownloadAdapter adapter;
    final GameViewHolder holder;
    final GameInfo game;
    CheckClickListener(GameDownloadAdapter adapter, GameViewHolder holder, GameInfo game) {
        this.adapter = adapter;
        this.holder = holder;
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // Outside edit mode a click changes neither the flag nor the count.
        if (GameDownloadAdapter.editMode) {
            if (holder.deleteCheck.isChecked()) {
                game.checked = true;
                QituApp.checkedCount++;
                adapter.listener.onCountChanged(QituApp.checkedCount);
            } else {
                game.checked = false;
                QituApp.checkedCount--;
                adapter.listener.onCountChanged(QituApp.checkedCount);
            }
        }
    }
}
