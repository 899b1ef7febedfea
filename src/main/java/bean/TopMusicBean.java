/*
 * Groups a named list of TopMusicItemBean entries with a type string and a boolean type2.
 */
package bean;

import java.util.ArrayList;

public class TopMusicBean {
	private String name;
	private String type;
	private boolean type2;
	/**
	 * The setter stores the caller's list itself, not a copy, so later changes by the caller show
	 * through. The field is null until set.
	 */
	private ArrayList<TopMusicItemBean> itemBeans;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isType2() {
		return type2;
	}

	public void setType2(boolean type2) {
		this.type2 = type2;
	}

	public ArrayList<TopMusicItemBean> getItemBeans() {
		return itemBeans;
	}

	public void setItemBeans(ArrayList<TopMusicItemBean> itemBeans) {
		this.itemBeans = itemBeans;
	}
}
