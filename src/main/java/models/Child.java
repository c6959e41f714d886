/*
 * Holds one named entry, the element type of a Group's item list.
 */
package models;

public class Child {

	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

}
