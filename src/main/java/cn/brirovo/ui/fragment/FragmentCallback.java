/*
 * Lets a fragment ask its host to switch; note that the second position comes before the first.
 */
package cn.brirovo.ui.fragment;

/**
 * The host of the tab fragments: switches to a tab and a page in it.
 */
public interface FragmentCallback {
    void onSwitchRequest(int targetIndex, int secondPos, int firstPos);
}
