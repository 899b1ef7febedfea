package customview;

import android.content.Context;
import android.util.AttributeSet;

/** The music tags' name for the wrapping row of MyViewGroup. */
public class WordWrapView extends MyViewGroup {
	public WordWrapView(Context context) {
		super(context);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
