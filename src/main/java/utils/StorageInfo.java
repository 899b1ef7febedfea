package utils;

/** One storage volume that downloads can go to; Enable marks the chosen one. */
public class StorageInfo {
	public String path;
	public boolean isRemoveable;
	public boolean Enable;

	public StorageInfo(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
