/*
 * Reads colors, bar heights, text size, offset and visibility from XML attributes, falling back to
 * defaults. It sets its height from the taller of the bars and the text, and onDraw draws all of
 * it. The percentage text sits at the end of the reached bar and is pushed left near the end, so
 * it stays inside the right padding.
 */
package customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.belvavex.newibar0.R;

/** A ProgressBar drawn as a reached and an unreached bar with the percentage between them. */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int reachedColor, unreachedColor, textColor;
	private float reachedHeight, unreachedHeight, textSize, textOffset;
	private boolean textVisible;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgressBarWithNumber);
		reachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color,
				0xFF2196F3);
		unreachedColor = a.getColor(
				R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xFFD3D6DA);
		textColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color,
				reachedColor);
		reachedHeight = a.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, 2 * dp);
		unreachedHeight = a.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, 2 * dp);
		textSize = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
				10 * dp);
		textOffset = a.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, 10 * dp);
		// A visibility value of 0 shows the text. Any other value hides it, and the two bars then
		// meet with no gap.
		textVisible = a.getInt(
				R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0) == 0;
		a.recycle();
		paint.setTextSize(textSize);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the larger of the two bar thicknesses and the text's ascent-to-descent span,
		// plus vertical padding. Width takes whatever the parent offers.
		int height = (int) Math.max(Math.max(reachedHeight, unreachedHeight),
				paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float cy = getHeight() / 2f;
		// Integer math: progress 37 of max 200 gives 3700 / 200 = 18%. Math.max keeps a max of 0
		// from dividing by zero.
		String text = getProgress() * 100 / Math.max(1, getMax()) + "%";
		float textWidth = textVisible ? paint.measureText(text) : 0;
		float reached = width * getProgress() / Math.max(1, getMax());
		// Keeps the text inside the width: with width 300, text 30 wide and full progress, reached
		// is 300 but textStart is 270.
		float textStart = Math.min(reached, width - textWidth);
		float x = getPaddingLeft();
		paint.setColor(reachedColor);
		paint.setStrokeWidth(reachedHeight);
		// The reached bar stops half the offset before the text, which leaves a gap.
		canvas.drawLine(x, cy, x + textStart - (textVisible ? textOffset / 2 : 0), cy, paint);
		if (textVisible) {
			paint.setColor(textColor);
			canvas.drawText(text, x + textStart, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
		// The unreached bar starts half the offset after the text. When that start is at or past
		// the width, it is not drawn.
		float unreachedStart = textStart + textWidth + (textVisible ? textOffset / 2 : 0);
		if (unreachedStart < width) {
			paint.setColor(unreachedColor);
			paint.setStrokeWidth(unreachedHeight);
			canvas.drawLine(x + unreachedStart, cy, x + width, cy, paint);
		}
	}
}
