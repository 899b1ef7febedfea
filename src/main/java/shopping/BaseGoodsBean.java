package shopping;

public class BaseGoodsBean {
	private String name;
	private int price;
	private int ima_id;
	private String ima_url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getIma_id() {
		return ima_id;
	}

	public void setIma_id(int ima_id) {
		this.ima_id = ima_id;
	}

	public String getIma_url() {
		return ima_url;
	}

	public void setIma_url(String ima_url) {
		this.ima_url = ima_url;
	}
}
