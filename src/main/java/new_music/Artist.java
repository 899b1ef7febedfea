/*
 * Holds an artist's name, an s_name string and an int count, each stored and returned unchanged;
 * count starts at 0.
 */
package new_music;

public class Artist {
	private String name;
	private String s_name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
