package shopping;

public class CatalogBean {
	private String name;
	private boolean is_click;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getIs_click() {
		return is_click;
	}

	public void setIs_click(boolean is_click) {
		this.is_click = is_click;
	}
}
