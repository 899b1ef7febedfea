/*
 * Stores a Facebook user's id, name and location as strings, which are set and read back unchanged
 * with no validation.
 */
package bean;

public class FacebookUserInfoBean {
	private String id;
	private String name;
	private String location;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
