/*
 * Holds a game subject row's icon, name and content views for reuse.
 */
package cn.brirovo.vr.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TitleViewHolder
{
    public ImageView icon;

    public TextView title;

    public TextView content;
}
