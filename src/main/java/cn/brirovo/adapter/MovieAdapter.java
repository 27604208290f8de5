/*
 * Binds a list of MovieListItem entries to movie tiles, each with a poster and a title. Inflated
 * tiles are reused through a MovieHolder kept in each tile's tag. Posters are loaded through
 * ImageDisplayHelper's display-with-default call.
 */
package cn.brirovo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brirovo.utils.ImageDisplayHelper;
import cn.brirovo.vrutils.MovieListItem;

import com.qitu.app.AppManager;
import com.qitu.vr.R;

import java.util.List;

public class MovieAdapter extends BaseAdapter {
	
    Activity activity;
    private View headerView;
    private Handler handler;
    private List items;
    private int columnWidth;
    private int columnCount;
    private AppManager appManager = AppManager.getInstance();

    public MovieAdapter (Activity activity, List items, View headerView,
    		 int columnWidth, int columnCount) {
        this.items = items;
        this.activity = activity;
        this.headerView = headerView;
        this.columnCount = columnCount;
        this.columnWidth = columnWidth;
    }
    
    @Override
    public int getCount() {
    	// A null list reports zero tiles, so getView is never asked for a position.
    	return (items != null ? items.size() : 0);
    }
    
    @Override
    public Object getItem (int position) {
        return (items != null ? items.get (position) : null);
    }

    @Override
    public long getItemId (int position) {
        return position;
    }

    @Override
    public View getView (final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        MovieHolder holder;

        // A tile is inflated only when the grid offers no recycled view; a recycled one carries
        // its holder as tag.
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.vr_moive_item_layout, null);
            holder = new MovieHolder();
            holder.poster = (ImageView) convertView.findViewById (R.id.vr_img_moive_item);
            holder.titleView = (TextView) convertView.findViewById (R.id.vr_tv_title_item);
            convertView.setTag(holder);
        } else {
            holder = (MovieHolder) convertView.getTag();
        }
        
        //数据
        MovieListItem info = (MovieListItem) items.get(position);
        // A new ImageDisplayHelper is created on every bind to put the item's icon into the poster
        // view; elements that are not MovieListItem fail the cast above.
        new ImageDisplayHelper().displayWithDefault(holder.poster,info.getIcon(),0);
        holder.titleView.setText(info.getTitle());

        // The movie id is stored both in the holder and as the tile's view id, so code holding the
        // tile can read which movie it shows.
        holder.movieId = info.getId();
        convertView.setId(info.getId());

        return convertView;
    }
}
