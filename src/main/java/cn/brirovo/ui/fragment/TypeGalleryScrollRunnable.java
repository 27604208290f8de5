/*
 * Advances the market fragment's type gallery by one position per run and schedules the fragment's
 * loadTask on imageHandler again.
 */
package cn.brirovo.ui.fragment;

class TypeGalleryScrollRunnable implements Runnable {

    final MarketAppFragment fragment;

    TypeGalleryScrollRunnable(MarketAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Advances typeGallery only while categoryLoaded is false. loadTask is reposted every 2000
        // ms regardless.
        if (!this.fragment.categoryLoaded) {
            // This is a post-increment: a typePosition of 5 selects item 5 and leaves 6 for the
            // next run.
            this.fragment.typeGallery.setSelection(this.fragment.typePosition++);
        }
        this.fragment.imageHandler.postDelayed(this.fragment.loadTask, 2000);
    }
}
