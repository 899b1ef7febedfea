/*
 * Describes one file by its name, its time, its mokuai and its path, all held as strings. Because
 * the time is text, any sorting or comparing is left to callers.
 */
package bean;

public class FileBean {
	private String fileName;
	private String filetime;
	private String mokuai;
	private String path;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFiletime() {
		return filetime;
	}

	public void setFiletime(String filetime) {
		this.filetime = filetime;
	}

	public String getMokuai() {
		return mokuai;
	}

	public void setMokuai(String mokuai) {
		this.mokuai = mokuai;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
