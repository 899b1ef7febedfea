/*
 * Holds one bill record as strings: ids of the user and the merchant, state, price, bill type,
 * comment, and creation and update times. Each field is a plain property with no checks, so null
 * or any text passes through unchanged.
 */
package bean;

public class BillBean {
	private String id;
	private String state;
	private String user_id;
	private String merchant_user_id;
	/**
	 * Kept as text, so the amount is never rounded or validated here; any parsing falls to the
	 * caller.
	 */
	private String price;
	private String created_at;
	private String updated_at;
	private String bill_type;
	private String comment;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setMerchant_user_id(String merchant_user_id) {
		this.merchant_user_id = merchant_user_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getBill_type() {
		return bill_type;
	}

	public void setBill_type(String bill_type) {
		this.bill_type = bill_type;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
