/*
 * Wraps the shared ImageLoader singleton so callers show a remote image with one call. All three
 * methods end in displayImage, with memory and disk caching and EXIF orientation honoured.
 */
package cn.brirovo.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image from a URL into an ImageView through the app's Universal Image Loader, cached in
 * memory and on disk.
 */
public class ImageDisplayHelper {
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    public void display(ImageView imageView, String url) {
        displayWithDefault(imageView, url, 0);
    }

    /** Shows defaultResId while loading, for an empty URL and on failure; 0 shows nothing. */
    public void displayWithDefault(ImageView imageView, String url, int defaultResId) {
        // Options are built afresh on each call because all three fallback images depend on
        // defaultResId.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
        // displayImage loads asynchronously; the view shows the loading image until the bitmap
        // arrives.
        imageLoader.displayImage(url, imageView, options);
    }

    /** Loads placeholderUrl instead when url is empty; an empty placeholder shows nothing. */
    public void displayWithPlaceholder(ImageView imageView, String url, String placeholderUrl) {
        // Goes through display, so no resource fallback is used here; with both url and
        // placeholderUrl empty, the loader gets an empty URI and shows nothing.
        display(imageView, TextUtils.isEmpty(url) ? placeholderUrl : url);
    }
}
