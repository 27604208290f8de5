/*
 * Callback interface; position is the tab's index from 0, left to right.
 */
package cn.brirovo.view;

/**
 * Told which tab of a {@link VrTalkTabView} the user tapped.
 */
public interface TabSwitchListener {
    void onTabSelected(int position);
}
