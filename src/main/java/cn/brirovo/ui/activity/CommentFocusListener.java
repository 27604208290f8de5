/*
 * Focus listener on commentInput that switches between commentLayout and commentBarLayout of the
 * movie detail screen; gaining focus does nothing.
 */
package cn.brirovo.ui.activity;

import android.view.View;

/**
 * When the comment input loses focus, the input row stays only if it holds text; otherwise the
 * placeholder row comes back.
 */
class CommentFocusListener implements View.OnFocusChangeListener {

    final VrMoiveDetailActivity activity;

    CommentFocusListener(VrMoiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String content = activity.commentInput.getText().toString();
            // Whitespace counts as text, so an input holding only spaces keeps the input row
            // shown.
            if (content != null && content.length() > 0) {
                activity.commentLayout.setVisibility(View.VISIBLE);
                activity.commentBarLayout.setVisibility(View.GONE);
            } else {
                activity.commentLayout.setVisibility(View.GONE);
                activity.commentBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
