/*
 * A self-rescheduling step: each run advances the gallery and reposts itself, so one post keeps
 * the loop going while the runnable stays queued.
 */
package cn.brirovo.ui.activity;

/**
 * Moves the screenshot gallery on by one image and runs again 2000 ms later.
 */
class ScrollRunnable implements Runnable {
    final VrGameDetailActivity activity;

    ScrollRunnable(VrGameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The selected position gains 1, for example 3 becomes 4. No wrap back to 0 is done here.
        activity.bannerGallery.setSelection(activity.bannerGallery.getSelectedItemPosition() + 1);
        activity.scrollHandler.postDelayed(this, 2000);
    }
}
