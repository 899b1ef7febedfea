package shopping;

import java.util.List;

public class MarqueBean {
	private String marque;
	private List<TypeBean> marques;

	public String getMarque() {
		return marque;
	}

	public void setMarque(String marque) {
		this.marque = marque;
	}

	public List<TypeBean> getMarques() {
		return marques;
	}

	public void setMarques(List<TypeBean> marques) {
		this.marques = marques;
	}
}
