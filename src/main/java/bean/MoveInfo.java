/*
 * Describes one media item by a numeric _id, a title and a path, a date and a size held as longs,
 * and an optional Bitmap.
 */
package bean;

import android.graphics.Bitmap;

public class MoveInfo {
	private long _id;
	private String title;
	private String path;
	private long date;
	private long size;
	/**
	 * Holds a reference to the Bitmap, so the image stays in memory for as long as this object is
	 * reachable.
	 */
	private Bitmap bitmap;

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
