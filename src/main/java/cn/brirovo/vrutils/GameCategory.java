/*
 * Holds one category of the store's category page as a plain bean: an int id, an icon string and a
 * display name, each read and written through its own getter and setter.
 */
package cn.brirovo.vrutils;

/**
 * A game category of the store's category page.
 */
public class GameCategory {

	private int id;
	private String icon;
	private String name;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
