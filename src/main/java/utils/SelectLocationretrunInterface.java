/*
 * Callback that receives the chosen location as a single string.
 */
package utils;

public interface SelectLocationretrunInterface {

	void onselect(String city);
}
