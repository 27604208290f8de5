/*
 * Callback that SlideSwitchView calls after a user tap, with the already flipped state.
 */
package cn.brirovo.view;

/**
 * Told when the user turns a {@link SlideSwitchView} on or off; tag is the one given with the
 * listener.
 */
public interface SwitchStateListener {
    void onSwitchChanged(String tag, boolean checked);
}
