/*
 * onMeasure and onLayout walk the children in the same order with the same line-break test, and
 * GONE children take no space in either.
 */
package customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new line when the next child does not fit
 * the width (tag buttons, option chips).
 */
public class MyViewGroup extends ViewGroup {
	/**
	 * Gap in raw pixels, used both between children on a line and between lines.
	 */
	private static final int SPACING = 8;

	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, lineHeight = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			// A child that starts a line never wraps, so a child wider than maxWidth sits alone on
			// its own line. With an UNSPECIFIED width nothing wraps.
			if (bounded && x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + SPACING;
				lineHeight = 0;
			}
			x += w + SPACING;
			// Drops the trailing spacing: children 50 and 60 wide give x = 126 and a width of 118.
			width = Math.max(width, x - SPACING);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Total height is all finished lines plus the height of the last line.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(y + lineHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = 0, y = 0, lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps against the width actually given, without the bounded check used while
			// measuring.
			if (x > 0 && x + w > maxWidth) {
				x = 0;
				y += lineHeight + SPACING;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + SPACING;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
