/*
 * Holds one movie tile's poster and title views together with the id of the movie the tile shows,
 * reused through the tile's tag.
 */
package cn.brirovo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

//MovieHolder类：用来存放影片项的海报、标题视图以及影片ID
public class MovieHolder {
   

	public ImageView poster;
   
    public int movieId;
    
    public TextView titleView;
    
    public MovieHolder() {
        super();
    }

}
