/*
 * Holds one movie-tab category; children is a raw List, so the element type is not checked when
 * the list is set or read.
 */
package cn.brirovo.vrutils;

import java.util.List;

/**
 * A movie category of the movie tab, with its sub-categories (MovieChildInfo).
 */
public class MovieTableInfo {

	private int id;
	private String name;
	private List children;

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List getChildren() {
		return children;
	}
	public void setChildren(List children) {
		this.children = children;
	}
}
