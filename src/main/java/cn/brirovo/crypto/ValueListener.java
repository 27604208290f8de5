/*
 * A single untyped callback, so implementers must check prop before casting value.
 */
package cn.brirovo.crypto;

/**
 * Receives results by a property or request code.
 */
public interface ValueListener {
    void onValueChanged(int prop, Object value);
}
