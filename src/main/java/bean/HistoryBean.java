/*
 * Holds one history row: an image path, a name, a price and a time, each a string. No field is
 * parsed or checked, so null or empty values pass straight through.
 */
package bean;

public class HistoryBean {
	private String ima_path;
	private String name;
	private String price;
	private String time;

	public String getIma_path() {
		return ima_path;
	}

	public void setIma_path(String ima_path) {
		this.ima_path = ima_path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
