/*
 * Callback interface for VrCustomReLaytive scroll changes, with offsets in pixels.
 */
package cn.brirovo.view;

/**
 * Told each time a {@link VrCustomReLaytive} scrolls, with its new and old scroll offsets.
 */
public interface ScrollChangeListener {
    void onScrollChanged(int x, int y, int oldX, int oldY);
}
