/*
 * Holds one movie row as a plain bean: the id, title and icon are read back through getters, while
 * duration and viewCount are kept as set, each an int that stays 0 until written.
 */
package cn.brirovo.vrutils;

/**
 * A movie row of the recommend page and the movie lists, also what the collection and the watch
 * history keep.
 */
public class MovieListItem {

	private int id;
	private String title;
	private String icon;
	private int duration;
	private int viewCount;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
}
