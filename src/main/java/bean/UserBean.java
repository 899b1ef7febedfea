/*
 * Holds id, user_id and amount strings. MainActivity shows getAmount as the balance in its pay bar
 * and in the Mine tab.
 */
package bean;

public class UserBean {
	private String id;
	private String user_id;
	private String amount;

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
