/*
 * Holds one search result as a plain bean; categoryType tells the video rows from the game rows,
 * and the other fields describe either kind.
 */
package cn.brirovo.vrutils;

/**
 * A search result: a video (categoryType 1) or a game (categoryType 2).
 */
public class SearchInfo {

	/**
	 * Nothing here checks that the value is 1 or 2; a caller meeting another value has to decide
	 * itself how to show the row.
	 */
	private int categoryType;
	private int id;
	private String name;
	private String grade;
	private String icon;
	private int downCount;

	public int getCategoryType() {
		return categoryType;
	}
	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getDownCount() {
		return downCount;
	}
	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}
}
