/*
 * Describes one audio track by a long id, a title, an artist, an album, a url string, an optional
 * Bitmap and two boolean marks.
 */
package bean;

import android.graphics.Bitmap;

public class Mp3Info {
	private long id;
	private String title;
	private String artist;
	private String album;
	private String url;
	/**
	 * Keeps a reference to the Bitmap, so the image stays in memory as long as this object does.
	 */
	private Bitmap bitmap;
	/**
	 * islove and isselect start as false on a new object and stay false until a setter changes
	 * them.
	 */
	private boolean islove;
	private boolean isselect;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isIslove() {
		return islove;
	}

	public void setIslove(boolean islove) {
		this.islove = islove;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
}
