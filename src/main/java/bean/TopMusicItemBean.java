/*
 * One entry of a TopMusicBean list, with a title, name, type and image_url, all strings. They are
 * kept exactly as set; loading an image from image_url is up to the caller.
 */
package bean;

public class TopMusicItemBean {
	private String title;
	private String name;
	private String type;
	private String image_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
