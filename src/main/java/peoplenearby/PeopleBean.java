package peoplenearby;

public class PeopleBean {
	public enum sex {
		man, wuman
	}

	private String name;
	private String touxiangurl;
	private String signature;
	private String address;
	private String phone_nb;
	private String facrbook_number;
	private int age;
	private sex peoplesex;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTouxiangurl() {
		return touxiangurl;
	}

	public void setTouxiangurl(String touxiangurl) {
		this.touxiangurl = touxiangurl;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone_nb(String phone_nb) {
		this.phone_nb = phone_nb;
	}

	public void setFacrbook_number(String facrbook_number) {
		this.facrbook_number = facrbook_number;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public sex getPeoplesex() {
		return peoplesex;
	}

	public void setPeoplesex(sex peoplesex) {
		this.peoplesex = peoplesex;
	}
}
