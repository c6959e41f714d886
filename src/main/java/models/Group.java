/*
 * Holds a name together with a list of Child entries.
 */
package models;

import java.util.ArrayList;

public class Group {

	private String Name;
	
	private ArrayList<Child> Items;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits to it change this group.
	 */
	public ArrayList<Child> getItems() {
		return Items;
	}

	public void setItems(ArrayList<Child> items) {
		Items = items;
	}

	
}
