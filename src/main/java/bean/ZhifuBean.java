/*
 * Holds a name, a price and a balance, each an unparsed string that is returned exactly as it was
 * set.
 */
package bean;

public class ZhifuBean {
	private String name;
	private String price;
	private String balance;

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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
