/*
 * Reads the radius, stroke width and both colors from XML, falling back to defaults. It then draws
 * at the view's center: a filled circle of that radius, an arc just outside it, and the percentage
 * in the ring color.
 */
package customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvavex.newibar0.R;

/** A download ring: a filled circle, and around it an arc that grows with the progress. */
public class TasksCompletedView extends View {
	private float radius;
	private float strokeWidth;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int progress;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView);
		// The fallbacks 40 and 6 are in pixels and are not scaled by screen density.
		radius = a.getDimension(R.styleable.TasksCompletedView_radius, 40);
		strokeWidth = a.getDimension(R.styleable.TasksCompletedView_strokeWidth, 6);
		circlePaint.setColor(a.getColor(R.styleable.TasksCompletedView_circleColor, Color.WHITE));
		ringPaint.setColor(a.getColor(R.styleable.TasksCompletedView_ringColor, Color.BLUE));
		a.recycle();
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		textPaint.setColor(ringPaint.getColor());
		textPaint.setTextSize(radius / 2);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 0 to 100. */
	public void setProgress(int progress) {
		// Out-of-range values are clamped, so -5 becomes 0 and 130 becomes 100; invalidate then
		// redraws the arc.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		// The ring's centreline sits half a stroke outside the circle, so the inner edge of the
		// stroke touches the circle.
		float r = radius + strokeWidth / 2;
		// Starts at -90 degrees, the top, and sweeps clockwise 3.6 degrees per percent, so 25
		// gives a 90-degree quarter.
		canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360f * progress / 100,
				false, ringPaint);
		canvas.drawText(progress + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2,
				textPaint);
	}
}
