package utils;

public interface OnclickInterface {
	/**
	 * 把选中的名字传递给上游
	 * @param name
	 */
	public void onselect(String name);
}
