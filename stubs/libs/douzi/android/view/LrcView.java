// Stand-in for the douzi lyrics view, which no registry here serves: draws the rows around the
// current one, which is highlighted and centred; a vertical drag seeks to another row.
package douzi.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class LrcView extends View implements ILrcView {
	private List<LrcRow> rows;
	private int current;
	private LrcViewListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint highlight = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lineHeight;
	private float downY;
	private int downRow;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float sp = getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(15 * sp);
		paint.setColor(Color.LTGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		highlight.set(paint);
		highlight.setColor(Color.YELLOW);
		lineHeight = 30 * sp;
	}

	@Override
	public void setListener(LrcViewListener listener) {
		this.listener = listener;
	}

	@Override
	public void setLrc(List<LrcRow> rows) {
		this.rows = rows;
		current = 0;
		invalidate();
	}

	/** Highlights the last row that starts at or before time. */
	@Override
	public void seekLrcToTime(long time) {
		if (rows == null || rows.isEmpty()) {
			return;
		}
		int row = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).time <= time) {
				row = i;
			}
		}
		if (row != current) {
			current = row;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rows == null || rows.isEmpty()) {
			canvas.drawText("No lyrics", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		float centre = getHeight() / 2f;
		for (int i = 0; i < rows.size(); i++) {
			float y = centre + (i - current) * lineHeight;
			if (y > -lineHeight && y < getHeight() + lineHeight) {
				canvas.drawText(rows.get(i).content, getWidth() / 2f, y, i == current ? highlight
						: paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rows == null || rows.isEmpty()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downRow = current;
			return true;
		case MotionEvent.ACTION_MOVE:
			int row = downRow - Math.round((event.getY() - downY) / lineHeight);
			current = Math.max(0, Math.min(rows.size() - 1, row));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (current != downRow && listener != null) {
				listener.onLrcSeeked((int) rows.get(current).time, rows.get(current));
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
