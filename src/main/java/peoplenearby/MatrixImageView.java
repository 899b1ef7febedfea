package peoplenearby;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** A full-screen picture that zooms with two fingers or a double tap, and drags. */
public class MatrixImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						if (scale > 1f) {
							matrix.postTranslate(-dx, -dy);
							setImageMatrix(matrix);
						}
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						if (scale > 1f) {
							reset();
						} else {
							zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
						}
						return true;
					}
				});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			reset();
		}
	}

	/** A picture that arrives later (Picasso) is fitted too. */
	@Override
	public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
		super.setImageDrawable(drawable);
		if (scaleDetector != null) {
			reset();
		}
	}

	/** Fits the picture to the view, centred. */
	private void reset() {
		matrix.reset();
		scale = 1f;
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
			float dw = getDrawable().getIntrinsicWidth();
			float dh = getDrawable().getIntrinsicHeight();
			float fit = Math.min(getWidth() / dw, getHeight() / dh);
			matrix.postScale(fit, fit);
			matrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
		}
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float x, float y) {
		float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		matrix.postScale(next / scale, next / scale, x, y);
		scale = next;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
