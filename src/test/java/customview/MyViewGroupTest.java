/*
 * Measures and lays out the wrapping group with three 40 by 20 children at an exact width of 100
 * and an unspecified height, checking where the rows break.
 */
package customview;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyViewGroupTest {
	@Test
	public void childrenWrapToANewLineWhenTheRowIsFull() {
		MyViewGroup group = new MyViewGroup(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			group.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.LayoutParams(40, 20));
		}
		group.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The height comes out 48: two rows of 20 with an 8 gap between them.
		group.layout(0, 0, 100, group.getMeasuredHeight());
		// Two chips fit a row of 100 (40 + 8 + 40); the third starts a second row.
		assertEquals(48, group.getMeasuredHeight());
		// The second child starts after the first child's 40 plus the 8 gap.
		assertEquals(48, group.getChildAt(1).getLeft());
		assertEquals(0, group.getChildAt(2).getLeft());
		// The third child opens the second row at 20 + 8 = 28.
		assertEquals(28, group.getChildAt(2).getTop());
	}
}
