/*
 * Two callbacks with no arguments; the scrolling code decides when each one fires.
 */
package cn.brirovo.crypto;

/**
 * Hides and shows a title bar while a list scrolls.
 */
public interface StartStopListener {
    void hideToolbar();

    void showToolbar();
}
