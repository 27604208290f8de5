/*
 * Holds one home list row: title, summary, subtitle, count and icon, each with a getter and a
 * setter. The text fields start as empty strings and count starts at 0, so the getters return no
 * null text unless a setter is given null.
 */
package cn.brirovo.model;

import android.graphics.drawable.Drawable;

/**
 * 首页应用列表项
 * 
 *
 */
public class AppListItem {
	private String title = "";															
	private String summary = "";														
	private String subtitle = "";														
	private int count = 0;
	/**
	 * Stays null until setIcon is called, so callers must handle an item with no icon.
	 */
	private Drawable icon = null;
	
	/**
	 * 获取应用名称
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 设置列表项中的数量
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	/**
	 * 获取数量
	 * @return
	 */
	public int getCount() {
		return count;
	}
	/**
	 * 获取图标
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}
}
