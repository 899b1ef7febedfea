// Stand-in for the Facebook SDK 3.x sign-in, a service that is not rebuilt here: the signed-in
// user's id, name and location.
package com.facebook.model;

public class GraphUser {
	private final String id;
	private final String name;
	private final String location;

	public GraphUser(String id, String name, String location) {
		this.id = id;
		this.name = name;
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}
}
