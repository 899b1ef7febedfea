/*
 * Pairs a tag string with its type string; both are stored and returned unchanged.
 */
package bean;

public class MusicTag {
	private String type;
	private String tag;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
