package cn.brirovo.crypto;

/**
 * Marks the pages of a screen.
 */
public interface Marker {
}
