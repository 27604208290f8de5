/*
 * Serializable record of an app category: id, name, count, icon string, sort order and
 * description. Only id, name and count have setters, and categoryId has no getter.
 */
package cn.brirovo.model;

import java.io.Serializable;

/**
 * 应用分类信息
 * 
 *
 */
public class CategoryInfo implements Serializable{

	private int categoryId;
	private String name;
	private int count;
	private String icon;
	/**
	 * No setter exists, so sort stays 0 and icon and description stay null unless they arrive by
	 * deserialization.
	 */
	private int sort;
	private String description;
	
	
	
	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getIcon() {
		return icon;
	}
	public int getSort() {
		return sort;
	}
	public String getDescription() {
		return description;
	}
	
	
}
