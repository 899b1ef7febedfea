package shopping;

public class Catalog2Bean {
	private String name;
	private String ima_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIma_url() {
		return ima_url;
	}

	public void setIma_url(String ima_url) {
		this.ima_url = ima_url;
	}
}
