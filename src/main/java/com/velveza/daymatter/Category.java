package com.velveza.daymatter;

/**
 * A matter category. Ids 0, 1 and 2 are the fixed categories; the user's own follow.
 */
public class Category {
	private int id;
	private String name;

	public Category() {
	}

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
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
}
