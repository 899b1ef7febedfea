/*
 * Collects an int id, a name, and count and mv_count strings through setters that each store their
 * value unchanged.
 */
package bean;

public class MovieListViewBean {
	private int id;
	private String name;
	private String count;
	private String mv_count;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setMv_count(String mv_count) {
		this.mv_count = mv_count;
	}
}
