/*
 * Holds a catalog entry's id, name and count as string properties, stored without checks or
 * conversion.
 */
package bean;

public class CatalogBean {
	private String id;
	private String name;
	private String count;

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

	public void setCount(String count) {
		this.count = count;
	}
}
