/*
 * A single callback with no arguments, so the implementer decides what finishing means.
 */
package cn.brirovo.crypto;

/**
 * Told when an edit of a list is done, to leave edit mode.
 */
public interface CompleteListener {
    void onComplete();
}
