/*
 * Public fields only, with no logic and no id field, so a row cached with this holder cannot be
 * matched back to its app through it.
 */
package cn.brirovo.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches one manager row's child views in the row's tag.
 */
public class ManagerListHolder {
    public ImageView icon;
    public Button openButton;
    public Button deleteButton;
    public TextView name;
    public TextView version;
    public TextView size;
}
