/*
 * Auto-scrolls the banner: every 2000 ms it selects bannerIndex and then increments it, unless
 * bannerTouched is set, and reposts the fragment's scrollTask on loadHandler.
 */
package cn.brirovo.ui.fragment;

class BannerAutoScrollRunnable implements Runnable {

    final MarketAppFragment fragment;

    BannerAutoScrollRunnable(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!this.fragment.bannerTouched) {
            this.fragment.bannerGallery.setSelection(this.fragment.bannerIndex++);
        }
        this.fragment.loadHandler.postDelayed(this.fragment.scrollTask, 2000);
    }
}
