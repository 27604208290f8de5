/*
 * Drives RecommendFragment's banner by reposting bannerAutoScroll on recommendHandler after each
 * run.
 */
package cn.brirovo.ui.fragment;

/**
 * Moves the recommend banner on by one every 2000 ms, unless a finger is on it.
 */
class BannerScrollRunnable implements Runnable {

    final RecommendFragment fragment;

    BannerScrollRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.touching) {
            // Post-increment selects the current bannerPosition and then advances it: 7 is
            // selected and 8 is stored for next time. While a finger is on the banner, the
            // position holds but the loop keeps going.
            this.fragment.bannerGallery.setSelection(this.fragment.bannerPosition++);
        }
        this.fragment.recommendHandler.postDelayed(this.fragment.bannerAutoScroll, 2000);
    }
}
