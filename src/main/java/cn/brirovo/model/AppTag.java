/*
 * Serializable holder of a tag's name, value and numeric tagId, with getters only and no setters
 * or constructor.
 */
package cn.brirovo.model;

import java.io.Serializable;

/**
 * 应用标签
 * 
 *
 */
public class AppTag implements Serializable{

	private String name;
	private String value;
	
	private int tagId;
	
	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}
	public int getTagId() {
		return tagId;
	}
	
	
	
	
	
}
