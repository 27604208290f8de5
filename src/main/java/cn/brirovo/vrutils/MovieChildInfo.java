/*
 * Serializable bean of one sub-category, an id and a name, so it can be written through Java
 * serialization, for instance into a Bundle.
 */
package cn.brirovo.vrutils;

import java.io.Serializable;

/**
 * A sub-category of a movie category; the first of each category is "所有" with the parent's id.
 */
public class MovieChildInfo implements Serializable {

	private int id;
	private String name;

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
}
