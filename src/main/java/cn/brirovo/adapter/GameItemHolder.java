/*
 * Fields only: GameAdapter fills icon and title once per inflated row and overwrites gameId on
 * every bind.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a game row's icon and title views.
 */
public class GameItemHolder {

    public ImageView icon;

    public TextView title;

    /**
     * Holds the game id of the row's current binding.
     */
    public int gameId;

}
