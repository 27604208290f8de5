/*
 * Holds a title-only search row's text view and its result id.
 */
package cn.brirovo.adapter;

import android.widget.TextView;

public class VrSearchItemHolder {

	public int id;
	public TextView title;

}
