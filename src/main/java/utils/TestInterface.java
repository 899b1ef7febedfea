/*
 * Confirmation callback; SignWindow passes -1 and nulls instead of an index and views.
 */
package utils;

import android.widget.ImageView;
import android.widget.LinearLayout;

public interface TestInterface {
	void confirm(int index,ImageView iv,LinearLayout la);
}
