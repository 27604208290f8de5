/*
 * Callback that ConfirmDialog calls after dismissing itself on confirm.
 */
package cn.brirovo.view;

/**
 * Told when the user confirms a {@link ConfirmDialog}; which is the value the dialog was built with.
 */
public interface ConfirmListener {
    void onConfirm(int which);
}
