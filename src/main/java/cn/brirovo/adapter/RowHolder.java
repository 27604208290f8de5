/*
 * Plain holder with no logic; its public fields are filled and read directly by the code that
 * binds a menu row.
 */
package cn.brirovo.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

//RowHolder类：用来存放菜单项的子项视图（文字块）以及节点ID
public class RowHolder {
   

	public RelativeLayout container;
   
    public int itemId;
    
    public TextView titleView;
    
    public RowHolder() {
        super();
    }

}
