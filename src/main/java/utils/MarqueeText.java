package utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line TextView whose text scrolls while startScroll is in force. */
public class MarqueeText extends TextView {
	private boolean scrolling;

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		setMarqueeRepeatLimit(-1);
	}

	public void startScroll() {
		scrolling = true;
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setSelected(true);
	}

	public void stopScroll() {
		scrolling = false;
		setEllipsize(TextUtils.TruncateAt.END);
		setSelected(false);
	}

	/** Marquee runs only on a focused view, so a scrolling one says it is. */
	@Override
	public boolean isFocused() {
		return scrolling;
	}
}
