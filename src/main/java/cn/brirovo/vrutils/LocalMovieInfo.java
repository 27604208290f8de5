/*
 * Describes one downloaded movie of My Downloads as a plain bean, with a public selected flag that
 * callers flip directly rather than through a setter.
 */
package cn.brirovo.vrutils;

/**
 * A downloaded movie of My Downloads. Its file is named after its title: storage dir + title +
 * ".qtts".
 */
public class LocalMovieInfo {

	private int id;
	private String title;
	private String iconUrl;
	private String size;

	/**
	 * Ticked in edit mode.
	 */
	public boolean selected;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Returns the title itself, so changing it through setTitle also changes the file this entry
	 * names.
	 */
	public String getFileName() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
}
