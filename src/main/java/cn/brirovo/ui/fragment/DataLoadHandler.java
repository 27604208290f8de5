/*
 * Applies results posted by background loads to the market fragment on the handler's thread. Four
 * what codes append a List to the matching list (gameList, mustList, newList or typeList), close
 * the loading dialog and refresh that list's adapter. SUBJECTGOT instead reads a Map holding the
 * banner, subject and recommended lists and shows the market views. After any message, including
 * an unknown code, syncDone is reset to false.
 */
package cn.brirovo.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.brirovo.vrutils.VrUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

class DataLoadHandler extends Handler {

    final MarketAppFragment fragment;

    DataLoadHandler(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every list branch appends, so loading again without clearing a list first duplicates its
        // entries. msg.obj must be a non-null List; PageLoadRunnable posts an empty one for a failed
        // load.
        if (msg.what == 1314) {
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.cancel();
            }
            // 1314 is a literal, unlike the other codes, which come from MarketAppFragment
            // constants.
            this.fragment.gameList.addAll((List) msg.obj);
            this.fragment.gameAdapter.notifyDataSetChanged();
        } else if (msg.what == MarketAppFragment.MUSTGOT) {
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.cancel();
            }
            this.fragment.mustList.addAll((List) msg.obj);
            Log.e("must_list", this.fragment.mustList.toString());
            this.fragment.mustAdapter.notifyDataSetChanged();
        } else if (msg.what == MarketAppFragment.NEWGOT) {
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.cancel();
            }
            this.fragment.newList.addAll((List) msg.obj);
            this.fragment.newAdapter.notifyDataSetChanged();
        } else if (msg.what == MarketAppFragment.TYPEGOTGAME) {
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.cancel();
            }
            this.fragment.typeList.addAll((List) msg.obj);
            this.fragment.typeAdapter.notifyDataSetChanged();
        } else if (msg.what == MarketAppFragment.SUBJECTGOT) {
            // This is the only branch that switches views: it hides the no-connection layout and
            // shows the market views before filling them.
            this.fragment.noConnectLayout.setVisibility(View.GONE);
            this.fragment.marketLayout.setVisibility(View.VISIBLE);
            this.fragment.recommendScroll.setVisibility(View.VISIBLE);
            // Any key may be absent; a missing entry gives null and the matching section below is
            // skipped. bannerImages and bannerTitles are assigned even when null.
            Map map = (Map) msg.obj;
            List bannerUrls = (List) map.get("url_list");
            this.fragment.bannerImages = (List) map.get("link_list");
            Collection recommendGames = (Collection) map.get("Gamelistrecomand");
            Collection subjects = (Collection) map.get("Gamerecommond");
            this.fragment.bannerTitles = (List) map.get("title_list");
            if (bannerUrls != null) {
                this.fragment.showBanner(bannerUrls);
            }
            if (subjects != null) {
                Log.e("moiveEntry", subjects.toString());
                this.fragment.recommendItems.addAll(subjects);
                this.fragment.recommendGridAdapter.notifyDataSetChanged();
            }
            if (recommendGames != null) {
                this.fragment.recommendList.addAll(recommendGames);
                this.fragment.recommendAdapter.notifyDataSetChanged();
                // Resizes recommendListView to fit its new rows after the adapter has been told of
                // them.
                VrUtils.setListViewHeightBasedOnChildren(this.fragment.recommendListView);
            }
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.cancel();
            }
        }
        // Runs for every message, whatever its what code.
        this.fragment.syncDone = false;
    }
}
