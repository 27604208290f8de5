/*
 * Plain mutable pair of a type id and its name, with a getter and a setter for each.
 */
package cn.brirovo.model;

public class TypeInfo {
	private int typeId;
	private String name;
	
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
