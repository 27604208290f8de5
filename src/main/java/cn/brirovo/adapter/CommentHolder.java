/*
 * Plain fields with no logic; CommentAdapter fills them when it inflates a row and reads them back
 * from the row's tag.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one comment row, kept so a reused row is rebound without looking them up again.
 */
public class CommentHolder {

    public ImageView icon;

    public TextView name;

    public TextView content;

    public TextView pubdate;
}
