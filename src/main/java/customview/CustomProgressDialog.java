/*
 * Builds its fixed layout in the constructor, filling in the message and starting the given
 * animation resource on the image, so callers only need show and dismiss.
 */
package customview;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.newibar0.R;

/** A loading dialog: a turning image and a message. */
public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context, String message, int animRes) {
		super(context, R.style.dialog);
		setContentView(R.layout.progress_dialog);
		((TextView) findViewById(R.id.loadingtext)).setText(message);
		((ImageView) findViewById(R.id.loadingimage)).startAnimation(AnimationUtils
				.loadAnimation(context, animRes));
		// Touches outside the dialog do not close it; cancelling with the back key is not changed
		// here.
		setCanceledOnTouchOutside(false);
	}
}
